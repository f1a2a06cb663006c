/*
 * Shows one app's detail page in a QboxBaseWebFrag. The page URL is built from the intent's five
 * string extras (app_id, factory, type, doPost, userId). Before the page is built, the app's
 * stored record is put into DownLoadManager's map if the map does not hold it yet. The fragment's
 * initData runs on every resume. In landscape the activity finishes at once.
 */
package com.neusoft.ssp.assistant.qbox.acitvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.qbox.QboxBaseWebFrag;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

public class AppDetailActivity extends BaseActivity {
  private RelativeLayout ly;
  private ViewTitleBar titleBar;
  private nativeBean nativeData;
  private QboxBaseWebFrag qboxFrag;
  private Handler handler;

  @Override
  protected void portOnCreate(Bundle savedInstanceState) {
    // Must run before initWeb, which reads nativeData to build the URL.
    getIntentData();
    setContentView(R.layout.qd_act_appdetail);
    ly = (RelativeLayout) findViewById(R.id.qd_act_appdetail_ly);
    titleBar = (ViewTitleBar) findViewById(R.id.qd_act_appdetail_titlebar);
    initWeb();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // qboxFrag exists only after portOnCreate; the landscape path finishes without creating it.
    qboxFrag.initData();
  }

  private void initWeb() {

    titleBar.setCenterTv(getString(R.string.yingyongxiangqing)).setLeftBackBtn(null);
    ly.removeAllViews();
    qboxFrag = new QboxBaseWebFrag();
    if (nativeData != null) {
      // Without extras, cUrl keeps the fragment's own value.
      qboxFrag.cUrl = nativeData.toString();
    }
    FragmentManager frag = getSupportFragmentManager();
    FragmentTransaction t = frag.beginTransaction();
    t.add(R.id.qd_act_appdetail_ly, qboxFrag, "qboxfrag");
    t.commitAllowingStateLoss();

  }

  @Override
  protected void landOnCreate(Bundle savedInstanceState) {
    finish();
  }

  public void getIntentData() {
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    if (extras != null) {
      nativeData = new nativeBean(extras.getString("app_id", ""), extras.getString("factory", ""),
          extras.getString("type", ""), extras.getString("doPost", ""),
          extras.getString("userId", ""));
    }
    // Returns early when there were no extras or app_id is empty. When it passes, app_id must
    // parse as a long.
    if (nativeData == null || extras.getString("app_id", "").isEmpty()) {
      return;
    }
    // An app the download manager already tracks keeps its current bean and is not replaced from
    // storage.
    if (DownLoadManager.getInstance().getAppBeanMap().containsKey(Long.valueOf(nativeData.app_id))) {
      return;
    }
    APPDaoBean b = DaoUtil.queryByAppId(Long.valueOf(nativeData.app_id));
    if (b != null) {
      DownLoadManager.getInstance().getAppBeanMap().put(b.getApp_id(), b);
    }
  }
}
