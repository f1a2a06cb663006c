/*
 * Shows the help screen with two buttons: one closes it and the other hands off to
 * Snippet.gotoUsage. onResume runs on first show and again on each return to this screen. It picks
 * one of two guide images from Snippet.isNoSwitch, so the picture reflects the state after the
 * user comes back from whatever gotoUsage opened.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.ssp.faw.cv.assistant.common.Snippet;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;

public class HelpActivity extends Activity implements View.OnClickListener {
	private Snippet snippet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		snippet = Snippet.getInstance();
		ActivityControl.getInstance().addActivity(this);
		findViewById(R.id.btn_return_cofig).setOnClickListener(this);
		findViewById(R.id.openright).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.openright:
			snippet.gotoUsage(this);
			break;
		case R.id.btn_return_cofig:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		ImageView image=(ImageView)findViewById(R.id.current_state);
		int imageGuideId;
		if (snippet.isNoSwitch(this)) {
			imageGuideId=R.drawable.guide_b;
		}else {
			imageGuideId=R.drawable.guide_c;
		}
		image.setImageResource(imageGuideId);
		super.onResume();
	}

	
}
