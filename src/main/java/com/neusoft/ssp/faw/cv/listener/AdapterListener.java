/*
 * Callback that returns the view for a list position, given the existing view v.
 */
package com.neusoft.ssp.faw.cv.listener;

import android.view.View;

public interface AdapterListener {
	public View onGetView(int position, View v);
}
