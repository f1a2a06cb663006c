package com.neusoft.ssp.api;

import android.graphics.Bitmap;
import android.util.Base64;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

/**
 * Online music player for the head unit (app id "XIAMI"): the head unit browses albums, artists,
 * collections, radios, charts and local songs, plays and pauses; the phone answers each request
 * under its func id ((ii v) result, key, array of items) and pushes play state and song info.
 * The listener gets a request token (Hashtable with "funcID", "flowID" and the request's
 * arguments by name).
 */
public class SSP_XIAMI_API extends SSP_API {
	private static final String XIAMI_APP_ID = "XIAMI";
	private static final String PLAYORPAUSE = "playorpause";
	private static final String SONGINFO = "songinfo";
	private static final SSP_XIAMI_API api = new SSP_XIAMI_API();
	private XIAMI_RequestListener listener;

	private SSP_XIAMI_API() {
		super(XIAMI_APP_ID);
	}

	public static SSP_XIAMI_API getInstance() {
		return api;
	}

	public void setListener(XIAMI_RequestListener listener) {
		this.listener = listener;
	}

	public class InfoItem {
		public int playFlag;
		public int curTime;
		public int totalTime;
		public int songId;
		public String songName;
		public String singerName;
		public String url;
	}

	public class SongItem {
		public int songId;
		public String songName;
		public String singerName;
		public String url;
	}

	public class AlbumItem {
		public int albumId;
		public String albumName;
		public String singerName;
		public String time;
		public String url;
	}

	public class ArtistItem {
		public int artistId;
		public String artistName;
		public String url;
	}

	public class CollectItem {
		public int collectId;
		public String collectName;
		public String author;
		public String describe;
		public String url;
	}

	public class RadioClassItem {
		public int radioclassId;
		public String radioclassName;
	}

	public class RadioItem {
		public int radioId;
		public String radioName;
	}

	public class RankItem {
		public int rankclassId;
		public String rankclassName;
		public String song1;
		public String song2;
		public String song3;
		public String song4;
	}

	public InfoItem newInfoItem() {
		return new InfoItem();
	}

	public SongItem newSongItem() {
		return new SongItem();
	}

	public AlbumItem newAlbumItem() {
		return new AlbumItem();
	}

	public ArtistItem newArtistItem() {
		return new ArtistItem();
	}

	public CollectItem newCollectItem() {
		return new CollectItem();
	}

	public RadioClassItem newRadioClassItem() {
		return new RadioClassItem();
	}

	public RadioItem newRadioItem() {
		return new RadioItem();
	}

	public RankItem newRankItem() {
		return new RankItem();
	}

