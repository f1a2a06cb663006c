/*
 * Callback contract, extending BaseReplyApi, that receives parsed music query results and playback
 * events. Each query reply takes a type code plus the totals, paging values and bean list for one
 * kind of request: playlists, new songs, album songs, artist albums and hot songs, searches, DJ
 * lists, rankings and playlist details. Playback state arrives as MusicPlayInfo before a control
 * action, during play and on completion. startWork, picture and wake-up id calls complete the set.
 */
package com.renvetix.sdkmusic.model;

import com.renvetix.sdkmusic.http.bean.Albums;
import com.renvetix.sdkmusic.http.bean.Artists;
import com.renvetix.sdkmusic.http.bean.HotAlbums;
import com.renvetix.sdkmusic.http.bean.HotSongs;
import com.renvetix.sdkmusic.http.bean.Playlist;
import com.renvetix.sdkmusic.http.bean.Rank;
import com.renvetix.sdkmusic.http.bean.Result;
import com.renvetix.sdkmusic.http.bean.Song;
import com.renvetix.sdkmusic.http.bean.Songs;
import com.renvetix.sdkmusic.http.bean.Tracks;
import com.renvetix.sdkplayer.api.BaseReplyApi;

import java.util.List;

public interface ReplyApi extends BaseReplyApi {

    void replyPlaylist(int type, int total, List<Result> result);

    void replyNewsongs(int type, int total, List<Result> result);

    void replyAlbumsongs(int type, String albumId, String albumName, String albumPicUrl, String artistId, String artistName, int count, List<Songs> songs);

    void replyArtistalbum(int type, String artistName, String artistImage, int hotSize, int albumSize, int mvSize, List<HotAlbums> hotAlbums);

    void replyArtisthotsong(int type, String artistName, String artistImage,  int total, List<HotSongs> hotSongs);


    /**
     * The list named songs holds Albums beans, not song beans.
     */
    void replyNewalbum(int type, int total, int limit, int offset, List<Albums> songs);

    /**
     * The four search replies differ by suffix and element type: 1 carries Songs, 10 Albums, 100
     * Artists and 1000 Playlist beans, each with its own count plus total, limit and offset.
     */
    void replySearch1(int type, int songCount, int total, int limit, int offset, List<Songs> songs);

    void replySearch10(int type, int albumCount, int total, int limit, int offset, List<Albums> albums);

    void replySearch100(int type, int artistCount, int total, int limit, int offset, List<Artists> artists);

    void replySearch1000(int type, int playCount, int total, int limit, int offset, List<Playlist> playlists);

    /**
     * Raw List parameter, so the element type is not checked at compile time.
     */
    void replyDjlist(int type, int total, int limit, int offset, List songs);

    void replyDjdetail(int type, String djid, int count, int size, int page, List<Songs> djs);

    void replyRanklist(int type,int total, List<Rank> rank);

    void replyRankdetail(int type, String rankingId, int count, List<Song> songs);

    void replyHotartist(int type, int artistTotal, int total, int limit, List<Artists> artists);

    void replyPlaylistdetail(int type, String playlistId, int count, int size, int page, List<Tracks> tracks);

    void replyPlayInfo(MusicPlayInfo musicPlayInfo);

    // 播放结束调用
    void replyPlayInfoCompletion(MusicPlayInfo musicPlayInfo);

    // 播放控制前调用
    void replyPlayInfoBefore(MusicPlayInfo musicPlayInfo);

    /**
     * The only method here that returns a value instead of only receiving data.
     */
    boolean startWork();

    void replyGetpic(int id, String name, String picUrl);

    void replyWakeUpID(int id);
}
