package com.tencent.qplayauto.device;

/** Stand-in for Tencent's QPlayAuto SDK (not served by any registry): the answers of the music app. */
public class QPlayAutoArguments {

    public static class ResponsePlayList {
        public QPlayAutoSongListItem[] PlayList;
        public int Count, PageIndex;
        public String ParentID;
    }

    public static class ResponseSearch {
        public QPlayAutoSongListItem[] searchList;
        public String key;
    }

    public static class CommandError {
        public int ErrorNo;
    }

    public static class ResponseMediaInfos {
        public int Frequency, Channel, Bit, SongDuration;
        public String SongID;
    }
}
