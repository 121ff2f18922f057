/*
 * Limits an EditText to a set number of chars: inserted text is cut to fit, and a toast is shown
 * whenever input is cut or refused.
 */
package com.elneza.app.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.elneza.app.utils.ToastUtil;

/**
 * 设置EditText最大输入长度
 */

public class LengthFilter implements InputFilter {
    private int mMax;
    private Context context;

    public LengthFilter(int max, Context context) {
        mMax = max;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range is removed. Example: max 10 and dest of 8 chars with
        // nothing replaced leave 2, so a 5-char paste keeps its first 2.
        int keep = mMax - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            ToastUtil.showShort(context,"超过最大长度");
            return "";
        } else if (keep >= end - start) {
            return null; // source是可接受的.
        } else {
            keep += start;
            ToastUtil.showShort(context,"超过最大长度");//source只能部分接受
            // Stepping back over a high surrogate keeps a pair from being split; if that leaves
            // nothing, the insert is refused.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
