/*
 * Builds requests to a set of HTTP and TCP endpoints for app versions, app lists, usage counts,
 * user accounts, feedback, GPS data and device activation, and turns each reply into listener
 * callbacks. Most HTTP methods put their fields into one JSONObject, send it as the single
 * "params" query parameter through HttpNewGetJson.getJsonData, and parse the reply with
 * getJsonToObject. On status "200" they report the parsed FirstJsonBean; otherwise they report the
 * status, or "500" when there is none. The activation methods DES-encode the whole parameter
 * string and read the reply as a Gson HashMap instead. The telemetry methods from gpsUpload to
 * useApp wrap their JSON in a NettyBean and hand it to TcpClient.sendMsg. Vehicle factory, vehicle
 * type and the other shared request values are read from static members of HttpUrl, and the
 * constructor sets the first two.
 */
package com.neusoft.ssp.downloadfile;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.google.gson.Gson;
import com.neusoft.lock.DESUtil;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.download.http.HttpGetJsonBackCall;
import com.neusoft.ssp.download.http.HttpNewGetJson;
import com.neusoft.ssp.download.http.HttpUrl;
import com.neusoft.ssp.download.http.NettyBean;
import com.neusoft.ssp.download.http.TcpClient;
import com.neusoft.ssp.downloadfile.bean.ActivationIMEITable;
import com.neusoft.ssp.downloadfile.bean.ActivationInfoTable;
import com.neusoft.ssp.downloadfile.bean.AliAppEnd;
import com.neusoft.ssp.downloadfile.bean.AliAppStart;
import com.neusoft.ssp.downloadfile.bean.AliGpsInfo;
import com.neusoft.ssp.downloadfile.bean.AliLinkEnd;
import com.neusoft.ssp.downloadfile.bean.AliLinkStart;
import com.neusoft.ssp.downloadfile.bean.AliUseApp;
import com.neusoft.ssp.downloadfile.bean.AppInfoBean;
import com.neusoft.ssp.downloadfile.bean.AppUseSituation;
import com.neusoft.ssp.downloadfile.bean.DownloadUrlBean;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.downloadfile.bean.GpsInfo;
import com.neusoft.ssp.downloadfile.bean.NewVersionInfoBean;
import com.neusoft.ssp.downloadfile.bean.PackageBean;
import com.neusoft.ssp.downloadfile.bean.WhetherActivationTemp;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * void requestAppVersion(String vehicleFactoryName,String vehicleType,
 * AppVersionListener listener,String appId)――请求App新版本 <br>
 * void requestAppList(DownLoadListener listener)――请求App列表 <br>
 * void sendNetDownLoadCnt(String appId,DownLoadListener listener)――联网统计下载量 <br>
 * void sendNetUseCnt(String appId,DownLoadListener listener)――联网统计使用量 <br>
 * void sendNetAppData(String appId,byte[] data,DownLoadListener listener)
 * ――应用将缓存在本地的离网使用情况数据上传<br>
 * void requestAppVersion(AppVersionListener listener,String appId)<br>
 * ──请求App新版本
 */
public class DownLoadApi {

    /**
     * Passes the factory name and vehicle type to HttpUrl's static setters, so the values belong
     * to the class rather than to this instance, and a later constructor call replaces them for
     * every instance. Methods without vehicle arguments, such as requestAppVersion(listener,
     * appId), requestAppList, getDisableValue and sendNetAppData, read HttpUrl.vehicleFactoryName
     * and HttpUrl.vehicleType when they build their JSON.
     */
    public DownLoadApi(String VehicleFactoryName, String VehicleType) {
        HttpUrl.setVehicleFactoryName(VehicleFactoryName);
        HttpUrl.setVehicleType(VehicleType);
    }
    
