/*
 * Stores and reads MessageDaoBean rows in the app's xUtils database. Batch saves stamp each row
 * with the current user's id, and the queries filter on that id. Deletion is soft: it sets the
 * show column, and queryByTime returns only rows whose show is null. Database errors are printed
 * and come back as null results or a zero time.
 */
package com.neusoft.ssp.assistant.mine.manager;

import android.text.TextUtils;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.entity.MessageDaoBean;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

/**
 * 消息数据库管理类
 */
public class MessageDaoManager {

	/**
	 * Public, mutable map, filled once in the static block when the class loads.
	 */
	public static Map<String, String> STRUCT_MAP = new HashMap<String, String>();
	static{
		STRUCT_MAP.put("T21", "CheryAssistant");
		STRUCT_MAP.put("T17", "CheryT17Assistant");
		STRUCT_MAP.put("T15", "CheryT15Assistant");
		STRUCT_MAP.put("BJEV", "BJEVAssistant");
	}
	/**
	 * 保存MessageDaoBean到数据库
	 * @param messageDaoBean
	 */
	public static void saveMessageDaoBean(MessageDaoBean messageDaoBean){
		try {
			// saveOrUpdate inserts or updates by primary key; a failure is only logged, so callers
			// cannot tell it happened.
			MApplication.getInstance().getDb().saveOrUpdate(messageDaoBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 批量保存MessageDaoBean到数据库
	 * @param messageDaoBeans
	 */
	public static void saveMessageDaoBeanList(List<MessageDaoBean> messageDaoBeans){
		if(messageDaoBeans == null){
			return ;
		}
		try {
			//当前用户
			UserInfo userInfo = UserUtils.getInstance().getUserInfo();
			// With no logged-in user the whole batch is dropped, because user_id could not be
			// filled in.
			if(userInfo == null){
				return ;
			}
			for (MessageDaoBean messageDaoBean : messageDaoBeans) {
				if(messageDaoBean == null){
					continue;
				}
				//消息主键id
				String msg_id = messageDaoBean.getMsg_id();
				if(TextUtils.isEmpty(msg_id)){
					continue;
				}
				// Replaces any user_id already on the bean with the current user's id.
				messageDaoBean.setUser_id(String.valueOf(userInfo.userId));
				// A failed row is skipped silently so the remaining messages still get saved.
				try {
					MApplication.getInstance().getDb().saveOrUpdate(messageDaoBean);
				} catch (DbException e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static List<MessageDaoBean> queryByTime(Long time, String user_id, int limit, String msgType){
		try {
			String[] msgTypes = MConstants.msgTypesDict.get(msgType);
			// An unknown message type returns null without querying, so callers must check for
			// null.
			if(msgTypes == null){
				return null;
			}
			// orderBy with true sorts descending, so the newest rows strictly older than time come
			// first; a null value with = matches rows whose show is unset, which excludes
			// soft-deleted rows.
			List<MessageDaoBean> msgList = MApplication.getInstance().getDb().selector(MessageDaoBean.class)
					.orderBy("create_time", true)
					.where("create_time", "<", time)
					.and("show", "=", null)
					.and("msg_type", "IN", msgTypes)
					.and("user_id", "=", user_id)
					.limit(limit).findAll();
			return msgList;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void deleteByMsgId(MessageDaoBean messageDaoBean){
		try {
			// Soft delete: the row stays in the table, queryByTime skips it, but queryLatestTime
			// still counts it.
			messageDaoBean.setShow("notshow");
			MApplication.getInstance().getDb().saveOrUpdate(messageDaoBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static long queryLatestTime(String user_id){
		// Stays 0 when the user has no rows or the query fails.
		Long time = 0L;
		MessageDaoBean messageDaoBean;
		try {
			messageDaoBean = MApplication.getInstance().getDb().selector(MessageDaoBean.class)
										.where("user_id", "=", user_id)
										.orderBy("create_time", true).findFirst();
			if(messageDaoBean != null){
				time = messageDaoBean.getCreate_time();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return time;
	}
}
