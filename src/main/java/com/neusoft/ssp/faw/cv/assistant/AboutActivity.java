/*
 * Shows the app's version name on an about screen, with two hidden multi-tap gestures behind it.
 * Five quick taps on the version label flip HCLink.integratorServer between 1 and 2 and save the
 * result in MConstants.aCache. Five quick presses on the developer label post a message to a
 * handler, which opens a popup for picking HCLink.controlAndroidVersion from a fixed list and
 * saving it to the same cache. Both gestures use the same timestamp-window check, each with its
 * own array. onCreate must run initView, initAndroidList and initHandler before the listeners can
 * fire, because the listeners use the views, the list and the handler that these set up.
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.hclink.aoa.HCLink;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends Activity
{

    private ImageView returnImageView;

    private TextView versionNameTextView;
    private TextView nowcontrolandridver;
    private long lastClickTime = 0;
    private long curClickTime = 0;

    /**
     * COUNTS is how many taps make a gesture, and DURATION is the window in milliseconds they must
     * fit into. Each array keeps the uptime of the last COUNTS taps, oldest first.
     */
    static final int COUNTS = 5;
    static final long DURATION = 1000;
    long[] mHits = new long[COUNTS];
    long[] mHitsVersion = new long[COUNTS];

    private static long ClickDiv = 300; //本次点击和上次点击的间隔
    private static int clickCount = 0; //点击次数

    private View txt_about_developer;
    private View txt_about_version;

    /**
     * Written by the spinner's selection listener and read by the popup's set button; it stays
     * empty until the spinner reports a selection.
     */
    private String selectedVersion = "";
    /**
     * Spinner choices built by initAndroidList; the popup adapter reads this list, so it must be
     * filled before the first popup opens.
     */
    private List<String> turtleList = null;
    /**
     * Created in onCreate on the main thread, so messages posted from the touch listener are
     * handled there and may build views.
     */
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActivityControl.getInstance().addActivity(this);
        initView();
        initAndroidList();
        initHandler();

        // txt_about_version is the same view as versionNameTextView, so taps on the shown version
        // count toward the server toggle.
        txt_about_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                continuousClick(COUNTS, DURATION);
            }
        });

        txt_about_developer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the press adds a timestamp, so one tap with its move and up events counts
                // once; returning false leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    continuousVersionClick(COUNTS, DURATION);
                }
                return false;
            }
        });
    }

    private void initHandler()
    {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                // Only this code, the one sent by continuousVersionClick, opens the popup; other
                // messages are ignored.
                if (msg.what == 0x00044401)
                {
                    final View popupWindowView = LayoutInflater.from(AboutActivity.this)
                                                               .inflate(R.layout.popupwindowandroidver,
                                                                        null,
                                                                        false);
                    // The last argument makes the popup focusable; a background drawable is set so
                    // that touches outside its content can dismiss it.
                    PopupWindow popupWindow = new PopupWindow(popupWindowView,
                                                              ViewGroup.LayoutParams.MATCH_PARENT,
                                                              ViewGroup.LayoutParams.MATCH_PARENT,
                                                              true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);
                    nowcontrolandridver = (TextView) popupWindowView.findViewById(R.id.nowcontrolandridver);
                    Button btnSet = (Button) popupWindowView.findViewById(R.id.btn_set);
                    // 通过布局文件获取Spinner
                    Spinner spinner = (Spinner) popupWindowView.findViewById(R.id.spinner);
                    // Loads the saved version from the cache into HCLink so the label shows the
                    // stored value; with no cache it falls back to 28, the first list entry.
                    if (MConstants.aCache != null)
                    {
                        HCLink.controlAndroidVersion = Integer.parseInt(MConstants.aCache.getAsString("ControlAndroidVersion"));
                    }
                    else
                    {
                        HCLink.controlAndroidVersion = 28;
                    }

                    nowcontrolandridver.setText(String.valueOf(HCLink.controlAndroidVersion));
                    btnSet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // Saves the spinner choice to both the cache and HCLink; with no cache
                            // the value resets to 28 and a failure toast is shown. The label is
                            // refreshed in either case.
                            if (MConstants.aCache != null)
                            {
                                MConstants.aCache.put("ControlAndroidVersion", selectedVersion);
                                HCLink.controlAndroidVersion = Integer.parseInt(selectedVersion);
                                Toast.makeText(AboutActivity.this, "设置控制版本成功！", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                HCLink.controlAndroidVersion = 28;
                                Toast.makeText(AboutActivity.this, "设置控制版本失败！", Toast.LENGTH_SHORT).show();
                            }
                            nowcontrolandridver.setText(String.valueOf(HCLink.controlAndroidVersion));
                        }
                    });
                    // 将可选内容与ArrayAdapter连接起来
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(AboutActivity.this,
                                                                            android.R.layout.simple_spinner_item,
                                                                            turtleList);
                    // 设置下拉列表的风格
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // 将adapter 添加到spinner中
                    spinner.setAdapter(adapter);

                    // 添加事件Spinner事件监听
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        // The spinner also reports the item it shows at first, so selectedVersion
                        // normally becomes "28" as soon as the popup lays out.
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView,
                                                   View view,
                                                   int i,
                                                   long l)
                        {
                            ArrayAdapter<String> adapter = (ArrayAdapter<String>) adapterView.getAdapter();
                            selectedVersion = adapter.getItem(i);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView)
                        {
                            Toast.makeText(AboutActivity.this, "spinner onNothingSelected ", Toast.LENGTH_SHORT)
                                 .show();
                        }
                    });

                    // Anchors the popup below the developer label.
                    popupWindow.showAsDropDown(txt_about_developer);
                }

                return false;
            }
        });
    }

    private void initView()
    {
        returnImageView = (ImageView) findViewById(R.id.btn_return_cofig);
        versionNameTextView = (TextView) findViewById(R.id.version_name);
        txt_about_version = findViewById(R.id.version_name);
        txt_about_developer = findViewById(R.id.txt_about_developer);

        // Reads this package's versionName and, in test builds (Constants.TEST), adds a "T"
        // suffix. If the lookup fails, the label keeps its layout text.
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try
        {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packInfo.versionName;
            if (Constants.TEST)
            {
                versionNameTextView.setText(version + "T");
            }
            else
            {
                versionNameTextView.setText("" + version);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // The return button simply closes this screen.
        returnImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                AboutActivity.this.finish();
            }
        });
    }

    private void initAndroidList()
    {
        // Choices run from "28" down to "21"; the first entry is the one the spinner shows
        // initially.
        turtleList = new ArrayList<String>();
        turtleList.add("28");
        turtleList.add("27");
        turtleList.add("26");
        turtleList.add("25");
        turtleList.add("24");
        turtleList.add("23");
        turtleList.add("22");
        turtleList.add("21");
    }

    // 连续点击
    private void continuousClick(int count, long time)
    {
        // Shifts the timestamps one slot left, dropping the oldest, and stores now in the last
        // slot. The gesture fires when the oldest of the last five taps is within DURATION of now:
        // for taps at 10000, 10200, 10400, 10600 and 10800 ms, 10000 >= 10800 - 1000 holds.
        // Unfilled slots hold 0, which fails the test once uptime exceeds DURATION.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION))
        {
            // A fresh array clears the history, so a sixth tap does not fire again and five new
            // taps are needed.
            mHits = new long[COUNTS];
            if (MConstants.aCache != null)
            {
                HCLink.integratorServer = Integer.parseInt(MConstants.aCache.getAsString("IntegratorServer"));
                MConstants.aCache.put("test", "test");
                // Toggles 1 to 2 and 2 to 1, saving the new value as a string; any other stored
                // value is left unchanged, with no toast.
                switch (HCLink.integratorServer)
                {
                    case 1:
                        HCLink.integratorServer = 2;
                        MConstants.aCache.put("IntegratorServer", String.valueOf(HCLink.integratorServer));
                        Toast.makeText(this,
                                       "设置成功：IntergratorServer=" + HCLink.integratorServer + "  当前使用的是HID",
                                       Toast.LENGTH_LONG)
                             .show();
                        break;
                    case 2:
                        HCLink.integratorServer = 1;
                        MConstants.aCache.put("IntegratorServer", String.valueOf(HCLink.integratorServer));
                        Toast.makeText(this,
                                       "设置成功：IntergratorServer=" + HCLink.integratorServer + "  当前使用的是ooomserver",
                                       Toast.LENGTH_LONG)
                             .show();
                        break;
                    default:
                        break;
                }
            }
            else
            {
                // With no cache nothing changes; the toast shows the current in-memory value.
                Toast.makeText(this,
                               "ACache初始化失败 HCLink.integratorServer：" + HCLink.integratorServer,
                               Toast.LENGTH_LONG)
                     .show();
            }
        }
    }

    // 连续点击
    private void continuousVersionClick(int count, long time)
    {
        // Same five-taps-within-DURATION window as continuousClick, kept in its own array so taps
        // on the two labels never count toward each other.
        System.arraycopy(mHitsVersion, 1, mHitsVersion, 0, mHitsVersion.length - 1);
        mHitsVersion[mHitsVersion.length - 1] = SystemClock.uptimeMillis();
        if (mHitsVersion[0] >= (SystemClock.uptimeMillis() - DURATION))
        {
            mHitsVersion = new long[COUNTS];
            // Posts the shared message code; the handler callback then builds and shows the popup.
            Message message = new Message();
            message.what = 0x00044401;
            handler.sendMessage(message);
        }
    }

}
