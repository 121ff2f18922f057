/*
 * Moves a ProcessButton to 100 in ten steps of 10, each after a random 0 to 999 ms delay, then
 * calls the listener's onComplete.
 */
package com.elneza.app.widget;

import android.os.Handler;

import java.util.Random;

public class ProgressGenerator {
    private OnCompleteListener mListener;

    /**
     * The field is only ever incremented, so a second start on the same instance jumps past 100 on
     * its first step and completes at once.
     */
    private int mProgress;

    private Random random = new Random();

    public ProgressGenerator(OnCompleteListener listener) {
        mListener = listener;
    }

    public void start(final ProcessButton button) {
        // Binds to the calling thread's Looper, so start must run on a thread that has one, such
        // as the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgress += 10;
                button.setProgress(mProgress);

                if (mProgress < 100) {
                    handler.postDelayed(this, generateDelay());
                } else {
                    mListener.onComplete();
                }
            }
        }, generateDelay());
    }

    private int generateDelay() {
        return random.nextInt(1000);
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
