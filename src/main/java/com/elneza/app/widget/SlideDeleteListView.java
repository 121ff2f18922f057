/*
 * Turns a horizontal drag on a row into showing or hiding that row's tv_btn_delete view.
 * ACTION_DOWN records the start point and the row under it, and hides any other open row. The
 * first MOVE or UP whose horizontal travel passes the touch slop and exceeds the vertical travel
 * decides the swipe, and the rest of the gesture is then swallowed until the next DOWN. openItem
 * remembers the row whose button was shown, so resetItemView can hide it later.
 */
package com.elneza.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.elneza.app.R;

/**
 * A full-height list whose rows reveal their delete button (tv_btn_delete) when swiped to the left.
 * A swipe to the right, a touch on another row or resetItemView() hides it again.
 */
public class SlideDeleteListView extends CustomListView {

    private final int touchSlop;
    private float downX, downY;
    private View touchedItem;
    private View openItem;
    private boolean swiping;

    public SlideDeleteListView(Context context) {
        this(context, null);
    }

    public SlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // Positions count over the whole adapter, while child indexes count only the
                // visible rows: position 12 with first visible position 10 is child 2.
                touchedItem = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (openItem != null && openItem != touchedItem) {
                    resetItemView();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Only the first qualifying event acts. swiping then stays true for the rest of
                // the gesture, so one swipe shows or hides only once.
                if (!swiping && touchedItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Stops any enclosing view from intercepting the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (dx < 0) {
                        showDelete(touchedItem);
                    } else {
                        resetItemView();
                    }
                    // The swipe is consumed, so the row's buttons do not also get a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Returning true without calling super keeps the later moves and the UP away from
                // the list, so it neither scrolls nor clicks.
                if (swiping) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showDelete(View item) {
        View delete = item.findViewById(R.id.tv_btn_delete);
        // openItem changes only when the button is found and was not already visible; a row
        // without tv_btn_delete is left as it is.
        if (delete != null && delete.getVisibility() != VISIBLE) {
            delete.setVisibility(VISIBLE);
            openItem = item;
            if (SlideDebug.DEBUG) {
                Log.v(SlideDebug.TAG, "open row " + indexOfChild(item));
            }
        }
    }

    /**
     * Hides the revealed delete button, if any.
     */
    public void resetItemView() {
        if (openItem != null) {
            View delete = openItem.findViewById(R.id.tv_btn_delete);
            if (delete != null) {
                delete.setVisibility(GONE);
            }
            openItem = null;
        }
    }
}
