/*
 * Shows an update prompt that the user cannot dismiss with back or an outside tap. MyDialogBuilder
 * stages the message, the exit-label choice and the two button listeners on one dialog instance.
 * onCreate, which runs on the first show(), inflates the layout, finds the views and picks the
 * exit label from isNeed. Each show() then copies the staged message and listeners onto those
 * views, so builder values set after showing take effect only on the next show().
 */
package com.neusoft.ssp.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;

public class UpdateDialog extends Dialog {
	private View cancel_bt;
	private TextView txtcontext,tv_content;
	private String contextStr;
	private Button btn_exit,btn_update;
	private String buttonStr;
	private View.OnClickListener btnexitListener;
	private View.OnClickListener btnupdateListener;
	private boolean isNeed = true;
	private Context context;

	protected UpdateDialog(Context context) {
		super(context);
	}
	
	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	protected UpdateDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With cancelling off, the back key does nothing and cancel_bt is hidden below, so the
		// dialog closes only when a button listener or the caller dismisses it.
		setCancelable(false);
		// 不可点击屏幕外关闭
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.updatedialog);
		// txtcontext and tv_content both resolve to the same R.id.tv_content view: the message
		// goes into a view that scrolls when the text is longer than its height.
		txtcontext = (TextView) findViewById(R.id.tv_content);
		btn_exit = (Button) findViewById(R.id.tv_exit);
		btn_update = (Button) findViewById(R.id.btn_update);
		tv_content = (TextView) findViewById(R.id.tv_content);
		cancel_bt = findViewById(R.id.cancel_bt);
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancel_bt.setVisibility(View.GONE);
		// isNeed is read only here, during the first creation, so isNeedUpgradge must be called
		// before the first show() to affect the exit label; it defaults to true.
		if(isNeed){
			btn_exit.setText("退出萌驾");
		}else{
			btn_exit.setText("残忍拒绝");
		}
		
		cancel_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});

		
	}
	
	@Override
	public void show() {
		super.show();
		// The views are looked up in onCreate, which super.show() triggers on the first call;
		// running showDialog earlier would find them all null.
		showDialog(this);
	}
	
	private void showDialog(UpdateDialog mDialog) {
		if (contextStr != null) {
			mDialog.txtcontext.setText(contextStr);
		}
		if(btn_exit != null){
			mDialog.btn_exit.setOnClickListener(btnexitListener);
		}
		if(btn_update != null){
			mDialog.btn_update.setOnClickListener(btnupdateListener);
		}
	}

	/**
	 * Fluent builder in which every setter writes straight into the one dialog created by the
	 * constructor, themed with R.style.MyProgressDialog.
	 */
	public static class MyDialogBuilder {
		private UpdateDialog mydialog;

		@SuppressWarnings("deprecation")
		public MyDialogBuilder(Context context) {
			mydialog = new UpdateDialog(context, R.style.MyProgressDialog);
		}

		public MyDialogBuilder setContextText(String str) {
			mydialog.contextStr = str;
			return this;
		}
		
		public MyDialogBuilder isNeedUpgradge(boolean isneed) {
			mydialog.isNeed = isneed;
			return this;
		}
		
		public MyDialogBuilder setExitButton(View.OnClickListener listener) {
			mydialog.btnexitListener = listener;
			return this;
		}
		
		public MyDialogBuilder setUpdateButton(View.OnClickListener listener) {
			mydialog.btnupdateListener = listener;
			return this;
		}

		/**
		 * Returns the same instance on every call, so two create() calls share one dialog and its
		 * settings.
		 */
		public UpdateDialog create() {
			return mydialog;
		}
	}
}
