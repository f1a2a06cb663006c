/*
 * Shows the voice-help screen, where both portOnCreate and landOnCreate load the same layout and
 * each binds its own exit button. A click on either closes the screen through finishByAnim.
 */
package com.neusoft.ssp.assistant.navi.navi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;

public class YuYinHelpAvtivity extends BaseActivity {
	private Button btn_exityuyin_land,btn_helpexit;
	@Override
	protected void portOnCreate(Bundle savedInstanceState) {
		Log.e("DTQ","竖屏语音帮助界面");
		setContentView(R.layout.activity_yu_yin_help_avtivity);
		btn_helpexit=(Button)findViewById(R.id.btn_helpexit);
		btn_helpexit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishByAnim();
			}
		});
	}

	@Override
	protected void landOnCreate(Bundle savedInstanceState) {
		Log.e("DTQ","横屏语音帮助界面");
		setContentView(R.layout.activity_yu_yin_help_avtivity);
		// Only btn_exityuyin_land is bound here, while btn_helpexit is bound in portOnCreate.
		btn_exityuyin_land=(Button)findViewById(R.id.btn_exityuyin_land);
		btn_exityuyin_land.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishByAnim();
			}
		});

	}
}
