/*
 * Hosts the chat screen for one car group: it loads the group's chat history, shows it in a
 * pull-to-refresh list, and lets the user send text or recorded audio messages. The fragment
 * registers itself with the shared SocialPresenter on attach, then receives history pages,
 * incoming chats and send results through the ChatView callbacks, which it moves onto the UI
 * thread before touching views. Every new or loaded chat ends up in updateAdapter, which keeps the
 * adapter sorted and keeps topChat pointing at the earliest and latest loaded chats. Pulling to
 * refresh asks the presenter for chats older than topChat.first, and an empty page clears topChat
 * so that the next pull disables refreshing.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.audio.AudioRecord;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.adapter.ChatAdapter;
import com.neusoft.ssp.assistant.social.adapter.OnChatFailClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnItemClick;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.broadcast.Observer;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.model.ChatFirstLast;
import com.neusoft.ssp.assistant.social.model.ChatWrapper;
import com.neusoft.ssp.assistant.social.model.DataIntent;
import com.neusoft.ssp.assistant.social.presenter.CarGroupChatView;
import com.neusoft.ssp.assistant.social.presenter.ChatView;
import com.neusoft.ssp.assistant.social.presenter.InChatView;
import com.neusoft.ssp.assistant.social.presenter.SocialPresenter;
import com.neusoft.ssp.assistant.social.ui.vhandler.CargroupChatLandViewHandlerImpl;
import com.neusoft.ssp.assistant.social.ui.vhandler.CargroupChatPortraitViewHandlerImpl;
import com.neusoft.ssp.assistant.social.ui.vhandler.CargroupChatViewHandler;
import com.neusoft.ssp.assistant.social.view.AudioRecordButton;
import com.neusoft.ssp.assistant.util.AndroidBug5497Workaround;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Orientation-specific layout tweaks are delegated to a CargroupChatViewHandler picked in
 * initView, while the click, record, refresh and presenter callbacks all live here.
 */
