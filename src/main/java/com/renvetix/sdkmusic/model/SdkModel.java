/*
 * Connects a music HTTP client and a bound playback service to a single ReplyApi listener. A
 * process-wide singleton binds the service and builds a MusicModelImpl once it connects. It then
 * forwards playback events (before play, playing, completion, network changes) to the listener as
 * MusicPlayInfo objects or status codes. Most catalogue requests send the shared KEY through
 * MyHttpClient. The overloads without a callback answer through a matching reply method with a
 * success or failure flag, and those that return songs also rebuild showList, or showSearchList
 * for song searches, as AudioItems. The play methods look up items in those lists by id, so a list
 * must be loaded before any of its items can be played.
 */
package com.renvetix.sdkmusic.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.renvetix.sdkmusic.LG;
import com.renvetix.sdkmusic.http.CallbackImpl;
import com.renvetix.sdkmusic.http.MyHttpClient;
import com.renvetix.sdkmusic.http.bean.Al;
import com.renvetix.sdkmusic.http.bean.Album;
import com.renvetix.sdkmusic.http.bean.Albums;
import com.renvetix.sdkmusic.http.bean.Albumsongs;
import com.renvetix.sdkmusic.http.bean.Ar;
import com.renvetix.sdkmusic.http.bean.Artist;
import com.renvetix.sdkmusic.http.bean.ArtistAlbum;
import com.renvetix.sdkmusic.http.bean.ArtistRoot;
import com.renvetix.sdkmusic.http.bean.Artists;
import com.renvetix.sdkmusic.http.bean.Collect;
import com.renvetix.sdkmusic.http.bean.DjDetail;
import com.renvetix.sdkmusic.http.bean.DjRadios;
import com.renvetix.sdkmusic.http.bean.Djradio;
import com.renvetix.sdkmusic.http.bean.HotAlbums;
import com.renvetix.sdkmusic.http.bean.HotSongs;
import com.renvetix.sdkmusic.http.bean.HotwordsRoot;
import com.renvetix.sdkmusic.http.bean.InfoData;
import com.renvetix.sdkmusic.http.bean.NewAlbum;
import com.renvetix.sdkmusic.http.bean.Newsong;
import com.renvetix.sdkmusic.http.bean.Playlist;
import com.renvetix.sdkmusic.http.bean.PlaylistDetail;
import com.renvetix.sdkmusic.http.bean.PlaylistRoot;
import com.renvetix.sdkmusic.http.bean.Program;
import com.renvetix.sdkmusic.http.bean.Rank;
import com.renvetix.sdkmusic.http.bean.RankRoot;
import com.renvetix.sdkmusic.http.bean.Result;
import com.renvetix.sdkmusic.http.bean.Search;
import com.renvetix.sdkmusic.http.bean.ShowData;
import com.renvetix.sdkmusic.http.bean.Song;
import com.renvetix.sdkmusic.http.bean.Songs;
import com.renvetix.sdkmusic.http.bean.TopArtist;
import com.renvetix.sdkmusic.http.bean.ToplistDetail;
import com.renvetix.sdkmusic.http.bean.Tracks;
import com.renvetix.sdkplayer.AudioItem;
import com.renvetix.sdkplayer.IPlayer;
import com.renvetix.sdkplayer.MusicInfo;
import com.renvetix.sdkplayer.MusicModelImpl;
import com.renvetix.sdkplayer.PlayCallback;
import com.renvetix.sdkplayer.PlayMode;
import com.renvetix.sdkplayer.api.BaseReplyApi;
import com.renvetix.sdkplayer.api.MusicBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ServiceConnection so onServiceConnected can build the player, and PlayCallback so
 * playback events reach the listener. The fields musicModel, mMusicInfo, context, mHandler and
 * isBinded are used here but not declared, so they come from MusicBaseModel; musicModel stays null
 * until the service connects.
 */
public class SdkModel extends MusicBaseModel implements ServiceConnection, PlayCallback {

    /**
     * Source name under which the player url request and this callback are registered; playorpause
     * checks it before acting, and getPlaySource returns it.
     */
    private static final String PLAY_SOURCE = "QDriveMusic";
    /**
     * Static, so replacing it through startMusicService(String) changes the key for every later
     * request from any caller. Among the requests here, only getHotWords is sent without it.
     */
    public static String KEY = "123456";
    public static String BR = "128000";

    /**
     * Status codes handed to replyOtherstatus by onNetChanged: NETWORK when the network comes back
     * and NONETWORK when it is lost.
     */
    private static final int NETWORK = 7;
    private static final int NONETWORK = 5;
    /** 成功标志 */
    private static final int RESULT_SUCCESS = 0;
    /** 失败标志 */
    private static final int RESULT_FAILURE = 1;
    /**
     * The only play type that play(int, String) acts on; it plays from showSearchList.
     */
    private static final int TYPE_SEARCH = 1;

    /**
     * Single listener for every reply. It is null until setApi is called, and each reply is
     * skipped while it is null, so results that arrive earlier are dropped rather than queued.
     */
    private ReplyApi api;
    private static SdkModel instance;
    /**
     * Items from the last successful artist, rank, new-song, album, playlist or dj detail load.
     * Each load assigns a new list instead of adding to the old one, and play(String) searches
     * whatever list was assigned last.
     */
    private List<AudioItem> showList = new ArrayList<>();
    /**
     * Filled only by a song search (type 1) that returns results, so the browse loads never
     * replace it. It is null until the first such search, and play(TYPE_SEARCH, id) reads it.
     */
    private volatile List<AudioItem> showSearchList = null;
    /**
     * Last item passed to onPlayBefore; playorpause reads its bundle to decide between resuming
     * and replaying by index.
     */
    private AudioItem mAudioItem;

