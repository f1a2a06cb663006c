/*
 * Connects a remote peer speaking the SSP protocol to a music model in both directions. Incoming
 * requests arrive in onRecvRequest, are routed by function ID, turned by parseData from a JSON
 * payload of D, T and V fields into a list of positional values, and handed to SdkModel. Outgoing
 * results go through the ReplyApi callbacks. Each callback packs its data into an SSP tuple or
 * array with SSPProtocol, wraps it with DataParser under a function ID, and sends it through
 * replay. When a result list is null, the callback sends a placeholder from getEmptyDTV in the
 * same D/T/V shape instead. Besides the model, the mutable state is the last wake-up music ID and
 * an optional Reply listener that sees every outgoing message.
 */
package com.renvetix.sdkmusic.ssp.api;

import android.content.Context;
import android.util.Log;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.SSP_API;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.renvetix.sdkmusic.LG;
import com.renvetix.sdkmusic.http.bean.Al;
import com.renvetix.sdkmusic.http.bean.Album;
import com.renvetix.sdkmusic.http.bean.Albums;
import com.renvetix.sdkmusic.http.bean.Ar;
import com.renvetix.sdkmusic.http.bean.Artist;
import com.renvetix.sdkmusic.http.bean.Artists;
import com.renvetix.sdkmusic.http.bean.DjRadios;
import com.renvetix.sdkmusic.http.bean.HotAlbums;
import com.renvetix.sdkmusic.http.bean.HotSongs;
import com.renvetix.sdkmusic.http.bean.Playlist;
import com.renvetix.sdkmusic.http.bean.Rank;
import com.renvetix.sdkmusic.http.bean.Result;
import com.renvetix.sdkmusic.http.bean.Song;
import com.renvetix.sdkmusic.http.bean.Songs;
import com.renvetix.sdkmusic.http.bean.Tracks;
import com.renvetix.sdkmusic.model.MusicPlayInfo;
import com.renvetix.sdkmusic.model.ReplyApi;
import com.renvetix.sdkmusic.model.SdkModel;
import com.renvetix.sdkplayer.PlayMode;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * One instance serves both directions: it receives requests as an SSP_API subclass and sends
 * results as the ReplyApi implementation.
 */
public class SdkMusicApi extends SSP_API implements ReplyApi {

    /**
     * Sent as the app ID of every outgoing message, whatever appID was passed to the constructor;
     * that value only goes to the superclass.
     */
    public static final String APP_ID = "QDriveMusic";

    /**
     * Function IDs compared case-insensitively with the incoming funcID in onRecvRequest. Many of
     * them are also used as the funcID of the matching outgoing message.
     */
    private static final String WAKEUP = "wakeup";// 唤醒
    private static final String WAKEUP_ID = "wakeup_id";// 唤醒
    private static final String PLAY = "play";// 播放
    private static final String PLAY_TYPE = "play_type";// 播放
    private static final String PLAYORPAUSE = "playorpause";// 暂停/播放
    private static final String PRE = "pre";// 上一首
    private static final String NEXT = "next";// 下一首
    private static final String GETPIC = "getpic";// 获取图片
    private static final String HOTARTIST = "hotartist";// 热门歌手
    private static final String ARTISTHOTSONG = "artisthotsong";// 热门单曲
    private static final String ARTISTALBUM = "artistalbum";// 歌手专辑
    private static final String RANKLIST = "ranklist";// 排行榜
    private static final String RANKDETAIL = "rankdetail";// 排行榜详情
    private static final String NEWALBUM = "newalbum";// 新碟上架
    private static final String NEWSONGS = "newsongs";// 新歌速递
    private static final String ALBUMSONGS = "albumsongs";// 专辑歌曲
    private static final String PLAYLIST = "playlist";// 精选歌单
    private static final String PLAYLISTDETAIL = "playlistdetail";// 歌单详情
    private static final String DJLIST = "djlist";// 电台精选
    private static final String DJDETAIL = "djdetail";// 电台详情
    private static final String SEARCH = "search";// 搜索
    private static final String EXIT = "exit";// 退出

    /**
     * Keys used only for outgoing status messages, which onRecvRequest does not match. The
     * exception is PLAY_MODE, which is both received and sent.
     */
    private static final String PLAY_PROGRESS = "playtime";// 返回播放进度
    private static final String BUFFER_PROGRESS = "buffer_progress";// 返回缓冲进度
    private static final String SONGINFO = "songinfo";// 返回歌曲信息
    private static final String OTHERSTATUS = "otherstatus";// 其他状态
    private static final String PLAY_MODE = "playmode";// 播放模式
    /**
     * Receives every decoded request. It is set once in the constructor and never null-checked, so
     * it has to be non-null.
     */
    private SdkModel sdkModel;
    /**
     * Optional listener. When it is null, replay skips the callback and still sends through the
     * superclass.
     */
    private Reply reply;

