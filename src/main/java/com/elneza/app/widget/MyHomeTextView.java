/*
 * A TextView that resizes the left drawable from its layout to 7dp wide by 14dp tall; the layout
 * must supply a left drawable, or setBounds throws on null.
 */
package com.elneza.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elneza.app.utils.DensityUtil;

/**
 * 用于设置首页布局中    分类栏目 的图片设置
 */

public class MyHomeTextView extends TextView {

    public MyHomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable drawableLeft = getCompoundDrawables()[0];
        int sizeright=DensityUtil.dp2px(context,7);
        drawableLeft.setBounds(0, 0, sizeright,sizeright*2);
        setCompoundDrawables (drawableLeft, null, null, null);
    }

}
