/*
 * Stand-in for SeparatedEditText's com.kenny.separatededittext.SeparatedEditText (the library is served
 * by no registry). An EditText drawn as a row of boxes, one character in each; the number of boxes is
 * the layout's android:maxLength (6 when it is not given).
 */
package com.kenny.separatededittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

public class SeparatedEditText extends EditText {

    private final int boxes;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SeparatedEditText(Context context) {
        this(context, null);
    }

    public SeparatedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxes = attrs == null ? 6 : Math.max(1, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6));
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxes)});
        setCursorVisible(false);
        setBackground(null);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(height, (width - gap * (boxes - 1)) / boxes);
        float left = getPaddingLeft() + (width - size * boxes - gap * (boxes - 1)) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        textPaint.setTextSize(getTextSize());
        for (int i = 0; i < boxes; i++) {
            rect.set(left, top, left + size, top + size);
            boxPaint.setColor(i == length && isFocused() ? 0xFFFF9800 : Color.GRAY);
            canvas.drawRoundRect(rect, size / 8, size / 8, boxPaint);
            if (i < length) {
                float baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text.subSequence(i, i + 1).toString(), rect.centerX(), baseline, textPaint);
            }
            left += size + gap;
        }
    }
}
