/*
 * Persists and looks up LinkUpgradeDaoBean rows through the application's shared xUtils database.
 * Each method catches DbException and prints it, so a failed query returns null and a failed save
 * gives the caller no sign.
 */
package com.neusoft.ssp.assistant.connection.dao;

import com.neusoft.ssp.assistant.MApplication;

import org.xutils.ex.DbException;

/**
 * 数据库保存与查询工具类
 */

public class ConnDaoUtil {

	/**
	 * Inserts the bean, or updates its existing row when one already has the same primary key.
	 */
	public static void saveLinkDaoBean(LinkUpgradeDaoBean bean) {
		try {
			MApplication.getInstance().getDb().saveOrUpdate(bean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both columns must match exactly; if several rows match, only the first one found is
	 * returned.
	 */
	public static LinkUpgradeDaoBean queryByFacCarType(String factory,
			String carType) {
		try {
			return MApplication.getInstance().getDb()
			// 根据carType和factoryType查询升级包bean
					.selector(LinkUpgradeDaoBean.class)
					.where("factorytype", "=", factory).and("cartype", "=", carType)
					.findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static LinkUpgradeDaoBean queryByAppId(long appid) {
		try {
			return MApplication.getInstance().getDb()
			// 根据appId查询升级包bean
					.selector(LinkUpgradeDaoBean.class)
					.where("app_id", "=", appid).findFirst();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}

}
