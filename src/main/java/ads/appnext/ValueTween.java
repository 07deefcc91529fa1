package ads.appnext;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

/**
 * A tween between object values (such as colours) that reports each frame.
 */
public class ValueTween {

    public interface UpdateListener {
        void onUpdate(ValueTween tween);
    }

    private final ValueAnimator animator;

    private ValueTween(ValueAnimator animator) {
        this.animator = animator;
    }

    public static ValueTween create(TypeEvaluator evaluator, Object[] values) {
        return new ValueTween(ValueAnimator.ofObject(evaluator, values));
    }

    public void addUpdateListener(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onUpdate(ValueTween.this);
            }
        });
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void start() {
        animator.start();
    }

    public Object getValue() {
        return animator.getAnimatedValue();
    }
}
