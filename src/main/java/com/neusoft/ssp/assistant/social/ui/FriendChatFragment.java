/*
 * Shows a one-to-one chat with the friend passed in through the arguments, and is registered with
 * the shared SocialPresenter as its chat view while attached. On view creation it asks the
 * presenter for chats. The presenter calls back through onChatsSuccess, onReceiveChat and the send
 * callbacks, and each callback posts work to the UI thread, where chats are merged into a
 * ChatAdapter by updateAdapter. Pull-to-refresh asks for older chats, using the time of the oldest
 * loaded chat held in topChat. Typed text and recorded audio both become Chat objects that go
 * through sendChat, and a toggle switches between the text box and the record button once
 * RECORD_AUDIO is granted.
 */
package com.neusoft.ssp.assistant.social.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.audio.AudioRecord;
import com.neusoft.ssp.assistant.audio.MediaManager;
import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.adapter.ChatAdapter;
import com.neusoft.ssp.assistant.social.adapter.OnChatFailClickListener;
import com.neusoft.ssp.assistant.social.adapter.OnItemClick;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.broadcast.Observer;
import com.neusoft.ssp.assistant.social.broadcast.QBundle;
import com.neusoft.ssp.assistant.social.model.ChatFirstLast;
import com.neusoft.ssp.assistant.social.model.ChatWrapper;
import com.neusoft.ssp.assistant.social.model.DataIntent;
import com.neusoft.ssp.assistant.social.presenter.ChatView;
import com.neusoft.ssp.assistant.social.presenter.FriendChatView;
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

