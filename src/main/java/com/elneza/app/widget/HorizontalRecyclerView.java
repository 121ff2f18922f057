package com.elneza.app.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView for sideways lists inside a vertical scroll view: it keeps the touch while the
 * finger moves more sideways than up or down, and hands it back to the parent otherwise.
 */
public class HorizontalRecyclerView extends RecyclerView {
    private float downX, downY;

    public HorizontalRecyclerView(Context context) {
        super(context);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Asks the parent not to intercept from the first touch, so it cannot take the
                // gesture before the direction is clear.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once vertical movement since the down outweighs horizontal movement, the parent
                // may intercept again and scroll.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Every event still passes on, so the list scrolls as usual.
        return super.dispatchTouchEvent(ev);
    }
}
