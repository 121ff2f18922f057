/*
 * Draws a rounded bar in two layers: a pale track across the whole view, then a darker bar from
 * the left whose length is current over total. setTotalAndCurrentCount stores both counts and
 * invalidates, so the next onDraw uses them.
 */
package com.elneza.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar showing how much of a rush-buy stock is sold.
 */
public class SaleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int total;
    private int current;

    public SaleProgressView(Context context) {
        super(context);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalAndCurrentCount(int total, int current) {
        this.total = total;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(Color.parseColor("#FFE0CC"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (total > 0 && current > 0) {
            // Clamping current to total keeps the bar inside the view. With width 200 and total
            // 10, current 3 gives right = 60, and current 15 gives 200. The guard above skips a
            // zero total, so the division is never by zero.
            mRect.right = getWidth() * Math.min(current, total) / (float) total;
            mPaint.setColor(Color.parseColor("#FF6A00"));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
