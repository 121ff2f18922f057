/*
 * Reads one color from the context theme, where attrValue is an index into attrs. It returns 0
 * when that attribute is not set.
 */
package com.elneza.gmylibrary.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * 用于获取自定义view的自定义属性的值
 */
public class AttrUtil {

    public static int getValueOfColorAttr(Context context, int[] attrs, int attrValue) {

        TypedArray a = context.obtainStyledAttributes(attrs);

        return a.getColor(attrValue, 0);

    }

}
