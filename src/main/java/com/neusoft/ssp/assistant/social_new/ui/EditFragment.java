/*
 * Fragment screen for viewing or editing one group's name or notice, with the block shown picked
 * by the title string and the behaviour by the type argument. setArguments decodes the group from
 * JSON, and initView builds the layout and calls initData, which fills the field and attaches
 * watchers that enable the title-bar save button only when the text differs from the group's
 * stored value. When type is CREAT_EDIT, saving posts a CreateEditBean on EventBus and closes the
 * screen. Otherwise it sends the change through QDriveNettyClient; on success it updates the
 * cached and persisted group list, posts a RefreshBean and pops the fragment. In landscape the
 * view also shows a clock and battery level, which onDestroyView stops along with the EventBus
 * registration.
 */
package com.neusoft.ssp.assistant.social_new.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.CreateEditBean;
import com.neusoft.ssp.assistant.bean.LinkScreenBean;
import com.neusoft.ssp.assistant.bean.RefreshBean;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.netty.vo.GroupVo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.neusoft.ssp.assistant.util.LimitEdittext;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.widget.BatteryProgressBar;
import com.neusoft.ssp.assistant.widget.MyDialog;
import com.neusoft.ssp.assistant.widget.ViewTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements click and editor-action listeners itself so the delete icon and both text fields can
 * route to onClick and onEditorAction.
 */
