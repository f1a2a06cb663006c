package com.zenlara.datacollect.netty;

import com.google.gson.stream.MalformedJsonException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.neusoft.ssp.assistant.util.NetLog;
import com.zenlara.datacollect.netty.bean.CollectBean;

public abstract class YunBaseAbstractCallback<T> implements YunCommonCallback {


    @Override
    public void onRead(CollectBean response) {
        T object = fromJson(response, getClazz());
        onResult(response, object);
    }

    public T fromJson(Object data, Class<T> clz) {
        String json;
        Gson gson = new Gson();
        try {
            json = gson.toJson(data);
            return gson.fromJson(json, clz);
        } catch (Exception e) {
            if (e instanceof JsonSyntaxException) {
                if (e.getCause() instanceof MalformedJsonException) {
                    json = gson.toJson(data);
                    try {
                        return gson.fromJson(json, clz);
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                        NetLog.e_link("BaseAbstractCallback====JsonSyntaxException==2");
                    }
                } else {
                    e.printStackTrace();
                    NetLog.e_link("BaseAbstractCallback====JsonSyntaxException==1");
                }
            } else {
                e.printStackTrace();
                NetLog.e_link("BaseAbstractCallback====JsonSyntaxException==1");
            }
        }
        return null;
    }

    public abstract Class<T> getClazz();

    public abstract void onResult(CollectBean response, T result);

}
