package com.neusoft.ssp.assistant.phone.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter that also gives section headers. Rows with the same getHeaderId value share one
 * header view.
 */
public interface StickyListHeadersAdapter extends ListAdapter,
        se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {
    /**
     * @param position
     * @param itemView
     * @param parent
     * @return 条目HeadView的样式
     */
    View getHeaderView(int position, View itemView, ViewGroup parent);

    /**
     * 因为可能数据变化了--我们的废弃视图需要复用的话就判断一下废弃视图的Id是否和你滚动过来的视图Id一致
     *
     * @param position
     * @return Id 此Id是根据对应的HeadView显示的字母区别
     */
    long getHeaderId(int position);
}