public class EditFragment extends BackHandledFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private ViewTitleBar qd_social_edit_group_titlebar;
    private LinearLayout rl_editname;
    private RelativeLayout rl_editnotice;
    private EditText group_name_et;
    private EditText group_notice_et;
    private View id_line_view;
    private ImageView iv_delete;
    private LimitEdittext limitEdittext;
    /**
     * Set once a save is started for the current text, so back navigation then leaves without
     * prompting; failure callbacks reset it to false so the prompt returns.
     */
    private boolean isSubmited = false;
    /**
     * Values of the "type" argument: CREAT_EDIT keeps edits local and posts them on EventBus,
     * READ_EDIT hides saving and locks the field, and any value other than CREAT_EDIT takes the
     * server path when saved.
     */
    private final int CREAT_EDIT = 1;
    private final int READ_EDIT = 2;
    private String title;
    private int type;
    private GroupVo groupInfo;
    private final int GROUPNAME = 1;
    private final int GROUPNOTICE = 2;

    private BatteryProgressBar qd_view_phone_state_batteryview;
    private TextView qd_view_phone_state_sj;
    private String strTime;
    private Handler Timehandler;
    /**
     * Last computed battery percentage; it stays 0, or keeps its previous value, when a broadcast
     * lacks a valid level or scale.
     */
    private int levelbaterry;
    private BroadcastReceiver batteryLevelReceiver;

    private static final String TAG = "hou";


    /**
     * The bundle must hold "titlename", "type" and "groupInfo" as a JSON string, because
     * setArguments reads them at once.
     */
    public static EditFragment newInstance( Bundle args) {
        EditFragment fragment = new EditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Parses the arguments as soon as they are attached, so title, type and groupInfo are ready
     * before any view is built. A null bundle throws here, and a missing groupInfo string leaves
     * groupInfo null, which the later reads of its name and notice cannot handle.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        title = args.getString("titlename");
        type = args.getInt("type");
        Gson gson = new Gson();
        String dataString = args.getString("groupInfo");
        groupInfo = gson.fromJson(dataString, GroupVo.class);
    }
    /**
     * Both orientations share initView; layout differences come from the
     * isScreenOriatationPortrait checks inside it.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         return  initView(inflater, container, false);

    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         return  initView(inflater, container, true);


    }

    /**
     * In landscape this also wires the clock, battery view and divider. It then hides the
     * activity's bottom bar, installs the save and back actions, and shows either the name block
     * or the notice block by comparing title with the two fixed titles. A title matching neither
     * leaves both blocks as laid out. initData runs last because it needs every view field
     * assigned.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean viewStyle) {
        View view = inflater.inflate(R.layout.qd_social_group_edit, container, false);

        qd_social_edit_group_titlebar = (ViewTitleBar) view
                .findViewById(R.id.qd_social_edit_group_titlebar);
        // These views are only looked up in landscape, so id_line_view is null in portrait and
        // every later use of it sits behind the same orientation check.
        if (!isScreenOriatationPortrait()) {
            qd_view_phone_state_batteryview = (BatteryProgressBar) view.findViewById(R.id.qd_view_phone_state_batteryview);
            qd_view_phone_state_sj = (TextView) view.findViewById(R.id.qd_view_phone_state_sj);
            getTime();
            initBattery();
            id_line_view = view.findViewById(R.id.id_line_view);
            qd_social_edit_group_titlebar.setRightTvBackground(R.drawable.btn_create_commit);
        }
        if(getActivity()!=null){
            ((MainActivity)getActivity()).setBottomVisible(View.GONE);
        }
        qd_social_edit_group_titlebar.setCenterTv(title);
        clickTitleRight();
        rl_editname = (LinearLayout) view.findViewById(R.id.rl_editname);
        rl_editnotice = (RelativeLayout) view.findViewById(R.id.rl_editnotice);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        group_name_et = (EditText) view.findViewById(R.id.group_name_et);
        group_notice_et = (EditText) view.findViewById(R.id.group_notice_et);
        group_name_et.setOnEditorActionListener(this);
        group_notice_et.setOnEditorActionListener(this);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        qd_social_edit_group_titlebar.setLeftBackBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backBtnOnClick();
            }
        });

        // Read-only name mode hides the save text and delete icon and disables the field, so its
        // text can never differ from the stored name.
        if (title.equals("群名称")) {
            rl_editname.setVisibility(View.VISIBLE);
            if (!isScreenOriatationPortrait()) {
                id_line_view.setVisibility(View.VISIBLE);
            }
            rl_editnotice.setVisibility(View.GONE);
            if (type == READ_EDIT) {
                qd_social_edit_group_titlebar.setRightTvInvisible();
                iv_delete.setVisibility(View.GONE);
                group_name_et.setEnabled(false);
            }
        } else if (title.equals("群公告")) {
            rl_editname.setVisibility(View.GONE);
            if (!isScreenOriatationPortrait()) {
                id_line_view.setVisibility(View.GONE);
            }
            rl_editnotice.setVisibility(View.VISIBLE);
            // Read-only notice mode removes the key listener instead of disabling the field, so
            // the field stays enabled but no longer takes typed input.
            if (type == READ_EDIT) {
                qd_social_edit_group_titlebar.setRightTvInvisible();
                tv_count.setVisibility(View.GONE);
                group_notice_et.setKeyListener(null);
            }

        }
        initData();

        return view;
    }
    /**
     * 监听系统时间
     */
    private void getTime() {

        // The handler loops on itself: each what==1 message writes the current time as HH:mm and
        // schedules the next one 2000 ms later, so the clock lags by at most about two seconds.
        // onDestroyView ends the loop by removing pending messages.
        Timehandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    Date curDate = new Date(System.currentTimeMillis());
                    strTime = formatter.format(curDate);
                    qd_view_phone_state_sj.setText(strTime);
                    Timehandler.sendEmptyMessageDelayed(1, 2000L);
                    return true;
                }
                return false;
            }
        });
        Timehandler.sendEmptyMessage(1);
    }

    /**
     * 初始化电池电量
     */
    private void initBattery() {
        // Converts the battery broadcast to a percentage, e.g. level 45 with scale 50 gives 45 *
        // 100 / 50 = 90. Invalid extras skip the update, and the bar is redrawn with the last
        // value.
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                if (level >= 0 && scale > 0) {
                    levelbaterry = level * 100 / scale;
                }
                qd_view_phone_state_batteryview.setProgress(levelbaterry);
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // straight away instead of waiting for the next change.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        //注册receive
        getActivity().registerReceiver(this.batteryLevelReceiver, intentFilter);
    }

    /**
     * Leaves directly when nothing changed or a save was already started; otherwise it asks
     * whether to submit. Submitting from the dialog does not pop here: editGroupName or
     * editGroupNotice pops after the local post or on server success. Cancel discards the edit and
     * pops.
     */
    private void backBtnOnClick() {
        if (title.equals("群名称")) {
            if (group_name_et.getText().toString().equals(groupInfo.getGroupName()) || isSubmited) {
                hideInputMethod(group_name_et);
                popFragmentStack();
            } else {
                myDialog = new MyDialog.MyDialogBuilder(getActivity())
                        .setContextText("您未提交修改内容，是否提交？")
                        .setLeftButton("提交", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty or whitespace-only name is refused with a toast, and
                                // the fragment stays open.
                                if (TextUtils.isEmpty(group_name_et.getText().toString().trim())) {
                                    myDialog.dismiss();
                                    showShortToast("群名称不能为空");
                                    isSubmited = false;
                                } else {
                                    myDialog.dismiss();
                                    hideInputMethod(group_name_et);
                                    editGroupName();
                                    isSubmited = true;
                                }

                            }
                        }).setrightButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                hideInputMethod(group_name_et);
                                popFragmentStack();
                            }
                        }).create();
                myDialog.show();

            }
        } else if (title.equals("群公告")) {
            // Read-only notice mode always leaves at once, whatever the field holds.
            if (type == READ_EDIT || group_notice_et.getText().toString().equals(groupInfo.getGroupNotice()) || isSubmited) {
                hideInputMethod(group_notice_et);
                popFragmentStack();
            } else {
                myDialog = new MyDialog.MyDialogBuilder(getActivity())
                        .setContextText("您未提交修改内容，是否提交？")
                        .setLeftButton("提交", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the name branch, an empty notice is submitted as is.
                                myDialog.dismiss();
                                hideInputMethod(group_notice_et);
                                editGroupNotice();
                                isSubmited = true;
                            }
                        }).setrightButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog.dismiss();
                                hideInputMethod(group_notice_et);
                                popFragmentStack();
                            }
                        }).create();
                myDialog.show();

            }
        } else {
            hideInputMethod(group_notice_et);
            popFragmentStack();
        }
    }

    /**
     * Shared by the dialog builder and its button handlers, which dismiss the dialog through this
     * field.
     */
    private MyDialog myDialog;
    private String nameString = "";

    /**
     * 初始化数据
     */
    private void initData() {
        // Name mode lowers MAX_INPUT to 18, which the name watcher doubles into a 36-unit budget;
        // notice mode keeps 140.
        if (title.equals("群名称")) {
            MAX_INPUT = 18;
            group_name_et.setText(groupInfo.getGroupName());
        } else if (title.equals("群公告")) {
            group_notice_et.setMaxEms(MAX_INPUT);
            group_notice_et.setText(groupInfo.getGroupNotice());

            // Shows the character count against a fixed 140, e.g. a 12-character notice reads
            // (12/140).
            tv_count.setText("(" + group_notice_et.getText().toString().length() + "/140)");
            // Needs a non-null notice; in read-only mode an empty notice shows a blank field with
            // no hint.
            if (type == READ_EDIT && groupInfo.getGroupNotice().toString().length() == 0) {
                group_notice_et.setHint("");
            }
        }
        // The watchers are attached after the initial setText, so filling the fields does not fire
        // them; this call makes the save button start disabled.
        setSubmitEnable(false);

        // Shows the delete icon again when the name field regains focus with text in it; this
        // listener never hides the icon.
        group_name_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                if (isFocus) {
                    if (group_name_et.getText().toString() != null && group_name_et.getText().toString().length() > 0) {
                        iv_delete.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        group_name_et.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Enforces the budget and syncs the save button and delete icon. The trimmed text is
            // scanned, adding 1 for each character from space to 'z' and 2 for any other. Once the
            // sum passes MAX_INPUT * 2, the text is cut before the overflowing character. With
            // MAX_INPUT 18, eighteen CJK characters total 36 and pass, while a nineteenth reaches
            // 38 and is dropped. The setText call fires this watcher again with the shorter text,
            // which then passes.
            public void afterTextChanged(Editable editable) {
                String newString = editable.toString().trim();
                int selectEndIndex = Selection.getSelectionEnd(editable);
                int dstart = 0;
                String dest = null;
                int dlength = 0;
                for (int i = 0; i < newString.length(); i++) {
                    char temp = newString.charAt(i);
                    // 空格到'z'之间的字符计为1,其他字符计为2
                    if (temp >= ' ' && temp <= 'z') {
                        dlength += 1;
                    } else {
                        dlength += 2;
                    }
                    if (dlength > MAX_INPUT * 2) {
                        dstart = i;
                        dest = newString.substring(0, dstart);
                        group_name_et.setText(dest);
                        editable = group_name_et.getText();
                        // The caret returns to its old place, clamped to the new length, e.g. a
                        // caret at 20 in text cut to 18 lands at 18.
                        Selection.setSelection(editable, selectEndIndex > editable.length() ? editable.length() : selectEndIndex);
                        break;
                    }
                }
                // Saving stays off for empty text or text equal to the stored name.
                // Whitespace-only text still enables it, and the save handler then rejects it with
                // a toast.
                if (editable.toString().equals(groupInfo.getGroupName()) || editable.toString().length() <= 0) {
                    setSubmitEnable(false);
                } else {
                    setSubmitEnable(true);
                }
                if (editable.toString().length() <= 0) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        // 键盘事件监听,用于监听回车事件
        group_name_et.setOnKeyListener(new View.OnKeyListener() {
            // Returning true for Enter key-down consumes that event, so the field's own Enter
            // handling, such as a line break, does not run.
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                return (keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN);
            }

        });
        group_notice_et.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Unlike the name watcher, empty text can enable saving when the stored notice is not
            // empty, so a notice can be cleared.
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals(groupInfo.getGroupNotice())) {
                    setSubmitEnable(false);
                } else {
                    setSubmitEnable(true);
                }
                tv_count.setText("(" + group_notice_et.getText().toString().length() + "/140)");
            }
        });
        // 键盘事件监听,用于监听回车事件
        group_notice_et.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                return (keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN);
            }

        });

    }

    private TextView tv_count;// 显示已输入的字数
    /**
     * Base of the input budget; initData sets 18 for names, and the name watcher allows MAX_INPUT
     * * 2 units.
     */
    private int MAX_INPUT = 140;
    private boolean canInput = true;

    /**
     * Only the delete icon is routed here; clearing the name also fires the name watcher, which
     * disables saving.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                group_name_et.setText("");
                iv_delete.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Installs the save action and starts it disabled; the text watchers enable it once the text
     * differs from the stored value.
     */
    private void clickTitleRight() {

        qd_social_edit_group_titlebar.setRightTv("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("群名称")) {
                    if (TextUtils.isEmpty(group_name_et.getText().toString().trim())) {
                        showShortToast("请填写群名称");
                        isSubmited = false;
                    } else {
                        // An unchanged name does nothing and leaves isSubmited as it was.
                        if (!group_name_et.getText().toString().equals(groupInfo.getGroupName())) {
                            isSubmited = true;
                            editGroupName();
                        }
                    }
                } else if (title.equals("群公告")) {
                    if (!group_notice_et.getText().toString().equals(groupInfo.getGroupNotice())) {
                        editGroupNotice();
                    }
                    // isSubmited is set even when the notice is unchanged, so the next back press
                    // leaves without prompting.
                    isSubmited = true;

                }
            }
        }).setEnabled(false);
    }

    /**
     * 改变提交不可点状态
     */
    private void setSubmitEnable(boolean f) {
        if (f) {
            qd_social_edit_group_titlebar.setRightTvEnable(true);
        } else {
            qd_social_edit_group_titlebar.setRightTvEnable(false);
        }
    }

    /**
     * Creation mode posts the trimmed notice under "gnotice" with code 1 and pops at once.
     * Otherwise it sends the group's stored name with the new notice through changeGroupMessage,
     * shows a loading dialog and waits for the callback.
     */
    private void editGroupNotice() {
        if (type == CREAT_EDIT) {//创建群
            Bundle bundle = new Bundle();
            bundle.putString("gnotice", group_notice_et.getText().toString().trim());
            EventBus.getDefault().post(new CreateEditBean(bundle, 1));
            popFragmentStack();
        } else {//修改群
            showLoadingDialog();
            QDriveNettyClient.getInstance().changeGroupMessage(
                    groupInfo.getGroupId(),
                    groupInfo.getGroupName(),
                    group_notice_et.getText().toString().trim(),
                    new NettyCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean data) {
                            Log.e("jiang","EditGroupNoticeSuccess");
                            // Every cached group with a matching id gets the new notice, and the
                            // whole list is persisted. A RefreshBean then asks listeners to reload
                            // the group before the screen closes on the UI thread.
                            List<GroupVo> gList = UserUtils.getInstance().getUserGroupList();
                            for (GroupVo groupVO : gList) {
                                if (groupVO.getGroupId() == groupInfo.getGroupId()) {
                                    groupVO.setGroupNotice(group_notice_et.getText().toString().trim());
                                }
                            }
                            QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
                            EventBus.getDefault().post(new RefreshBean(groupInfo.getGroupId(), READ_EDIT));
                            dismisDialog();
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    popFragmentStack();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int resultCode, final String msg) {
                            dismisDialog();
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isSubmited = false;
                                    showShortToast(msg);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 修改名称
     */
    private void editGroupName() {
        Log.e(TAG, "type=====" + type);
        // Checks for an empty name although both callers check first. Creation mode posts the
        // trimmed name under "group_name" with code 0 and pops; edit mode sends the new name with
        // the stored notice and waits for the callback.
        if (TextUtils.isEmpty(group_name_et.getText().toString().trim())) {
            showShortToast("请填写群名称");
            isSubmited = false;
            return;
        }
        if (type == CREAT_EDIT) {//创建群
            Bundle bundle = new Bundle();
            bundle.putString("group_name", group_name_et.getText().toString().trim());
            EventBus.getDefault().post(new CreateEditBean(bundle, 0));
            popFragmentStack();
        } else {//修改群

            showLoadingDialog();
            QDriveNettyClient.getInstance().changeGroupMessage(
                    groupInfo.getGroupId(),
                    group_name_et.getText().toString().trim(),
                    groupInfo.getGroupNotice(),
                    new NettyCallBack<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean data) {
                            Log.e(TAG,"EditGroupNameSuccess");
                            // Mirrors the notice success path: matching cached groups take the
                            // trimmed name, read from the field at callback time, and then the
                            // list is persisted and a RefreshBean posted.
                            List<GroupVo> gList = UserUtils.getInstance().getUserGroupList();
                            for (GroupVo groupVO : gList) {
                                if (groupVO.getGroupId() == groupInfo.getGroupId()) {
                                    groupVO.setGroupName(group_name_et.getText().toString().trim());
                                }
                            }
                            QDPreferenceUtils.setGroupList(UserUtils.getInstance().getUserGroupList());
                            EventBus.getDefault().post(new RefreshBean(groupInfo.getGroupId(), READ_EDIT));
                            dismisDialog();
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    popFragmentStack();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int resultCode, final String msg) {
                            dismisDialog();
                            runUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isSubmited = false;
                                    showShortToast(msg);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Tears down what onCreate and initView set up: the clock loop, the battery receiver (nulled
     * so a second call skips it) and the EventBus subscription.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Timehandler != null) {
            Timehandler.removeCallbacksAndMessages(null);
        }
        if (batteryLevelReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A done, go or next action hides the keyboard for the field that the title selects. Returning
     * false leaves the action unconsumed, so default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
                if (title.equals("群名称")) {
                    hideInputMethod(group_name_et);
                } else {
                    hideInputMethod(group_notice_et);
                }
                return false;
            default:
                break;
        }
        return false;

    }


    /**
     * Hides the activity's bottom bar again on resume when the activity reports MainFragment as
     * its current fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.ma.currentFragment.equals(MainFragment.class.getName())) {
            ((MainActivity) getActivity()).setBottomVisible(View.INVISIBLE);
        }
    }

    /**
     * EventBus delivers this on the main thread; a RemoteLoginBean closes this screen and restores
     * the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remoteLoginBean(RemoteLoginBean barbean) {
        Log.e("remoteLoginBean", "EditFragment");
        popFragmentStack();
        ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
    }

    /**
     * A LinkScreenBean is handled the same way as a remote login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linkScreenChange(LinkScreenBean barbean) {
        Log.e("remoteLoginBean", "ChoosePerson");
        popFragmentStack();
        ((MainActivity) getActivity()).setBottomVisible(View.VISIBLE);
    }

}
