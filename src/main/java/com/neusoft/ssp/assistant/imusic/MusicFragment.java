/*
 * Hosts the music player screen: it builds a landscape or portrait view handler over one layout,
 * puts an online-list page and a local-list page in a ViewPager, and binds both pages, the shared
 * MusicCommandImpl singleton and its local and radio request objects back to itself as their
 * callback. Playback events (start, pause, progress, song change, play mode, failed item) arrive
 * through the callback methods, are cached in static fields and in the application's shared
 * Bundle, and usually reach the view handler only while the fragment is added. A broadcast
 * receiver registered in onAttach and removed in onDestroy routes the ongoing notification's five
 * buttons into the same pre, play, next, mode and close paths as the on-screen buttons. Album art
 * is fetched on a worker thread and handed to the UI thread through a Handler message.
 */
package com.neusoft.ssp.assistant.imusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.OnWritePermissionResponse;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.SetWritePermissionResponse;
import com.neusoft.ssp.assistant.imusic.adapter.MusicSourceFragmentPagerAdapter;
import com.neusoft.ssp.assistant.imusic.fragment.MusicLandViewHandlerImpl;
import com.neusoft.ssp.assistant.imusic.fragment.MusicLocalFragment;
import com.neusoft.ssp.assistant.imusic.fragment.MusicPortraitViewHandlerImpl;
import com.neusoft.ssp.assistant.imusic.fragment.MusicRadioFragment;
import com.neusoft.ssp.assistant.imusic.fragment.MusicViewHandler;
import com.neusoft.ssp.assistant.imusic.model.MusicRequest;
import com.neusoft.ssp.assistant.imusic.model.MusicResponse;
import com.neusoft.ssp.assistant.imusic.model.local.MusicLocalView;
import com.neusoft.ssp.assistant.imusic.model.local.MusicRequestImpl;
import com.neusoft.ssp.assistant.imusic.model.online.MainMusicFromRadio;
import com.neusoft.ssp.assistant.imusic.model.online.MusicCommandImpl;
import com.neusoft.ssp.assistant.imusic.model.online.MusicRadioRequestImpl;
import com.neusoft.ssp.assistant.imusic.model.online.MusicRadioView;
import com.neusoft.ssp.assistant.imusic.model.online.UpdateRadioCall;
import com.neusoft.ssp.xiami.sdknew.SongWrapper;
import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl.PlayMode;
import com.neusoft.ssp.assistant.music.sdk.player.AlbumUtil;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.assistant.music.sdk.player.Player.Play;
import com.neusoft.ssp.assistant.social.ui.BackHandledFragment;
import com.selvanix.sdk.entities.OnlineSong;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MusicFragment extends BackHandledFragment implements View.OnClickListener, OnWritePermissionResponse,
        MainMusicFromRadio, SeekBar.OnSeekBarChangeListener, MusicResponse, UpdateRadioCall,
        ViewPager.OnPageChangeListener {

    /**
     * What-code for the album-art message; incomingHandler also handles code 16 for progress, so
     * the two values must stay distinct.
     */
    private static final int MSG_LOAD_IMAGE = 0x1e;
    /**
     * Broadcast actions used by the notification: buildNotification sends ACTION_PRE through
     * ACTION_CLOSE and MusicReceiver matches the same strings, so both sides must change together.
     */
    public static final String ACTION_PRE = "xiami:pre";
    public static final String ACTION_PAUSE = "xiami:pause";
    public static final String ACTION_NEXT = "xiami:next";
    public static final String ACTION_MODE = "xiami:mode";
    public static final String ACTION_CLOSE = "xiami:close";
    public static final String ACTION_PARAM = "xiami_action";
    public static final String ACTION_START = "xiami:start";

    /**
     * Either the landscape or the portrait implementation, chosen in initView; it is null until
     * initView runs, which is why many callbacks check isAdded before touching it.
     */
    private MusicViewHandler mMusicViewHandler;
    private ViewPager viewpager_layout;
    /**
     * Static, so the last song, its play state and its progress/time bundle outlive this fragment
     * instance; onViewCreated restores the view from it after re-creation.
     */
    private static AudioItem audioItemCached;
    /**
     * Static fallback mode read by getCachedPlayMode when no song is cached; starts as LOOP.
     */
    private static PlayMode mPlayMode = PlayMode.LOOP;
    private OkHttpClient mOkHttpClient;

    private RemoteViews remoteViews;
    private RemoteViews expandedViewExpanded;

    private MusicSourceFragmentPagerAdapter mMusicSourceFragmentPagerAdapter;
    private LinearLayout qd_frag_music_list_layout;
    private MusicLocalView musicLocalView;
    private MusicRadioView musicRadioView;
    /**
     * One instance is registered for all five actions in registeReceiver and removed by a single
     * call in unregisteReceiver.
     */
    private MusicReceiver musicReceiver = new MusicReceiver();
    private MusicCommandImpl mMusicCommand;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * Set when the notification's close button is pressed, which stops updateNotification from
     * re-posting it; play, next and pre clear it again.
     */
    private boolean isNotifyCancel;
    private LinearLayout ll_nodata;

    /**
     * Created on the thread that constructs the fragment, so the album-art worker thread posts
     * here to touch views. Code 16 carries progress in arg1 and a time string in obj;
     * MSG_LOAD_IMAGE carries a Bitmap or null. Both skip the update when the fragment is no longer
     * added.
     */
    private Handler incomingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16: {
                    if (MusicFragment.this.isAdded()) {
                        MusicFragment.this.mMusicViewHandler
                                .onProgressChange(msg.arg1, (String) msg.obj);
                    }
                }
                    break;
                case MSG_LOAD_IMAGE: {
                    if (MusicFragment.this.isAdded()) {
                        MusicFragment.this.mMusicViewHandler
                                .loadImage(msg.obj, getResources());
                    }
                }
            }
        }
    };

    /**
     * Click debounce state for onClick; ClickDiv is the minimum gap in milliseconds between two
     * handled playback clicks.
     */
    private long lastClickTime = 0;
    private long curClickTime = 0;
    private static long ClickDiv = 300;

    /**
     * Static so a loading spinner started before re-creation is shown again by onViewCreated; set
     * by startLoadingAnim, cleared by stopLoadingAnim.
     */
    private static boolean loadingAnim;

    /**
     * Registered with the activity in onAttach; on a grant it starts the music service connection
     * that initFragment held back while the permission was missing, and a refusal does nothing.
     */
    @Override
    public void onWritePermissionResponse(boolean hasWritePermission) {
        if (hasWritePermission) {
            if (mMusicCommand != null) {
                mMusicCommand.startMusicServiceConnect();
            }
        }
    }

    /**
     * Runs before any view exists, so the receiver and the notification are ready before the first
     * song update arrives.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LG.e("MusicFragment onAttach " + toString());
        if (activity instanceof SetWritePermissionResponse) {
            ((SetWritePermissionResponse) activity).setWritePermissionResponse(this);
        }
        registeReceiver();
    }

    /**
     * Landscape entry point; initView builds the landscape handler over the shared layout.
     */
    @Override
    protected View landOnCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LG.e(toString() + " landOnCreateView");
        View view = initView(inflater, container, true);
        return view;
    }

    @Override
    protected View portOnCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LG.e(toString() + " portOnCreateView");
        View view = initView(inflater, container, false);
        return view;
    }

    /**
     * Inflates the same layout for both orientations and wraps it in the matching handler; the
     * portrait handler is put into its paused look at once. The ViewPager reports scrolls back to
     * this fragment so the source tab colour follows the page.
     */
    private View initView(LayoutInflater inflater, ViewGroup container, boolean isLandscape) {
        View view = inflater.inflate(R.layout.qd_frag_music, container, false);
        ll_nodata = (LinearLayout) view.findViewById(R.id.ll_nodata);
        if (isLandscape) {
            mMusicViewHandler = new MusicLandViewHandlerImpl(view, this);
        } else {
            mMusicViewHandler = new MusicPortraitViewHandlerImpl(view, this);
            mMusicViewHandler.setPause(getResources());
        }
        qd_frag_music_list_layout = (LinearLayout) view
                .findViewById(R.id.qd_frag_music_list_layout);
        viewpager_layout = (ViewPager) view.findViewById(R.id.viewpager_layout);
        // ViewPager raises a limit below 1 to 1, so with two pages both list pages stay alive.
        viewpager_layout.setOffscreenPageLimit(0);
        viewpager_layout.addOnPageChangeListener(this);
        return view;
    }

    /**
     * initFragment must run first because it assigns mMusicCommand, which the menu check below
     * reads. Afterwards the spinner, selected page, last song, progress and play mode are restored
     * from static state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LG.e("MusicFragment onViewCreated");
        initFragment();

        if (loadingAnim) {
            mMusicViewHandler.startLoadingAnim(getActivity());
        } else {
            mMusicViewHandler.stopLoadingAnim();
        }
        // Page 1 is the local list and page 0 the online list, matching the adapter order in
        // initFragment; only the online case sets the tab colour here, the local case leaves it to
        // onPageScrolled.
        if (mMusicCommand.isLocalMusicMenu()) {
            viewpager_layout.setCurrentItem(1);
        } else {
            viewpager_layout.setCurrentItem(0);
            mMusicViewHandler.setRadioBtnColor(true, getResources());
        }
        if (audioItemCached != null) {
            LG.e("MusicFragment onViewCreated 1");

            mMusicViewHandler.setAudioItemView(audioItemCached, getResources());

            // Progress and time were stored in the item's bundle by onProgressChange; an item
            // never given progress reads 0 and null.
            int progress = audioItemCached.getBundle().getInt("progress");
            String time = audioItemCached.getBundle().getString("time");
            mMusicViewHandler.onProgressChange(progress, time);
        }
        mMusicViewHandler.setPlayModeView(mPlayMode, getResources());

    }

    /**
     * Matches on exact class name, so a subclass of the requested type is not found; returns null
     * when the child manager has no fragments yet.
     */
    private Fragment getFragment(Class<?> clazz) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment.getClass().getName().equals(clazz.getName())) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Reuses child fragments the child FragmentManager restored after re-creation instead of
     * creating duplicates, and points both at this instance again, since the instance they
     * referenced before is gone. It then binds itself as callback of the shared local and radio
     * request objects and connects the music service, or asks for storage permission first.
     */
    private void initFragment() {
        LG.e("initFragment:" + toString());
        MusicLocalFragment musicLocalFragment;
        Fragment localFragment = getFragment(MusicLocalFragment.class);
        if (localFragment != null) {
            LG.e("initFragment 1.0");
            musicLocalFragment = (MusicLocalFragment) localFragment;
        } else {
            LG.e("initFragment 1.1");
            musicLocalFragment = new MusicLocalFragment();
        }
        musicLocalFragment.setMainMusic(this);
        musicLocalView = musicLocalFragment;
        MusicRadioFragment musicRadioFragment;
        Fragment radioFragment = getFragment(MusicRadioFragment.class);
        if (radioFragment != null) {
            LG.e("initFragment 2.0");
            musicRadioFragment = (MusicRadioFragment) radioFragment;
        } else {
            LG.e("initFragment 2.1");
            musicRadioFragment = new MusicRadioFragment();
        }
        musicRadioFragment.setMainMusic(this);
        musicRadioView = musicRadioFragment;

        // Created once per fragment instance: page 0 is the online list, page 1 the local one.
        if (mMusicSourceFragmentPagerAdapter == null) {
            LG.e("initFragment 3");
            mMusicSourceFragmentPagerAdapter = new MusicSourceFragmentPagerAdapter(
                    getChildFragmentManager(), new Fragment[] {
                            musicRadioFragment, musicLocalFragment
                    });
        }
        // Set on every call, since each new view brings a new ViewPager.
        viewpager_layout.setAdapter(mMusicSourceFragmentPagerAdapter);

        // Process-wide singleton, so the request objects stored on it survive fragment instances;
        // only their callback is re-pointed here.
        mMusicCommand = MusicCommandImpl.getInstance();
        MusicRequest musicLocalRequest = mMusicCommand.getMusicLocalRequest();
        if (musicLocalRequest == null) {
            LG.e("initFragment 4.0");
            musicLocalRequest = new MusicRequestImpl(getActivity());
            mMusicCommand.setMusicLocalRequest(musicLocalRequest);
        }
        musicLocalRequest.setMusicResponse(this);
        // Asks the command for its current item; the return value is not used here.
        if (mMusicCommand != null) {
            LG.e("mCurrentMusicRequest!=null");
            mMusicCommand.getCurrentAudioItem();
        }
        MusicRadioRequestImpl musicRadioRequest = mMusicCommand.getMusicRadioRequest();
        if (musicRadioRequest == null) {
            LG.e("initFragment 5.0");
            musicRadioRequest = new MusicRadioRequestImpl(getActivity());
            mMusicCommand.setMusicRadioRequest(musicRadioRequest);
        }
        musicRadioRequest.setUpdateRadioCall(this);

        // Without the permission the service connection waits for onWritePermissionResponse.
        int hasWritePermission = PermissionChecker.checkSelfPermission(getActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (hasWritePermission == PermissionChecker.PERMISSION_GRANTED) {
            LG.e("hasWritePermission is PERMISSION_GRANTED");
            mMusicCommand.startMusicServiceConnect();
        } else {
            LG.e("hasWritePermission is not PERMISSION_GRANTED");
            ActivityCompat.requestPermissions(getActivity(), new String[] {
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            }, MApplication.CODE_FOR_WRITE_PERMISSION);
        }

    }

    @SuppressLint("NewApi")
    private void setStart() {
        mMusicViewHandler.setStart(getResources());
    }

    private void setPause() {
        mMusicViewHandler.setPause(getResources());
    }

    /**
     * Re-posts notification id 1 with the current remote views unless the user closed it;
     * exceptions from notify are swallowed so a notification failure never interrupts a song
     * update.
     */
    private void updateNotification() {
        if (!isNotifyCancel) {
            LG.e("updateNotification");
            try {
                mNotificationManager.notify(1, mNotification);
            } catch (Exception e) {

            }
        } else {
            LG.e("updateNotification1");
        }
    }

    /**
     * Clears the closed flag first so the song update that follows brings the notification back.
     */
    private void play() {
        LG.e("play");
        if (mMusicCommand != null) {
            LG.e("play 1");
            isNotifyCancel = false;
            mMusicCommand.play();
        }
    }

    /**
     * The spinner starts only when the command reports that it moved to another song;
     * updateAudioItem stops it when that song arrives.
     */
    void next() {
        LG.e("next");
        if (mMusicCommand != null) {
            LG.e("next 1");
            isNotifyCancel = false;
            if (mMusicCommand.next()) {
                startLoadingAnim();
            }
        }
    }

    /**
     * Same flow as next, in the other direction.
     */
    void pre() {
        if (mMusicCommand != null) {
            isNotifyCancel = false;
            if (mMusicCommand.pre()) {
                startLoadingAnim();
            }
        }
    }

    /**
     * getActivity is still set here, so the receiver registered in onAttach is removed from the
     * same activity context.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisteReceiver();
    }

    /**
     * Routes the notification's broadcasts into the on-screen paths. Unlike play(), the pause
     * action does not clear isNotifyCancel. Close stops playback, marks the notification cancelled
     * so later song updates do not re-post it, and removes id 1.
     */
    public class MusicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LG.e("onReceive");
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_PRE.equals(action)) {
                    LG.e("MusicReceiver pre");
                    pre();
                } else if (ACTION_PAUSE.equals(action)) {
                    LG.e("MusicReceiver play");
                    if (mMusicCommand != null) {
                        mMusicCommand.play();
                    }
                } else if (ACTION_NEXT.equals(action)) {
                    LG.e("MusicReceiver next");
                    next();
                } else if (ACTION_MODE.equals(action)) {
                    if (mMusicCommand != null) {
                        // The current cached mode is passed, exactly as the on-screen mode button
                        // does.
                        mMusicCommand.setPlayMode(getCachedPlayMode());
                    }
                } else if (ACTION_CLOSE.equals(action)) {
                    LG.e("MusicReceiver close");
                    isNotifyCancel = true;
                    if (mMusicCommand != null) {
                        mMusicCommand.stopPlay();
                    }
                    mNotificationManager.cancel(1);
                }
            }
        }

    }

    /**
     * The same receiver is registered once per filter, five registrations in all. Without an
     * activity nothing is registered and no notification is built, leaving remoteViews null so
     * setAudioItemView skips the notification update.
     */
    private void registeReceiver() {
        IntentFilter pre = new IntentFilter(ACTION_PRE);
        IntentFilter pause = new IntentFilter(ACTION_PAUSE);
        IntentFilter next = new IntentFilter(ACTION_NEXT);
        IntentFilter mode = new IntentFilter(ACTION_MODE);
        IntentFilter close = new IntentFilter(ACTION_CLOSE);
        Context context = getActivity();
        if (context != null) {
            context.registerReceiver(musicReceiver, pre);
            context.registerReceiver(musicReceiver, pause);
            context.registerReceiver(musicReceiver, next);
            context.registerReceiver(musicReceiver, mode);
            context.registerReceiver(musicReceiver, close);
            buildNotification(context);
        }
    }

    /** The player's notification: the song name and the five buttons this fragment's receiver takes. */
    private void buildNotification(Context context) {
        // A channel is required from API 26; creating one again with the same id has no effect, so
        // each attach can call this.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel("music", "music", NotificationManager.IMPORTANCE_LOW));
        }
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.qd_music_notification);
        String[] actions = {ACTION_PRE, ACTION_PAUSE, ACTION_NEXT, ACTION_MODE, ACTION_CLOSE};
        int[] buttons = {R.id.qd_music_notify_pre, R.id.qd_music_notify_pause, R.id.qd_music_notify_next,
                R.id.qd_music_notify_mode, R.id.qd_music_notify_close};
        // The loop index is each PendingIntent's request code, keeping the five intents distinct;
        // setPackage keeps the broadcast inside this app.
        for (int i = 0; i < actions.length; i++) {
            remoteViews.setOnClickPendingIntent(buttons[i], PendingIntent.getBroadcast(context, i,
                    new Intent(actions[i]).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));
        }
        // Ongoing, so the user cannot swipe it away; in this class the close button is what
        // cancels it.
        mNotification = new NotificationCompat.Builder(context, "music").setSmallIcon(R.mipmap.bg_cd)
                .setContent(remoteViews).setOngoing(true).build();
    }

    /**
     * Unregistering the receiver removes all five filter registrations at once; without an
     * activity nothing happens.
     */
    private void unregisteReceiver() {
        Context context = getActivity();
        if (context != null) {
            context.unregisterReceiver(musicReceiver);
        }
    }

    /**
     * Prefers the cached song's mode, then the static mode, then LOOP. Example: with no cached
     * song and mPlayMode SINGLE it returns SINGLE; with a cached song whose playMode is null it
     * returns LOOP, not mPlayMode.
     */
    private PlayMode getCachedPlayMode() {
        if (audioItemCached == null) {
            if (mPlayMode != null) {
                return mPlayMode;
            }
        } else if (audioItemCached.playMode != null) {
            return audioItemCached.playMode;
        }
        return PlayMode.LOOP;
    }

    /**
     * Built lazily and reused for every album-art download: 10 s connect and write timeouts, 30 s
     * read.
     */
    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * Caches the item statically, starts the album-art load, updates the view if attached, and
     * puts the song name into the notification. Each call starts a new thread: an http or https
     * URL is downloaded and decoded, anything else goes to AlbumUtil, and the result, possibly
     * null, is posted to incomingHandler. An empty URL posts a message with no object, so
     * loadImage runs with null.
     */
    private void setAudioItemView(AudioItem audioItem) {
        audioItemCached = audioItem;
        LG.e("setAudioItemView:" + audioItem.toString());
        final String url = audioItem.albumImage;
        if (!TextUtils.isEmpty(url)) {
            LG.e("albumImage is not empty");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    // startsWith("http") also matches https URLs.
                    if (url.startsWith("http")) {
                        Request request = new Request.Builder().url(url).get().build();
                        Response response = null;
                        try {
                            response = getOkHttpClient().newCall(request).execute();
                            if (response.isSuccessful()) {
                                // The whole body is copied into memory before decoding; an
                                // unsuccessful response leaves bitmap null and still posts the
                                // message.
                                InputStream inputStream = response.body().byteStream();
                                ByteArrayOutputStream aos = new ByteArrayOutputStream();
                                byte[] b = new byte[1024 * 4];
                                int len = 0;
                                while ((len = inputStream.read(b, 0, b.length)) != -1) {
                                    aos.write(b, 0, len);
                                }
                                byte[] bytes = aos.toByteArray();
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                                        opts);
                            }
                        } catch (IOException e) {
                            // An I/O failure returns without posting, so loadImage is not called
                            // for this song.
                            return;
                        } finally {
                            // Closing the response frees its connection for the shared client.
                            if (response != null) {
                                response.close();
                            }
                        }
                    } else {
                        bitmap = AlbumUtil.getAlbumImageBitmap(url);
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_LOAD_IMAGE;
                    msg.obj = bitmap;
                    incomingHandler.sendMessage(msg);
                }
            }).start();
        } else {
            incomingHandler.sendEmptyMessage(MSG_LOAD_IMAGE);
        }

        // Text fields update now; the art follows later through the handler.
        if (isAdded()) {
            LG.e("setAudioItemView isAdded");
            mMusicViewHandler.setAudioItemView(audioItemCached, getResources());
        }
        if (remoteViews != null) {
            remoteViews.setTextViewText(R.id.qd_music_notify_name, audioItem.songName);
            updateNotification();
        }
    }

    /**
     * Formats seconds as mm:ss below an hour and hh:mm:ss from an hour on. Examples: 75 gives
     * 01:15; 3725 gives minute 62, so hour 1, minute 2 and second 3725 - 3600 - 120 = 5, giving
     * 01:02:05. Zero or negative input gives 00:00, and 100 hours or more returns 99:59:59.
     */
    public static String secToTime(int time) {
        String timeStr = "";
        if (time <= 0)
            timeStr = "00:00";
        else {
            int minute = time / 60;
            if (minute < 60) {
                int second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                int second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero; negatives and values from 10 up are returned as plain
     * digits, for example 7 gives 07 and 123 gives 123.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Counts taps on the screen-switch control; reset to 0 whenever the orientation flips.
     */
    int clickCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Handled before the debounce, so quick repeated taps all count. Example: taps 1 to 3
        // raise clickCount to 3 and do nothing; the fourth makes it 4, resets it to 0, toggles the
        // stored orientation between landscape and portrait and asks the activity to apply it.
        case R.id.switchScreen:
            clickCount += 1;
            if (clickCount > 3) {
                clickCount = 0;
                if (MApplication.screenOriatationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                getActivity().setRequestedOrientation(MApplication.screenOriatationState);
            }

            break;

        default:
            // A click within ClickDiv (300 ms) of the previous one is dropped, and lastClickTime
            // still moves on, so a steady run of fast clicks keeps being ignored. Example: clicks
            // at 0, 200 and 450 ms run only the first, because the third is measured from the
            // dropped second.
            curClickTime = System.currentTimeMillis();
            if (curClickTime - lastClickTime < ClickDiv) {
                lastClickTime = curClickTime;
                return;
            }
            lastClickTime = curClickTime;
            switch (v.getId()) {
            case R.id.qd_frag_music_mode_iv:
                if (mMusicCommand != null) {
                    mMusicCommand.setPlayMode(getCachedPlayMode());
                }
                break;
            case R.id.qd_frag_music_pre_iv:
                pre();
                break;
            // The album picture and the play button both go to play().
            case R.id.qd_frag_music_pic_iv:
                play();
                break;
            case R.id.qd_frag_music_play_iv:
                Bundle bundle = new Bundle();
                bundle.putInt("nopoint", 100);

                play();
                break;
            case R.id.qd_frag_music_next_iv:
                next();
                break;
            case R.id.qd_frag_music_menu_iv:
                mMusicViewHandler.showMenu();
                break;
            case R.id.menu_back_iv:
            // The menu overlay closes from its back icon or a tap on the empty area.
            case R.id.qd_frag_music_empty_view:
                mMusicViewHandler.hideMenu();
                break;
            // Tabs select pager pages directly: 1 is the local list, 0 the online list.
            case R.id.local_music_list_tv:
                viewpager_layout.setCurrentItem(1);
                break;
            case R.id.radio_music_list_tv:
                viewpager_layout.setCurrentItem(0);
                break;
            case R.id.switchScreen:
                clickCount += 1;
                if (clickCount > 5) {
                    clickCount = 0;
                    if (MApplication.screenOriatationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else {
                        MApplication.screenOriatationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                    getActivity().setRequestedOrientation(MApplication.screenOriatationState);
                }

                break;
            default:
                break;
            }
        }
    }

    /**
     * The flag is static so onViewCreated can restore the spinner on a re-created view; both
     * helpers need the view handler to exist.
     */
    private void startLoadingAnim() {
        loadingAnim = true;
        mMusicViewHandler.startLoadingAnim(getActivity());
    }

    private void stopLoadingAnim() {
        loadingAnim = false;
        mMusicViewHandler.stopLoadingAnim();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Keeps the static mode and the cached song's mode in step so getCachedPlayMode reads the same
     * value either way; the view changes only while attached.
     */
    public void updatePlayMode(@NonNull PlayMode playMode) {
        MusicFragment.mPlayMode = playMode;
        if (audioItemCached != null) {
            LG.e("updatePlayMode");
            audioItemCached.playMode = playMode;
        }
        if (isAdded()) {
            mMusicViewHandler.setPlayModeView(playMode, getResources());
        }
    }

    /**
     * Stops the spinner started by next, pre or switchSong, then turns an online song wrapper into
     * an AudioItem before showing it; other object types only stop the spinner. The wrapper's song
     * id must be a decimal number string, since Long.parseLong throws otherwise.
     */
    public void updateAudioItem(Object obj) {
        stopLoadingAnim();
        if (obj instanceof SongWrapper) {
            SongWrapper songWrapper = (SongWrapper) obj;
            AudioItem audioItem = new AudioItem();
            audioItem.id = Long.parseLong(songWrapper.getSongId());
            audioItem.songName = songWrapper.getSongName();
            audioItem.artistName = songWrapper.getSingerName();
            audioItem.albumImage = songWrapper.getImageUrl();
            audioItem.duration = songWrapper.getDuration();
            setAudioItemView(audioItem);
        } else if (obj instanceof AudioItem) {
            AudioItem audioItem = (AudioItem) obj;
            setAudioItemView(audioItem);
        }
    }

    @Override
    public void updateSongName(String songName, String artistName) {
        mMusicViewHandler.updateSongName(songName, artistName);
    }

    /**
     * Code 0 means playing and any other code paused in the cache, which is updated even when
     * detached so a re-created view starts in the right state; the view changes only for 0 or 1.
     */
    @Override
    public void updatePlayPause(Integer playPause) {
        if (audioItemCached != null) {
            audioItemCached.play = playPause == 0 ? Play.START : Play.PAUSE;
        }
        if (!isAdded()) {
            LG.e(Thread.currentThread().getName() + " MusicFragment updatePlayPause is not added " + this.toString());
            return;
        }
        LG.e("MusicFragment updatePlayPause:" + playPause);
        if (playPause == 0) {
            setStart();
        } else if (playPause == 1) {
            setPause();
        }
    }

    /**
     * Called when a list row is picked: starts the spinner, passes the item to the command and
     * closes the menu. An AudioItem triggers onDarkSong on the radio view, a SongWrapper on the
     * local view.
     */
    @Override
    public void switchSong(Object obj) {
        startLoadingAnim();
        if (mMusicCommand != null) {
            mMusicCommand.updateAudioItem(obj);
        }
        mMusicViewHandler.hideMenu();
        if (obj instanceof AudioItem) {
            LG.e("MusicFragment switchSong 1");
            musicRadioView.onDarkSong();
        } else if (obj instanceof SongWrapper) {
            LG.e("MusicFragment switchSong 2");
            musicLocalView.onDarkSong();
        }
    }

    @Override
    public void reloadAudioItems() {
        if (mMusicCommand != null) {
            mMusicCommand.reloadAudioItems();
        }

    }

    /**
     * Ignored while detached.
     */
    public void updateRadioCount(int count) {
        if (!isAdded()) {
            return;
        }
        mMusicViewHandler.updateRadioCount(count);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeks only when the user releases the thumb, passing position and maximum; dragging itself
     * does nothing since onProgressChanged is empty.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMusicCommand != null) {
            mMusicCommand.seekTo(seekBar.getProgress(), seekBar.getMax());
        }
    }

    /**
     * Progress and time go into the cached item's bundle, which onViewCreated reads back after
     * re-creation.
     */
    @Override
    public void onProgressChange(int progress, String time) {
        if (audioItemCached != null) {
            audioItemCached.getBundle().putInt("progress", progress);
            audioItemCached.getBundle().putString("time", time);
        }
        mMusicViewHandler.onProgressChange(progress, time);
    }

    /**
     * Caches the local list in the application bundle and hands it to the local page before the
     * isAdded check, so the page gets it even when this view is gone; only the count label waits
     * for an attached view. The cast needs an ArrayList or null, and null counts as 0.
     */
    @Override
    public void getAudioItems(List<AudioItem> audioItems) {
        int size = audioItems == null ? 0 : audioItems.size();
        putBundle("audioItemsCached", (ArrayList<AudioItem>) audioItems);
        if (musicLocalView != null) {
            musicLocalView.getAudioItems(audioItems);
        }
        if (!isAdded()) {
            return;
        }
        mMusicViewHandler.updateLocalCount(size);
    }

    /**
     * Start and pause reuse the updatePlayPause codes 0 and 1.
     */
    @Override
    public void onPlayStart() {
        updatePlayPause(0);
    }

    @Override
    public void onPlayPause() {
        updatePlayPause(1);
    }

    /**
     * Caches the item in the application bundle, forwards it to the local page, then shows it,
     * which also stops the spinner.
     */
    @Override
    public void onPlayAudioItem(AudioItem audioItem) {
        putBundle("audioItemCached", audioItem);
        if (musicLocalView != null) {
            LG.e("MusicFragment getAudioItem 1");
            musicLocalView.getAudioItem(audioItem);
        }
        updateAudioItem(audioItem);
    }

    @Override
    public void getPlayMode(PlayMode playMode) {
        updatePlayMode(playMode);
    }

    /**
     * Only AudioItem objects are handled. The item's mode is pushed to the command's radio side
     * and into the static mode, so the radio side follows this item's mode.
     */
    @Override
    public void getAudioItem(Object obj) {
        LG.e("MusicFragment getAudioItem");
        if (obj instanceof AudioItem) {
            AudioItem audioItem = (AudioItem) obj;
            updateAudioItem(audioItem);
            if (mMusicCommand != null) {
                mMusicCommand.setRadioPlayMode(audioItem.playMode);
            }
            updatePlayMode(audioItem.playMode);
            putBundle("audioItemCached", audioItem);
            if (musicLocalView != null) {
                LG.e("musicFragment getAudioItem 1");
                musicLocalView.getAudioItem(obj);
            }
        }
    }

    /**
     * Tells the local page the item failed, then moves on: with items left it calls next(), which
     * starts the spinner on success; with none it calls the command's next() once and shows the
     * default song view, also revealing the no-data panel when that call returns false.
     */
    @Override
    public void getDiedAudioItem(AudioItem audioItem) {
        if (musicLocalView != null) {
            musicLocalView.getDiedAudioItem(audioItem);
        }
        if (mMusicCommand != null) {
            if (mMusicCommand.hasAudioItems()) {
                next();
            } else {
                if (mMusicCommand.next()) {
                    mMusicViewHandler.setDefaultSongView();
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                    mMusicViewHandler.setDefaultSongView();
                }
            }
        }
    }

    /**
     * Caches the online list and passes it to the online page; the cast needs an ArrayList or
     * null, and null counts as 0.
     */
    @Override
    public void updateList(List<OnlineSong> list) {
        int size = list == null ? 0 : list.size();
        putBundle("onlineSongsCached", (ArrayList<OnlineSong>) list);
        if (musicRadioView != null) {
            musicRadioView.updateList(list);
        }
        mMusicViewHandler.updateRadioCount(size);
    }

    /**
     * Maps 0 to LOOP, 1 to RANDOM and 2 to SINGLE; any other value passes null on, after which
     * getCachedPlayMode returns LOOP.
     */
    @Override
    public void updatePlayMode(Integer mode) {
        PlayMode playMode = null;
        switch (mode) {
        case 0:
            playMode = PlayMode.LOOP;
            break;
        case 1:
            playMode = PlayMode.RANDOM;
            break;
        case 2:
            playMode = PlayMode.SINGLE;
            break;
        default:
            break;
        }
        updatePlayMode(playMode);
    }

    /**
     * Caches the wrapper, calls lightSong on the online page, then shows it through
     * updateAudioItem, which converts the wrapper.
     */
    @Override
    public void updateSong(SongWrapper songWrapper) {
        LG.e("MusicFragment updateSong");
        putBundle("songWrapperCached", songWrapper);
        if (musicRadioView != null) {
            LG.e("updateSong 1");
            musicRadioView.lightSong(songWrapper);
        }
        updateAudioItem(songWrapper);
    }

    @Override
    public void updatePlayProgress(int progress, String time) {
        onProgressChange(progress, time);
    }

    /**
     * Cached lists and items share one Bundle held by the application and created on first write,
     * so they outlive this fragment; a later put under the same key replaces the earlier value.
     */
    @Override
    public void putBundle(String key, Serializable value) {
        MApplication mApplication = MApplication.getInstance();
        if (mApplication.mBundle == null) {
            mApplication.mBundle = new Bundle();
        }
        mApplication.mBundle.putSerializable(key, value);
    }

    public void putBooleanBundle(String key, boolean value) {
        MApplication mApplication = MApplication.getInstance();
        if (mApplication.mBundle == null) {
            mApplication.mBundle = new Bundle();
        }
        mApplication.mBundle.putBoolean(key, value);
    }

    /**
     * Needs a prior put to have created the bundle; a missing key reads false.
     */
    public boolean getBooleanBundle(String key) {
        MApplication mApplication = MApplication.getInstance();
        return mApplication.mBundle.getBoolean(key);
    }

    /**
     * Sets the tab colour from the index of the leftmost visible page during a scroll, so while
     * dragging from page 0 toward page 1 the colour stays on the online tab until page 1 is
     * leftmost.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        if (arg0 == 0) {
            mMusicViewHandler.setRadioBtnColor(true, getResources());
        } else if (arg0 == 1) {
            mMusicViewHandler.setRadioBtnColor(false, getResources());
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Closes the list menu if it is open but always returns false, so the back press is never
     * consumed here.
     */
    @Override
    public boolean onBackPressed() {
        if (qd_frag_music_list_layout.getVisibility() == View.VISIBLE) {
            mMusicViewHandler.hideMenu();
        }
        return false;
    }
}
