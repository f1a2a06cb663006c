/*
 * A popup menu anchored below a view. Its layout has two fixed text entries, and each one
 * dismisses the popup and then passes the clicked view to OnItemOnClickListener. show measures the
 * anchor on screen and places the popup from the top-right corner, with offsets chosen by the
 * isPort flag. A list of ActionItem objects can be added, cleared or read, and populateActions
 * binds them to mListView through a BaseAdapter that caches row children with ViewHolder.
 */
package com.neusoft.ssp.assistant.social.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

import java.util.ArrayList;

/**
 * 弹出窗口类 包含外部应该提供的接口 得到鼠标停留的位置 使用最左侧与窗口边框之间的距离
 * 
 */
public class TitlePopup extends PopupWindow {


    public interface OnItemOnClickListener {
        public void onItemClick(View v);
    }

    private OnItemOnClickListener mItemOnClickListener;

    /** 屏幕的宽度 */
    private int mScreenWidth;

    /** 整个应用程序的上下文 */
    private Context mContext;

    /** 需要显示在屏幕上的ActionItem */
    private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();

    /** 用于显示Action项的Layout */
    private ListView mListView;

    /**
     * Set whenever the item list changes and cleared when populateActions rebuilds the adapter.
     */
    private boolean mIsDirty;
    private boolean isPort = false;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private int mScreenHeight;
    /**
     * TOP | RIGHT makes the x offset in show count leftward from the right screen edge.
     */
    private int popupGravity = Gravity.TOP | Gravity.RIGHT;
    protected int LIST_PADDING;
    protected int BOTTOM_PADDING;

    public TitlePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TitlePopup(Context context, int width, int height) {
        this.mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 获取屏幕的宽高
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = mWm.getDefaultDisplay().getWidth();
        mScreenHeight = mWm.getDefaultDisplay().getHeight();
        this.setWidth(width);
        this.setHeight(height);

        this.setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.title_popup, null));
        // 设置弹出窗体的动画效果
        // 初始化窗体
        this.setAnimationStyle(R.style.AnimHead);
        initUI();
    }

    /**
     * Unlike the two-argument form, this sets an empty BitmapDrawable background and stores the
     * orientation used by show.
     */
    public TitlePopup(Context context, int width, int height,boolean isPort) {
        this.mContext = context;
        this.isPort=isPort;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // 获取屏幕的宽高
        WindowManager mWm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = mWm.getDefaultDisplay().getWidth();
        mScreenHeight = mWm.getDefaultDisplay().getHeight();
        this.setWidth(width);
        this.setHeight(height);

        this.setContentView(LayoutInflater.from(mContext).inflate(
                R.layout.title_popup, null));
        // 设置弹出窗体的动画效果
        // 初始化窗体
        this.setAnimationStyle(R.style.AnimHead);
        initUI();
    }

    /**
     * setItemOnClickListener must be called before either entry is tapped, because both handlers
     * call the listener directly after dismissing.
     */
    private void initUI(){
        final TextView formGroup=(TextView)getContentView().findViewById(R.id.tv_popup_formgroup);
        final TextView addFriend=(TextView)getContentView().findViewById(R.id.tv_popup_addfriend);
        formGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mItemOnClickListener.onItemClick(v);
            }
        });
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mItemOnClickListener.onItemClick(v);
            }
        });
    }


    /**
     * 显示弹出窗体
     * 
     * @param anchor
     *            :依靠在旁边的View
     */
    public void show(View anchor) {
        // Builds the anchor's on-screen rectangle so the popup top can sit BOTTOM_PADDING below
        // the anchor's bottom edge.
        anchor.getLocationOnScreen(mLocation);

        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1]
                + anchor.getHeight());
        Log.e("hou","isPort======"+isPort);
        // Portrait uses the x15/x35 dimensions and landscape x25/x20 for the right inset and the
        // gap below the anchor.
        if(isPort) {
            LIST_PADDING = (int) anchor.getResources().getDimension(R.dimen.x15);
            BOTTOM_PADDING = (int) anchor.getResources().getDimension(R.dimen.x35);
        }else {
            LIST_PADDING = (int) anchor.getResources().getDimension(R.dimen.x25);
            BOTTOM_PADDING = (int) anchor.getResources().getDimension(R.dimen.x20);
        }
        showAtLocation(anchor, popupGravity, LIST_PADDING, mRect.bottom + BOTTOM_PADDING);

    }

    /**
     * 设置菜单列表的适配器
     */
    private void populateActions() {
        mIsDirty = false;
        // The adapter reads mActionItems live, so count and rows follow later add or clear calls
        // once the list view refreshes.
        mListView.setAdapter(new BaseAdapter() {
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated only when no recycled view is given; otherwise the
                // recycled row and its cached children are reused.
                if (null == convertView) {
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.layout_item_pop, parent, false);

                }
                TextView titleView = ViewHolder.get(convertView, R.id.txt_title);
               ImageView iconView = ViewHolder.get(convertView, R.id.img_show);
                titleView.setTextColor(mContext.getResources().getColor(android.R.color.white));
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                titleView.setSingleLine(true);
                
                final ActionItem action = mActionItems.get(position);
                // The icon comes from imgId, which only the (Context, int, int) ActionItem
                // constructor sets.
                iconView.setBackgroundResource(action.imgId);
                titleView.setText(action.mTitle);
                return convertView;
            }

            public long getItemId(int position) {

                return position;
            }

            public Object getItem(int position) {

                return mActionItems.get(position);
            }

            public int getCount() {

                return mActionItems.size();
            }
        });
    }

    /**
     * 增加一个Item项.如果参数为空,则丢弃
     * 
     * @param action
     *            :Item项
     */
    public void addAction(ActionItem action) {
        // Null items are dropped, and only a real addition marks the list dirty.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * 清空
     */
    public void cleanAction() {
        // Clearing an empty list does nothing and leaves the dirty flag alone.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 得到Item项
     * @param position Item选项的位置
     * @return
     */
    public ActionItem getAction(int position) {
        // Out-of-range positions, negative ones included, return null instead of throwing.
        if (position < 0 || position >= mActionItems.size())
            return null;
        return mActionItems.get(position);
    }

    /**
     * 设置Item的点击监听器
     */
    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }



    /**
     * Caches a row's child views in a SparseArray kept in the row's tag, so findViewById runs once
     * per id per row; the tag must be unset or already hold that SparseArray.
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }
}
