package com.neusoft.ssp.assistant.qbox;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.acitvity.CJBGLActivity;
import com.neusoft.ssp.assistant.qbox.acitvity.APPSearchActivity;
import com.neusoft.ssp.assistant.qbox.acitvity.AppDetailActivity;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.DownLoadManager;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.car.VehicleServer;
import standin.chat.ChatServer;
import standin.qbox.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app store of a bound car: the order link of its page opens the app's order page; its download button fetches the car app, which the car-package manager then lists and deletes; a newer version on offer is fetched by \"update all\"; a tapped hot word of the search is kept and searched; the help entry opens the help screen; without a bound car (and only then) the store offers to scan one; a page offers cancel only while it loads, and no reload once loaded. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {
    private ChatServer chat;
    private final StoreServer store = new StoreServer();
    /** The car page's server, on port 80 beside the store's, as in a run where the user opens both. */
    private final VehicleServer car = new VehicleServer();

    @Before
    public void setUp() throws Exception {
        // The download manager is one object for the process: each test starts with none known.
        com.neusoft.ssp.assistant.util.DownLoadManager.getInstance().getAppBeanMap().clear();
        chat = new ChatServer().start(9990);
        JsonObject u = chat.state.userOfPhone("13800000061");
        chat.state.signIn(u);
        UserInfo user = new UserInfo();
        user.userId = u.get("userId").getAsInt();
        user.token = u.get("token").getAsString();
        user.phoneNumber = "13800000061";
        user.carType = "{\"carType\":\"QD01\",\"types\":[\"QD01\"]}";
        UserUtils.getInstance().setUserInfo(user);
        StoreServer.App app = new StoreServer.App();
        app.id = "101";
        app.name = "导航助手";
        app.carPackage = "car app".getBytes(StandardCharsets.UTF_8);
        store.apps.add(app);
        store.start();
        car.start();
    }

    @After
    public void tearDown() {
        car.stop();
        store.stop();
        chat.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (Poll p = new Poll(); p.more() && !done.call(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    private org.robolectric.android.controller.ActivityController<MainActivity> mainScreen;

    private MainActivity openStoreTab() throws Exception {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.btn_ok).performClick();
        Thread.sleep(150);
        main.findViewById(R.id.qd_act_main_car_bt).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** The store page shown, fetched as the web view would, and its bridge. */
    private ShadowWebView openStore() throws Exception {
        MainActivity main = openStoreTab();
        WebView wv = find(main.getSupportFragmentManager().findFragmentByTag(QboxFragment.class.getName()).getView());
        return shadowOf(wv);
    }

    private static boolean click(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static java.util.List<WebView> webViews(View v, java.util.List<WebView> out) {
        if (v instanceof WebView) {
            out.add((WebView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            webViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String call(String html, String method) {
        Matcher m = Pattern.compile("wx\\." + method + "\\('([^']*)'\\)").matcher(html);
        assertTrue(m.find());
        return m.group(1).replace("&quot;", "\"");
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void storePageOpensOrderPagesAndDownloadsCarAppsThatTheCarPackageManagerLists() throws Exception {
        ShadowWebView page = openStore();
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("/QDrivePhone/Android/Recommend.do?factory=NEU&type=QD01"));
        QboxBaseWebFrag wx = (QboxBaseWebFrag) page.getJavascriptInterface("wx");
        String html = fetch(page.getLastLoadedUrl());
        // A bound car's store offers no scan; its page offers cancel while it loads, and neither cancel nor reload once loaded.
        View recommend = wx.getView();
        assertFalse(mainScreen.get().findViewById(R.id.qd_frag_qbox_sysbt).isShown());
        assertTrue(recommend.findViewById(R.id.qd_dialog_loading_cancel).isShown());
        wx.loadOK();
        assertFalse(recommend.findViewById(R.id.qd_dialog_loading_cancel).isShown());
        assertFalse(recommend.findViewById(R.id.qd_reloadbt).isShown());

        wx.callOrderPage(call(html, "callOrderPage"));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), next.getComponent().getClassName());
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, next).setup().get();
        String url = shadowOf(find(detail.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("/QDrivePhone/Android/appDetail.do?appId=101&factory=NEU&type=QD01"));

        wx.clickBtn(call(html, "clickBtn"));
        waitFor(() -> DaoUtil.queryByAppId(101L) != null && "4".equals(DaoUtil.queryByAppId(101L).getState()));
        assertEquals("4", DaoUtil.queryByAppId(101L).getState());
        assertTrue(store.requests.contains("/QDrivePhone/pkg/101?"));
        // The page hears the app's state: {\'app_id\':\'101\',\'state\':\'4\',...}
        waitFor(() -> page.getLastLoadedUrl().contains("state\\':\\'4\\'"));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("javascript:changeBtnState('{\\'app_id\\':\\'101\\',\\'state\\':\\'4\\'"));

        CJBGLActivity manager = Robolectric.buildActivity(CJBGLActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.qd_act_cjbgl_lv);
        assertEquals(1, list.getCount());
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Thread.sleep(150);
        manager.findViewById(R.id.qd_act_cjbgl_qcbt).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manager.getString(R.string.queding)));
        assertEquals(0, list.getCount());
        APPDaoBean left = DaoUtil.queryByAppId(101L);
        assertTrue(left == null || !"4".equals(left.getState()));
    }

    @Test
    public void tappedHotWordIsKeptAndSearched() throws Exception {
        store.hotWords.add("导航");
        APPSearchActivity search = Robolectric.buildActivity(APPSearchActivity.class).setup().get();
        View screen = search.getWindow().getDecorView();
        assertFalse(search.findViewById(R.id.qd_reloadbt).isShown());
        waitFor(() -> click(screen, "导航"));
        ShadowLooper.idleMainLooper();
        String url = shadowOf(find(screen)).getLastLoadedUrl();
        assertTrue(url, url.contains("/QDrivePhone/Android/searchApp.do?appName=%E5%AF%BC%E8%88%AA&type=QD01&factory=NEU"));
        assertTrue(fetch(url).contains("导航助手"));
        assertEquals("导航", DaoUtil.queryAllHis().get(0).getSearchword());
    }

    @Test
    public void hotWordsOfACarWhoseFactoryHasASpacedChineseNameAskForThatFactory() throws Exception {
        android.database.sqlite.SQLiteDatabase db = org.robolectric.util.ReflectionHelpers.callInstanceMethod(
                com.neusoft.ssp.assistant.MApplication.getInstance().getQD_DBUtil(), "openDatabase");
        db.execSQL("insert into linkmanager (factory, type, scankey, name, linkandroidver) values ('一汽 解放', 'J6', 'J6', 'J6', '1.0')");
        db.close();
        UserUtils.getInstance().getUserInfo().carType = "{\"types\":[\"J6\"]}";
        Robolectric.buildActivity(APPSearchActivity.class).setup();
        waitFor(() -> store.requests.toString().contains("getHotSearch.do"));
        String asked = java.net.URLDecoder.decode(store.requests.toString(), "UTF-8");
        assertTrue(asked, asked.contains("factory=一汽 解放") && asked.contains("type=J6"));
    }

    @Test
    public void retryAfterTheBoxIsClearedSearchesTheLastWord() throws Exception {
        APPSearchActivity search = Robolectric.buildActivity(APPSearchActivity.class).setup().get();
        android.widget.TextView box = (android.widget.TextView) search.findViewById(R.id.edit_search);
        // Typed, then deleted key by key: both edit the box's one buffer.
        box.getEditableText().append("导航");
        box.getEditableText().clear();
        search.findViewById(R.id.qd_reloadbt).performClick();
        String url = shadowOf(find(search.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.contains("/QDrivePhone/Android/searchApp.do?appName=%E5%AF%BC%E8%88%AA&"));
    }

    @Test
    public void aFailedImageLeavesTheStorePageShownAndAFailedPageOffersReload() throws Exception {
        ShadowWebView page = openStore();
        QboxBaseWebFrag wx = (QboxBaseWebFrag) page.getJavascriptInterface("wx");
        wx.loadOK();
        View reload = wx.getView().findViewById(R.id.qd_reloadbt);
        page.getWebViewClient().onReceivedError(find(wx.getView()), request(false), ERROR);
        assertFalse(reload.isShown());
        page.getWebViewClient().onReceivedError(find(wx.getView()), request(true), ERROR);
        assertTrue(reload.isShown());
    }

    private static final android.webkit.WebResourceError ERROR = new android.webkit.WebResourceError() {
        public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
        public CharSequence getDescription() { return "connection refused"; }
    };

    private static android.webkit.WebResourceRequest request(final boolean mainFrame) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("http://127.0.0.1/icon.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<String, String>(); }
        };
    }

    @Test
    public void detailScreenOpenedWithoutAnAppOpens() throws Exception {
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class).setup().get();
        assertFalse(detail.isFinishing());
    }

    /** A downloaded phone app goes to the installer from the app's own storage, not from the shared card. */
    @Test
    public void aDownloadedPhoneAppIsInstalledFromTheAppsOwnStorage() throws Exception {
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class).setup().get();
        APPDaoBean bean = new APPDaoBean();
        bean.setApp_id(101L);
        bean.setCar_factory("NEU");
        bean.setCar_type("QD01");
        bean.setPhone_doc_name("phone.apk");
        File apk = new File(DownLoadManager.generatePath(bean, DownLoadManager.STATE_OK_LOADING) + "phone.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "phone app".getBytes(StandardCharsets.UTF_8));
        MAppUtil.installApk(detail, bean);
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.neusoft.ssp.assistant.fileprovider", install.getData().getAuthority());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "QdriveCache/temp").exists());
    }

    /** A car app met for the first time keeps the car package name its record names, so it is found by that name. */
    @Test
    public void newCarAppIsFoundByItsCarPackageName() throws Exception {
        APPDaoBean bean = new APPDaoBean();
        bean.setApp_id(104L);
        bean.setCar_package_name("com.example.car.navi");
        DaoUtil.saveAPPDaoBean(DaoUtil.comBineAPPDaoBean(DaoUtil.queryByAppId(104L), bean));
        APPDaoBean found = DaoUtil.queryByCarPackageName("com.example.car.navi");
        assertEquals(Long.valueOf(104), found == null ? null : found.getApp_id());
    }

    /** An app is upgradable when the store's phone and car versions are newer than the installed ones. */
    @Test
    public void appsWithNewerVersionsOnOfferAreTheUpgradableOnes() throws Exception {
        for (long id = 102; id <= 103; id++) {
            APPDaoBean bean = new APPDaoBean();
            bean.setApp_id(id);
            bean.setPhone_version("1.0");
            bean.setCar_version("1.0");
            bean.setPhone_service_version(id == 102 ? "1.1" : "1.0");
            bean.setCar_service_version(id == 102 ? "1.1" : "1.0");
            DaoUtil.saveAPPDaoBean(bean);
        }
        java.util.List<APPDaoBean> upgradable = DaoUtil.queryAllUpdate();
        assertEquals(1, upgradable.size());
        assertEquals(Long.valueOf(102), upgradable.get(0).getApp_id());
    }

    @Test
    public void installedCarAppIsUpdatedToTheNewVersionOnOffer() throws Exception {
        // Installed earlier at 1.0; the store now offers 1.1.
        APPDaoBean installed = new APPDaoBean();
        installed.setApp_id(101L);
        installed.setState("4");
        installed.setCar_type("QD01");
        installed.setCar_factory("NEU");
        installed.setCar_version("1.0");
        installed.setCar_service_version("0");
        installed.setCar_app_name("导航助手");
        DaoUtil.saveAPPDaoBean(installed);
        store.apps.get(0).version = "1.1";
        store.apps.get(0).carPackage = "car app 1.1".getBytes(StandardCharsets.UTF_8);

        openStore();
        waitFor(() -> "1".equals(DaoUtil.queryByAppId(101L).getState()));
        assertEquals("1.1", DaoUtil.queryByAppId(101L).getCar_service_version());
        // Back on the screen, the update page lists it; "update all" fetches it.
        mainScreen.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WebView page = null;
        for (WebView w : webViews(mainScreen.get().getWindow().getDecorView(), new java.util.ArrayList<WebView>())) {
            String url = shadowOf(w).getLastLoadedUrl();
            page = url != null && url.contains("/QDrivePhone/Android/upDate.do?appList=[101]&factory=NEU&type=QD01") ? w : page;
        }
        // The page loads, as the web view reports it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View updates = mainScreen.get().findViewById(R.id.qd_frag_webview_qbgx);
        assertTrue(updates.isEnabled());
        assertFalse(((View) updates.getParent()).findViewById(R.id.qd_reloadbt).isShown());
        updates.performClick();
        waitFor(() -> "4".equals(DaoUtil.queryByAppId(101L).getState()));
        assertEquals("1.1", DaoUtil.queryByAppId(101L).getCar_version());
        assertTrue(store.requests.contains("/QDrivePhone/pkg/101?"));
    }

    @Test
    public void helpEntryOpensTheHelpScreen() throws Exception {
        openStore();
        MainActivity main = mainScreen.get();
        // The title bar's help entry opens the help screen.
        assertTrue(click(main.getWindow().getDecorView(), main.getString(R.string.bangzhu)));
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(com.neusoft.ssp.assistant.car.activity.CarHelpActivity.class.getName(), help.getComponent().getClassName());
        android.app.Activity helpScreen = Robolectric.buildActivity(com.neusoft.ssp.assistant.car.activity.CarHelpActivity.class, help).setup().get();
        assertEquals("帮助", ((com.neusoft.ssp.assistant.widget.ViewTitleBar) helpScreen.findViewById(R.id.titlebar_car)).getCenterTv());
    }

    @Test
    public void withoutABoundCarTheStoreOffersToScanOne() throws Exception {
        UserUtils.getInstance().getUserInfo().carType = "";
        MainActivity main = openStoreTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.qd_frag_qbox_emptyly).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.qd_frag_qbox_title).getVisibility());
        main.findViewById(R.id.qd_frag_qbox_sysbt).performClick();
        assertEquals(com.neusoft.ssp.assistant.mine.acitvity.captureactivity.CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
