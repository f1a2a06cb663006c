package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.ssp.assistant.mine.entity.APPEntity;

import java.util.HashMap;
import java.util.Map;

/** The app's preferences: values, objects and lists as Gson JSON. */
public class MSharePreferenceUtil {
    private static final String NAME = "qdrive_share";
    private static final String APP_MAP = "chosen_app_map";
    private static MSharePreferenceUtil instance;
    private final Gson gson = new Gson();

    public static synchronized MSharePreferenceUtil getInstance() {
        if (instance == null) {
            instance = new MSharePreferenceUtil();
        }
        return instance;
    }

    /** the application, taken from the first call that names a context */
    private Context app;

    private SharedPreferences sp(Context context) {
        if (app == null) {
            app = context.getApplicationContext();
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public int getInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    /** True when the object was written. */
    public boolean putObj(Context context, String key, Object obj) {
        return sp(context).edit().putString(key, obj == null ? null : gson.toJson(obj)).commit();
    }

    public <T> T getObj(Context context, String key, Class<T> clz) {
        return GsonUtils.fromJson(sp(context).getString(key, null), clz);
    }

    /** True when the list was written. */
    public boolean putListData(Context context, String key, Object list) {
        return sp(context).edit().putString(key, list == null ? null : gson.toJson(list)).commit();
    }

    public <T> T getListData(Context context, String key, TypeToken<T> type) {
        String json = sp(context).getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void removeByKey(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public void saveAppMap(Map<String, APPEntity> map) {
        putObj(app, APP_MAP, map);
    }

    /** The apps the user chose, by package; empty until a choice is saved. */
    public Map<String, APPEntity> getAppMap() {
        Map<String, APPEntity> map = getListData(app, APP_MAP, new TypeToken<Map<String, APPEntity>>() {
        });
        return map == null ? new HashMap<String, APPEntity>() : map;
    }
}
