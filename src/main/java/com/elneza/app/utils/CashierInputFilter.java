package com.elneza.app.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most two decimals, e.g. "12", "12." and "12.5" pass, "12.345" and
 * "." do not. An edit that would leave other text is refused.
 */
public class CashierInputFilter implements InputFilter {

    /**
     * The whole pattern is optional, so an emptied field passes. A leading point needs a digit
     * after it: ".5" passes, "." alone does not.
     */
    private static final Pattern MONEY = Pattern.compile("(\\d+(\\.\\d{0,2})?|\\.\\d{1,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the full text as it would read after the edit: dest before dstart, the new
        // characters, then dest after dend.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Refusing keeps the replaced part of dest, so a refused deletion leaves the text as it was.
        return MONEY.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
    }
}
