/*
 * Shows a one-to-one conversation with a single user, whose UserInfo arrives in the fragment
 * arguments. On attach the fragment registers with the shared SocialPresenter. Once the view
 * exists it asks for history, and it draws the presenter's callbacks into a ChatAdapter-backed
 * ListView. Typed text or a finished voice recording becomes a Chat marked as sending and is added
 * to the bottom of the list. Pull-to-refresh asks for older messages, using the earliest loaded
 * time kept in topChat as the cursor. A toggle switches between text and audio input, and audio
 * mode depends on the microphone permission.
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

/**
 * Serves as the view for several presenter interfaces at once. All list and topChat changes that
 * come from presenter callbacks go through runUiThread.
 */
public class FriendChatFromGroupFragment extends BackHandledFragment implements
        View.OnClickListener, ChatView, OnItemClick<Chat>, FriendChatView, InChatView,
        OnChatFailClickListener<Chat>, AudioRecordButton.AudioRecordListener, SwipeRefreshLayout.OnRefreshListener, SocialImpl {
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private SocialPresenter socialPresenter;
    private UserInfo fromUserInfo;
    private ChatAdapter chatAdapter;
    private TextView titleTv;
    private EditText content_et;
    private AudioRecordButton btn_record;
    private EditText edit_text;
    private MediaManager mediaManager;
    private AnimationDrawable lastAnimationDrawable;
    private View iv_back;
    private CargroupChatViewHandler cargroupChatViewHandler;
    /**
     * Holds the result of chatAdapter.sortTime(). Its first entry's timeMillis is the cursor for
     * loading older history, and it is null after a load that returned nothing.
     */
    private ChatFirstLast topChat;
    private boolean hasDBChats = true;

    private RelativeLayout rel_change;
    private static final int INPUT_TXT = 0;
    private static final int INPUT_AUDIO = 1;
    /**
     * Flipped by clicks on rel_change. In INPUT_TXT the EditText is shown; in INPUT_AUDIO the
     * record button is shown.
     */
    private int inputState = INPUT_TXT;

    private RelativeLayout rrl;

    /**
     * Does nothing when the token is null, which can happen if the touched view is not attached to
     * a window.
     */
    private void hideKeyboard(IBinder binderToken) {
        if (binderToken != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binderToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Takes the token from the activity's decor view rather than from the argument, then clears
     * focus so the EditText stops holding the cursor.
     */
    public void closeInput(View v) {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
            edit_text.clearFocus();

        }
    }

    /**
     * The user is stored under the key "fromUserInfo", which setArguments reads back.
     */
    public static FriendChatFromGroupFragment instance(UserInfo userInfo) {
        FriendChatFromGroupFragment fragment = new FriendChatFromGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fromUserInfo", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Caches the user as soon as arguments are set, so fromUserInfo is ready before the view is
     * built. A bundle without the key leaves it null, and then the title and the first history
     * load are skipped.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        fromUserInfo = (UserInfo) args.getSerializable("fromUserInfo");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The presenter is shared. Registering here lets chat callbacks reach this fragment, and
        // the registration is undone in onDestroyView and again in onDestroy.
        socialPresenter = SocialPresenter.getInstance(context);
        socialPresenter.addChatView(this);
        super.attachObserver("edit_fragment_back", observerBack);
    }

    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, false);
        return view;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, true);
        return view;
    }

    /**
     * Both orientations build the same layout. isPortrait only decides the record button's mode,
     * the status bar setup and which view handler rearranges the input area.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isPortrait) {
        View view = inflater.inflate(R.layout.qd_social_friend_chat_fragment, container, false);
         listView = (ListView) view.findViewById(R.id.list_view);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.connectedBaseBlue));
        refreshLayout.setOnRefreshListener(this);
        btn_record = (AudioRecordButton) view.findViewById(R.id.btn_record);
        btn_record.setPortrait(isPortrait);
        content_et = (EditText) view.findViewById(R.id.edit_text_friend);
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        iv_back = view.findViewById(R.id.iv_back);
        rrl = (RelativeLayout) view.findViewById(R.id.rrl);
        rrl.setOnClickListener(this);
        // Starts hidden, and only its own click hides it again.
        rrl.setVisibility(View.GONE);

        rel_change = (RelativeLayout) view.findViewById(R.id.rel_change);

        statusView = (View) view.findViewById(R.id.status_bar_view);

        setStatusBarView(view,isPortrait);
        if (isPortrait) {
            cargroupChatViewHandler = new CargroupChatPortraitViewHandlerImpl(view);
        } else {
            cargroupChatViewHandler = new CargroupChatLandViewHandlerImpl(view);
        }
        // Uses the same id as content_et, so edit_text and content_et refer to the same EditText.
        edit_text = (EditText) view.findViewById(R.id.edit_text_friend);
        edit_text.setClickable(true);
        // The title prefers nickname, then wxNickname, and is otherwise left empty.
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
        AndroidBug5497Workaround.assistActivity((ViewGroup)view.findViewById(R.id.framlayout));
        return view;
    }

    @Override
    public void onRefresh() {
        // Uses the earliest loaded message's timeMillis as the cursor for the next older page.
        // With nothing loaded, pull-to-refresh is turned off for the rest of this view's life.
        if (topChat != null && topChat.first != null) {
            socialPresenter.getFriendChats(fromUserInfo.userId,
                    topChat.first.timeMillis, new DataIntent());
        } else {
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        socialPresenter.removeChatView(this);
    }

    public void addListener(View view){
        iv_back.setOnClickListener(this);
        view.findViewById(R.id.send_msg_tv).setOnClickListener(this);
        btn_record.setAudioRecordFinishListener(this);
        rel_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard and raises "edit_fragment_back", which observerBack turns into
        // hiding the status bar view. It then removes the fragment and stores false under this
        // class's simple name.
        if (v.getId() == R.id.iv_back) {
            closeInput(iv_back);
            execute("edit_fragment_back", null);
            activityFragmentAction.removeFragment(this);
            putBundle(FriendChatFromGroupFragment.class.getSimpleName(), false);
        } else if (v.getId() == R.id.send_msg_tv) { //发送消息
            // Empty or missing text sends nothing. The chat is marked as read because it is the
            // user's own message.
            if(content_et == null || content_et.getText() == null) return;
            String content = content_et.getText().toString();
            if (TextUtils.isEmpty(content))
                return;
            Chat chat = new Chat();
            chat.content = content;
            chat.userFrom = socialPresenter.getUserId();
            chat.userTo = fromUserInfo.userId;
            chat.type = Chat.TYPE_TXT;
            chat.readStatus = Chat.CHAT_READED;
            sendChat(chat);
        } else if (v.getId() == R.id.rel_change) {
            if (inputState == INPUT_TXT) {

                // Audio mode starts only if the microphone is already granted. Otherwise a request
                // is made and the state stays INPUT_TXT, so the user has to tap again after
                // granting.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    edit_text.setVisibility(View.GONE);
                    btn_record.setVisibility(View.VISIBLE);
                    cargroupChatViewHandler.onSwitchAudioInput();
                    inputState = INPUT_AUDIO;
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);//申请麦克风权限
                }

            } else {
                edit_text.setVisibility(View.VISIBLE);
                btn_record.setVisibility(View.GONE);
                cargroupChatViewHandler.onSwitchTextInput();
                inputState = INPUT_TXT;

            }
        } else if (v.getId() == R.id.rrl) {
            rrl.setVisibility(View.GONE);
            closeInput(rrl);

        } else if (v.getId() == R.id.tv_right) {
            switchScreen();
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its box,
     * with edges counting as outside. For example, with left 100, top 800, width 500 and height
     * 80, a touch at (300, 850) gives false and one at (300, 700) gives true.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            // 获取本次有焦点的  成员的 左和顶部的坐标位置 值 是一个int[] 数组
            v.getLocationInWindow(l);
            // 获取有焦点的成员的左部位置
            int left = l[0];
            int top = l[1];
            // 获取有焦点的 成员的底部位置
            int bottom = top + v.getHeight();
            // 获取有焦点的 成员的右部位置
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }



    /**
     * The same request code is used by the toggle, the rationale dialog and onAudioRecordPrepare,
     * so all results come back through one branch.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
            // The denial toast appears only when there is at least one result and the first one is
            // not granted. An empty result, which is possible when the request is interrupted,
            // shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //拒绝
                Toast.makeText(getActivity(), "权限已被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
        // Checked for every request code after the toast. When the system says a rationale should
        // be shown, the dialog's positive button asks again with the same code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("再次申请权限")
                    .setMessage("不给这个权限你不能使用语音输入这个功能")
                    .setPositiveButton("马上授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //要检查一遍权限
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);//申请麦克风权限
                        }
                    })
                    .setNegativeButton("狠心拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stamps the chat with server time as a string and adds it through updateAdapter, which
     * creates the adapter if needed because the collection is never empty. Then it clears the
     * input and scrolls to the last row.
     */
    private void sendChat(Chat chat) {
        chat.sendStatus = Chat.CHAT_SENDING;
        chat.timeMillis = socialPresenter.getServerTime() + "";
        updateAdapter(chat);
        if (content_et != null)
            content_et.setText("");
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fromUserInfo != null) {
            // The first load passes server time plus one as the cursor, the same argument
            // onRefresh later fills with the earliest loaded time.
            socialPresenter.getFriendChats(fromUserInfo.userId,
                    (socialPresenter.getServerTime() + 1) + "", new DataIntent());
        }
    }


    /**
     * Passing a null DataIntent makes the chat be added at the bottom rather than as a header.
     */
    private void updateAdapter(Chat chat) {
        Collection<Chat> chats = new ArrayList<>();
        chats.add(chat);
        updateAdapter(null, chats);
    }

    /**
     * An empty result clears topChat, so the next pull-to-refresh turns itself off. The first
     * non-empty result creates the adapter and scrolls to the end. Later results are placed at the
     * top when dataIntent.fromDB is set and at the bottom otherwise, after which topChat is
     * recomputed and the list redrawn.
     */
    private void updateAdapter(DataIntent dataIntent, Collection<Chat> chats) {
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
            topChat = chatAdapter.sortTime();
            listView.setAdapter(chatAdapter);
            listView.setSelection(chatAdapter.getCount() - 1);
        } else {
            int count = chatAdapter.getCount();
            if (dataIntent != null && dataIntent.fromDB) {
                LG.e("updateAdapter topAdd1:" + dataIntent.fromDB);

                if(chats != null && chats.size() > 0) {
                    chatAdapter.addHeaderChat(chats);
                } else {
                    topChat = null;
                }
                LG.e("updateAdapter hasDBChats:" + hasDBChats);
            } else {
                chatAdapter.addChat(chats);
            }
            if (chats != null && chats.size() > 0) {
                topChat = chatAdapter.sortTime();
                chatAdapter.notifyDataSetChanged();
                if (dataIntent != null && dataIntent.fromDB) {
                    if (chatAdapter.isOutOfVisible()) {
                        // Keeps the view on the row that was at the top before the older page was
                        // added. For example, after 20 older chats are prepended, that row moves
                        // to index 20 and is placed 50 pixels from the top.
                        listView.setSelectionFromTop(chats.size(), 50);
                    }
                }
                Log.i("chatScroll", "listView.getRefreshableView().setSelection(count - 1):::::" + count);
            }
        }
    }


    /**
     * On ACTION_DOWN only, hides the keyboard when the touch lands outside the focused EditText.
     * The return value is still left to the superclass.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i("onTouchChat", "MotionEvent:::" + event.getAction());
        if (MotionEvent.ACTION_DOWN == event.getAction()) {

            View v1 = getActivity().getCurrentFocus();
            if (isShouldHideKeyboard(v1, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public void onReceiveChat(final Chat chat, final boolean sending) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                // Only chats sent by this conversation's user are added; chats from anyone else
                // are ignored by this screen.
                if (chat.userFrom == fromUserInfo.userId) {
                    updateAdapter(chat);
                    if (listView != null && chatAdapter != null) {
                        listView.setSelection(chatAdapter.getCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * Adds no row, only redraws, so status changes on chats already in the adapter become visible.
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
    public void onSendChatFailed(String msg) {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null)
                    chatAdapter.notifyDataSetChanged();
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

    /**
     * The chats are logged on the calling thread, and all view work is posted. The refresh spinner
     * is stopped before the adapter update, including when the page is empty.
     */
    @Override
    public void onChatsSuccess(final DataIntent dataIntent, final int sessionId, final ChatWrapper chatWrapper) {
        if (chatWrapper != null && chatWrapper.chats != null) {
            LG.e(Arrays.toString(chatWrapper.chats.toArray()));
        }
        runUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("chatScroll", "onChatsSuccess runUIThread updateAdapter");
                refreshLayout.setRefreshing(false);
                updateAdapter(dataIntent, chatWrapper.chats);
            }
        });
    }

    /**
     * Set in initView and hidden by observerBack.
     */
    private View statusView;


    /**
     * Removal is repeated here with a null guard, so a fragment whose view was never built still
     * unregisters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socialPresenter != null) {
            socialPresenter.removeChatView(this);
        }
    }

    /**
     * Raises the same event and sets the same flag as the on-screen back button, but does not call
     * removeFragment here.
     */
    @Override
    public void onBackKeyPressed() {
        super.onBackKeyPressed();
        execute("edit_fragment_back", null);
        putBundle(FriendChatFromGroupFragment.class.getSimpleName(), false);
    }

    /**
     * Attached in onAttach under "edit_fragment_back". It hides the status bar view whenever that
     * event fires, including from this fragment's own back handling.
     */
    private Observer observerBack = new Observer() {
        @Override
        protected void onUpdate(QBundle data) {
            if (statusView != null)
                statusView.setVisibility(View.GONE);
        }
    };




    /**
     * Returning true lets recording start and pauses any playback first. Without the permission it
     * starts a request and returns false, so nothing is recorded on this press.
     */
    @Override
    public boolean onAudioRecordPrepare() {
        if (requestAudioRecordPermission()) {
            if (mediaManager != null) {
                mediaManager.pause();
            }
            return true;
        }else{
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);//申请麦克风权限
            return false;
        }

    }

    /**
     * Only checks the permission and never asks for it; asking is left to the callers.
     */
    private boolean requestAudioRecordPermission() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The file is Base64-encoded into content, and audioPath keeps the local path. Duration is
     * milliseconds rounded to whole seconds with rint: 1499 gives 1, 2500 gives 2 because ties go
     * to the even value, and anything up to 500 gives 0, so the recording is dropped.
     */
    @Override
    public void onAudioRecordFinish(final long timeMillis, final String filePath) {
        final Chat chat = new Chat();
        chat.content = AudioRecord.getFileBase64Str(filePath);
        chat.userFrom = socialPresenter.getUserId();
        chat.userTo = fromUserInfo.userId;
        chat.type = Chat.TYPE_AUDIO;
        chat.audioPath = filePath;
        chat.duration = (int) Math.rint(timeMillis / 1000.0f);
        chat.readStatus = Chat.CHAT_READED;
        if (chat.duration <= 0) return;
        // sendChat changes views, so it is posted through runUiThread.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                sendChat(chat);
            }
        });
    }

    @Override
    public void onChatFailClick(View v, Chat chat) {

    }

    @Override
    public void onItemClick(Chat chat) {

    }
}
