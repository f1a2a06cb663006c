/*
 * Connects a remote-control reply interface to an online radio backend and a local audio player.
 * Each public request method starts an asynchronous HTTP call through the MyHttpClient singleton
 * and answers through the ReplyApi set by setApi, with RESULT_SUCCESS or RESULT_FAILURE. Listing
 * calls that return playable content turn the response into AudioItem lists, stored in showListMap
 * under a radio type. play later finds the requested program in that map by its "programId" bundle
 * entry. Location is resolved on the main looper, cached in mapLocationInfo and shared by the
 * radio class list and broadcast paths. Player callbacks are turned into FmPlayInfo reports, and
 * the player itself is created only when the service connects, which wakeup triggers.
 */
package com.renvetix.sdkfm.model;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvetix.sdkfm.LG;
import com.renvetix.sdkfm.http.CallbackImpl;
import com.renvetix.sdkfm.http.MyHttpClient;
import com.renvetix.sdkfm.http.bean.Allcategories;
import com.renvetix.sdkfm.http.bean.AllcategoriesData;
import com.renvetix.sdkfm.http.bean.BroadcastLive;
import com.renvetix.sdkfm.http.bean.ChoiceList;
import com.renvetix.sdkfm.http.bean.DirectRadioList;
import com.renvetix.sdkfm.http.bean.DirectRadioListData;
import com.renvetix.sdkfm.http.bean.LiveData;
import com.renvetix.sdkfm.http.bean.MediaInfo;
import com.renvetix.sdkfm.http.bean.NowLiveList;
import com.renvetix.sdkfm.http.bean.NowLiveListData;
import com.renvetix.sdkfm.http.bean.PlayDomain;
import com.renvetix.sdkfm.http.bean.PlayDomainData;
import com.renvetix.sdkfm.http.bean.ProvinceAndCityList;
import com.renvetix.sdkfm.http.bean.ProvinceAndCityListValues;
import com.renvetix.sdkfm.http.bean.RadioList;
import com.renvetix.sdkfm.http.bean.RadioListData;
import com.renvetix.sdkfm.http.bean.RadioMediaList;
import com.renvetix.sdkfm.http.bean.RadioMediaListData;
import com.renvetix.sdkfm.http.bean.RecentData;
import com.renvetix.sdkfm.http.bean.RecentList;
import com.renvetix.sdkfm.http.bean.RecentRoot;
import com.renvetix.sdkfm.http.bean.Recommend;
import com.renvetix.sdkfm.http.bean.StringData;
import com.renvetix.sdkfm.http.bean.Thumb;
import com.renvetix.sdkfm.location.LocationPresenter;
import com.renvetix.sdkfm.location.MapLocationInfo;
import com.renvetix.sdkplayer.AudioItem;
import com.renvetix.sdkplayer.IPlayer;
import com.renvetix.sdkplayer.MusicInfo;
import com.renvetix.sdkplayer.MusicModelImpl;
import com.renvetix.sdkplayer.PlayMode;
import com.renvetix.sdkplayer.api.BaseReplyApi;
import com.renvetix.sdkplayer.api.MusicBaseModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class FmModelImpl extends MusicBaseModel {
	/**
	 * Tag under which the player registers this model's URL request and callbacks; playOrPause
	 * checks it before acting.
	 */
	private static final String PLAY_SOURCE = "QDriveFm";
	
	//返回状态
	/**0：成功**/
	private static final int RESULT_SUCCESS = 0;
	/**1：失败**/
	private static final int RESULT_FAILURE = 1;
	/**2:播放完成,没有上一首下一首**/
	private static final int RESULT_PLAY_COMPLETION = 2;

	/**播放网络状态**/
	/**5:无网络**/
	private static final int NONETWORK = 5;
	/**7:网络可用**/
	private static final int NETWORK = 7;
	//播放模式类型:0：单节目  1:电台 2:直播 3:广播
	/**0：单节目**/
	private static final int TYPE0 = 0;
	/**1：电台 **/
	private static final int TYPE1 = 1;
	/**2:直播**/
	private static final int TYPE2 = 2;
	/**3:广播**/
	private static final int TYPE3 = 3;
	
	/**
	 * Receiver of every reply. Each reply site checks it for null, so with no api set the requests
	 * still run but their results are dropped.
	 */
	private ReplyApi api;

	/**
	 * Latest playable list per radio type. Each successful fetch replaces the whole list for its
	 * type. getRadioList and the live branch of getProgramList both write TYPE1, so they overwrite
	 * each other, and play only sees the last one.
	 */
	private Map<Integer,List<AudioItem>> showListMap = null;
	/**
	 * Maps an album or radio id to its title. getDemandItemList and getRecommendList fill it; the
	 * on-demand branch of getProgramList reads it to label its items.
	 */
	private Map<String, String> demandItemTitleMap = null;

	private LocationPresenter presenter = null;
	/**
	 * Last usable location fix. It is written from the location callback and read from request
	 * threads, hence volatile; once it is set, later calls skip locating.
	 */
	private volatile MapLocationInfo mapLocationInfo;
	private int mUserId;
	/**
	 * Set once a play domain list has been stored, so later network recoveries stop refetching it.
	 * A failed fetch leaves it false and the next recovery tries again.
	 */
	private volatile boolean domainSuccess;
	/**
	 * Rate from the most recent notifyBroadcast. The location callback reads it when it fires, so
	 * a rate passed by a later call before the fix arrives is the one used.
	 */
	private volatile String lastRate;
	/**
	 * Item reported by the last onPlayBefore; playOrPause reads its bundle to decide whether to
	 * restart by index.
	 */
	private AudioItem mAudioItem;

	public FmModelImpl(Context context) {
		super(context);
		this.context = context;
		// Tags everything this model plays with PLAY_SOURCE and plays lists in order.
		mMusicInfo = new MusicInfo();
		mMusicInfo.playSource = PLAY_SOURCE;
		mMusicInfo.playMode = PlayMode.ORDER;
	}
	
	public void setApi(ReplyApi api) {
		this.api = api;
	}

	/**频道*/
	public void getCategroyList(final Hashtable<String, Object> userData) {
		MyHttpClient.getInstance().getAllcategories(context, new CallbackImpl<Allcategories>(Allcategories.class) {
			//排除的分类ID
			private int arrInt[] = {10000,20000,30000,40000};
			public void onSuccess(Allcategories root) {
				if(root==null) {
					//失败
					onFailed(null);
					return;
				}
				List<AllcategoriesData> allcategoriesData = root.data;
				if(allcategoriesData==null || allcategoriesData.isEmpty()) {
					onFailed(null);
					return;
				}
				LG.e("getCategroyList onSuccess");
				List<CategoryBean> categoryBeans = new ArrayList<>();
				for (AllcategoriesData data : allcategoriesData) {
					// binarySearch returns a negative value when the id is absent. For example,
					// 20000 gives index 1 and is skipped, while 15000 gives a negative result and
					// is kept.
					if(Arrays.binarySearch(arrInt, data.categoryId)>-1) {
						continue;
					}
					CategoryBean categoryBean = new CategoryBean();
					categoryBean.categoryId = data.categoryId;
					categoryBean.categoryName = data.categoryName;
					categoryBean.sectionId = data.sectionId;
					categoryBeans.add(categoryBean);
				}
				if(api!=null) {
					api.replyClasslist(userData, RESULT_SUCCESS, categoryBeans);
				}
			}
			
			public void onFailed(String errmsg) {
				LG.e("getCategroyList onFailed");
				if (api != null) {
					api.replyClasslist(userData, RESULT_FAILURE, null);
				}
			}
		});
	}

	
	/**电台*/
	public void getRadioClassList(final Hashtable<String, Object> userData) {
		if(mapLocationInfo==null) {
			// As bindService and play do: the head unit may ask before its wakeup binds the player.
			if (mHandler == null) {
				mHandler = new Handler(Looper.getMainLooper());
			}
			//开启定位
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (presenter == null) {
						presenter = new LocationPresenter(context);
					}
					// After its first callback the listener stops locating and unregisters itself,
					// so each request gets one answer and a later request registers a fresh
					// listener.
					presenter.addOnLocationChanged(new LocationPresenter.OnLocationChanged() {
						@Override
						public void onLocationChanged(MapLocationInfo mapLocationInfo) {
							LG.e("getRadioClassList:" + mapLocationInfo);
							if (mapLocationInfo == null || mapLocationInfo.error > 0 || TextUtils.isEmpty(mapLocationInfo.province)) {
								//获取地理位置失败
								requestRadioClassList(userData,null);
							} else {
								// Cached only when a province is present, so a failed fix makes
								// the next call locate again.
								FmModelImpl.this.mapLocationInfo = mapLocationInfo;
								requestRadioClassList(userData, mapLocationInfo.province);
							}
							if (presenter != null) {
								presenter.stopLocation();
								presenter.removeOnLocationChanged(this);
							}
						}
					});
					presenter.startLocation();
				}
			});
			return;
		}
		requestRadioClassList(userData, mapLocationInfo.province);
	}


	/**
	 * Builds a fixed three-entry list: a national entry with section "1242", a provincial entry
	 * whose section and name come from the province list, and a network entry with section "1243".
	 * Only a null response is a failure.
	 */
	private void requestRadioClassList(final Hashtable<String, Object> userData, String proName) {
		LG.e("requestRadioClassList");
		MyHttpClient.getInstance().getProvinceAndCityList(context, new CallbackImpl<ProvinceAndCityList>(ProvinceAndCityList.class) {
			@Override
			public void onSuccess(ProvinceAndCityList provinceAndCityList) {
				if(provinceAndCityList== null) {
					onFailed(null);
					return;
				}
				List<ProvinceAndCityListValues> values = provinceAndCityList.values;
				List<CategoryBean> lists = new ArrayList<>();
				CategoryBean bean = new CategoryBean();
				bean.categoryId = 1;
				bean.categoryName = "国家台";
				bean.sectionId = "1242";
				lists.add(bean);
				bean = new CategoryBean();
				bean.categoryId = 2;
				bean.categoryName = "省市台";
				// Section "0" stays when no listed name matches.
				bean.sectionId = "0";
				String cityName = proName;
				// A null or empty province falls back to a fixed default name, so the lookup below
				// still picks a section.
				if(TextUtils.isEmpty(cityName)) {
					cityName = "辽宁";
				}
				//获取对应的省市台sectionId
				if(values!=null && values.size()>0) {
					for (ProvinceAndCityListValues value : values) {
						if (value != null && value.name != null) {
							// Matching is by containment of the listed name in the located one,
							// and the first hit wins. A located "Foo省" matches an entry named
							// "Foo", taking that entry's id and the name "Foo台"; a name already
							// ending in 台 is kept as is.
							if (cityName.indexOf(value.name)>-1) {
								bean.sectionId = value.id;
								if(value.name.endsWith("台")) {
									bean.categoryName = value.name;
								} else {
									bean.categoryName = value.name+"台";
								}
								break;
							}
						}
					}
				}
				lists.add(bean);
				bean = new CategoryBean();
				bean.categoryId = 3;
				bean.categoryName = "网络台";
				bean.sectionId = "1243";
				lists.add(bean);
				if(api!=null) {
					api.replyRadioClasslist(userData, RESULT_SUCCESS, lists);
				}
			}

			@Override
			public void onFailed(String errmsg) {
				if (api != null) {
					api.replyRadioClasslist(userData, RESULT_FAILURE, null);
				}
			}
		});
	}

	//点播列表
	public void getDemandItemList(final Hashtable<String, Object> userData, final int categoryId, final int pageNum) {
		MyHttpClient.getInstance().getRadioList(context, categoryId+"", pageNum, new CallbackImpl<RadioList>(RadioList.class){
			@Override
			public void onSuccess(RadioList radioList) {
				if(radioList==null) {
					onFailed(null);
					return;
				}
				List<RadioListData> datas = radioList.data;
				if(datas==null || datas.isEmpty()) {
					onFailed(null);
					return;
				}
				LG.e("getDemandItemList onSuccess");
				for (RadioListData data : datas) {
					if(data==null) {
						continue;
					}
					// thumbs arrives as a JSON string and is replaced in place by its medium
					// thumbnail URL, so the reply carries the URL; if parsing yields null, the
					// JSON stays.
					if(!TextUtils.isEmpty(data.thumbs)) {
						Thumb thumb = new Gson().fromJson(data.thumbs, Thumb.class);
						if(thumb!=null) {
							data.thumbs = thumb.medium_thumb;
						}
					}
					if(demandItemTitleMap==null) {
						demandItemTitleMap = new HashMap<>();
					}
					// A repeated id keeps the last title seen.
					demandItemTitleMap.put(data.id, data.title);
				}
				if(api!=null) {
					api.replyLabelList(userData, RESULT_SUCCESS, categoryId,0,pageNum,datas);
				}
			}

			@Override
			public void onFailed(String errmsg) {
				LG.e("getDemandItemList onFailed");
				if(api!=null) {
					api.replyLabelList(userData, RESULT_FAILURE, categoryId,0,0,null);
				}
			}
		});
	}
	
	//电台列表
	public void getRadioList(final Hashtable<String, Object> userData, final int classId, final String attrId, final int pageNum) {
		MyHttpClient.getInstance().getDirectRadioList(context,classId,attrId,pageNum,new CallbackImpl<DirectRadioList>(DirectRadioList.class){

			@Override
			public void onSuccess(DirectRadioList directRadioList) {
				if(directRadioList==null) {
					onFailed(null);
					return;
				}
				List<DirectRadioListData> listData = directRadioList.data;
				if(listData==null || listData.isEmpty()) {
					onFailed(null);
					return;
				}
				List<AudioItem> showList = new ArrayList<>();
				AudioItem audioItem = null;
				for (DirectRadioListData data : listData) {
					if(data==null) {
						continue;
					}
					audioItem = new AudioItem();
					// The item id is the string hash of the backend id, while play matches on the
					// "programId" bundle entry, which holds the id itself.
					audioItem.id = data.id.hashCode();
					audioItem.songName = data.title;
					audioItem.artistName = data.description;
					// radioType is set on both the bundle and the data, so playback reports and
					// the serialized programInfo sent to addRecent both carry the type.
					audioItem.getBundle().putInt("radioType", TYPE1);
					audioItem.getBundle().putString("programId", data.id);
					data.radioType = TYPE1;
					audioItem.getBundle().putSerializable("programInfo", data);
					// The play URL is chosen in order. A parsed mediaInfo object gives a URL by
					// media id. Otherwise mediaInfoStr is parsed, preferring the first bitrate's
					// file path and falling back to its media id. With neither, the item has no
					// URL.
					if(data.mediaInfo!=null) {
						audioItem.playurl = MyHttpClient.getInstance().getPlayUrl(context,data.mediaInfo.id,0);
					} else if(data.mediaInfoStr instanceof String) {
						MediaInfo mediaInfo = new Gson().fromJson(data.mediaInfoStr, MediaInfo.class);
						if(mediaInfo!=null) {
							if(mediaInfo.bitratesUrl!=null && mediaInfo.bitratesUrl.size()>0) {
								audioItem.playurl = MyHttpClient.getInstance().getPathPlayUrl(context, mediaInfo.bitratesUrl.get(0).file_path);
							} else {
								audioItem.playurl = MyHttpClient.getInstance().getPlayUrl(context, mediaInfo.id, 0);
							}
						}
					}
					showList.add(audioItem);
				}
				LG.e("getRadioList onSuccess");
				if(showListMap==null) {
					showListMap = new HashMap<>();
				}
				showListMap.put(TYPE1, showList);
				if(api!=null) {
					api.replyRadioList(userData, RESULT_SUCCESS, classId, attrId, pageNum, listData.size(),listData);
				}
			}

			@Override
			public void onFailed(String errmsg) {
				LG.e("getRadioList onFailed");
				if(api!=null) {
					api.replyRadioList(userData, RESULT_FAILURE, classId, attrId, pageNum, 0,null);
				}
			}
			
		});
	}
	
	//节目列表
	public void getProgramList(final Hashtable<String, Object> userData, final String radioId, final int radioType, final int pageNum) {
		LG.e("getProgramList radioId:" + radioId + " radioType:" + radioType + " pageNum:" + pageNum);
		if(radioType==TYPE0) {//点播
			MyHttpClient.getInstance().getRadioMediaList(context,radioId,pageNum,new CallbackImpl<RadioMediaList>(RadioMediaList.class){

				@Override
				public void onSuccess(RadioMediaList radioMediaList) {
					if(radioMediaList==null) {
						onFailed(null);
						return;
					}
					List<RadioMediaListData> datas = radioMediaList.data;
					if(datas==null || datas.isEmpty()) {
						onFailed(null);
						return;
					}
					LG.e("getProgramList onSuccess");
					List<LiveData> lives = new ArrayList<>();
					List<AudioItem> showList = new ArrayList<>();
					AudioItem audioItem;
					// Title recorded for this id by getDemandItemList or getRecommendList; null
					// when neither has seen it.
					String radioTitle= demandItemTitleMap!=null?demandItemTitleMap.get(radioId):null;
					for (RadioMediaListData data : datas) {
						audioItem = new AudioItem();
						audioItem.id = data.actId.hashCode();
						audioItem.songName = data.title;
						audioItem.artistName = data.description;
						// No radioType is put in these bundles, so playback reports read Bundle's
						// default 0 for them.
						audioItem.getBundle().putSerializable("programInfo", data);
						audioItem.getBundle().putString("radioId", radioId);
						audioItem.getBundle().putString("programId", data.actId);
						audioItem.getBundle().putString("radioTitle", radioTitle);
						// Same URL choice as the string branch of getRadioList: the first bitrate
						// path, else the media id. A null mediainfo leaves no URL.
						if(data.mediainfo instanceof String) {
							MediaInfo mediaInfo = new Gson().fromJson(data.mediainfo, MediaInfo.class);
							if (mediaInfo != null) {
								if(mediaInfo.bitratesUrl!=null && mediaInfo.bitratesUrl.size()>0) {
									audioItem.playurl = MyHttpClient.getInstance().getPathPlayUrl(context, mediaInfo.bitratesUrl.get(0).file_path);
								} else {
									audioItem.playurl = MyHttpClient.getInstance().getPlayUrl(context, mediaInfo.id, 0);
								}
							}
						}
						showList.add(audioItem);

						LiveData liveData = new LiveData();
						liveData.id = data.actId;
						liveData.title = data.title;
						liveData.updateTime = data.updateTime;
						liveData.updateTime = data.updateTime;
						// A missing update time, including the literal "null", is replaced by
						// getTime of the millisecond timestamp, giving a yyyy-MM-dd string.
						if (liveData.updateTime == null || "".equals(liveData.updateTime) || "null".equals(liveData.updateTime)) {
							liveData.updateTime = getTime(data.timestamp);
						}
						lives.add(liveData);
					}

					if(showListMap==null) {
						showListMap = new HashMap<>();
					}
					showListMap.put(TYPE0, showList);
					if(api!=null) {
						api.replyProgramList(userData, RESULT_SUCCESS, radioTitle, radioId,TYPE0,null,pageNum, lives.size(),lives);
					}
				}

				@Override
				public void onFailed(String errmsg) {
					LG.e("getProgramList onFailed");
					if(api!=null) {
						api.replyProgramList(userData, RESULT_FAILURE, null, radioId,TYPE0,null,pageNum, 0,null);
					}
				}
				
			});
		} else if(radioType==TYPE1) {//直播
			MyHttpClient.getInstance().getChannelLives(context,radioId,new CallbackImpl<StringData>(StringData.class){

				@Override
				public void onSuccess(StringData stringData) {
					if(stringData==null) {
						onFailed(null);
						return;
					}
					String strData = stringData.data;
					if(TextUtils.isEmpty(strData)) {
						onFailed(null);
						return;
					}
					// The data field is itself a JSON array string, decoded with a TypeToken to
					// keep the element type; an empty array is reported as failure.
					List<LiveData> liveDatas = new Gson().fromJson(strData, new TypeToken<List<LiveData>>(){}.getType());
					if(liveDatas==null || liveDatas.isEmpty()) {
						onFailed(null);
						return;
					}
					LG.e("getProgramList1 onSuccess ");
					List<AudioItem> showList = new ArrayList<>();
					AudioItem audioItem = null;
					for (LiveData data : liveDatas) {
						// These bundles carry no radioType either, so reports for them read 0.
						audioItem = new AudioItem();
						audioItem.id = data.id.hashCode();
						audioItem.songName = data.title;
						audioItem.artistName = "";
						MediaInfo mediaInfo = data.mediaInfo;
						audioItem.getBundle().putString("programId",data.id);
						audioItem.getBundle().putSerializable("programInfo", data);
						audioItem.getBundle().putString("radioId", radioId);
						if(mediaInfo!=null) {
							audioItem.playurl = MyHttpClient.getInstance().getPlayUrl(context,mediaInfo.id,0);
						}
						showList.add(audioItem);
					}
					if(showListMap==null) {
						showListMap = new HashMap<>();
					}
					showListMap.put(TYPE1, showList);
					if(api!=null) {
						api.replyProgramList(userData, RESULT_SUCCESS, null, radioId,TYPE1, null, pageNum,liveDatas.size(),liveDatas);
					}
				}

				@Override
				public void onFailed(String errmsg) {
					LG.e("getProgramList1 errmsg ");
					if(api!=null) {
						api.replyProgramList(userData, RESULT_FAILURE, null, radioId,TYPE1,null,pageNum, 0,null);
					}
				}
				
			});
		}
	}
	

	/**精选*/
	public void getRecommendList(final Hashtable<String, Object> userData) {
		MyHttpClient.getInstance().getChoiceList(context, new CallbackImpl<ChoiceList>(ChoiceList.class) {
			public void onSuccess(ChoiceList choiceList) {
				if(choiceList==null) {
					onFailed(null);
					return;
				}
				List<Recommend> recommends = choiceList.recommends;
				if(recommends==null || recommends.isEmpty()) {
					onFailed(null);
					return;
				}
				LG.e("getRecommendList errmsg ");
				List<RecommendBean> recommendBeans = new ArrayList<>();
				for (Recommend recommend : recommends) {
					RecommendBean bean = new RecommendBean();
					bean.ablumId = recommend.parentId;
					bean.ablumName = recommend.title;
					bean.ablumThumb = recommend.thumb;
					bean.updateTime = recommend.updateTime;
					// Same empty update time rule as the program list: null, empty or "null" falls
					// back to the formatted timestamp.
					if (recommend.updateTime == null || "".equals(recommend.updateTime) || "null".equals(recommend.updateTime)) {
						bean.updateTime = getTime(recommend.timestamp);
					}
					bean.parentName = recommend.parentName;
					recommendBeans.add(bean);
					if(demandItemTitleMap==null) {
						demandItemTitleMap = new HashMap<>();
					}
					demandItemTitleMap.put(bean.ablumId, recommend.parentName);
				}
				if(api!=null) {
					api.replyRecommendlist(userData, RESULT_SUCCESS, recommendBeans);
				}
			}
			
			public void onFailed(String errmsg) {
				LG.e("getRecommendList onFailed ");
				if (api != null) {
					api.replyRecommendlist(userData, RESULT_FAILURE, null);
				}
			}
		});
	}
	
	
	/**
	 * Fetches the live broadcast for a city. An explicit city is used directly; otherwise the
	 * cached location's city is used, or a one-shot fix is started on the main looper. A failed
	 * fix replies with null and a failed request with result 2.
	 */
	public void notifyBroadcast(Object userData, String city, String rate) {
		lastRate = rate;
		if(TextUtils.isEmpty(city)) {
			//开启定位
			if(mapLocationInfo==null) {
				if (mHandler == null) {
					mHandler = new Handler(Looper.getMainLooper());
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (presenter == null) {
							presenter = new LocationPresenter(context);
						}
						presenter.addOnLocationChanged(new LocationPresenter.OnLocationChanged() {
							@Override
							public void onLocationChanged(MapLocationInfo mapLocationInfo) {
								// This path checks city rather than province, and caches the fix
								// only when the city is present.
								if (mapLocationInfo == null || mapLocationInfo.error > 0 || TextUtils.isEmpty(mapLocationInfo.city)) {
									//获取地理位置失败
									if(api!=null) {
										BroadcastLive live = new BroadcastLive();
										live.result = 1;
										api.replyBroadcast(null);
									}
								} else {
									FmModelImpl.this.mapLocationInfo = mapLocationInfo;
									requestBroadcast(mapLocationInfo.city,lastRate);
								}
								if (presenter != null) {
									presenter.stopLocation();
									presenter.removeOnLocationChanged(this);
								}
							}
						});
						presenter.startLocation();
					}
				});
			} else {
				requestBroadcast(mapLocationInfo.city,lastRate);
			}
		} else {
			requestBroadcast(city,rate);
		}
	}
	
	/**
	 * On success it stores the broadcast as the single TYPE3 item and forwards the response with
	 * the city filled in. On failure it replies with a new BroadcastLive for the city with result
	 * 2.
	 */
	private void requestBroadcast(final String cityName, String rate) {
		MyHttpClient.getInstance().broadcast(context, cityName, rate, new CallbackImpl<BroadcastLive>(BroadcastLive.class) {
			public void onSuccess(BroadcastLive broadcastLive) {
				if(broadcastLive==null) {
					onFailed(null);
					return;
				}
				if(showListMap==null) {
					showListMap = new HashMap<>();
				}
				broadcastLive.city = cityName;
				AudioItem showListItem = new AudioItem();
				showListItem.id = broadcastLive.fmId.hashCode();
				showListItem.songName = broadcastLive.programName;
				showListItem.artistName = broadcastLive.radioName;
				showListItem.playurl = broadcastLive.rate24AacUrl;
				// The small cover is preferred; the large one is used when the small is empty.
				showListItem.albumImage = TextUtils.isEmpty(broadcastLive.coverUrlSmall) ? broadcastLive.coverUrlLarge : broadcastLive.coverUrlSmall;
				showListItem.getBundle().putString("programId", broadcastLive.fmId);
				showListItem.getBundle().putString("radioId",broadcastLive.radioId);
				showListItem.getBundle().putString("radioTitle", broadcastLive.radioName);
				List<AudioItem> audioItemList = new ArrayList<>(1);
				audioItemList.add(showListItem);
				showListMap.put(TYPE3,audioItemList);

				if(api!=null) {
					api.replyBroadcast(broadcastLive);
				}
			}
			
			public void onFailed(String errmsg) {
				BroadcastLive broadcastLive = new BroadcastLive();
				broadcastLive.city = cityName;
				broadcastLive.result = 2;
				if(api!=null) {
					api.replyBroadcast(broadcastLive);
				}
			}
		});
	}

	/**时间格式转换*/
	public static String getTime(long timestamp) {
		Date date = new Date(timestamp);
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(calendar.getTime());
	}
	
	//直播
	public void getLivingRadio(final Hashtable<String, Object> userData) {
		MyHttpClient.getInstance().getNowLives(context,new CallbackImpl<NowLiveList>(NowLiveList.class){

			@Override
			public void onSuccess(NowLiveList nowLiveList) {
				if(nowLiveList==null) {
					onFailed(null);
					return;
				}
				List<NowLiveListData> nowLiveListData = nowLiveList.datas;
				if(nowLiveListData==null || nowLiveListData.isEmpty()) {
					onFailed(null);
					return;
				}
				LG.e("getLivingRadio onSuccess ");
				List<AudioItem> showList = new ArrayList<>();
				AudioItem audioItem = null;
				for (NowLiveListData data : nowLiveListData) {
					audioItem = new AudioItem();
					audioItem.id = data.id.hashCode();
					audioItem.songName = data.title;
					audioItem.artistName = data.subTitle;
					audioItem.getBundle().putInt("radioType",TYPE2);
					audioItem.getBundle().putString("programId",data.id);
					audioItem.getBundle().putString("radioId",data.id);
					audioItem.getBundle().putString("radioTitle",data.subTitle);
					// detail is a JSON string whose channel_id, not id, gives the play URL.
					if(data.detail instanceof String) {
						MediaInfo mediaInfo = new Gson().fromJson(data.detail, MediaInfo.class);
						if(mediaInfo!=null) {
							audioItem.playurl = MyHttpClient.getInstance().getPlayUrl(context,mediaInfo.channel_id,0);
						}
					}
					showList.add(audioItem);
				}
				if(showListMap==null) {
					showListMap = new HashMap<>();
				}
				showListMap.put(TYPE2, showList);
				if(api!=null) {
					api.replyLivingRadio(userData, RESULT_SUCCESS,nowLiveListData.size(), nowLiveListData);
				}
			}

			@Override
			public void onFailed(String errmsg) {
				LG.e("getLivingRadio onFailed ");
				if(api!=null) {
					api.replyLivingRadio(userData, RESULT_FAILURE,0,null);
				}
			}
			
		});
	}
	
	//城市列表
	public void cityList(final Object userData){
		MyHttpClient.getInstance().getProvinceAndCityList(context, new CallbackImpl<ProvinceAndCityList>(ProvinceAndCityList.class) {
			@Override
			public void onSuccess(ProvinceAndCityList provinceAndCityList) {
				if(provinceAndCityList== null) {
					onFailed(null);
					return;
				}
				List<ProvinceAndCityListValues> values = provinceAndCityList.values;
				if(values==null || values.isEmpty()) {
					onFailed(null);
					return;
				}
				LG.e("cityList onSuccess ");
				if(api!=null) {
					api.replyCityList(userData, RESULT_SUCCESS, values.size(), values);
				}
			}

			@Override
			public void onFailed(String errmsg) {
				LG.e("cityList onFailed ");
				if(api!=null) {
					api.replyCityList(userData, RESULT_FAILURE, 0, null);
				}
			}
		});
	}
	
	//获取电台图片
	public void getRadioPic(Object userData, String url, String radioId) {
		if(Looper.myLooper()==Looper.getMainLooper()) {
			LG.e("getRadioPic exception thread must be work thread!");
			return;
		}
		LG.e("getRadioPic thumb: "+url+" radioId:"+radioId);
		String syncPic = MyHttpClient.getInstance().getSyncPic(url);
		if(api!=null) {
			String name = "";
			if(url!=null) {
				// The name is the text after the last slash, so "a/b/c.jpg" gives "c.jpg"; a null
				// url or one without a slash gives an empty name. The reply is RESULT_SUCCESS
				// whatever getSyncPic returned.
				int pos = url.lastIndexOf("/");
				if(pos>-1) {
					name = url.substring(pos+1,url.length());
				}
			}
			api.replyImageToCar(userData, RESULT_SUCCESS, radioId, name, syncPic);
		}
	}

	//-----------------------------------------最近收听（收听历史）---------------------------------------
	//添加(更新)最近收听（收听历史）
	public void addRecent(Object userData, int programType, String programId, int playTime, String programInfo) {
		MyHttpClient.getInstance().addRecent(context, programType, programId, playTime, programInfo, new CallbackImpl<RecentRoot>(RecentRoot.class) {
			@Override
			public void onSuccess(RecentRoot recentRoot) {
				if(recentRoot==null) {
					return;
				}
			}
		});
	}
	
	//获取最近收听（收听历史）
	public void getRecent(final Object userData) {
		MyHttpClient.getInstance().getRecent(context, mUserId, new CallbackImpl<RecentList>(RecentList.class) {
			@Override
			public void onSuccess(RecentList recentList) {
				if(recentList==null) {
					onFailed(null);
					return;
				}
				List<RecentData> datas = recentList.datas;
				if(datas==null || datas.isEmpty()) {
					onFailed(null);
					return;
				}
				LG.e("getRecent onSuccess:");
				if(api!=null) {
					api.replyRecentList(userData, RESULT_SUCCESS, datas.size(), datas);
				}
			}

			@Override
			public void onFailed(String errmsg) {
				LG.e("getRecent onFailed:");
				if(api!=null) {
					api.replyRecentList(userData, RESULT_FAILURE, 0, null);
				}
			}
			
		});
	}
	
	//删除最近收听
	public void deleteRecent(int programType, int appId) {
		MyHttpClient.getInstance().deleteRecent(context, programType, appId, new CallbackImpl<RecentRoot>(RecentRoot.class) {
			@Override
			public void onSuccess(RecentRoot base) {
				
			}
		});
	}
	
	
	/**
	 * Stores the key on the shared client before waking up.
	 */
	public void wakeup(String mKey) {
		MyHttpClient.getInstance().mKey = mKey;
		wakeup();
	}

	/**
	 * Replies at once when already bound; otherwise it binds, and the reply comes from
	 * onServiceConnected.
	 */
	public void wakeup() {
		LG.e("wakeup ");
		if(isBinded) {
			if(api!=null) {
				LG.e("wakeup 1");
				api.replyWakeUpId(RESULT_SUCCESS);
			}
		} else {
			bindService();
		}
	}
	
	//获取上一首下一首
	public void pre() {
		musicModel.playPre();
	}
	
	public void next() {
		musicModel.playNext();
	}
	

	/**
	 * 播放
	 * @param radioType 电台类型:0：点播 1:电台 2:直播 3:广播
	 * @param proSource 不处理
	 */
	public void play(String radioId, int radioType, String programId,int proSource) {
		LG.e("play radioId:"+radioId + " radioType:"+radioType + " programId:"+programId + " proSource:"+proSource);
		List<AudioItem> showList = null;
		// The map read takes this object's lock.
		synchronized (this) {
			showList = showListMap != null ? showListMap.get(radioType) : null;
		}
		if(showList == null || showList.isEmpty()) {
			LG.e("play exception!",new Exception("showList is empty"));
			return;
		}
		//查找pos
		int pos = -1;
		String id = !TextUtils.isEmpty(programId)?programId:radioId;
		if(id == null) {
			return;
		}
		AudioItem item = null;
		for (int i = 0,len = showList.size();i<len; i++) {
			item = showList.get(i);
			if(item==null) {
				continue;
			}
			Bundle bundle = item.getBundle();
			if(id.equals(bundle.getString("programId"))) {
				pos = i;
				break;
			}
		}
		if(pos==-1) {
			LG.e("play exception!",new Exception("pos is -1"));
			return;
		}
		
		//添加最近收听
		Bundle bundle = item.getBundle();
		if(bundle!=null) {
			Serializable s = bundle.getSerializable("programInfo");
			if(s!=null) {
				// History gets the serialized programInfo; items without it, such as those from
				// getLivingRadio and requestBroadcast, are not logged.
				addRecent(null, radioType, programId, 123, new Gson().toJson(s));
			}
		}
		// Hands the list and start index to the inherited play overload.
		play(showList, pos);
	}

	/**
	 * type 0 resumes and replies RESULT_SUCCESS when start succeeds; any other value pauses and
	 * replies RESULT_FAILURE when pause succeeds. Calls are ignored while another play source owns
	 * the player.
	 */
	public void playOrPause(int type) {
		if(!musicModel.checkPlaySource(PLAY_SOURCE)) {
			return;
		}
		if (type == 0) {
			if(mAudioItem!=null) {
				int error = 0;
				int index = 0;
				Bundle bundle = mAudioItem.getBundle();
				// Both values are read under the bundle's lock so they come from the same update.
				synchronized (bundle) {
					error = bundle.getInt("error");
					index = bundle.getInt("index");
				}
				LG.e("playorpause 0:"+error);
				// An error flag of 1 on the current item makes resume replay its stored index on
				// mHandler instead of calling start, and no reply is sent.
				if(error==1) {
					LG.e("playorpause 1:"+index);
					final int pos = index;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							musicModel.playIndex(pos);
						}
					});
					return;
				}
			}
			if(musicModel.start()) {
				if (api != null) {
					api.replyPlayorpause(RESULT_SUCCESS);
				}
			}
		} else {
			boolean isSucess = musicModel.pause();
			if (isSucess && api != null) {
				api.replyPlayorpause(RESULT_FAILURE);
			}
		}
	}

	public void exitApp() {
		release();
	}

	/**
	 * Builds the player once the service is up, registers the URL request and callback under
	 * PLAY_SOURCE, then confirms the wakeup.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		musicModel = new MusicModelImpl(context, IPlayer.PlayerType.IJK_PLAYER);
		musicModel.registePlayUrlRequest(PLAY_SOURCE,new FmPlayUrlRequest(musicModel));
		musicModel.registePlayCallback(PLAY_SOURCE,this);
		if (api != null) {
			api.replyWakeUpId(RESULT_SUCCESS);
		}
	}
	
	@Override
	public void onPlayAudioItem(AudioItem audioItem) {
		if(api==null) {
			return;
		}
		FmPlayInfo fmPlayInfo = new FmPlayInfo();
		fmPlayInfo.result = RESULT_SUCCESS;
		fmPlayInfo.store = 1;	    //收藏状态
		fmPlayInfo.playOrPause = 0;		 //播放				
		fmPlayInfo.playPosition= (int) audioItem.currentPositon;  //当前播放位置
		fmPlayInfo.duration= (int) audioItem.duration;			  //当前节目总时长
		fmPlayInfo.startTime= 0;		  //快进快退开始时间
		fmPlayInfo.endTime = 0;			  //快进快退结束时间
		fmPlayInfo.programName= audioItem.songName==null?"":audioItem.songName;	
		fmPlayInfo.radioId = audioItem.getBundle().getString("radioId");			  //播放ID
		fmPlayInfo.radioTitle = audioItem.getBundle().getString("radioTitle");
		fmPlayInfo.radioType = audioItem.getBundle().getInt("radioType");
		fmPlayInfo.programId = audioItem.getBundle().getString("programId");
		api.replyPlayInfo(fmPlayInfo);
		playOrPause(0);
	}

	@Override
	public void onCompletion(AudioItem audioItem) {
		if(api==null) {
			return;
		}
		FmPlayInfo fmPlayInfo = new FmPlayInfo();
		fmPlayInfo.result = RESULT_SUCCESS;
		fmPlayInfo.store = 1;	    //收藏状态
		fmPlayInfo.playOrPause = 2;		 //播放完成				
		fmPlayInfo.playPosition= (int) audioItem.currentPositon;  //当前播放位置
		fmPlayInfo.duration= (int) audioItem.duration;			  //当前节目总时长
		fmPlayInfo.startTime= 0;		  //快进快退开始时间
		fmPlayInfo.endTime = 0;			  //快进快退结束时间
		fmPlayInfo.programName= audioItem.songName==null?"":audioItem.songName;	
		fmPlayInfo.radioId = audioItem.getBundle().getString("radioId");			  //播放ID
		fmPlayInfo.radioTitle = audioItem.getBundle().getString("radioTitle");
		fmPlayInfo.radioType = audioItem.getBundle().getInt("radioType");
		fmPlayInfo.programId = audioItem.getBundle().getString("programId");
		api.replyPlayInfo(fmPlayInfo);
	}

	@Override
	public void onPlayBefore(AudioItem audioItem) {
		// Stored before the api check, so playOrPause sees the item even when no api is set.
		mAudioItem = audioItem;
		if(api==null) {
			return;
		}
		FmPlayInfo fmPlayInfo = new FmPlayInfo();
		fmPlayInfo.result = RESULT_SUCCESS;
		fmPlayInfo.store = 1;	    //收藏状态
		fmPlayInfo.playOrPause = 1;		 //播放 switch			
		fmPlayInfo.playPosition= (int) audioItem.currentPositon;  //当前播放位置
		fmPlayInfo.duration= (int) audioItem.duration;			  //当前节目总时长
		fmPlayInfo.startTime= 0;		  //快进快退开始时间
		fmPlayInfo.endTime = 0;			  //快进快退结束时间
		fmPlayInfo.programName= audioItem.songName==null?"":audioItem.songName;	
		fmPlayInfo.radioId = audioItem.getBundle().getString("radioId");			  //播放ID
		fmPlayInfo.radioTitle = audioItem.getBundle().getString("radioTitle");
		fmPlayInfo.radioType = audioItem.getBundle().getInt("radioType");
		// Items whose bundle type is 2 or 1 also send other status 3 before the report.
		if(fmPlayInfo.radioType == TYPE2 || fmPlayInfo.radioType == TYPE1) {
			api.replyOtherstatus(3);
		}
		fmPlayInfo.programId = audioItem.getBundle().getString("programId");
		api.replyPlayInfoBefore(fmPlayInfo);
	}

	@Override
	public void onNetChanged(boolean isAvailable) {
		if(!isAvailable) {
			if(api!=null) {
				api.replyOtherstatus(NONETWORK);
			}
			return;
		}
		//恢复网络
		if(musicModel!=null) {
			musicModel.onRecoverNetwork();
		}
		if(api!=null) {
			api.replyOtherstatus(NETWORK);
		}
		if(domainSuccess) {
			return;
		}
		MyHttpClient.getInstance().getPlayDomainName(context, new CallbackImpl<PlayDomain>(PlayDomain.class) {
			@Override
			public void onSuccess(PlayDomain playDomain) {
				if(playDomain==null) {
					LG.e("getPlayUrl", new Exception("getPlayUrl exception playDomain==null"));
					return;
				}
				List<PlayDomainData> listdata = playDomain.data;
				if(listdata==null || listdata.isEmpty()) {
					LG.e("getPlayUrl", new Exception("getPlayUrl exception playDomain==null"));
					return;
				}
				domainSuccess = true;
				MyHttpClient.getInstance().setPlayDomainDataList(listdata);
			}
		});

	}

	@Override
	public BaseReplyApi getBaseReplyApi() {
		return api;
	}

	@Override
	public String getPlaySource() {
		return PLAY_SOURCE;
	}
}
