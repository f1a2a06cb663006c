/*
 * Gives subclasses a shared screen frame: onCreate loads a layout with a title bar and an empty
 * content area, and subclasses then call addContentLayout to place their own layout there and use
 * the title helpers. The left title button closes the activity. All helpers use views looked up in
 * onCreate, so they only work after super.onCreate has run.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;

public class BaseActivity extends Activity {

	private RelativeLayout rltTitle;
	private RelativeLayout rltContent;
	private Button btnLeft;
	private TextView txtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_base);
		rltTitle=(RelativeLayout)findViewById(R.id.rltTitle);
		
		rltContent=(RelativeLayout)findViewById(R.id.rltContent);
		btnLeft=(Button)findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
				
			}
			
		});
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		
	}
	
	/**
	 * The layout is inflated without a parent and added after any views already in the content
	 * area, so calling this twice stacks both layouts.
	 */
	protected void addContentLayout(int layoutId){
		// 加入内容布局后重新注入，以找到该布局下的元素
		rltContent.addView(LayoutInflater.from((Activity)this).inflate(layoutId, null));
		ViewUtils.inject(this);
	}
	// 子类通过调用这个方法来设置标题文字
	protected void setTitleTxt(String str){
		txtTitle.setText(str);
	}
	
	protected void setTitleTxtColor(int color){
		txtTitle.setTextColor(color);
	}

	/**
	 * GONE, unlike INVISIBLE, also frees the title bar's space so the content area can use it.
	 */
	protected void isShowTitle(boolean isShow) {
		if (isShow) {
			rltTitle.setVisibility(View.VISIBLE);
		}else{
			rltTitle.setVisibility(View.GONE);
		}
	}
}
