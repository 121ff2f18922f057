/*
 * Draws a translucent fill over the left part of the button in proportion to a progress from 0 to
 * 100.
 */
package com.elneza.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that fills from the left with its progress (0-100), as ProgressGenerator drives it.
 */
public class ProcessButton extends Button {

    private int mProgress;
    private final Paint paint = new Paint();

    public ProcessButton(Context context) {
        super(context);
    }

    public ProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 becomes 100 and -5 becomes 0; invalidate makes
        // the fill redraw.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress > 0) {
            paint.setColor(0x55FFFFFF);
            // The fill is drawn before the button's text so the text stays on top; width 300 and
            // progress 40 fill 120 pixels.
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), paint);
        }
        super.onDraw(canvas);
    }
}
