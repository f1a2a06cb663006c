package com.neusoft.ssp.assistant.social.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.neusoft.ssp.assistant.social.LG;
import com.neusoft.ssp.assistant.social.bean.Chat;
import com.neusoft.ssp.assistant.social.bean.Group;
import com.neusoft.ssp.assistant.social.bean.Trip;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.db.DatabaseModel;
import com.neusoft.ssp.assistant.social.db.FriendsApply;
import com.neusoft.ssp.assistant.social.db.GroupApply;
import com.neusoft.ssp.assistant.social.model.ChatWrapper;
import com.neusoft.ssp.assistant.social.model.DataIntent;
import com.neusoft.ssp.assistant.social.model.UserInfoModelCallback;
import com.neusoft.ssp.assistant.social.model.UserInfoModelImpl;

import io.netty.util.internal.ConcurrentSet;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SocialPresenter implements OnCachedRedMsgListener<Integer,Boolean>, OnCachedRedGroupMsgListener<Integer>{
	private Context context;
	private MyBroadcastReceiver myBroadcastReceiver;
	
	private ExecutorService executorService = Executors.newCachedThreadPool();
	private DatabaseModel databaseModel = null;
	 private WeakHashMap<Integer, UserInfo> weakHashMap;
	
	/**	中台时间-网络 */
	private AtomicLong mServerTime = new AtomicLong();
	
	/** 云curise是否同步好友列表 */
	public volatile int syncFriendsListFlag = 0;
	
	//同步车队列表成功标志
	public volatile int syncCarGroupListFlag = 0;
	
	public  volatile boolean notifyedAsApply;
	
	/**
	 * 从哪个view传来的云端
	 */
	public int friendNewMsgSource;
	
	/** 同步车队行程未结束标志 */
	public volatile int syncGroupTripFlag = 0;
	public static final int SYNC_SUCCESS = 2;
	public static final int SYNC_FAILURE = 0;
	/** 最新聊天数据缓存列表 (车队和朋友)*/
	private Map<Integer, List<Chat>> groupChatListMap = null;
	private Map<Integer, List<Chat>> friendChatListMap = null;
	/** 最新申请(好友申请和群申请)条数统计 */
	private AtomicInteger unreadApplyCount = new AtomicInteger();
	/** 掉线时行程已经结束的行程Id */
	private Set<Integer> offTripIdSet = new ConcurrentSet<Integer>();

	/** 当前服务器用户Id */
	private volatile int mUserId;
	/** 当前设备 */
	private volatile String mImei;

	public static volatile SocialPresenter instance;

	private Set<ChatTypeView> chatViewSet;
	private Set<FriendListView> friendListViewSet;
	/** 推送车队通知界面 */
	private Set<CarGroupActionPushView> carGroupActionPushViewSet;
	/** 推送好友通知界面 */
	private Set<FriendActionPushView> friendActionPushViewSet;
	/** 推送好友申请界面 */
	private Set<TargetApplyPushView> friendApplyPushViewSet;
	/** 推送车队申请界面 */
	private Set<TargetApplyPushView> groupApplyPushViewSet;
	public UserGpsView userGpsView;
	private List<TargetApplysView> groupApplysViews;
	private List<TargetApplysView> friendsApplysViews;
	/** 搜索附近好友界面 */
	private UsersAroundView usersAroundView;
	/** 搜索推荐好友界面 */
	private UsersRecommendView usersRecommendView;
	/** 搜索好友Id界面 */
	private SearchIdView searchIdView;
	/** 好友申请添加界面 */
	private TargetAddView<UserInfo> friendAddView;
	/** 车队申请添加界面 */
	private TargetAddView<GroupApply> groupApplyAddView;
	/** 好友删除界面 */
	private FriendDeleteView friendDeleteView;
	/** tripCall各种状态显示界面 */
	private TripActionView tripCallUsersView;
	/** tripCall的gps ,timestate更新 */
	private Set<TripGpsView> tripGpsViewSet;

	/** 当前正在行驶中的行程 */
	private Trip runTrip;
	/** 加入行程界面 */
	private TripJoinView tripJoinView;
	private Set<TripEndView> tripEndViews;
	/** 导航界面 */
	private Set<NaviActionView> naviActionViewSet;
	/** 所有的离线行程数据 */
	private TripGroupView tripGroupView;
    /** 注销View列表 */
    private Set<LogoutView> logoutViews;
    private Set<CarGroupGetView> carGroupGetViewSet;
	private Set<SyncSuccessView> syncSuccessViewSet;
	public CarGroupNameView carGroupNameView;
	private UserInfo mUserInfo;
	private volatile Group mGroup;

	private SocialPresenter(Context context) {
		this.context = context;
	}

	public static SocialPresenter getInstance(Context context) {
		if (instance == null) {
			synchronized (SocialPresenter.class) {
				if (instance == null) {
					instance = new SocialPresenter(context);
				}
			}
			instance.databaseModel = new DatabaseModel(context);
			instance.registerReceiver();
		}
		return instance;
	}

	public int getUserId() {
		return mUserId;
	}

	@Override
	public boolean getFriendRedMsg(Integer fromUserId) {
		if (friendChatListMap == null){
			return false;
		}
		List<Chat> list = friendChatListMap.get(fromUserId);
		if(list != null && list.size() > 0 ){
			return true;//有
		}else {
			return false;//没有
		}
	}

	@Override
	public Object removeFriendRedMsg(final Integer fromUserId) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				if (databaseModel != null) {
					databaseModel.updateFriendNewMsg(mUserId, fromUserId, 0);
				}
			}
		});

		if(friendChatListMap != null){
			return friendChatListMap.remove(fromUserId);
		}
		return null;
	}


	@Override
	public Integer getGroupRedMsgCount(Integer groupId) {
		if (groupChatListMap == null) return 0;
		List<Chat> list = groupChatListMap.get(groupId);
		if(list != null){
			return list.size();
		}else {
			return 0;
		}

	}

	@Override
	public Integer removeGroupRedMsgCount(final Integer groupId) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				if(databaseModel!=null){
					databaseModel.updateGroupNewMsg(mUserId,groupId,0);
				}
			}
		});
		if(groupChatListMap != null){
			List<Chat> remove = groupChatListMap.remove(groupId);
			return (remove == null) ? 0 : remove.size();
		}
		return null;
	}

	public int getGroupRedMsgAllCount(){
		if(groupChatListMap!=null){
			return groupChatListMap.size();
		}else
			return 0;
	}

	public void setUserId(int userId) {
		mUserId = userId;
	}

	public int getUnreadApplyCount() {
		return unreadApplyCount.get();
	}

	public void setUnreadApplyCount(int num) {
		unreadApplyCount.set(num);
	}

	public long getServerTime() {
		long serverTime = mServerTime.get();
		if (serverTime == 0)
			return System.currentTimeMillis();
		return serverTime;
	}

	public void setImei(String imei) {
		mImei = imei;
	}

	public void setMyGroup(Group group){
		this.mGroup = group;
	}

	public Group getMyGroup(){
		return mGroup;
	}

	private void registerReceiver() {
		if (myBroadcastReceiver == null) {
			myBroadcastReceiver = new MyBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("on_log_out");
			context.registerReceiver(myBroadcastReceiver, filter);
		}
	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if ("on_log_out".equals(action)) {

			}
		}
	}

	public void addCarGroupGetView(CarGroupGetView carGroupGetView){
		LG.e("addCarGroupGetView");
		if (carGroupGetViewSet==null) {
			carGroupGetViewSet = new ConcurrentSet<>();
		}
		carGroupGetViewSet.add(carGroupGetView);
	}

	public void removeCarGroupGetView(CarGroupGetView carGroupGetView){
		if (carGroupGetViewSet!=null) {
			carGroupGetViewSet.remove(carGroupGetView);
		}
	}

	public List<Group> getCarGroupListByIdSync(int id){
		if (databaseModel!=null) {
			return databaseModel.queryGroupsById(mUserId,id);
		}
		return null;
	}

	public void addCarGroupActionPushView(CarGroupActionPushView carGroupActionPushView){
		if (carGroupActionPushViewSet==null) {
			carGroupActionPushViewSet = new ConcurrentSet<>();
		}
		carGroupActionPushViewSet.add(carGroupActionPushView);
	}

	public void removeCarGroupActionPushView(CarGroupActionPushView carGroupActionPushView){
		if (carGroupActionPushViewSet!=null) {
			carGroupActionPushViewSet.remove(carGroupActionPushView);
		}
	}

	public void addFriendActionPushView(FriendActionPushView friendActionPushView){
		if (friendActionPushViewSet==null) {
			friendActionPushViewSet = new ConcurrentSet<>();
		}
		friendActionPushViewSet.add(friendActionPushView);
	}

	public void removeFriendActionPushView(FriendActionPushView friendActionPushView){
		if (friendActionPushViewSet!=null) {
			friendActionPushViewSet.remove(friendActionPushView);
		}
	}

	public void removeFriendListView(FriendListView friendListView) {
		if (friendListViewSet != null) {
			friendListViewSet.remove(friendListView);
		}
	}

	public void getFriendsList(){
		  executorService.execute(new Runnable() {
			@Override
			public void run() {
				LG.e("从数据库查询好友列表");
				List<UserInfo> userInfos = databaseModel.queryFriends(mUserId);
				if (friendListViewSet!=null) {
					for (FriendListView friendListView:friendListViewSet) {
						friendListView.onFriendsSuccess(userInfos);
					}
				}
			}
		});

	}

	public void addChatView(ChatTypeView chatView) {
		LG.e("addChatView" + chatView.toString());
		if (chatViewSet == null) {
			chatViewSet = new ConcurrentSet<ChatTypeView>();
		}
		chatViewSet.add(chatView);
	}

	public void removeChatView(ChatTypeView chatView) {
		if (chatViewSet != null) {
			chatViewSet.remove(chatView);
		}
	}

	public void getFriendChats(final int userId,final String endTime,final DataIntent dataIntent){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				ChatWrapper chatWrapper = databaseModel.queryChats(userId, mUserId,endTime, dataIntent.pageSize);
				Collection<Chat> chatCollection = chatWrapper.chats;
				if (dataIntent.markReaded && chatCollection!=null&&!chatCollection.isEmpty()) {
					for(Chat chat:chatCollection){
						long update = databaseModel.updateChatReadStatus(chat.timeMillis, Chat.CHAT_READED);
						if(update <= 0L)
							LG.e("db:updateChatReadStatus failed:" + chat.toString());
					}
				}
				dataIntent.fromDB = true;
				if (chatViewSet!=null) {
					for(ChatTypeView chatView:chatViewSet){
						if (chatView instanceof ChatView&&chatView instanceof FriendChatView) {
							((ChatView)chatView).onChatsSuccess(dataIntent, userId, chatWrapper);
						}
					}
				}
			}
		});
	}

	public void getCargroupChats(final int groupId,final String endTime,final DataIntent dataIntent){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				ChatWrapper chatWrapper = databaseModel.queryCargroupChats(mUserId, groupId,endTime,dataIntent.pageSize);
				Collection<Chat> chatCollection = chatWrapper.chats;
				if (dataIntent.markReaded && chatCollection!=null&&!chatCollection.isEmpty()) {
					for(Chat chat:chatCollection){
						if(chat == null) continue;
						long update = databaseModel.updateCargroupChatReadStatus(chat.timeMillis, Chat.CHAT_READED);
						if(update <= 0L)
							LG.e("db:updateChatReadStatus failed:" + chat.toString());
					}
				}
				dataIntent.fromDB = true;
				if (chatViewSet!=null) {
					for(ChatTypeView chatView:chatViewSet){
						if (chatView instanceof ChatView&&chatView instanceof CarGroupChatView) {
							((ChatView)chatView).onChatsSuccess(dataIntent, groupId, chatWrapper);
						}
					}
				}
			}
		});
	}
	public void updateNewChatListReadStatusDB(final int userId,final int status){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				if(databaseModel!=null&&friendChatListMap!=null){
					List<Chat> chats = friendChatListMap.get(userId);
					if (chats!=null&&!chats.isEmpty()) {
						databaseModel.updateChatsReadStatus(chats, status);
					}
				}

			}
		});

	}
	public void updateNewCargroupChatListReadStatusDB(final int groupId,final int status){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				if(databaseModel!=null&&groupChatListMap!=null){
					List<Chat> chats = groupChatListMap.get(groupId);
					if (chats!=null&&!chats.isEmpty()) {
						databaseModel.updateChatsReadStatus(chats, status);
					}
				}

			}
		});
	}

	/** 搜索好友 */



	public void setUsersAroundView(UsersAroundView usersAroundView) {
		this.usersAroundView = usersAroundView;
	}

	public void removeUsersAroundView() {
		this.usersAroundView = null;
	}

	public void setUsersRecommendView(UsersRecommendView usersRecommendView) {
		this.usersRecommendView = usersRecommendView;
	}

	public void removeUsersRecommendView() {
		this.usersRecommendView = null;
	}

	public void setSearchIdView(SearchIdView searchIdView) {
		this.searchIdView = searchIdView;
	}

	public void removeSearchIdView() {
		this.searchIdView = null;
	}

	public void getGroupById(String groupId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupId", groupId);
		params.put("imei", mImei);
	}

	public void addFriendApplyPushView(TargetApplyPushView targetApplyPushView){
		if (friendApplyPushViewSet==null) {
			friendApplyPushViewSet = new ConcurrentSet<>();
		}
		friendApplyPushViewSet.add(targetApplyPushView);
	}


	public void removeFriendApplyPushView(TargetApplyPushView targetApplyPushView){
		if (friendApplyPushViewSet!=null) {
			friendApplyPushViewSet.remove(targetApplyPushView);
		}
	}

	public void addGroupApplyPushView(TargetApplyPushView targetApplyPushView){
		if (groupApplyPushViewSet==null) {
			groupApplyPushViewSet = new ConcurrentSet<>();
		}
		groupApplyPushViewSet.add(targetApplyPushView);
	}


	public void removeGroupApplyPushView(TargetApplyPushView targetApplyPushView){
		if (groupApplyPushViewSet!=null) {
			groupApplyPushViewSet.remove(targetApplyPushView);
		}
	}


	public void  setGroupApplyPushCallback(){

	}

	public void addFriendsApplyMsgsView(TargetApplysView targetApplysView){
		if (friendsApplysViews==null) {
			friendsApplysViews = Collections.synchronizedList(new LinkedList<TargetApplysView>());
		}
		if (targetApplysView instanceof InFriendApplyView) {
			friendsApplysViews.add(0, targetApplysView);
		}else{
			friendsApplysViews.add(targetApplysView);
		}
	}
	public void removeFriendsApplyMsgsView(TargetApplysView targetApplysView){
		if (friendsApplysViews!=null) {
			friendsApplysViews.remove(targetApplysView);
		}
	}
	public void addGroupApplyMsgsView(TargetApplysView targetApplysView,boolean isFrist){
		if (groupApplysViews==null) {
			groupApplysViews = Collections.synchronizedList(new LinkedList<TargetApplysView>());
		}
		if (isFrist) {
			groupApplysViews.add(0, targetApplysView);
		}else{
			groupApplysViews.add(targetApplysView);
		}
	}

	public void removeGroupApplyMsgsView(TargetApplysView targetApplysView){
		if (groupApplysViews!=null) {
			groupApplysViews.remove(targetApplysView);
		}
	}

	public void getGroupApply(final Group group){
		executorService.execute(new Runnable(){
			@Override
			public void run() {
				if (groupApplysViews==null) {
					return;
				}
				final List<GroupApply> groupApplys = databaseModel.queryGroupApply(mUserId,group.groupId);
				if ( groupApplys!=null&&!groupApplys.isEmpty()) {
					final CountDownLatch latch = new CountDownLatch(groupApplys.size());
					for(final GroupApply groupApply:groupApplys){
						if(groupApply==null){
							latch.countDown();
							continue;
						}
						//查询的groupapply缺少用户头像
						UserInfoModelImpl model = new UserInfoModelImpl(databaseModel);
						model.getUserInfo(groupApply.userId,mImei, new UserInfoModelCallback() {
							@Override
							public void getUserSuccess(final UserInfo userInfo) {
								latch.countDown();
								groupApply.userInfo = userInfo;
								groupApply.nickname = userInfo.getNickname() == null? userInfo.wxNickname : userInfo.getNickname();

							}
						});
					};
					try{
						latch.await();
					}catch (Exception e){
						e.printStackTrace();
					}
					for (TargetApplysView targetApplysView:groupApplysViews) {
						if (targetApplysView!=null) {
							targetApplysView.onTargetApplysSuccess(groupApplys);
						}
					}
				}else{
					for (TargetApplysView targetApplysView:groupApplysViews) {
						if (targetApplysView!=null) {
							targetApplysView.onTargetApplysSuccess(groupApplys);
						}
					}
				}
			}
		});
	}

	public void getFriendsApplys(DataIntent dataIntent){
		if (dataIntent.readDB) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					if (friendsApplysViews==null) {
						return;
					}
					final FriendsApply friendsApply = databaseModel.queryFriendsApply(mUserId);
					if (friendsApply.userInfos!=null&&friendsApply.userInfos.size()>0) {
						final CountDownLatch latch = new CountDownLatch(friendsApply.userInfos.size());
						for(final UserInfo applyUser:friendsApply.userInfos){
							if(applyUser == null){
								latch.countDown();
								continue;
							}
							UserInfoModelImpl model = new UserInfoModelImpl(databaseModel);
							model.getUserInfo(applyUser.userId,mImei, new UserInfoModelCallback() {
								@Override
								public void getUserSuccess(UserInfo userInfo) {
									latch.countDown();
									applyUser.setNickname(userInfo.getNickname());
									applyUser.wxNickname = userInfo.wxNickname;
                                    applyUser.userIcon = userInfo.userIcon;
									applyUser.wxImageUrl = userInfo.wxImageUrl;
								}
							});
						}
						try {
							latch.await();
						}catch (Exception e){
							e.printStackTrace();
						}
						for (TargetApplysView targetApplysView:friendsApplysViews) {
							if (targetApplysView!=null) {
								targetApplysView.onTargetApplysSuccess(friendsApply);
								if (targetApplysView instanceof InFriendApplyView)
									break;
							}
						}
					}else{
						for (TargetApplysView targetApplysView:friendsApplysViews) {
							if (targetApplysView!=null) {
								targetApplysView.onTargetApplysSuccess(friendsApply);
								if (targetApplysView instanceof InFriendApplyView)
									break;
							}
						}
					}
				}
			});
		}
	}

	public void updateFriendApplyStatus(final int applyStatus){
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				if (databaseModel!=null) {
					databaseModel.updateFriendsApplyStatus(mUserId,applyStatus);
					LG.e("updateFriendsApplyStatus:");
				}
			}
		});

	}

	public void addSyncSuccessView(SyncSuccessView syncSuccessView){
		if (syncSuccessViewSet==null) {
			syncSuccessViewSet = new ConcurrentSet<SyncSuccessView>();
		}
		syncSuccessViewSet.add(syncSuccessView);

	}

	public void removeSyncSuccessView(SyncSuccessView syncSuccessView){
		if (syncSuccessViewSet!=null) {
			syncSuccessViewSet.remove(syncSuccessView);
		}

	}

	public void setFriendAddView(TargetAddView<UserInfo> friendAddView){
		this.friendAddView = friendAddView;
	}

	public void removeFriendAddView(){
		this.friendAddView = null;
	}

	public void setGroupApplyAddView(TargetAddView<GroupApply> groupApplyAddView){
		this.groupApplyAddView = groupApplyAddView;
	}

	public void removeGroupApplyAddView(){
		this.groupApplyAddView = null;
	}

	public void deleteGroupApply(final GroupApply sGroupApply){
		executorService.execute(new Runnable(){
			@Override
			public void run() {
				if (databaseModel!=null) {
					databaseModel.deleteGroupApply(mUserId, sGroupApply.groupId, sGroupApply.userId);
				}
			}
		});

	}

	public void setFriendDeleteView(FriendDeleteView friendDeleteView){
		this.friendDeleteView = friendDeleteView;
	}




	/** tripCall状态显示界面 */
	public void setTripCallUsersView(TripActionView tripCallUsersView){
		this.tripCallUsersView = tripCallUsersView;
	}


	public void removeTripCallUsersView(){
		this.tripCallUsersView = null;
	}

	public void setTripGroupView(TripGroupView tripGroupView){
		this.tripGroupView = tripGroupView;
	}

	public void getAllGroupTripSync(){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (databaseModel!=null) {
                    List<Trip> trips = databaseModel.queryGroupTrip(mUserId);
                    if (tripGroupView!=null) {
                        tripGroupView.onTripGroupSuccess(trips);
                    }
                }
            }
        });

	}


	public void addTripGpsView(TripGpsView tripGpsView){
		if (tripGpsViewSet==null) {
			tripGpsViewSet = new ConcurrentSet<TripGpsView>();
		}
		tripGpsViewSet.add(tripGpsView);
	}

	public void removeTripGpsView(TripGpsView tripGpsView){
		if (tripGpsViewSet!=null) {
			tripGpsViewSet.remove(tripGpsView);
		}
	}

	/** 当前是否有正在行驶中的行程 */
	public synchronized boolean isInTriping(){
		if (runTrip!=null&&runTrip.tripid>0&&runTrip.getTripStatus()==Trip.TRIPING) {
			return true;
		}else {
			return false;
		}
	}
	public void setTripJoinView(TripJoinView tripJoinView){
		this.tripJoinView = tripJoinView;
	}
	public void removeTripJoinView(){
		this.tripJoinView = null;
	}

	public void addTripEndView(TripEndView tripEndView){
		if (tripEndViews==null) {
			tripEndViews = new ConcurrentSet<TripEndView>();
		}
		tripEndViews.add(tripEndView);
	}

	public void removeTripEndView(TripEndView tripEndView){
		if (tripEndViews!=null) {
			tripEndViews.remove(tripEndView);
		}
	}

    public void willExitTrip(Trip trip){
		syncGroupTripFlag = SYNC_FAILURE;
        trip.setTripStatus(Trip.FORCE_QUIT);
    }


	public void addNaviActionView(NaviActionView naviActionView){
		if (naviActionViewSet==null) {
			naviActionViewSet = new ConcurrentSet<NaviActionView>();
		}
		naviActionViewSet.add(naviActionView);
	}

	public void removeNaviActionView(NaviActionView naviActionView){
		if (naviActionViewSet!=null) {
			naviActionViewSet.remove(naviActionView);
		}
	}
     public void addLogoutView(LogoutView logoutView){
     	if (logoutViews==null) {
     		logoutViews = new ConcurrentSet<LogoutView>();
     	}
     	logoutViews.add(logoutView);
     }
     public void removeLogoutView(LogoutView logoutView){
    	 if (logoutViews!=null) {
    		 logoutViews.remove(logoutView);
    	 }
     }

	public DatabaseModel getDatabaseModel() {
		return databaseModel;
	}

	public synchronized Trip getRunTrip() {
		return this.runTrip;
	}

	public synchronized void setRunTrip(Trip trip) {
		this.runTrip = trip;
	}

	public boolean checkTripIsOff(int tripid) {
        return offTripIdSet.remove(tripid);
    }

	public void execute(Runnable runnable) {
		if (executorService != null) executorService.execute(runnable);
	}

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

	public void setUserInfo(UserInfo userInfo) {
		this.mUserInfo = userInfo;
	}

	public void getCargroupName(final int groupId) {
		execute(new Runnable() {
			@Override
			public void run() {
				List<Group> groups = getCarGroupListByIdSync(groupId);
				if (groups == null || groups.size() <= 0) return;
				Group group = groups.get(0);
				if (group == null) return;
				if (carGroupNameView != null) carGroupNameView.onCarGroupName(group.groupName);
			}
		});
	}


	public String getImei() {
		return mImei;
	}
}