public class FriendChatFragment extends BackHandledFragment implements View.OnClickListener,
        ChatView, OnItemClick<Chat>, FriendChatView, InChatView, OnChatFailClickListener<Chat>, AudioRecordButton.AudioRecordListener,
        SwipeRefreshLayout.OnRefreshListener, SocialImpl {
    /**
     * Request code passed to every requestPermissions call here and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 0;
    /**
     * The friend on the other side: gives the title, the userTo of outgoing chats, the filter for
     * incoming chats and the userId for history requests.
     */
    private UserInfo fromUserInfo;
    private SocialPresenter socialPresenter;
    private ListView listView;
    private View iv_back;
    private TextView titleTv;
    private EditText content_et;
    private ChatAdapter chatAdapter;
    private boolean hasDBChats = true;
    /**
     * Result of chatAdapter.sortTime(); its first.timeMillis is the anchor for loading older
     * chats, and it is set to null when an update brings no chats.
     */
    private ChatFirstLast topChat;
    private SwipeRefreshLayout refreshLayout;
    private View statusView;

    /**
     * Hides the soft keyboard using the decor view's window token, then clears focus from
     * edit_text, which makes the focus listener hide the rrl overlay.
     */
    public void closeInput(View view) {
        View v = getActivity().getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            edit_text.clearFocus();
        }
    }

    /**
     * A null token does nothing; HIDE_NOT_ALWAYS lets the system skip hiding a keyboard the user
     * opened explicitly.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Stores the user under "fromUserInfo", the same key the setArguments override reads back into
     * the field.
     */
    public static FriendChatFragment instance(UserInfo userInfo) {
        FriendChatFragment fragment = new FriendChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fromUserInfo", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        fromUserInfo = (UserInfo) args.getSerializable("fromUserInfo");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // One presenter instance is obtained per context; registering here and unregistering in
        // onDestroyView and onDestroy bounds the callbacks to the fragment's lifetime.
        socialPresenter = SocialPresenter.getInstance(context);
        socialPresenter.addChatView(this);

        // Listens on the "edit_fragment_back" key that onClick and onBackKeyPressed post to
        // through execute.
        super.attachObserver("edit_fragment_back", observerBack);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Landscape and portrait layouts share initView; the flag only selects the view handler
        // and tells btn_record its orientation.
        return this.initView(inflater, container, false);
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.initView(inflater, container, true);
    }

    /**
     * ori is true for portrait. content_et and edit_text are both bound to R.id.edit_text_friend,
     * so they are the same EditText.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean ori) {
        View view = inflater.inflate(R.layout.qd_social_friend_chat_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.connectedBaseBlue));
        refreshLayout.setOnRefreshListener(this);
        btn_record = (AudioRecordButton) view.findViewById(R.id.btn_record);
        btn_record.setPortrait(ori);
        content_et = (EditText) view.findViewById(R.id.edit_text_friend);
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        iv_back = view.findViewById(R.id.iv_back);
        rrl = (RelativeLayout) view.findViewById(R.id.rrl);
        rrl.setOnClickListener(this);
        // The overlay starts hidden and is shown only while the text box has focus; tapping it
        // hides it and the keyboard.
        rrl.setVisibility(View.GONE);
        rel_change = (RelativeLayout) view.findViewById(R.id.rel_change);
        statusView = view.findViewById(R.id.status_bar_view);
        setStatusBarView(view, ori);
        if (ori) {
            cargroupChatViewHandler = new CargroupChatPortraitViewHandlerImpl(view);
        } else {
            cargroupChatViewHandler = new CargroupChatLandViewHandlerImpl(view);
        }
        edit_text = (EditText) view.findViewById(R.id.edit_text_friend);
        edit_text.setClickable(true);
        edit_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rrl.setVisibility(View.VISIBLE);
                } else {
                    rrl.setVisibility(View.GONE);
                }
            }
        });
        // The title prefers nickname, falls back to wxNickname, and otherwise is blank.
        if (fromUserInfo != null) {
            if (!TextUtils.isEmpty(fromUserInfo.nickname)) {
                titleTv.setText(fromUserInfo.nickname);
            } else if (!TextUtils.isEmpty(fromUserInfo.wxNickname)) {
                titleTv.setText(fromUserInfo.wxNickname);
            } else {
                titleTv.setText("");
            }
        }
        addListener(view);
        AndroidBug5497Workaround.assistActivity((ViewGroup) view.findViewById(R.id.framlayout));
        return view;
    }

    /**
     * Without an anchor there is nothing older to ask for, so the refresh gesture is switched off
     * and the spinner stopped; nothing in this class switches it back on.
     */
    @Override
    public void onRefresh() {
        if (topChat == null || topChat.first == null) {
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);
            return;
        }
        // Requests chats relative to the oldest loaded chat's time; the answer comes back through
        // onChatsSuccess, which also stops the spinner.
        socialPresenter.getFriendChats(fromUserInfo.userId, topChat.first.timeMillis, new DataIntent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops presenter callbacks once the views they update are gone; onDestroy repeats this
        // for the case where the view was never created.
        socialPresenter.removeChatView(this);
    }

    private Observer observerBack = new Observer() {
        @Override
        protected void onUpdate(QBundle b) {

        }
    };

    private RelativeLayout rel_change;

    public void addListener(View view) {
        iv_back.setOnClickListener(this);
        view.findViewById(R.id.send_msg_tv).setOnClickListener(this);
        btn_record.setAudioRecordFinishListener(this);
        rel_change.setOnClickListener(this);
    }

    /**
     * The two values of inputState, switched by the rel_change button.
     */
    private static final int INPUT_TXT = 0;
    private static final int INPUT_AUDIO = 1;
    private RelativeLayout rrl;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            this.closeInput(iv_back);
            // Posts the back event with no bundle, removes this fragment, then stores false under
            // this class's simple name, the same flag onBackKeyPressed writes.
            execute("edit_fragment_back", null);
            activityFragmentAction.removeFragment(this);
            putBundle(FriendChatFragment.class.getSimpleName(), false);
        } else if (i == R.id.send_msg_tv) {
            // Nothing is sent for empty text. TextUtils.isEmpty only checks length, so a lone
            // space " " is still sent.
            if (content_et == null || content_et.getText() == null) {
                return;
            }
            String msg = content_et.getText().toString();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Chat chat = new Chat();
            chat.content = msg;
            chat.userFrom = socialPresenter.getUserId();
            chat.userTo = fromUserInfo.userId;
            chat.type = Chat.TYPE_TXT;
            // Outgoing chats are marked read, since the sender wrote them.
            chat.readStatus = Chat.CHAT_READED;
            sendChat(chat);
        } else if (i == R.id.rel_change) {
            // Audio mode is entered only if the permission is already held; otherwise the request
            // is made and the state stays text, so the user must tap again after granting.
            if (inputState == INPUT_TXT) {
                int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    edit_text.setVisibility(View.GONE);
                    btn_record.setVisibility(View.VISIBLE);
                    cargroupChatViewHandler.onSwitchAudioInput();
                    inputState = INPUT_AUDIO;
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
                }
            } else {
                edit_text.setVisibility(View.VISIBLE);
                btn_record.setVisibility(View.GONE);
                cargroupChatViewHandler.onSwitchTextInput();
                inputState = INPUT_TXT;
            }
        } else if (i == R.id.rrl) {
            rrl.setVisibility(View.GONE);
            closeInput(rrl);
        } else if (i == R.id.tv_right) {
            switchScreen();
        }
    }

    /**
     * True when the focused view is an EditText and the touch lies outside its window bounds; the
     * comparisons are strict, so a touch exactly on an edge counts as outside. For example, an
     * EditText at left 0, top 1000, size 600x80 and a touch at y=900 gives true.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText保留点击之时的事件
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // Denial is reported only for this request code, and only when a result was delivered.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "权限已被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for any request code: if the system says a rationale should be shown, the dialog
        // offers to ask again or to dismiss.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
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
                    });
            builder.show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Marks the chat as sending, stamps it with the presenter's server time as a string, appends
     * it to the list, clears the input and scrolls to the newest row.
     */
    private void sendChat(Chat chat) {
        chat.sendStatus = Chat.CHAT_SENDING;
        chat.timeMillis = socialPresenter.getServerTime() + "";
        updateAdapter(chat);
        if (content_et != null) {
            content_et.setText("");
        }
        // updateAdapter with one chat always leaves chatAdapter non-null, so this call is reached
        // only after the adapter exists.
        listView.setSelection(chatAdapter.getCount() - 1);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fromUserInfo != null) {
            // The anchor is one past the current server time, so it lies after any chat already
            // stamped; server time 1000 gives "1001".
            socialPresenter.getFriendChats(fromUserInfo.userId, (1 + socialPresenter.getServerTime()) + "", new DataIntent());
        }
    }

    /**
     * A single chat goes through with a null intent, so it is treated as live and appended at the
     * bottom rather than added as history.
     */
    private void updateAdapter(Chat chat) {
        Collection<Chat> chats = new ArrayList<>();
        chats.add(chat);
        updateAdapter(null, chats);
    }

    /**
     * A null or empty batch clears topChat, and the next pull-to-refresh then disables itself. The
     * first non-empty batch builds the adapter, wires its listeners, sorts it and scrolls to the
     * bottom. Later batches go to the top when intent.fromDB is set and to the bottom otherwise.
     */
    private void updateAdapter(final DataIntent intent, Collection<Chat> chats) {
        if (chats == null || chats.isEmpty()) {
            topChat = null;
            return;
        }
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(getContext());
            chatAdapter.setOnChatFailClickListener(this);
            chatAdapter.setOnItemClick(this);
            chatAdapter.setUserInfo(socialPresenter.getUserInfo());
            chatAdapter.addList(chats);
            // sortTime orders the adapter's chats and returns the first/last pair that becomes the
            // new refresh anchor.
            topChat = chatAdapter.sortTime();
            listView.setAdapter(chatAdapter);
            listView.setSelection(chatAdapter.getCount() - 1);
        } else {
            int count = chatAdapter.getCount();
            if (intent != null && intent.fromDB) {
                LG.e("updateAdapter topAdd1:" + (intent.fromDB));
                if (chats != null && chats.size() > 0) {
                    // History loaded from the database is added above the existing rows.
                    chatAdapter.addHeaderChat(chats);
                } else {
                    topChat = null;
                }
                LG.e("updateAdapter hasDBChats:" + hasDBChats);
            } else {
                chatAdapter.addChat(chats);
            }
            if (chats != null && chats.size() > 0) {
                // The list is sorted again after every merge, so topChat always reflects the
                // oldest chat currently shown.
                topChat = chatAdapter.sortTime();
                chatAdapter.notifyDataSetChanged();
                // After prepending history, if the adapter reports rows beyond the visible area,
                // the view jumps to the row that was previously first. With 20 older chats added,
                // row 20 is placed 50 pixels from the top instead of the list snapping to the
                // newly added rows.
                if (intent != null && (intent.fromDB && chatAdapter.isOutOfVisible())) {
                    listView.setSelectionFromTop(chats.size(), 50);
                }
                Log.i("chatScroll", "listView.getRefreshableView().setSelection(count - 1):::::" + count);
            }
        }

    }

    /**
     * On ACTION_DOWN only, hides the keyboard when the focused view is an EditText and the press
     * falls outside it; the event still goes to super.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("onTouchChat", "MotionEvent:::" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getActivity().getCurrentFocus();
            if (isShouldHideKeyboard(view, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onReceiveChat(final Chat chat, boolean active) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Chats from anyone other than this friend are ignored here.
                if (chat.userFrom == fromUserInfo.userId) {
                    updateAdapter(chat);
                    // Scrolls again after the append so a new incoming message is visible.
                    if (listView != null && chatAdapter != null) {
                        listView.setSelection(chatAdapter.getCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * The chat argument is not used; the list is just redrawn so that status values held by its
     * rows are shown.
     */
    @Override
    public void onSendChatSuccess(final Chat chat) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    Log.i("chatScroll", "onSendChatSuccess");
                    chatAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onChatFailClick(View v, Chat chat) {
    }

    /**
     * Like success, only redraws; the message text is not shown.
     */
    @Override
    public void onSendChatFailed(final String msg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onChatsFailed(final String msg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onChatsSuccess(final DataIntent dataIntent, int page, final ChatWrapper wrapper) {
        // Logging happens on the calling thread before the UI work is posted.
        if (wrapper != null && wrapper.chats != null) {
            LG.e(Arrays.toString(wrapper.chats.toArray()));
        }
        runUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("chatScroll", "onChatsSuccess runUIThread updateAdapter");
                // Stops the spinner first, which covers both the initial load and a
                // pull-to-refresh.
                refreshLayout.setRefreshing(false);
                updateAdapter(dataIntent, wrapper.chats);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socialPresenter != null) {
            socialPresenter.removeChatView(this);
        }
    }

    @Override
    public void onItemClick(Chat chat) {
    }

    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        // Posts the same back event and flag as the back button branch of onClick, after the base
        // class handles the key.
        execute("edit_fragment_back", null);
        putBundle(FriendChatFragment.class.getSimpleName(), false);
    }

    /**
     * Returning true lets recording start, after pausing mediaManager when one is set; without the
     * permission it requests it and returns false so recording doesn't begin.
     */
    @Override
    public boolean onAudioRecordPrepare() {
        if (this.requestAudioRecordPermission()) {
            if (mediaManager != null) {
                mediaManager.pause();
            }
            return true;
        }
        this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
        return false;
    }

    private boolean requestAudioRecordPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * The seconds argument is divided by 1000 and rounded with Math.rint, which rounds halves to
     * even: 1500 gives 2, 2500 gives 2, and 400 gives 0, which is dropped without sending. The
     * file is Base64-encoded into content before that check.
     */
    @Override
    public void onAudioRecordFinish(long seconds, String audioPath) {
        final Chat chat = new Chat();
        chat.content = AudioRecord.getFileBase64Str(audioPath);
        chat.userFrom = socialPresenter.getUserId();
        chat.userTo = fromUserInfo.userId;
        chat.type = Chat.TYPE_AUDIO;
        chat.audioPath = audioPath;
        chat.duration = (int) (Math.rint(seconds / 1000f));
        chat.readStatus = Chat.CHAT_READED;
        if (chat.duration <= 0) {
            return;
        }
        // Posted to the UI thread because sendChat touches the adapter, the list and the input
        // box.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                sendChat(chat);
            }
        });
    }

    /**
     * Set in initView to the portrait or landscape implementation; told when the input switches
     * between text and audio.
     */
    private CargroupChatViewHandler cargroupChatViewHandler;
    private MediaManager mediaManager;
    private AnimationDrawable lastAnimationDrawable;
    /**
     * Starts in text mode, matching the initial layout where edit_text is shown.
     */
    private int inputState = INPUT_TXT;


    /**
     * The same view as content_et; this reference drives focus, visibility and the text/audio
     * switch.
     */
    private EditText edit_text;
    private AudioRecordButton btn_record;

}