    /**
     * Double-checked locking makes concurrent first calls create only one instance. The context
     * from the first call is kept, and contexts passed on later calls are not used.
     */
    public static SdkModel getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkModel.class) {
                if (instance == null) {
                    instance = new SdkModel(context);
                }
            }
        }
        return instance;
    }

    /**
     * Points the inherited mMusicInfo at this source with ORDER play mode; the player itself is
     * only created later, in onServiceConnected.
     */
    private SdkModel(Context context) {
        super(context);
        mMusicInfo = new MusicInfo();
        mMusicInfo.playSource = PLAY_SOURCE;
        mMusicInfo.playMode = PlayMode.ORDER;
    }

    /**
     * On loss, only the listener is told. On recovery, the player is told first through
     * onRecoverNetwork and then the listener. Before the service connects, musicModel is null, so
     * a change at that point reaches only the listener.
     */
    @Override
    public void onNetChanged(boolean isNetworkAvailable) {
        if (!isNetworkAvailable) {
            if (api != null) {
                api.replyOtherstatus(NONETWORK);
            }
        } else {
            if (musicModel != null) {
                musicModel.onRecoverNetwork();
            }
            if (api != null) {
                api.replyOtherstatus(NETWORK);
            }
        }
    }

    /**
     * Stores the item for playorpause, then reports it with playOrPause 1. onPlayAudioItem sends
     * the same fields with 0, and onCompletion with 2. Position and duration are cast to int. The
     * program id, parent id and source are read back from the idStr, parentId and source bundle
     * keys that the loaders set.
     */
    @Override
    public void onPlayBefore(AudioItem audioItem) {
        this.mAudioItem = audioItem;
        if (api != null) {
            MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
            musicPlayInfo.result = RESULT_SUCCESS;
            musicPlayInfo.playOrPause = 1;
            musicPlayInfo.playPosition = (int) audioItem.currentPositon;
            musicPlayInfo.duration = (int) audioItem.duration;
            musicPlayInfo.programeId = audioItem.getBundle().getString("idStr");
            musicPlayInfo.musicName = audioItem.songName;
            musicPlayInfo.artistName = audioItem.artistName;
            musicPlayInfo.albumName = audioItem.albumName;
            musicPlayInfo.albumImage = audioItem.albumImage;
            musicPlayInfo.parentId = audioItem.getBundle().getString("parentId");
            musicPlayInfo.source = audioItem.getBundle().getString("source");
            api.replyPlayInfoBefore(musicPlayInfo);
        }
    }

    public void setApi(ReplyApi api) {
        this.api = api;
    }

    /**
     * The parameter shadows the static field, so this.KEY assigns the shared static KEY. Every
     * later request then uses the new value, and binding proceeds as in the no-argument overload.
     */
    public void startMusicService(String KEY) {
        this.KEY = KEY;
        startMusicService();
    }

    public void startMusicService() {
        // When the service is already bound, the wake-up reply goes out at once. Otherwise
        // bindService starts binding, and the same reply is sent from onServiceConnected once the
        // player has been built.
        if (isBinded) {
            if (api != null) {
                api.replyWakeUpID(RESULT_SUCCESS);
            }
        } else {
            bindService();
        }
    }

    /**
     * The int flag is mapped to a PlayMode by getModeByFlag and applied to this source only. The
     * call does nothing before the service connects.
     */
    public void playMode(int playModV) {
        if (musicModel != null) {
            musicModel.setPlayMode(PLAY_SOURCE, PlayMode.getModeByFlag(playModV));
        }
    }

    /**
     * Any type other than TYPE_SEARCH does nothing. Search items are matched by their idStr bundle
     * value through play0, not by their numeric id.
     */
    public void play(int type, String programeId) {
        if (type == TYPE_SEARCH) {
            play0(showSearchList, programeId);
        }
    }

    /**
     * Finds the first item whose idStr bundle value equals programeId and hands that item to the
     * player, marked with a play0 flag in its bundle. programeId must be non-null because equals
     * is called on it. Null entries are skipped. A null or empty list, or an id that matches
     * nothing, only logs; a player that is not yet connected makes the call do nothing.
     */
    public void play0(List<AudioItem> playList, String programeId) {
        LG.e("play0 programId:" + programeId);
        if (playList != null && !playList.isEmpty()) {
            int pos = -1;
            AudioItem audioItem = null;
            for (int i = 0; i < playList.size(); i++) {
                audioItem = playList.get(i);
                if (audioItem != null) {
                    String str = audioItem.getBundle().getString("idStr");
                    if (programeId.equals(str)) {
                        pos = i;
                        break;
                    }
                }
            }
            // audioItem still holds the last item examined, so it may only be used once pos shows
            // that a match was found.
            if (pos == -1) {
                LG.e("play exception! pos is -1");
                return;
            }
            if (musicModel != null) {
                audioItem.getBundle().putBoolean("play0", true);
                musicModel.play0(audioItem);
            }
        } else {
            LG.e("play exception! showList is empty");
        }
    }

    /**
     * Matches against the numeric id the loaders stored in AudioItem.id. A numeric programId is
     * compared as an int; otherwise its hashCode is compared, mirroring the loaders that store
     * idStr.hashCode() whenever idStr is set. For example, "42" matches an item with id 42, while
     * "a1" matches the item whose id is "a1".hashCode(). The matching index is passed on to
     * play(List, int) from the base class.
     */
    public void play(List<AudioItem> playList, String programId) {
        if (playList != null && !playList.isEmpty()) {
            int pos = -1;
            for (int i = 0; i < playList.size(); i++) {
                AudioItem audioItem = playList.get(i);
                if (audioItem != null) {
                    int id = -1;
                    // The parse is attempted once per item. When it throws, the hashCode
                    // comparison in the catch decides, and id stays -1 for the check that follows.
                    try {
                        id = Integer.parseInt(programId);
                    } catch (NumberFormatException e) {
                        if (audioItem.id == programId.hashCode()) {
                            pos = i;
                            break;
                        }
                    }

                    if (audioItem.id == id) {
                        pos = i;
                        break;
                    }
                }
            }
            if (pos == -1) {
                LG.e("play exception! pos is -1");
                return;
            }
            play(playList, pos);
        } else {
            LG.e("play exception! showList is empty");
        }
    }

    /**
     * Plays from showList, the list built by the most recent browse load.
     */
    public void play(String programId) {
        play(showList, programId);
    }

    // 0 start 1 pause
    public void playorpause(int state) {
        // Acts only while this source is the player's current one. musicModel is used without a
        // null check here, so the service must already be connected. With state 0, an item whose
        // bundle has error 1 is replayed at its stored index instead of resumed; absent keys read
        // as 0 from the Bundle. After a start the listener gets RESULT_SUCCESS (0), and after a
        // pause it gets RESULT_FAILURE (1), matching the state values.
        if (musicModel.checkPlaySource(PLAY_SOURCE)) {
            if (state == 0) {
                if (mAudioItem != null) {
                    Bundle extra = mAudioItem.getBundle();
                    int errorCode, pos;
                    // Both values are read under the bundle's own lock, so another thread that
                    // holds the same lock cannot change them between the two reads.
                    synchronized (extra) {
                        errorCode = extra.getInt("error");
                        pos = extra.getInt("index");
                    }
                    LG.e("playorpause 0:" + errorCode);
                    if (errorCode == 1) {
                        LG.e("playorpause 1:" + pos);
                        final int index = pos;
                        // The replay is posted to the inherited handler and the method returns at
                        // once, so this path sends no playorpause reply.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                musicModel.playIndex(index);
                            }
                        });
                        return;
                    }
                }
                // A false return from start, or from pause below, only logs; the listener gets no
                // reply in that case.
                if (musicModel.start()) {
                    if (api != null) {
                        api.replyPlayorpause(RESULT_SUCCESS);
                    }
                } else {
                    LG.e("playorpause:" + state);
                }
            } else {
                if (musicModel.pause()) {
                    if (api != null) {
                        api.replyPlayorpause(RESULT_FAILURE);
                    }
                } else {
                    LG.e("playorpause:" + state);
                }
            }
        }
    }

    /**
     * pre and next call the player without a null check, so onServiceConnected must have run
     * before either is used.
     */
    public void pre() {
        musicModel.playPre();
    }

    public void next() {
        musicModel.playNext();
    }

    /**
     * A call made on the main looper is logged and dropped with no reply. Otherwise the download
     * runs on a new thread, and the listener receives the id together with the path returned by
     * getSyncPic, flagged as success.
     */
    public void getpic(final String id, final String thumb) {
        // 判断当前是否是工作线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LG.e("getRadioPic exception thread must be work thread!");
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                String picPath = MyHttpClient.getInstance().getSyncPic(thumb);
                if (api != null) {
                    api.replyGetpic(RESULT_SUCCESS, id, picPath);
                }
            }
        }).start();
    }

    /**
     * Like every overload here that takes a CallbackImpl, this one only forwards the request with
     * KEY. Its result goes to the caller's callback, and neither showList nor the listener is
     * touched. The overload without a callback reports to the listener instead.
     */
    public void hotartist(int category, int limit, CallbackImpl<TopArtist> callback) {
        MyHttpClient.getInstance().topArtist(category, "" + limit, KEY, callback);
    }

    /**
     * limit is sent as text, so 20 becomes "20". Category and limit are echoed back in the reply.
     */
    public void hotartist(final int category, final int limit) {
        MyHttpClient.getInstance().topArtist(category, "" + limit, KEY,
                new CallbackImpl<TopArtist>(TopArtist.class) {
                    @Override
                    public void onSuccess(TopArtist data) {
                        // A null body and an empty artist list both route to onFailed, so each of
                        // those cases produces the same failure reply, with count 0 and a null
                        // list.
                        if (data == null) {
                            onFailed(null);
                            return;
                        }
                        List<Artists> artists = data.artists;
                        if (artists == null || artists.isEmpty()) {
                            onFailed(null);
                            return;
                        }
                        if (api != null) {
                            api.replyHotartist(RESULT_SUCCESS, category, limit, artists.size(),
                                    artists);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (api != null) {
                            api.replyHotartist(RESULT_FAILURE, category, limit, 0, null);
                        }
                    }
                });
    }

    public void artisthotsong(String id, String source, CallbackImpl<ArtistRoot> callback) {
        MyHttpClient.getInstance().artist(id, KEY, source, callback);
    }

    /**
     * On success, showList is rebuilt from the hot songs. Each item is tagged with the artist id
     * as parentId and with the given source, and then the raw song list is reported. The reported
     * artist name is the first non-empty name among the songs: songs by "", "A" and "B" give "A".
     * It stays empty if no song has a name.
     */
    public void artisthotsong(final String id, final String source) {
        MyHttpClient.getInstance().artist(id, KEY, source, new CallbackImpl<ArtistRoot>(ArtistRoot.class) {
            @Override
            public void onSuccess(ArtistRoot data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                List<HotSongs> songs = data.hotSongs;
                if (data.hotSongs != null && songs != null && !songs.isEmpty()) {
                    showList = new ArrayList<>();
                    String artistName = "";
                    for (HotSongs s : songs) {
                        AudioItem audioItem = new AudioItem();
                        // Items are keyed by idStr.hashCode() when idStr is set and by the numeric
                        // id otherwise. The other loaders use the same rule, and play(List,
                        // String) depends on it to find them.
                        audioItem.id = s.idStr == null ? s.id : s.idStr.hashCode();
                        audioItem.songName = s.name;
                        audioItem.duration = s.duration;
                        audioItem.albumName = s.album != null ? s.album.name : "";
                        audioItem.artistName = s.getArtistName();
                        audioItem.albumImage = s.getAlbumImage();
                        audioItem.getBundle().putString("parentId", id);
                        audioItem.getBundle().putString("idStr", s.getId());
                        audioItem.getBundle().putString("source", source);
                        showList.add(audioItem);
                        if (TextUtils.isEmpty(artistName) && !TextUtils.isEmpty(audioItem.artistName)) {
                            artistName = audioItem.artistName;
                        }
                    }
                    if (api != null) {
                        api.replyArtisthotsong(RESULT_SUCCESS, id, artistName, songs.size(), songs);
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String reason) {
                if (api != null) {
                    api.replyArtisthotsong(RESULT_FAILURE, id, null, 0, null);
                }
            }
        });
    }

    /**
     * An offset below 1 is raised to 1 before sending, so 0 or -5 both become 1.
     */
    public void artistalbum(int offset, int limit, String id, String source, CallbackImpl<ArtistAlbum> callback) {
        MyHttpClient.getInstance().artistAlbum(offset < 1 ? 1 : offset, limit, id, KEY, source, callback);
    }

    /**
     * The argument order differs from the callback overload, which takes offset and limit before
     * id. Success needs both an artist and a non-empty album list. Replies echo the caller's
     * original offset, so an offset of 0 is sent as 1 but reported as 0. No playable list is built
     * here.
     */
    public void artistalbum(final String id, final int offset, final int limit, final String source) {
        MyHttpClient.getInstance().artistAlbum(offset < 1 ? 1 : offset, limit, id, KEY, source,
                new CallbackImpl<ArtistAlbum>(ArtistAlbum.class) {
                    @Override
                    public void onSuccess(ArtistAlbum data) {
                        if (data == null) {
                            onFailed(null);
                            return;
                        }
                        List<HotAlbums> albums = data.hotAlbums;
                        if (data.artist != null && albums != null && !albums.isEmpty()) {
                            if (api != null) {
                                api.replyArtistalbum(RESULT_SUCCESS, id, data.artist.name,
                                        offset, limit, albums.size(), albums);
                            }
                        } else {
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (api != null) {
                            api.replyArtistalbum(RESULT_FAILURE, id, null, offset, limit, 0, null);
                        }
                    }
                });
    }

    public void ranklist(CallbackImpl<RankRoot> callback) {
        MyHttpClient.getInstance().rankingList("" + KEY, callback);
    }

    /**
     * Reports the rank entries unchanged. A missing body or an empty list becomes a failure reply
     * with count 0, and showList is not touched.
     */
    public void ranklist() {
        MyHttpClient.getInstance().rankingList("" + KEY, new CallbackImpl<RankRoot>(RankRoot.class) {

            @Override
            public void onSuccess(RankRoot data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                List<Rank> results = data.result;
                if (results != null && !results.isEmpty()) {
                    if (api != null) {
                        api.replyRanklist(RESULT_SUCCESS, results.size(), results);
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String reason) {
                if (api != null) {
                    api.replyRanklist(RESULT_FAILURE, 0, null);
                }
            }
        });
    }

    public void rankdetail(String id, String source, CallbackImpl<ToplistDetail> callback) {
        MyHttpClient.getInstance().toplistDetail(id, KEY, source, callback);
    }

    /**
     * Rebuilds showList from the chart's songs, with the chart id as each item's parentId.
     */
    public void rankdetail(final String id, final String source) {
        MyHttpClient.getInstance().toplistDetail(id, KEY, source,
                new CallbackImpl<ToplistDetail>(ToplistDetail.class) {
                    @Override
                    public void onSuccess(ToplistDetail data) {
                        if (data == null) {
                            onFailed(null);
                            return;
                        }
                        List<Song> songs = data.songs;
                        if (songs != null && !songs.isEmpty()) {
                            showList = new ArrayList<>();
                            for (Song s : songs) {
                                AudioItem audioItem = new AudioItem();
                                audioItem.id = s.idStr == null ? s.id : s.idStr.hashCode();
                                audioItem.songName = s.name;
                                audioItem.duration = s.duration;
                                if (s.album != null) {
                                    // Writes the chart id into the song's album idStr, so the song
                                    // objects passed to the listener carry it too.
                                    s.album.idStr = id;
                                }
                                audioItem.albumName = s.album != null ? s.album.name : "";
                                audioItem.albumImage = s.getAlbumImage();
                                audioItem.artistName = s.getArtistName();
                                audioItem.getBundle().putString("source", source);
                                audioItem.getBundle().putString("parentId", id);
                                audioItem.getBundle().putString("idStr", s.getId());
                                showList.add(audioItem);
                            }
                            if (api != null) {
                                api.replyRankdetail(RESULT_SUCCESS, id, songs.size(), songs);
                            }
                        } else {
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (api != null) {
                            api.replyRankdetail(RESULT_FAILURE, id, 0, null);
                        }
                    }
                });
    }

    public void newalbum(int offset, int limit, CallbackImpl<NewAlbum> callback) {
        // Always requests the "ALL" category. The offset is clamped to at least 1, as in the other
        // paged requests.
        MyHttpClient.getInstance().newAlbum(offset < 1 ? 1 : offset, "" + limit, "ALL", KEY, callback);
    }

    /**
     * Reports the albums with the caller's offset and limit. A missing body or an empty list
     * becomes a failure reply, and no playable list is built.
     */
    public void newalbum(final int offset, final int limit) {
        MyHttpClient.getInstance().newAlbum(offset < 1 ? 1 : offset, "" + limit, "ALL", KEY,
                new CallbackImpl<NewAlbum>(NewAlbum.class) {
                    @Override
                    public void onSuccess(NewAlbum data) {
                        if (data == null) {
                            onFailed(null);
                            return;
                        }
                        List<Albums> albums = data.albums;
                        if (albums == null || albums.isEmpty()) {
                            onFailed(null);
                            return;
                        }
                        if (api != null) {
                            api.replyNewalbum(RESULT_SUCCESS, offset, limit, albums.size(), albums);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (api != null) {
                            api.replyNewalbum(RESULT_FAILURE, offset, limit, 0, null);
                        }
                    }
                });
    }

    public void newsongs(CallbackImpl<Newsong> callback) {
        MyHttpClient.getInstance().newsong("" + KEY, callback);
    }

    /**
     * Source and parentId come from each result and its album, not from arguments.
     */
    public void newsongs() {
        MyHttpClient.getInstance().newsong("" + KEY, new CallbackImpl<Newsong>(Newsong.class) {
            @Override
            public void onSuccess(Newsong data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                List<Result> results = data.result;
                if (results != null && !results.isEmpty()) {
                    showList = new ArrayList<>();
                    for (Result result : results) {
                        // Entries without a song or album are skipped when building showList, but
                        // the reported count is results.size(). With 10 results and 2 lacking an
                        // album, showList gets 8 items while the reply says 10.
                        if (result == null) {
                            continue;
                        }
                        Song song = result.song;
                        if (song == null) {
                            continue;
                        }
                        Album album = song.album;
                        if (album == null) {
                            continue;
                        }
                        AudioItem audioItem = new AudioItem();
                        audioItem.id = result.idStr == null ? result.id : result.idStr.hashCode();
                        audioItem.songName = result.name;
                        audioItem.duration = song.duration;
                        audioItem.albumName = album != null ? album.name : "";
                        audioItem.albumImage = result.getAlbumImage();
                        audioItem.artistName = result.getArtistName();
                        audioItem.getBundle().putString("source", result.source);
                        audioItem.getBundle().putString("parentId", album != null ? album.idStr : "");
                        audioItem.getBundle().putString("idStr", result.getId());
                        showList.add(audioItem);
                    }
                    if (api != null) {
                        api.replyNewsongs(RESULT_SUCCESS, results.size(), results);
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String reason) {
                if (api != null) {
                    api.replyNewsongs(RESULT_FAILURE, 0, null);
                }
            }
        });
    }

    public void albumsongs(String id, String source, CallbackImpl<Albumsongs> callback) {
        MyHttpClient.getInstance().album(id, KEY, source, callback);
    }

    /**
     * Needs a body containing an album with a song list. Otherwise a single failure reply with
     * empty strings is sent. The success reply takes the album id from album.idStr as received,
     * not from the id argument, and the artist fields fall back to empty strings when the album
     * has no artist.
     */
    public void albumsongs(final String id, final String source) {
        MyHttpClient.getInstance().album(id, KEY, source, new CallbackImpl<Albumsongs>(Albumsongs.class) {
            @Override
            public void onSuccess(Albumsongs data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                Album album = data.album;
                if (album == null) {
                    onFailed(null);
                    return;
                }
                List<Songs> songs = album.songs;
                if (songs == null) {
                    onFailed(null);
                    return;
                }
                Artist artist = album.artist;
                // Unlike the other loaders, showList is replaced whenever an album with a song list
                // is present, without first checking that the list is non-empty.
                showList = new ArrayList<>();
                // Null songs are skipped, but the reported count is songs.size(). An empty song
                // list still leaves showList replaced by an empty list and sends a success reply
                // with count 0.
                for (Songs song : songs) {
                    if (song == null) {
                        continue;
                    }
                    AudioItem audioItem = new AudioItem();
                    audioItem.id = song.idStr == null ? song.id : song.idStr.hashCode();
                    audioItem.songName = song.name;
                    audioItem.duration = song.duration;
                    // Each song's album idStr is overwritten with the requested id before the
                    // songs are sent to the listener.
                    if (song.album != null) {
                        song.album.idStr = id;
                    }
                    audioItem.albumName = album != null ? album.name : "";
                    audioItem.artistName = song.getArtistName();
                    audioItem.albumImage = song.getAlbumImage();
                    // Only the first non-empty song image is copied, because picUrl is no longer
                    // empty afterwards.
                    if (TextUtils.isEmpty(album.picUrl) && !TextUtils.isEmpty(audioItem.albumImage)) {
                        album.picUrl = audioItem.albumImage;
                    }
                    audioItem.getBundle().putString("source", source);
                    audioItem.getBundle().putString("parentId", id);
                    audioItem.getBundle().putString("idStr", song.getId());
                    showList.add(audioItem);
                }
                if (api != null) {
                    api.replyAlbumsongs(RESULT_SUCCESS, album.idStr, album.name,
                            album.picUrl, artist != null ? artist.idStr : "", artist != null ? artist.name : "", songs.size(), songs);
                }
            }

            @Override
            public void onFailed(String reason) {
                if (api != null) {
                    api.replyAlbumsongs(RESULT_FAILURE, "", "", "", "", "", 0, null);
                }
            }
        });
    }

    public void playlist(CallbackImpl<PlaylistRoot> callback) {
        MyHttpClient.getInstance().playlist("" + KEY, callback);
    }

    /**
     * Reports the playlist entries unchanged; a missing body or an empty list becomes a failure
     * reply with count 0.
     */
    public void playlist() {
        MyHttpClient.getInstance().playlist("" + KEY, new CallbackImpl<PlaylistRoot>(PlaylistRoot.class) {
            @Override
            public void onSuccess(PlaylistRoot data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                List<Result> results = data.result;
                if (results != null && !results.isEmpty()) {
                    if (api != null) {
                        api.replyPlaylist(RESULT_SUCCESS, results.size(), results);
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String reason) {
                if (api != null) {
                    api.replyPlaylist(RESULT_FAILURE, 0, null);
                }
            }
        });
    }

    public void playlistdetail(String id, int offset, int limit, String source, CallbackImpl<PlaylistDetail> callback) {
        MyHttpClient.getInstance().playlistDetail(offset < 1 ? 1 : offset, limit, id, "" + KEY, source, callback);
    }

    /**
     * Builds showList from the tracks. The album comes from al, and only the first entry of ar is
     * used as the artist, so the artist name is empty when ar is null or empty. Duration is taken
     * from dt.
     */
    public void playlistdetail(final String id, final int offset, final int limit, final String source) {
        MyHttpClient.getInstance().playlistDetail(offset < 1 ? 1 : offset, limit, id, "" + KEY, source,
                new CallbackImpl<PlaylistDetail>(PlaylistDetail.class) {
                    @Override
                    public void onSuccess(PlaylistDetail data) {
                        if (data == null) {
                            onFailed(null);
                            return;
                        }
                        Playlist playlist = data.playlist;
                        if (playlist == null) {
                            onFailed(null);
                            return;
                        }
                        List<Tracks> tracks = playlist.tracks;
                        if (tracks != null && !tracks.isEmpty()) {
                            showList = new ArrayList<>();
                            for (Tracks track : tracks) {
                                // Tracks that are null or lack al are skipped, yet the reply
                                // reports tracks.size(), so the count can be larger than showList.
                                if (track == null) {
                                    continue;
                                }
                                Al al = track.al;
                                if (al == null) {
                                    continue;
                                }
                                List<Ar> arList = track.ar;
                                Ar ar = null;
                                if (arList != null && arList.size() > 0) {
                                    ar = arList.get(0);
                                }
                                AudioItem audioItem = new AudioItem();
                                audioItem.id = track.idStr == null ? track.id : track.idStr.hashCode();
                                audioItem.songName = track.name;
                                audioItem.duration = track.dt;
                                audioItem.albumName = al != null ? al.name : "";
                                audioItem.artistName = ar != null ? ar.name : "";
                                audioItem.albumImage = al != null ? al.picUrl : "";
                                audioItem.getBundle().putString("source", source);
                                // parentId is the album's idStr, not the playlist id that was
                                // requested.
                                audioItem.getBundle().putString("parentId", al != null ? al.idStr : "");
                                audioItem.getBundle().putString("idStr", track.getId());
                                showList.add(audioItem);
                            }
                            if (api != null) {
                                api.replyPlaylistdetail(RESULT_SUCCESS, id, offset, limit, tracks.size(), tracks);
                            }
                        } else {
                            onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (api != null) {
                            api.replyPlaylistdetail(RESULT_FAILURE, id, offset, limit, 0, null);
                        }
                    }
                });
    }

    /**
     * offset and limit are not part of the request; only KEY is sent.
     */
    public void djlist(int offset, int limit, CallbackImpl<Djradio> callback) {
        MyHttpClient.getInstance().djradio("" + KEY, callback);
    }

    /**
     * offset and limit are only echoed in the reply. The method uses result when it has entries
     * and falls back to djRadios otherwise, so a success reply carries one list type or the other.
     */
    public void djlist(final int offset, final int limit) {
        MyHttpClient.getInstance().djradio("" + KEY, new CallbackImpl<Djradio>(Djradio.class) {

            @Override
            public void onSuccess(Djradio data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                List<Result> results = data.result;
                if (results != null && !results.isEmpty()) {
                    if (api != null) {
                        api.replyDjlist(RESULT_SUCCESS, offset, limit, results.size(), results);
                    }
                } else {
                    List<DjRadios> djRadios = data.djRadios;
                    if (djRadios != null && !djRadios.isEmpty()) {
                        if (api != null) {
                            api.replyDjlist(RESULT_SUCCESS, offset, limit, djRadios.size(), djRadios);
                        }
                    } else {
                        onFailed(null);
                    }
                }
            }

            @Override
            public void onFailed(String reason) {
                if (api != null) {
                    api.replyDjlist(RESULT_FAILURE, offset, limit, 0, null);
                }
            }
        });
    }

    /**
     * Only id and KEY are sent.
     */
    public void djdetail(String id, CallbackImpl<DjDetail> callback) {
        MyHttpClient.getInstance().djDetail(id, KEY, callback);
    }

    /**
     * Builds showList from the program's songs, skipping songs without an album. parentId is each
     * song's album idStr, and source is the argument. offset and limit are not sent and are only
     * echoed back.
     */
    public void djdetail(final String id, final int offset, final int limit, final String source) {
        MyHttpClient.getInstance().djDetail(id, KEY, new CallbackImpl<DjDetail>(DjDetail.class) {

            @Override
            public void onSuccess(DjDetail data) {
                if (data == null) {
                    onFailed(null);
                    return;
                }
                Program program = data.program;
                if (program == null) {
                    onFailed(null);
                    return;
                }
                List<Songs> songs = program.songs;
                if (songs != null && !songs.isEmpty()) {
                    showList = new ArrayList<>();
                    for (Songs song : songs) {
                        if (song == null) {
                            continue;
                        }
                        Album album = song.album;
                        if (album == null) {
                            continue;
                        }
                        AudioItem audioItem = new AudioItem();
                        audioItem.id = song.idStr == null ? song.id : song.idStr.hashCode();
                        audioItem.songName = song.name;
                        audioItem.duration = song.duration;
                        audioItem.albumName = album != null ? album.name : "";
                        audioItem.artistName = song.getArtistName();
                        audioItem.albumImage = song.getAlbumImage();
                        audioItem.getBundle().putString("parentId", album != null ? album.idStr : "");
                        audioItem.getBundle().putString("idStr", song.getId());
                        audioItem.getBundle().putString("source", source);
                        showList.add(audioItem);
                    }
                    if (api != null) {
                        api.replyDjdetail(RESULT_SUCCESS, id, offset, limit, songs.size(), songs);
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String reason) {
                if (api != null) {
                    api.replyDjdetail(RESULT_FAILURE, id, offset, limit, 0, null);
                }
            }
        });
    }

    public void search(String key, int type, int offset, int limit, CallbackImpl<Search> callback) {
        MyHttpClient.getInstance().search(key, offset < 1 ? 1 : offset, "" + limit, type, KEY,
                callback);
    }

    /**
     * Only types 1 (songs) and 10 (albums) are handled; any other type sends no reply.
     */
    public void search(final String key, final int type, final int offset, final int limit) {
        MyHttpClient.getInstance().search(key, offset < 1 ? 1 : offset, "" + limit, type, KEY,
                new CallbackImpl<Search>(Search.class) {

                    @Override
                    public void onSuccess(Search data) {
                        // onFailed is not overridden in this callback, so a null body or result
                        // goes to CallbackImpl's own onFailed instead of a reply from this class.
                        if (data == null) {
                            onFailed(null);
                            return;
                        }
                        Result result = data.result;
                        if (result == null) {
                            onFailed(null);
                            return;
                        }
                        switch (type) {
                            case 1:
                                List<Songs> results = result.songs;
                                // An empty song list is reported as a failure directly and leaves
                                // the previous showSearchList in place.
                                if (results == null || results.isEmpty()) {
                                    if (api != null) {
                                        api.replySearch1(RESULT_FAILURE, type, offset, limit, 0, null);
                                    }
                                } else {
                                    // Only a song search with results replaces showSearchList.
                                    // Each item's source comes from the song itself rather than
                                    // from an argument, and songs without an album are skipped
                                    // while the count stays results.size().
                                    showSearchList = new ArrayList<>();
                                    for (Songs song : results) {
                                        if (song == null) {
                                            continue;
                                        }
                                        Album album = song.album;
                                        if (album == null) {
                                            continue;
                                        }
                                        AudioItem audioItem = new AudioItem();
                                        audioItem.id = song.idStr == null ? song.id : song.idStr.hashCode();
                                        audioItem.songName = song.name;
                                        audioItem.duration = song.duration;
                                        audioItem.albumName = album != null ? album.name : "";
                                        audioItem.artistName = song.getArtistName();
                                        audioItem.albumImage = song.getAlbumImage();
                                        audioItem.getBundle().putString("source", song.getSource());
                                        audioItem.getBundle().putString("parentId", album != null ? album.idStr : "");
                                        audioItem.getBundle().putString("idStr", song.getId());
                                        showSearchList.add(audioItem);
                                    }
                                    if (api != null) {
                                        api.replySearch1(RESULT_SUCCESS, type, offset, limit, results.size(), results);
                                    }
                                }
                                break;
                            // Album results are reported unchanged, and no playable list is built
                            // for them.
                            case 10:
                                List<Albums> albums = result.albums;
                                if (albums == null || albums.isEmpty()) {
                                    if (api != null) {
                                        api.replySearch10(RESULT_FAILURE, type, offset, limit, 0, null);
                                    }
                                } else {
                                    if (api != null) {
                                        api.replySearch10(RESULT_SUCCESS, type, offset, limit, albums.size(), albums);
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Delegates to the inherited release.
     */
    public void exit() {
        release();
    }

    /**
     * Runs once binding succeeds. The player is created with the IJK engine and given the url
     * request and this callback for PLAY_SOURCE. It is then made the current source, and only
     * after that is the listener told it is awake, so requests that follow the reply find
     * musicModel in place.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        musicModel = new MusicModelImpl(context, IPlayer.PlayerType.IJK_PLAYER);
        musicModel.registePlayUrlRequest(PLAY_SOURCE, new MusicPlayUrlRequest(musicModel));
        musicModel.registePlayCallback(PLAY_SOURCE, this);
        musicModel.setPlaySource(PLAY_SOURCE);

        if (api != null) {
            api.replyWakeUpID(RESULT_SUCCESS);
        }

    }

    /**
     * Sends the same fields as onPlayBefore, but with playOrPause 0 and through replyPlayInfo.
     * Unlike onPlayBefore, it leaves mAudioItem unchanged.
     */
    @Override
    public void onPlayAudioItem(AudioItem audioItem) {
        if (api != null) {
            MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
            musicPlayInfo.result = RESULT_SUCCESS;
            musicPlayInfo.playOrPause = 0;
            musicPlayInfo.playPosition = (int) audioItem.currentPositon;
            musicPlayInfo.duration = (int) audioItem.duration;
            musicPlayInfo.programeId = audioItem.getBundle().getString("idStr");
            musicPlayInfo.musicName = audioItem.songName;
            musicPlayInfo.artistName = audioItem.artistName;
            musicPlayInfo.albumName = audioItem.albumName;
            musicPlayInfo.albumImage = audioItem.albumImage;
            musicPlayInfo.parentId = audioItem.getBundle().getString("parentId");
            musicPlayInfo.source = audioItem.getBundle().getString("source");
            api.replyPlayInfo(musicPlayInfo);
        }
    }

    /**
     * Completion is reported with playOrPause 2 through replyPlayInfoCompletion, carrying the
     * finished item's position, duration and bundle ids.
     */
    @Override
    public void onCompletion(AudioItem audioItem) {
        if (api != null) {
            MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
            musicPlayInfo.result = RESULT_SUCCESS;
            musicPlayInfo.playOrPause = 2;
            musicPlayInfo.playPosition = (int) audioItem.currentPositon;
            musicPlayInfo.duration = (int) audioItem.duration;
            musicPlayInfo.programeId = audioItem.getBundle().getString("idStr");
            musicPlayInfo.musicName = audioItem.songName;
            musicPlayInfo.artistName = audioItem.artistName;
            musicPlayInfo.albumName = audioItem.albumName;
            musicPlayInfo.albumImage = audioItem.albumImage;
            musicPlayInfo.parentId = audioItem.getBundle().getString("parentId");
            musicPlayInfo.source = audioItem.getBundle().getString("source");
            api.replyPlayInfoCompletion(musicPlayInfo);
        }
    }

    /**
     * Gives the base class the same listener; the result is null before setApi.
     */
    @Override
    public BaseReplyApi getBaseReplyApi() {
        return api;
    }

    @Override
    public String getPlaySource() {
        return PLAY_SOURCE;
    }

    /**
     * This method and the ones below only forward to the HTTP client, and their results go
     * straight to the caller's callback.
     */
    public void collect(String id, String name, String pic, String source,
                        CallbackImpl<Collect> callback) {
        MyHttpClient.getInstance().collect(id, name, pic, "" + KEY, source, callback);
    }

    public void getCollectInfo(String songId, int pageNum, CallbackImpl<Collect> callback) {
        MyHttpClient.getInstance().getCollectInfo(songId, "" + KEY, pageNum, callback);
    }

    /**
     * The only request here that is sent without KEY.
     */
    public void getHotWords(CallbackImpl<HotwordsRoot> callback) {
        MyHttpClient.getInstance().getHotWords(callback);
    }

    public void delCollect(String id, String source, CallbackImpl<Collect> callback) {
        MyHttpClient.getInstance().delCollect(id, source, KEY, callback);
    }

    public void recommendPlaylist(CallbackImpl<PlaylistRoot> callback) {
        MyHttpClient.getInstance().recommendPlaylist("" + KEY, callback);
    }

    /**
     * limit is passed before offset here, the reverse of the paged helpers above, and no clamping
     * is applied.
     */
    public void artistRadio(int limit, int offset, CallbackImpl<Songs> callback) {
        MyHttpClient.getInstance().artistRadio(limit, offset, KEY, callback);
    }

    /**
     * key is a separate argument from the static KEY, and both are sent.
     */
    public void artist(int type, int offset, String key, String id, CallbackImpl<ArtistRoot> callback) {
        MyHttpClient.getInstance().artist(type, offset, key, id, KEY, callback);
    }

    /**
     * Forwards the album id with KEY; the callback receives the parsed InfoData.
     */
    public void getAlbumInfo(String id, CallbackImpl<InfoData> callback) {
        MyHttpClient.getInstance().getAlbumInfo(id, KEY, callback);
    }

    public void getShowInfo(String id, CallbackImpl<ShowData> callback) {
        MyHttpClient.getInstance().getShowInfo(id, KEY, callback);
    }

}
