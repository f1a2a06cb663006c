package com.neusoft.ssp.assistant.mine.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * A list row: the content view with its menu to the right of it; a left swipe slides the menu in.
 */
public class SwipeMenuLayout extends FrameLayout {

    private View mContentView;
    private SwipeMenuView mMenuView;
    private Scroller mOpenScroller;
    private Scroller mCloseScroller;
    private boolean open;
    private boolean swipEnable = true;
    private int downX;
    private int baseX;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator,
                           Interpolator openInterpolator) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mOpenScroller = new Scroller(getContext(), openInterpolator);
        mCloseScroller = new Scroller(getContext(), closeInterpolator);
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mContentView.getLayoutParams() == null) {
            mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(mContentView);
        addView(mMenuView);
    }

    public void setPosition(int position) {
        mMenuView.setPosition(position);
    }

    public void setSwipEnable(boolean swipEnable) {
        this.swipEnable = swipEnable;
    }

    public boolean isOpen() {
        return open;
    }

    /** Follows a touch handed on by the list; on release the menu opens past half its width. */
    public boolean onSwipe(MotionEvent event) {
        if (!swipEnable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int dis = downX - (int) event.getX() + (open ? mMenuView.getWidth() : 0);
                swipe(dis);
                break;
            case MotionEvent.ACTION_UP:
                int moved = downX - (int) event.getX() + (open ? mMenuView.getWidth() : 0);
                if (moved > mMenuView.getWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
        return true;
    }

    private void swipe(int dis) {
        dis = Math.max(0, Math.min(dis, mMenuView.getWidth()));
        mContentView.layout(-dis, mContentView.getTop(), mContentView.getWidth() - dis, getMeasuredHeight());
        mMenuView.layout(mContentView.getWidth() - dis, mMenuView.getTop(),
                mContentView.getWidth() + mMenuView.getWidth() - dis, mMenuView.getBottom());
    }

    @Override
    public void computeScroll() {
        if (mOpenScroller.computeScrollOffset()) {
            swipe(mOpenScroller.getCurrX());
            postInvalidate();
        } else if (mCloseScroller.computeScrollOffset()) {
            swipe(baseX - mCloseScroller.getCurrX());
            postInvalidate();
        }
    }

    public void smoothOpenMenu() {
        open = true;
        mCloseScroller.forceFinished(true);
        int x = -mContentView.getLeft();
        mOpenScroller.startScroll(x, 0, mMenuView.getWidth() - x, 0, 350);
        postInvalidate();
    }

    public void smoothCloseMenu() {
        open = false;
        mOpenScroller.forceFinished(true);
        baseX = -mContentView.getLeft();
        mCloseScroller.startScroll(0, 0, baseX, 0, 350);
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(mContentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        int dis = open ? mMenuView.getMeasuredWidth() : 0;
        mContentView.layout(-dis, 0, w - dis, h);
        mMenuView.layout(w - dis, 0, w - dis + mMenuView.getMeasuredWidth(), h);
    }
}
