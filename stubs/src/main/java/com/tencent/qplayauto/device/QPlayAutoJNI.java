package com.tencent.qplayauto.device;

import android.media.AudioFormat;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for Tencent's QPlayAuto SDK (its native library and the QQ Music app it talks to are
 * another program). It plays the music app's side on this machine: it connects at Start, asks the
 * device infos, answers list, search, media-info, lyric and PCM requests from a small library of its
 * own (two folders of five songs), and makes each song's PCM itself (a tone, 16-bit mono 8 kHz).
 * Events reach the handlers as the SDK sends them: what 4 connection, 1 command (arg1 1 device-info
 * request, 2 play list, 14 search, 21 phone infos), 2 binary (arg1 3 lyric), 5 media infos, 11 play
 * failed (arg2 105: a song the library does not hold).
 */
public class QPlayAutoJNI {

    public static int PLAY_LIST_REQUEST_PRE_COUNT = 10;
    public static int PCMPackageIndex = -1;
    public static ConcurrentLinkedQueue<byte[]> PcmQueue = new ConcurrentLinkedQueue<>();
    /** Songs taken out of the music app's library (as its user does there): lists leave them out, playing one is "not found". */
    public static final Set<String> REMOVED = ConcurrentHashMap.newKeySet();

    static final int RATE = 8000, PACKAGE = 8000, SONG_SECONDS = 3;
    private static final String[] FOLDERS = {"My favourites", "Recently played"};
    private static Handler device, play;
    private static boolean connected;
    private static String pcmSong;

    public static void SetHandler(Handler deviceHandler, Handler playHandler) {
        device = deviceHandler;
        play = playHandler;
    }

    public static int Start(int type, int connect, String brand, String name) {
        connected = device != null;
        if (!connected) {
            return -1;
        }
        device.obtainMessage(4, 0, 0).sendToTarget();
        device.obtainMessage(1, 1, 1).sendToTarget();
        return 0;
    }

    public static void Stop() {
        connected = false;
    }

    public static void StopPlay() {
        PcmQueue.clear();
    }

    public static void SendInfo(int kind, String tag, String info) {
        Log.i(tag, info);
    }

    public static void RequestMobileDeviceInfos() {
        QPlayAutoMobileDeviceInfos infos = new QPlayAutoMobileDeviceInfos();
        infos.Brand = android.os.Build.BRAND;
        infos.Models = android.os.Build.MODEL;
        infos.Mac = "";
        send(1, 21, 0, infos);
    }

    public static void ResponseDeviceInfos(int requestId, QPlayAutoDeviceInfos infos) {
        SendInfo(1, "QPlayAutoJNI", "car " + infos.Brand + " " + infos.Models + " protocol " + infos.Ver);
    }

    public static int RequestRegisterPlayState(int state) {
        return connected ? 0 : -1;
    }

    static QPlayAutoSongListItem item(String id, String name, String artist, String album, int type) {
        QPlayAutoSongListItem item = new QPlayAutoSongListItem();
        item.ID = id;
        item.Name = name;
        item.Artist = artist;
        item.Album = album;
        item.Type = type;
        return item;
    }

    private static List<QPlayAutoSongListItem> children(String parentId) {
        List<QPlayAutoSongListItem> list = new ArrayList<>();
        if ("-1".equals(parentId)) {
            for (int f = 1; f <= FOLDERS.length; f++) {
                list.add(item(String.valueOf(f), FOLDERS[f - 1], "", "", 2));
            }
        } else {
            for (int f = 1; f <= FOLDERS.length; f++) {
                if (String.valueOf(f).equals(parentId)) {
                    for (int s = 1; s <= 5; s++) {
                        if (!REMOVED.contains(f + "0" + s)) {
                            list.add(item(f + "0" + s, "Song " + f + "0" + s, "Singer " + s, FOLDERS[f - 1], 1));
                        }
                    }
                }
            }
        }
        return list;
    }

