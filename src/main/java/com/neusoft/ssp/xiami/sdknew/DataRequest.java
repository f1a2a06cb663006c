/*
 * Answers commands carried in Data objects by fetching recommend, album, rank and radio lists from
 * XiamiSDK, flattening each result into rows of Object arrays on the Data through setHeaderEnd,
 * and queueing the serialized reply on the DataResponse. Song lists fetched for songlist and
 * albumsonglist are cached in itemEntrys under their two request strings. playSong later looks a
 * list up there and hands it to the OnPlayRequest listener, while selectionKey remembers which
 * cached list the player already holds. getRadioClassList fills radioInfos, which getRadioList
 * only reads, so the class list must be requested before any radio list. Images are downloaded
 * with OkHttp, downsampled and returned as Base64 PNG text.
 */
package com.neusoft.ssp.xiami.sdknew;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.neusoft.ssp.xiami.log.LG;
import com.neusoft.ssp.xiami.sdknew.exception.SspDataException;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.music.model.RadioInfo;
import com.selvanix.sdk.XiamiSDK;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.RankType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DataRequest {

    /**
     * Category codes that go out in the recommend rows and come back as the first parameter of
     * songlist and albumlist; the code also becomes the first cache key of a song list.
     */
    private static final String COLLECT_ALBUM = "3";
    private static final String HOT_ALBUM = "1";
    private static final String HOT_SONG = "2";

    /**
     * Page size handed to the SDK for album and collect pages; the request's index selects the
     * page.
     */
    private static final int LIMIT = 20;

    /**
     * ItemEntry overrides hashCode but not equals, so the set compares entries by identity;
     * lookups go through the linear scan in getItemEntry, and addItemEntryList checks that scan
     * before adding.
     */
    private final Set<ItemEntry> itemEntrys = new HashSet<ItemEntry>();
    /**
     * Holds "s:s1" for the list last sent to the player through onPlayList; null means no list has
     * been sent or the sent list was replaced.
     */
    private String selectionKey = null;
    private DataResponse dataResponse;
    private OnPlayRequest<OnlineSong> onPlayRequest;
    /**
     * Radio lists keyed by category type id as a string, filled by getRadioClassList.
     */
    private Map<String, List<RadioInfo>> radioInfos = new HashMap<>();

    private XiamiSDK xiamiSDK;

    public DataRequest(XiamiSDK xiamiSDK, DataResponse dataResponse) {
        this.xiamiSDK = xiamiSDK;
        this.dataResponse = dataResponse;
    }

    /**
     * Returns the first entry whose two keys equal s and s1, or null when none matches.
     */
    private ItemEntry getItemEntry(String s, String s1) {
        for (ItemEntry e : itemEntrys) {
            LG.e("缓存：key1:" + e.key1 + " key2:" + e.key2 + "s:" + s + " s1:" + s1);
            if (e != null && e.key1.equals(s) && e.key2.equals(s1)) {
                return e;
            }
        }
        LG.e("getItemEntry");
        return null;
    }

    /**
     * Adds a new entry when the keys are unknown; otherwise replaces the list in place. If that
     * list is the one the player holds, clearing selectionKey makes the next playSong send the
     * whole new list instead of only a position.
     */
    private void addItemEntryList(String s, String s1, List<OnlineSong> items) {
        ItemEntry e = getItemEntry(s, s1);
        if (e == null || e.items == null) {
            LG.e("缓存：s:" + s + " s1:" + s1);
            itemEntrys.add(new ItemEntry(s, s1, items));
        } else {
            if (e.items != null) {
                e.items = items;
                if (isSelectionKey(s, s1)) {
                    selectionKey = null; // the next play hands the player the new list
                }
            } else {
                LG.e("异常：e.items is null!");
            }
        }
    }

    public void setOnPlayRequest(OnPlayRequest<OnlineSong> onPlayRequest) {
        this.onPlayRequest = onPlayRequest;
    }

    /**
     * 获取推荐分类列表
     *
     * @param data Data
     */
    public void getRecommendClassList(Data data) {
        // Each row has three columns (int flag, category code, display name), as
        // Func1.recommendclasslist row format "iss" lists.
        Object[][] objs = {
                {0x01, HOT_ALBUM, "热门专辑"},
                {0x00, HOT_SONG, "热门歌曲"},
                {0x01, COLLECT_ALBUM, "精选集"}};
        data.setHeaderEnd(objs, 0, objs.length);
        responseData(data);
    }

    /**
     * 获取专辑/收藏/推荐歌曲列表
     *
     * @param data Data
     */
    public void getSongList(Data data) {
        // These defaults never reach the SDK: both are read from the request, and the method
        // returns early if that fails.
        String s = HOT_SONG;
        String s1 = "0";
        List<OnlineSong> items = null;

        if (data == null
                || data.requestParams == null) {
            LG.e("data.requestParams is null");
            return;
        }

        // A short array or a value of the wrong type throws here; the method then returns and no
        // reply is queued.
        try {
            s = (String) data.requestParams[0];
            s1 = (String) data.requestParams[1];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }

        // Only s is checked here; the album and collect branches each check s1 themselves.
        if (TextUtils.isEmpty(s)) {
            LG.e("params s or s1 exception!", new SspDataException("s or s1 is null"));
            return;
        }

        LG.e("songlist s:" + s + " s1:" + s1);

        // Album and collect ids travel as decimal strings, so s1 must parse with Long.valueOf.
        if (HOT_ALBUM.equals(s) && !TextUtils.isEmpty(s1)) {
            items = xiamiSDK.getAlbumsDetailSync(Long.valueOf(s1));
        } else if (COLLECT_ALBUM.equals(s) && !TextUtils.isEmpty(s1)) {
            items = xiamiSDK.getCollectDetailSync(Long.valueOf(s1));
        } else if (HOT_SONG.equals(s)) {
            // Hot songs ignore the incoming s1; forcing "0" caches them under "2" and "0", so
            // playSong must send source 2 with s1 "0" to play them.
            s1 = "0";
            items = xiamiSDK.getRecommendSongsSync();
        } else {
            LG.e("params " + s1 + " is error!");
            return;
        }

        if (items != null) {
            addItemEntryList(s, s1, items);

            // One row per song: id, name, artist, image URL, album name, the five strings of
            // Func1.songlist.
            Object[][] objs = new Object[items.size()][];
            try {
                for (int i = 0; i < objs.length; i++) {
                    OnlineSong item = items.get(i);
                    objs[i] = new Object[]{String.valueOf(item.getSongId()),
                            new String(item.getSongName().getBytes("UTF-8")),
                            new String(item.getArtistName().getBytes("UTF-8")),
                            new String(item.getImageUrl().getBytes("UTF-8")),
                            new String(item.getAlbumName().getBytes("UTF-8"))};
                }
            } catch (UnsupportedEncodingException e) {
                LG.e("UnsupportedEncodingException", e);
            }
            // The reply echoes the category code; a null result still answers with zero rows.
            data.setHeaderEnd(objs, 0, objs.length, s);
        } else {
            data.setHeaderEnd(null, 0, 0, s);
        }
        responseData(data);
    }

    /**
     * 获取专辑列表
     *
     * @param data Data
     */
    public void getAlbumList(Data data) {
        // Parameters are an int page index followed by a category code, as Func.albumlist "is".
        int index = 0;
        String s = "3";
        if (data == null || data.requestParams == null) {
            return;
        }

        try {
            index = (int) data.requestParams[0];
            s = (String) data.requestParams[1];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }

        if (TextUtils.isEmpty(s)) {
            LG.e("params id exception!", new SspDataException("id is null"));
            return;
        }

        if (HOT_ALBUM.equals(s)) {
            List<OnlineAlbum> items = xiamiSDK.getWeekHotAlbumsSync(LIMIT, index);
            List<OnlineAlbum> list = items == null ? null : Collections.synchronizedList(items);
            // Both a null and an empty page take the else branch.
            if (list != null && !list.isEmpty()) {
                Object[][] objs = new Object[list.size()][];
                for (int i = 0; i < objs.length; i++) {
                    OnlineAlbum e = list.get(i);
                    objs[i] = new Object[]{String.valueOf(e.getAlbumId()), e.getAlbumName(), e.getArtistName(), e.getImageUrl()};
                }
                // Hot album replies report index + 1 (page 0 goes out as 1), whereas collect
                // replies report the index as received. The second argument is 0 when rows are
                // present and 2 when nothing came back.
                data.setHeaderEnd(objs, 0, index + 1, objs.length, s);
            } else {
                data.setHeaderEnd(null, 2, index + 1, 0, s);
            }

            responseData(data);
        } else if (COLLECT_ALBUM.equals(s)) {
            List<OnlineCollect> items = xiamiSDK.getCollectsRecommendSync(LIMIT, index);
            if (items != null) {
                Object[][] objs = new Object[items.size()][];
                for (int i = 0; i < objs.length; i++) {
                    OnlineCollect e = items.get(i);
                    objs[i] = new Object[]{String.valueOf(e.getListId()), e.getCollectName(), e.getUserName(), e.getImageUrl()};
                }
                data.setHeaderEnd(objs, 0, index, objs.length, s);
            } else {
                data.setHeaderEnd(null, 2, index, 0, s);
            }

            responseData(data);
        }
    }

    /**
     * 获取专辑条目
     *
     * @param data Data
     */
    void getAlbumSongList(Data data) {
        LG.e("getAlbumSongList");
        if (data == null || data.requestParams == null) {
            return;
        }
        LG.e("getAlbumSongList 1");

        // Both parameters must be Strings. Otherwise, or when the SDK returns null, the Data is
        // still sent back through responseData at the end, without rows.
        Object oa = data.requestParams[0];
        Object ob = data.requestParams[1];
        if (oa instanceof String && ob instanceof String) {
            LG.e("getAlbumSongList 2");
            List<OnlineSong> items = null;
            try {
                // A non-numeric id or an SDK failure is caught here, and the method returns
                // without a reply.
                items = xiamiSDK.getAlbumsDetailSync(Long.valueOf((String) ob));
            } catch (Exception e) {
                LG.e("error", e);
                return;
            }
            if (items != null) {
                LG.e("getAlbumSongList 3");
                // The list is cached under the raw strings oa and ob. playSong rebuilds the first
                // key from an int, so oa must be a plain decimal such as "1" for the lookup to
                // match.
                addItemEntryList((String) oa, (String) ob, items);

                Object[][] objs = new Object[items.size()][];
                try {
                    for (int i = 0; i < objs.length; i++) {
                        OnlineSong item = items.get(i);
                        objs[i] = new Object[]{String.valueOf(item.getSongId()),
                                new String(item.getSongName().getBytes("UTF-8")),
                                new String(item.getArtistName().getBytes("UTF-8")),
                                new String(item.getImageUrl().getBytes("UTF-8")),
                                new String(item.getAlbumName().getBytes("UTF-8"))};
                    }
                } catch (UnsupportedEncodingException e) {
                    LG.e("UnsupportedEncodingException", e);
                }
                // The reply echoes both keys after the rows.
                data.setHeaderEnd(objs, 0, objs.length, oa, ob);
            }
        }
        responseData(data);
    }

    /**
     * 获取虾米分类列表
     *
     * @param data Data
     */
    public void getRankClassList(Data data) {
        if (data == null) {
            return;
        }
        // One row per Rank constant: id and Chinese name, two strings as in Func1.rankclasslist.
        Rank[] ranks = Rank.values();
        Object[][] objs = new Object[ranks.length][];
        for (int i = 0; i < Rank.values().length; i++) {
            Rank e = ranks[i];
            objs[i] = new Object[]{e.getId(), e.getZhName()};

        }
        data.setHeaderEnd(objs, 0, objs.length);
        responseData(data);
    }

    /**
     * 获取虾米单曲列表
     *
     * @param data Data
     */
    public void getRankSongList(Data data) {
        String id = null;
        if (data == null) {
            return;
        }
        try {
            // A null requestParams throws a NullPointerException here, which is caught like a bad
            // cast.
            id = (String) data.requestParams[0];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }

        if (TextUtils.isEmpty(id)) {
            LG.e("params id exception!", new SspDataException("id is null"));
            return;
        }
        Rank rank = Rank.getRankById(id);
        // The rank is carried over to the SDK enum by constant name, so both enums must share
        // constant names.
        List<OnlineSong> items = xiamiSDK.getRankSongsSync(RankType.valueOf(rank.name()));
        if (items != null) {
            Object[][] objs = new Object[items.size()][];
            for (int i = 0; i < objs.length; i++) {
                OnlineSong e = items.get(i);
                // Artist names come from getSingers here, not getArtistName as in the album lists.
                objs[i] = new Object[]{String.valueOf(e.getSongId()), e.getSongName(), e.getSingers(), e.getImageUrl(), e.getAlbumName()};
            }
            data.setHeaderEnd(objs, 0, objs.length, id);
        } else {
            data.setHeaderEnd(null, 0, 0, id);
        }
        responseData(data);
    }

    /**
     * 获取iot离线电台分类
     *
     * @param data Data
     */
    public void getRadioClassList(Data data) {
        if (data == null) {
            return;
        }
        List<RadioCategory> items = xiamiSDK.fetchRadioListsSync();
        if (items != null) {
            Object[][] objs = new Object[items.size()][];
            for (int i = 0; i < objs.length; i++) {
                RadioCategory e = items.get(i);
                // Each category's radios are stored so that getRadioList can answer later without
                // another SDK call.
                if (radioInfos != null && !radioInfos.containsKey(e.getTypeId())) {
                    radioInfos.put(String.valueOf(e.getTypeId()), e.getRadios());
                }
                // The third column is always empty, filling the "sss" row format.
                objs[i] = new Object[]{String.valueOf(e.getTypeId()), e.getTypeName(), ""};
            }
            data.setHeaderEnd(objs, 0, objs.length);
        } else {
            data.setHeaderEnd(null, 0, 0);
        }
        responseData(data);
    }

    /**
     * 获取离线电台列表
     *
     * @param data Data
     */
    public void getRadioList(Data data) {
        String s = null;
        if (data == null
                || data.requestParams == null) {
            LG.e("data requestParams is null", new SspDataException());
            return;
        }


        try {
            s = (String) data.requestParams[0];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }

        if (TextUtils.isEmpty(s)) {
            LG.e("params s exception!", new SspDataException("s is null"));
            return;
        }
        if (radioInfos == null) {
            LG.e("radioInfos exception!", new SspDataException("radioInfos is null"));
            return;
        }
        // s must be a type id seen by an earlier getRadioClassList; otherwise nothing is replied.
        List<RadioInfo> list = radioInfos.get(s);
        if (list == null) {
            LG.e("RadioInfo is null exception!", new SspDataException("RadioInfo is null"));
            return;
        }

        Object[][] objs = new Object[list.size()][];

        for (int i = 0; i < objs.length; i++) {
            RadioInfo e = list.get(i);
            // Rows follow Func1.radiolist "ssis": id, name, type, image URL.
            objs[i] = new Object[]{String.valueOf(e.getRadioId()), e.getName(), e.getType(), e.getImageUrl()};
        }
        data.setHeaderEnd(objs, 0, objs.length, s);
        responseData(data);
    }

    /**
     * 获取离线电台歌曲列表
     *
     * @param data Data
     */
    public void getRadioSongList(Data data) {
        String id = null;
        int si = 0;

        if (data == null
                || data.requestParams == null) {
            LG.e("data requestParams is null", new SspDataException());
            return;
        }

        try {
            id = (String) data.requestParams[0];
            // Parameters follow Func.radiosonglist "si": a string id, parsed with Integer.valueOf
            // below, then an int passed first to the SDK.
            si = (int) data.requestParams[1];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }

        List<OnlineSong> items = xiamiSDK.fetchRadioDetailSync(si, Integer.valueOf(id));
        if (items != null) {
            Object[][] objs = new Object[items.size()][];

            for (int i = 0; i < objs.length; i++) {
                OnlineSong e = items.get(i);
                objs[i] = new Object[]{String.valueOf(e.getSongId()), e.getSongName(), e.getSingers(), e.getImageUrl(), e.getAlbumName()};
            }
            // Unlike the other list replies, no request key is echoed here.
            data.setHeaderEnd(objs, 0, objs.length);
        } else {
            data.setHeaderEnd(null, 0, 0);
        }
        responseData(data);
    }

    /**
     * 播放歌曲
     *
     * @param data Data
     */
    public void playSong(Data data) {
        int source = 0;
        int position = 0;
        String s = null;
        String s1 = null;
        String songId = "0";
        if (data == null
                || data.requestParams == null) {
            LG.e("data requestParams is null", new SspDataException());
            return;
        }


        // Parameters follow Func.playsong "iisss"; s and songId are only logged.
        try {
            source = (int) data.requestParams[0];
            position = (int) data.requestParams[1];
            s = (String) data.requestParams[2];
            s1 = (String) data.requestParams[3];
            songId = (String) data.requestParams[4];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }
        LG.e("source:" + source + " position:" + position + " id:" + s + " id1:" + s1 + " songId:" + songId);


        // The lookup key is the int source rendered as a string, so source 1 with s1 "123" finds
        // the list cached under "1" and "123".
        ItemEntry e = getItemEntry(String.valueOf(source), s1);
        if (e == null || e.items == null) {
            LG.e("ItemEntry is null", new SspDataException());
        } else {
            // If the player already holds this list, only the position is sent. Otherwise the key
            // is recorded and the whole list goes out. No reply is queued in either case.
            if (isSelectionKey(String.valueOf(source), s1)) {
                if (onPlayRequest != null) {
                    LG.e("isSelectionKey");
                    onPlayRequest.onPlayPos(position);
                }
            } else {
                if (onPlayRequest != null) {
                    LG.e("isSelectionKey not");
                    setSelectionKey(String.valueOf(source), s1);
                    onPlayRequest.onPlayList(e.items, position);
                }
            }
        }
    }

    /**
     * 上一首
     *
     * @param data Data
     */
    public void pre(Data data) {
        // onPlayRequest is not null-checked here or in the control methods below, so
        // setOnPlayRequest must be called before these commands arrive.
        if (data != null) {
            onPlayRequest.onPlayPre();
        }
    }

    /**
     * 下一首
     *
     * @param data Data
     */
    public void next(Data data) {
        if (data != null) {
            onPlayRequest.onPlayNext();
        }
    }

    /**
     * 暂停/停止
     *
     * @param data Data
     */
    public void playPause(Data data) {
        int status = 0;

        if (data == null || data.requestParams == null) {
            LG.e("data requestParams is null", new SspDataException());
            return;
        }

        try {
            status = (int) data.requestParams[0];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }

        onPlayRequest.onPlayPause(status);
    }

    /**
     * 设置播放模式
     *
     * @param data Data
     */
    public void setPlayMode(Data data) {
        int mode = 0;

        if (data == null || data.requestParams == null) {
            LG.e("data requestParams is null", new SspDataException());
            return;
        }

        try {
            mode = (int) data.requestParams[0];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }

        onPlayRequest.onPlayMode(mode);
    }

    /**
     * Downloads the image on the calling thread, shrinks it to fit 240x240 and queues a
     * pushpicture reply. On any failure imageStr stays null, and the reply is still sent.
     */
    public void pushImage(String imagePath) {
        LG.e("pushImage " + imagePath);
        String url = imagePath;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Response response = null;
        try {
            // An IOException leaves response null, so the else branch below only logs.
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            LG.e("getNetImage IOException1!", e);
        }
        byte[] data = null;
        Bitmap bitmap = null;
        String imageStr = null;
        if (response != null) {
            // The whole body is read into memory before close runs in finally.
            InputStream inputStream = response.body().byteStream();
            try {
                data = toByteArray(inputStream);
            } catch (IOException e) {
                LG.e("getNetImage IOException2!", e);
            } finally {
                response.close();
            }
            // If reading failed, data is null; resizeImage then returns null and getImageStr
            // passes null on.
            bitmap = resizeImage(data, 240, 240);
            imageStr = getImageStr(bitmap);
        } else {
            LG.e("pushImage response is null");
        }

        if (dataResponse != null) {
            dataResponse.add(DataParser.parseResponseData(Func1.pushpicture, imageStr));
        }
    }

    /**
     * Parameters are an id and an image URL. Unlike pushImage, a failed request sends no reply at
     * all.
     */
    public void getNetImage(Data data) {
        String id = "";
        String s1 = "";
        if (data == null || data.requestParams == null) {
            LG.e("data requestParams is null", new SspDataException());
            return;
        }

        try {
            id = (String) data.requestParams[0];
            s1 = (String) data.requestParams[1];
        } catch (Exception e) {
            LG.e("data convert params exception!", new SspDataException());
            return;
        }
        String url = s1;
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Response response = null;
        try {
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            LG.e("getNetImage IOException1!", e);
        }
        byte[] data1 = null;
        Bitmap bitmap = null;
        if (response != null) {
            InputStream inputStream = response.body().byteStream();
            try {
                data1 = toByteArray(inputStream);
            } catch (IOException e) {
                LG.e("getNetImage IOException2!", e);
            } finally {
                response.close();
            }
            bitmap = resizeImage(data1, 240, 240);

            String imageStr = getImageStr(bitmap);
            if (dataResponse != null) {
                // The reply carries 0, the echoed id and the Base64 text, matching
                // Func1.getnetimage "iss".
                dataResponse.add(DataParser.parseResponseData(Func1.getnetimage, 0, id, imageStr));
            }
        }
    }

    /**
     * 将输入流转为字节数组
     */
    public static byte[] toByteArray(InputStream is) throws IOException {
        // Copies the stream in 4 KiB chunks until read returns -1; the stream is left open for the
        // caller to close.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[1024 * 4];
        int n = 0;
        while ((n = is.read(b)) != -1) {
            baos.write(b, 0, n);
        }
        return baos.toByteArray();
    }

    private boolean isSelectionKey(String s, String s1) {
        // Keys use the same "s:s1" form as setSelectionKey; the hot song list, for example, is
        // "2:0".
        return selectionKey != null && selectionKey.equals(s + ":" + s1);
    }

    private void setSelectionKey(String s, String s1) {
        selectionKey = s + ":" + s1;
    }

    public void responseData(Data data) {
        if (dataResponse != null) {
            // Serializes the whole Data with its rows and queues it; without a DataResponse the
            // reply is dropped.
            String parseRequestData = DataParser.parseResponseData(data);
            dataResponse.add(parseRequestData);
        }
    }

    /**
     * 根据提供的图片字节数组和想要转换的大小进行等比例缩小
     *
     * @param bytes  图片字节数组
     * @param height 想要缩小到的高度
     * @param width  想要缩小到的宽度
     * @return 缩小后的图片，字节数组为空时返回 null
     */
    public static Bitmap resizeImage(byte[] bytes, int height, int width) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }

        // The first decode reads only the dimensions, so finding the sample size costs no pixel
        // memory.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置为true,只解析尺寸，不创建内存
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        int outHeight = opts.outHeight;
        int outWidth = opts.outWidth;
        // 按2的倍数增大缩放值，直到高和宽都不超过想要的大小
        int ratio = 1;
        // For a 1000x600 image into 240x240, ratio goes 1, 2, 4 (250 still exceeds 240) and stops
        // at 8, decoding about 125x75. A power-of-two inSampleSize scales both sides alike, so the
        // aspect ratio is kept. If the bounds cannot be read, the sizes are -1, ratio stays 1 and
        // the final decode returns null.
        while (outHeight / ratio > height || outWidth / ratio > width) {
            ratio *= 2;
        }

        opts.inJustDecodeBounds = false;
        opts.inSampleSize = ratio;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        return bitmap;
    }

    public String getImageStr(Bitmap bitmap) {
        String imgStr = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 70.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
            try {
                baos.flush();
                byte[] bytes = baos.toByteArray();
                baos.close();
                // Base64.DEFAULT inserts line breaks into the text.
                imgStr = Base64.encodeToString(bytes, Base64.DEFAULT);
                if (imgStr != null) {
                    imgStr.getBytes();
                }
            } catch (IOException e) {
                // 出错时返回 null
            }
        }
        return imgStr;
    }

    /**
     * Cache entry pairing the two request keys with a fetched song list. hashCode comes from
     * "key1:key2", but without an equals override two entries with the same keys remain distinct.
     */
    static class ItemEntry {
        String key1 = "";
        String key2 = "";
        List<OnlineSong> items;

        public ItemEntry(String s, String s1, List<OnlineSong> items) {
            key1 = s;
            key2 = s1;
            this.items = items;
        }

        @Override
        public String toString() {
            return key1 + ":" + key2;
        }

        @Override
        public int hashCode() {
            return toString().hashCode();
        }
    }
}
