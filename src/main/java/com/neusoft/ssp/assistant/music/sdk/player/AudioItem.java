/*
 * Holds one track's metadata and live playback state, and offers static helpers that keep playback
 * choices in the private SharedPreferences file named SP. The volatile fields (position, duration,
 * play state, mode and prepared flag) can be read across threads without locking. save_music_id
 * writes only non-empty values, so earlier values survive blank arguments. saveSongId and
 * getSongId pair on the key songId, and savePlayMode and getPlayMode pair on playMode. getBundle
 * creates an extra Bundle on first use.
 */
package com.neusoft.ssp.assistant.music.sdk.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.neusoft.ssp.assistant.music.sdk.MusicModelImpl;

import java.io.File;
import java.io.Serializable;

/**
 * 音频数据.
 */
public class AudioItem implements Serializable {

    /**
     * Pinned so that Java serialization does not derive a version from the shape of the class.
     */
    private static final long serialVersionUID = 1L;

    public long id;//歌曲ID

    public String listenFile = "";

    public String songName;//歌曲歌名

    public String albumName;//歌曲专辑

    public String albumImage;//专辑图片

    public String artistName;//歌手姓名

    public String playurl;//播放地址

    public volatile long currentPositon;//当前播放时间

    public volatile long duration;//歌曲总时间

    public volatile Player.Play play;//播放状态

    public int totalTime;

    public volatile MusicModelImpl.PlayMode playMode;//播放模式

    public volatile boolean isPrepared;//是否准备完成

    public int randomIndex;

    /**
     * Created on the first getBundle call and not copied by clone.
     */
    private Bundle bundle;

    @Override
    public String toString() {
        // A null playMode prints as empty instead of throwing; randomIndex is not included.
        return "AudioItem [id=" + id + ", listenFile=" + listenFile
                + ", songName=" + songName + ", albumName=" + albumName
                + ", albumImage=" + albumImage + ", artistName=" + artistName
                + ", playurl=" + playurl + ", currentPositon=" + currentPositon
                + ", duration=" + duration + ", play=" + play + ", totalTime="
                + totalTime + ", playMode=" + (playMode == null ? "" : playMode.name())
                + ", isPrepared=" + isPrepared + "]";
    }

    /**
     * AudioItem的clone方法
     *
     * @return item
     * @throws CloneNotSupportedException
     */
    @Override
    public AudioItem clone() throws CloneNotSupportedException {
        // Builds a fresh object instead of calling super.clone, so it never actually throws.
        // randomIndex and the bundle keep their defaults in the copy.
        AudioItem item = new AudioItem();
        item.id = id;
        item.listenFile = listenFile;
        item.songName = songName;
        item.albumName = albumName;
        item.albumImage = albumImage;
        item.artistName = artistName;
        item.playurl = playurl;
        item.currentPositon = currentPositon;
        item.duration = duration;
        item.play = play;
        item.playMode = playMode;
        item.isPrepared = isPrepared;
        item.totalTime = totalTime;
        return item;
    }

    /**
     * 保存SharedPreferences
     */
    public static void save_music_id(String playMode, Context applicationContext, String songName, String singer, String all_time,
                                     String path, String albumImage, String MUSICID) {
        // Every helper uses this same file, so these keys and songId or playMode sit side by side.
        SharedPreferences da = applicationContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = da.edit();
        // Null and empty arguments leave the stored value as it was rather than clearing it.
        if (playMode != null && !"".equals(playMode)) {
            editor.putString("PLAY_MODE", playMode);
        }
        if (songName != null && !"".equals(songName)) {
            editor.putString("SONGNAME", songName);
        }
        if (singer != null && !"".equals(singer)) {
            editor.putString("SINGER", singer);
        }
        if (all_time != null && !"".equals(all_time)) {
            editor.putString("ALLTIME", all_time);
        }
        if (path != null && !"".equals(path)) {
            editor.putString("PATH", path);
        }
        if (albumImage != null && !"".equals(albumImage)) {
            editor.putString("ALBUMIMAGE", albumImage);
        }
        if (MUSICID != null && !MUSICID.equals("")) {
            editor.putString("MUSICID", MUSICID);
        }
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    /**
     * 保存songid
     *
     * @param context
     * @param songid
     */
    public static void saveSongId(Context context, long songid) {
        SharedPreferences da = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = da.edit();
        editor.putLong("songId", songid);
        editor.commit();
    }

    /**
     * 保存playMode
     *
     * @param context
     * @param playMode
     */
    public static void savePlayMode(Context context, int playMode) {
        SharedPreferences da = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = da.edit();
        editor.putInt("playMode", playMode);
        editor.commit();
    }

    /**
     * 获取SP中的songid
     *
     * @param context
     * @return
     */
    public static long getSongId(Context context) {
        SharedPreferences da = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been saved.
        long songId = da.getLong("songId", 0);
        return songId;
    }

    /**
     * 获取SP中的playmode
     *
     * @param context
     * @return
     */
    public static int getPlayMode(Context context) {
        SharedPreferences da = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been saved. This int is stored apart from the PLAY_MODE
        // string that save_music_id writes.
        int playMode = da.getInt("playMode", 0);
        return playMode;
    }



    public static boolean isFolderExists(String strFolder) {
        File file = null;
        try {
            // Checks existence only, so a plain file at the path also counts; a null path throws
            // here, is caught, and gives false.
            file = new File(strFolder);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public Bundle getBundle() {
        // Creating the bundle on demand means getBundle never returns null.
        if (bundle == null){
            bundle = new Bundle();
        }
        return bundle;
    }
}
