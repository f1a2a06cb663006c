/*
 * Shows version information and hides two tester controls behind rapid repeated taps. Five taps on
 * the logo within DURATION flip HCLink.integratorServer between 1 and 2 and store the choice in
 * MConstants.aCache. Five quick taps on the version row post message 279553 to handler, which
 * opens a popup with three controls: a spinner over turtleList (filled in onCreate), a button that
 * applies the chosen HCLink.controlAndroidVersion, and a switch that turns the log flags of
 * several libraries on or off. Both hidden controls store their values only when MConstants.aCache
 * exists. landOnCreate closes the activity.
 */
package com.neusoft.ssp.assistant.mine.acitvity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.hclink.aoa.HCLink;
import com.neusoft.hclink.aoa.HCLinkLog;
import com.neusoft.ssp.assis2.core.AssisLog;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseActivity;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;
import com.neusoft.ssp.qdrive.util.QD_LogUtil;
import com.neusoft.utils.SSPLibContant;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本信息
 */
public class BBXXActivity extends BaseActivity {

    /** 标题栏 */
    private ViewTitleBar titleBar;

    /** 多次点击使用，以便测试的部分 */
    static final int COUNTS = 5;// 点击次数
    /**
     * COUNTS taps must fall within DURATION milliseconds. mHits keeps the uptimes of the last
     * COUNTS logo taps, with the oldest at index 0.
     */
    static final long DURATION = 1000;// 规定有效时间
    long[] mHits = new long[COUNTS];

    /** 打开生效 关闭则不生效 */
    private Switch aSwitch02;
    //logo版本号
    public ImageView icon_changeInter;
    /** 点击安卓版本 */
    private LinearLayout linearlayoutandroidversion;
    /** 多次点击安卓版本使用，以便测试的部分 */
    long[] mHitsVersion = new long[COUNTS];

    /** 选择控制车安卓版本 */
    private Handler handler = null;
    /**
     * Version strings offered by the spinner; the list is filled in onCreate and read only when
     * the popup is built.
     */
    private List<String> turtleList = null;
    /** 保存当前选择的版本拟嗯 */
    private String selectedVersion = "";

    /** 当前状态下的控制车安卓版本 */
    private TextView nowcontrolandridver;

