/*
 * Options for one data request: paging, whether to read from or cache through the database or the
 * network, chat status, read marking, and parameter maps. Both maps are created on first use. The
 * cached request map is synchronized, while paramsMap is a plain HashMap.
 */
package com.neusoft.ssp.assistant.social.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DataIntent {
    public boolean cacheDB;
    /**
     * Defaults to PAGE_SIZE, which is 16.
     */
    public int pageSize = PAGE_SIZE;
    public boolean readDB;
    public int chatStatus;
    public boolean markReaded;

    public boolean fromNetwork;
    public boolean fromDB;
    public boolean syncRequest;
    public boolean cachedRequest;
    private Map<String, Object> paramsMap;
    private Map<Integer, Map<String, Object>> cachedReqestMaps;

    public static final int PAGE_SIZE = 16;
    public boolean readNetwork;

    public Map<String, Object> getParamsMap() {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        return paramsMap;
    }

    public Map<Integer, Map<String, Object>> getCachedReqestMaps() {
        if (cachedReqestMaps == null) {
            cachedReqestMaps = Collections.synchronizedMap(new HashMap<Integer, Map<String, Object>>());
        }
        return cachedReqestMaps;
    }

    @Override
    public String toString() {
        // Prints only seven flags; syncRequest, cachedRequest, readNetwork and the two maps are
        // left out.
        return "DataIntent{" +
                "cacheDB=" + cacheDB +
                ", pageSize=" + pageSize +
                ", readDB=" + readDB +
                ", chatStatus=" + chatStatus +
                ", markReaded=" + markReaded +
                ", fromNetwork=" + fromNetwork +
                ", fromDB=" + fromDB +
                '}';
    }
}
