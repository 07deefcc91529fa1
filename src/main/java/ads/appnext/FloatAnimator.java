package ads.appnext;

import android.animation.ValueAnimator;

/**
 * A float animation; one value animates from 0 to it.
 */
public class FloatAnimator extends BaseAnimator {

    public interface UpdateListener {
        void onAnimationUpdate(FloatAnimator animation);
    }

    private FloatAnimator(ValueAnimator animator) {
        super(animator);
    }

    public static FloatAnimator ofFloat(float... values) {
        return new FloatAnimator(ValueAnimator.ofFloat(values));
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    public void addUpdateListener(final UpdateListener listener) {
        ((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(FloatAnimator.this);
            }
        });
    }

    public Object getAnimatedValue() {
        return ((ValueAnimator) animator).getAnimatedValue();
    }
}