    public static void RequestPlayList(String parentId, int pageIndex, int count) {
        List<QPlayAutoSongListItem> all = children(parentId);
        QPlayAutoArguments.ResponsePlayList response = new QPlayAutoArguments.ResponsePlayList();
        int from = Math.min(all.size(), pageIndex * count), to = Math.min(all.size(), from + count);
        response.PlayList = all.subList(from, to).toArray(new QPlayAutoSongListItem[0]);
        response.Count = all.size();
        response.PageIndex = pageIndex;
        response.ParentID = parentId;
        send(1, 2, 0, response);
    }

    public static void RequestSearch(String key, int flag) {
        List<QPlayAutoSongListItem> found = new ArrayList<>();
        for (int f = 1; f <= FOLDERS.length; f++) {
            for (QPlayAutoSongListItem song : children(String.valueOf(f))) {
                String text = flag == 1 ? song.Artist : song.Name + " " + song.Artist;
                if (key != null && text.toLowerCase().contains(key.toLowerCase())) {
                    found.add(song);
                }
            }
        }
        QPlayAutoArguments.ResponseSearch response = new QPlayAutoArguments.ResponseSearch();
        response.searchList = found.toArray(new QPlayAutoSongListItem[0]);
        response.key = key;
        send(1, 14, 0, response);
    }

    /** The library has no pictures: album requests go unanswered, as the app does for songs without one. */
    public static void RequestAlbumData(String songId, int index) {
    }

    /** Lyrics in the timed form ParsingLrc reads: "[start,duration]" a line, "(start,duration)" after each piece of text. */
    public static void RequestLyricData(String songId, int index, int type) {
        send(2, 3, 0, ("[ti:Song " + songId + "]\n[0,1500]Song " + songId + "(0,1500)\n[1500,1500]Singer of " + songId + "(0,1500)\n").getBytes());
    }

    /** Whether the library holds the song; a song it does not hold is answered "not found" (play failed, 105). */
    private static boolean held(String songId) {
        for (int f = 1; f <= FOLDERS.length; f++) {
            for (QPlayAutoSongListItem song : children(String.valueOf(f))) {
                if (song.ID.equals(songId)) {
                    return true;
                }
            }
        }
        send(11, 0, 105, songId);
        return false;
    }

    public static void RequestMediaInfo(String songId) {
        if (!held(songId)) {
            return;
        }
        QPlayAutoArguments.ResponseMediaInfos infos = new QPlayAutoArguments.ResponseMediaInfos();
        infos.Frequency = RATE;
        infos.Channel = AudioFormat.CHANNEL_OUT_MONO; // as the player hands them to AudioTrack
        infos.Bit = AudioFormat.ENCODING_PCM_16BIT;
        infos.SongDuration = SONG_SECONDS;
        infos.SongID = songId;
        if (play != null && connected) {
            play.obtainMessage(5, infos).sendToTarget();
        }
    }

    public static void InitPCMData(String songId) {
        pcmSong = songId;
        PcmQueue.clear();
    }

    /** Queues package index of the song's PCM; past the end an empty package marks the song finished. */
    public static void RequestPCMData(String songId, int index) {
        if (!connected || !songId.equals(pcmSong) || !held(songId)) {
            return;
        }
        PCMPackageIndex = index;
        int total = RATE * 2 * SONG_SECONDS / PACKAGE;
        if (index >= total) {
            PcmQueue.add(new byte[0]);
            return;
        }
        byte[] pcm = new byte[PACKAGE];
        double hz = 200 + Math.abs(songId.hashCode() % 400);
        for (int i = 0; i < PACKAGE / 2; i++) {
            int n = index * PACKAGE / 2 + i;
            short v = (short) (Math.sin(2 * Math.PI * hz * n / RATE) * 8000);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        PcmQueue.add(pcm);
    }

    public static void ClearPCMData() {
        PcmQueue.clear();
    }

    public static void RequestDisconnect() {
        connected = false;
    }

    public static void RequestNetworkState() {
        SendInfo(1, "QPlayAutoJNI", "network state requested");
    }

    private static void send(int what, int arg1, int arg2, Object obj) {
        if (device != null && connected) {
            device.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }
}
