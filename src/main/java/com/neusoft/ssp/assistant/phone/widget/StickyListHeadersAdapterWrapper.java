package com.neusoft.ssp.assistant.phone.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Wraps a StickyListHeadersAdapter for a list. The list view draws each header inside the row it
 * heads, so list positions and adapter positions are the same and the translations are one to one.
 */
public class StickyListHeadersAdapterWrapper extends BaseAdapter {

    protected final Context context;
    protected final StickyListHeadersAdapter delegate;

    StickyListHeadersAdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
    }

    protected int translateListViewPosition(int position) {
        return position;
    }

    protected int translateAdapterPosition(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(translateListViewPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(translateListViewPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(translateListViewPosition(position), convertView, parent);
    }
}
