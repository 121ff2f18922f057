/*
 * A radio button that resizes its top drawable, index 1 of getCompoundDrawables, to a 27dp square;
 * a layout without one makes setBounds throw.
 */
package com.elneza.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.elneza.app.utils.DensityUtil;

/**
 * 底部栏目的图片大小设置
 */

public class MyRadio extends AppCompatRadioButton {

    public MyRadio(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable drawableTop = getCompoundDrawables()[1];
        int size = DensityUtil.dp2px(context, 27);
        drawableTop.setBounds(0, 0, size, size);

        setCompoundDrawables(null, drawableTop, null, null);

    }

}
