package ads.appnext;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * An endless alpha pulse on one view (the "light" shine of a card or the scan screen). A null
 * view does nothing.
 */
public class LightHelper {

    private final View light;
    private ObjectAnimator animator;

    public LightHelper(View light) {
        this.light = light;
    }

    public void start() {
        if (light == null) {
            return;
        }
        animator = ObjectAnimator.ofFloat(light, "alpha", 1f, 0.3f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
