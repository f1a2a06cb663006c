package com.neusoft.ssp.assistant.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neusoft.ssp.assistant.navi.navi.interf.MSwipeMenuCreator;

/**
 * A ListView whose rows uncover a menu of buttons when swiped left; the rows' menus come from a
 * SwipeMenuCreator (same menu for every row) or an MSwipeMenuCreator (menu by row position).
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private MSwipeMenuCreator mMMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private Interpolator mCloseInterpolator;
    private Interpolator mOpenInterpolator;
    private SwipeMenuAdapter mSwipeAdapter;
    private int[] noMenuPosition;
    private SwipeMenuLayout mTouchView;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mSwipeAdapter = new SwipeMenuAdapter(getContext(), adapter) {
            @Override
            public void createMenu(SwipeMenu menu) {
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
            }

            @Override
            public void mCreateMenu(SwipeMenu menu, int position) {
                if (mMMenuCreator != null) {
                    mMMenuCreator.create(menu, position);
                }
            }

            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                boolean keepOpen = false;
                if (mOnMenuItemClickListener != null) {
                    keepOpen = mOnMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
                }
                if (mTouchView != null && !keepOpen) {
                    mTouchView.smoothCloseMenu();
                }
            }
        };
        mSwipeAdapter.setNoMenuPosition(noMenuPosition);
        super.setAdapter(mSwipeAdapter);
    }

    public void setNoMenuPosition(int[] noMenuPosition) {
        this.noMenuPosition = noMenuPosition;
        if (mSwipeAdapter != null) {
            mSwipeAdapter.setNoMenuPosition(noMenuPosition);
        }
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setmMMenuCreator(MSwipeMenuCreator menuCreator) {
        this.mMMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public Interpolator getOpenInterpolator() {
        return mOpenInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return mCloseInterpolator;
    }

    public void smoothCloseMenu() {
        if (mTouchView != null && mTouchView.isOpen()) {
            mTouchView.smoothCloseMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchEvent(ev);
        }
        return mSwiping || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View view = getChildAt(position - getFirstVisiblePosition());
                if (mTouchView != null && mTouchView.isOpen() && mTouchView != view) {
                    mTouchView.smoothCloseMenu();
                    mTouchView = null;
                    return true;
                }
                mTouchView = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
                if (mTouchView != null) {
                    mTouchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (!mSwiping && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && dx > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                }
                if (mSwiping && mTouchView != null) {
                    mTouchView.onSwipe(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    if (mTouchView != null) {
                        MotionEvent up = MotionEvent.obtain(ev);
                        up.setAction(MotionEvent.ACTION_UP);
                        mTouchView.onSwipe(up);
                        up.recycle();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
