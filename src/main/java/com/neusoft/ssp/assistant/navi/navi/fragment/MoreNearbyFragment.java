/*
 * Shows a list through MoreNearbyAdapter, built differently by the landscape and portrait creation
 * methods, which inflate the same layout. The landscape path also wires a status strip: a clock
 * that a self-rescheduling Handler refreshes every two seconds, a battery bar fed by a
 * BATTERY_CHANGED receiver, and a return button that pops the parent fragment's child back stack.
 * The portrait path instead sets up a title bar whose back button pops the stack and hides the
 * parent's title bar and the activity's bottom bar. onDestroyView stops the clock loop and
 * unregisters the receiver created in landscape.
 */
package com.neusoft.ssp.assistant.navi.navi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.navi.navi.adapter.MoreNearbyAdapter;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MoreNearbyFragment extends BaseFragment
{
    private ViewTitleBar titlebar;
    private MoreNearbyAdapter adapter;
    private ListView lv_more;
    private Context context;
    private TextView qd_view_phone_state_sj;// 系统时间view
    private BatteryProgressBar qd_view_phone_state_batteryview;// 手机电量view
    private String strTime;
    private Handler Timehandler;// 定时器
    private View portview;
    private View landView;
    private RelativeLayout btn_return_nearby;
    /**
     * Last computed percentage; it stays 0 until a broadcast carries valid level and scale extras.
     */
    private int levelbaterry;//手机电量
    private BroadcastReceiver batteryLevelReceiver;//手机电量接收器
  
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must run before findView, which looks up every landscape view through landView.
        landView = inflater.inflate(R.layout.activity_more_nearby, null);
        context = getActivity();

        findView();
        // The landscape path passes 2 here where the portrait path passes 1, so the adapter can
        // tell which layout built it.
        adapter = new MoreNearbyAdapter(context, 2);
        adapter.setmFragment(this);

        lv_more.setAdapter(adapter);
        return landView;
    }
    //横屏界面控件加载及监听的方法
    private void findView()
    {
        lv_more = (ListView) landView.findViewById(R.id.lv_more);
        qd_view_phone_state_sj = (TextView) landView.findViewById(R.id.qd_view_phone_state_sj);
        qd_view_phone_state_batteryview = (BatteryProgressBar) landView.findViewById(R.id.qd_view_phone_state_batteryview);
        // Starts the clock only after qd_view_phone_state_sj is found, because the first message
        // is sent at once and writes to that view.
        getTime();
        // Also needs the battery view found above: BATTERY_CHANGED is a sticky broadcast, so
        // onReceive can fire right after registration.
        initBattery();
        btn_return_nearby = (RelativeLayout) landView.findViewById(R.id.btn_return_nearby);
        btn_return_nearby.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Fragment fragment = getParentFragment();
                if(fragment!=null){
                    
                    // Pops the parent's child stack rather than this fragment's own manager; with
                    // no parent the click does nothing.
                    fragment.getChildFragmentManager().popBackStack();
                }
            }
        });
    }
    // 获取时间
    private void getTime()
    {
        Timehandler = new Handler(new Handler.Callback()
        {

            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                // 刷新系统时间
                case 1:
                    // 格式化显示的时间格式
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    strTime = sdf.format(curDate);
                    qd_view_phone_state_sj.setText(strTime);
                    // Re-posts message 1, so the clock keeps running until onDestroyView removes
                    // pending messages of that id.
                    Timehandler.sendEmptyMessageDelayed(1, 2000);// 每隔2秒刷新一次时间
                    break;
                default:
                    return false;
                }
                return true;
            }
        });
        Timehandler.sendEmptyMessage(1);
    }
    //获取手机电量
    private void initBattery() {
        
        batteryLevelReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With the defaults of -1, a missing extra fails the check below and the previous
                // percentage is shown again.
                int level = intent.getIntExtra("level", -1);  
                int scale = intent.getIntExtra("scale", -1);  
                if (level >= 0 && scale > 0) {
                    // Scales to 0–100 before the integer divide; for example level 45 with scale
                    // 50 gives 4500 / 50 = 90.
                    levelbaterry = (level * 100) / scale;//level=0-100
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
          
     // 注册广播接收手机电量的变化  
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");  
        // Registered on the activity, so it must be unregistered in onDestroyView or the receiver
        // outlives this view.
        getActivity().registerReceiver(batteryLevelReceiver, intentFilter);  
                
    }
    @Override
    public void onDestroyView()
    {

        super.onDestroyView();
        // Both fields are only set on the landscape path, so the null checks let a portrait view
        // be destroyed without touching them; nulling them keeps a second call from unregistering
        // twice.
        if (Timehandler != null)
        {
            Timehandler.removeMessages(1);
            Timehandler = null;
        }
        if(batteryLevelReceiver!=null){
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver=null;
        }       
    }
    
    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        portview = inflater.inflate(R.layout.activity_more_nearby, null);
        context = getActivity();
        lv_more = (ListView) portview.findViewById(R.id.lv_more);

        settitlebar();

        adapter = new MoreNearbyAdapter(context, 1);
        adapter.setmFragment(this);

        lv_more.setAdapter(adapter);

        return portview;
    }
    //竖屏界面标题栏的方法
    private void settitlebar()
    {
        titlebar = (ViewTitleBar) portview.findViewById(R.id.qd_activity_moreNearby);
        titlebar.setLeftBackBtn(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                popFragmentStack();
                // The cast requires the parent to be a NaviFragment; any other parent type throws
                // ClassCastException before the null check.
                NaviFragment fragment = (NaviFragment) getParentFragment();
                if (fragment != null)
                {
                    fragment.setTitleBarVisible(View.INVISIBLE);
                }
                if (getActivity() != null)
                {
                    ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
                }
            }
        });
        // Portrait-only: the title text is set here, while landscape has no title bar.
        titlebar.setCenterTv("更多");
    }
    
    @Override
    public boolean onBackPressed() {
        // The parent title bar is hidden in both orientations; only the bottom bar differs: hidden
        // in portrait, shown in landscape.
        if (isScreenOriatationPortrait()){
            NaviFragment fragment = (NaviFragment) getParentFragment();
            if (fragment != null)
            {
                fragment.setTitleBarVisible(View.INVISIBLE);
            }
            if (getActivity() != null)
            {
                ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
            }
        }else {
            NaviFragment fragment = (NaviFragment) getParentFragment();
            if (fragment != null)
            {
                fragment.setTitleBarVisible(View.INVISIBLE);
            }
            if (getActivity() != null)
            {
                ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
            }
        }
        // Returns false after adjusting visibility.
        return false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the hidden bottom bar on every resume in portrait, because the back handlers
        // above may have changed it; landscape leaves it untouched.
        if (isScreenOriatationPortrait()){
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }
    }
}
