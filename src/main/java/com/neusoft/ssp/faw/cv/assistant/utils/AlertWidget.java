/*
 * Wraps an AlertDialog.Builder: the setters configure the builder, and a show call then builds a
 * new dialog from it, so setters must come first. show() displays a standard dialog and keeps no
 * reference to it. show(layoutId) builds a non-cancelable dialog, swaps its window content for a
 * layout, and stores the dialog and window. getDlg, getWindow and close act only on that stored
 * dialog and return null or do nothing until show(layoutId) has run.
 */
package com.neusoft.ssp.faw.cv.assistant.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 公共弹出框
 */
public class AlertWidget {
	private Context context = null;
	private AlertDialog.Builder dialog; // 弹窗借口
	private AlertDialog dlg; // 自定义弹窗
	private Window window; // 自定义窗口

	public AlertWidget(Context context) {
		this.context = context;
		this.dialog = new AlertDialog.Builder(this.context);
	}

	/**
	 * 设置弹窗是否可以取消
	 * 
	 * @param move
	 *            true-取消,false-不取消
	 */
	public void setMoveable(boolean move) {
		this.dialog.setCancelable(move);
	}

	/**
	 * 设置icon
	 */
	public void setIcoResourceId(int resourceId) {
		// -1 means keep no icon.
		if (resourceId != -1) {
			this.dialog.setIcon(resourceId);
		}
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		this.dialog.setTitle(title);
	}

	/**
	 * 设置内容
	 */
	public void setContent(String content) {
		this.dialog.setMessage(content);
	}

	/**
	 * 设置OK监听器
	 */
	public void setOKListener(String info,
			DialogInterface.OnClickListener listener) {
		// OK uses the neutral slot and the third button the positive slot. The builder holds one
		// button per slot, so a second call replaces the first.
		this.dialog.setNeutralButton(info, listener);
	}

	/**
	 * 设置第三个按钮的监听器
	 */
	public void setThirdListener(String info,
			DialogInterface.OnClickListener listener) {
		this.dialog.setPositiveButton(info, listener);
	}

	/**
	 * 设置取消按钮的监听器
	 */
	public void setCanelListener(String info,
			DialogInterface.OnClickListener listener) {
		this.dialog.setNegativeButton(info, listener);
	}

	/**
	 * 设置点击后关闭弹窗的取消按钮
	 */
	public void setCanelListener(String info) {
		// This overload supplies a listener that only dismisses, for callers that need no
		// callback.
		this.dialog.setNegativeButton(info, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
			}
		});
	}
	/**
	 * 设置listview
	 */
	public void setMenu(String[] items,
			DialogInterface.OnClickListener listener) {
		this.dialog.setItems(items, listener);
	}

	/**
	 * 设置界面
	 */
	public void setView(View v) {
		this.dialog.setView(v);
	}

	/**
	 * 显示弹窗
	 */
	public void show() {
		this.dialog.create().show();
	}

	/**
	 * 显示自定义窗口
	 * 
	 */
	public void show(int layoutId) {
			dlg = this.dialog.create();
			 // Overrides any earlier setMoveable choice for the custom dialog.
			 dlg.setCancelable(false);
			dlg.show();
			window = dlg.getWindow();
			// Clearing this flag lets text fields in the custom layout bring up the soft keyboard.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setSoftInputMode(36);
			// Replacing the window content after show() discards the builder's title, message and
			// buttons, so the layout must supply its own.
			window.setContentView(layoutId);
	}

	/**
	 * 获取窗口对象
	 */
	public Window getWindow() {
		return this.window;
	}

	/**
	 * 关闭弹窗
	 */
	public void close() {
		if (this.dlg != null) {
			this.dlg.dismiss();
		}
	}

	public AlertDialog getDlg() {
		return this.dlg;
	}
}
