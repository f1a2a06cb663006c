/*
 * Lists six canned SMS auto-reply slots and opens the editor for the one tapped. Each time the
 * screen starts, onStart reloads every slot from the private "msgs" preferences, so text saved by
 * MsgPreEditActivity shows up on return. Slot N uses two keys: "msgN" for its text and "msgN_1" as
 * a flag that the user has saved it. Slots 1 to 4 fall back to built-in texts until that flag is
 * written, while slots 5 and 6 have no defaults. onClick records the tapped slot's text and keys
 * in fields, and goMsgPre hands them to the editor.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;

/**
 * 短信自动回复设置界面
 */
public class MsgSettingActivity extends Activity implements View.OnClickListener {
    private View msg1,msg2,msg3,msg4,msg5,msg6;
    private ImageView returnImageView;
    private TextView msg1_TextView,msg2_TextView,msg3_TextView,msg4_TextView,msg5_TextView,msg6_TextView;
    /**
     * Display texts for the six slots, filled in onStart; onStart runs before the views can be
     * tapped, so they are set when onClick reads them.
     */
    private String msg1_txt,msg2_txt,msg3_txt,msg4_txt,msg5_txt,msg6_txt;
    private String selectedMsgText;//选中的条目
    private String keyString;//存储选中条目文本
    private String keyString1;//是否改变过选中条目内容
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgfonfig);   
        ActivityControl.getInstance().addActivity(this);   
        msg1 = (View) findViewById(R.id.msg_1);
        msg2 = (View) findViewById(R.id.msg_2);
        msg3 = (View) findViewById(R.id.msg_3);
        msg4 = (View) findViewById(R.id.msg_4);
        msg5 = (View) findViewById(R.id.msg_5);
        msg6 = (View) findViewById(R.id.msg_6);
        msg1_TextView = (TextView) findViewById(R.id.msg1_txv);
        msg2_TextView = (TextView) findViewById(R.id.msg2_txv);
        msg3_TextView = (TextView) findViewById(R.id.msg3_txv);
        msg4_TextView = (TextView) findViewById(R.id.msg4_txv);
        msg5_TextView = (TextView) findViewById(R.id.msg5_txv);
        msg6_TextView = (TextView) findViewById(R.id.msg6_txv);
        returnImageView = (ImageView) findViewById(R.id.btn_return);
        returnImageView.setOnClickListener(this);
        msg1.setOnClickListener(this);
        msg2.setOnClickListener(this);
        msg3.setOnClickListener(this);
        msg4.setOnClickListener(this);
        msg5.setOnClickListener(this);
        msg6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_return:// 回退
            finish();
            break;
        case R.id.msg_1:// 默认短信
        	selectedMsgText = msg1_txt;
        	// These key pairs must match the ones onStart reads, or saved edits would never show
        	// for this slot.
        	keyString = "msg1";
        	keyString1 = "msg1_1";
        	goMsgPre();
            break;
        case R.id.msg_2:// 行车短信
        	selectedMsgText = msg2_txt;
        	keyString = "msg2";
        	keyString1 = "msg2_1";
            goMsgPre();
            break;
        case R.id.msg_3:// 会议短信
        	selectedMsgText = msg3_txt;
        	keyString = "msg3";
        	keyString1 = "msg3_1";
            goMsgPre();
            break;
        case R.id.msg_4:// 其他短信1
        	selectedMsgText = msg4_txt;
        	keyString = "msg4";
        	keyString1 = "msg4_1";
            goMsgPre();
            break;
        case R.id.msg_5:// 其他短信2
        	selectedMsgText = msg5_txt;
        	keyString = "msg5";
        	keyString1 = "msg5_1";
            goMsgPre();
            break;
        case R.id.msg_6:// 其他短信3
        	selectedMsgText = msg6_txt;
        	keyString = "msg6";
        	keyString1 = "msg6_1";
            goMsgPre();
            break;
        default:
            break;
        }
    }
    /**
     * 进入短信编辑界面
     */
    private void goMsgPre(){
    	// The editor receives the current text to prefill, plus the text key and the flag key it
    	// writes on confirm.
    	Intent intent = new Intent(this, MsgPreEditActivity.class);
		 intent.putExtra("msg", selectedMsgText);
		 intent.putExtra("key", keyString);
		 intent.putExtra("key1", keyString1);
		 startActivity(intent);
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	//默认短信
    	preferences = getSharedPreferences("msgs", MODE_PRIVATE);
    	// Without the flag entry, getString returns the supplied empty default and the built-in
    	// text is used; once the editor has written "change", the saved text wins even if it is
    	// empty.
    	if (preferences.getString("msg1_1", "") == "") {
    		msg1_txt = "您好，我正在开会，稍候回您电话。";
			}
    	else {
    		msg1_txt = preferences.getString("msg1", "");
		}
    	//行车短信
    	if (preferences.getString("msg2_1", "") == "") {
    		msg2_txt = "我正在路上";
			}
    	else {
    		msg2_txt = preferences.getString("msg2", "");
		}
    	//会议短信
    	if (preferences.getString("msg3_1", "") == "") {
    		msg3_txt = "您好，我正在开会，稍候回您电话。";
			}
    	else {
    		msg3_txt = preferences.getString("msg3", "");
		}
    	//其他短信1
    	if (preferences.getString("msg4_1", "") == "") {
    		msg4_txt = "有急事，请尽快与我联系。谢谢！";
			}
    	else {
    		msg4_txt = preferences.getString("msg4", "");
		}
    	//其他短信2
    	msg5_txt = preferences.getString("msg5", "");
    	//其他短信3
    	msg6_txt = preferences.getString("msg6", "");
    	//条目显示文本设置
    	msg1_TextView.setText(msg1_txt);
    	// Saved or default text is drawn in light gray; the check below overrides both the text
    	// and the color for an empty slot.
    	msg1_TextView.setTextColor(Color.rgb(190, 190, 190));//显示文本statw
    	if (TextUtils.isEmpty(msg1_txt)) {
    		// Example: slot 5 never edited yields "", so the row shows the placeholder prompt in
    		// the darker gray 102,102,102.
    		msg1_TextView.setText("点击设置");
        	msg1_TextView.setTextColor(Color.rgb(102, 102, 102));//显示文本end
		}
    	msg2_TextView.setText(msg2_txt);
    	msg2_TextView.setTextColor(Color.rgb(190, 190, 190));//显示文本statw
    	if (TextUtils.isEmpty(msg2_txt)) {
    		msg2_TextView.setText("点击设置");
        	msg2_TextView.setTextColor(Color.rgb(102, 102, 102));//显示文本end
		}
    	msg3_TextView.setText(msg3_txt);
    	msg3_TextView.setTextColor(Color.rgb(190, 190, 190));//显示文本statw
    	if (TextUtils.isEmpty(msg3_txt)) {
    		msg3_TextView.setText("点击设置");
        	msg3_TextView.setTextColor(Color.rgb(102, 102, 102));//显示文本end
		}
    	msg4_TextView.setText(msg4_txt);
    	msg4_TextView.setTextColor(Color.rgb(190, 190, 190));//显示文本statw
    	if (TextUtils.isEmpty(msg4_txt)) {
    		msg4_TextView.setText("点击设置");
        	msg4_TextView.setTextColor(Color.rgb(102, 102, 102));//显示文本end
		}
    	msg5_TextView.setText(msg5_txt);
    	msg5_TextView.setTextColor(Color.rgb(190, 190, 190));//显示文本statw
    	if (TextUtils.isEmpty(msg5_txt)) {
    		msg5_TextView.setText("点击设置");
        	msg5_TextView.setTextColor(Color.rgb(102, 102, 102));//显示文本end
		}
    	msg6_TextView.setText(msg6_txt);
    	msg6_TextView.setTextColor(Color.rgb(190, 190, 190));//显示文本statw
    	if (TextUtils.isEmpty(msg6_txt)) {
    		msg6_TextView.setText("点击设置");
        	msg6_TextView.setTextColor(Color.rgb(102, 102, 102));//显示文本end
		}
    }
}
