package com.bririrex.app.ui.widget.progresswheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download mark on a file's thumbnail. Progress -1: not queued (an empty ring); 0 to 99:
 * queued or loading (the ring fills clockwise); 100: downloaded (a full green disc).
 */
public class SimpleDownProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress = -1;

    public SimpleDownProgress(Context context) {
        this(context, null);
    }

    public SimpleDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Any other value is clamped to one of the states, e.g. 150 draws as downloaded and -5 as
        // not queued.
        this.progress = Math.min(100, Math.max(-1, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A circle as wide as the narrower side, in the middle of the view.
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the circle and at least 2 px, e.g. a 48 px circle gives 4.8 px.
        float stroke = Math.max(2f, size / 10f);
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        // Inset by the stroke so the stroke, centred on the oval's edge, stays inside the view.
        rect.set(left + stroke, top + stroke, left + size - stroke, top + size - stroke);
        paint.setStrokeWidth(stroke);
        if (progress >= 100) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x2e, 0xb8, 0x5c));
            canvas.drawOval(rect, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(0xb0, 0xff, 0xff, 0xff));
        canvas.drawOval(rect, paint);
        if (progress >= 0) {
            paint.setColor(Color.rgb(0x1e, 0x90, 0xff));
            // Starts at the top (-90°). At least 2% is drawn so a queued file shows an arc: 0
            // draws 7.2°, 50 draws 180°.
            canvas.drawArc(rect, -90, 360f * Math.max(progress, 2) / 100f, false, paint);
        }
    }
}