    /**
     * Set only by a WAKEUP_ID request and never cleared here. replyWakeUpID uses it to choose
     * between a plain WAKEUP reply and a WAKEUP_ID reply.
     */
    private String mId;// 音乐ID

    /**
     * Can be called at any time. Later messages go to the new listener, and passing null stops the
     * callbacks.
     */
    public void setReply(Reply reply) {
        this.reply = reply;
    }

    /**
     * Passes appID to SSP_API, then hands the context to the inherited setContext.
     */
    public SdkMusicApi(String appID, SdkModel sdkModel, Context context) {
        super(appID);
        this.sdkModel = sdkModel;
        setContext(context);
    }

    /**
     * Routes one request by comparing funcID with each constant in turn. An unmatched funcID falls
     * through and does nothing, and no reply is ever sent from here. Handlers that take arguments
     * return early when datas is null and read only datas[0]. Each argument lookup sits in a try
     * block, so a bad payload (parseData returning null, too few values, or a value of the wrong
     * type) prints a stack trace and skips the model call instead of escaping.
     */
    @Override
    public void onRecvRequest(String appID, String funcID, int flowID, String[] datas) {
        // Logs only the first data element; when datas is null or empty, null is logged.
        Log.e("SdkMusicApi", "onRecvRequest appID:" + appID + " funcID:" + funcID + ":" + ((datas != null && datas.length > 0) ? datas[0] : null));
        Hashtable<String, Object> replyData = new Hashtable<>();// 回复的数据
        replyData.put("funcID", funcID);
        replyData.put("flowID", flowID);
        // A plain wake-up leaves mId alone, so an ID from an earlier WAKEUP_ID request stays in
        // place.
        if (funcID.equalsIgnoreCase(WAKEUP)) {// 唤醒
            sdkModel.startMusicService();
        } else if (funcID.equalsIgnoreCase(WAKEUP_ID)) {// 按ID唤醒
            if (datas == null)
                return;
            // The payload is one JSON string. parseData turns it into a list read by position, so
            // index 0 is the first value the peer sent.
            List<DTV> responses = parseData(datas[0]);
            try {
                // mId is assigned before the service call. If the cast succeeds but
                // startMusicService throws, the ID is still kept. If the value is not a String,
                // mId keeps its old value.
                mId = (String) responses.get(0).v;
                sdkModel.startMusicService(mId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(PLAY)) {// 播放
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                sdkModel.play((String) responses.get(0).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(PLAY_TYPE)) {// 播放
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Casting to int unboxes through Integer, so the first value has to be an Integer
                // object. Any other type, such as a String, raises ClassCastException, which the
                // catch below handles.
                sdkModel.play((int) responses.get(0).v, (String) responses.get(1).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(PLAYORPAUSE)) {// 暂停 / 播放
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Only the first value is read; any extra values in the payload are ignored.
                sdkModel.playorpause((Integer) responses.get(0).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(PRE)) {// 上一首
            // PRE, NEXT, RANKLIST, NEWSONGS, PLAYLIST and EXIT take no arguments and never look at
            // datas, so they run even when datas is null.
            sdkModel.pre();
        } else if (funcID.equalsIgnoreCase(NEXT)) {// 下一首
            sdkModel.next();
        } else if (funcID.equalsIgnoreCase(GETPIC)) {// 获取图片
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Both values must be Strings, in the order the model method takes them.
                sdkModel.getpic((String) responses.get(0).v, (String) responses.get(1).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(HOTARTIST)) {// 热门歌手
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Both values must be Integer objects; the wire order is the model's parameter
                // order.
                sdkModel.hotartist((int) responses.get(0).v, (int) responses.get(1).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(ARTISTHOTSONG)) {// 热门单曲
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                sdkModel.artisthotsong((String) responses.get(0).v, (String) responses.get(1).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(ARTISTALBUM)) {// 歌手专辑
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Reads four values as string, int, int, string. A payload with fewer entries
                // makes get(3) throw IndexOutOfBoundsException, which is caught, so the model is
                // not called.
                sdkModel.artistalbum((String) responses.get(0).v, (int) responses.get(1).v, (int) responses.get(2).v, (String) responses.get(3).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(RANKLIST)) {// 排行榜
            sdkModel.ranklist();
        } else if (funcID.equalsIgnoreCase(RANKDETAIL)) {// 排行榜详情
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                sdkModel.rankdetail((String) responses.get(0).v, (String) responses.get(1).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(NEWALBUM)) {// 新碟上架
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                sdkModel.newalbum((int) responses.get(0).v, (int) responses.get(1).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(NEWSONGS)) {// 新歌速递
            sdkModel.newsongs();
        } else if (funcID.equalsIgnoreCase(ALBUMSONGS)) {// 专辑歌曲
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                sdkModel.albumsongs((String) responses.get(0).v, (String) responses.get(1).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(PLAYLIST)) {// 精选歌单
            sdkModel.playlist();
        } else if (funcID.equalsIgnoreCase(PLAYLISTDETAIL)) {// 歌单详情
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Uses the same string, int, int, string layout as artistalbum and djdetail.
                sdkModel.playlistdetail((String) responses.get(0).v, (int) responses.get(1).v, (int) responses.get(2).v, (String) responses.get(3).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(DJLIST)) {// 电台精选
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                sdkModel.djlist((int) responses.get(0).v, (int) responses.get(1).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(DJDETAIL)) {// 电台详情
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Same four-value layout as playlistdetail; a missing fourth value skips the call.
                sdkModel.djdetail((String) responses.get(0).v, (int) responses.get(1).v, (int) responses.get(2).v, (String) responses.get(3).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(SEARCH)) {// 搜索
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Takes one string followed by three ints. Results come back through four separate
                // replySearch methods, all sent under the SEARCH function ID.
                sdkModel.search((String) responses.get(0).v, (int) responses.get(1).v, (int) responses.get(2).v, (int) responses.get(3).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (funcID.equalsIgnoreCase(EXIT)) {// 退出
            sdkModel.exit();
        } else if (funcID.equalsIgnoreCase(PLAY_MODE)) {// 播放模式
            if (datas == null)
                return;
            List<DTV> responses = parseData(datas[0]);
            try {
                // Only the first value is read, and it must be an Integer.
                sdkModel.playMode((Integer) responses.get(0).v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析请求数据
     */
    public List<DTV> parseData(String data) {
        // Expects a JSON object with D, T and V. D equal to 0 means V is one value and gives a
        // one-element list. Any other D means V is an array of objects, each with its own D, T and
        // V, and each becomes one entry in array order. Example:
        // {"D":1,"T":"(si)","V":[{"D":0,"T":"s","V":"x"},{"D":0,"T":"i","V":3}]} gives two entries
        // whose values "x" and 3 are read by callers as index 0 and 1. Nested levels are not
        // expanded: an inner V that is an array stays a JSONArray.
        try {
            int flag = 0;
            DTV response = null;
            // Stays null until D has been read, so a missing or non-integer D throws before any
            // list exists.
            List<DTV> responses = null;
            JSONObject jsonData = new JSONObject(data);
            flag = jsonData.getInt("D");
            // A LinkedList keeps insertion order, which the positional reads in onRecvRequest
            // depend on.
            responses = new LinkedList<>();
            if (flag == 0) {
                response = new DTV(flag, jsonData.getString("T"), jsonData.get("V"));
                responses.add(response);
            } else {
                JSONArray valueArray = jsonData.getJSONArray("V");
                for (int i = 0; i < valueArray.length(); i++) {
                    JSONObject valueObject = valueArray.getJSONObject(i);
                    response = new DTV(valueObject.getInt("D"), valueObject.getString("T"), valueObject.get("V"));
                    responses.add(response);
                }
            }
            return responses;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends WAKEUP with an empty data array, so the message carries only the function ID.
     */
    @Override
    public void replyWakeUp() {
        String result = DataParser.createData(0, APP_ID, WAKEUP, new String[0]);// 数据处理
        replay(result);
    }

    /**
     * When no ID-based wake-up has arrived yet, this falls back to a plain WAKEUP reply and drops
     * flag. Otherwise flag goes out as one int under WAKEUP_ID.
     */
    @Override
    public void replyWakeUpID(int flag) {
        if (mId == null) {
            replyWakeUp();
        } else {
            String result = DataParser.createData(0, APP_ID, WAKEUP_ID, new String[]{getProtocolStr("i", flag)});// 数据处理
            replay(result);
        }
    }

    /**
     * Sends exactly the same SONGINFO message as replyPlayInfo, so the peer cannot tell a
     * before-play report from a regular one.
     */
    @Override
    public void replyPlayInfoBefore(MusicPlayInfo info) {
        replyPlayInfo(info);
    }

    /**
     * Packs eleven fields into one tuple: four ints (result, play state, position, duration)
     * followed by seven strings. Every format string in this class has one letter per argument in
     * the same order. Adding, removing or reordering a field therefore means changing the letters
     * in step.
     */
    @Override
    public void replyPlayInfo(MusicPlayInfo info) {
        String result = DataParser.createData(0, APP_ID, SONGINFO, new String[]{// 数据处理
                getProtocolStr("(iiiisssssss)", info.result, info.playOrPause, info.playPosition,
                        info.duration, info.programeId, info.musicName, info.artistName, info.albumName,
                        info.albumImage, info.parentId, info.source)});
        replay(result);
    }

    /**
     * Also delegates to replyPlayInfo, so completion is reported as an ordinary SONGINFO message.
     */
    @Override
    public void replyPlayInfoCompletion(MusicPlayInfo info) {
        replyPlayInfo(info);
    }

    /**
     * paurseFlag is sent unchanged as a single int under PLAYORPAUSE.
     */
    @Override
    public void replyPlayorpause(int paurseFlag) {
        String result = DataParser.createData(0, APP_ID, PLAYORPAUSE, new String[]{getProtocolStr("i", paurseFlag)});
        replay(result);
    }

    /**
     * The (ii) tuple holds position first and duration second; replyBufferingProgress uses the
     * same layout under a different key.
     */
    @Override
    public void replyPlayProgress(int position, int duration) {
        String result = DataParser.createData(0, APP_ID, PLAY_PROGRESS, new String[]{getProtocolStr("(ii)", position, duration)});
        replay(result);
    }

    @Override
    public void replyBufferingProgress(int position, int duration) {
        String result = DataParser.createData(0, APP_ID, BUFFER_PROGRESS, new String[]{getProtocolStr("(ii)", position, duration)});
        replay(result);
    }

    /**
     * Sends what unchanged as one int under OTHERSTATUS.
     */
    @Override
    public void replyOtherstatus(int what) {
        String result = DataParser.createData(0, APP_ID, OTHERSTATUS, new String[]{getProtocolStr("i", what)});
        replay(result);
    }

    /**
     * A null mode sends nothing at all, unlike the list replies, which send a placeholder.
     * Otherwise the mode's flag goes out as one int.
     */
    @Override
    public void replyPlayMode(PlayMode playMode) {
        if (playMode == null)
            return;
        String result = DataParser.createData(0, APP_ID, PLAY_MODE, new String[]{getProtocolStr("i", playMode.getFlag())});
        replay(result);
    }

    /**
     * The int result comes first, then the album image string and the artist image string.
     */
    @Override
    public void replyGetpic(int result, String album_img, String artist_img) {
        String results = DataParser.createData(0, APP_ID, GETPIC, new String[]{getProtocolStr("(iss)", result, album_img, artist_img)});
        replay(results);
    }

    /**
     * Builds an SSP array with one (ssss) tuple per non-null artist. It then wraps the array after
     * code, count, size and page in an (iiiiv) tuple, where v is the array handle. Null entries
     * are skipped, so the array can be shorter than count. A null list sends the getEmptyDTV
     * placeholder for the same layout, so a message under this function ID still goes out.
     */
    @Override
    public void replyHotartist(int code, int count, int size, int page, List<Artists> artists) {
        String result;
        if (artists != null) {
            // Every handle made below comes from this same singleton instance.
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();
            for (int i = 0; i < artists.size(); i++) {
                Artists sdkArtist = artists.get(i);
                if (sdkArtist == null)
                    continue;

                // An id above zero is sent as its decimal text; otherwise idStr is used. For
                // example, id 42 gives "42", while id 0 or a negative id gives idStr.
                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ssss)", sdkArtist.id > 0 ? sdkArtist.id
                                + "" : sdkArtist.idStr, sdkArtist.name, sdkArtist.img1v1Url,
                        sdkArtist.source);
                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            // The array handle fills the final v slot, and getStr_x64 turns the finished tuple
            // into the string passed to DataParser.
            result = DataParser.createData(0, APP_ID, HOTARTIST,
                    new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiiiv)",
                            code, count, size, page, dataHandle))});
        } else {// 无数据
            // The placeholder format has no brackets; getEmptyDTV adds them, sets the leading code
            // to 1 and every later int to 0.
            result = DataParser.createData(0, APP_ID, HOTARTIST, new String[]{getEmptyDTV("iiiiv")});
        }
        replay(result);
    }

    /**
     * Each song becomes (ssissss): id, name, int duration, then album id, name and picture, each
     * an empty string when the song has no album, and source. artistId and artistName come from
     * the caller, not from the songs.
     */
    @Override
    public void replyArtisthotsong(int code, String artistId, String artistName, int count, List<HotSongs> songs) {
        String result;
        if (songs != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();
            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();
            for (int i = 0; i < songs.size(); i++) {
                HotSongs song = songs.get(i);
                if (song == null)
                    continue;
                Album album = song.album;
                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ssissss)", song.getId(), song.name,
                        song.duration, album != null ? album.idStr : "", album != null ? album.name : "",
                        album != null ? album.picUrl : "", song.source);
                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, ARTISTHOTSONG,
                    new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(issiv)", code, artistId, artistName,
                            count, dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, ARTISTHOTSONG, new String[]{SdkMusicApi.getEmptyDTV("issiv")});
        }
        replay(result);
    }

    /**
     * Items are (sssis) with the album size as the int. The outer tuple echoes the caller's
     * albumId and albumName and adds count, size and page.
     */
    @Override
    public void replyArtistalbum(int code, String albumId, String albumName, int count, int size, int page, List<HotAlbums> albums) {
        String result;
        if (albums != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < albums.size(); i++) {
                HotAlbums hotAlbums = albums.get(i);
                if (hotAlbums == null)
                    continue;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(sssis)", hotAlbums.getId(), hotAlbums.name, hotAlbums.picUrl, hotAlbums.size, hotAlbums.source);

                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }

            result = DataParser.createData(0, APP_ID, ARTISTALBUM,
                    new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(issiiiv)",
                            code, albumId, albumName, count, size, page, dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, ARTISTALBUM, new String[]{getEmptyDTV("issiiiv")});
        }
        replay(result);
    }

    /**
     * Each rank is sent as three strings (code, name, source); the outer (iiv) tuple puts code and
     * count before the array.
     */
    @Override
    public void replyRanklist(int code, int count, List<Rank> ranks) {
        String result;
        if (ranks != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < ranks.size(); i++) {
                Rank rank = ranks.get(i);
                if (rank == null)
                    continue;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(sss)", rank.rankingList_code, rank.rankingList_name, rank.source);

                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, RANKLIST, new String[]{
                    sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)", code, count, dataHandle))});

        } else {// 无数据
            result = DataParser.createData(0, APP_ID, RANKLIST, new String[]{getEmptyDTV("iiv")});
        }
        replay(result);
    }

    /**
     * Songs become ten-field tuples: a one-based position, song id, name, duration, album id, name
     * and picture, first artist id and name, and source.
     */
    @Override
    public void replyRankdetail(int code, String rankingId, int count, List<Song> songs) {
        String result;
        if (songs != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                if (song == null)
                    continue;
                Album album = song.album;
                List<Artists> artists = song.artists;
                Artists artistsItem = null;
                // Only the first artist is used. A null or empty list leaves artistsItem null, and
                // its two fields are sent as empty strings.
                if (artists != null && artists.size() > 0) {
                    artistsItem = artists.get(0);
                }

                // The position is i + 1, taken from the list index and counted before null entries
                // are skipped. If entry 0 is null, the next song still goes out as position 2.
                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ississssss)", i + 1, song.getId(), song.name, song.duration, album != null ? album.idStr : "", album != null ? album.name : "", album != null ? album.picUrl : "", artistsItem != null ? artistsItem.getId() : "", artistsItem != null ? artistsItem.name : "", song.source);
                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, RANKDETAIL,
                    new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(isiv)", code, rankingId, count, dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, RANKDETAIL, new String[]{getEmptyDTV("isiv")});
        }
        replay(result);
    }

    /**
     * Each album becomes (sssisss): id, name, picture, int size, artist id and name (empty when
     * there is no artist), and source. The outer tuple carries code, count, total and
     * latestRefreshAlbumCount.
     */
    @Override
    public void replyNewalbum(int code, int count, int total, int latestRefreshAlbumCount, List<Albums> albums) {
        String result;
        if (albums != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < albums.size(); i++) {
                Albums album = albums.get(i);
                if (album == null)
                    continue;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(sssisss)", album.getId(), album.name, album.picUrl, album.size, album.artist != null ? album.artist.getId() : "", album.artist != null ? album.artist.name : "", album.source);

                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, NEWALBUM, new String[]{
                    sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiiiv)", code, count, total, latestRefreshAlbumCount, dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, NEWALBUM, new String[]{getEmptyDTV("iiiiv")});
        }
        replay(result);
    }

    /**
     * Each element wraps a song. An element is dropped when it, its song, or the song's album is
     * null, so only entries with album data reach the array. The source comes from the wrapper,
     * not from the song.
     */
    @Override
    public void replyNewsongs(int code, int count, List<Result> randowSongs) {
        String result;
        if (randowSongs != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < randowSongs.size(); i++) {
                Result randow = randowSongs.get(i);
                if (randow == null)
                    continue;
                Song randowSong = randow.song;
                if (randowSong == null)
                    continue;
                Album album = randowSong.album;
                if (album == null)
                    continue;
                List<Artists> artists = randowSong.artists;
                Artists artist = null;
                if (artists != null && artists.size() > 0) {
                    artist = artists.get(0);
                }

                // The artist id is read from idStr here, while other replies call getId(). The
                // album fields need no fallback because a null album was already skipped.
                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ssissssss)", randowSong.getId(), randowSong.name, randowSong.duration, album.idStr, album.name, album.picUrl, artist == null ? "" : artist.idStr, artist == null ? "" : artist.name, randow.source);
                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, NEWSONGS, new String[]{
                    sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)", code, count, dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, NEWSONGS, new String[]{getEmptyDTV("iiv")});
        }
        replay(result);
    }

    /**
     * Album and artist details come in as parameters and go once into the outer (isssssiv) tuple.
     * Each track carries only id, name, duration and source.
     */
    @Override
    public void replyAlbumsongs(int code, String albumId, String albumName, String albumPicUrl,
                                String artistId, String artistName, int count, List<Songs> songs) {
        String result;
        if (songs != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < songs.size(); i++) {
                Songs song = songs.get(i);
                if (song == null)
                    continue;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ssis)", song.getId(), song.name, song.duration, song.source);
                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, ALBUMSONGS,
                    new String[]{sspProtocol.getStr_x64(sspProtocol
                            .sspDataNewBaseType_x64("(isssssiv)", code, albumId,
                                    albumName, albumPicUrl, artistId, artistName, count,
                                    dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, ALBUMSONGS, new String[]{getEmptyDTV("isssssiv")});
        }
        replay(result);
    }

    /**
     * Playlists arrive as Result objects; each becomes (sssis) with songCount as the int.
     */
    @Override
    public void replyPlaylist(int code, int count, List<Result> playlists) {
        String result;
        if (playlists != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < playlists.size(); i++) {
                Result randowPlaylist = playlists.get(i);
                if (randowPlaylist == null)
                    continue;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(sssis)", randowPlaylist.getId(), randowPlaylist.name, randowPlaylist.picUrl, randowPlaylist.songCount, randowPlaylist.source);

                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, PLAYLIST, new String[]{
                    sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiv)", code, count, dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, PLAYLIST, new String[]{getEmptyDTV("iiv")});
        }
        replay(result);
    }

    /**
     * A track is skipped when it or its al value is null. Otherwise it becomes (ssissssss), with
     * dt as the int and the first ar entry, if any, supplying the artist id and name. The outer
     * tuple adds playlistId, size and page.
     */
    @Override
    public void replyPlaylistdetail(int code, String playlistId, int count, int size, int page, List<Tracks> tracks) {
        String result;
        if (tracks != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < tracks.size(); i++) {
                Tracks track = tracks.get(i);
                if (track == null)
                    continue;
                Al al = track.al;
                if (al == null)
                    continue;
                List<Ar> ars = track.ar;
                Ar ar = null;
                if (ars != null && ars.size() > 0) {
                    ar = ars.get(0);
                }
                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ssissssss)", track.getId(), track.name, track.dt, al.idStr, al.name, al.picUrl, ar != null ? ar.getId() : "", ar != null ? ar.name : "", track.source);
                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, PLAYLISTDETAIL,
                    new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(isiiiv)", code, playlistId, count, size, page,dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, PLAYLISTDETAIL, new String[]{getEmptyDTV("isiiiv")});
        }
        replay(result);
    }

    /**
     * Entries without an album are skipped. The artist comes from the album rather than from the
     * entry, and its fields are empty strings when it is missing.
     */
    @Override
    public void replyDjdetail(int code, String djid, int count, int size, int page, List<Songs> djs) {

        String result;
        if (djs != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < djs.size(); i++) {
                Songs dj = djs.get(i);
                if (dj == null)
                    continue;
                Album album = dj.album;
                if (album == null)
                    continue;
                Artist artist = album.artist;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ssissssss)", dj.getId(), dj.name, dj.duration, album.idStr, album.name, album.picUrl, artist != null ? artist.getId() : "", artist != null ? artist.name : "", dj.source);

                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, DJDETAIL,
                    new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(isiiiv)", code, djid, count, size,page, dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, DJDETAIL, new String[]{getEmptyDTV("isiiiv")});
        }
        replay(result);
    }

    /**
     * The raw List may hold DjRadios or Result objects, checked one by one with instanceof. Both
     * become (sssis), using subCount for DjRadios and trackCount for Result. Elements of any other
     * type, and null elements, which fail instanceof, are left out without error.
     */
    @Override
    public void replyDjlist(int code, int count, int size, int page, List list) {

        String result;
        if (list != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < list.size(); i++) {
                Object object = list.get(i);
                if (object instanceof DjRadios) {
                    DjRadios djRadios = (DjRadios) object;
                    if (djRadios == null)
                        continue;

                    Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(sssis)", djRadios.getId(), djRadios.name, djRadios.picUrl, djRadios.subCount, djRadios.source);
                    sspProtocol.dataAddArrayType_x64(dataHandle, handle);
                } else if (object instanceof Result) {
                    Result dJRecommend = (Result) object;
                    if (dJRecommend == null)
                        continue;

                    Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(sssis)", dJRecommend.getId(), dJRecommend.name, dJRecommend.picUrl, dJRecommend.trackCount, dJRecommend.source);
                    sspProtocol.dataAddArrayType_x64(dataHandle, handle);
                }
            }
            result = DataParser.createData(0, APP_ID, DJLIST,
                    new String[]{sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64(
                            "(iiiiv)", code, count, size, page, dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, DJLIST, new String[]{getEmptyDTV("iiiiv")});
        }
        replay(result);
    }

    /**
     * The four replySearch methods share the SEARCH function ID and the outer (iiiiiv) tuple of
     * code, page, size, day and date; only the item layout differs. Here songs without an album
     * are skipped. The picture and source come from getAlbumImage() and getSource() instead of
     * from fields.
     */
    @Override
    public void replySearch1(int code, int page, int size, int day, int date, List<Songs> rays) {
        String result;
        if (rays != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < rays.size(); i++) {
                Songs randowSong = rays.get(i);
                if (randowSong == null)
                    continue;
                Album album = randowSong.album;
                if (album == null)
                    continue;
                List<Artists> artists = randowSong.artists;
                Artists artist = null;
                if (artists != null && artists.size() > 0) {
                    artist = artists.get(0);
                }
                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ssissssss)", randowSong.getId(), randowSong.name, randowSong.duration, album.idStr, album.name, randowSong.getAlbumImage(), artist != null ? artist.getId() : "", artist != null ? artist.name : "", randowSong.getSource());

                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, SEARCH, new String[]{
                    sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiiiiv)", code, page, size, day, date,dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, SEARCH, new String[]{getEmptyDTV("iiiiiv")});
        }
        replay(result);
    }

    /**
     * Albums use the same (sssisss) item layout as replyNewalbum, with artist fields left empty
     * when the album has none.
     */
    @Override
    public void replySearch10(int code, int page, int size, int day, int date, List<Albums> rays) {
        String result;
        if (rays != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < rays.size(); i++) {
                Albums album = rays.get(i);
                if (album == null)
                    continue;
                Artist artists = album.artist;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(sssisss)", album.getId(), album.name, album.picUrl, album.size, artists != null ? artists.getId() : "", artists != null ? artists.name : "", album.source);

                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, SEARCH, new String[]{
                    sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiiiiv)", code, page, size, day, date,dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, SEARCH, new String[]{getEmptyDTV("iiiiiv")});
        }
        replay(result);
    }

    /**
     * Artists become (ssss) using getId() and picUrl, whereas replyHotartist sends img1v1Url and
     * picks between id and idStr itself.
     */
    @Override
    public void replySearch100(int code, int page, int size, int day, int date, List<Artists> rays) {
        String result;
        if (rays != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < rays.size(); i++) {
                Artists artist = rays.get(i);
                if (artist == null)
                    continue;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(ssss)", artist.getId(), artist.name, artist.picUrl, artist.source);
                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, SEARCH, new String[]{
                    sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiiiiv)", code, page, size, day, date,dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, SEARCH, new String[]{getEmptyDTV("iiiiiv")});
        }
        replay(result);
    }

    /**
     * Playlists become (sssis) with coverImgUrl as the picture and trackCount as the int.
     */
    @Override
    public void replySearch1000(int code, int page, int size, int day, int date, List<Playlist> rays) {
        String result;
        if (rays != null) {
            SSPProtocol sspProtocol = SSPProtocol.getInstance();

            Handle_x64 dataHandle = sspProtocol.sspDataNewArrayType_x64();

            for (int i = 0; i < rays.size(); i++) {
                Playlist track = rays.get(i);
                if (track == null)
                    continue;

                Handle_x64 handle = sspProtocol.sspDataNewBaseType_x64("(sssis)", track.getId(), track.name, track.coverImgUrl, track.trackCount, track.source);
                sspProtocol.dataAddArrayType_x64(dataHandle, handle);
            }
            result = DataParser.createData(0, APP_ID, SEARCH, new String[]{
                    sspProtocol.getStr_x64(sspProtocol.sspDataNewBaseType_x64("(iiiiiv)", code, page, size, day, date,dataHandle))});
        } else {// 无数据
            result = DataParser.createData(0, APP_ID, SEARCH, new String[]{getEmptyDTV("iiiiiv")});
        }
        replay(result);
    }

    /**
     * 生成protocol类型的字符串
     *
     * @param type 类型描述，例如 "i"、"(ii)"
     */
    private String getProtocolStr(String type, Object... args) {
        // Builds one value or tuple from the format and arguments and returns its string form. The
        // list replies write these steps out by hand because they need an array handle inside the
        // tuple.
        SSPProtocol sspProtocol = SSPProtocol.getInstance();
        Handle_x64 sspDataNewBaseType = sspProtocol.sspDataNewBaseType_x64(type, args);
        String protocolResult = sspProtocol.getStr_x64(sspDataNewBaseType);
        LG.e("getProtocolStr:" + protocolResult);
        return protocolResult;
    }

    /**
     * 生成空数据
     *
     * @param tStr 例如:"isiiiiivv"
     */
    public static String getEmptyDTV(String tStr) {
        // A null or empty format returns null.
        if (tStr == null || tStr.length() < 1) {
            return null;
        }
        StringBuilder sbBuilder = new StringBuilder();
        boolean m = false;
        try {
            JSONArray jsonArray = null;
            // Only formats longer than one letter become a D 1 wrapper with one element per
            // letter, the same shape parseData reads. A single letter gives a bare D 0 value.
            if (tStr.length() > 1) {
                jsonArray = new JSONArray();
                m = true;
                for (int i = 0; i < tStr.length(); i++) {
                    char r = tStr.charAt(i);
                    JSONObject j = new JSONObject();
                    // An int in the first position gets 1 and every later int gets 0, so for "iiv"
                    // the values are 1, 0 and an empty array.
                    if ('i' == r) {// int
                        if (i == 0) {
                            j.put("D", 0).put("T", "i").put("V", 1);
                        } else {
                            j.put("D", 0).put("T", "i").put("V", 0);
                        }
                    } else if ('s' == r) {// string
                        j.put("D", 0).put("T", "s").put("V", "");
                    } else if ('v' == r) {// array
                        // An array letter becomes D 1 with an empty JSONArray as V.
                        j.put("D", 1).put("T", "s").put("V", new JSONArray());
                    } else {
                        // Letters other than i, s and v add no element but still appear in T. For
                        // example, "ixs" gives T "(ixs)" with only two elements.
                        continue;
                    }
                    jsonArray.put(j);
                }
            }
            // Full example: "iiv" gives
            // {"D":1,"T":"(iiv)","V":[{"D":0,"T":"i","V":1},{"D":0,"T":"i","V":0},{"D":1,"T":"s","V":[]}]}.
            // For a single letter, m stays false, T is the letter itself, and V is 0 for "i" or an
            // empty string for any other letter.
            String T = m ? ("(" + tStr + ")") : tStr;
            Object V = jsonArray == null ? ("i".equals(tStr) ? 0 : "") : jsonArray;
            sbBuilder.append(new JSONStringer().object().key("D").value(m ? 1 : 0).key("T").value(T).key("V").value(V).endObject().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbBuilder.toString();
    }

    /**
     * Receives each outgoing message string, already wrapped by DataParser, before the superclass
     * sends it.
     */
    public interface Reply {
        void onReplyMsg(String result);
    }

    /**
     * Every reply method in this class ends here. The listener is notified first and the
     * superclass send runs afterwards, so the listener sees the message whatever the superclass
     * then returns.
     */
    @Override
    protected boolean replay(String strMsg) {
        LG.e("replay:" + strMsg);
        if (reply != null) {
            reply.onReplyMsg(strMsg);
        }
        return super.replay(strMsg);
    }
}
