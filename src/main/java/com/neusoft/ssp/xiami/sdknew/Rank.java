/*
 * Lists the chart ranks, each with a Chinese display name and a string id from "0" to "17"
 * matching its declaration order. getRankById looks a rank up by that id.
 */
package com.neusoft.ssp.xiami.sdknew;

public enum Rank {
    music_all("虾米音乐榜", "0"),//music_all
    music_oumei("欧美音乐榜", "1"),//music_oumei
    music_ri("日文音乐榜", "2"), //music_ri
    music_han("韩语音乐榜", "3"), //music_han
    music_huayu("华语音乐榜", "4"),//music_huayu
    newmusic_all("虾米新歌榜", "5"),//newmusic_all
    newmusic_oumei("欧美新歌榜", "6"),//newmusic_oumei
    newmusic_ri("日文新歌榜", "7"),//newmusic_ri
    newmusic_han("韩语新歌榜", "8"),//newmusic_han
    newmusic_huayu("华语新歌榜", "9"),//newmusic_huayu
    hito("Hito 中文排行榜", "10"),//hito
    jingge("劲歌金榜", "11"),//jingge
    uk("英国UK单曲榜", "12"),//uk
    billboard("美国Billboard单曲榜", "13"),//billboard
    oricon("oricon公信单曲榜", "14"), //oricon
    mnet("韩国MNET音乐排行榜", "15"), //mnet
    music_original("虾米原创榜", "16"),//music_original
    music_demo("虾米音乐人Demo榜", "17");//music_demo

    private String zhName;
    private String id;

    private Rank(String zhName, String id) {
        this.zhName = zhName;
        this.id = id;
    }

    public String getZhName() {
        return zhName;
    }

    public String getId() {
        return id;
    }

    /**
     * Scans values() with equals on the stored id. An unmatched id such as "18", or a null id,
     * returns null.
     */
    public static Rank getRankById(String id) {
        Rank[] ranks = Rank.values();
        for (Rank r : ranks) {
            if (r.getId().equals(id) ) {
                return r;
            }
        }
        return null;
    }
}
