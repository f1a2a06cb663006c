/*
 * Lets the user edit a personalized signature of up to 30 units, where a unit count is the UTF-8
 * byte length divided by three and rounded up. portOnCreate binds the views, then initView wires
 * the save button, the counter and the text watcher before filling the field from the cached user
 * info, so the prefilled text passes through the watcher. Each text change recomputes currentSize,
 * toggles the save button and redraws the counter. Saving sends the signature to the server and,
 * on success, writes it into the cached user info and closes the screen; landOnCreate closes the
 * screen at once.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.UpdateIconBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GXQMInputActivity extends BaseActivity {

    private ViewTitleBar titleBar;

    private EditText et;
    /**
     * Limit in counted units, not characters; the watcher shows how a unit is computed.
     */
    private int inputSize = 30;

    private int currentSize = 0;
    private TextView tv;

    private CharSequence oldstr = "";

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_gxqm_input);

        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_gxqm_input_title);
        et = (EditText) findViewById(R.id.qd_act_gxqm_input_et);
        tv = (TextView) findViewById(R.id.qd_act_gxqm_input_tv);
        initView();
    }

    private void initView() {

        titleBar.setLeftBackBtn(null).setCenterTv(getString(R.string.gexingqianming)).setRightTv(getString(R.string.baocun), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editinfo(et.getText().toString());
            }
        });
        // Save starts disabled; the watcher enables it once the field holds any text, including
        // the signature prefilled below.
        setRightBtnStatue(false);

        updateTv();
        // The listener is attached before setText, so the saved signature updates the counter and
        // enables save.
        et.addTextChangedListener(textWatcher);

        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.personalizedSignature)) {
                et.setText(userInfo.personalizedSignature);
                et.setSelection(et.getText().length());

            }
        }
    }


    private void updateTv() {
        // The counter turns red once the limit is reached, but editinfo rejects only counts
        // strictly above it, so exactly 30 still saves.
        if (currentSize >= inputSize) {
            tv.setTextColor(getResources().getColor(R.color.unConnectBaseRed1));
        } else {
            tv.setTextColor(getResources().getColor(R.color.unConnectedTextGray));
        }
        tv.setText("(" + currentSize + "/" + String.valueOf(inputSize) + ")");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            if (TextUtils.isEmpty(charSequence)) {
                currentSize = 0;
                setRightBtnStatue(false);
            } else {
                setRightBtnStatue(true);
            }

            try {
                // Example: "hello" is 5 bytes, and ceil(5 / 3.0) = 2; one character encoded in
                // three bytes counts as 1, so the limit of 30 allows up to 90 bytes. This
                // overwrites the zero set above, and an empty string also yields 0.
                currentSize = (int) Math.ceil((charSequence.toString().getBytes("UTF-8").length) / 3.0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            updateTv();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        finish();
    }

    private void editinfo(final String signature) {
        // Uses the count from the last text change; an empty field cannot reach here only because
        // save stays disabled while it is empty.
        if (currentSize > inputSize) {
            showShortToast(getString(R.string.chaochuxianzhi));
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("personalizedSignature", signature);
            showDialog();
            QDriveNettyClient.getInstance().editInfo(map, new NettyCallBack<UpdateIconBean>() {
                @Override
                public void onSuccess(UpdateIconBean baseBean) {
                    // The result is applied inside runOnUiThread, so the dialog and the cached
                    // profile are handled on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            // The cached signature changes only after the server accepts it, and
                            // it is persisted before the screen closes.
                            UserUtils.getInstance().getUserInfo().personalizedSignature = signature;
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
                            Log.e("xxx", "onFailure" + errOutput);
                            dismissDialog();
                            showShortToast(errOutput);
                        }
                    });
                }
            });
        }
    }

    private void setRightBtnStatue(boolean flag) {
        titleBar.setRightTvEnable(flag);
    }
}
