/*
 * Describes reply messages. params gives the type letters of a reply's fields, and params1, where
 * present, the letters of each row in a list reply. Every row array DataRequest builds has as many
 * entries as params1 has letters: five strings per song for songlist, four values for radiolist
 * "ssis". Replies without rows, such as getnetimage "iss" (code, id, image text) and pushpicture
 * "s", have a null params1. xiamiwakeup has neither part.
 */
package com.neusoft.ssp.xiami.sdknew;

/**
 * 方法列表
 */
public enum Func1 {
    /**
     * 虾米唤醒
     */
    xiamiwakeup(null, null),
    /**
     * 推荐分类
     */
    recommendclasslist("iiv", "iss"),
    /**
     * 推荐歌曲列表
     */
    songlist("iisv", "sssss"),
    /**
     * 专辑列表
     */
    albumlist("iiisv", "ssss"),
    /**
     * 虾米分类
     */
    rankclasslist("iiv", "ss"),
    /**
     * 虾米歌曲列表
     */
    ranksonglist("iisv", "sssss"),
    /**
     * 离线电台条目
     */
    radioclasslist("iiv", "sss"),
    /**
     * 离线电台列表
     */
    radiolist("iisv", "ssis"),
    /**
     * 离线电台歌曲列表
     */
    radiosonglist("iiv", "sssss"),
    /**
     * 歌曲播放/暂停
     */
    playpause("ii", null),
    /**
     * 播放歌曲信息
     */
    songinfo("iiiisssss", null),
    /**
     * 播放模式
     */
    sendplaymode("i", null),
    /**
     * 获取网络图片
     */
    getnetimage("iss", null),
    /**
     * 回复图片
     */
    pushpicture("s", null),
    /**
     * 获取专辑中的歌曲
     */
    albumsonglist("iissv", "sssss");

    private String params;
    private String params1;

    private Func1(String params, String params1) {
        this.params = params;
        this.params1 = params1;
    }

    public String getParams() {
        return params;
    }

    public String getParams1() {
        return params1;
    }

    @Override
    public String toString() {
        return "Func1{" +
                " name = " + name() +
                " params='" + params + '\'' +
                ", params1='" + params1 + '\'' +
                '}';
    }
}