    /**
     * 请求App新版本
     * @param VehicleFactoryName 车厂名称
     * @param VehicleType 车系
     * @param listener AppVersionListener实例
     * @param appId 应用ID
     * @see com.neusoft.ssp.downloadfile.AppVersionListener
     */
    public void requestAppVersion(String VehicleFactoryName, String VehicleType,final AppVersionListener listener, String appId) {
        // Unlike the two-argument overload, this one sends the factory name and vehicle type
        // passed by the caller instead of the HttpUrl values; imei and msisdn still come from
        // HttpUrl. Each branch of the reply handling makes one outcome call, except when the first
        // app in the reply has no version: there onFailure("500") is followed by
        // onGetVersion(null), so a listener must tolerate both calls for one request.
        Log.v("xy", "requestAppVersion start");
        String url = HttpUrl.URL_GET_VERSION;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jarry = new JSONObject();
        // A JSONException here is only printed. The request is still sent, carrying whatever keys
        // were added before the failure.
        try {
            jarry.put("vehicleFactoryName", VehicleFactoryName);
            Log.v("xy", "list_url" + "vehicleFactoryName" + VehicleFactoryName);
            jarry.put("vehicleType", VehicleType);
            Log.v("xy", "list_url" + "vehicleType" + VehicleType);
            jarry.put("imei", HttpUrl.imei);
            Log.v("xy", "list_url" + "imei" + HttpUrl.imei);
            jarry.put("msisdn", HttpUrl.msisdn);
            jarry.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON object travels as one URL query parameter named "params", for example
        // params={"vehicleFactoryName":"F","vehicleType":"T","appId":"7",...}.
        params.addQueryStringParameter("params", jarry.toString());
        Log.v("xy", "getJsonData start");
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("xy", "reuslt json:" + json);
                String carAppUrl = "";
                String phoneAppUrl = "";
                String carPackSize = "";
                String phonePackSize = "";
                // getJsonToObject never returns null, so the status can be read directly. An empty
                // or unparsable reply yields an empty bean whose null status leads to
                // onFailure("500").
                FirstJsonBean fb = getJsonToObject(json);
                // Only the exact string "200" counts as success. Any other non-null status, such
                // as "404", is passed unchanged to onFailure.
                if (fb.getStatus()!=null&&fb.getStatus().equals("200")) {
                	// Only the first entry of the result array is read; any further entries are
                	// ignored.
                	AppInfoBean[] result = fb.getResult();
                    if(result!=null&&result.length>0){
                        AppInfoBean appBean = result[0];
                        PackageBean Package = appBean.getPackageInfo();
                        // The URLs and sizes start as empty strings. A reply that has only a car
                        // package therefore gives a NewVersionInfoBean whose phoneAppUrl and
                        // phonePackSize are "". A reply with no package at all gives all four as
                        // "".
                        if(Package!=null){
                            DownloadUrlBean Car = Package.getCar();
                            DownloadUrlBean Phone = Package.getPhone();
                            
                            if(Car!=null){
                                carAppUrl = Car.getUrl();
                                carPackSize = Car.getSize();
                            }
                            if(Phone!=null){
                                phoneAppUrl = Phone.getUrl();
                                phonePackSize = Phone.getSize();
                            }
                        }
                        
                        String version = appBean.getVersion();
                        // The version decides the outcome, not the package data. A reply with URLs
                        // but an empty version still takes the failure branch, while a version
                        // with no package is reported with empty URLs and sizes.
                        if(version!=null&&!"".equals(version)){
                            NewVersionInfoBean versionInfo = 
                                    new NewVersionInfoBean(version,carAppUrl,phoneAppUrl,carPackSize,phonePackSize);
                                listener.onGetVersion(versionInfo);
                        }else{
                            // Both callbacks fire here, in this order: the failure code first,
                            // then a null version.
                            listener.onFailure("500");
                            listener.onGetVersion(null);
                        }
                        
                    }else{
                        // A success status with a null or empty result array is also reported as
                        // "500", the same code used for transport failures.
                        listener.onFailure("500");
                    }
				}else{
					if(fb.getStatus()!=null){
						listener.onFailure(fb.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            // Transport failures carry no server status, so they map to the same "500" code as
            // replies without a status.
            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.v("xy", "onFailureMessage");
                listener.onFailure("500");
            }
        });
        Log.v("xy", "requestAppVersion end");
    }
    
    /**
     * 请求App新版本
     * @param listener AppVersionListener实例
     * @param appId 应用ID
     * @see com.neusoft.ssp.downloadfile.AppVersionListener
     */
    public void requestAppVersion(final AppVersionListener listener, String appId) {
        // Follows the same flow as the four-argument overload. The factory name and vehicle type
        // are read from HttpUrl's static fields rather than taken as arguments, so their values
        // depend on what the class holds when this call runs.
        Log.v("xy", "requestAppVersion start");
        String url = HttpUrl.URL_GET_VERSION;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jarry = new JSONObject();
        try {
            jarry.put("vehicleFactoryName", HttpUrl.vehicleFactoryName);
            Log.v("xy", "list_url" + "vehicleFactoryName" + HttpUrl.vehicleFactoryName);
            jarry.put("vehicleType", HttpUrl.vehicleType);
            Log.v("xy", "list_url" + "vehicleType" + HttpUrl.vehicleType);
            jarry.put("imei", HttpUrl.imei);
            Log.v("xy", "list_url" + "imei" + HttpUrl.imei);
            jarry.put("msisdn", HttpUrl.msisdn);
            jarry.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled in the callback below, not when getJsonData returns, so the "end"
        // log line does not mean a result has arrived.
        params.addQueryStringParameter("params", jarry.toString());
        Log.v("xy", "getJsonData start");
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("xy", "reuslt json:" + json);
                String carAppUrl = "";
                String phoneAppUrl = "";
                String carPackSize = "";
                String phonePackSize = "";
                FirstJsonBean fb = getJsonToObject(json);
                if (fb.getStatus()!=null&&fb.getStatus().equals("200")) {
                	AppInfoBean[] result = fb.getResult();
                    if(result!=null&&result.length>0){
                        // As in the other overload, only result[0] is turned into a version, with
                        // the car and phone URLs taken from its package info when present.
                        AppInfoBean appBean = result[0];
                        PackageBean Package = appBean.getPackageInfo();
                        if(Package!=null){
                            DownloadUrlBean Car = Package.getCar();
                            DownloadUrlBean Phone = Package.getPhone();
                            
                            if(Car!=null){
                                carAppUrl = Car.getUrl();
                                carPackSize = Car.getSize();
                            }
                            if(Phone!=null){
                                phoneAppUrl = Phone.getUrl();
                                phonePackSize = Phone.getSize();
                            }
                        }
                        
                        String version = appBean.getVersion();
                        // An empty version string is treated the same as a missing one:
                        // onFailure("500"), then onGetVersion(null).
                        if(version!=null&&!"".equals(version)){
                            NewVersionInfoBean versionInfo = 
                                    new NewVersionInfoBean(version,carAppUrl,phoneAppUrl,carPackSize,phonePackSize);
                                listener.onGetVersion(versionInfo);
                        }else{
                            listener.onFailure("500");
                            listener.onGetVersion(null);
                        }
                        
                    }else{
                        listener.onFailure("500");
                    }
				}else{
					if(fb.getStatus()!=null){
						listener.onFailure(fb.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.v("xy", "onFailureMessage");
                listener.onFailure("500");
            }
        });
        Log.v("xy", "requestAppVersion end");
    }
    
    /**
     * 请求App列表
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void requestAppList(final DownLoadListener listener) {
        // Sends the shared key, the vehicle values and imei, but neither msisdn nor an app id. The
        // listener first gets onSuccess with the raw JSON whatever its status. It then gets
        // onSuccess with the parsed bean on "200", or onFailure otherwise. A reply with status
        // "403" therefore produces onSuccess(json) followed by onFailure("403").
        Log.v("xy", "requestAppList start");
        String url = HttpUrl.GET_LIST;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jarry = new JSONObject();
        try {
            jarry.put("key", HttpUrl.key);
            // Only the literal text "list_urlkey" is logged here; the key value itself is not
            // written.
            Log.v("xy", "list_url" + "key");
            jarry.put("vehicleFactoryName", HttpUrl.vehicleFactoryName);
            Log.v("xy", "list_url" + "vehicleFactoryName" + HttpUrl.vehicleFactoryName);
            jarry.put("vehicleType", HttpUrl.vehicleType);
            Log.v("xy", "list_url" + "vehicleType" + HttpUrl.vehicleType);
            jarry.put("imei", HttpUrl.imei);
            Log.v("xy", "list_url" + "imei" + HttpUrl.imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jarry.toString());
        Log.v("xy", "getJsonData start");
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("xy", "reuslt json:" + json);
                // The raw JSON reaches the listener before parsing or any status check, so it is
                // delivered even for error statuses and unparsable bodies.
                listener.onSuccess(json);
                Log.v("xy", "onSuccessMessage");
                // The parsed bean is used only for the status decision and for the second
                // onSuccess call.
                FirstJsonBean fb = getJsonToObject(json);
                
                if (fb.getStatus()!=null&&fb.getStatus().equals("200")) {
                    listener.onSuccess(fb);
                }else{
                	if(fb.getStatus()!=null){
						listener.onFailure(fb.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.v("xy", "onFailureMessage");
                listener.onFailure("500");
            }

        });
        Log.v("xy", "requestAppList end");
    }
    /**
     * 清除应用的缓存数据
     * @param context 全局变量context
     */
    public void ClearLuNing(Context context){
    	// Hands the context to DataCleanManager.cleanApplicationData and does nothing else; no
    	// state of this class is read or changed.
    	DataCleanManager.cleanApplicationData(context);
    }
    
    /**
     * 以POST方式提交JSON，并打印服务器返回的内容
     * @param url URL
     * @param json JSON
     */
    public void connect(String url, String json) {
        // Runs blocking network I/O on the calling thread, so on Android it must be called off the
        // main thread. The server reply is only logged: nothing is returned, and URL or I/O errors
        // are printed and swallowed, so the caller cannot tell success from failure.
        HttpURLConnection conn = null;
        try {
            URL connectURL = new URL(url);
            conn = (HttpURLConnection) connectURL.openConnection();
            // The 5000 ms limit applies only to opening the connection; no read timeout is set
            // here, so a slow server can hold the thread while the reply is read.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            StringBuffer params = new StringBuffer();

            if (connectURL != null) {
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // The body is written as UTF-8 bytes. Writing and closing the output stream
                // completes the request before the reply is read.
                dos.write(json.getBytes("utf-8"));
                dos.flush();
                dos.close();
                String line = "";
                // getContentLength returns -1 when the server sends no Content-Length header, for
                // example with chunked transfer, and that value selects the line-reading branch
                // below.
                int size = conn.getContentLength();
                if (size != -1) {
                    InputStream inputstream = conn.getInputStream();
                    byte[] data = new byte[size];
                    byte[] tmp = new byte[512];
                    int readtotal = 0;
                    int len = 0;
                    // Each read fills up to 512 bytes, and the chunk is copied into data at offset
                    // readtotal. With a length of 1200 and full reads, chunks land at offsets 0,
                    // 512 and 1024, and the last one is 176 bytes long.
                    while ((len = inputstream.read(tmp)) > 0) {
                        System.arraycopy(tmp, 0, data, readtotal, len);
                        readtotal += len;

                    }
                    // The buffer is decoded as UTF-8, matching the encoding used for the request
                    // body.
                    String result = new String(data, "UTF-8");
                    inputstream.close();
                    line = result;
                } else {
                    InputStream in = conn.getInputStream();
                    // InputStreamReader without a charset uses the platform default. readLine
                    // drops line terminators, so a body of "a\nb" is logged as "ab".
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
                    String inputLine = null;
                    String resultData = "";
                    while ((inputLine = buffer.readLine()) != null) {
                        resultData += inputLine;
                    }
                    buffer.close();
                    line = resultData;
                }
                conn.disconnect();
                Log.v("xy", "" + line);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block releases the connection on every path, including when an exception
            // skips the disconnect inside the try.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
    
    /**
     * 联网统计下载量
     * @param appId 应用ID
     * @param listener DownLoadListener实例
     */
    public void sendNetDownLoadCnt(String appId,final DownLoadListener listener) {
        // Sends only the shared key and the app id. Reply handling matches requestAppList: the raw
        // JSON goes to onSuccess first, then the parsed bean on "200", or the status (or "500") to
        // onFailure.
        Log.v("xy", "sendNetDownLoadCnt start");
        String url = HttpUrl.SEND_DOWNLOAD_CNT;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jarry = new JSONObject();
        try {
            jarry.put("key", HttpUrl.key);
            jarry.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jarry.toString());
        Log.v("xy", "getJsonData start");
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("xy", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("xy", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("xy", "onSuccessMessage");
                // The bean parsed here decides the second callback; an unparsable reply has a null
                // status and ends in onFailure("500").
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.v("xy", "onFailureMessage");
                // A transport failure gives "500", not the connection-failure text used by the
                // account and feedback methods.
                listener.onFailure("500");
            }
        });
        Log.v("xy", "sendNetDownLoadCnt end");
    }
    /**
     * 获取手机验证码
     * @param userPhone 手机号
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void sendSMSCode(String userPhone,final DownLoadListener listener) {
        // optType is fixed at "1" for this request. Unlike the counting methods, a transport
        // failure reports the fixed Chinese connection-failure message instead of "500". A
        // listener can therefore receive either a server status code or that message through
        // onFailure.
        Log.v("cl", "sendSMSCode start");
        String url = HttpUrl.SEND_POLL_CODE;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", HttpUrl.key);
            jsonObj.put("phone", userPhone);
            jsonObj.put("optType", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                // This text is passed to onFailure as-is, so code that compares failure values
                // against status codes will not match it.
                listener.onFailure("与服务器连接失败!");
                Log.e("cl", params.toString());
            }
        });
        Log.v("cl", "sendSMSCode end");
    }

    /**
     * 用户反馈信息上传
     * @param userPhone 用户手机号
     * @param adviceType 通知类型
     * @param adviceContent 通知内容
     * @param remarks 备注
     * @param appName 应用名称
     * @param terminalType 终端类型
     * @param vehicleType 车型
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void userAdviceUp(String userPhone, String adviceType, String adviceContent, String remarks,
            String appName, String terminalType, String vehicleType, final DownLoadListener listener) {
        // Sends the shared key and the seven caller values under the keys shown. A null argument
        // is left out of the JSON, because org.json's put with a null value removes the key
        // instead of storing JSON null. Reply handling matches the other account methods: raw JSON
        // first, then the bean or a status.
        Log.v("cl", "userAdviceUp start");
        String url = HttpUrl.USER_ADVICE_UP;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", HttpUrl.key);
            jsonObj.put("userPhone", userPhone);
            jsonObj.put("adviceType", adviceType);
            jsonObj.put("adviceContent", adviceContent);
            jsonObj.put("remarks", remarks);
            jsonObj.put("appName", appName);
            jsonObj.put("terminalType", terminalType);
            jsonObj.put("vehicleType", vehicleType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The serialized object becomes the "params" query value unchanged, unlike gpsInfoUp,
        // which strips backslashes first.
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                listener.onFailure("与服务器连接失败!");
                Log.e("cl", params.toString());
            }
        });
        Log.v("cl", "userAdviceUp end");
    }

    /**
     * GPS信息上传，各字段先经DES加密，加密失败时上传原值
     * @param userPhone 手机号
     * @param gpsInfo GpsInfo实例
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void gpsInfoUp(String userPhone, GpsInfo gpsInfo, final DownLoadListener listener) {
        // Builds a separate GpsInfo so the caller's object is not modified. G_clId and G_sbsj are
        // copied as they are; the other ten fields go through DESUtil.encode.
        GpsInfo encodedInfo = new GpsInfo();
        encodedInfo.setG_clId(gpsInfo.getG_clId());
        encodedInfo.setG_sbsj(gpsInfo.getG_sbsj());
        try {
            encodedInfo.setG_fx(DESUtil.encode(gpsInfo.getG_fx()));
            encodedInfo.setG_gd(DESUtil.encode(gpsInfo.getG_gd()));
            encodedInfo.setG_gysId(DESUtil.encode(gpsInfo.getG_gysId()));
            encodedInfo.setG_jd(DESUtil.encode(gpsInfo.getG_jd()));
            encodedInfo.setG_sbzt(DESUtil.encode(gpsInfo.getG_sbzt()));
            encodedInfo.setG_sd(DESUtil.encode(gpsInfo.getG_sd()));
            encodedInfo.setG_sjwzq(DESUtil.encode(gpsInfo.getG_sjwzq()));
            encodedInfo.setG_sjxq(DESUtil.encode(gpsInfo.getG_sjxq()));
            encodedInfo.setG_wd(DESUtil.encode(gpsInfo.getG_wd()));
            encodedInfo.setG_wxsj(DESUtil.encode(gpsInfo.getG_wxsj()));
        } catch (Exception e) {
            encodedInfo.setG_fx(gpsInfo.getG_fx());
            encodedInfo.setG_gd(gpsInfo.getG_gd());
            encodedInfo.setG_gysId(gpsInfo.getG_gysId());
            encodedInfo.setG_jd(gpsInfo.getG_jd());
            encodedInfo.setG_sbzt(gpsInfo.getG_sbzt());
            encodedInfo.setG_sd(gpsInfo.getG_sd());
            encodedInfo.setG_sjwzq(gpsInfo.getG_sjwzq());
            encodedInfo.setG_sjxq(gpsInfo.getG_sjxq());
            encodedInfo.setG_wd(gpsInfo.getG_wd());
            encodedInfo.setG_wxsj(gpsInfo.getG_wxsj());
        }
        Log.v("cl", "userAdviceUp start");
        String url = HttpUrl.GPS_INFO_UP;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", HttpUrl.key);
            jsonObj.put("phone", userPhone);
            // The encoded copy is turned into a nested JSONObject by Constants.getObjectValue and
            // stored under "gpsInfo", alongside the key and phone.
            jsonObj.put("gpsInfo", Constants.getObjectValue(encodedInfo, new JSONObject()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every backslash is removed from the serialized text, so an escaped slash "\/" is sent as
        // "/". The removal applies to any backslash in the values, not only to escapes.
        params.addQueryStringParameter("params", jsonObj.toString().replace("\\", ""));
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                // Same decision as elsewhere: "200" gives the bean, a non-null status is
                // forwarded, and a missing status becomes "500".
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "userAdviceUp end");
    }

    /**
     * 用户登录
     * @param userPhone 手机号
     * @param userPwd 密码
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void login(String userPhone, String userPwd, final DownLoadListener listener) {
        // Sends the shared key with phone and pwd. On a reply the listener gets the raw JSON and
        // then the bean or a status. On a transport failure it gets the connection-failure
        // message, and only a fixed text is logged, not the request parameters.
        Log.v("cl", "login start");
        String url = HttpUrl.LOGIN;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", HttpUrl.key);
            jsonObj.put("phone", userPhone);
            jsonObj.put("pwd", userPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", "login onFailureMessage");
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "login end");
    }

    /**
     * 用户注册
     * @param userPhone 手机号
     * @param userPwd 密码
     * @param pollCode 验证码
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void regist(String userPhone, String userPwd, String pollCode, final DownLoadListener listener) {
        // Sends phone, pwd and the verification code under the lowercase key "pollcode". Callbacks
        // follow the same order as login.
        Log.v("cl", "regist start");
        String url = HttpUrl.REGIST;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", HttpUrl.key);
            jsonObj.put("phone", userPhone);
            jsonObj.put("pwd", userPwd);
            jsonObj.put("pollcode", pollCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", "regist onFailureMessage");
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "regist end");
    }

    /**
     * 重置密码接口
     * @param userPhone 手机号
     * @param userPwd 新密码
     * @param pollCode 验证码
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void resetPwd(String userPhone, String userPwd, String pollCode, final DownLoadListener listener) {
        // Uses the same four keys as regist and differs only in the HttpUrl.RESET_PWD endpoint and
        // log text, so a change to the JSON format has to be made in both.
        Log.v("cl", "resetPwd start");
        String url = HttpUrl.RESET_PWD;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", HttpUrl.key);
            jsonObj.put("phone", userPhone);
            jsonObj.put("pwd", userPwd);
            jsonObj.put("pollcode", pollCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}               
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", "resetPwd onFailureMessage");
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "resetPwd end");
    }

    /**
     * 修改密码接口
     * @param userPhone 手机号
     * @param oldPwd 原密码
     * @param newPwd 新密码
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void updatePwd(String userPhone, String oldPwd, String newPwd, final DownLoadListener listener) {
        // Sends the old and new passwords under "oldPwd" and "newPwd" and, unlike regist and
        // resetPwd, no verification code.
        Log.v("cl", "updatePwd start");
        String url = HttpUrl.UPDATE_PWD;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", HttpUrl.key);
            jsonObj.put("phone", userPhone);
            jsonObj.put("oldPwd", oldPwd);
            jsonObj.put("newPwd", newPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", "updatePwd onFailureMessage");
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "updatePwd end");
    }

    /**
     * 用户app使用情况上传接口
     * @param userPhone 手机号
     * @param appId 应用程序ID
     * @param time 开始时间、结束时间
     * @param useType 使用类型（1：启动，2：访问（从启动到关闭一次算一次访问））
     * @param remarks 备注
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void appUseInfoUp(String userPhone, String appId, String time, String useType, String remarks,
            final DownLoadListener listener) {
        // All values are sent as given under the keys shown, with null arguments dropped by
        // JSONObject.put. The callback order matches the other account methods.
        Log.v("cl", "appUseInfoUp start");
        String url = HttpUrl.APP_USE_INFO_UP;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", HttpUrl.key);
            jsonObj.put("phone", userPhone);
            jsonObj.put("appId", appId);
            jsonObj.put("time", time);
            jsonObj.put("useType", useType);
            jsonObj.put("remarks", remarks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "appUseInfoUp end");
    }

    /**
     * 应用状态加解密的key获取接口
     * @param context 全局变量context
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void getKey(Context context, final DownLoadListener listener) {
        Log.v("cl", "getKey start");
        // The endpoint is a fixed string passed through HostSetting.url rather than an HttpUrl
        // constant. Only the package name from the Context is sent, with no shared key. The
        // callback flow is the same as the account methods.
        String url = HostSetting.url("http://203.0.113.10:8080/QDrive/rest/safetycontrol/getKey");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("packName", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The package name is whatever Context.getPackageName returns for the context passed in.
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "getKey end");
    }

    /**
     * 用户使用好视云的数据上传接口
     * @param appUseSituation AppUseSituation实例
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void addAppUseSituation(AppUseSituation appUseSituation, final DownLoadListener listener) {
        Log.v("cl", "addAppUseSituation start");
        // The JSON keys are all lowercase (appid, endtime, starttime, userid, usetype) and differ
        // from the getter names. A rename on the Java side therefore has to leave these strings as
        // they are.
        String url = HostSetting.url("http://203.0.113.10:8080/QDrive/rest/appusesituation/addAppUseSituation");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("appid", appUseSituation.getAppid());
            jsonObj.put("endtime", appUseSituation.getEndTime());
            jsonObj.put("remarks", appUseSituation.getRemarks());
            jsonObj.put("starttime", appUseSituation.getStartTime());
            jsonObj.put("userid", appUseSituation.getUserId());
            jsonObj.put("usetype", appUseSituation.getUseType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("cl", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("cl", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("cl", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "addAppUseSituation end");
    }

    /**
     * 第三方下载地址获取服务接口，获取免费和不免费的值的接口
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void getDisableValue(final DownLoadListener listener) {
        // Does not use getJsonToObject: the reply is read as a raw map, and only its "disable"
        // entry is passed to onSuccess as a string. There is no status check, so any reply that
        // parses goes to onSuccess. The request keys are "vehiclefactoryName" and
        // "vehicletypeName", spelled differently from the "vehicleFactoryName" and "vehicleType"
        // used by the HttpUrl methods.
        Log.v("cl", "getDisableValue start");
        String url = HostSetting.url("http://203.0.113.10:8080/QDrive/rest/disable/getDisableValue");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("vehiclefactoryName", HttpUrl.vehicleFactoryName);
            jsonObj.put("vehicletypeName", HttpUrl.vehicleType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Gson gson = new Gson();
                // Gson turns JSON numbers inside a raw HashMap into Double. A numeric disable of 1
                // therefore arrives as "1.0", while the JSON string "1" stays "1".
                HashMap params1 = gson.fromJson(json, HashMap.class);
                listener.onSuccess(params1.get("disable").toString());
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "getDisableValue end");
    }

    /**
     * aLi所需要的GPS数据上传
     * @param aliGpsInfo AliGpsInfo实例
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void gpsUpload(AliGpsInfo aliGpsInfo, final DownLoadListener listener) {

        // Sends over TCP instead of HTTP. The JSON is wrapped in a NettyBean together with code
        // 300 and the IMEI, and the listener goes straight to TcpClient.sendMsg, so any success
        // callback comes from there. This method itself only turns an exception from sendMsg into
        // onFailure.
        Log.v("cl", "gpsUpload start");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("IMEI", aliGpsInfo.getIMEI());
            jsonObj.put("Altitude", aliGpsInfo.getAltitude());
            jsonObj.put("Bearing", aliGpsInfo.getBearing());
            jsonObj.put("Latitude", aliGpsInfo.getLatitude());
            jsonObj.put("Longitude", aliGpsInfo.getLongitude());
            jsonObj.put("Speed", aliGpsInfo.getSpeed());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NettyBean bean = new NettyBean();
        // The six TCP methods set codes 300 to 305 in this order: gpsUpload, appStart, appEnd,
        // linkStart, linkEnd, useApp.
        bean.setCode(300);
        bean.setIMEI(aliGpsInfo.getIMEI());
        // The bean carries the JSON as text; the IMEI appears both on the bean and inside that
        // text.
        bean.setJson(jsonObj.toString());
		try {
			TcpClient.sendMsg(bean,listener);
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failure thrown synchronously by sendMsg is reported here, with the same
			// connection-failure text the HTTP methods use.
			listener.onFailure("与服务器连接失败!");
		}
        Log.v("cl", "gpsUpload end");
    }

    /**
     * 应用开始
     * @param aliAppStart AliAppStart实例
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void appStart(AliAppStart aliAppStart, final DownLoadListener listener) {

        // Sends sixteen fields under capitalised keys such as "BTMac", "OSVer" and "HU", with code
        // 301. Null values are omitted by JSONObject.put.
        Log.v("cl", "appStart start");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("AppId", aliAppStart.getAppId());
            jsonObj.put("AppVer", aliAppStart.getAppVer());
            jsonObj.put("Brand", aliAppStart.getBrand());
            jsonObj.put("BTMac", aliAppStart.getBTMac());
            jsonObj.put("IMEI", aliAppStart.getIMEI());
            jsonObj.put("Operators", aliAppStart.getOperators());
            jsonObj.put("OS", aliAppStart.getOS());
            jsonObj.put("OSVer", aliAppStart.getOSVer());
            jsonObj.put("Start", aliAppStart.getStart());
            jsonObj.put("UserAddr", aliAppStart.getUserAddr());
            jsonObj.put("UserId", aliAppStart.getUserId());
            jsonObj.put("UserName", aliAppStart.getUserName());
            jsonObj.put("WMac", aliAppStart.getWMac());
            jsonObj.put("HU", aliAppStart.getHU());
            jsonObj.put("Models", aliAppStart.getModels());
            jsonObj.put("Factory", aliAppStart.getFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
        NettyBean bean = new NettyBean();
        // Code 301 marks this message; the other fields mirror the AliAppStart getters one to one.
        bean.setCode(301);
        bean.setIMEI(aliAppStart.getIMEI());
        bean.setJson(jsonObj.toString());
		try {
			TcpClient.sendMsg(bean,listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure("与服务器连接失败!");
		}
        Log.v("cl", "appStart end");
    }

    /**
     * 应用结束
     * @param aliAppEnd AliAppEnd实例
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void appEnd(AliAppEnd aliAppEnd, final DownLoadListener listener) {
        // Sends AppId, End and IMEI with code 302. Failures are handled as in gpsUpload.
        Log.v("cl", "getDisableValue start");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("AppId", aliAppEnd.getAppId());
            jsonObj.put("End", aliAppEnd.getEnd());
            jsonObj.put("IMEI", aliAppEnd.getIMEI());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NettyBean bean = new NettyBean();
        bean.setCode(302);
        bean.setIMEI(aliAppEnd.getIMEI());
        bean.setJson(jsonObj.toString());
		try {
			TcpClient.sendMsg(bean,listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure("与服务器连接失败!");
		}
        Log.v("cl", "getDisableValue end");
    }

    /**
     * 手机与车机连接开始
     * @param aliLinkStart AliLinkStart实例
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void linkStart(AliLinkStart aliLinkStart, final DownLoadListener listener) {

        // Sends the head-unit identifiers HU and HUID along with AppId, Factory, IMEI, Models and
        // Version, with code 303.
        Log.v("cl", "linkStart start");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("AppId", aliLinkStart.getAppId());
            jsonObj.put("Factory", aliLinkStart.getFactory());
            jsonObj.put("HU", aliLinkStart.getHU());
            jsonObj.put("HUID", aliLinkStart.getHUID());
            jsonObj.put("IMEI", aliLinkStart.getIMEI());
            jsonObj.put("Models", aliLinkStart.getModels());
            jsonObj.put("Version", aliLinkStart.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NettyBean bean = new NettyBean();
        bean.setCode(303);
        bean.setIMEI(aliLinkStart.getIMEI());
        bean.setJson(jsonObj.toString());
		try {
			TcpClient.sendMsg(bean,listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure("与服务器连接失败!");
		}
        Log.v("cl", "linkStart end");
    }

    /**
     * 手机与车机连接结束
     * @param aliLinkEnd AliLinkEnd实例
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void linkEnd(AliLinkEnd aliLinkEnd, final DownLoadListener listener) {

        // Sends AppId, End, HUID and IMEI with code 304, the closing counterpart of linkStart's
        // fields.
        Log.v("cl", "linkEnd start");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("AppId", aliLinkEnd.getAppId());
            jsonObj.put("End", aliLinkEnd.getEnd());
            jsonObj.put("HUID", aliLinkEnd.getHUID());
            jsonObj.put("IMEI", aliLinkEnd.getIMEI());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NettyBean bean = new NettyBean();
        bean.setCode(304);
        bean.setIMEI(aliLinkEnd.getIMEI());
        bean.setJson(jsonObj.toString());
		try {
			TcpClient.sendMsg(bean,listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure("与服务器连接失败!");
		}
        Log.v("cl", "linkEnd end");
    }

    /**
     * 正在使用app
     * @param aliUseApp AliUseApp实例
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void useApp(AliUseApp aliUseApp, final DownLoadListener listener) {

        // Sends AppId, HU, IMEI, Factory and Models with code 305. Exceptions from sendMsg become
        // onFailure with the connection-failure text.
        Log.v("cl", "useApp start");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("AppId", aliUseApp.getAppId());
            jsonObj.put("HU", aliUseApp.getHU());
            jsonObj.put("IMEI", aliUseApp.getIMEI());
            jsonObj.put("Factory", aliUseApp.getFactory());
            jsonObj.put("Models", aliUseApp.getModels());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NettyBean bean = new NettyBean();
        bean.setCode(305);
        bean.setIMEI(aliUseApp.getIMEI());
        bean.setJson(jsonObj.toString());
		try {
			TcpClient.sendMsg(bean,listener);
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFailure("与服务器连接失败!");
		}
        Log.v("cl", "useApp end");
    }

    /**
     * 获取微信的token
     * @param wx_code 微信返回的wx_code
     * @param listener DownLoadListener实例
     * @see com.neusoft.ssp.downloadfile.DownLoadListener
     */
    public void getWxToken(String wx_code, final DownLoadListener listener) {
        Log.v("cl", "getDisableValue start");
        // Sends the code under "wx_code" and reads the reply as a raw map rather than through
        // getJsonToObject. On a matching status the "token" entry is passed to onSuccess as a
        // string.
        String url = HostSetting.url("http://203.0.113.10:8080/QDrive/rest/safetycontrol/getWxToken");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("wx_code", wx_code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        params.addQueryStringParameter("params", jsonObj.toString());
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Gson gson = new Gson();
                HashMap params1 = gson.fromJson(json, HashMap.class);
                // "200".equals matches only when status is the JSON string "200". A numeric 200
                // would arrive as the Double 200.0 and go to onFailure as "200.0". A missing
                // status gives onFailure("null") through String.valueOf.
                if ("200".equals(params1.get("status"))) {
                    listener.onSuccess(params1.get("token").toString());
                } else {
                    listener.onFailure(String.valueOf(params1.get("status")));
                }
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "getDisableValue end");
    }
    
    /**
     * 设备激活
     * @param AIT ActivationIMEITable实例
     * @param listener  DownLoadListener实例
     * @throws Exception
     */
    public void activecode(ActivationIMEITable AIT,final DownLoadListener listener) throws Exception {
        // Declares throws Exception because DESUtil.encode runs outside any try, so an encoding
        // failure reaches the caller before a request is sent. On reply code "200" the "binCode"
        // entry goes to onSuccess; any other code sends the "info" entry to onFailure.
        Log.v("cl", "activecode start");
        String url = HostSetting.url("http://203.0.113.10:8080/QDrive/rest/activation/activecode");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("IMEI", AIT.getIMEI());
            jsonObj.put("VehiclefactoryName", AIT.getVehiclefactoryName());
            jsonObj.put("VehicletypeName", AIT.getVehicletypeName());
            jsonObj.put("ActivationCode", AIT.getActivationCode());
            jsonObj.put("Host", AIT.getHost());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The whole JSON string is DES-encoded and that result becomes the "params" value, so the
        // server receives no readable JSON.
        params.addQueryStringParameter("params", DESUtil.encode(jsonObj.toString()));
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,
                    String json) {
                Gson gson = new Gson();
                HashMap params1 = gson.fromJson(json, HashMap.class);
                // The code is compared as text through toString, and the branch then reads either
                // binCode or info from the reply.
                if(params1.get("code").toString().equals("200")){
                	listener.onSuccess(gson.fromJson(json, HashMap.class).get("binCode").toString());
                }else{
                	listener.onFailure(gson.fromJson(json, HashMap.class).get("info").toString());
                }
                
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "activecode end");
    }
    
    /**
     * 提交激活码
     * @param AIT ActivationInfoTable实例
     * @param listener  DownLoadListener实例
     * @throws Exception
     */
    public void codecommite(ActivationInfoTable AIT,final DownLoadListener listener) throws Exception {
        // Sends only IMEI and ActivationCode, encoded like activecode. On code "200" it reports
        // the "info" entry rather than a bin code, and the same entry carries the failure reason
        // otherwise.
        Log.v("cl", "codecommite start");
        String url = HostSetting.url("http://203.0.113.10:8080/QDrive/rest/activation/codecommite");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("IMEI", AIT.getIMEI());
            jsonObj.put("ActivationCode", AIT.getActivationCode());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Encoding happens outside the try, so a DESUtil failure propagates out of this method and
        // no request is made.
        params.addQueryStringParameter("params", DESUtil.encode(jsonObj.toString()));
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,
                    String json) {
                Gson gson = new Gson();
                HashMap params1 = gson.fromJson(json, HashMap.class);
                if(params1.get("code").toString().equals("200")){
                	listener.onSuccess(gson.fromJson(json, HashMap.class).get("info").toString());
                }else{
                	listener.onFailure(gson.fromJson(json, HashMap.class).get("info").toString());
                }
                
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                listener.onFailure("与服务器连接失败!");
            }
        });
        Log.v("cl", "codecommite end");
    }
    /**
     * 查询设备是否已激活（code为400或连接失败时回调onException）
     * @param WAT WhetherActivationTemp实例
     * @param listener RefListener实例
     * @throws Exception
     */
    public void WhetherActivation(WhetherActivationTemp WAT,final RefListener listener) throws Exception {
        // Sends six activation fields DES-encoded, as in activecode. The RefListener has three
        // outcomes: code "200" gives onSuccess(info), code "400" gives onException(info), and any
        // other code gives onFailure(info).
        Log.v("cl", "WhetherActivation start");
        String url = HostSetting.url("http://203.0.113.10:8080/QDrive/rest/activation/WhetherActivation");
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ActivationCode", WAT.getActivationCode());
            jsonObj.put("VehiclefactoryName", WAT.getVehiclefactoryName());
            jsonObj.put("VehicletypeName", WAT.getVehicletypeName());
            jsonObj.put("Host", WAT.getHost());
            jsonObj.put("TestCode", WAT.getTestCode());
            jsonObj.put("IMEI", WAT.getIMEI());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        params.addQueryStringParameter("params", DESUtil.encode(jsonObj.toString()));
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,
                    String json) {
                Gson gson = new Gson();
                HashMap params1 = gson.fromJson(json, HashMap.class);
                // For example, a reply with code "400" and info "x" results in onException("x"),
                // while code "500" with the same info results in onFailure("x").
                if(params1.get("code").toString().equals("200")){
                	listener.onSuccess(gson.fromJson(json, HashMap.class).get("info").toString());
                }else if(params1.get("code").toString().equals("400")){
                	listener.onException(gson.fromJson(json, HashMap.class).get("info").toString());
                }else{
                	listener.onFailure(gson.fromJson(json, HashMap.class).get("info").toString());
                }
                
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.e("cl", params.toString());
                // A connection failure is reported through onException, the same path as code
                // "400", not through onFailure as in the other methods.
                listener.onException("与服务器连接失败!");
            }
        });
        Log.v("cl", "WhetherActivation end");
    }
    
    /**
     * 联网统计使用量
     * @param appId 应用ID
     * @param listener  DownLoadListener实例
     */
    public void sendNetUseCnt(String appId,final DownLoadListener listener) {
        // Identical to sendNetDownLoadCnt except for the HttpUrl.SEND_USE_CNT endpoint and the log
        // text. The listener gets the raw JSON first, then the bean or a status.
        Log.v("xy", "sendNetUseCnt start");
        String url = HttpUrl.SEND_USE_CNT;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jarry = new JSONObject();
        try {
            jarry.put("key", HttpUrl.key);
            jarry.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
         params.addQueryStringParameter("params", jarry.toString());
        Log.v("xy", "getJsonData start");
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("xy", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("xy", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("xy", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.v("xy", "onFailureMessage");
                listener.onFailure("500");
            }

        });
        Log.v("xy", "sendNetUseCnt end");
    }
    /**
     * 应用将缓存在本地的离网使用情况数据上传
     * @param appId 应用ID
     * @param data  数据
     * @param listener  DownLoadListener实例
     */
    public void sendNetAppData(String appId,byte[] data,final DownLoadListener listener) {
        // Sends all the shared HttpUrl values together with the app id and a "data" entry in one
        // JSON object. The callbacks follow the counting methods, including "500" on transport
        // failure.
        Log.v("xy", "sendNetAppData start");
        String url = HttpUrl.SEND_UPLOAD_DATA;
        HttpNewGetJson buh = new HttpNewGetJson();
        RequestParams params = new RequestParams();
        JSONObject jarry = new JSONObject();
        try {
            jarry.put("key", HttpUrl.key);
            jarry.put("vehicleFactoryName", HttpUrl.vehicleFactoryName);
            jarry.put("vehicleType", HttpUrl.vehicleType);
            jarry.put("imei", HttpUrl.imei);
            jarry.put("msisdn", HttpUrl.msisdn);
            jarry.put("appId", appId);
            jarry.put("data", data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        params.addQueryStringParameter("params", jarry.toString());
        Log.v("xy", "getJsonData start");
        buh.getJsonData(url, params,new HttpGetJsonBackCall() {

            @Override
            public void onSuccessMessage(String url, RequestParams params,String json) {
                Log.v("xy", "onSuccessMessage");
                getJsonToObject(json);
                Log.v("xy", "reuslt json:" + json);
                listener.onSuccess(json);
                Log.v("xy", "onSuccessMessage");
                FirstJsonBean fbone = getJsonToObject(json);
                
                if (fbone.getStatus()!=null&&fbone.getStatus().equals("200")) {
                    listener.onSuccess(fbone);
                }else{
                	if(fbone.getStatus()!=null){
						listener.onFailure(fbone.getStatus());
					}else{
						listener.onFailure("500");
					}
				}
            }

            @Override
            public void onFailureMessage(String url, RequestParams params) {
                Log.v("xy", "onFailureMessage");
                listener.onFailure("500");
            }

        });
        Log.v("xy", "sendNetAppData end");
    }

    /**
     * 用来解析联网获取的json的方法
     * @param httpJson  JSON
     * @return  FirstJsonBean 实例对象
     */
    public FirstJsonBean getJsonToObject(String httpJson) {
        // Starts from an empty bean, so the method never returns null. Gson returns null for null
        // or empty input and throws for malformed JSON, and in both cases the empty bean is
        // returned. Callers rely on this to call getStatus without a null check:
        // "{"status":"200"}" yields status "200", while "" yields a null status.
        FirstJsonBean fj = new FirstJsonBean();
        Log.v("xy", "httpJson:" + httpJson);
        Log.v("xy", "getJsonToObject start");
        Gson gson = new Gson();
        try {
            FirstJsonBean parsed = gson.fromJson(httpJson, FirstJsonBean.class);
            if (parsed != null) {
                fj = parsed;
            }
        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is not printed, and the caller
            // sees the empty bean as the result.
            Log.v("xy", "json Exception" + e.getMessage());
            return fj;
        }
        Log.v("xy", "getJsonToObject end");
        return fj;
    }

}
