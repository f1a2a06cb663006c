/*
 * Shows the signed-in user's profile summary (avatar, nickname, masked phone number and bound car
 * type) and sends each row tap to another screen, a broadcast or a logout dialog. portOnCreate
 * looks up all views. initView then fills the texts from UserUtils and UtilCarType and sets this
 * activity as the single click listener. onResume runs initView again, so the summary reflects
 * changes made on screens opened from here. onClick dispatches on view id. A null user replaces
 * every text with a placeholder string and leaves the avatar as it was.
 */
package com.neusoft.ssp.assistant.mine;

import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.bean.CarTypeBean;
import com.neusoft.ssp.assistant.mine.acitvity.CJBGLActivity;
import com.neusoft.ssp.assistant.mine.acitvity.FeedBackActivity;
import com.neusoft.ssp.assistant.mine.acitvity.GRZLActivity;
import com.neusoft.ssp.assistant.mine.acitvity.GYActivity;
import com.neusoft.ssp.assistant.mine.acitvity.QHCXActivity;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.CaptureActivity;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.GsonUtils;
import com.neusoft.ssp.assistant.util.PicassoUtil;
import com.neusoft.ssp.assistant.util.StringUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.UtilCarType;
import com.neusoft.ssp.assistant.widget.CircleImageView;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.squareup.picasso.Picasso;

