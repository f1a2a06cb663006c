package com.neusoft.ssp.faw.cv.assistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * XML 工具类
 */
public class XmlUtil {
	private SharedPreferences sp;
	
	/**
	 * name selects the preferences file. MODE_PRIVATE keeps it readable only by this app.
	 */
	public XmlUtil(Context context,String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	/**
	 * 存储字符串
	 * @param map
	 */
	public void save(final Map<String,String> map){
		SharedPreferences.Editor editor = sp.edit();
		if(!map.isEmpty()){
			for(Map.Entry<String, String> entry : map.entrySet()){
				editor.putString(entry.getKey().toString(), entry.getValue().toString());
			}
			editor.commit();
		}
	}
	/**
	 * 存储字符串
	 * @param map
	 */
	public void saveObject(final Map<String,Object> map){
		SharedPreferences.Editor editor = sp.edit();
		if(!map.isEmpty()){
			for(Map.Entry<String, Object> entry : map.entrySet()){
				
				editor.putString(entry.getKey().toString(), entry.getValue().toString());
			}
			editor.commit();
		}
	}
	/**
	 * 添加设置
	 * 
	 * @param key
	 * @param value
	 */
	public void set(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * 修改数据
	 * 
	 * @param key
	 * @param value
	 */
	public void update(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * 取出数据 
	 * @return
	 */
	public Map<String,?> load(){
		return sp.getAll();
	}
	/**
	 * 清空数据  
	 */
	public void clear(){
		sp.edit().clear().commit();
	}
    /**
     * 删除一条数据
     * @param key
     */
    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
    /**
     * 获取xml属性
     * @param key
     * @param defValue 默认值，当为空时
     * @return
     */
    public String get(String key,String defValue){
    	return sp.getString(key, defValue);
    }
	/**
	 * 获取xml属性
	 * @param key
	 * @return
	 */
	public String get(String key){
		// A missing key gives "".
		return sp.getString(key, "");
	}
	/**
	 * 获取boolean属性
	 * @param key
	 * @return
	 */
	public boolean getBoolean(String key){
		// A missing key gives false.
		return sp.getBoolean(key, false);
	}
	/**
	 * 存储boolean
	 * @param key
	 * @param result
	 */
	public void setBoolean(String key,boolean result){
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, result);
		editor.commit();
	}

}