public class CarGroupChatFragment extends BackHandledFragment implements View.OnClickListener, ChatView,//
        OnItemClick<Chat>, CarGroupChatView, InChatView, OnChatFailClickListener<Chat>, AudioRecordButton.AudioRecordListener,//
        SwipeRefreshLayout.OnRefreshListener, SocialImpl {
    private SocialPresenter socialPresenter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private TextView titleTv;
    private ChatAdapter chatAdapter;
    private Group group;
    /**
     * Result of the last chatAdapter.sortTime(): first is the paging anchor for onRefresh, last is
     * the reference time used by onSendChatSuccess; null when no chats are loaded or the last page
     * came back empty.
     */
    private ChatFirstLast topChat;
    private AudioRecordButton btn_record;
    /**
     * Portrait or landscape implementation, chosen once per view creation; onClick calls it
     * whenever the input mode switches.
     */
    private CargroupChatViewHandler cargroupChatViewHandler;
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 0;
    private static final int INPUT_TXT = 0;
    private static final int INPUT_AUDIO = 1;
    /**
     * Either INPUT_TXT or INPUT_AUDIO; it only changes in the rel_change branch of onClick.
     */
    private int inputState = INPUT_TXT;
    private EditText content_et;
    private ImageView iv_edit;
    /**
     * Overlay that is shown while the text field has focus; tapping it dismisses the keyboard.
     */
    private RelativeLayout rrl;

    private View statusView;

    /**
     * The group travels as a Serializable argument under "group", and the overridden setArguments
     * reads it back into the group field straight away.
     */
    public static CarGroupChatFragment instance(Group group) {
        CarGroupChatFragment fragment = new CarGroupChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registered in onAttach for "delete_cargroup_success"; when it fires, this chat screen
     * removes itself.
     */
    private Observer observerDelete = new Observer() {
        @Override
        protected void onUpdate(QBundle qBundle) {
            activityFragmentAction.removeFragment(CarGroupChatFragment.this);
        }
    };

    /**
     * Registered for "exit_cargroup_success" and handled the same way as a deletion.
     */
    private Observer observerExit = new Observer() {
        @Override
        protected void onUpdate(QBundle qBundle) {
            activityFragmentAction.removeFragment(CarGroupChatFragment.this);
        }
    };

    /**
     * Registered for "edit_fragment_back" with a handler that does nothing.
     */
    private Observer observerBack = new Observer() {
        @Override
        protected void onUpdate(QBundle qBundle) {
        }
    };

    /**
     * Reading group here means it is set as soon as instance() returns, before onAttach or any
     * view is created.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        group = (Group) args.getSerializable("group");
    }

    /**
     * Adds this fragment to the presenter's chat views so the callbacks below start arriving;
     * onDestroyView removes it again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        socialPresenter = SocialPresenter.getInstance(context);
        socialPresenter.addChatView(this);
        super.attachObserver("edit_fragment_back", observerBack);
        super.attachObserver("delete_cargroup_success", observerDelete);
        super.attachObserver("exit_cargroup_success", observerExit);

    }

    /**
     * The base class picks the land or port variant; both share initView and differ only in the
     * isPortrait flag.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, true);
    }

    /**
     * Inflates the same layout for both orientations and wires up every view; isPortrait is passed
     * to the status bar helper, the record button and the view-handler choice.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPortrait) {
        View view = inflater.inflate(R.layout.qd_social_cargroup_chat_fragment, container, false);

        statusView = setStatusBarView(view, isPortrait);

        listView = (ListView) view.findViewById(R.id.list_view);
        iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        rrl = (RelativeLayout) view.findViewById(R.id.rrl);
        rrl.setOnClickListener(this);
        rrl.setVisibility(view.GONE);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.connectedBaseBlue));
        refreshLayout.setOnRefreshListener(this);
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        btn_record = (AudioRecordButton) view.findViewById(R.id.btn_record);
        btn_record.setPortrait(isPortrait);
        iv_edit.setVisibility(view.VISIBLE);
        content_et = (EditText) view.findViewById(R.id.edit_text);

        if (group != null) {
            titleTv.setText(group.groupName);
        }

        // Only the handler class depends on orientation; everything else in this method is shared.
        if (isPortrait) {
            cargroupChatViewHandler = new CargroupChatPortraitViewHandlerImpl(view);
        } else {
            cargroupChatViewHandler = new CargroupChatLandViewHandlerImpl(view);
        }

        addListener(view);
        onInitViewPortaitAndLand(view, isPortrait);
        return view;
    }

    /**
     * Attaches the click targets handled in onClick, the record-finish listener, and the focus and
     * touch behaviour of the text field.
     */
    public void addListener(View parentView) {
        parentView.findViewById(R.id.iv_back).setOnClickListener(this);
        parentView.findViewById(R.id.send_msg_tv).setOnClickListener(this);
        parentView.findViewById(R.id.iv_edit).setOnClickListener(this);
        parentView.findViewById(R.id.rel_change).setOnClickListener(this);
        btn_record.setAudioRecordFinishListener(this);
        // Ties the overlay's visibility to the field's focus, so clearFocus in closeInput also
        // hides rrl.
        content_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rrl.setVisibility(rrl.VISIBLE);
                } else {
                    rrl.setVisibility(rrl.GONE);
                }
            }
        });
        // Returns false so the EditText still handles the touch itself after focus is requested.
        content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                content_et.requestFocus();//获取焦点 光标出现
                return false;
            }
        });
        AndroidBug5497Workaround.assistActivity((ViewGroup) parentView.findViewById(R.id.framlayout));
    }

    /**
     * Dispatches by view id: back, send text, open the edit screen, toggle text or audio input,
     * and dismiss the overlay.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            closeInput(view);
            activityFragmentAction.removeFragment(this);
            putBundle(CarGroupChatFragment.class.getSimpleName(), false);
        } else if (view.getId() == R.id.send_msg_tv) {
            // A null field or empty text sends nothing; the text is not trimmed, so input made
            // only of spaces is still sent.
            if(content_et == null || content_et.getText() == null){
                return;
            }
            String content = content_et.getText().toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }

            // The group field is read without a null check here, unlike the iv_edit branch.
            Chat chat = new Chat();
            chat.content = content;
            chat.userFrom = socialPresenter.getUserId();
            chat.groupTo = group.groupId;
            chat.type = Chat.TYPE_TXT;
            chat.readStatus = Chat.CHAT_READED;
            sendChat(chat);
        } else if (view.getId() == R.id.iv_edit) {
            if (group != null) {
                activityFragmentAction.addFragment(CargroupEditFragment.instance("edit", group));
            }
        } else if (view.getId() == R.id.rel_change) {

            // Switching to audio requires the permission first; if it is missing, the permission
            // is requested and the mode stays INPUT_TXT, so the user has to tap again after
            // granting.
            if (inputState == INPUT_TXT) {
                if (requestAudioRecordPermission()) {
                    content_et.setVisibility(View.GONE);
                    btn_record.setVisibility(View.VISIBLE);
                    cargroupChatViewHandler.onSwitchAudioInput();
                    inputState = INPUT_AUDIO;
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
                }
            } else {
                content_et.setVisibility(View.VISIBLE);
                btn_record.setVisibility(View.GONE);
                cargroupChatViewHandler.onSwitchTextInput();
                inputState = INPUT_TXT;
            }


        } else if (view.getId() == R.id.rrl) {
            // Hides the overlay and the keyboard; closeInput also clears focus from the text
            // field.
            rrl.setVisibility(View.GONE);
            closeInput(rrl);
        }
    }

    /**
     * Uses the decor view's window token to hide the soft keyboard; if the decor view does not
     * exist yet, nothing happens, not even clearing focus.
     */
    public void closeInput(View view) {
        //强制隐藏键盘 清除焦点
        View view_input = getActivity().getWindow().peekDecorView();
        if (view_input != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view_input.getWindowToken(), 0);
            content_et.clearFocus();
        }
    }

    /**
     * Only checks the current grant and never asks for it; callers make the request themselves
     * when this returns false.
     */
    private boolean requestAudioRecordPermission() {
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A denial for this request code shows a toast; the rationale check below runs whatever the
     * request code is.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "权限已被拒绝", Toast.LENGTH_SHORT).show();
            }
        }

        // If the system says a rationale should be shown, a dialog explains why voice input needs
        // the permission and can ask for it again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("再次申请权限")
                    .setMessage("不给这个权限你不能使用语音输入这个功能")
                    .setPositiveButton("马上授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
                        }
                    }).setNegativeButton("狠心拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }

    }


    /**
     * Marks the chat as sending, stamps it with the presenter's server time, adds it to the list
     * and clears the text field; it is shared by text and audio sends.
     */
    private void sendChat(Chat chat) {
        chat.sendStatus = Chat.CHAT_SENDING;
        chat.timeMillis = "" + socialPresenter.getServerTime();
        updateAdapter(chat);
        if (content_et != null) {
            content_et.setText("");
        }
        // Scrolls to the newest item, which is the chat just added.
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    @Override
    public void onItemClick(Chat chat) {

    }

    @Override
    public void onChatFailClick(View view, Chat chat) {

    }

    /**
     * Pages older history from the earliest loaded chat's time; with nothing loaded, it turns
     * pull-to-refresh off for good instead.
     */
    @Override
    public void onRefresh() {
        if (topChat != null && topChat.first != null) {
            socialPresenter.getCargroupChats(group.groupId, topChat.first.timeMillis, new DataIntent());
        } else {
            // Both calls are needed: one stops the spinner and the other blocks further pulls.
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The first history request asks for chats up to one past the current server time and marks
     * them as read; its result reaches onChatsSuccess.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (group != null) {
            DataIntent dataIntent = new DataIntent();
            dataIntent.markReaded = true;
            socialPresenter.getCargroupChats(group.groupId, "" + (socialPresenter.getServerTime() + 1), dataIntent);
        }
    }

    /**
     * Stops presenter callbacks once the views are gone; of the three observers, only
     * observerDelete is detached here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        socialPresenter.removeChatView(this);
        detachObserver(observerDelete);
    }

    /**
     * Wraps one chat into a collection and passes a null DataIntent, so it is always treated as an
     * append, not a history page.
     */
    private void updateAdapter(Chat chat) {
        Collection<Chat> chats = new ArrayList<>();
        chats.add(chat);
        updateAdapter(null, chats);
    }

    /**
     * top add，底部添加，更新
     *
     * @param dataIntent
     * @param chats
     */
    private void updateAdapter(DataIntent dataIntent, Collection<Chat> chats) {
        // An empty or null page clears topChat; the next onRefresh then sees no anchor and
        // disables refreshing.
        if (chats == null || chats.isEmpty()) {
            topChat = null;
            return;
        }
        // The first batch creates the adapter, sorts it, and scrolls to the bottom.
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(getContext());
            chatAdapter.setOnChatFailClickListener(this);
            chatAdapter.setOnItemClick(this);
            chatAdapter.setUserInfo(socialPresenter.getUserInfo());
            chatAdapter.addList(chats);
            topChat = chatAdapter.sortTime();//先插入在排序
            listView.setAdapter(chatAdapter);
            listView.setSelection(chatAdapter.getCount() - 1);
        } else {
            // Pages read from storage are older history and go to the top; everything else, such
            // as new sends or received chats, is appended.
            if (dataIntent != null && dataIntent.fromDB) {
                LG.e("updateAdapter topAdd1:" + dataIntent.fromDB);
                if (chats != null && chats.size() > 0) {
                    chatAdapter.addHeaderChat(chats);
                } else {
                    topChat = null;
                }
            } else {
                chatAdapter.addChat(chats);
            }
            // Re-sorts after every insert so that topChat.first and topChat.last reflect the whole
            // list.
            if (chats != null && chats.size() > 0) {
                topChat = chatAdapter.sortTime();
                chatAdapter.notifyDataSetChanged();
                // After prepending, for example 20 older chats, selecting index 20 with a 50 px
                // offset keeps the item that was previously first near the top instead of jumping
                // to the oldest one.
                if (dataIntent != null && dataIntent.fromDB) {
                    if (chatAdapter.isOutOfVisible()) {
                        // position item并定位Listview
                        listView.setSelectionFromTop(chats.size(), 50);
                    }
                }
            }
        }
    }

    /**
     * Presenter callbacks may come from other threads, so all the work happens in runUiThread.
     */
    @Override
    public void onReceiveChat(final Chat chat, boolean dbchat) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (chat == null || group == null) {
                    return;
                }
                // Only chats addressed to this fragment's group are shown; chats for other groups
                // are ignored.
                if (chat.groupTo == group.groupId) {
                    updateAdapter(chat);
                    if (listView != null && chatAdapter != null)
                        listView.setSelection(chatAdapter.getCount() - 1);
                }
            }
        });
    }

    /**
     * The sent chat's timestamp is compared with topChat.last so that a time header is shown after
     * a long gap.
     */
    @Override
    public void onSendChatSuccess(final Chat chat) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (topChat != null) {
                    Chat last = topChat.last;
                    if (last != null && !TextUtils.isEmpty(last.timeMillis) && chat != null && !TextUtils.isEmpty(chat.timeMillis)) {
                        // For example, a chat at 90000 following a last chat at 20000 gives a gap
                        // of 70000 ms, which is then tested against Chat.TIME_INTERNAL.
                        long between = (Long.parseLong(chat.timeMillis) - Long.parseLong(last.timeMillis));
                        // 大于60000 显示时间
                        if (between > Chat.TIME_INTERNAL) {
                            chat.showTime = true;
                        }
                    }
                }
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only refreshes the list so each row can show its current send status; the cause is not
     * displayed.
     */
    @Override
    public void onSendChatFailed(String cause) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The chat list is logged on the calling thread, while the list itself is updated on the UI
     * thread, where the spinner is also stopped.
     */
    @Override
    public void onChatsSuccess(final DataIntent dataIntent, int groupTo, final ChatWrapper chatWrapper) {
        if (chatWrapper != null && chatWrapper.chats != null) {
            LG.e(Arrays.toString(chatWrapper.chats.toArray()));
        }
        runUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                updateAdapter(dataIntent, chatWrapper.chats);
            }
        });
    }

    /**
     * Shows the presenter's failure message as a short toast.
     */
    @Override
    public void onChatsFailed(final String msg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returning false tells the record button not to start, and the permission is requested at the
     * same time.
     */
    @Override
    public boolean onAudioRecordPrepare() {
        if (requestAudioRecordPermission()) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
            return false;
        }
    }

    /**
     * Builds an audio chat whose content is the Base64 text of the recorded file, keeping the
     * local path and the length in whole seconds.
     */
    @Override
    public void onAudioRecordFinish(long duration, final String audioPath) {
        Chat chat = new Chat();
        String base64String = AudioRecord.getFileBase64Str(audioPath);
        chat.content = base64String;
        chat.userFrom = socialPresenter.getUserId();
        chat.groupTo = group.groupId;
        chat.type = Chat.TYPE_AUDIO;
        chat.audioPath = audioPath;
        // Math.rint rounds half to even: 1499 ms gives 1, 2500 ms gives 2, and 500 ms gives 0.
        chat.duration = (int) Math.rint(duration / 1000.00f);
        chat.readStatus = Chat.CHAT_READED;
        final Chat finalChat = chat;
        // Recordings that round to zero seconds, under about half a second, are dropped without
        // sending.
        if (finalChat.duration <= 0) return;
        runUiThread(new Runnable() {
            @Override
            public void run() {
                sendChat(finalChat);
            }
        });

    }

    /**
     * Posts the same putBundle entry as the back button in onClick, so both ways of leaving look
     * the same to listeners.
     */
    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        putBundle(CarGroupChatFragment.class.getSimpleName(), false);
    }
}
