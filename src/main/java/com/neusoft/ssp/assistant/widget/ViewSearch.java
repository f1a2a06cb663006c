/*
 * Search bar built from the search_top layout. The plain constructors leave the
 * AutoCompleteTextView editable. The listener constructor turns it into a non-focusable, hint-less
 * tap target that forwards clicks to the caller. The margin setters convert dp to pixels and write
 * them into the inner layout's parameters.
 */
package com.neusoft.ssp.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.neusoft.ssp.assistant.R;

public class ViewSearch extends RelativeLayout {
	private AutoCompleteTextView  et;
	private RelativeLayout rl;


	public ViewSearch(Context context) {
		super(context);
		initView(context);
	}
	
	public ViewSearch(Context context,  View.OnClickListener listener) {
		super(context);
		initView(context, listener);
	}

	public ViewSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public ViewSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	
	private void initView(Context ctx) {
		inflate(ctx, R.layout.search_top, this);
		et = (AutoCompleteTextView) findViewById(R.id.edit_search);
		rl = (RelativeLayout) findViewById(R.id.top_search);
	}

	private void initView(Context ctx,  View.OnClickListener listener) {
		inflate(ctx, R.layout.search_top, this);
		rl = (RelativeLayout) findViewById(R.id.top_search);
		et = (AutoCompleteTextView) findViewById(R.id.edit_search);
		
		// Without focus, a tap raises no keyboard and is delivered as a click to the listener.
		et.setFocusable(false);
		et.setHint("");
		et.setOnClickListener(listener);
	}

	public void setLeftMargin(int margin) {
		float density = getResources().getDisplayMetrics().density;
		// The value is treated as dp and rounded to the nearest pixel, e.g. 3dp at density 1.5
		// gives 3*1.5+0.5 = 5.0, so 5px.
		int px = (int) (margin * density + 0.5f);
		// LayoutParams here is RelativeLayout.LayoutParams, so rl must sit inside a
		// RelativeLayout; the existing params object is changed in place.
		LayoutParams params = (LayoutParams) rl.getLayoutParams();
		 params.leftMargin = px;
	}
	
	public void setRightMargin(int margin) {
		float density = getResources().getDisplayMetrics().density;
		// Same dp-to-pixel rounding as setLeftMargin, applied to the right margin.
		int px = (int) (margin * density + 0.5f);
		LayoutParams params = (LayoutParams) rl.getLayoutParams();
		params.rightMargin = px;
	}



	
}
