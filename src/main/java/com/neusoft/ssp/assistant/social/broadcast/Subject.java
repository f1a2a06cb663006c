/*
 * Declares the action keys shared by senders and observers, plus the calls that bind, notify and
 * remove observers. attachObserver binds an Observer to a key and execute sends a QBundle under a
 * key, so both sides must use the same constant value for the message to match.
 */
package com.neusoft.ssp.assistant.social.broadcast;

/**
 * 引入观察者模式，完成消息的互相通知。
 */
public interface Subject {
    /** EditFragment handleBack广播*/
    public static final String EDIT_FRAGMENT_BACK = "edit_fragment_back";
    /** 保存返程路径点广播*/
    String BACK_TRIP_CLOSE = "back_trip_close";
    /** 点击车队搜索框添加朋友*/
    String SELECT_FRIENDS = "select_friends";
    /** 点击车队搜索框删除朋友*/
    String SELECT_FRIENDS_DELETE = "select_friends_delete";
    /** 删除好友*/
    String DELETE_FRIEND_SUCCESS = "delete_friend_success";
    /** 删除车队*/
    String DELETE_CARGROUP_SUCCESS = "delete_cargroup_success";
    /** 忽略好友申请*/
    String IGNORE_FRIEND_APPLY_SUCCESS = "ignore_friend_apply_success";
    /** 添加好友*/
    String ADD_FRIEND_SUCCESS = "add_friend_success";
    /** 加入车队*/
    String ADD_CARGROUP_SUCCESS = "add_cargroup_success";
    /** 退出车队*/
    String EXIT_CARGROUP_SUCCESS = "exit_cargroup_success";
    /** 忽略组队申请*/
    String IGNORE_GROUP_APPLY_SUCCESS = "ignore_group_apply_success";
    /** 添加组队申请*/
    String ADD_GROUP_APPLY_SUCCESS = "add_group_apply_success";
    /** 行程结束成功*/
    String TRIP_CLOSE_SUCCESS = "trip_close_success";
    /** 行程新建成功*/
    String TRIP_ROUTE_NEW = "trip_route_new";
    String TRIP_CLOSE_NOT_NAVI = "trip_close_not_navi";
    /** 行程恢复*/
    String TRIP_RESUME = "trip_resume";
    /** 退出登录*/
    String LOGOUT_SUCCESS = "logout_success";


    /**
     * Sends bundle under the action2 key; Observer.update reads its data from the bundle set
     * through putBundle.
     */
    void execute(String action2, QBundle bundle);

    /**
     * Two-argument form; the overload below adds the isSync flag.
     */
    void attachObserver(String action2, Observer o);

    /**
     * 添加观察者
     * @param action2 对象指定类型
     * @param o 观察者
     * @param isSync 是否需要同步观察者
     */
    void attachObserver(String action2, Observer o, boolean isSync);

    /**
     * Takes no action key, so removal is by the observer object alone; the boolean reports the
     * outcome.
     */
    boolean detachObserver(Observer o);
}
