/*
 * Maps animation progress so motion is fast at both ends and slows around the middle, with each
 * half a square-root curve mirrored about 0.5.
 */
package com.yl.shuazhanggui.myView.spotsDialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {

    private static double POW = 0.5; // below 1 the motion slows down around the middle

    @Override
    public float getInterpolation(float t) {
        if(t < 0.5){
            t *= 2;
            // e.g. t=0.125 becomes 0.25, whose root 0.5 halves to 0.25.
            return (float) Math.pow(t, POW) * 0.5f;
        } else {
            t = (1.0f - t)*2;
            return (float) Math.pow(t, POW) * -0.5f + 1.0f;
        }
    }
}
