// Stand-in for MPAndroidChart: the easing curves chart animations use.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInOutQuad;

        /** Eased progress for linear progress t in 0..1: quadratic in, then quadratic out. */
        public float ease(float t) {
            t *= 2;
            return t < 1 ? t * t / 2 : -((t - 1) * (t - 3) - 1) / 2;
        }
    }
}
