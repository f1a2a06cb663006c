/*
 * Bridges the car side and the phone's music app through QPlayAutoJNI. onCreate sets the static
 * context and the shared QPlayControlHelper, and DeviceHandler reads both, so messages are
 * expected only after the service is created. DeviceHandler sorts incoming messages by msg.what:
 * connection state, command data from the phone, binary album art and lyrics, errors, and playback
 * status. Command data goes through ParseMobileCommand, which answers device-info requests, pages
 * playlists into the static caches in Constant, forwards search results and maps transport
 * commands onto the player. Replies go out through QPlayService.api and, when it is non-null,
 * QPlayService.phoneResponseCallback.
 */
package com.neusoft.ssp.qqmusic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.neusoft.ssp.entity.SSPPlayListItem;
import com.neusoft.ssp.qqmusic.MainActivity1;
import com.neusoft.ssp.qqmusic.common.Constant;
import com.neusoft.ssp.qqmusic.common.QMusicLog;
import com.neusoft.ssp.qqmusic.common.QPlayControlHelper;
import com.neusoft.ssp.qqmusic.view.moudle.ParsingLrc;
import com.tencent.qplayauto.device.QPlayAutoArguments;
import com.tencent.qplayauto.device.QPlayAutoDeviceInfos;
import com.tencent.qplayauto.device.QPlayAutoJNI;
import com.tencent.qplayauto.device.QPlayAutoMobileDeviceInfos;
import com.tencent.qplayauto.device.QPlayAutoSongListItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceControlService extends Service {

	private static String TAG = "DeviceControlService";
	/**
	 * Static so that the static GetAppVer can reach the package manager; it is also the context
	 * for the login Toast in ParseMobileCommand.
	 */
	private static Context context;
	/**
	 * Used for disconnecting, skipping tracks and querying play and buffering state inside the
	 * handler.
	 */
	private QPlayControlHelper qplayControlHelper ;
	
	//activity与service之间的通信Binder类
	public class DeviceControlServiceBinder extends Binder{
		
		/**
		 * Hands back the running instance so a bound client can reach public members such as
		 * DeviceHandler directly.
		 */
		public DeviceControlService getService(){
			return DeviceControlService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent){
		// A new binder is created on every bind, but each one resolves to this same service
		// instance.
		return new DeviceControlServiceBinder();
	}
	
	@Override
	public void onCreate(){
		context = this;
		// context is assigned first because getInstance receives it.
		qplayControlHelper = QPlayControlHelper.getInstance(context);
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public boolean onUnbind(Intent intent){
		return super.onUnbind(intent);
	}
	
	
	/**
	 * 移动设备发送消息的回调handle类
	 */
	public Handler DeviceHandler = 
			new Handler()
	{
		// The case is chosen by msg.what and the sub-case usually by arg1. A break inside an inner
		// if leaves the whole switch, and every path still reaches super.handleMessage.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// arg1 0 means connected, so the phone's device info is requested. arg1 1 means
				// the connection failed and only the helper is disconnected. arg1 2 means it was
				// interrupted: the helper is disconnected and both listeners are told, each
				// guarded by its own null check.
				case 4:
				{
					//刷新连接状态
					if(msg.arg1 == 0){
						//连接成功,请求移动设备信息
						QPlayAutoJNI.RequestMobileDeviceInfos();
						QMusicLog.i(TAG, "与手机QQ音乐连接成功，正在获取移动设备信息...");
					}
					else if(msg.arg1 == 1){
						qplayControlHelper.disConnect();
						QMusicLog.i(TAG, "与手机连接失败!");
					}
					else if(msg.arg1 == 2){
						qplayControlHelper.disConnect();
						if(QPlayService.api != null)
						QPlayService.api.replyDisConnect();
						if(QPlayService.phoneResponseCallback != null)
						QPlayService.phoneResponseCallback.replyDisConnect();
						QMusicLog.i(TAG, "与手机连接中断!");
					}
					break;
				}
				// arg1 is the command kind; arg2 is used only by the device-info reply, where it
				// is echoed back as the request identifier.
				case 1:
				{
					//接收到移动设备发送过来的数据
					ParseMobileCommand(msg.arg1,msg.arg2,msg.obj);
					break;
				}
				case 5:
				{
					if(msg.arg1 == 1){
						//打印客户端的调试信息
						if(msg.obj != null)QMusicLog.i(TAG, "接收到的打印信息消息:"+msg.obj.toString());
					}
					else if(msg.arg1 == 2){
						QMusicLog.i(TAG, "播放缓冲区大小:"+msg.arg2);
					}
					break;
				}
				case 2:
				{
					QMusicLog.i(TAG, "二进制消息,只处理专辑图消息:" + msg.arg1);
					// Only sub-type 2 (album art) and 3 (lyrics) are handled; any other arg1 is
					// just logged above.
					if(msg.arg1 == 2){
						//接收到专辑图
						QMusicLog.i(TAG, "pic play id:"+Constant.carSongID);
				        // The picture is Base64-encoded with flag 0 (Base64.DEFAULT, which wraps
				        // lines). The reply uses Constant.picUserData and picSongID, not anything
				        // carried in the message, so it pairs with whatever those hold when the
				        // bytes arrive.
				        Constant.bRequestPlaySong = false;
				        String picBase64 = Base64.encodeToString( ((byte[])msg.obj),0);
						QMusicLog.i(TAG, " pic data:" +((byte[])msg.obj).length);
						QMusicLog.i(TAG, "Constant.picSongID:"+ Constant.picSongID+" Constant.picUserData:"+Constant.picUserData);
						// If the car API is missing, one attempt is made to create it, and the
						// second check skips the reply when that attempt leaves it null.
						if(QPlayService.api == null){
							QMusicLog.i(TAG, " QPlayService.api == null");
							QPlayService.initCarApi();
						}
						if(QPlayService.api != null){
							QMusicLog.i(TAG, " QPlayService.api != null replyShowPic");
				    		QPlayService.api.replyShowPic(Constant.picUserData, 0, Constant.picSongID,picBase64);
						}
					}
					else if(msg.arg1 == 3){
						
						//接收歌词
						String lyricstr= new String((byte[])msg.obj);
						QMusicLog.i(TAG, "lrc:"+ lyricstr);
						// The lyric bytes are turned into a String and back to bytes with the
						// platform default charset before parsing. If the parser throws, the
						// assignment never happens and Constant.mLyric keeps its previous lyric.
						ParsingLrc lrcread = new ParsingLrc();
						ByteArrayInputStream bais  = new ByteArrayInputStream(lyricstr.getBytes());
						try {
							Constant.mLyric = lrcread.parser(bais);
							QMusicLog.i(TAG, "lrcInfo:"+ Constant.mLyric.getTitle());
						} catch (IOException e) {
							e.printStackTrace();
						}	
					}

					break;
				}
				case 6:
				{
					// Forwards the error text to the phone as an info message.
					QPlayAutoJNI.SendInfo(1,TAG,"出现错误:"+msg.obj.toString());
					break;
				}
				case 11:
				{
					if(msg.arg1 == 0){
						if(msg.arg2 == 0)
						{
							QPlayAutoJNI.SendInfo(1,TAG,"无法播放，读取PCM数据错误!");
							break;
						}
						else if(msg.arg2 == 2)
						{
							break;
						}
						else if(msg.arg2 == 105)
						{
				    		QPlayAutoJNI.SendInfo(1,TAG,"无法播放，歌曲不存在!");
				    		break;
						}
						else if(msg.arg2 == 106)
						{
				    		QPlayAutoJNI.SendInfo(1,TAG,"无法播放，读取数据错误!");
				    		break;
						}
						else if(msg.arg2 == 109)
						{
				    		QPlayAutoJNI.SendInfo(1,TAG,"无法播放，没有版权!");
				    		break;
						}
						else if(msg.arg2 == 110)
						{
				    		QPlayAutoJNI.SendInfo(1,TAG,"QQ音乐没有登录，请先登陆!");
				    		break;
						}
						
						
					}else if(msg.arg1 == 1){
						if(msg.arg2 == 1)
						{
							break;
						}
					}
					QPlayAutoJNI.SendInfo(1,TAG,msg.arg1 == 1 ? "播放完成!":"播放失败!");
					QMusicLog.i(TAG, "播放完成11："+Constant.netWorkState);
					if(Constant.netWorkState != 0){
						QMusicLog.i(TAG, "播放完成22："+Constant.netWorkState);
						//播放错误自动播放下一首
						qplayControlHelper.PlayNext();
					}
					break;
				}
				// Reports state 2 while buffering, otherwise 0 if playing and 1 if not; buffering
				// is tested first, so it wins over the play flag.
				case 13:{
					QPlayAutoSongListItem song = Constant.PlayItem;
					QMusicLog.i(TAG, "play state change:" + song.Name+" | "+qplayControlHelper.isPlay());
					if(qplayControlHelper.isBuffering()){
						QPlayService.replyPlayInfo(song, 2);
					}else{
						QPlayService.replyPlayInfo(song, qplayControlHelper.isPlay() ? 0 : 1);
					}
					break;
				}
				// The start of buffering always reports state 2, whatever the play flag says.
				case 12:{
					QPlayAutoSongListItem song = Constant.PlayItem;
					QMusicLog.i(TAG, "play start buffer:" + song.Name+" | "+qplayControlHelper.isPlay());
					QPlayService.replyPlayInfo(song, 2);
					QPlayAutoJNI.SendInfo(1,TAG,"正在缓冲数据...");
					break;
				}
				default:
					break;
				
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * The whole body sits in one try/catch, so a failed cast or a null field only prints a stack
	 * trace and the handler carries on.
	 */
	private void ParseMobileCommand(int arg1,int arg2,Object obj){
		
		try{
			// Builds the car's answer to the phone's connect request. Buffer sizes in bytes:
			// lyrics 200*1024 = 204800, PCM 1024*1024 = 1048576, pictures 500*1024 = 512000.
			if(arg1 == 1){
			        QPlayAutoDeviceInfos deviceInfos = new QPlayAutoDeviceInfos();
			        deviceInfos.AppVer = GetAppVer();
			        deviceInfos.Network = 1;
			        deviceInfos.Brand = "车机品牌";
			        deviceInfos.Models = "车机型号";
			        deviceInfos.OS = "Android";
			        deviceInfos.OSVer = android.os.Build.VERSION.RELEASE;
			        deviceInfos.Ver = "1.3";//手机QQ音乐控制协议版本
			        deviceInfos.LRCBufSize = 200*1024;
			        deviceInfos.PCMBufSize = 1024*1024;
			        deviceInfos.PICBufSize = 500*1024;
			        //应答连接请求
			        QPlayAutoJNI.ResponseDeviceInfos(arg2,deviceInfos);

			    		// RequestRegisterPlayState is called inside the log argument, so removing
			    		// the log line would also remove the registration.
			    		QMusicLog.d(TAG, "RegisterPlayState:"+QPlayAutoJNI.RequestRegisterPlayState(0));
			    		QPlayService.api.replyConnect();
			    		Constant.TimeRecord();
			    		if(QPlayService.phoneResponseCallback != null) QPlayService.phoneResponseCallback.replyConnect();
			    		QMusicLog.i(TAG, "与QQ音乐连接成功");

			    }
			    else if(arg1 == 21){
			        // Mobile device info is only logged.
			        QPlayAutoMobileDeviceInfos mobileDeviceInfos = (QPlayAutoMobileDeviceInfos)obj;
			        QMusicLog.d(TAG, "Receive mobile device infos,Brand:"+mobileDeviceInfos.Brand+" Models:"+mobileDeviceInfos.Models+" Mac:"+mobileDeviceInfos.Mac);
			    }
			    else if(arg1 == 2){
			        QPlayAutoArguments.ResponsePlayList response = (QPlayAutoArguments.ResponsePlayList)obj;

			        // Ceiling division, used only for the log. With a page size of 20, Count 45
			        // gives 45/20 + 1 = 3 pages, and Count 40 gives exactly 2.
			        int PageCount = ((response.Count%QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT) == 0 ? (response.Count/QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT) : (response.Count/QPlayAutoJNI.PLAY_LIST_REQUEST_PRE_COUNT+1));
			        QMusicLog.e(TAG,"PageCount:"+PageCount);
			        // For an empty page, a zero-item reply echoes the requested Constant.parentID
			        // and pageIndex. The method returns before the caches or lastParentID and
			        // lastPageIndex change.
			        if(response.PlayList.length==0){
			        	QMusicLog.e(TAG,"replyPlayList count=="+response.PlayList.length
								+" Constant.parentID:"+Constant.parentID+" Constant.pageIndex:"+Constant.pageIndex);
		        		if(Constant.playlistUserData!=null)
				           QPlayService.api.replyPlayList(Constant.playlistUserData,
				        		0,Constant.parentID,0,Constant.pageIndex,0,null);
		        		
		        		Constant.TimeRecord();
		        	    if(QPlayService.phoneResponseCallback!=null){
    		        	    QPlayService.phoneResponseCallback.replyPlayList(0, Constant.parentID, 0,
    			        			Constant.pageIndex, 0, null);
		        	    }
		        	    return;
		        	}
			        

		        	List<SSPPlayListItem> playListItems = new ArrayList<SSPPlayListItem>();
			        // The list created on the line above is replaced by the converted copy of the
			        // response.
			        playListItems = getReplyList(response);
			        for (SSPPlayListItem i : playListItems) {
			        	QMusicLog.e(TAG,"add replyPlayList=="+i.toString());
					}
			        // 判断上次的parentID和这一次的parentID是否相同
		        	if(Constant.parentID.equals(Constant.lastParentID)){
		        		QMusicLog.e(TAG,"parentID 和上一次的lastParentID相等:"+ Constant.parentID);

		        			// 两次pageIndex相同忽略
		        			if(Constant.lastPageIndex == Constant.pageIndex){
		        				QMusicLog.e(TAG,"Constant.lastPageIndex == Constant.pageIndex 两次pageIndex相等:"+ Constant.pageIndex);
		        			}else{
		        				QMusicLog.e(TAG,"Constant.lastPageIndex == Constant.pageIndex 两次pageIndex不相等:" + Constant.pageIndex
		        						+":"+Constant.lastPageIndex);
		        				// 两次pageIndex不同
		        				if(response.PlayList.length > 0){
		        					// 专辑和歌手都为空时是目录,否则是专辑
		        					if(response.PlayList[0].Album.equals("")
		        							&& response.PlayList[0].Artist.equals("")){
		        						QMusicLog.e(TAG,"两次父id相等：是目录");
		        					} else {
		        						// Only the first item decides: empty Album and Artist mean
		        						// a directory, which leaves the caches alone. Songs go
		        						// into both the ID map and the ordered cache. When
		        						// isProgramlistPlaySong is set, PlaySongItems is rebuilt
		        						// from the whole cache, so it covers every page loaded for
		        						// this parent.
		        						QMusicLog.e(TAG, "两次父id相等：是专辑");
			        					// 添加到缓存
		        						for(int i=0;i<response.PlayList.length;i++){
		        							QPlayAutoSongListItem SongItem = new QPlayAutoSongListItem();
		        							SongItem = response.PlayList[i];
		        							Constant.songMap.put(SongItem.ID, SongItem);
		             						Constant.cachePlaySongItems.add(response.PlayList[i]);
		        						}
		        						if(Constant.isProgramlistPlaySong){
		        							Constant.PlaySongItems.clear();
		        							Constant.PlaySongItems.addAll(Constant.cachePlaySongItems);
		        						}
		        					}
		        				}
		        			}

		        	}else{
		        		// 两次父id不相等
		        		if(response.PlayList.length > 0){
		        			// 专辑和歌手都为空时是目录,否则是专辑
		        			if(response.PlayList[0].Album.equals("")
		        					&& response.PlayList[0].Artist.equals("")){
		        				QMusicLog.e(TAG,"两次父id不相等：是目录");
		        			} else {
		        				// A new parent with songs replaces the caches and clears
		        				// isProgramlistPlaySong, so PlaySongItems is not rebuilt from this
		        				// list until that flag is set again.
		        				QMusicLog.e(TAG, "两次父id不相等：是专辑");
		        				// 更新歌曲缓存
		        				Constant.songMap.clear();
		        				Constant.cachePlaySongItems.clear();
		        				
		        				Constant.isProgramlistPlaySong = false;
		        				for(int i=0;i<response.PlayList.length;i++){
		        					QPlayAutoSongListItem SongItem = new QPlayAutoSongListItem();
		        					SongItem = response.PlayList[i];
		        					Constant.songMap.put(SongItem.ID, SongItem);
		            				Constant.cachePlaySongItems.add(response.PlayList[i]);
		        				}
		        			}
		        		}
		        	}
		            //应答播放列表请求
		        	QMusicLog.e(TAG,"Constant.cachePlaySongItems 缓存=="+Constant.cachePlaySongItems.size());

		        	// The response's own ParentID and PageIndex become the last-seen pair for the
		        	// next duplicate check. The car API is answered only when playlistUserData is
		        	// set.
		        	if(playListItems.size()>0){
		        		Constant.lastParentID = response.ParentID;
		        		Constant.lastPageIndex = response.PageIndex;
		        		Log.i("qqmusicdev1","Constant.lastParentID22:"+ Constant.lastParentID
		        				+"Constant.lastPageIndex22"+Constant.lastPageIndex);
		        		
		        		Constant.TimeRecord();
		        	    if(QPlayService.phoneResponseCallback!=null){
    		        	    QPlayService.phoneResponseCallback.replyPlayList(0, response.ParentID,
       			        			0, response.PageIndex, playListItems.size(), playListItems);
		        	    }
		        		if(Constant.playlistUserData!=null)
				           QPlayService.api.replyPlayList(Constant.playlistUserData,
				        		0, response.ParentID, 0, response.PageIndex, playListItems.size(), playListItems);
				        QMusicLog.e(TAG,"成功返回数据 目录或者节目列表");


			        }else{
			        	Constant.TimeRecord();
			        	if(QPlayService.phoneResponseCallback!=null){
    		        	    QPlayService.phoneResponseCallback.replyPlayList(0, Constant.parentID, 0,
    			        			Constant.pageIndex, 0, null);
		        	    }

	        			if(Constant.playlistUserData!=null)
					           QPlayService.api.replyPlayList(Constant.playlistUserData,
					        		0,Constant.parentID,0,Constant.pageIndex,0,null);
	        			QMusicLog.e(TAG,"获取列表为null");
			        }
			        

			    }
			    else if(arg1 == 14){
		            // Each result is appended to PlaySongItems and put in Constant.songItem by ID.
		            // The same map object is added to SongItemList once per result.
		            QPlayAutoArguments.ResponseSearch response = (QPlayAutoArguments.ResponseSearch)obj;

		            for(int i=0;i<response.searchList.length;i++){
		            	Constant.PlaySongItems.add(response.searchList[i]);
		            	Constant.songItem.put(response.searchList[i].ID,response.searchList[i]);
		            	Constant.SongItemList.add(Constant.songItem);
		            }

		    		List<SSPPlayListItem> searchList = new ArrayList<SSPPlayListItem>();
		            for(int i=0;i<response.searchList.length;i++){
		            	SSPPlayListItem mSSPPlayListItem=new SSPPlayListItem();
		            	mSSPPlayListItem.setID(response.searchList[i].ID);
		            	mSSPPlayListItem.setName(response.searchList[i].Name);
		            	mSSPPlayListItem.setArtist(response.searchList[i].Artist);
		            	mSSPPlayListItem.setAlbum(response.searchList[i].Album);
		            	mSSPPlayListItem.setType(response.searchList[i].Type);
		            	searchList.add(mSSPPlayListItem);
		            }
		            for(int i=0;i<searchList.size();i++){
		            	QMusicLog.i(TAG,"searchList=="+searchList.get(i).getName());
		            }
		            //应答搜索列表
		            if(searchList!=null && searchList.size()>0){
		            	QPlayService.api.replySearchList(Constant.searchlistUserData
	            			, 0, Constant.searchKey, Constant.searchFlag, searchList.size(), searchList);
		            }else{
		            	QPlayService.api.replySearchList(Constant.searchlistUserData
			            			, 0, Constant.searchKey, Constant.searchFlag, 0, null);
		            }
		    }
			else if(arg1 == 15){
			        // The phone ended the connection, so only the car API is told.
			        QMusicLog.i(TAG, "与QQ音乐断开连接");
		        	QPlayService.api.replyDisConnect();
			}
			
			
				else if(arg1 == 12){
					// Stop, previous and next are passed straight to the player or helper.
					QMusicLog.i(TAG, "接收到移动设备发送的停止播放命令");
					QPlayService.mPlayerService.Stop();
				} else if(arg1 == 10){
					QMusicLog.i(TAG, "接收到移动设备发送的播放上一个命令");
					qplayControlHelper.PlayPre();
				} else if(arg1 == 11){
					QMusicLog.i(TAG, "接收到移动设备发送的播放下一个命令");
					qplayControlHelper.PlayNext();
				} else if(arg1 == 8){
					// Play and pause each skip the call when the player already reports the target
					// state, so a repeated command is not sent again.
					QMusicLog.i(TAG, "接收到移动设备发送的播放命令");

					// 3: 正在播放
					if(QPlayService.mPlayerService.GetPlayState() != 3)
						QPlayService.mPlayerService.Play();
				} else if(arg1 == 9){
					QMusicLog.i(TAG, "接收到移动设备发送的暂停命令");
					// 2: 已暂停
					if(QPlayService.mPlayerService.GetPlayState() != 2)
						QPlayService.mPlayerService.Pause();
				} else if(arg1 == 23 || arg1 == 22){
					//处理命令应答错误
					QPlayAutoArguments.CommandError errArg = (QPlayAutoArguments.CommandError)obj;
					// Error 110 shows the login prompt. Any other error skips to the next song
					// only when netWorkState is non-zero, matching the playback-failure path in
					// the handler.
					if(errArg.ErrorNo ==110){
						
						Toast.makeText(context, "QQ音乐没有登录，请到QQ音乐登录!", Toast.LENGTH_LONG).show();
						
					} else {
						if(Constant.netWorkState != 0){
							QMusicLog.i(TAG, "出现错误11："+errArg.ErrorNo);
							qplayControlHelper.PlayNext();
						}else{
							QMusicLog.i(TAG, "出现错误22："+errArg.ErrorNo);
						}
					}

				}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void Stop()
	{
		// Static pass-through, so callers can stop the native side without holding the service.
		QPlayAutoJNI.Stop();
	}

	//内部指令获取APP版本
		private static String GetAppVer()
		{
			// Returns this app's versionName; any exception, including a null context before
			// onCreate, gives an empty string.
			try{
				   PackageInfo packInfo = context.getPackageManager().getPackageInfo(
						   context.getPackageName(),
				           0);
				   return packInfo.versionName;
				  } catch (Exception e) { return "";}
		}

		private void addSongToRadio(ArrayList<QPlayAutoSongListItem> list)
		{
			// A null or empty list is ignored; otherwise the items are appended to RadioQueue in
			// order.
			if(list == null || list.size()<=0)
				return;
			for(int i=0;i<list.size();i++){
				Constant.RadioQueue.add(list.get(i));
			}
		}
		
		/**
		 * Replaces ListData with the song names in list order, then tells the activity's adapter
		 * to redraw; list must not be null.
		 */
		private static void UpdateListData(ArrayList<QPlayAutoSongListItem> list){
			
			Constant.ListData.clear();
			for(int i=0;i<list.size();i++){
				Constant.ListData.add(list.get(i).Name);
			}
			MainActivity1.arrayAdapter.notifyDataSetChanged();
			
		}
		
		public static Bitmap Bytes2Bitmap(byte[] b) {
			// An empty array gives null without calling the decoder; decodeByteArray also returns
			// null for bytes it cannot decode.
			if (b.length != 0) {
				return BitmapFactory.decodeByteArray(b, 0, b.length);
			} else {
				return null;
			}
		}
		
		/**
		 * Copies ID, Name, Artist, Album and Type of each playlist item into a new list in the
		 * same order; the response itself is left unchanged.
		 */
		private List<SSPPlayListItem> getReplyList(QPlayAutoArguments.ResponsePlayList response){
			List<SSPPlayListItem> playListItems = new ArrayList<SSPPlayListItem>();
            for(int i=0;i<response.PlayList.length;i++){
            	SSPPlayListItem mSSPPlayListItem=new SSPPlayListItem();
            	mSSPPlayListItem.setID(response.PlayList[i].ID);
            	mSSPPlayListItem.setName(response.PlayList[i].Name);
            	mSSPPlayListItem.setArtist(response.PlayList[i].Artist);
            	mSSPPlayListItem.setAlbum(response.PlayList[i].Album);
            	mSSPPlayListItem.setType(response.PlayList[i].Type);
            	playListItems.add(mSSPPlayListItem);
            }
			return playListItems;
		}
}
