/*
 * Sends GET requests through the shared MyHttpClient and turns the JSON replies, via GsonUtil,
 * into a channel list or an article's data. Neither fetch method returns its result: each returns
 * null at once, and the outcome reaches the caller only through the matching callback field.
 * Callers set callbackChannelList or callbackDataEntity first, then call getData or getData1. Each
 * outcome of a request (failed, empty body, unparsable or parsed) leads to at most one call on
 * that callback, and to none when the field is null.
 */
package com.neusoft.ssp.zarkerssp;

import android.util.Log;

import cn.china.zaker.entry.ArticleBean;
import cn.china.zaker.entry.ChannelBean;
import cn.com.neusoft.http.GsonUtil;
import cn.com.neusoft.http.MyHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description: 给zakerSSP提供HTTP服务，有getData和getData1方法
 */
public class HttpUtils {
    /**
     * Log tag used by every message in this class.
     */
    public static final String TAG = "HttpUtilsZaker";

    // 定义接口变量
    public CallbackChannelList callbackChannelList = null;
    /**
     * Both callback fields are read only when a response or failure arrives, so a callback set
     * after the request is sent but before its reply is still used.
     */
    public CallbackDataEntity callbackDataEntity = null;

    // 设置回调
    public void setCallbackChannelList(CallbackChannelList callbackChannelList) {
        // Replaces any earlier callback; passing null silences later channel-list results.
        this.callbackChannelList = callbackChannelList;
    }

    public void setCallbackDataEntity(CallbackDataEntity callbackDataEntity) {
        this.callbackDataEntity = callbackDataEntity;
    }

    /**
     * Always returns null; the channel list is delivered only to callbackChannelList. A network
     * failure, a missing body, unparsed JSON and a reply with no data object all deliver null. A
     * parsed reply delivers getData().getList(), which may itself be null.
     */
    public List<ChannelBean.DataEntity.ListEntity> getData(String url) throws IOException {
        // The anonymous okhttp3 Callback receives exactly one of onFailure or onResponse for this
        // request.
        MyHttpClient.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 返回数据1
                // 回调接口的方法
                if (callbackChannelList != null) {
                    callbackChannelList.returnChannelList(null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body may be null, which the else branch reports as a null list.
                ResponseBody responseBody = response.body();
                ChannelBean channelBean = null;
                List<ChannelBean.DataEntity.ListEntity> tmpParse = new ArrayList<ChannelBean.DataEntity.ListEntity>();
                if (responseBody != null) {
                    try {
                        // string() reads the whole body, and it can be read only once, so the text
                        // is kept in json for the log line and the parse.
                        String json = responseBody.string();
                        // Logs the full raw reply, which can be long for large channel lists.
                        Log.e(TAG, "onResponse:" + "responseBody != null" + json);
                        /**
                         * 使用Gson解析json，转换成对应的bean
                         */
                        channelBean = GsonUtil.getInstance().GsonToBean(json, ChannelBean.class);
                    } catch (Exception e) {
                        Log.e(TAG, "requestGetRadioListByType gson feail:" + e.toString());
                    }
                    // A parse exception caught above leaves channelBean null, which is reported as
                    // a null list, as is a reply without data.
                    if (channelBean != null && channelBean.getData() != null) {
                        // Overwrites the empty list made above, so the callback gets the parsed
                        // list and never that placeholder.
                        tmpParse = channelBean.getData().getList();
                        // 访问回调方法中的对象
                        if (callbackChannelList != null) {
                            callbackChannelList.returnChannelList(tmpParse);
                        }
                    } else {
                        // 返回数据2
                        // 回调接口的方法
                        if (callbackChannelList != null) {
                            callbackChannelList.returnChannelList(null);
                        }
                    }
                } else {
                    Log.e(TAG, "onResponse:" + "responseBody == null");
                    // 返回数据3
                    // 回调接口的方法
                    if (callbackChannelList != null) {
                        callbackChannelList.returnChannelList(null);
                    }
                }
            }
        });
        Log.e(TAG, "上面的两个方法走完了hahahah");
        // The request is still in flight here, so there is nothing to return yet.
        return null;
    }

    /**
     * Always returns null; the result arrives only through callbackDataEntity. A network failure
     * delivers an empty DataEntity, while a missing body or unparsed JSON delivers null, so
     * callers see both. As in getData, parse exceptions are caught here and reported as a null
     * DataEntity.
     */
    public ArticleBean.DataEntity getData1(String url) throws Exception {
        MyHttpClient.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 通信失败时回调一个空的DataEntity
                ArticleBean.DataEntity tmpParse = new ArticleBean.DataEntity();
                if (callbackDataEntity != null) {
                    callbackDataEntity.returnDataEntity(tmpParse);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                ArticleBean articleBean = null;
                // Replaced by getData() when parsing succeeds; only onFailure hands out an empty
                // DataEntity.
                ArticleBean.DataEntity tmpParse = new ArticleBean.DataEntity();
                if (responseBody != null) {
                    try {
                        String json = responseBody.string();
                        // 用这个json解析成一个articleBean，返回
                        articleBean = GsonUtil.getInstance().GsonToBean(json, ArticleBean.class);
                    } catch (Exception e) {
                        Log.e(TAG, "getData1 gson fail:" + e.toString());
                    }
                    // Unlike getData, this checks only the bean, so a reply without a data field
                    // passes the null from getData() to the callback.
                    if (articleBean != null) {
                        tmpParse = articleBean.getData();
                        if (callbackDataEntity != null) {
                            callbackDataEntity.returnDataEntity(tmpParse);
                        }
                    } else {
                        if (callbackDataEntity != null) {
                            callbackDataEntity.returnDataEntity(null);
                        }
                    }
                } else {
                    if (callbackDataEntity != null) {
                        callbackDataEntity.returnDataEntity(null);
                    }
                }
            }
        });
        // Returns before the request completes; the article data arrives only through
        // callbackDataEntity.
        return null;
    }
}
