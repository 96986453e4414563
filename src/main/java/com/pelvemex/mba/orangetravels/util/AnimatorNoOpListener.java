/*
 * An animator update listener that ignores every frame it is given.
 */
package com.pelvemex.mba.orangetravels.util;

import android.animation.ValueAnimator;

class AnimatorNoOpListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
