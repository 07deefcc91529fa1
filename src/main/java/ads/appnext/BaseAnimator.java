package ads.appnext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animation with start/end/cancel listeners that receive this wrapper.
 */
public abstract class BaseAnimator {

    public interface Listener {
        void onAnimationStart(BaseAnimator animator);

        void onAnimationEnd(BaseAnimator animator);

        void onAnimationCancel(BaseAnimator animator);
    }

    protected final Animator animator;

    protected BaseAnimator(Animator animator) {
        this.animator = animator;
    }

    public void addListener(final Listener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(BaseAnimator.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(BaseAnimator.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(BaseAnimator.this);
            }
        });
    }

    public void start() {
        animator.start();
    }
}
