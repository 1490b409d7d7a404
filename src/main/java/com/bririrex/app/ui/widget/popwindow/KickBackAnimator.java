package com.bririrex.app.ui.widget.popwindow;

import android.animation.TypeEvaluator;

/**
 * Evaluator of the share pop-up's items sliding in and out: the value overshoots its end and
 * springs back (an elastic ease-out), settling within the duration set in ms.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private float duration = 0;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = duration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        float d = duration;
        return b + c * easeOutBack(t, d);
    }

    /** Share of the way at time t of d: past 1 on the way, 1 at the end. */
    private float easeOutBack(float t, float d) {
        // A duration of 0 (never set) or less would divide by zero, so the value jumps straight to
        // its end.
        if (d <= 0) {
            return 1f;
        }
        float s = 1.70158f;
        t = t / d - 1;
        // Worked numbers: fraction 0 gives 0, fraction 0.5 gives 1.0877 (past the end), fraction 1
        // gives 1.
        return t * t * ((s + 1) * t + s) + 1;
    }
}
