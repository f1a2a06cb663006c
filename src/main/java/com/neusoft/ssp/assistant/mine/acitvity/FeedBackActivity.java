package com.neusoft.ssp.assistant.mine.acitvity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.RequestUtil;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: the user's text goes to MUrls.URL_FEED_BACK with the user id and phone number.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText contentEt;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_feedback);
        ((ViewTitleBar) findViewById(R.id.qd_act_feedback_title)).setLeftBackBtn(null)
                .setCenterTv(getString(R.string.yijianfankui));
        contentEt = (EditText) findViewById(R.id.qd_act_feedback_et);
        findViewById(R.id.qd_act_feedback_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(FeedBackActivity.this, contentEt.getText().toString(), new Runnable() {
                    @Override
                    public void run() {
                        finishByAnim();
                    }
                });
            }
        });
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        //横屏时关闭这个页面
        finish();
    }

    /** Sends the feedback; onSent runs after the server took it. */
    public static void send(final Activity activity, String content, final Runnable onSent) {
        if (TextUtils.isEmpty(content.trim())) {
            Toast.makeText(activity, R.string.qingshurufankui, Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo user = UserUtils.getInstance().getUserInfo();
        if (user == null) {
            Toast.makeText(activity, R.string.qingxiandenglu, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(user.userId));
        params.put("mobileNo", user.phoneNumber);
        params.put("content", content);
        RequestUtil.getInstance().volleyFormPost(MUrls.URL_FEED_BACK, params, activity, new RequestUtil.MResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                Toast.makeText(activity, R.string.tijiaochenggong, Toast.LENGTH_SHORT).show();
                onSent.run();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, R.string.tijiaoshibai, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
