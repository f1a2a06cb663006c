/*
 * Generic base adapter that holds a caller-supplied list and serves count, item and id lookups
 * from it, leaving item ids to each subclass's getItemIdByHook. It also acts as the click listener
 * for rows: subclasses put the row's item in the view tag, and onClick passes it first to a
 * protected hook and then to an optional OnItemClick callback. Methods that change the list do so
 * in place and never call notifyDataSetChanged, so callers refresh the views.
 */
package com.neusoft.ssp.assistant.social.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter implements View.OnClickListener {

    protected Context context;
    /**
     * Assigned by reference in the constructor and resetList, so changes the caller makes to the
     * list also show here.
     */
    protected List<T> list = null;
    private OnItemClick<T> onItemClick;

    public MyBaseAdapter(Context context, List<T> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItemIdByHook(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        // Views without a tag are ignored, so neither the hook nor the callback sees the click.
        if (view.getTag() == null) {
            return;
        }
        onItemClick(view);
        if (onItemClick != null) {
            onItemClick.onItemClick((T) view.getTag());
        }
    }

    protected void onItemClick(View view) {

    }

    public void setOnItemClick(OnItemClick<T> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public abstract long getItemIdByHook(int position);

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Swaps the list reference without redrawing.
     */
    public void resetList(List<T> list) {
        this.list = list;
    }

    public void addList(Collection<T> list) {
        if (list == null) {
            return;
        }
        if (this.list != null) {
            this.list.addAll(list);
        } else {
            // With no current list, the items are copied into a new ArrayList so later adds have a
            // list to change.
            this.list = new ArrayList<T>(list);
        }
    }

    /**
     * The add and remove methods do nothing while the list is null.
     */
    public void add(T item) {
        if (list != null) {
            list.add(item);
        }
    }

    public void add(T item, int index) {
        if (list != null) {
            list.add(index, item);
        }
    }

    public void remove(List<T> list) {
        if (this.list != null && list != null) {
            this.list.removeAll(list);
        }
    }

    public void remove(T item) {
        if (list != null) {
            list.remove(item);
        }
    }

    public void remove(int position) {
        if (list != null) {
            list.remove(position);
        }
    }

    @Override
    public boolean isEmpty() {
        return (list == null || list.isEmpty());
    }

    public synchronized List<T> getList() {
        return list;
    }

    /**
     * Empties the list, which also empties the caller's list since it is shared, then drops the
     * reference; getCount returns 0 and add does nothing until resetList or addList supplies a
     * list.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            list = null;
        }
    }

}