	@Override
	protected void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
		if (listener == null || funcID == null) {
			return;
		}
		Hashtable<String, Object> t = new Hashtable<String, Object>();
		t.put("funcID", funcID);
		t.put("flowID", flowID);
		String d = data != null && data.length > 0 ? data[0] : null;
		String f = funcID.toLowerCase();
		if ("wakeup".equals(f)) {
			listener.notifyWakeUp();
		} else if ("connectfail".equals(f)) {
			listener.notifyConnectStatus(1);
		} else if ("connectsuccess".equals(f)) {
			listener.notifyConnectStatus(0);
		} else if ("exit".equals(f)) {
			listener.notifyExitApp(t);
		} else if ("getplaymode".equals(f)) {
			listener.notifyGetPlayMode(t);
		} else if ("locallist".equals(f)) {
			listener.notifyLocalSongList(t);
		} else if ("next".equals(f)) {
			listener.notifyNext(t);
		} else if ("pre".equals(f)) {
			listener.notifyPre(t);
		} else if ("radioclasslist".equals(f)) {
			listener.notifyRadioClassList(t);
		} else if ("rankclasslist".equals(f)) {
			listener.notifyRankClassList(t);
		} else if ("recommendsonglist".equals(f)) {
			listener.notifyRecommendSongList(t);
		} else if ("albumlist".equals(f) && read(t, d, "i", "pageNum")) {
			listener.notifyAlbumList(t);
		} else if ("albumsonglist".equals(f) && read(t, d, "i", "albumId")) {
			listener.notifyAlbumSongList(t);
		} else if ("artistlist".equals(f) && read(t, d, "i", "pageNum")) {
			listener.notifyArtistList(t);
		} else if ("artistsonglist".equals(f) && read(t, d, "i", "artistId")) {
			listener.notifyArtistSongList(t);
		} else if ("collectlist".equals(f) && read(t, d, "i", "pageNum")) {
			listener.notifyCollectList(t);
		} else if ("collectsonglist".equals(f) && read(t, d, "i", "collectId")) {
			listener.notifyCollectSongList(t);
		} else if ("getlocalimg".equals(f) && read(t, d, "s", "songPath")) {
			listener.notifyGetLocalImg(t);
		} else if ("getnetimg".equals(f) && read(t, d, "(is)", "id", "url")) {
			listener.notifyGetNetImg(t);
		} else if ("playlocalsong".equals(f) && read(t, d, "(is)", "position", "songPath")) {
			listener.notifyPlayLocalSong(t);
		} else if ("playmode".equals(f) && read(t, d, "i", "mode")) {
			listener.notifyPlayMode(t);
		} else if ("playnetsong".equals(f)
				&& read(t, d, "(iiiii)", "id", "songId", "source", "position", "radioClassId")) {
			listener.notifyPlayNetSong(t);
		} else if (PLAYORPAUSE.equals(f) && read(t, d, "i", "playFlag")) {
			listener.notifyPlayOrPause(t);
		} else if ("radiolist".equals(f) && read(t, d, "i", "classId")) {
			listener.notifyRadioList(t);
		} else if ("ranksonglist".equals(f) && read(t, d, "i", "classId")) {
			listener.notifyRankSongList(t);
		}
	}

	/** Puts the values of data, read as fmt, into the token under names; false if unreadable. */
	private static boolean read(Hashtable<String, Object> token, String data, String fmt, String... names) {
		Object[] values = data == null ? null : SSPProtocol.getInstance().sspDataGetBaseType_x64(data, fmt);
		if (values == null) {
			return false;
		}
		for (int i = 0; i < names.length; i++) {
			token.put(names[i], values[i]);
		}
		return true;
	}

	public void replyAlbumList(Object token, int ret, int pageNum, List<AlbumItem> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (AlbumItem i : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(issss)", i.albumId, i.albumName,
					i.singerName, i.time, i.url));
		}
		reply(token, "(iiv)", ret, pageNum, array);
	}

	public void replyArtistList(Object token, int ret, int pageNum, List<ArtistItem> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (ArtistItem i : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(iss)", i.artistId, i.artistName, i.url));
		}
		reply(token, "(iiv)", ret, pageNum, array);
	}

	public void replyCollectList(Object token, int ret, int pageNum, List<CollectItem> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (CollectItem i : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(issss)", i.collectId, i.collectName,
					i.author, i.describe, i.url));
		}
		reply(token, "(iiv)", ret, pageNum, array);
	}

	public void replyAlbumSongList(Object token, int ret, int albumId, List<SongItem> list) {
		reply(token, "(iiv)", ret, albumId, songs(list));
	}

	public void replyArtistSongList(Object token, int ret, int artistId, List<SongItem> list) {
		reply(token, "(iiv)", ret, artistId, songs(list));
	}

	public void replyCollectSongList(Object token, int ret, int collectId, List<SongItem> list) {
		reply(token, "(iiv)", ret, collectId, songs(list));
	}

	public void replyRankSongList(Object token, int ret, int classId, List<SongItem> list) {
		reply(token, "(iiv)", ret, classId, songs(list));
	}

	public void replyLocalSongList(Object token, int ret, List<SongItem> list) {
		reply(token, "(iv)", ret, songs(list));
	}

	public void replyRecommendSongList(Object token, int ret, List<SongItem> list) {
		reply(token, "(iv)", ret, songs(list));
	}

	private Handle_x64 songs(List<SongItem> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (SongItem i : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(isss)", i.songId, i.songName,
					i.singerName, i.url));
		}
		return array;
	}

	public void replyRadioClassList(Object token, int ret, List<RadioClassItem> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (RadioClassItem i : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(is)", i.radioclassId, i.radioclassName));
		}
		reply(token, "(iv)", ret, array);
	}

	public void replyRadioList(Object token, int ret, int classId, List<RadioItem> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (RadioItem i : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(is)", i.radioId, i.radioName));
		}
		reply(token, "(iiv)", ret, classId, array);
	}

	public void replyRankClassList(Object token, int ret, List<RankItem> list) {
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 array = p.sspDataNewArrayType_x64();
		for (RankItem i : list) {
			p.dataAddArrayType_x64(array, p.sspDataNewBaseType_x64("(isssss)", i.rankclassId, i.rankclassName,
					i.song1, i.song2, i.song3, i.song4));
		}
		reply(token, "(iv)", ret, array);
	}

	/** A local song's cover: result, path and the PNG as Base64 ("" without one). */
	public void replyLocalImgToCar(Object token, int ret, String songPath, Bitmap bitmap) {
		reply(token, "(iss)", ret, songPath, png(bitmap));
	}

	/** An online picture: result, its id and the PNG as Base64. */
	public void replyNetImgToCar(Object token, int ret, int id, Bitmap bitmap) {
		reply(token, "(iis)", ret, id, png(bitmap));
	}

	public void replyPlayMode(Object token, int ret, int mode) {
		reply(token, "(ii)", ret, mode);
	}

	public void replyPlayOrPause(Object token, int flag, int curPosition) {
		reply(token, "(ii)", flag, curPosition);
	}

	/** Pushes the play state: 0 playing, 1 paused, and the position. */
	public void sendPlayOrPause(int flag, int curTime) {
		push(PLAYORPAUSE, "(ii)", flag, curTime);
	}

	/** Pushes the playing song: 0 local, 1 online, then its state and names. */
	public void sendSongInfo(int flag, InfoItem item) {
		push(SONGINFO, "(iiiiisss)", flag, item.playFlag, item.curTime, item.totalTime, item.songId,
				item.songName, item.singerName, item.url);
	}

	private static String png(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@SuppressWarnings("unchecked")
	private void reply(Object token, String fmt, Object... values) {
		Hashtable<String, Object> t = (Hashtable<String, Object>) token;
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData((Integer) t.get("flowID"), AppId, (String) t.get("funcID"),
				p.getStr_x64(p.sspDataNewBaseType_x64(fmt, values))));
	}

	private void push(String funcID, String fmt, Object... values) {
		SSPProtocol p = SSPProtocol.getInstance();
		replay(DataParser.createData(0, AppId, funcID, p.getStr_x64(p.sspDataNewBaseType_x64(fmt, values))));
	}
}
