/*
 * Stand-in for AnimShopButton's com.mcxtzhang.lib.AnimShopButton (the library is served by no registry).
 * A "-  count  +" control: "+" raises the count, "-" lowers it (it and the count hide at 0); the count
 * changes first, then the listener hears of it.
 */
package com.mcxtzhang.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Built from three TextViews that switch at once with no animation, and the plus button never
 * fails, unlike the AnimShopButton library, which draws the control itself, animates the minus
 * button in and out, and calls onAddFailed once a set maximum count is reached.
 */
public class AnimShopButton extends LinearLayout {

    private final TextView del;
    private final TextView countView;
    private final TextView add;
    private int count;
    private IOnAddDelListener listener;

    public AnimShopButton(Context context) {
        this(context, null);
    }

    public AnimShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        del = circle("-", Color.WHITE, 0xFFFF9800);
        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(Color.BLACK);
        countView.setMinWidth(dp(32));
        add = circle("+", 0xFFFF9800, Color.WHITE);
        addView(del);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(add);
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count <= 0) {
                    if (listener != null) {
                        listener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
                    }
                    return;
                }
                setCount(count - 1);
                if (listener != null) {
                    listener.onDelSuccess(count);
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCount(count + 1);
                if (listener != null) {
                    listener.onAddSuccess(count);
                }
            }
        });
        setCount(0);
    }

    public int getCount() {
        return count;
    }

    public AnimShopButton setCount(int count) {
        this.count = count;
        countView.setText(String.valueOf(count));
        del.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        countView.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
        return this;
    }

    public AnimShopButton setOnAddDelListener(IOnAddDelListener listener) {
        this.listener = listener;
        return this;
    }

    private TextView circle(String text, int fill, int textColor) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(textColor);
        view.setTextSize(18);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(fill);
        shape.setStroke(dp(1), 0xFFFF9800);
        view.setBackground(shape);
        view.setLayoutParams(new LayoutParams(dp(28), dp(28)));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
