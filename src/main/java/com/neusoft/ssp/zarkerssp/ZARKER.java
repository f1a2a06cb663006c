/*
 * Runs as an Android service that answers requests from the SSP_ZARKER_API listener by fetching
 * news channels, article lists, article bodies and images over HTTP, then replying through the
 * same api object. A channel-list request fills channelMap. An article-list request takes its url
 * from channelMap for the first page or from nextListMap for later pages, and its response fills
 * articleListMap and the thumbnail tables. An article request looks its url up in articleListMap.
 * Picture requests are answered at once from the image cache, or parked in mustReply_l or
 * mustReply_c until the matching download finishes. The HTTP callbacks read shared fields (ID,
 * arlist, userDatas, userDatasList) set by the request that started them, so each reply follows
 * the latest request of its kind.
 */
package com.neusoft.ssp.zarkerssp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.china.zaker.entry.ArticleBean;
import cn.china.zaker.entry.ChannelBean;

import com.neusoft.ssp.api.SSP_ZARKER_API;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.api.ZARKER_RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;

public class ZARKER extends Service {

	private static final String TAG = "ZARKER_SVC";
	private static final String zakerVersionCode = "102";
	private static final String zakerVersionName = "1.0.2";

	private SSP_ZARKER_API api = SSP_ZARKER_API.getInstance();
	/**
	 * Thumbnail requests that arrived before their image was cached. Each map holds url, imagekey,
	 * width, height, name and the caller's userData, and is removed once a download callback
	 * replies to it.
	 */
	private List<Map<String, Object>> mustReply_l = new ArrayList<Map<String, Object>>();
	/**
	 * One descriptor per article thumbnail, found by "ChannelID*ArticleID" under "imagekey".
	 * Articles without a thumbnail get a placeholder whose url and name are "null" and whose sizes
	 * are 0.
	 */
	private List<Map<String, Object>> ArticlePics = new ArrayList<Map<String, Object>>();
	/**
	 * Parking list like mustReply_l, but for pictures inside an article body, matched by url when
	 * their download ends.
	 */
	private List<Map<String, Object>> mustReply_c = new ArrayList<Map<String, Object>>();
	/**
	 * Descriptors of article-body images with ChannelID, ArticleID, picture number "id", url, size
	 * and name, searched by notifyContentPicture.
	 */
	private List<Map<String, Object>> ContentPics = new ArrayList<Map<String, Object>>();
	/**
	 * Holds imagekey plus url, so hasPicInArticleList adds each thumbnail to ArticlePics only
	 * once.
	 */
	private List<String> ArticlePicUrls = new ArrayList<String>();
	private List<String> ContentPicUrls = new ArrayList<String>();
	private ImageDownLoader imageLoader;
	private HttpUtils httpUtils = null;

	/**
	 * Maps a channel pk to that channel's api url with the key appended, rebuilt on each
	 * channel-list response.
	 */
	private LRUMap channelMap;
	/**
	 * Maps "ChannelID#articlePk" to the article url. It is rebuilt for each article-list response,
	 * so only articles of the latest page can be opened.
	 */
	private LRUMap articleListMap;
	/**
	 * Maps "ChannelID#nt" to the next-page url. It uses LRUMap's default capacity, so the oldest
	 * entries are evicted once it is full.
	 */
	private LRUMap nextListMap;

	/**
	 * State of the article-list request in progress. notifyArticleList writes ID, Num, arlist,
	 * nextNum and url; the returnDataEntity callback reads ID and appends to arlist.
	 */
	String ID = "";
	int Num = -1;
	List<SSP_ZARKER_API.ArticleItem> arlist = null;
	int nextNum = 0;
	String url = "";
	private int channelNotifyCount = 0;

	/**
	 * Request tokens kept for the asynchronous replies: userDatas for the channel list,
	 * userDatasList for the article list.
	 */
	private Object userDatas;
	private Context context;
	private Object userDatasList;

