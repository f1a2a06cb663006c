package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson-based converters. On a parse failure they show a short toast and return null, so callers
 * must check for null. Toast.makeText needs a thread with a Looper.
 */
public class UtilText {
    /**
     * 将json转换为vo List
     * @param jsonString json 字符串，包含JSONarray
     * @param context 上下文
     * @param clss 转换类型(array*)
     * @param <T> 数组类型
     * @return 转换后数据列表集合
     */
    public static <T> ArrayList<T> JsontoVoList(String jsonString, Context context, Class<T[]> clss){
        // clss must be an array class such as Foo[].class. The parsed array is copied into a new
        // modifiable ArrayList.
        Object[] os=null;
        Gson gson = new Gson();
        try {
            os = gson.fromJson(jsonString, clss);
        }catch (Exception e ){
            Toast.makeText(context,"数据解析出错".toString(),Toast.LENGTH_SHORT).show();
            return null;
        }
        if (os == null) return null;
        return new ArrayList<T>((Collection<T>) Arrays.asList(os));
    }

    /**
     * 将Json一条编译为VO
     * @param json json 字符串
     * @param context 上下文
     * @param clss 转换类型
     * @param <T> 数组类型
     * @return 转换后数据对象
     */
    public static <T> T JsontoVo(String json, Context context, Class<T>clss){
        Gson gson = new Gson();
        T t;
        try {
            t = gson.fromJson(json, clss);
            return t;
        } catch (Exception e ){
            Toast.makeText(context,"数据解析出错".toString(),Toast.LENGTH_SHORT).show();
            return null;
        }
    }
    /**
     * 将JSON数据编译为VO
     * @param json json数据
     * @param context 上下文
     * @param clss calss对象
     * @param <T> 广型
     * @return 数据对象
     */
    public static <T> T JJsontoVo(JSONObject json, Context context, Class<T>clss){
        // Same as JsontoVo, but the JSONObject is first turned back into a string.
        Gson gson = new Gson();
        T t;
        try {
            t = gson.fromJson(json.toString(), clss);
            return t;
        } catch (Exception e ){
            Log.e("gson:     ", e.toString());
            Toast.makeText(context,"数据解析出错".toString(),Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * 将vo转换为json数据
     * @param context 上下文
     * @param object 源数据
     * @param clss calss 对象
     * @param <T> 数组类型
     * @return jsonobject 数据对象
     */
    public static <T> JSONObject VoToJson(Context context, T object, Class<T> clss){
        // Serializes with Gson and re-parses with org.json. A JSONException from the re-parse
        // leads to the toast and null.
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(gson.toJson(object));
        }catch (Exception e){
            Log.e("gson:     ", e.toString());
            Toast.makeText(context,"数据解析出错".toString(),Toast.LENGTH_SHORT).show();
            return null;
        }
        return jsonObject;
    }


    /**
     * 根据json 数组获取list
     * @param array json.array
     * @return 数据list
     */
    public static List<String> getListByArray(JSONArray array){
        // Null or empty input gives an empty list, never null. Entries that getString rejects are
        // skipped, so the result can be shorter than the array.
        List<String> strings = new ArrayList<>();
        if(array==null||array.length()==0) return strings;
        for(int i = 0;i< array.length();i++){
            try {
                strings.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strings;
    }
}
