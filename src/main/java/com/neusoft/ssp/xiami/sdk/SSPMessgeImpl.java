package com.neusoft.ssp.xiami.sdk;

import com.neusoft.ssp.api.SSP_XIAMI_API;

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
 * SSPMessage over SSP_XIAMI_API, the "XIAMI" app of the SSP link.
 */
public class SSPMessgeImpl implements SSPMessage {

    private final SSP_XIAMI_API api = SSP_XIAMI_API.getInstance();

    @Override
    public boolean startWork() {
        return api.startWork();
    }

    @Override
    public void setContext(Context context) {
        api.setContext(context);
    }

    @Override
    public void setListener(XIAMI_RequestListener listener) {
        api.setListener(listener);
    }

    @Override
    public InfoItem newInfoItem() {
        return api.newInfoItem();
    }

    @Override
    public SongItem newSongItem() {
        return api.newSongItem();
    }

    @Override
    public AlbumItem newAlbumItem() {
        return api.newAlbumItem();
    }

    @Override
    public ArtistItem newArtistItem() {
        return api.newArtistItem();
    }

    @Override
    public CollectItem newCollectItem() {
        return api.newCollectItem();
    }

    @Override
    public RadioClassItem newRadioClassItem() {
        return api.newRadioClassItem();
    }

    @Override
    public RadioItem newRadioItem() {
        return api.newRadioItem();
    }

    @Override
    public RankItem newRankItem() {
        return api.newRankItem();
    }

    @Override
    public void replyAlbumList(Object token, int ret, int pageNum, List<AlbumItem> list) {
        api.replyAlbumList(token, ret, pageNum, list);
    }

    @Override
    public void replyArtistList(Object token, int ret, int pageNum, List<ArtistItem> list) {
        api.replyArtistList(token, ret, pageNum, list);
    }

    @Override
    public void replyCollectList(Object token, int ret, int pageNum, List<CollectItem> list) {
        api.replyCollectList(token, ret, pageNum, list);
    }

    @Override
    public void replyAlbumSongList(Object token, int ret, int albumId, List<SongItem> list) {
        api.replyAlbumSongList(token, ret, albumId, list);
    }

    @Override
    public void replyArtistSongList(Object token, int ret, int artistId, List<SongItem> list) {
        api.replyArtistSongList(token, ret, artistId, list);
    }

    @Override
    public void replyCollectSongList(Object token, int ret, int collectId, List<SongItem> list) {
        api.replyCollectSongList(token, ret, collectId, list);
    }

    @Override
    public void replyRankSongList(Object token, int ret, int classId, List<SongItem> list) {
        api.replyRankSongList(token, ret, classId, list);
    }

    @Override
    public void replyLocalSongList(Object token, int ret, List<SongItem> list) {
        api.replyLocalSongList(token, ret, list);
    }

    @Override
    public void replyRecommendSongList(Object token, int ret, List<SongItem> list) {
        api.replyRecommendSongList(token, ret, list);
    }

    @Override
    public void replyRadioClassList(Object token, int ret, List<RadioClassItem> list) {
        api.replyRadioClassList(token, ret, list);
    }

    @Override
    public void replyRadioList(Object token, int ret, int classId, List<RadioItem> list) {
        api.replyRadioList(token, ret, classId, list);
    }

    @Override
    public void replyRankClassList(Object token, int ret, List<RankItem> list) {
        api.replyRankClassList(token, ret, list);
    }

    @Override
    public void replyLocalImgToCar(Object token, int ret, String songPath, Bitmap bitmap) {
        api.replyLocalImgToCar(token, ret, songPath, bitmap);
    }

    @Override
    public void replyNetImgToCar(Object token, int ret, int id, Bitmap bitmap) {
        api.replyNetImgToCar(token, ret, id, bitmap);
    }

    @Override
    public void replyPlayMode(Object token, int ret, int mode) {
        api.replyPlayMode(token, ret, mode);
    }

    @Override
    public void replyPlayOrPause(Object token, int flag, int curPosition) {
        api.replyPlayOrPause(token, flag, curPosition);
    }

    @Override
    public void sendPlayOrPause(int flag, int curTime) {
        api.sendPlayOrPause(flag, curTime);
    }

    @Override
    public void sendSongInfo(int flag, InfoItem item) {
        api.sendSongInfo(flag, item);
    }
}
