/*
 * Edits one profile text field chosen by the ACT_REQUEST_KEY extra, taking the title and starting
 * text from the same extras; only key 0 sends a value (the nickname). initView wires everything,
 * but only when the intent carries extras, so without extras there is no title, save action,
 * filter or watcher. Input is capped at 16 characters, Enter is swallowed, and a delete button is
 * visible only while the field has text. Saving rejects empty or whitespace-only text and sends
 * the value through the Netty client, updating the cached user info on success.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.UpdateIconBean;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputActivity extends BaseActivity {

    private ViewTitleBar titleBar;
    private EditText et;
    private View deleteBt;
    /**
     * -1 means no key was given; editinfo then returns without sending anything.
     */
    private int request_key = -1;
    private int inputSize = 16;
    private int currentSize = 0;
    private int MAX_INPUT = 16;
    /**
     * Matches the case 0 in editinfo that sends "nickname".
     */
    public static int EDIT_NICK_NAME = 0;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_input);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_input_title);
        et = (EditText) findViewById(R.id.qd_act_input_et);
        deleteBt = findViewById(R.id.qd_act_input_delete);
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                request_key = bundle.getInt(MConstants.IntentKey.ACT_REQUEST_KEY, -1);
                titleBar.setLeftBackBtn(null).setCenterTv(bundle.getString(MConstants.IntentKey.ACT_INPUT_TITLE_STR, "")).setRightTv(getString(R.string.baocun), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String value = et.getText().toString();

                        // The empty-value toast appears only for the nickname key; for other keys
                        // an empty save does nothing.
                        if (TextUtils.isEmpty(value)) {

                            if (request_key == EDIT_NICK_NAME) {
                                // 昵称 不能为空
                                showShortToast(getString(R.string.nichengbunei));
                            }


                        } else {
                            // matches() must cover the whole string, so "   " or "\n\n" is
                            // rejected, while " a " passes and is saved with its spaces.
                            Pattern p = Pattern.compile("\\s+|\t+|\r+|\n+");// 整串只含空格、回车、换行符或制表符
                            Matcher m = p.matcher(value);
                            boolean space = m.matches();
                            if (space) {
                                showShortToast(getString(R.string.nichengbunei));
                            } else {
                                editinfo(value);
                            }


                        }
                    }
                });
                deleteBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et.setText("");
                        deleteBt.setVisibility(View.INVISIBLE);
                    }
                });

                // Prefills the field from ACT_INPUT_HINT. The watcher and the length filter are
                // added afterwards, so this text is neither filtered nor seen by the watcher, and
                // the delete button's visibility is set by hand just below.
                et.setText(bundle.getString(MConstants.IntentKey.ACT_INPUT_HINT, ""));
                et.setSelection(et.getText().length());
                if (TextUtils.isEmpty(et.getText())) {
                    deleteBt.setVisibility(View.INVISIBLE);

                } else {
                    deleteBt.setVisibility(View.VISIBLE);
                }
                // LengthFilter caps the field at MAX_INPUT (16) UTF-16 chars for both typing and
                // pasting; the override adds nothing beyond the superclass.
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_INPUT) {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                }});


                et.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        // Only the ACTION_DOWN of Enter is consumed, which keeps newlines out of
                        // the value; returning false lets every other key through.
                        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                            return true;// 屏蔽回车键

                        } else {

                            return false;// 其他按键直接放行

                        }
                    }
                });


                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (TextUtils.isEmpty(s)) {
                            deleteBt.setVisibility(View.INVISIBLE);

                        } else {
                            deleteBt.setVisibility(View.VISIBLE);
                        }
                    }


                    @Override
                    public void afterTextChanged(Editable s) {
                        // Weighted length of the trimmed text: chars from ' ' to 'z' count 1 and
                        // all others count 2, against a budget of MAX_INPUT * 2 = 32. Example: 16
                        // CJK characters weigh 32 and are kept, as are 16 ASCII letters weighing
                        // 16.
                        String receiver = s.toString().trim();
                        int lenVar = 0;
                        int selectionEnd = Selection.getSelectionEnd(s);
                        for (int index = 0; index < receiver.length(); index++) {
                            char c = receiver.charAt(index);
                            if (c >= ' ' && c <= 'z') {
                                lenVar = lenVar + 1;
                            } else {
                                lenVar = lenVar + 2;
                            }
                            if (lenVar > MAX_INPUT * 2) {
                                // On overflow the text is cut to the trimmed prefix before the
                                // char that crossed the budget. This setText re-enters the
                                // watcher, but the shorter text is within budget, so the loop ends
                                // without a second cut.
                                String s_ = receiver.substring(0, index);
                                et.setText(s_);
                                Editable spannable_ = et.getText();
                                // The old cursor position may lie past the shortened text, so it
                                // is clamped to the new length.
                                if (selectionEnd > spannable_.length()) {
                                    //越界元素
                                    selectionEnd = spannable_.length();
                                }
                                Selection.setSelection(spannable_, selectionEnd);
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    private void editinfo(final String value) {
        Map<String, Object> map = new HashMap<>();
        // Key -1 stops here, key 0 puts the nickname in the map, and any other key continues with
        // an empty map.
        switch (request_key) {
            case -1:
                return;
            case 0:
                map.put("nickname", value);
                break;
            default:
                break;
        }
        showDialog();
        QDriveNettyClient.getInstance().editInfo(map, new NettyCallBack<UpdateIconBean>() {
            @Override
            public void onSuccess(UpdateIconBean baseBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // The cached nickname changes only after the server confirms, and it is
                        // persisted before the screen closes.
                        UserUtils.getInstance().getUserInfo().nickname = value;
                        UserUtils.getInstance().saveUserInfo();
                        finishByAnim();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errOutput) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("xxx","onFailure"+errOutput);
                        dismissDialog();
                        showShortToast(errOutput);
                    }
                });
            }
        });
    }
}