	@Override
	public void onCreate() {
		// Created once per service rather than per response, so next-page urls survive from page
		// to page.
		nextListMap = new LRUMap();
		super.onCreate();
		httpUtils = new HttpUtils();

		httpUtils
				.setCallbackChannelList(new CallbackChannelList() {

					@Override
					public void returnChannelList(
							List<ChannelBean.DataEntity.ListEntity> listEntityList) {
						Log.e(TAG, "returnChannelList returnChannelList");
						int index = 0;
						List<SSP_ZARKER_API.ChannelItem> clist = new ArrayList<SSP_ZARKER_API.ChannelItem>();// channelID,channelTitle

						if (listEntityList != null) {
							Log.e(TAG,"returnChannelList listEntityList.size()" + listEntityList.size());
							for (ChannelBean.DataEntity.ListEntity temp : listEntityList) {
								// Only the first 12 channels are put into the reply list.
								if (index < 12) {
									SSP_ZARKER_API.ChannelItem citem = SSP_ZARKER_API
											.getInstance().new ChannelItem();
									citem.ChannelId = temp.getPk();
									citem.ChannelTitle = temp.getTitle();
									Log.e("list_log",
											"~~~~~dev,channel>id :"
													+ citem.ChannelId
													+ ",title :"
													+ citem.ChannelTitle);

									clist.add(citem);
									index++;
								} else {
									break;
								}
							}
							try {
								// Sized to the full list, so every channel is mapped, not only the
								// 12 replied. An empty list makes the LRUMap constructor throw
								// (capacity below 1); the catch logs it and channelMap keeps its
								// previous value.
								channelMap = new LRUMap(listEntityList.size());
								for (ChannelBean.DataEntity.ListEntity temp : listEntityList) {
									channelMap.put(temp.getPk(),
											temp.getApi_url() + "&key="+ Constant.KEY);
								}
							} catch (Exception e) {
								Log.e(TAG, "exception:" + e.toString());
							}
							// Replies to the token of the latest notifyChannelList with status 0.
							// A null list gets status 1. No reply is sent if no token was stored.
							if (userDatas != null) {
								Log.e(TAG, "setCallbackChannelList userDatas != null");
								api.replyChannelList(userDatas, 0, clist);
							}
						} else {
							Log.e(TAG, "returnChannelList listEntityList.listEntityList == null()");
							if (userDatas != null) {
								api.replyChannelList(userDatas, 1, clist);
							}
						}

					}
				});

		httpUtils
				.setCallbackDataEntity(new CallbackDataEntity() {

					@Override
					public void returnDataEntity(ArticleBean.DataEntity dataentity) {
						ArticleBean.DataEntity temp = dataentity;

						if (dataentity != null) {
							String next_url = temp.getNext_url();
							Log.e(TAG, "ntntnt:" + next_url);
							Log.e(TAG, "nt:" + next_url);
							Log.e(TAG, "ntStr:" + "&nt=".length());
							int nInt = 0;
							String nStr = "";
							try {
								// Worked example: for "...&nt=3&since_date=...", the start index
								// points just past "&nt=" and the end index is at "&since_",
								// giving "3", so nextNum is 3. A url without "&since_" or with a
								// non-numeric value throws, and the catch falls back to 1.
								if (next_url == null || "".equals(next_url)) {
									nextNum = 1;// 此时ID-Num为ChannelId-next_1
								} else {
									nInt = next_url.lastIndexOf("&nt=") + "&nt=".length();
									int nsin = next_url.indexOf("&since_");
									Log.e(TAG, next_url.lastIndexOf("&nt=") + "");
									Log.e(TAG, nInt + "," +nsin);
									nStr = next_url.substring(nInt, nsin);
									nextNum = Integer.parseInt(nStr);
								}

							} catch (Exception e) {
								Log.e(TAG, "excpetion:" + e.toString());
								nextNum = 1;
							}
							// Same key that notifyArticleList builds from ID and Num, so a later
							// request with Num equal to nextNum finds this stored url.
							String next_numKey = ID+"#"+nextNum;
							Log.e(TAG, "next_url:" + temp.getNext_url());
							if (temp.getList() != null) {
								nextListMap.put(next_numKey, temp.getNext_url()+"&key=" + Constant.KEY);
								// Math.max(1, …) is needed because LRUMap rejects a capacity below
								// 1, so an empty article list still yields a map.
								articleListMap = new LRUMap(Math.max(1, temp.getList().size()));
								int index = 0;
								for (ArticleBean.DataEntity.ListEntity tempList : temp.getList()) {
									// At most 20 articles per page are mapped and replied.
									if (index < 20) {
										index++;
										// key: channel ID + "#" + article ID, value: article url with key appended
										String articleKey = ID+"#"+tempList.getPk();
										String articleURL = tempList.getUrl();
										Log.e(TAG, "articleURL::"+ articleURL);
										articleListMap.put(articleKey,articleURL + "&key="+ Constant.KEY);

										SSP_ZARKER_API.ArticleItem item = SSP_ZARKER_API
												.getInstance().new ArticleItem();
										item.ArticleID = tempList.getPk();
										item.ArticleTitle = tempList.getTitle();
										item.ArticleDate = tempList.getDate();
										item.ArticleClassifying = tempList.getCategory();
										item.AricleMediaSource = tempList.getAuthor_name();
										// arlist was created by notifyArticleList; items gather
										// there and are sent in one reply at the end.
										arlist.add(item);
										Log.e("list_log","~~~~~dev,article>id :"+ item.ArticleID+ ",title :"+ item.ArticleTitle);

										String url = tempList.getThumbnail_pic_m();
										final String wid = tempList.getThumbnail_pic_w();
										final String hei = tempList.getThumbnail_pic_h();
										String imagekey = ID+"*"+tempList.getPk();// 图片对应的ChannelID+articleID
										final String articleId = item.ArticleID;
										// A thumbnail needs a non-empty url and both sizes;
										// otherwise the placeholder branch runs.
										if (url != null && wid != null && hei != null&& !TextUtils.isEmpty(url)) {
											Map<String, Object> picMap = new HashMap<String, Object>();
											// One entry per article and thumbnail: notifyPicture finds it by imagekey.
											if (hasPicInArticleList(imagekey + url)) {
											} else {
												picMap.put("url", url);
												picMap.put("width", wid);
												picMap.put("height", hei);
												picMap.put("imagekey", imagekey);
												picMap.put("name",url.split("/")[4].toString());
												ArticlePics.add(picMap);
												ArticlePicUrls.add(imagekey + url);
											}

											final String catalogImage = url;
											// The download starts from a Handler on the main
											// looper, posted with what 2. Its callback replies to
											// any requests parked for this url.
											new Handler(context.getMainLooper()) {
												@Override
												public void handleMessage(
														Message msg) {
													if (msg != null
															&& msg.what == 2) {
														Log.e("list_log","notifyArticleList replyPicture:"+ ID+ "~"+ articleId+ ";url:"+ catalogImage);
														// wid and hei must be numeric strings, or parseInt
														// throws inside the handler.
														imageLoader.loadImage(
																catalogImage,
																Integer.parseInt(wid),
																Integer.parseInt(hei),
																new AsyncImageLoaderListener(
																		ID,
																		articleId,
																		catalogImage
																				.split("/")[4]
																				.toString(),
																		catalogImage,
																		0) {
																	@Override
																	public void onImageLoader(
																			Bitmap bitmap) {
																		if (0 < mustReply_l
																				.size()) {
																			Log.e("list_log","notifyArticleList replyPicture:"+ ChannelID+ "~"+ ArticleID);
																			// Every parked request for this url gets the bitmap.
																			// After remove(j) the next entry shifts into slot j,
																			// so j-- keeps it from being skipped.
																			for (int j = 0; j < mustReply_l
																					.size(); j++) {
																				if (catalogImage.equals(mustReply_l
																						.get(j)
																						.get("url"))) {
																					String wid_current = mustReply_l
																							.get(j)
																							.get("width")
																							.toString();
																					String hei_current = mustReply_l
																							.get(j)
																							.get("height")
																							.toString();
																					// Uses the listener's ChannelID and ArticleID,
																					// captured when the download was set up, with each
																					// parked request's own size and token.
																					api.replyPicture(
																							mustReply_l.get(j).get("userData"),
																							0,
																							ChannelID,
																							ArticleID,
																							img_name,
																							bitmap,
																							wid_current,
																							hei_current);
																					synchronized (mustReply_l
																							.get(j)) {
																						mustReply_l
																								.remove(j);
																					}
																					j--;
																				}
																			}
																		} else {
																			Log.e("img_log","mustReply_l is null");
																		}
																	}
																});
													}
													super.handleMessage(msg);
												}
											}.sendEmptyMessage(2);
										} else {
											// Placeholder so notifyPicture finds an entry and
											// replies with failure status 1 instead of staying
											// silent. The Integer 0 sizes turn into "0" there.
											Map<String, Object> picMap = new HashMap<String, Object>();
											picMap.put("url", "null");
											picMap.put("width", 0);
											picMap.put("height", 0);
											picMap.put("imagekey", imagekey);
											picMap.put("name", "null");
											ArticlePics.add(picMap);
											Log.e("img_log","notifyArticleList ArticlePics add");
										}
									} else {
										break;
									}
								}
								// The success reply carries nextNum, which comes back as Num to
								// fetch the following page.
								api.replyArticleList(userDatasList, 0, ID,nextNum, arlist);
							} else {
								// Status 1 with no items when the response has no list or is null.
								api.replyArticleList(userDatasList, 1, ID, 0, null);
							}
						} else {
							api.replyArticleList(userDatasList, 1, ID, 0, null);
						}
					}
				});
		api.setContext(this);
		imageLoader = new ImageDownLoader(this);
		context = this;
		api.setListener(new ZARKER_RequestListener() {

			@Override
			public void notifyWakeUp() {
				api.replyWakeUp();
			}

			@Override
			public void notifyWakeUpId(String id) {
				Constant.KEY = id;
				Log.e(TAG, "zaker新闻鉴权");
				Constant.KEY = "123456";

				Log.e(TAG, "又设置成默认zaker新闻鉴权：" + Constant.KEY);
				// The reply status is fixed at 0.
				int ret = 0;
				api.replyWakeUpId(ret);
			}

			/**
			 * 图片列表的封面furl
			 * **/
			@Override
			public void notifyPicture(Object userData) {
				Log.e("img_log", "notifyPicture userData:" + userData.toString());
				if (userData != null) {
					// userData must be a Hashtable with "ChannelID" and "ArticleID". Joined with
					// "*", they match the imagekey stored by returnDataEntity.
					Hashtable<String, String> cid = (Hashtable<String, String>) userData;
					String ChannelID = cid.get("ChannelID");
					String ArticleID = cid.get("ArticleID");
					String imgkey = ChannelID + "*" + ArticleID;
					Log.e("img_log", "notifyPicture imgKey:" + imgkey);
					// If no article list has loaded yet, or no entry matches, no reply is sent.
					if (ArticlePics.size() > 0) {
						for (int g = 0; g < ArticlePics.size(); g++) {
							String imagekey = ArticlePics.get(g).get("imagekey").toString();
							String width = ArticlePics.get(g).get("width").toString();
							String height = ArticlePics.get(g).get("height").toString();
							String name = ArticlePics.get(g).get("name").toString();
							String url = ArticlePics.get(g).get("url").toString();
							// Only the first matching entry is used, because of the break below.
							if (imgkey.equals(imagekey)) {
								// Placeholder entries (url or name "null", or a size of "0") get
								// failure status 1 with no image.
								if ("null".equals(url) || "0".equals(width)|| "0".equals(height) || "null".equals(name)) {
									api.replyPicture(userData, 1, ChannelID,ArticleID, null, null, "0", "0");
								} else {
									// A cached bitmap is replied at once. Otherwise the request
									// waits in mustReply_l for the download callback of the same
									// url.
									Bitmap map = imageLoader.getBitmapCache(url);
									if (map == null) {
										Map<String, Object> maps = new HashMap<String, Object>();
										maps.put("url", url);
										maps.put("imagekey", imgkey);
										maps.put("width", width);
										maps.put("height", height);
										maps.put("name", name);
										maps.put("userData", userData);
										mustReply_l.add(maps);
									} else {
										Log.e("img_log","notifyPicture replyPicture:"+ ChannelID + "~"+ ArticleID);
										api.replyPicture(userData, 0,ChannelID, ArticleID, name,map, width, height);
									}
								}
								break;
							} else {
								Log.e("img_log", "!imgKey.equals(imagekey)");
							}

						}
					} else {
						Log.e("img_log", "notifyPicture 时序问题");
					}

				}
			}

			@Override
			public void notifyExitApp(Object userData) {
				onCarExitApp();
			}

			/**
			 * 文章内容里面的图片
			 * **/
			@Override
			public void notifyContentPicture(Object userData) {
				Log.e("img_log", "notifyContentPicture userdata:" + userData.toString());
				if (userData != null) {
					// Expects keys "ChannelID2", "ArticleID2" and an Integer "PictureNum".
					Hashtable<String, Object> cpid = (Hashtable<String, Object>) userData;
					String ChannelID = (String) cpid.get("ChannelID2");
					String ArticleID = (String) cpid.get("ArticleID2");
					Integer id = (Integer) cpid.get("PictureNum");
					Log.e("img_log", "notifyContentPicture:ChannelID2~"
							+ ChannelID + ",ArticleID2~" + ArticleID
							+ ",PictureNum~" + id);
					if (ContentPics.size() > 0) {
						for (int g = 0; g < ContentPics.size(); g++) {
							String url = ContentPics.get(g).get("url").toString();
							String width = ContentPics.get(g).get("width").toString();
							String height = ContentPics.get(g).get("height").toString();
							String num = ContentPics.get(g).get("id").toString();
							String name = ContentPics.get(g).get("name").toString();
							String channelId = ContentPics.get(g).get( "ChannelID").toString();
							String articleId = ContentPics.get(g).get("ArticleID").toString();

							// An entry matches on channel, article and picture number. The number
							// is compared as a string, so PictureNum 3 matches an id stored as
							// "3".
							if (channelId.equals(ChannelID)
									&& articleId.equals(ArticleID)
									&& num.equals(id + "")) {
								// A cached bitmap is replied at once. Otherwise the request is
								// parked in mustReply_c until that url finishes downloading.
								Bitmap bitmap = imageLoader.getBitmapCache(url);
								Log.e("img_log", "信息 相等");
								if (bitmap == null) {
									Map<String, Object> maps = new HashMap<String, Object>();
									maps.put("ChannelID", ChannelID);
									maps.put("ArticleID", ArticleID);
									maps.put("name", name);
									maps.put("url", url);
									maps.put("id", id);
									maps.put("width", width);
									maps.put("height", height);
									maps.put("userData", userData);
									mustReply_c.add(maps);
									Log.e("img_log","notifyContentPicture mustReply_c add");

								} else {
									Log.e("img_log","notifyContentPicture replyContentPicture ok [id]"+ "~"+ ChannelID + "~"+ ArticleID + "~" + id);
									api.replyContentPicture(userData, 0,ChannelID, ArticleID, id,name, bitmap);
								}
								break;
							}
						}
					} else {
						Log.e("img_log", "notifyContentPicture:时序问题");
					}
				}
			}

			@Override
			public void notifyChannelList(Object userData) {
				// The token is kept so returnChannelList can reply; channelNotifyCount is only
				// logged.
				userDatas = userData;
				channelNotifyCount++;
				Log.e(TAG, "iii:" + channelNotifyCount);
				try {
					Log.e(TAG, "HTTP ZAKER_HTTP_CHANNELINFO:https://api.newsfeed.example/dalsabex/channelinfo?key=" + Constant.KEY);
					httpUtils.getData("https://api.newsfeed.example/dalsabex/channelinfo?key=" +Constant.KEY);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void notifyConnectStatus(int status) {
			}

			@Override
			public void notifyArticleList(Object userData) {
				userDatasList = userData;
				if (userDatasList != null) {
					Hashtable<String, Object> cid = (Hashtable<String, Object>) userData;
					ID = (String) cid.get("ID");
					Num = (Integer) cid.get("Num");
					arlist = new ArrayList<SSP_ZARKER_API.ArticleItem>();
					nextNum = 0;
					url = "";
					Log.e(TAG, "ID:" + ID + ",Num:" + Num);
					// Num 0 means the first page, whose url comes from channelMap. Any other Num
					// takes the next-page url stored under "ID#Num". A missing entry leaves url
					// null.
					if (Num == 0) {
						url = channelMap == null ? null : (String) channelMap.get(ID);
					} else {
						String key = ID+"#"+Num;
						url = (String)nextListMap.get(key);
					}

					Log.e(TAG, "url:" + url + ",Num:" +Num);
					// The response arrives in returnDataEntity. If getData1 throws, a failure
					// reply is sent here instead.
					try {
						httpUtils.getData1(url);
					} catch (Exception e) {
						e.printStackTrace();
						api.replyArticleList(userDatasList, 1, ID, 0, null);
					}
				}
			}

			/**
			 * 文章内容
			 * **/
			@Override
			public void notifyArticle(final Object userData) {
				if (userData != null) {
					Hashtable<String, String> cid = (Hashtable<String, String>) userData;
					final String ChannelID = cid.get("ChannelID");
					final String ArticleID = cid.get("ArticleID");

					String ChannelAndArticle = ChannelID + "#" + ArticleID;
					// Key format matches the one built in returnDataEntity. An unknown article, or
					// one requested before any list loaded, gets status 1 with an empty Wap list.
					String articleURL = articleListMap == null ? null : (String) articleListMap.get(ChannelAndArticle);
					if (articleURL == null || "".equals(articleURL)) {
						api.replyArticle(userData, 1, ChannelID, ArticleID,
								new ArrayList<SSP_ZARKER_API.Wap>());
					} else {
						parseHtml get = new parseHtml();
						Log.e(TAG, ">---->articleURL"+ "articleURL:" + articleURL);
						// Replaces the article url's host prefix with the one HostSetting supplies
						// before the page is fetched.
						String articleURLNEW = articleURL.replace("https://www.newsfeed.example:8100", HostSetting.url("https://api.newsfeed.example"));
						Log.e(TAG, "articleURLNEW:" + articleURLNEW);
						// parseTheHtml reports text items to theHtmlList, which replies at once,
						// and image descriptors to theHtmlList1.
						get.parseTheHtml(articleURLNEW,new parseHtml.HtmlCallback() {

							@Override
							public void theHtmlList(List<SSP_ZARKER_API.Wap> mlist) {
								Log.e(TAG, "theHtmlList :" + ChannelID+ ",ArticleID:" + ArticleID + ",list:"+ mlist.size());
								api.replyArticle(userData, 0, ChannelID,ArticleID, mlist);

							}

							@Override
							public void theHtmlList1(
									final List<Map<String, Object>> imglist) {
								Log.e(TAG,"notifyArticle theHtmlList1 callback imglistSize:"+ imglist.size());
								Log.e(TAG,"notifyArticle theHtmlList1 ChannelID~"+ ChannelID + ",ArticleID~" + ArticleID);
								// Each image with all fields present is recorded in ContentPics,
								// then downloaded from a main-looper Handler posted with what 1.
								if (imglist.size() > 0) {
									for (int i = 0; i < imglist.size(); i++) {
										final String url = imglist.get(i).get("url").toString();
										final String width = imglist.get(i).get("width").toString();
										final String height =imglist.get(i).get("height").toString();
										final String id = imglist.get(i).get("id").toString();
										final String name = imglist.get(i).get("name").toString();
										if (url != null && width != null && height != null && id != null && name != null) {
											final Map<String, Object> maps = new HashMap<String, Object>();
											hasPicInArticle(url);

											maps.put("ChannelID", ChannelID);
											maps.put("ArticleID", ArticleID);
											maps.put("url", url);
											maps.put("width", width);
											maps.put("height", height);
											maps.put("name", name);
											maps.put("id", id);
											ContentPics.add(maps);
											ContentPicUrls.add(url);

											new Handler(context.getMainLooper()) {
												@Override
												public void handleMessage(
														Message msg) {
													if (msg != null
															&& msg.what == 1) {
														Log.e("img_log",
																"notifyArticle load img :"
																		+ url);
														// download
														imageLoader.loadImage(
																url,
																Integer.parseInt(width),
																Integer.parseInt(height),
																new AsyncImageLoaderListener(
																		ChannelID,
																		ArticleID,
																		name,
																		url,
																		Integer.parseInt(id)) {
																	@Override
																	public void onImageLoader(
																			Bitmap bitmap) {
																		Log.e("img_log","notifyArticle download over :"+ url);
																		if (0 < mustReply_c.size()) {
																			// Replies to every parked request for this url; j--
																			// makes up for the shift after remove(j).
																			for (int j = 0; j < mustReply_c.size(); j++) {
																				if (this.url.equals(mustReply_c.get(j).get("url"))) {
																					Log.e("img_log", "notifyArticle replyContentPicture: "
																									+ "" + ChannelID + "~"+ ArticleID + "~" + id);
																					api.replyContentPicture(mustReply_c.get(j).get("userData"), 0,ChannelID, ArticleID, id,img_name, bitmap);
																					synchronized (mustReply_c.get(j)) {
																						mustReply_c.remove(j);
																					}
																					j--;
																				}
																			}
																		}
																	}
																});
													}
													super.handleMessage(msg);
												}
											}.sendEmptyMessage(1);
										}
									}
								}
							}
						});
					}
				}
			}

		});
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Starts the api's work on bind and returns a null binder, so clients get no interface to
		// call through binding.
		api.startWork();
		return null;
	}

	@Override
	public void onDestroy() {
		// Cancels pending image downloads before the service goes away.
		stopLoadImage();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public void stopLoadImage() {
		imageLoader.cancelTasks();
	}

	/**
	 * Cancels downloads and drops every parked picture request, so those callers get no reply.
	 */
	public void onCarExitApp() {
		stopLoadImage();
		mustReply_c.clear();
		mustReply_l.clear();
	}

	/**
	 * Linear scan that skips null or empty entries and returns true on the first exact match.
	 */
	private boolean hasPicInArticleList(String url) {
		boolean bRet = false;
		for (String item : ArticlePicUrls) {
			if (item != null && item.length() > 0) {
				if (item.equals(url)) {
					bRet = true;
					break;
				}

			}
		}
		return bRet;
	}

	/**
	 * Same scan as hasPicInArticleList, over ContentPicUrls.
	 */
	private boolean hasPicInArticle(String url) {
		boolean bRet = false;
		for (String item : ContentPicUrls) {
			if (item != null && item.length() > 0) {
				if (item.equals(url)) {
					bRet = true;
					break;
				}

			}
		}
		return bRet;
	}

	public static String getVersionCode() {
		return zakerVersionCode;
	}

	public static String getVersionName() {
		return zakerVersionName;
	}

	/**
	 * Carries the request's channel, article, picture name, url and number into the download
	 * callback, so each call site's onImageLoader can reply for the right picture.
	 */
	abstract class AsyncImageLoaderListener implements
			ImageDownLoader.AsyncImageLoaderListener {
		String ChannelID;
		String ArticleID;
		String img_name;
		String url;
		int id;

		public AsyncImageLoaderListener(String ChannelID, String ArticleID,
				String img_name, String url, int id) {
			this.ChannelID = ChannelID;
			this.ArticleID = ArticleID;
			this.img_name = img_name;
			this.url = url;
			this.id = id;
		}
	}
}
