package com.neusoft.ssp.assistant.mine.widget;

import android.widget.BaseAdapter;

/**
 * 父类的adapter，需要扩展此类来使用
 * 
 */

public abstract class BaseSwipListAdapter extends BaseAdapter {
	
	/**
	 * 设置是否可以滑动，默认一直返回true
	 * @param position 下标
	 * @return boolean true能够滑动  false不能滑动
	 */
	public boolean getSwipEnableByPosition(int position) {
		// Subclasses override this to lock swiping on chosen rows; SwipeMenuAdapter reads it for
		// every row.
		return true;
	}
}