/**
 * 我的首页
 *
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    private View skipLandModeBt;
    /**
     * These rows are plain Views because only their click events are used; each one is wired to
     * onClick in initView.
     */
    private View gyBt, qhcxBt, fkbt, tcbt, grzlBt, zwktBt, cjbglBt;
    private TextView nameTv, phoneTv, carTv;
    private CircleImageView headIv;
    private ViewTitleBar titleBar;

    /**
     * Kept as a field because the dialog's own button listeners are created before the dialog is
     * assigned, and they read this field only when a button is clicked.
     */
    private MyDialog myDialog;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_mine);
        headIv = (CircleImageView) findViewById(R.id.qd_act_mine_head_iv);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_mine_titlebar);
        skipLandModeBt = findViewById(R.id.qd_act_mine_landmodebt);
        gyBt = findViewById(R.id.qd_act_mine_gybt);
        qhcxBt = findViewById(R.id.qd_act_mine_qhcxbt);
        fkbt = findViewById(R.id.qd_act_mine_fkbt);
        tcbt = findViewById(R.id.qd_act_mine_tcbt);
        grzlBt = findViewById(R.id.qd_act_mine_grzl_bt);
        nameTv = (TextView) findViewById(R.id.qd_act_mine_name_tv);
        phoneTv = (TextView) findViewById(R.id.qd_act_mine_phone_tv);
        carTv = (TextView) findViewById(R.id.qd_act_mine_carname_tv);
        cjbglBt = findViewById(R.id.qd_act_mine_cjbglbt);
        zwktBt = findViewById(R.id.qd_act_mine_zwktbt);
        initView();
    }

    /**
     * Called from portOnCreate and from every onResume; setting the texts and the same listener
     * again only refreshes what is shown.
     */
    private void initView() {

        UserInfo userInfo = UserUtils.getInstance().getUserInfo();
        // The car text is set first from the current car type, but the no-user branch below
        // overwrites it with the unbound placeholder, so a car name never shows without a user.
        if (UtilCarType.getCurrentCarType() == null) {
            carTv.setText(getString(R.string.weibangdingchexing));
        } else {
            carTv.setText(UtilCarType.getCurrentCarType().getName());
        }
        if (userInfo == null) {
            nameTv.setText(getString(R.string.dengluzhuce));
            phoneTv.setText(getString(R.string.weibangdingdianhua));
            carTv.setText(getString(R.string.weibangdingchexing));
        } else {
            // An empty icon URL shows the bundled default image directly. Otherwise Picasso loads
            // the URL, showing the default while loading and on error, shaped by PicassoUtil's
            // transformation for headIv.
            if (TextUtils.isEmpty(userInfo.userIcon)) {
                headIv.setImageResource(R.mipmap.mydeffalt);
            } else {
                Picasso.with(this)
                        .load(userInfo.userIcon)
                        .placeholder(R.mipmap.mydeffalt)
                        .error(R.mipmap.mydeffalt)
                        .transform(PicassoUtil.getTransformation(headIv))
                        .noFade()
                        .into(headIv);
            }
            nameTv.setText(userInfo.nickname);
            if (!TextUtils.isEmpty(userInfo.phoneNumber)) {
                String string = userInfo.phoneNumber;
                // Numbers longer than 8 characters have characters 4 to 7 replaced by four
                // asterisks, e.g. 12345678901 becomes 1234****901. Numbers of 8 characters or
                // fewer are shown in full.
                if (string.length() > 8) {
                    String substring = string.substring(0, 4) + "****" + string.substring(8, string.length());
                    phoneTv.setText(substring);
                } else {
                    phoneTv.setText(string);
                }

            } else {
                phoneTv.setText(getString(R.string.weibangdingdianhua));
            }
        }
        // Listeners are attached here rather than in portOnCreate, so each resume sets them again
        // on the same views.
        skipLandModeBt.setOnClickListener(this);
        gyBt.setOnClickListener(this);
        qhcxBt.setOnClickListener(this);
        fkbt.setOnClickListener(this);
        tcbt.setOnClickListener(this);
        grzlBt.setOnClickListener(this);
        zwktBt.setOnClickListener(this);
        cjbglBt.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the name, phone, avatar and car text whenever this screen comes back to the
        // foreground, for example after a screen opened from here closes.
        initView();
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        // landOnCreate finishes right away, so this screen is only built through portOnCreate.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qd_act_mine_landmodebt:
                // Stores landscape as the requested orientation in the shared MApplication field,
                // then announces it with a screen_change broadcast for whatever receiver handles
                // the switch; this activity does nothing else.
                MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                MineActivity.this.sendBroadcast(new Intent("screen_change"));
                break;
            case R.id.qd_act_mine_gybt:
                startActivityByAnim(new Intent(this, GYActivity.class));
                break;
            case R.id.qd_act_mine_qhcxbt:
                UserInfo currentUser = UserUtils.getInstance().getUserInfo();
                // The user's carType is JSON text parsed into a CarTypeBean. No user, a null parse
                // result or an empty car type opens CaptureActivity with request code 0 instead of
                // QHCXActivity.
                CarTypeBean carTypeBean = currentUser == null ? null : GsonUtils.fromJson(currentUser.carType, CarTypeBean.class);
                if (carTypeBean == null || StringUtils.isEmpty(carTypeBean.getCarType())) {
                    Intent loginIntent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(loginIntent, 0);
                } else {
                    startActivityByAnim(new Intent(this, QHCXActivity.class));
                }
                break;
            case R.id.qd_act_mine_fkbt:
                startActivityByAnim(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.qd_act_mine_tcbt:
                // A new dialog is built on every tap and replaces the field. Confirming clears the
                // stored user through MApplication, broadcasts on_log_out so other components can
                // react, and closes this screen.
                myDialog = new MyDialog.MyDialogBuilder(this)
                        .setContextText(getString(R.string.quedingtuichuzhanghao))
                        .setLeftButton(getString(R.string.quxiao), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                            }
                        })
                        .setrightButton(getString(R.string.queding), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MApplication.getInstance().removeUser();
                                showShortToast(getString(R.string.tuichudenglu));
                                Intent onLogoutIntent = new Intent("on_log_out");
                                sendBroadcast(onLogoutIntent);
                                finishByAnim();
                                myDialog.dismiss();
                            }
                        })
                        .create();
                myDialog.show();
                break;
            case R.id.qd_act_mine_grzl_bt:
                startActivityByAnim(new Intent(this, GRZLActivity.class));
                break;
            case R.id.qd_act_mine_cjbglbt:
                startActivityByAnim(new Intent(this, CJBGLActivity.class));
                break;
            case R.id.qd_act_mine_zwktbt:
                // This row only shows a notice toast and opens nothing.
                showShortToast(getString(R.string.cigongneng));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result from CaptureActivity is not read here; the view is refreshed by onResume when
        // this activity returns to the foreground.
        if (resultCode != RESULT_OK) {
            return;
        }
    }
}
