/*
 * A radio button that sizes its bottom drawable, index 3 of getCompoundDrawables, to 120 raw
 * pixels wide by 3dp tall; a layout without one makes setBounds throw.
 */
package com.elneza.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.elneza.app.utils.DensityUtil;

/**
 * 底部指示条的大小设置
 */

public class MyRadioOrder extends AppCompatRadioButton {

    public MyRadioOrder(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable drawableBottom = getCompoundDrawables()[3];
        int size = DensityUtil.dp2px(context, 3);
        drawableBottom.setBounds(0, 0, 120, size);

        setCompoundDrawables(null, null, null, drawableBottom);

    }

}
