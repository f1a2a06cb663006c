package com.neusoft.ssp.xiami.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.neusoft.ssp.api.SSP_XIAMI_API.AlbumItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.ArtistItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.CollectItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.InfoItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.RadioClassItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.RadioItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.RankItem;
import com.neusoft.ssp.api.SSP_XIAMI_API.SongItem;
import com.neusoft.ssp.api.XIAMI_RequestListener;

import java.util.List;

/**
 * MyMusicPlayer's channel to the head unit's "XIAMI" app: the requests come to the listener, the
 * items and answers go out through here.
 */
public interface SSPMessage {

    boolean startWork();

    void setContext(Context context);

    void setListener(XIAMI_RequestListener listener);

    InfoItem newInfoItem();

    SongItem newSongItem();

    AlbumItem newAlbumItem();

    ArtistItem newArtistItem();

    CollectItem newCollectItem();

    RadioClassItem newRadioClassItem();

    RadioItem newRadioItem();

    RankItem newRankItem();

    void replyAlbumList(Object token, int ret, int pageNum, List<AlbumItem> list);

    void replyArtistList(Object token, int ret, int pageNum, List<ArtistItem> list);

    void replyCollectList(Object token, int ret, int pageNum, List<CollectItem> list);

    void replyAlbumSongList(Object token, int ret, int albumId, List<SongItem> list);

    void replyArtistSongList(Object token, int ret, int artistId, List<SongItem> list);

    void replyCollectSongList(Object token, int ret, int collectId, List<SongItem> list);

    void replyRankSongList(Object token, int ret, int classId, List<SongItem> list);

    void replyLocalSongList(Object token, int ret, List<SongItem> list);

    void replyRecommendSongList(Object token, int ret, List<SongItem> list);

    void replyRadioClassList(Object token, int ret, List<RadioClassItem> list);

    void replyRadioList(Object token, int ret, int classId, List<RadioItem> list);

    void replyRankClassList(Object token, int ret, List<RankItem> list);

    void replyLocalImgToCar(Object token, int ret, String songPath, Bitmap bitmap);

    void replyNetImgToCar(Object token, int ret, int id, Bitmap bitmap);

    void replyPlayMode(Object token, int ret, int mode);

    void replyPlayOrPause(Object token, int flag, int curPosition);

    void sendPlayOrPause(int flag, int curTime);

    void sendSongInfo(int flag, InfoItem item);
}
