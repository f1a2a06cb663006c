/*
 * Shows the update_dialog layout with a title and a body text, and blocks dismissal by touches
 * outside it. On a click, it first dismisses itself and then passes the view to the caller's
 * listener. The views are looked up in onCreate, which runs when the dialog is first shown, so the
 * text setters have no effect before that.
 */
package com.neusoft.ssp.faw.cv.assistant.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ssp.faw.cv.assistant.R;

public class UpdateDialog extends Dialog implements android.view.View.OnClickListener {

	public interface UpdateDialogListener {
        public void onClick(View v) ;                      //监听接口
    }
	Context context;
	private UpdateDialogListener listener;
	private TextView title;
	private TextView contents;
	
	public void colseDialog(){
		this.dismiss();
	}
	public UpdateDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * This is the only constructor that applies dialog_style and stores the listener, which
	 * onClick calls without a null check.
	 */
	public UpdateDialog(Context context,UpdateDialogListener listener) {
		super(context, R.style.dialog_style);
		this.listener = listener;
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                setContentView(R.layout.update_dialog);
		title = (TextView) findViewById(R.id.dialog_title);
		contents = (TextView) findViewById(R.id.dialog_content);
		this.setCanceledOnTouchOutside(false);
	}
	/**
	 * Does nothing while title is null, that is, before onCreate.
	 */
	public void setTitleText(String TitleText) {
		if (title != null) {
			title.setText(TitleText);
		}
	}
	public void setContentsText(String ContentsText) {
		if (contents != null) {
			contents.setText(ContentsText);
		}
	}
    @Override
	public void onClick(View v) {
    	// Dismissing comes first, so the listener runs with the dialog already closing.
    	this.dismiss();
    	listener.onClick(v);
	}
	
}