    @Override
    protected void portOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.qd_act_bbxx);
        titleBar = (ViewTitleBar) findViewById(R.id.qd_act_bbxx_title);
        // logo信息 用来测试服务器
        icon_changeInter = (ImageView) findViewById(R.id.icon_changeInter);
        icon_changeInter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBXXActivity.this.continuousClick(COUNTS, DURATION);
            }
        });

        linearlayoutandroidversion = (LinearLayout) findViewById(R.id.linearlayoutandroidversion);
        linearlayoutandroidversion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BBXXActivity.this.continuousVersionClick(COUNTS, DURATION);
            }
        });

        init();// 常规默认

        // Only message 279553, sent by continuousVersionClick, does anything here: it builds and
        // shows a new popup each time it arrives.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case 279553:

                    LayoutInflater inflater = LayoutInflater.from(BBXXActivity.this);
                    View popview = inflater.inflate(R.layout.popupwindowandroidver, null, false);

                    // Full-screen and focusable through the fourth argument; the background
                    // drawable together with the outside-touchable flag lets a touch outside the
                    // content window close it.
                    final PopupWindow popupWindow =
                            new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchable(true);

                    /** 当前状态下控制车安卓版本 */
                    nowcontrolandridver = (TextView) popview.findViewById(R.id.nowcontrolandridver);

                    /** 确认选中的版本 */
                    Button btnset = (Button) popview.findViewById(R.id.btn_set);

                    /** 选择 spinner控制器 */
                    final Spinner spinner = (Spinner) popview.findViewById(R.id.spinner);

                    // The label shows the cached "ControlAndroidVersion" string parsed as an int;
                    // with no cache it falls back to 28, the first entry of turtleList.
                    if (MConstants.aCache != null) {
                        HCLink.controlAndroidVersion =
                                Integer.parseInt(MConstants.aCache.getAsString("ControlAndroidVersion"));
                    } else {
                        HCLink.controlAndroidVersion = 28;
                    }

                    nowcontrolandridver.setText(String.valueOf(HCLink.controlAndroidVersion));

                    // Applies selectedVersion, the last item the spinner reported, storing it both
                    // in the cache and in HCLink. Without a cache it reports failure and forces
                    // 28. In both cases the label is refreshed.
                    btnset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MConstants.aCache != null) {
                                /** 设置控车安卓版本 */
                                MConstants.aCache.put("ControlAndroidVersion", selectedVersion);
                                HCLink.controlAndroidVersion = Integer.parseInt(selectedVersion);
                                Toast.makeText(BBXXActivity.this, "设置控制版本成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                /** 设置控车安卓版本 */
                                HCLink.controlAndroidVersion = 28;
                                Toast.makeText(BBXXActivity.this, "设置控制版本失败！", Toast.LENGTH_SHORT).show();
                            }
                            nowcontrolandridver.setText(String.valueOf(HCLink.controlAndroidVersion));
                        }
                    });

                    /** 日志开关标志变量 */
                    boolean hclinklogswtich = false;

                    // Stays off when there is no cache; otherwise the stored Boolean is read.
                    if (MConstants.aCache != null) {
                        /** 读取日志状态 */
                        hclinklogswtich = (Boolean) MConstants.aCache.getAsObject("HclinkLogSwtich");
                    }

                    /** 日志开关 打开生效 关闭则不生效 */
                    aSwitch02 = (Switch) popview.findViewById(R.id.aSwitch02);
                    // The initial state and text style follow the stored flag, s_false for off and
                    // s_true for on. setChecked runs before the listener is attached, so restoring
                    // the state does not trigger it.
                    aSwitch02.setChecked(hclinklogswtich);
                    if (false == hclinklogswtich) {
                        aSwitch02.setSwitchTextAppearance(BBXXActivity.this, R.style.s_false);
                    } else {
                        aSwitch02.setSwitchTextAppearance(BBXXActivity.this, R.style.s_true);
                    }
                    // Each change shows a toast with the new state. With a cache, it also stores
                    // the state, sets the same value on HCLinkLog.DEBUG, QD_LogUtil.logSwitch,
                    // AssisLog.DEBUG and SSPLibContant.logFlag, and restyles the switch. Without a
                    // cache the switch moves but no flag or style changes.
                    aSwitch02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            Toast.makeText(BBXXActivity.this, "onCheckedChanged:" + b, Toast.LENGTH_SHORT).show();

                            if (b == true) {
                                /** 保存当前的日志状态 */
                                if (MConstants.aCache != null) {
                                    MConstants.aCache.put("HclinkLogSwtich", b);

                                    /** 设置日志状态 */
                                    HCLinkLog.DEBUG = true;
                                    QD_LogUtil.logSwitch = true;
                                    AssisLog.DEBUG = true;
                                    SSPLibContant.logFlag = true;

                                    aSwitch02.setSwitchTextAppearance(BBXXActivity.this, R.style.s_true);
                                }
                            } else {
                                /** 保存当前的日志状态 */
                                if (MConstants.aCache != null) {
                                    MConstants.aCache.put("HclinkLogSwtich", b);

                                    /** 设置日志状态 */
                                    HCLinkLog.DEBUG = false;
                                    QD_LogUtil.logSwitch = false;
                                    AssisLog.DEBUG = false;
                                    SSPLibContant.logFlag = false;

                                    aSwitch02.setSwitchTextAppearance(BBXXActivity.this, R.style.s_false);
                                }
                            }
                        }
                    });

                    /** 控车车Android版本列表 */
                    ArrayAdapter<String> adapter =
                            new ArrayAdapter<String>(BBXXActivity.this, android.R.layout.simple_spinner_item,
                                    turtleList);
                    /** 设置列表 */
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Versions appear in turtleList order, so "28" is listed first.
                    spinner.setAdapter(adapter);

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        // Keeps the chosen string in selectedVersion; nothing is applied until
                        // btnset is pressed.
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            /** 利用ArrayList里面自带的方法 */
                            ArrayAdapter<String> spinnerAdapter = (ArrayAdapter<String>) parent.getAdapter();
                            /** 得到选中的值 */
                            selectedVersion = spinnerAdapter.getItem(position);
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                            Toast.makeText(BBXXActivity.this, "spinner onNothingSelected ", Toast.LENGTH_SHORT).show();
                        }
                    });

                    /** 弹出popupWindow */
                    popupWindow.showAsDropDown(linearlayoutandroidversion);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the spinner choices with eight version strings, from "28" down to "21".
        turtleList = new ArrayList<>();

        /** 手动写模拟数据 */
        turtleList.add("28");
        turtleList.add("27");
        turtleList.add("26");
        turtleList.add("25");
        turtleList.add("24");
        turtleList.add("23");
        turtleList.add("22");
        turtleList.add("21");
    }

    private void init() {
        titleBar.setLeftBackBtn(null).setCenterTv(getString(R.string.banbenxinxi));
    }

    @Override
    protected void landOnCreate(Bundle savedInstanceState) {
        // Closes immediately, so none of the views or the handler from portOnCreate exist on this
        // path.
        finish();
    }

    // 点击安卓版本次数检测
    private void continuousVersionClick(int counts, long during) {
        // Sliding window: every stored time moves one slot left, dropping the oldest, and the
        // current uptime goes in the last slot. The run counts if the oldest of the last COUNTS
        // taps is no older than DURATION. For example, taps at 10000, 10200, 10400, 10600 and
        // 10800 ms give 10000 >= 10800 - 1000, so the popup is requested; the same five taps
        // spread over 1200 ms do not. The tap count comes from the array length and the window
        // from DURATION.
        System.arraycopy(mHitsVersion, 1, mHitsVersion, 0, mHitsVersion.length - 1);
        mHitsVersion[mHitsVersion.length - 1] = SystemClock.uptimeMillis();
        if (mHitsVersion[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // A zeroed array means the next trigger needs COUNTS new taps, because zero entries
            // fail the check once the device has been up longer than DURATION.
            mHitsVersion = new long[COUNTS];

            // The popup is built in handler rather than here; the message is queued and handled
            // after this click returns.
            Message msg = new Message();
            msg.what = 279553;
            handler.sendMessage(msg);
        }
    }

    // 点击LOGO次数检测
    private void continuousClick(int counts, long during) {
        // Same sliding window as continuousVersionClick, kept in mHits.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            mHits = new long[COUNTS];

            if (MConstants.aCache != null) {
                // Reads the stored server choice and flips it, 1 to 2 or 2 to 1, writing the
                // result back as a string. Any other stored value is only copied into HCLink and
                // nothing is saved.
                HCLink.integratorServer =
                        Integer.parseInt(MConstants.aCache.getAsString("IntegratorServer"));
                switch (HCLink.integratorServer) {
                case 1:
                    HCLink.integratorServer = 2;
                    MConstants.aCache.put("IntegratorServer", String.valueOf(HCLink.integratorServer));
                    Toast.makeText(this, "设置成功：IntergratorServer=" + HCLink.integratorServer + "  当前使用的是HID", Toast.LENGTH_LONG)
                    .show();
                    break;
                case 2:
                    HCLink.integratorServer = 1;
                    MConstants.aCache.put("IntegratorServer", String.valueOf(HCLink.integratorServer));
                    Toast.makeText(this, "设置成功：IntergratorServer=" + HCLink.integratorServer + "  当前使用的是ooomserver",
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
                }
            } else {
                // Without a cache nothing changes; the toast only reports the current value.
                Toast.makeText(this, "ACache初始化失败 HCLink.integratorServer：" + HCLink.integratorServer, Toast.LENGTH_LONG)
                .show();
            }
        }
    }
}
