/*
 * Stacks two full-size pages vertically and slides both by one offset, mOffset, which runs from 0
 * (first page shown) to minus the height (second page shown). Interception takes a vertical drag
 * only at a page boundary. While dragging, the offset follows the finger. On release, the context,
 * which must implement ISlideCallback, is told to open or close, or else the pages spring back.
 * smoothOpen and smoothClose set mOpened and animate the offset to the matching end.
 */
package com.elneza.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.elneza.app.utils.ISlideCallback;

/**
 * Two pages on top of each other: the first child (the goods) and, below it, the second child (the
 * details). Dragging up at the end of the first page, or down at the top of the second, tells the
 * hosting activity (an ISlideCallback) to open or close the details; smoothOpen and smoothClose
 * then move the pages.
 */
public class SlideDetailsLayout extends ViewGroup {
    private View mFrontView;
    private View mBehindView;
    private float mOffset;
    private boolean mOpened;
    private float mDownY;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Needs at least two children inflated from XML, because onLayout uses both fields without
        // null checks.
        mFrontView = getChildAt(0);
        mBehindView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child gets exactly the parent's size whatever the spec mode, so each page fills the
        // view.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getHeight();
        int top = (int) mOffset;
        mFrontView.layout(0, top, getWidth(), top + height);
        // The second page sits one height below the first, so an offset of minus the height shows
        // it exactly.
        mBehindView.layout(0, top + height, getWidth(), top + 2 * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    // When closed, an upward drag is taken only once canScrollVertically(1) is
                    // false, meaning the first page is already at its end.
                    if (!mOpened && dy < 0 && !mFrontView.canScrollVertically(1)) {
                        return true;
                    }
                    if (mOpened && dy > 0 && !mBehindView.canScrollVertically(-1)) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // base is the resting offset for the current state, and every drag is measured from it.
        float base = mOpened ? -getHeight() : 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with height 1000 and the details open: base is -1000, and a finger moved
                // 300 down gives -700. The clamp keeps the result between -1000 and 0.
                mOffset = Math.max(-getHeight(), Math.min(0, base + ev.getY() - mDownY));
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = mOffset - base;
                ISlideCallback callback = (ISlideCallback) getContext();
                // The threshold is a fifth of the height. With height 1000, a 250 upward drag from
                // closed gives moved -250, which is below -200, so openDetails runs; a 150 drag
                // springs back.
                if (!mOpened && moved < -getHeight() / 5f) {
                    callback.openDetails(true);
                } else if (mOpened && moved > getHeight() / 5f) {
                    callback.closeDetails(true);
                } else {
                    animateTo(base, true);
                }
                break;
        }
        return true;
    }

    public void smoothOpen(boolean smooth) {
        mOpened = true;
        animateTo(-getHeight(), smooth);
    }

    public void smoothClose(boolean smooth) {
        mOpened = false;
        animateTo(0, smooth);
    }

    private void animateTo(float target, boolean smooth) {
        // Cancelling first stops an older animation from writing mOffset alongside the new one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!smooth) {
            mOffset = target;
            requestLayout();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                // Each frame asks for a layout, so onLayout places both pages at the new offset.
                requestLayout();
            }
        });
        mAnimator.start();
    }
}
