/*
 * Wraps another ListAdapter so each row gets a swipeable menu: data, ids, view types, enabled
 * state and observers are delegated to the wrapped adapter, while getView puts the wrapped row
 * view inside a SwipeMenuLayout with a SwipeMenuView. Menu items come from createMenu and then
 * mCreateMenu, both public and overridable. Taps on menu items come back through onItemClick and
 * are forwarded, with the row position, to the listener given in setOnSwipeItemClickListener. The
 * parent view must be a SwipeMenuListView.
 */
package com.neusoft.ssp.assistant.mine.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class SwipeMenuAdapter extends BaseAdapter implements SwipeMenuView.OnSwipeItemClickListener {

    private ListAdapter mAdapter;
    private Context mContext;
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Positions whose swipe is turned off in getView; the array is kept by reference, not copied.
     */
    private int[] noMenuPosition;
       
    public void setNoMenuPosition(int[] noMenuPosition) {
		this.noMenuPosition = noMenuPosition;
	}

	public SwipeMenuAdapter(Context context, ListAdapter adapter) {
        mAdapter = adapter;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	if(mAdapter == null){
    		Log.e("DTQ", "mAdapter ====== null");
    	}
       
        SwipeMenuLayout layout = null;
            	// null is passed instead of convertView, so every call builds a fresh row and menu
            	// rather than recycling one.
            	View contentView = mAdapter.getView(position, null, parent);	
            	SwipeMenu menu = new SwipeMenu(mContext);
            	menu.setViewType(getItemViewType(position));
            	createMenu(menu);
            	mCreateMenu(menu, position);
            	// The cast throws ClassCastException if the list is not a SwipeMenuListView.
            	SwipeMenuView menuView = new SwipeMenuView(menu,(SwipeMenuListView) parent);
            	menuView.setOnSwipeItemClickListener(this);
            	SwipeMenuListView listView = (SwipeMenuListView) parent;
            	layout = new SwipeMenuLayout(contentView, menuView, listView.getCloseInterpolator(),
            			listView.getOpenInterpolator());
            	layout.setPosition(position);
            	// Adapters that do not extend BaseSwipListAdapter keep the layout's own default.
            	if(mAdapter instanceof BaseSwipListAdapter){
            		layout.setSwipEnable(((BaseSwipListAdapter)mAdapter).getSwipEnableByPosition(position));
            	}

        
        // Runs after the adapter's choice, so a listed position is always locked: with {0, 3}, row
        // 3 cannot swipe even if getSwipEnableByPosition returns true.
        if(noMenuPosition!=null){
	        for(int i=0;i<noMenuPosition.length;i++){
	        	if(noMenuPosition[i]==position){
	        		layout.smoothCloseMenu();
	        		layout.setSwipEnable(false);
	        	}
	        }
        }
        
        return layout;
    }

    /**
     * Default menu of two 300-wide items, gray then red; override it to change the items.
     */
    public void createMenu(SwipeMenu menu) {
    	// create "open" item
        SwipeMenuItem openItem = new SwipeMenuItem(mContext);
        // set item title
        openItem.setTitle("Item 1");
        // set item background
        openItem.setBackground(new ColorDrawable(Color.GRAY));
        // set item width
        openItem.setWidth(300);
        // add to menu
        menu.addMenuItem(openItem);

        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
        // set item title
        deleteItem.setTitle("Item 2");
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        // set item width
        deleteItem.setWidth(300);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
    
    /**
     * Empty per-position hook, called right after createMenu with the row position.
     */
    public void mCreateMenu(SwipeMenu menu, int position){
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        if (onMenuItemClickListener != null) {
            // Passes the row position reported by the menu view and the index of the tapped item.
            onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
        }
    }

    public void setOnSwipeItemClickListener(SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the wrapped adapter, so its notifyDataSetChanged refreshes this list.
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }

}
