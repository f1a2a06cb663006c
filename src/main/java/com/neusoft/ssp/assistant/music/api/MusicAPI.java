/*
 * Connects the MUSIC app channel of the SSP protocol to the phone-side player. onRecvRequest
 * decodes each incoming request by its function ID and forwards it to one MusicRequestListener.
 * The replay and reply methods go the other way: they encode results with SSPProtocol, wrap them
 * with DataParser.createData and send them through replay. getInstance hands out a single shared
 * instance until release clears it. The listener must be set before requests arrive, because
 * requests that come in while it is null are only logged.
 */
package com.neusoft.ssp.assistant.music.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.SSP_Local_API;
import com.neusoft.ssp.assistant.music.sdk.LG;
import com.neusoft.ssp.assistant.music.sdk.player.AudioItem;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class MusicAPI extends SSP_Local_API {
	private static final String APPID = "MUSIC"; 
	/**交互接口*/
	private static final String PLAYPAUSE = "playpause";//FuncID
	private static final String NEXT = "next";//FuncID
	private static final String PRE = "pre";//FuncID
	private static final String MODE = "mode";//FuncID
	private static final String LOCALLIST = "locallist";//FuncID
	
	/**交互接口*/
	private static final String WAKEUP = "music_wakeup";//FuncID
	private static final String EXIT = "exit";//FuncID
	/**
	 * Unlike EXIT, this ID is matched with equals, so only the exact lower-case "music_exit"
	 * triggers notifyExit.
	 */
	private static final String MUSIC_EXIT = "music_exit";//FuncID
	private static final String GETLOCALIMAGE = "getlocalimage";//FuncID
	private static final String PLAYLOCALSONG = "playlocalsong";//FuncID
	/**获取播放模式*/
	private static final String GETPLAYMODE = "getplaymode";
	private static final String GETSONGINFO = "getsonginfo";

	/**
	 * Created lazily by getInstance; release sets it back to null so the next getInstance builds a
	 * fresh object.
	 */
	private static MusicAPI instance;
	private SSPProtocol protocol = SSPProtocol.getInstance();
	private MusicRequestListener musicRequestListener;

	public static MusicAPI getInstance(){
		if(instance == null){
			instance = new MusicAPI(APPID);
		}
		return instance;
	}
	protected MusicAPI(String appID) {
		super(appID);
	}
	/**
	 * The old object keeps its listener, but the next getInstance returns a new object whose
	 * listener is null until setMusicRequestListener is called again.
	 */
	public void release(){
		instance = null;
	}
	public void setMusicRequestListener(MusicRequestListener musicRequestListener){
		this.musicRequestListener = musicRequestListener;
	}

	@Override
	public void onRecvRequest(String appID, String funcID, int flowID, String[] data) {
		// A null data array is logged as [] so that building the log line never fails.
		String logStr = "appID:"+appID+" funcID:"+funcID+" flowID:"+flowID+" datas:"+Arrays.toString(data == null ? new String[]{} : data);
		LG.e(logStr);
		// Without a listener nothing is dispatched, and the request is dropped after logging.
		if(musicRequestListener!=null){
			Hashtable<String, Object> dataTabtle = new Hashtable<String, Object>();
			dataTabtle.put("funcID", funcID);
			dataTabtle.put("flowID", flowID);
			Object[] dataTable;
			// Function IDs that match no branch below are ignored without any reply.
			if(WAKEUP.equalsIgnoreCase(funcID)){
				musicRequestListener.notifyWakeUp();
			}
			else if(LOCALLIST.equalsIgnoreCase(funcID)){
				if(data!=null && data.length>0){
					String dataString = data[0];
					// Integer arguments come only from data[0] decoded with format "i". If data is
					// missing or empty, or the first decoded value is not an Integer, the listener
					// is not called. For example, funcID "locallist" whose data[0] decodes to 20
					// leads to notifyLocalList(20).
					dataTable = protocol.sspDataGetBaseType_x64(dataString, "i");
					if(dataTable!=null && dataTable.length>0){
						Object object = dataTable[0];
						if(object instanceof Integer){
							Integer id = (Integer)object;
							musicRequestListener.notifyLocalList(id);
						}
					}
				}	
			}
			else if(PLAYPAUSE.equalsIgnoreCase(funcID)){
				if(data!=null && data.length>0){
					String dataString = data[0];
					dataTable = protocol.sspDataGetBaseType_x64(dataString, "i");
					if(dataTable!=null && dataTable.length>0){
						Object object = dataTable[0];
						if(object instanceof Integer){
							Integer id = (Integer)object;
							musicRequestListener.notifyPlayOrPause(id);
						}
					}
				}
			}
			else if(PRE.equalsIgnoreCase(funcID)){
				musicRequestListener.notifyPre();
			}
			else if(NEXT.equalsIgnoreCase(funcID)){
				musicRequestListener.notifyNext();
			}
			else if(MODE.equalsIgnoreCase(funcID)){
				if(data!=null && data.length>0){
					String dataString = data[0];
					dataTable = protocol.sspDataGetBaseType_x64(dataString, "i");
					if(dataTable!=null && dataTable.length>0){
						Object object = dataTable[0];
						if(object instanceof Integer){
							Integer id = (Integer)object;
							musicRequestListener.notifyMode(id);
						}
					}
				}
			}
			else if(EXIT.equalsIgnoreCase(funcID) || MUSIC_EXIT.equals(funcID)){
				musicRequestListener.notifyExit();
			}
			else if(GETLOCALIMAGE.equalsIgnoreCase(funcID)){
				if(data!=null && data.length>0){
					String dataString = data[0];
					// Path arguments are decoded from data[0] with format "s", and the callback
					// runs only when the first decoded value is a String.
					dataTable = protocol.sspDataGetBaseType_x64(dataString, "s");
					if(dataTable!=null && dataTable.length>0){
						Object object = dataTable[0];
						if(object instanceof String){
							String path = (String)object;
							musicRequestListener.notifyGetLocalImage(path);
						}
					}
				}
			}
			else if(PLAYLOCALSONG.equalsIgnoreCase(funcID)){
				if(data!=null && data.length>0){
					String dataString = data[0];
					dataTable = protocol.sspDataGetBaseType_x64(dataString, "s");
					if(dataTable!=null && dataTable.length>0){
						Object object = dataTable[0];
						if(object instanceof String){
							String path = (String)object;
							musicRequestListener.notifyPlayLocalSong(path);
						}
					}
				}
			}
			else if(GETPLAYMODE.equalsIgnoreCase(funcID)){
				musicRequestListener.notifyGetPlayMode();
			}
			else if(GETSONGINFO.equalsIgnoreCase(funcID)){
				musicRequestListener.notifyGetSongInfo();
			}
		}
	}
	public void replayWakeUp(){
		// The wake-up reply carries a single empty string as its data.
		String[] data = new String[]{""};
		String msg = DataParser.createData(0, AppId, WAKEUP, data);
		LG.e("msg length:"+msg.length());
		replay(msg);
	}
	
	public void replayGetLocalImage(int isSuccess, String imagePath, String songName){	
		// Null strings are replaced with "" so that each string slot of the "(iss)" format gets a
		// value.
		if(imagePath == null){
			imagePath = "";
		}
		if(songName == null){
			songName = "";
		}
		// Packs the result flag, image path and song name into one encoded string, which becomes
		// the only data element of the GETLOCALIMAGE reply.
		Handle_x64 handle_x64 = protocol.sspDataNewBaseType_x64("(iss)", isSuccess, imagePath, songName);
		String str_x64 = protocol.getStr_x64(handle_x64);
		String[] data = new String[]{str_x64};
		String msg = DataParser.createData(0, AppId, GETLOCALIMAGE, data);
		LG.e("msg length:"+msg.length());
		replay(msg);
	}
	
	/**回复获取播放模式*/
	public void replayPlayMode(int isSuccess, int playMode) {
		LG.e("MusicApi replayPlayMode ret:"+isSuccess+" mode:"+playMode);
		Handle_x64 handle_x64 = protocol.sspDataNewBaseType_x64("(ii)", isSuccess, playMode);
		String str_x64 = protocol.getStr_x64(handle_x64);
		String[] data = new String[]{str_x64};
		String msg = DataParser.createData(0, AppId, GETPLAYMODE, data);
		LG.e("msg length:"+msg.length());
		replay(msg);
	}
	/** 回复查询歌曲信息*/
	public void replySongInfo(int ret, int mode,int duration,int playtiem,String name,String author,String disc,String listenfile){
		if(name==null){
			name = "";
		}
		if(author == null){
			author = "";
		}
		if(disc == null){
			disc = "";
		}
		if(listenfile == null){
			listenfile = "";
		}
		// Eight values in format order: four ints, then four strings that were already defaulted
		// to "" above.
		Handle_x64 handle_x64 = protocol.sspDataNewBaseType_x64("(iiiissss)", ret,mode,duration,playtiem,name,author,disc,listenfile);
		String str_x64 = protocol.getStr_x64(handle_x64);
		String[] data = new String[]{str_x64};
		// This reply is sent under the ID "songinfo", not the GETSONGINFO request ID
		// "getsonginfo".
		String msg = DataParser.createData(0, AppId, "songinfo", data);
		replay(msg);
	}
	
	/**回复播放/暂停*/
	public void replyPlayOrPause(int isSuccess, int playOrPause) {
		// Builds the same "(ii)" message under the ID "phoneplpa" as replyPhoneplpa, so the
		// receiver cannot tell the two apart.
		Handle_x64 lj_data = protocol.sspDataNewBaseType_x64("(ii)", isSuccess, playOrPause);
		String[] playpause = new String[]{protocol.getStr_x64(lj_data)};
		String replyMsg = DataParser.createData(0, AppId, "phoneplpa", playpause);
		replay(replyMsg);
	}
	
	/**手机端控制*/
	public void replyPhoneplpa(int isPlay, int mode) {
		Handle_x64 lj_data = protocol.sspDataNewBaseType_x64("(ii)", isPlay, mode);
		String[] playpause = new String[]{protocol.getStr_x64(lj_data)};
		String replyMsg = DataParser.createData(0, AppId, "phoneplpa", playpause);
		replay(replyMsg);
	}

	public void replayLocalList(int ret, int total, int start, int count, List<AudioItem> songInfoList){
		// When the list is null or empty, a prebuilt encoded string is sent instead. It carries
		// the fixed values 1, 0 and 0 in the first three slots, echoes count in the fourth and
		// ends with an empty array, so the ret, total and start arguments are not used here.
		if(songInfoList ==  null || songInfoList.isEmpty()){
			String data = DataParser.createData(0, AppId, LOCALLIST, new String[]{"{\"D\":1,\"T\":\"(iiiiv)\",\"V\":" +
			"[{\"D\":0,\"T\":\"i\",\"V\":1},{\"D\":0,\"T\":\"i\",\"V\":0},{\"D\":0,\"T\":\"i\",\"V\":0},{\"D\":0,\"T\":\"i\",\"V\":"+count+"},{\"D\":1,\"T\":\"a\",\"V\":[]}]}"});
			replay(data);
		}else{
			Handle_x64 replaySStruArry = protocol.sspDataNewArrayType_x64();
			for (AudioItem audioItem : songInfoList) {
				LG.e("for======="+audioItem.toString());
				// Null fields are replaced with "" on the caller's AudioItem objects themselves,
				// so the change is visible after this call returns.
				if(audioItem.songName ==  null){
					audioItem.songName = "";
				}
				if(audioItem.artistName == null){
					audioItem.artistName = "";
				}
				if(audioItem.listenFile == null){
					audioItem.listenFile = "";
				}
				// The numeric id is sent as text so that all four slots of "(ssss)" are strings.
				Handle_x64 songinfo = protocol.sspDataNewBaseType_x64("(ssss)", String.valueOf(audioItem.id),audioItem.songName,audioItem.artistName,audioItem.listenFile);
				protocol.dataAddArrayType_x64(replaySStruArry, songinfo);
			}
			LG.e("replayLocalList 1");
			// The array handle filled in the loop goes into the trailing "v" slot after ret,
			// total, start and count.
			Handle_x64 localListFMT = protocol.sspDataNewBaseType_x64("(iiiiv)", ret, total,start,count,replaySStruArry);
			LG.e("replayLocalList 2");
			replay(DataParser.createData(0, AppId, LOCALLIST, new String[]{protocol.getStr_x64(localListFMT)}));
		}
	}

	@Override
	protected boolean replay(String replyData) {
		LG.e("reply:"+replyData);
		return super.replay(replyData);
	}
}
