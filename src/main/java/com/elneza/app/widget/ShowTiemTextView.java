/*
 * A countdown TextView that reposts itself every second while running. beginRun starts the loop,
 * and each tick lowers time by one and shows the remaining count. When the count reaches zero, the
 * view switches to the retry text and color.
 */
package com.elneza.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elneza.app.R;

public class ShowTiemTextView extends TextView implements Runnable {

    private int time;
    private boolean run = false;

    public ShowTiemTextView(Context context) {
        super(context);
    }

    public ShowTiemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setTime(int time) {
        this.time = time;
    }

    public boolean isRun() {
        return run;
    }

    public void beginRun() {
        run = true;
        setTextColor( getResources().getColor(R.color.text_color_6));
        run();
    }

    public void stopRun() {
        run = false;
    }

    @Override
    public void run() {
        if (run) {
            ComputeTime();
            // The shown number is time % 60, so any multiple of 60, not only 0, swaps in the again
            // text and color.
            setText(time % 60 + getResources().getString(R.string.getCodeTIme));
            if (time % 60 == 0) {
                setText(getResources().getString(R.string.getCodeAgain));
                setTextColor( getResources().getColor(R.color.btn_sginIn_bg_select));
            }
            postDelayed(this, 1000); // 1 second
        } else
            removeCallbacks(this);
    }

    private void ComputeTime() {
        time--;
        if (time == 0)
            stopRun();
    }


}
