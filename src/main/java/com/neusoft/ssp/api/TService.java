/*
 * Bridges a car head unit and a phone-side app, and plays the selected audio itself. Requests from
 * the car arrive through the SSP_APP_API listener. Most are forwarded to the ITaskCallBack that
 * the phone-side app registers over the PhoneAIDL binder, while play, next, pre, playOrPause,
 * getPicture and recentList are handled here with MyselfPlayer, audio focus and the local
 * DatabaseUtil. What the phone-side app sends back through send() is turned into PlaySongItem
 * entries in Constant's "New" staging list and map, then relayed to the car by a MyThread that
 * snapshots the shared StrFuncID/strData pair. Player callbacks push pushInfo messages, record
 * recently played items and auto-advance through Constant.playSongItemList, which a "play" request
 * refills from the staging list.
 */
package com.neusoft.ssp.api;

import com.neusoft.ssp.assistant.util.HostSetting;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.neusoft.ssp.Utils.AsyncImageLoader;
import com.neusoft.ssp.Utils.GsonUtil;
import com.neusoft.ssp.Utils.Tools;
import com.neusoft.ssp.assis.aidl.ITaskCallBack;
import com.neusoft.ssp.assis.aidl.PhoneAIDL;
import com.neusoft.ssp.database.DatabaseUtil;
import com.neusoft.ssp.entity.PlaySongItem;
import com.neusoft.ssp.entity.ResponsePlayOrPause;
import com.neusoft.ssp.entity.downprogramList.DownLoadInfos;
import com.neusoft.ssp.entity.downprogramList.ResponseDownProgramList;
import com.neusoft.ssp.entity.picture.Picture;
import com.neusoft.ssp.entity.play.ResponsePushInfo;
import com.neusoft.ssp.entity.programList.ChannelSchedul;
import com.neusoft.ssp.entity.programList.Programs;
import com.neusoft.ssp.entity.programList.ResponseProgramlistAnchor;
import com.neusoft.ssp.entity.programList.ResponseProgramlistChannelSchedul;
import com.neusoft.ssp.entity.programList.ResponseProgramlistOndemand;
import com.neusoft.ssp.entity.programList.Sound;
import com.neusoft.ssp.entity.programList.StreamsPro;
import com.neusoft.ssp.entity.programList.specialTopic.ResponseSpecialTopic;
import com.neusoft.ssp.entity.programList.specialTopic.STopicPrograms;
import com.neusoft.ssp.entity.programList.specialTopic.STopicStreams;
import com.neusoft.ssp.entity.recentList.ResponseRecentProgram;
import com.neusoft.ssp.entity.recommendlist.livechannel.Streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TService extends Service implements CallBackToCarPlay{
    /**
     * Created in onBind; the focus listener checks for null because focus events can arrive before
     * binding has built it.
     */
    private MyselfPlayer myPlayer;//播放器
    /**
     * MyThread sends this as the reply body for play, pre and next, instead of strData.
     */
    private String StrPlayData = "";// 存储播放的url
    /**
     * Func id of the latest request from either side; MyThread snapshots it and resets it to ""
     * after replying, and register() forwards it to a newly registered callback.
     */
    private String StrFuncID = "";
    private SSP_APP_API api;//ssp 接口
    private ITaskCallBack myITaskCallBack;
    /**
     * JSON payload shared by the car listener, the binder send() and MyThread; each handler
     * overwrites it, so a MyThread must be created right after the value it should send has been
     * stored.
     */
    private String strData;
	/**
	 * pushInfoStr and phoneToCarFuncId are filled by onPrepared or pushInfoError just before a
	 * MyPhoneToCarThread starts; the thread reads them when it runs, not when it is created.
	 */
	private String pushInfoStr = "";
	private String phoneToCarFuncId = "";
    /**
     * Current stream URL; playOrPause resumes the player only while this is non-empty, and next,
     * pre, play and auto-advance replace it.
     */
    private String playUrl = HostSetting.url("http://ngcdn001.cnr.cn/live/zgzs48/index.m3u8");//播放地址

    private AudioManager audioManager;
	/**
	 * Each loss of focus (transient or full) pauses and pushes playState 1 to the car, and a gain
	 * restarts and pushes playState 0, each push on its own PushPlayStatus thread so the listener
	 * does not block on the car link.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			Log.e("chinaRadioAssisByWQ","AudioManager.OnAudioFocusChangeListener focusChange:"+focusChange);
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					// 暂时失去AudioFocus，但是很快就会重新获得。在通话时会出现
					// 通话结束，闹铃等事件响起，一般暂时中断播放，待结束在重新播放
					if (myPlayer != null) {
						Log.e("chinaRadioAssisByWQ","AudioManager.OnAudioFocusChangeListener focusChange pause():");
						myPlayer.pause();
						ResponsePlayOrPause playOrPause = new ResponsePlayOrPause();
						playOrPause.setErrCode(0);
						playOrPause.setFuncId("playOrPause");
						playOrPause.setMsg("succuss");
						playOrPause.setPlayState(1);
						strData = gsonUtil.GsonString(playOrPause);
						new PushPlayStatus(api,strData,"playOrPause").start();
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					// 完全失去焦点，其他要播放（音乐或广播）
					// 此处，我们应该停止我们的播放来避免发生冲突
					if (myPlayer != null) {
						Log.e("chinaRadioAssisByWQ","AudioManager.OnAudioFocusChangeListener focusChange pause():");
						myPlayer.pause();
						ResponsePlayOrPause playOrPause = new ResponsePlayOrPause();
						playOrPause.setErrCode(0);
						playOrPause.setFuncId("playOrPause");
						playOrPause.setMsg("succuss");
						playOrPause.setPlayState(1);
						strData = gsonUtil.GsonString(playOrPause);
						new PushPlayStatus(api,strData,"playOrPause").start();
					}
					break;

				// Playback is left running and no status is pushed to the car.
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					// 暂时失去焦点，但是声音可以变小，但不停止播放，比如有通知来临，
					break;

				case AudioManager.AUDIOFOCUS_GAIN:
					// 得到焦点，可以恢复之前的动作
					if (myPlayer != null) {
						audioManager.isMusicActive();
                        myPlayer.start();
						ResponsePlayOrPause playOrPause = new ResponsePlayOrPause();
						playOrPause.setErrCode(0);
						playOrPause.setFuncId("playOrPause");
						playOrPause.setMsg("succuss");
						playOrPause.setPlayState(0);
						strData = gsonUtil.GsonString(playOrPause);
						new PushPlayStatus(api,strData,"playOrPause").start();
						Log.e("chinaRadioAssisByWQ","AudioManager.OnAudioFocusChangeListener focusChange start():");
                    }
					break;
				default:
					// 默认 处理方式
			}
		}
	};

	/**
	 * 请求AudioFocus
	 */
	private boolean requestAudioFocus() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		// The AudioManager is fetched on first use, so abandonAudioFocus does nothing until focus
		// has been requested once; the result only reports the grant, and callers start playback
		// whatever it is.
		int result = audioManager.requestAudioFocus(audioFocusChangeListener,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	/**
	 * 释放AudioFocus
	 */
	private void abandonAudioFocus() {
		// A null manager means focus was never requested, so there is nothing to release.
		if (audioManager != null) {
			audioManager.abandonAudioFocus(audioFocusChangeListener);
		}
	}

    //向车机发送数据
    public void sendWakeUp(SSP_APP_API api,String strJSON,String strID){
        // Every reply to the car goes through here, not only wakeUp: the JSON is sent under the
        // given func id with 0 as the second argument.
        api.replyStringJson(strJSON, 0,strID);
        Tools.Log_e("chinaRadioAssisByWQ","assistant::return to car");
        Tools.Log_e("chinaRadioAssisByWQNow", "");
    }
	/**
	 * Set in onBind; the listener, the player callbacks and the binder all serialize through it,
	 * so they depend on onBind having run.
	 */
	private GsonUtil gsonUtil = null;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
		gsonUtil = GsonUtil.getInstance();
        //新建player 并设置callback
        myPlayer = new MyselfPlayer();
        myPlayer.setMyCallBackToCarPlay(this);
        databaseUtil = new DatabaseUtil(TService.this);
        api = SSP_APP_API.getInstance();
		api.setContext(getApplicationContext());
        //初始化ssp在assistant中 返回1 SUCCESS  初始化成功  -1 初始化异常
		Tools.Log_i("chinaRadioAssisByWQ", "assistant:: service:" + api.startWork());
        api.setApp_RequestListener(new APP_RequestListener() {
            // The id and payload are stored in the shared fields before dispatch, so a later
            // MyThread or register() sees this request even when no callback exists yet.
            @Override
            public void notifyStringJson(String funcId, String arg0) {// 回调函数
            	Log.i("chinaRadioAssisByWQ","assistant::" + arg0);
				StrFuncID = funcId;
                strData = arg0;

                // With a client registered under the uuid "YGMUSIC", wakeUp goes to its callback.
                // If there is no callback or the call throws, or the uuid differs (it starts as ""
                // and exitapp resets it), the "com.shinyv.cnr" activity is started instead.
                if  (funcId.equals("wakeUp")){  //打开应用
					if(appUuid.equals("YGMUSIC")) {
						Log.i("returntext","sdk to api appUuid NOT Null 1");
						try {
							if (myITaskCallBack != null) {
								myITaskCallBack.notifyRequest(StrFuncID, strData);
								Log.i("returntext","sdk to api appUuid NOT Null");
							} else {
								Log.i("returntext","sdk to api appUuid NOT Null22");
								Tools.startSubActivity(TService.this.getApplicationContext(), "com.shinyv.cnr");
							}
						} catch (RemoteException e) {
							e.printStackTrace();
							Log.i("returntext","sdk to api appUuid NOT Null33");
							Tools.startSubActivity(TService.this.getApplicationContext(), "com.shinyv.cnr");
						}
					}else{
						Tools.startSubActivity(TService.this.getApplicationContext(), "com.shinyv.cnr");
						Log.i("returntext","sdk to api startactivity");
					}

                } else if (funcId.equals("recommendList")) { //推荐
					try {
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					} catch (RemoteException e) {
						Tools.Log_e("chinaRadioAssisByWQNow","send recommendlist exception:"+e.toString());
					}
                } else if (funcId.equals("radioList")) { //车机获取电台列表

					try {
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					} catch (RemoteException e) {
						Tools.Log_e("chinaRadioAssisByWQNow","send radiolist exception:"+e.toString());
					}
                } else if (funcId.equals("downList")) { //下载列表
					try {
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					} catch (RemoteException e) {
						Tools.Log_e("chinaRadioAssisByWQNow","send downlist exception:"+e.toString());
					}
                } else if (funcId.equals("programList")) {
					try {
						JSONObject jo = new JSONObject(arg0);
						modelType = jo.getInt("modelType");
						programId = jo.getInt("id");
						programOffset = jo.getInt("offset");
						Tools.Log_e("chinaRadioAssisByWQNow","request programList modelType:"+modelType+",id:"+programId+",offset:"+programOffset);
					} catch (JSONException e2) {
						Tools.Log_e("chinaRadioAssisByWQNow","request modelType programlist exception:"+e2.toString());
					}

					try {
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					} catch (RemoteException e) {
						Tools.Log_e("chinaRadioAssisByWQNow","send programlist exception:"+e.toString());
					}
                }else if(funcId.equals("classList")){//请求分类数据
					try {
						JSONObject jo = new JSONObject(arg0);
						offSet = jo.getInt("offSet");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					try {
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}else if(funcId.equals("downProgramList")){//后台请求下载项目
					try {
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}else if(funcId.equals("exit")){//后台退出界面关闭Acivity
					try{
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					}catch (RemoteException e) {
						e.printStackTrace();
					}
				}else if (funcId.equals("play")) { //开始播放 并且播放指定
					try {

                		//获取播放的id 直接获取就可以
						JSONObject jo = new JSONObject(arg0);
						String ID = jo.getString("id"); //节目ID

						// A non-empty staging list replaces the active list and map, so the list
						// browsed last becomes the one next and pre walk through. The staging list
						// is not cleared, so each later play copies it again.
						if(Constant.playSongItemListNew.size() != 0){
							Constant.playSongItemList.clear();
							Constant.songMap.clear();
							Constant.playSongItemList.addAll(Constant.playSongItemListNew);
							Constant.songMap.putAll(Constant.songMapNew);
						}

						// Example: after a copy of [A, B, C], id "B" gives PlayIndex 1. An unknown
						// id leaves psiNew null, so getSongUrl throws and the catch below runs.
						Constant.psiNew = Constant.songMap.get(ID);
						Constant.PlayIndex = Constant.playSongItemList.indexOf(Constant.psiNew);
                		playUrl = Constant.psiNew.getSongUrl();
                		myPlayer.playUrl(playUrl);
                		requestAudioFocus();
					} catch (Exception e) {
						e.printStackTrace();
						// A request that cannot be parsed or names an unknown id blocks
						// auto-advance and sends a failed pushInfo.
						playFlag = false;
						pushInfoError();
					}
                } else if (funcId.equals("pause")) {
					try {
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
                } else if (funcId.equals("next")) {
					try {
						playUrl = playNext();
						myPlayer.stop();
						myPlayer.playUrl(playUrl);
						requestAudioFocus();
					} catch (Exception e) {
						Log.e("chinaRadioAssisByWQ","next one Exception:"+e.toString());
					}
                } else if (funcId.equals("pre")) {
                    //pre
					try {
						playUrl  = playPre();
						myPlayer.stop();
						myPlayer.playUrl(playUrl);
						requestAudioFocus();
					} catch (Exception e) {
						Log.e("chinaRadioAssisByWQ","pre one Exception:"+e.toString());
					}
                } else if (funcId.equals("getPicture")) {     //请求图片
                	String url;
                	Log.i("jsonTestpic", "start getImage");
                	try {
						JSONObject jo = new JSONObject(strData);
						String ID = jo.getString("id");
						 url = jo.getString("imgUrl");
						 int type = jo.getInt("type");
						getImage(url,ID,type);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    				
				} else if (funcId.equals("playOrPause")) {
					// playState 0：播放  1：暂停
					try {
						// strData is overwritten with the response before each MyThread is
						// created, so the thread snapshots the status and not the request. A
						// playState other than 0 or 1 changes nothing and sends nothing.
						int playState = new JSONObject(strData).getInt("playState");
						ResponsePlayOrPause responsePlayOrPause = new ResponsePlayOrPause();
						responsePlayOrPause.setErrCode(0);
						responsePlayOrPause.setFuncId("playOrPause");
						responsePlayOrPause.setMsg("succuss");
                        switch (playState){
                            case 0:
                                if(!playUrl.equals("")){
                                    myPlayer.start();
									requestAudioFocus();
                                }
								responsePlayOrPause.setPlayState(0);
								strData = gsonUtil.GsonString(responsePlayOrPause);
								new MyThread().start();
                                break;
                            case 1:
                                myPlayer.pause();
								abandonAudioFocus();
								responsePlayOrPause.setPlayState(1);
								strData = gsonUtil.GsonString(responsePlayOrPause);
								new MyThread().start();
                                break;
                        }
					} catch (JSONException e) {
						e.printStackTrace();
					}
                } else if (funcId.equals("recentList")) { //最近播放列表，从本地数据库读取后推送给sdk
                    List<PlaySongItem> playSongItems = databaseUtil.queryAll();
                    if(playSongItems != null){
                        ResponseRecentProgram responseRecentProgram = new ResponseRecentProgram();
						responseRecentProgram.setFuncId("recentList");
						responseRecentProgram.setMsg("succuss");
						responseRecentProgram.setErrCode(0);
						responseRecentProgram.setDbCategories(playSongItems);
						strData = gsonUtil.GsonString(responseRecentProgram);
                        Log.e("chinaRadioAssisByWQ","最近播放的歌曲列表："+strData);
						Constant.playSongItemListNew.clear();
						Constant.songMapNew.clear();
						for(int i = 0; i < playSongItems.size(); i++){
							PlaySongItem psi = new PlaySongItem();
							psi.setId(playSongItems.get(i).getId());
							psi.setName(playSongItems.get(i).getName());
							psi.setLiveSectionName(playSongItems.get(i).getLiveSectionName());
							Log.e("chinaRadioAssisByWQ","专辑名：setName："+playSongItems.get(i).getName()+",节目名：setLiveSectionName："+playSongItems.get(i).getLiveSectionName());
							psi.setImg(playSongItems.get(i).getImg());
							psi.setSongUrl(playSongItems.get(i).getSongUrl());
							Constant.songMapNew.put(psi.getId(),psi);//songMap 添加歌曲，id做key值
							Constant.playSongItemListNew.add(psi);//playSongItemList 歌曲集合
						}
						new MyThread().start();
                    }
                }else{
					try {
						if(myITaskCallBack != null){
							myITaskCallBack.notifyRequest(funcId,arg0);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
            }
        });
        // This is the binder created in onCreate; the phone-side app uses it for send() and
        // register().
        return myPhoneAIDLService;
    }

	private DatabaseUtil databaseUtil;
	/**
	 * offSet comes from classList requests, and modelType, programId and programOffset from
	 * programList requests; -1 means no such request has been seen yet.
	 */
	private int offSet = -1;
	private int modelType = -1;
	private int programId = -1;
	private int programOffset = -1;
	/**
	 * Gate for auto-advance in onCompletion: cleared by errors and failed plays, set again by
	 * onPrepared.
	 */
	private boolean playFlag = true;
	/**
	 * An error stops auto-advance and tells the car through a pushInfo with errCode 1.
	 */
	@Override
	public void onError() {
		//错误时应该停止播放
		Log.e("chinaRadioAssisByWQ","onError");
		playFlag = false;
		pushInfoError();
	}

	@Override
	public void onCompletion() {
		//完成时应该将播放放到下一条
		Log.e("chinaRadioAssisByWQ","onCompletion");
		// playFlag is cleared by onError and by a failed "play". onPrepared sets it again when a
		// track is ready.
		if(playFlag){
			try {
				// Example with three items: completion at index 2 wraps to index 0. Any failure,
				// such as an empty list, is only logged.
				playUrl = playNext();
				myPlayer.stop();
				myPlayer.playUrl(playUrl);
				requestAudioFocus();
			} catch (Exception e) {
				Log.e("chinaRadioAssisByWQ","onCompletion:"+e.toString());
			}
		}
	}

	/**
	 * Relies on Constant.psiNew having been set by play, next, pre or auto-advance before the
	 * player prepared. It builds the success pushInfo, stamps the item with the current time, and
	 * hands both to background threads.
	 */
	@Override
	public void onPrepared() {
		//在准备完成时元数据可以取得，那么需要进行数据的封装，返回给sdk  再保存到本地sqlite中
		Log.e("chinaRadioAssisByWQ","onPrepared");
		// Must be "pushInfo" before MyPhoneToCarThread starts, because that thread sends nothing
		// for any other value.
		phoneToCarFuncId = "pushInfo";
		playFlag = true;
		ResponsePushInfo responsePushInfo = new ResponsePushInfo();
		responsePushInfo.setErrCode(0);
		responsePushInfo.setMsg("成功");
		responsePushInfo.setFuncId("pushInfo");
		responsePushInfo.setId(Constant.psiNew.getId());//id
		responsePushInfo.setName(Constant.psiNew.getLiveSectionName());//节目名
		responsePushInfo.setNameTwo(Constant.psiNew.getName());//专辑名
		responsePushInfo.setImg(Constant.psiNew.getImg());//图片
		pushInfoStr = gsonUtil.GsonString(responsePushInfo);
		Log.e("chinaRadioAssisByWQ","播放成功推送的节目信息："+pushInfoStr);
		//最近播放列表的保存  同时过滤重复的id
        Constant.psiNew.setModifyTime(stampToDate(new Date().getTime()));
		Log.e("chinaRadioAssisByWQ","需要进行处理的播放数据：专辑名："+Constant.psiNew.getName()+",节目名："+Constant.psiNew.getLiveSectionName());
		new MyPhoneToCarThread().start();
		new MyDatabaseRecentlyPlayedThread(Constant.psiNew).start();
	}

	//依赖播放顺序
	public String playNext(){
		// Circular advance: with size 3, index 2 becomes 0 and index 0 becomes 1. On an empty list
		// the index becomes 0 and get(0) throws, which every caller catches. The cover of the new
		// item is also fetched and sent to the car with type 1.
		if (Constant.PlayIndex >= Constant.playSongItemList.size() - 1) {//最后一个的话
			Constant.PlayIndex = 0;
		} else {
			Constant.PlayIndex++;
		}
		Constant.psiNew = Constant.playSongItemList.get(Constant.PlayIndex);
        getImage(Constant.psiNew.getImg(),Constant.psiNew.getId(),1);
		return Constant.psiNew.getSongUrl();
	}
    /**
     * Circular step back: with size 3, index 0 or -1 (left by an unknown id) becomes 2. Unlike
     * playNext, no cover image is requested.
     */
    public String playPre(){
        if (Constant.PlayIndex <= 0) {
            Constant.PlayIndex = Constant.playSongItemList.size() - 1;
        } else {
            Constant.PlayIndex--;
        }
		Constant.psiNew = Constant.playSongItemList.get(Constant.PlayIndex);
        return Constant.psiNew.getSongUrl();
    }

    public String playSong(String songDataUrl){
        return "";
    }


	/**
	 * Images go to a file cache in the app cache directory. Only URLs starting with "http" (https
	 * included) are downloaded; a downloaded bitmap is scaled to 125x125 and sent with errCode 0,
	 * and a failed download or any other URL sends errCode 1.
	 */
	public void getImage(final String urlString,final String radioId,final int type){
		Log.i("jsonTestpic", urlString);
		final AsyncImageLoader img = new AsyncImageLoader(getApplicationContext());
		Log.i(
				"jsonTestpic",urlString);
		img.setCache2File(true);
		Log.i("jsonTestpic",urlString);
		img.setCachedDir(this.getCacheDir().getAbsolutePath());
		Log.i("jsonTestpic",urlString);
		// Any other URL is answered at once with an empty image and no download is attempted.
		if(urlString.startsWith("http")) {
			final String imageId = cutImageId(urlString);
			img.downloadImage(urlString, true, new AsyncImageLoader.ImageCallback() {
				@Override
				public void onImageLoaded(Bitmap imageDrawable, String imageUrl) {
					Bitmap smallImage =null;
					if(imageDrawable != null) {
						smallImage = zoomImage(imageDrawable, 125.0, 125.0);
						replyImageToCar(0,radioId,imageId,smallImage,type);
					}else {
						Log.i("jsonTest", "downLoad fial");
						replyImageToCar(1,radioId,imageId,imageDrawable,type);
					}
				}
			});
		}else{
			Log.i("jsonTestpic", "rul not http start");
			replyImageToCar(1,radioId,"",null,type);
		}
	}

	/**
	 * 图片缩放适配车机尺寸
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
public static Bitmap zoomImage(Bitmap bitmap, double width,double height) {
    // 目标宽和高
    float wscaleWidth= (float) width;
    float wscaleHeight = (float) height;
    // 获取这个图片的宽和高
    float width1 = bitmap.getWidth();
    float height1 = bitmap.getHeight();
    // 创建操作图片用的matrix对象
    Matrix matrix = new Matrix();
    // 计算宽高缩放率
    float scaleWidth = (wscaleWidth / width1);
    // Width and height scale separately, so the aspect ratio is not kept: a 500x250 source gives
    // factors 0.25 and 0.5, both yielding 125.
    float scaleHeight = (wscaleHeight / height1);
    // 缩放图片动作
    matrix.postScale(scaleWidth,scaleHeight);
    // The whole source is redrawn through the matrix, with filtering turned on to smooth the
    // downscale.
    Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, (int)width1, (int)height1,matrix, true);
    return bm;
}
	/**
	 * 获取URL中文件的名字（去掉扩展名），作为图片的ID号
	 * @param url
	 * @return
	 */
	public String cutImageId(String url){
		// Example: ".../img/cover.jpg" gives startLoc just after the last '/', filter ".jpg" and
		// the result "cover".
		int startLoc = url.lastIndexOf("/")+1;
		String[] fileStyle = url.split("\\.");
		// The extension is taken from the last dot anywhere in the URL. With no dot it is "." plus
		// the whole URL, which never matches, so the full last path segment is returned.
		String filter = "."+fileStyle[fileStyle.length - 1];

		// replace removes every occurrence of the extension in the name, so "a.jpg.jpg" becomes
		// "a".
		return url.substring(startLoc).replace(filter,"");
	}

	/**
	 * 给车机返回位图的类
	 * @param errCode
	 * @param radioId
	 * @param imageId
	 * @param bitmap
	 * @param type
	 */
	public void replyImageToCar(int errCode,final String radioId,String imageId,Bitmap bitmap,int type){
		// Exactly one getPicture reply is sent per call. A bitmap is sent only if PNG compression
		// and Base64 encoding succeed; otherwise the reply carries msg "fail", an empty id and
		// empty image data, with the errCode the caller passed.
		String data = "";
		String base64StrIntact = null;
		if(bitmap != null) {
			ByteArrayOutputStream baos_intact = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 70 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, baos_intact);
			byte[] bytes_intact;
			try {
				baos_intact.flush();
				bytes_intact = baos_intact.toByteArray();
				baos_intact.close();
				base64StrIntact = Base64.encodeToString(bytes_intact, Base64.DEFAULT);
			} catch (IOException e) {
				base64StrIntact = null;
			}
		}else{
			base64StrIntact = null;
		}
		if(base64StrIntact != null ) {
			Picture pic = new Picture();
			pic.setErrCode(errCode);
			pic.setMsg("message");
			pic.setFuncId("getPicture");
			pic.setId(radioId);
			pic.setImgData(base64StrIntact);
			pic.setType(type);
			data = gsonUtil.GsonString(pic);
			api.replyStringJson(data, 0, "getPicture");
		}else {   //当出现错误获取图片出错
			Picture pic = new Picture();
			pic.setErrCode(errCode);
			pic.setMsg("fail");
			pic.setFuncId("getPicture");
			pic.setId("");
			pic.setImgData("");
			pic.setType(type);
			data = gsonUtil.GsonString(pic);
			api.replyStringJson(data, 0, "getPicture");
		}
	}
    /**
     * The player is released before audio focus, so no focus callback can restart it after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myPlayer.idle();//停止服务，关闭player
        abandonAudioFocus();
        Log.e("chinaRadioAssisByWQ","YGMUSIC TService onDestroy");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Made here so that onBind can return the same binder on every bind.
        myPhoneAIDLService = new MyPhoneAIDLService();
    }
    /**
     * This thread takes StrFuncID and strData when it is created, not when it runs. Each reply
     * goes back under the same func id, except pre and next, which reply under "play". StrFuncID
     * is then reset to "" (the service's too, unless a newer request has replaced it), so a second
     * run sends nothing. An id with no branch here sends nothing and is left unchanged.
     */
    class MyThread extends Thread{
        private String StrFuncID = TService.this.StrFuncID;
        private final String strData = TService.this.strData;
        @Override
        public void run() {
            super.run();
            // The id is kept so that the final check can tell whether the service field still
            // holds the request this thread answered.
            String startFuncID = StrFuncID;
            if (StrFuncID.equals("wakeUp")){
                sendWakeUp(api,strData,StrFuncID);
                StrFuncID = "";
            }else if (StrFuncID.equals("recommendList")){				
                sendWakeUp(api,strData,StrFuncID);
                StrFuncID = "";
            }else if (StrFuncID.equals("radioList")){				
                sendWakeUp(api,strData,StrFuncID);
                StrFuncID = "";
            }else if (StrFuncID.equals("downList")){
                sendWakeUp(api,strData,StrFuncID);
                StrFuncID = "";
            }else if (StrFuncID.equals("programList")){
                sendWakeUp(api,strData,StrFuncID);
                StrFuncID = "";
            }else if (StrFuncID.equals("classList")){
                    sendWakeUp(api,strData,StrFuncID);
                    StrFuncID = "";
            }else if (StrFuncID.equals("downProgramList")){
				sendWakeUp(api,strData,StrFuncID);
				StrFuncID = "";
			}else if(StrFuncID.equals("play")){
				// The play, pre and next branches send StrPlayData rather than the snapshotted
				// strData.
				sendWakeUp(api,StrPlayData,"play");

				StrFuncID = "";
			}else if(StrFuncID.equals("pre")){

				sendWakeUp(api, StrPlayData,"play");
				StrFuncID = "";
			}else if(StrFuncID.equals("next")){

				sendWakeUp(api, StrPlayData,"play");
				StrFuncID = "";
			}else if(StrFuncID.equals("recentList")){
                sendWakeUp(api, strData,StrFuncID);
                StrFuncID = "";
            }else if(StrFuncID.equals("playOrPause")){
                sendWakeUp(api, strData,StrFuncID);
                StrFuncID = "";
            }
            if (StrFuncID.equals("") && startFuncID.equals(TService.this.StrFuncID)) {
                TService.this.StrFuncID = "";
            }
        }
    }
    /**
     * 推送播放信息
     */
	class MyPhoneToCarThread extends Thread{
		@Override
		public void run() {
			super.run();
			// Reads pushInfoStr when it runs, so if two of these threads start close together,
			// both may send the later message.
			if(phoneToCarFuncId.equals("pushInfo")){
				sendWakeUp(api, pushInfoStr, phoneToCarFuncId);
			}
		}
	}
	/**
	 * 数据库的插入更新
	 */
	class MyDatabaseRecentlyPlayedThread extends Thread{
		/**
		 * Holds the same PlaySongItem object passed in, with modifyTime already set by onPrepared.
		 */
		private PlaySongItem psiNew ;
		public MyDatabaseRecentlyPlayedThread(PlaySongItem psiNew){
			this.psiNew = psiNew;
		}
		@Override
		public void run() {
			super.run();
			if(databaseUtil != null){
				// One row per id: an existing id is updated (refreshing its time), a new one is
				// inserted, and a null cursor writes nothing.
				Cursor cursor = databaseUtil.queryById(psiNew.getId());
				if(cursor != null){
                    if(cursor.getCount() == 0){//插入数据
						Log.e("chinaRadioAssisByWQDown","插入数据");
                        databaseUtil.Insert(psiNew);
                    }else{
						Log.e("chinaRadioAssisByWQDown","更新数据");
                        databaseUtil.updatePsiItem(psiNew);
                    }
                    cursor.close();
                }else{
					Log.e("chinaRadioAssisByWQDown","数据库没有数据");
				}
			}
		}
	}
	//推送播放状态给车机
	class PushPlayStatus extends Thread{
		/**
		 * The JSON and id are stored per thread, so later changes to the shared strData do not
		 * affect what this thread sends.
		 */
		public String strJson;
		public String funcID;
		public SSP_APP_API api;
		public PushPlayStatus(SSP_APP_API api,String strJson,String funcID){
			this.api = api;
			this.strJson = strJson;
			this.funcID = funcID;
		}
		@Override
		public void run() {
			super.run();
			sendWakeUp(api, strJson, funcID);
			Log.e("chinaRadioAssisByWQ","PushPlayStatus strJSON:"+strJson+",PushPlayStatus funcID:"+funcID);
		}
	}
	private MyPhoneAIDLService myPhoneAIDLService;
	/**
	 * Uuid passed to register; the wakeUp path compares it with "YGMUSIC", and exitapp clears it
	 * while the callback stays set.
	 */
	private String appUuid = "";
	class MyPhoneAIDLService extends PhoneAIDL.Stub{
		@Override
		public void send(String funcId, String jsonData) throws RemoteException {
			Log.i("jsonTest","assistant::phoneapi to assistant funcid;"+funcId);
			// The shared fields are overwritten first, so each MyThread started in the branches
			// below snapshots this message.
			strData = jsonData;
			StrFuncID = funcId;
			if (funcId.equals("wakeUp")){
				new MyThread().start();
			}else if(funcId.equals("play")){
				//不做处理
			} else if (funcId.equals("pause")) {
				// pause and exit act on the player directly and echo the payload to the car
				// synchronously on the binder thread.
				myPlayer.pause();
				abandonAudioFocus();
				api.replyStringJson(jsonData, 0,funcId);
			} else if (funcId.equals("exit")){		
				myPlayer.stop();
				abandonAudioFocus();
				api.replyStringJson(jsonData, 0,funcId);
			} else if (funcId.equals("recommendList")){					
				new MyThread().start();
			} else if (funcId.equals("radioList")){					
				new MyThread().start();
			} else if (funcId.equals("downList")){					
				new MyThread().start();
			} else if (funcId.equals("programList")){

				// modelType is the one saved from the last programList request from the car; -1 or
				// another value falls to default, and nothing is relayed. The phone-side response
				// itself is relayed by MyThread even when its errCode is nonzero.
				switch (modelType) {
					case 1://直播
						try {
							ResponseProgramlistChannelSchedul channelSchedul = gsonUtil.GsonToBean(jsonData, ResponseProgramlistChannelSchedul.class);
							if(channelSchedul.getErrCode() == 0 ){
								List<ChannelSchedul> channelSchedulList = channelSchedul.getChannelSchedul();//剧目列表
								// Offset 0 starts a fresh staging list; any other offset appends a
								// further page to the items already held.
								if(programOffset == 0){
									Constant.playSongItemListNew.clear();
									Constant.songMapNew.clear();
								}
								for(int i = 0; i < channelSchedulList.size(); i++){
									PlaySongItem psi = new PlaySongItem();
									psi.setId(channelSchedulList.get(i).getId());
									psi.setName(channelSchedulList.get(i).getName());
									psi.setLiveSectionName(channelSchedulList.get(i).getProgramName());
									psi.setImg(channelSchedulList.get(i).getImg());
									// A program with no streams gets an empty URL; otherwise the
									// first stream is used.
									psi.setSongUrl(channelSchedulList.get(i).getStreams() == null || channelSchedulList.get(i).getStreams().isEmpty() ? "" : channelSchedulList.get(i).getStreams().get(0).getUrl());
									Constant.songMapNew.put(psi.getId(),psi);//songMap 添加歌曲，id做key值
									Constant.playSongItemListNew.add(psi);//playSongItemList 歌曲集合
								}
							}
							new MyThread().start();
						} catch(Exception e){

						}
						break;
					case 2://主播
						try {
							ResponseProgramlistAnchor anchor = gsonUtil.GsonToBean(jsonData,ResponseProgramlistAnchor.class);
							if(anchor.getErrCode() == 0 ){
								// For an anchor, every sound shares the anchor's name and image,
								// and its download URL becomes the song URL.
								List<Sound> soundList = anchor.getAnchor().getSound();//剧目列表
								if(programOffset == 0){
									Constant.playSongItemListNew.clear();
									Constant.songMapNew.clear();
								}
								for(int i = 0; i < soundList.size(); i++){
									PlaySongItem psi = new PlaySongItem();
									psi.setId(soundList.get(i).getId());
									psi.setName(anchor.getAnchor().getName());
									psi.setLiveSectionName(soundList.get(i).getName());
									psi.setImg(anchor.getAnchor().getImg());
									psi.setSongUrl(soundList.get(i).getDownLoadUrl());
									Constant.songMapNew.put(psi.getId(),psi);//songMap 添加歌曲，id做key值
									Constant.playSongItemListNew.add(psi);//playSongItemList 歌曲集合
								}
							}
							new MyThread().start();
						} catch(Exception e){
							Log.i("wqwq",e.toString());
						}
						break;
					case 3://点播
						try {
							ResponseProgramlistOndemand od = gsonUtil.GsonToBean(jsonData,ResponseProgramlistOndemand.class);
							if(od.getErrCode() == 0 ){
								if(programOffset == 0){
									Constant.playSongItemListNew.clear();
									Constant.songMapNew.clear();
								}
								List<Programs> programsList = od.getOndemand().getPrograms();//剧目列表
								for(int i = 0; i < programsList.size(); i++){
									PlaySongItem psi = new PlaySongItem();
									psi.setId(programsList.get(i).getId());
									psi.setName(od.getOndemand().getName());
									psi.setLiveSectionName(programsList.get(i).getName());
									psi.setImg(od.getOndemand().getImg());
									psi.setSongUrl(programsList.get(i).getStreams() == null || programsList.get(i).getStreams().isEmpty() ? "" : programsList.get(i).getStreams().get(0).getUrl());
									Constant.songMapNew.put(psi.getId(),psi);//songMap 添加歌曲，id做key值
									Constant.playSongItemListNew.add(psi);//playSongItemList 歌曲集合
								}
							}
							new MyThread().start();
						} catch(Exception e){
							Log.i("wqwq",e.toString());
						}
						break;
					case 4://专题
						try {
							ResponseSpecialTopic st = gsonUtil.GsonToBean(jsonData,ResponseSpecialTopic.class);
							if(st.getErrCode() == 0 ){
								if(programOffset == 0){
									Constant.playSongItemListNew.clear();
									Constant.songMapNew.clear();
								}
								List<STopicPrograms> sTopicProgramsList = st.getSpecialTopic().getPrograms();//剧目列表
								for(int i = 0; i < sTopicProgramsList.size(); i++){
									PlaySongItem psi = new PlaySongItem();
									psi.setId(sTopicProgramsList.get(i).getId());
									psi.setName(st.getSpecialTopic().getName());
									psi.setLiveSectionName(sTopicProgramsList.get(i).getName());
									psi.setImg(st.getSpecialTopic().getImg2());
									psi.setSongUrl(sTopicProgramsList.get(i).getStreams() == null || sTopicProgramsList.get(i).getStreams().isEmpty() ? "" : sTopicProgramsList.get(i).getStreams().get(0).getUrl());
									Constant.songMapNew.put(psi.getId(),psi);//songMap 添加歌曲，id做key值
									Constant.playSongItemListNew.add(psi);//playSongItemList 歌曲集合
								}
							}
							new MyThread().start();
						} catch(Exception e){
							Log.i("wqwq",e.toString());
						}
						break;
					default:
						//nothing to do
						break;
				}

			}else if(funcId.equals("classList")){
				try {

					// Each liveChannel entry needs id, name, img, liveSectionName and streams. A
					// missing key throws a JSONException that stops the loop and skips the reply,
					// and a nonzero errCode also sends nothing.
					JSONObject rs = new JSONObject(strData);
					int errCode = rs.getInt("errCode");
					rs.getString("msg");
					if (errCode == 0) {
						if(offSet == 0){
							Constant.playSongItemListNew.clear();
							Constant.songMapNew.clear();
						}
						JSONArray liveChannel = rs.getJSONArray("liveChannel");
						for(int i = 0; i < liveChannel.length(); i++){
							PlaySongItem psi = new PlaySongItem();
							JSONObject jo = liveChannel.getJSONObject(i);
							psi.setId(jo.getString("id"));
							psi.setName(jo.getString("name"));
							psi.setImg(jo.getString("img"));
							psi.setLiveSectionName(jo.getString("liveSectionName"));
							// Example: one stream uses index 0, three streams use index 1 (the
							// second), as the comment below says.
							JSONArray streams = jo.getJSONArray("streams");
							List<Streams> streamsList = new ArrayList<>();
							for(int s = 0; s < streams.length(); s++){
								JSONObject streamsJson = streams.getJSONObject(s);
								Streams streamsObj = new Streams();
								streamsObj.setBitstreamType(streamsJson.getString("bitstreamType"));
								streamsObj.setUrl(streamsJson.getString("url"));
								streamsObj.setResolution(streamsJson.getString("resolution"));
								streamsList.add(streamsObj);
							}
							//默认播放第二条流
							psi.setSongUrl(streamsList.get(streamsList.size() > 1 ? 1 : 0).getUrl());
							psi.setStreams(streamsList);
							Constant.songMapNew.put(psi.getId(),psi);//songMap 添加歌曲，id做key值
							Constant.playSongItemListNew.add(psi);//playSongItemList 歌曲集合
						}
						new MyThread().start();
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}else if(funcId.equals("downProgramList")){
				try {
					ResponseDownProgramList responseDownProgramList = gsonUtil.GsonToBean(jsonData, ResponseDownProgramList.class);
					// Download lists are not paged: the staging list is always cleared, and a
					// failed parse leaves it empty.
					Constant.playSongItemListNew.clear();
					Constant.songMapNew.clear();
					if(responseDownProgramList.getErrCode() == 0 ){
						List<DownLoadInfos> downloadInfos = responseDownProgramList.getDownloadInfos();
						for(int i = 0; i < downloadInfos.size(); i++){
							PlaySongItem psi = new PlaySongItem();
							psi.setId(downloadInfos.get(i).getPid());
							psi.setName(downloadInfos.get(i).getCategoryName());
							psi.setLiveSectionName(downloadInfos.get(i).getName());
							psi.setSongUrl(downloadInfos.get(i).getFileUrl());
							psi.setImg(downloadInfos.get(i).getpImgUrl());
							Constant.songMapNew.put(psi.getId(),psi);//songMap 添加歌曲，id做key值
							Constant.playSongItemListNew.add(psi);//playSongItemList 歌曲集合
						}
					}
				} catch (Exception e) {
					Log.i("wqwq",e.toString());
				}
				// Runs whether or not parsing succeeded, so the car always receives the phone-side
				// response.
				new MyThread().start();
			}else if(funcId.equals("exitapp")) {
				// Only the uuid is cleared; no reply is sent.
				appUuid = "";
				Log.i("returntext","api to sdk exitapp");
			}else{
				// Ids without a branch are echoed to the car unchanged.
				api.replyStringJson(jsonData, 0,funcId);
			}
		}

		/**
		 * The last recorded request is delivered as soon as the callback arrives, so a request
		 * received before registration (such as the wakeUp that launched the app) is not lost.
		 * With nothing received yet, the id and data are "" and null.
		 */
		@Override
		public void register(String uuid, ITaskCallBack cb)
				throws RemoteException {
			appUuid = uuid;
			Log.i("jsonTest","assistant::phoneapi to assistant register start");
			myITaskCallBack = cb;
			myITaskCallBack.notifyRequest(StrFuncID, strData);
			Log.i("jsonTest","assistant:: phoneapi to assistant register\tsdk appUUID:"+appUuid);
		}
	}

	/**
	 * 推送播放失败信息
	 */
	private void pushInfoError() {
		// A failure message with errCode 1 and empty fields, sent through the same
		// pushInfoStr/phoneToCarFuncId path as onPrepared.
		try {
			Log.e("chinaRadioAssisByWQ","pushInfoError start");
			phoneToCarFuncId = "pushInfo";
			ResponsePushInfo responsePushInfo = new ResponsePushInfo();
			responsePushInfo.setErrCode(1);
			responsePushInfo.setMsg("失败");
			responsePushInfo.setFuncId("pushInfo");
			responsePushInfo.setId("");
			responsePushInfo.setName("");
			responsePushInfo.setNameTwo("");
			responsePushInfo.setImg("");
			pushInfoStr = gsonUtil.GsonString(responsePushInfo);
			new MyPhoneToCarThread().start();
		} catch (Exception e) {
			Log.e("chinaRadioAssisByWQ","pushInfoError:"+e.toString());
		}
	}

	/**
	 * 时间戳转字符
	 * @param time
	 * @return
	 */
	public static String stampToDate(Long time) {
		// A new formatter per call avoids sharing a SimpleDateFormat between threads; the time is
		// formatted in the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = simpleDateFormat.format(new Date(time));
		return date;
	}
}
