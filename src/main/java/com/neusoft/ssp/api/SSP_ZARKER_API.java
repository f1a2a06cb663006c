/*
 * Bridges the SSP protocol to a ZARKER_RequestListener. onRecvRequest, an override of the SSP_API
 * hook, matches the function id and decodes the first parameter with an SSPProtocol type string.
 * It puts the function id, flow id and decoded fields into a Hashtable and passes that to the
 * listener. The app answers by calling the matching reply method with that same Hashtable, which
 * reads the flow id back out of it. Each reply builds a typed value, wraps it with
 * DataParser.createData and sends it through replay. Picture replies PNG-encode bitmaps to Base64
 * after shrinking them.
 */
package com.neusoft.ssp.api;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class SSP_ZARKER_API extends SSP_API {
	private static final String ZARKER_APP_ID = "ZARKER";
	private static final String FUNC_ID_WAKE_UP = "wakeup";
	private static final String FUNC_ID_WAKE_UP_ID = "wakeup_id";
	private static final String FUNC_ID_CHANNELLIST = "channellist";
	private static final String FUNC_ID_ARTICLELIST = "articlelist";
	private static final String FUNC_ID_PICTURE = "picture";
	private static final String FUNC_ID_ARTICLE = "article";
	private static final String FUNC_ID_CONTENTPICTURE = "contentPicture";
	private static final String FUNC_ID_EXIT = "exit";
	private static final String TAG = "SSP_ZARKER_API_wq";
	/**
	 * Value 0 is sent to notifyConnectStatus after a wake-up reply; per the listener docs, 0 shows
	 * the mask layer and 1 hides it.
	 */
	private static int showShadow = 0;
	private static int notShowShadow = 1;
	/**
	 * While this is null, onRecvRequest returns at once, so every incoming request is dropped.
	 */
	private ZARKER_RequestListener zarkerLisrtener = null;

	/**
	 * replyChannelList encodes each item as an "(ss)" tuple in field order.
	 */
	public class ChannelItem {
		public String ChannelId;
		public String ChannelTitle;
	}

	/**
	 * replyArticleList encodes each item as an "(sssss)" tuple in field order.
	 */
	public class ArticleItem {
		public String ArticleID;
		public String ArticleTitle;
		public String ArticleDate;
		public String ArticleClassifying;
		public String AricleMediaSource;
	}

	/**
	 * replyArticle encodes each item as an "(ss)" tuple of type and content.
	 */
	public class Wap {
		public String WapType;
		public String Wapcontent;
	}

	public void setListener(ZARKER_RequestListener l) {
		this.zarkerLisrtener = l;
	}

	private SSP_ZARKER_API(String appid) {
		super(appid);
	}

	/**
	 * The holder class is initialised on the first call, so the single instance is created lazily,
	 * and JVM class initialisation makes that thread-safe.
	 */
	public static SSP_ZARKER_API getInstance() {
		return APIHandler.api;
	}

	private static class APIHandler {
		private static SSP_ZARKER_API api = new SSP_ZARKER_API(ZARKER_APP_ID);
	}

	/**
	 * The option Hashtable is the opaque request object handed to the listener. Reply methods cast
	 * it back and unbox "flowID", so passing any other object makes them throw.
	 */
	@Override
	protected void onRecvRequest(String appid, String funcid, int flowID,
			String[] params) {
		if (null == this.zarkerLisrtener || appid == null || funcid == null)
			return;

		Hashtable<String, Object> option = new Hashtable<String, Object>();
		option.put("funcID", funcid);
		option.put("flowID", flowID);
		// Matching ignores case, so "WAKEUP" and "wakeup" take the same branch.
		if (funcid.equalsIgnoreCase(FUNC_ID_WAKE_UP)) {// 唤醒（无参数）
			Log.e("chuxl", "notifyWakeUp..start");
			this.zarkerLisrtener.notifyWakeUp();
			Log.e("chuxl", "notifyWakeUp..end");
		} else if (funcid.equalsIgnoreCase(FUNC_ID_WAKE_UP_ID)) {// 唤醒（带id）
			Log.e("chuxl", "FUNC_ID_WAKE_UP_ID..start");
			// Stays empty when params is null or empty, or the decoded value is not a String.
			String id = "";
			if (null != params && params.length > 0) {
				String enc = params[0];
				Object[] obj = SSPProtocol.getInstance().sspDataGetBaseType_x64(
						enc, "s");
				if (obj[0] instanceof String) {
					id = (String) obj[0];
				}
			}
			this.zarkerLisrtener.notifyWakeUpId(id);
			Log.e("chuxl", "FUNC_ID_WAKE_UP_ID..end");
		} else if (funcid.equalsIgnoreCase(FUNC_ID_CHANNELLIST)) {// 获得好文频道
			this.zarkerLisrtener.notifyChannelList(option);
		} else if (funcid.equalsIgnoreCase(FUNC_ID_ARTICLELIST)) {// 获得文章列表
			// With no params, the listener is not notified at all for this function.
			if (null != params && params.length > 0) {
				String enc = params[0];
				System.out.println("");
				SSPProtocol ssp = SSPProtocol.getInstance();
				System.out.println("");
				// "(si)" yields a channel id String and an Integer. If either has the wrong type,
				// the listener is still notified, but without the "ID" and "Num" keys.
				Object[] obj = ssp.sspDataGetBaseType_x64(enc, "(si)");
				if ((obj[0] instanceof String) && (obj[1] instanceof Integer)) {
					String channelId = (String) obj[0];
					int channelIndex = (Integer) obj[1];
					option.put("ID", channelId);
					option.put("Num", channelIndex);
				}
				this.zarkerLisrtener.notifyArticleList(option);
			}
			System.out.println("-------------");
		} else if (funcid.equalsIgnoreCase(FUNC_ID_PICTURE)) {
			if (null != params && params.length > 0) {
				String enc = params[0];// 获得文章图片
				Object[] obj = SSPProtocol.getInstance().sspDataGetBaseType_x64(enc,"(ss)");
				// Unlike articlelist, the listener is notified here only when both decoded values
				// are Strings.
				if ((obj[0] instanceof String) && (obj[1] instanceof String)) {
					String ChannelID = (String) obj[0];
					String ArticleID = (String) obj[1];
					option.put("ChannelID", ChannelID);
					option.put("ArticleID", ArticleID);
					Log.e("jin_x", "api: ChannelID~"+ChannelID+",ArticleID~"+ArticleID);
					Log.v("chuxl", "FUNC_ID_PICTURE'data start..");
					this.zarkerLisrtener.notifyPicture(option);
					Log.v("chuxl", "FUNC_ID_PICTURE'data end..");
				}
			}else {
				Log.e("jin_x", "api FUNC_ID_PICTURE'data is null");
			}
		} else if (funcid.equalsIgnoreCase(FUNC_ID_ARTICLE)) {// 获得文章WAP
			if (null != params && params.length > 0) {
				String enc = params[0];
				Object[] obj = SSPProtocol.getInstance().sspDataGetBaseType_x64(
						enc, "(ss)");
				if ((obj[0] instanceof String) && (obj[1] instanceof String)) {
					String ChannelID = (String) obj[0];
					String ArticleID = (String) obj[1];
					option.put("ChannelID", ChannelID);
					option.put("ArticleID", ArticleID);
					Log.v("chuxl", "notifyPlayLocalSong start..");
					this.zarkerLisrtener.notifyArticle(option);
					Log.v("chuxl", "notifyPlayLocalSong end..");
				}
			}
		} else if (funcid.equalsIgnoreCase(FUNC_ID_CONTENTPICTURE)) {// 获得文章正文指定图片
			if (null != params && params.length > 0) {
				String enc = params[0];
				Object[] obj = SSPProtocol.getInstance().sspDataGetBaseType_x64(
						enc, "(ssi)");
				// These keys carry a "2" suffix, so listener code must read "ChannelID2" and
				// "ArticleID2" rather than the picture keys.
				if ((obj[0] instanceof String) && (obj[1] instanceof String)
						&& (obj[2] instanceof Integer)) {
					String ChannelID2 = (String) obj[0];
					String ArticleID2 = (String) obj[1];
					int PictureNum = (Integer) obj[2];
					option.put("ChannelID2", ChannelID2);
					option.put("ArticleID2", ArticleID2);
					option.put("PictureNum", PictureNum);
					Log.v("chuxl", "contentPicure start..");
					this.zarkerLisrtener.notifyContentPicture(option);
					Log.v("chuxl", "contentPicure end..");
				}
			}
		} else if (funcid.equalsIgnoreCase(FUNC_ID_EXIT)) {
			// Params are not decoded for exit; the listener gets only funcID and flowID.
			this.zarkerLisrtener.notifyExitApp(option);
		}
	}

	public void replyWakeUp() {
		// The reply uses a fixed literal and flow id 0 instead of the request's flow id.
		String data = "{\"D\":0,\"T\":\"i\",\"V\":0}";
		String funcid = DataParser.createData(0, this.ZARKER_APP_ID,
				this.FUNC_ID_WAKE_UP, new String[] { data });
		this.replay(funcid);
		this.zarkerLisrtener.notifyConnectStatus(showShadow);
	}

	public void replyWakeUpId(int ret) {
		// The "i" type encodes ret as a single integer.
		String iVal = getProtocolStr("i", ret);
		String funcid = DataParser.createData(0, this.ZARKER_APP_ID,
				this.FUNC_ID_WAKE_UP_ID, new String[] { iVal });
		Log.e(TAG, "FUNC_ID_WAKE_UP_ID msg:" + funcid);
		this.replay(funcid);
	}

	/**
	 * Creates a typed value from the varargs according to the type string, then serializes it with
	 * getStr_x64. In the calls shown, i takes an int, s a String, v an array handle, and
	 * parentheses form a tuple.
	 */
	private String getProtocolStr(String type, Object... arg) {
		String result;
		SSPProtocol ssp = SSPProtocol.getInstance();
		result = ssp.getStr_x64(ssp.sspDataNewBaseType_x64(type, arg));
		return result;
	}
//ChannelList
	public void replyChannelList(Object request, int ret,
	    List<ChannelItem> channelList) {
		Hashtable<String, Object> option = (Hashtable<String, Object>) request;
		String funcid = (String) option.get("funcID");
		int flowid = (Integer) option.get("flowID");
		if (channelList != null) {
			SSPProtocol ssp = SSPProtocol.getInstance();
			// The array handle is filled one tuple per item and is then embedded as the "v"
			// element of the reply.
			Handle_x64 handle = ssp.sspDataNewArrayType_x64();
			for (int i = 0, count = channelList.size(); i < count; i++) {
				ssp.dataAddArrayType_x64(handle, ssp.sspDataNewBaseType_x64("(ss)",
				    channelList.get(i).ChannelId, channelList.get(i).ChannelTitle));
			}
			// The tuple is (ret, item count, item array).
			String iVal = this.getProtocolStr("(iiv)", ret, channelList.size(),
			    handle);
			String result = DataParser.createData(flowid, this.ZARKER_APP_ID,
			    funcid, new String[] { iVal });
			this.replay(result);
		} else {
			Log.v("chuxl", "replyAlbumList...spaceBaowen..start");
			// A null list gets a fixed literal of type "(iiv)" with the values 1, 0 and an empty
			// array, whatever ret was passed.
			String result = DataParser
			    .createData(
			        flowid,
			        this.ZARKER_APP_ID,
			        funcid,
			        new String[] { "{\"D\":1,\"T\":\"(iiv)\",\"V\":[{\"D\":0,\"T\":\"i\",\"V\":1},{\"D\":0,\"T\":\"i\",\"V\":0},{\"D\":1,\"T\":\"a\",\"V\":[]}]}" });
			this.replay(result);
			Log.v("chuxl", "replyAlbumList...spaceBaowen..end");
		}
	}

	public void replyArticleList(Object request, int ret, String channeId,
			int articleNum, List<ArticleItem> articleList) {
		Hashtable<String, Object> option = (Hashtable<String, Object>) request;
		String funcid = (String) option.get("funcID");
		int flowid = (Integer) option.get("flowID");
		Log.v("homejo", "replyArticleList start");
		if (articleList != null) {
			SSPProtocol ssp = SSPProtocol.getInstance();
			Handle_x64 handle = ssp.sspDataNewArrayType_x64();
			// 获得文章列表长度
			int count = articleList.size();
			Log.v("homejo", "replyArticleList count:" + count);
			for (int i = 0; i < count; i++) {
				ssp.dataAddArrayType_x64(handle, ssp.sspDataNewBaseType_x64("(sssss)",
						articleList.get(i).ArticleID, articleList.get(i).ArticleTitle,
						articleList.get(i).ArticleDate,
						articleList.get(i).ArticleClassifying,
						articleList.get(i).AricleMediaSource));
			}
			// count is the list size, while articleNum comes from the caller, so the two may
			// differ.
			String iVal = this
					.getProtocolStr("(iisiv)", ret, count, channeId, articleNum, handle);
			String result = DataParser.createData(flowid, this.ZARKER_APP_ID,
					funcid, new String[] { iVal });
			this.replay(result);
		} else {
			Log.v("chuxl", "replyAlbumList...spaceBaowen..start");
			// channeId is concatenated directly into the literal's string value, giving the same
			// shape as the tuple path with values 1 and 0 and an empty array.
			String result = DataParser
					.createData(
							flowid,
							this.ZARKER_APP_ID,
							funcid,
							new String[] { "{\"D\":1,\"T\":\"(iisiv)\",\"V\":[{\"D\":0,\"T\":\"i\",\"V\":1},{\"D\":0,\"T\":\"i\",\"V\":0},{\"D\":0,\"T\":\"s\",\"V\":\""
									+ channeId
									+ "\"},{\"D\":0,\"T\":\"i\",\"V\":0},{\"D\":1,\"T\":\"a\",\"V\":[]}]}" });
			this.replay(result);
			Log.v("chuxl", "replyAlbumList...spaceBaowen..end");
		}
		Log.v("homejo", "replyArticleList end");
	}

	// ChannelID：频道ID；ArticleID：文章ID；PictureName：文章的图片名
	public void replyPicture(Object request, int ret, String channeId,
			String articleId, String PictureName, Bitmap bitmap,String MusicID,String MusicTitle) {
		Hashtable<String, Object> option = (Hashtable<String, Object>) request;
		// The function id sent is always FUNC_ID_PICTURE rather than the one stored in the
		// request. MusicID and MusicTitle only appear in the log.
		int flowid = (Integer) option.get("flowID");
		String bm = null;
		if (bitmap != null) {
			Log.v("chuxl", "replyNetImgToCar...bitmap != null");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is forced to 100x100 whatever its aspect ratio. PNG is lossless, so
			// Android ignores the quality of 70.
			bitmap = zoomImage(bitmap, 100, 100);
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);

			try {
				baos.flush();
				byte[] buf = baos.toByteArray();
				baos.close();
				// Base64.DEFAULT inserts a line break every 76 output characters.
				bm = Base64.encodeToString(buf, Base64.DEFAULT);
				Log.e("img loader", "reply length:"+bm.length()+",buf length: "+buf.length+"<"+MusicID+":"+MusicTitle+">:"+PictureName);
			} catch (IOException e) {
				Log.v("chuxl", "IOException:" + e.getMessage());
			}
		}
		
		String newPicName = PictureName;
		if (PictureName != null)
			newPicName = PictureName.split("\\.")[0].toString() + ".png";
		Log.e("jin_x", "replyPicture PictureName:"+newPicName);
		// bm is null when no bitmap was given or when the stream threw. In that case both the
		// picture name and the image data are sent as empty strings.
		if (bm != null) {
			Log.e("jin_x", "replyPicture :"+ret+",ChannelID:"+channeId+",ArticleID:"+articleId+",PictureName:"+newPicName);
			String iVal = this.getProtocolStr("(issss)", ret, channeId, articleId,
			    newPicName, bm);
			String result = DataParser.createData(flowid, this.ZARKER_APP_ID,
			    this.FUNC_ID_PICTURE, new String[] { iVal });
			Log.v("chuxl", "replyNetImgToCar...start");
			this.replay(result);
			Log.v("chuxl", "replyNetImgToCar...end");
		} else {
			Log.e("jin_x", "replyPicture :"+ret+",ChannelID:"+channeId+",ArticleID:"+articleId);
			String iVal = this.getProtocolStr("(issss)", ret, channeId, articleId,"","");
			String result = DataParser.createData(flowid, this.ZARKER_APP_ID,
			    this.FUNC_ID_PICTURE, new String[] { iVal });
			Log.v("chuxl", "replyNetImgToCar...failBaowen..start");
			this.replay(result);
			Log.v("chuxl", "replyNetImgToCar...failBaowen..end");
		}
	}

	/**
	 * Writes each byte as two uppercase hex digits followed by a space; for example, {0x0A, (byte)
	 * 0xFF} gives "0A FF ". Masking with 0xFF keeps negative bytes from expanding to eight digits.
	 */
	public static String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase() + " ";
		}
		return ret;
	}

	public void replyArticle(Object request, int ret, String channelId,
			String articleId, List<Wap> waps) {
		Hashtable<String, Object> option = (Hashtable<String, Object>) request;
		String funcid = (String) option.get("funcID");
		int flowid = (Integer) option.get("flowID");
		if (waps != null) {
			SSPProtocol ssp = SSPProtocol.getInstance();
			Handle_x64 handle = ssp.sspDataNewArrayType_x64();

			for (int i = 0, count = waps.size(); i < count; i++) {
				ssp.dataAddArrayType_x64(handle, ssp.sspDataNewBaseType_x64("(ss)",
				    waps.get(i).WapType, waps.get(i).Wapcontent));
			}
			// The tuple is (ret, wap count, channel id, article id, wap array).
			String iVal = this.getProtocolStr("(iissv)", ret, waps.size(),
			    channelId, articleId, handle);

			String result = DataParser.createData(flowid, this.ZARKER_APP_ID,
			    funcid, new String[] { iVal });
			this.replay(result);
			Log.v("chuxl", "replyArtistSongList...Msg:" + result);
		} else {
			Log.v("chuxl", "replyArtistSongList...spaceBaowen..start");
			// A null list gets a fixed literal with the values 1 and 0, the given ids spliced in,
			// and an empty array.
			String result = DataParser
			    .createData(
			        flowid,
			        this.ZARKER_APP_ID,
			        funcid,
			        new String[] { "{\"D\":1,\"T\":\"(iissv)\",\"V\":[{\"D\":0,\"T\":\"i\",\"V\":1},{\"D\":0,\"T\":\"i\",\"V\":0},{\"D\":0,\"T\":\"s\",\"V\":\""
			            + channelId
			            + "\"},{\"D\":0,\"T\":\"s\",\"V\":\""
			            + articleId
			            + "\"},{\"D\":1,\"T\":\"a\",\"V\":[]}]}" });
			this.replay(result);
			Log.v("chuxl", "replyArtistSongList...spaceBaowen..end");
		}
	}

	/**
	 * 改变图片大小
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double newWidth,
			double newHeight) {
		// 获取图片的宽度
		float width = bitmap.getWidth();

		// 获取图片的高度
		float height = bitmap.getHeight();

		// 创建操作图片用的Matrix对象
		Matrix matrix = new Matrix();

		// 计算缩放比例
		float sx = (float) newWidth / width;

		// The two axes are scaled independently. For example, a 400x200 bitmap scaled to 100x100
		// gets sx 0.25 and sy 0.5.
		float sy = (float) newHeight / height;

		// 设置缩放比例
		matrix.postScale(sx, sy);

		// 建立新的bitmap，其内容是对原bitmap的缩放后的图

		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
				matrix, true);
	}

	/**
	 * 图片缩放处理
	 */
	public static Bitmap scaleImage(Bitmap bitmap, float zoomFactor) {
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		// A zero factor is replaced by 1, which yields an unscaled copy instead of an empty
		// bitmap.
		if(zoomFactor == 0f){
			zoomFactor = 1f;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(zoomFactor, zoomFactor);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height,
				matrix, true);
	}
	

	// ChannelID：频道ID；ArticleID：文章ID；PictureNum：文章的图片序号；PictureName：文章的图片名
	public void replyContentPicture(Object request, int ret, String channeId,
			String articleId, int picNum, String PictureName, Bitmap bitmap) {
		Hashtable<String, Object> option = (Hashtable<String, Object>) request;
		int flowid = (Integer) option.get("flowID");
		// There is no initial resize here; the image is shrunk only if its encoding is too large.
		String bm = null;
		if (bitmap != null) {
			Log.v("chuxl", "replyNetImgToCar...bitmap != null");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);

			try {
				baos.flush();
				byte[] buf = baos.toByteArray();
				baos.close();
				bm = Base64.encodeToString(buf, Base64.DEFAULT);
			} catch (IOException e) {
				Log.v("chuxl", "IOException:" + e.getMessage());
			}
			// 数据过大时最多缩小两次
			int iRes = 2;
			// Each pass halves both sides, cutting pixels to a quarter, and it runs at most twice.
			// For example, 1600x1200 can become 800x600 and then 400x300, and whatever size
			// remains is sent.
			while (bm.length() > 1000000 && iRes>0) {
				baos = new ByteArrayOutputStream();
				bitmap = scaleImage(bitmap, 0.5f);
				bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
				
				try {
					baos.flush();
					byte[] buf = baos.toByteArray();
					baos.close();
					bm = Base64.encodeToString(buf, Base64.DEFAULT);
				} catch (IOException e) {
					Log.v("chuxl", "IOException:" + e.getMessage());
				}
				iRes--;
			}
		}
		String newPicName = PictureName;
		if (PictureName != null)
			newPicName = PictureName.split("\\.")[0].toString() + ".png";
		Log.e("jin_x", "replyContentPicture PictureName:"+newPicName);
		if (bm != null) {
			String iVal = this.getProtocolStr("(ississ)", ret, channeId,
			    articleId, picNum, newPicName, bm);
			String result = DataParser.createData(flowid, this.ZARKER_APP_ID,
			    this.FUNC_ID_CONTENTPICTURE, new String[] { iVal });
			Log.v("chuxl", "replyNetImgToCar...start");
			this.replay(result);
			Log.v("chuxl", "replyNetImgToCar...end");
		} else {
			// Unlike replyPicture, the fallback keeps the converted picture name and empties only
			// the image data.
			String iVal = this.getProtocolStr("(ississ)", ret, channeId,
			    articleId, picNum, newPicName, "");
			String result = DataParser.createData(flowid, this.ZARKER_APP_ID,
			    this.FUNC_ID_CONTENTPICTURE, new String[] { iVal });
			Log.v("chuxl", "replyNetImgToCar...failBaowen..start");
			this.replay(result);
			Log.v("chuxl", "replyNetImgToCar...failBaowen..end");
		}
	}

}
