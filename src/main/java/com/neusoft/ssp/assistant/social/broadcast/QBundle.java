package com.neusoft.ssp.assistant.social.broadcast;

import java.util.HashMap;
import java.util.Map;

public class QBundle {

    private Map<String, Object> data = null;

    /**
     * 作用 : 将数据放到MAP
     *
     * @param key : key
     */
    public void putObject(String key, Object value) {
        if (null == data) {
            // The map is created on the first put, so an unused bundle holds no map.
            data = new HashMap<String, Object>();
        }
        data.put(key, value);
    }

    /**
     * 作用 : 由key 从Map中获取value
     *
     * @param key: map的key值
     * @return : Map的value值
     */
    public Object getObject(String key) {
        return null == data ? null : data.get(key);
    }

    /**
     * 作用 : 清空MAP
     */
    public void clear() {
        if (null != data) {
            data.clear();
            // Dropping the map returns the bundle to its initial state; getObject then yields null
            // for every key.
            data = null;
        }
    }
}
