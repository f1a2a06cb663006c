/*
 * A KeyboardView subclass that only forwards the layout-inflation constructors to the platform
 * view and adds no behavior of its own.
 */
package com.neusoft.ssp.assistant.widget.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class MyKeyboard extends KeyboardView {

	public MyKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
