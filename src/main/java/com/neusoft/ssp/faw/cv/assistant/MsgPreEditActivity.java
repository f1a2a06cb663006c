/*
 * Lets the user edit one canned reply text and save it. The text and two preference keys arrive as
 * intent extras, and the text prefills the edit box. Only the confirm button writes back to the
 * private "msgs" preferences before closing; the return and cross buttons close without saving.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;

public class MsgPreEditActivity extends Activity implements View.OnClickListener{
	private ImageView returnImageView,crossImageView,tickleImageView;// 返回、取消、确定
	private EditText editText;
	private SharedPreferences preference;
	private String msg_edited;// 用户编辑的短消息文本
	private String msg;//长按listitem 获取短consiu文本
	private String key, key1;// 键
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_pre_edit);
		ActivityControl.getInstance().addActivity(this);
		returnImageView = (ImageView) findViewById(R.id.btn_return);
		crossImageView = (ImageView) findViewById(R.id.cross);
		tickleImageView = (ImageView) findViewById(R.id.tickle);
		editText = (EditText) findViewById(R.id.msg_edit);
		returnImageView.setOnClickListener(this);
		crossImageView.setOnClickListener(this);
		tickleImageView.setOnClickListener(this);
		// key names the entry that holds the text and key1 names a flag entry; the settings list
		// passes pairs such as "msg2" and "msg2_1".
		key = getIntent().getStringExtra("key");
		key1 = getIntent().getStringExtra("key1");
		msg = getIntent().getStringExtra("msg");
		preference = getSharedPreferences("msgs", MODE_PRIVATE);
		editText.setText(msg);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.cross:
			finish();
			break;
		case R.id.tickle:
			msg_edited = editText.getEditableText().toString();
			SharedPreferences.Editor editor = preference.edit();
			// Stores the edited text, then marks the slot as changed so the list shows this text
			// instead of its built-in default, even when the text is empty.
			editor.putString(key, msg_edited);
			editor.putString(key1, "change");
			// commit writes synchronously, so both values are stored before finish hands control
			// back to the list.
			editor.commit();
			finish();
			break;
		}
	}

}
