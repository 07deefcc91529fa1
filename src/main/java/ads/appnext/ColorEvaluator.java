package ads.appnext;

import android.animation.ArgbEvaluator;

/**
 * Tweens between two ARGB colours.
 */
public class ColorEvaluator extends ArgbEvaluator {
}
