/*
 * Lists the request commands, each with a string giving the types of its parameters, one letter
 * per parameter. In DataRequest an 's' is read as a String and an 'i' as an int; for example,
 * playsong "iisss" matches playSong reading source, position and then three strings. A null string
 * marks commands that take no parameters, and toString shows both name and format for logging.
 */
package com.neusoft.ssp.xiami.sdknew;

/**
 * 方法列表
 */
public enum Func {
    //----------------请求----------------
    /**
     * 虾米唤醒
     */
    xiamiwakeup(null),
    /**
     * 推荐分类
     */
    recommendclasslist(null),
    /**
     * 推荐歌曲列表
     */
    songlist("ss"),
    /**
     * 专辑列表
     */
    albumlist("is"),
    /**
     * 虾米分类
     */
    rankclasslist(null),
    /**
     * 虾米歌曲列表
     */
    ranksonglist("s"),
    /**
     * 离线电台条目
     */
    radioclasslist(null),
    /**
     * 离线电台列表
     */
    radiolist("s"),
    /**
     * 离线电台歌曲列表
     */
    radiosonglist("si"),
    /**
     * 歌曲播放/暂停
     */
    playpause("i"),
    /**
     * 歌曲上一首
     */
    pre(null),
    /**
     * 歌曲下一首
     */
    next(null),
    /**
     * 播放模式
     */
    setplaymode("i"),
    /**
     * 虾米退出
     */
    xiamiexit(null),
    /**
     * 获取网络图片
     */
    getnetimage("ss"),
    /**
     * 音频播放请求
     */
    playsong("iisss"),

    /**
     * 获取专辑中的歌曲
     */
    albumsonglist("ss");
    //----------------请求----------------

    private String params;

    private Func(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "Func{" +
                " name= " + name() +
                " params='" + params + '\'' +
                '}';
    }
}
