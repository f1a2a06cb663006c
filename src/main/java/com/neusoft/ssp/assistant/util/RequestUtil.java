/*
 * Wraps Volley so callers can send GET and POST requests through the application's shared request
 * queue and get the outcome on an MResponseListener. Each method first checks the URL, most also
 * check connectivity, then build the final URL or body (query strings, a params= body, a multipart
 * form or a JSON body) and enqueue the request via MApplication. Most requests get a 30-second
 * timeout with one retry. The typed variants turn the JSON reply into an object of the requested
 * class through UtilText and show a toast chosen by HTTP status on failure. When the device is
 * offline, most methods call onErrorResponse(null), so listeners must accept a null error.
 */
package com.neusoft.ssp.assistant.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.navi.navi.utils.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class RequestUtil {
    /**
     * Two base addresses, each passed through HostSetting.url when the class loads.
     */
    public static final String URL_ZS = HostSetting.url("http://www.carlink.example:8100");
    public static final String URL_CS = HostSetting.url("http://s.carlink.example:8100");
    /**
     * Created lazily by getInstance(); every request method is an instance method on this single
     * object.
     */
    private static RequestUtil requestutil;
    /**
     * 小版本获取链接
     */
    public static final String URL_GET_VERSION = HostSetting.url("http://www.carlink.example:8100/dalsabex/findapp_get");
    /**
     * Multipart framing pieces: each part opens with TWO_HYPHENS + boundary + LINE_END, and the
     * body closes with TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END.
     */
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static RequestUtil getInstance() {
        if (requestutil == null) {
            requestutil = new RequestUtil();
        }
        return requestutil;
    }

    /**
     * JSON request used by volleyPost; it changes only how the response is parsed.
     */
    private class mJsonRequest extends JsonObjectRequest {

        public mJsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        public mJsonRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(url, jsonRequest, listener, errorListener);
        }

        //按utf-8解码响应数据，保证中文不乱码
        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // The body is read as UTF-8 whatever charset the headers name, and text that is not
            // valid JSON becomes a ParseError for the error listener instead of a success.
            try {
                response.headers.put("HTTP.CONTENT_TYPE", "utf-8");
                String result = new String(response.data, "utf-8");
                return Response.success(new JSONObject(result), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

    }

    /**
     * Posts to url with no body and hands the raw reply string to l. An empty url returns without
     * calling l at all. When offline it shows a toast and then calls l.onErrorResponse(null).
     */
    public void volleyStringPost(String url, Context context, final MResponseListener<String> l) {
        if (MPhoneUtil.getInstance().isNetworkAvailable(context)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String smurl = new String(url);
            StringRequest sRequest = new StringRequest(Request.Method.POST, smurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    l.onResponse(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    l.onErrorResponse(volleyError);

                }
            });
            // 30000 ms timeout, one retry, backoff 1.0: Volley grows the retry's timeout to 30000
            // + 30000 × 1.0 = 60000 ms, so a silent server is reported after at most two attempts.
            sRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MApplication.getInstance().addToRequestQueue(sRequest);
        } else {
            Toast.makeText(context, R.string.qingjianchawangluohouchongshi, Toast.LENGTH_SHORT).show();
            l.onErrorResponse(null);
        }


    }

    /**
     * Sends only params.get("params"), as the body text params=<value>. Other map entries are
     * ignored, params must be non-null, and a missing key gives params=null.
     */
    public void volleyJsonPost(String url, final Map<String, String> params, Context context, final MResponseListener<String> l) {
        // A random boundary for each call, used here only in the Content-Type header value.
        final String BOUNDARY = "-----------------" + UUID.randomUUID().toString();     //数据分隔线
        if (MPhoneUtil.getInstance().isNetworkAvailable(context)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String smurl = new String(url);
            StringRequest sRequest = new StringRequest(Request.Method.POST, smurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    l.onResponse(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    l.onErrorResponse(volleyError);

                }
            }) {
                @Override
                public String getBodyContentType() {
                    //修改http头中content type的boundary
                    return "application/json; boundary=" + BOUNDARY;
                }

                @Override
                public byte[] getBody() {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    StringBuffer sb = new StringBuffer();
                    sb.append("params=");
                    sb.append(params.get("params"));
                    try {
                        // UTF-8 bytes keep non-ASCII values intact. If an IOException is thrown,
                        // it is only printed and the body is sent empty.
                        bos.write(sb.toString().getBytes("utf-8"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bos.toByteArray();
                }
            };
            sRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MApplication.getInstance().addToRequestQueue(sRequest);
        } else {
            Toast.makeText(context, R.string.qingjianchawangluohouchongshi, Toast.LENGTH_SHORT).show();
            l.onErrorResponse(null);
        }
    }

    /**
     * Sends every map entry as a multipart/form-data text field. BOUNDARY is generated fresh on
     * each call and must match between the header and the body.
     */
    public void volleyFormPost(String url, final Map<String, String> params, Context context, final MResponseListener<String> l) {
        final String BOUNDARY = "-----------------" + UUID.randomUUID().toString();     //数据分隔线
        if (MPhoneUtil.getInstance().isNetworkAvailable(context)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String smurl = new String(url);
            StringRequest sRequest = new StringRequest(Request.Method.POST, smurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    l.onResponse(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    l.onErrorResponse(volleyError);

                }
            }) {
                @Override
                public String getBodyContentType() {
                    //修改http头中content type的boundary
                    return "multipart/form-data; boundary=" + BOUNDARY;
                }

                @Override
                public byte[] getBody() {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Copies the map into name/value pairs in the map's iteration order; a null
                    // map yields no parts.
                    List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
                    if (params != null) {
                        for (String key : params.keySet()) {
                            list.add(new BasicNameValuePair(key, params.get(key)));
                        }
                    }
                    int lenth = list.size();
                    StringBuffer sb = new StringBuffer();
                    // For {"a":"1"} this writes --B CRLF, then Content-Disposition: form-data;
                    // name="a" CRLF CRLF, then 1 CRLF, where B is BOUNDARY. Values go in as raw
                    // text, and a null value is written as the text null.
                    for (int i = 0; i < lenth; i++) {
                        sb.append(TWO_HYPHENS)
                                .append(BOUNDARY)
                                .append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"")
                                .append(list.get(i).getName())
                                .append("\"")
                                .append(LINE_END)
                                .append(LINE_END)
                                .append(list.get(i).getValue())
                                .append(LINE_END);
                    }
                    // The closing delimiter is always written, so an empty or null map sends just
                    // this one line.
                    sb.append(TWO_HYPHENS)
                            .append(BOUNDARY)
                            .append(TWO_HYPHENS)
                            .append(LINE_END);
                    try {
                        bos.write(sb.toString().getBytes("utf-8"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bos.toByteArray();
                }

            };
            sRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MApplication.getInstance().addToRequestQueue(sRequest);
        } else {
            Toast.makeText(context, R.string.qingjianchawangluohouchongshi, Toast.LENGTH_SHORT).show();
            l.onErrorResponse(null);
        }
    }

    /**
     * Posts jsonRequest as a JSON body and passes the reply to l after UtilText.JJsontoVo converts
     * it into type. On failure it shows a toast, then calls l.onErrorResponse(error).
     */
    public <T> void volleyPost(String url, JSONObject jsonRequest, final Context ctx, final MResponseListener<T> l, final Class<T> type) {
        if (MPhoneUtil.getInstance().isNetworkAvailable(ctx)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String smurl;
            smurl = new String(url);
            mJsonRequest request = new mJsonRequest(Request.Method.POST, smurl,
                    jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    l.onResponse(UtilText.JJsontoVo(jsonObject, ctx, type));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("VolleyRequest", error.toString());
                    if (error.getMessage() != null) {
                        error.printStackTrace();
                    }
                    // 404 and 500 get their own toast messages. Any other status, or no network
                    // response at all, gets the generic cannot-connect message.
                    if (error.networkResponse != null) {

                        int statusCode = error.networkResponse.statusCode;
                        if (statusCode == 404) {
                            Toast.makeText(ctx, "网络资源没有找到", Toast.LENGTH_SHORT).show();

                        } else if (statusCode == 500) {
                            Toast.makeText(ctx, "服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(ctx, "无法连接到服务器，请稍后重试", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(ctx, "无法连接到服务器，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    l.onErrorResponse(error);
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MApplication.getInstance().addToRequestQueue(request);
        } else {
            Toast.makeText(ctx, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            l.onErrorResponse(null);
        }

    }

    /**
     * Serializes json, URL-encodes it and appends it as the query parameter params, then posts
     * with no body, so json must be non-null. For example, {"a":1} becomes
     * url?params=%7B%22a%22%3A1%7D. Offline it calls l.onErrorResponse(null) without a toast.
     */
    public void volleyStringPost(String url, Context context, final JSONObject json, final MResponseListener<String> l) {
        if (MPhoneUtil.getInstance().isNetworkAvailable(context)) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            String smurl = url + "?" + "params=" + encodeParam(json.toString());
            StringRequest sRequest = new StringRequest(Request.Method.POST, smurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    l.onResponse(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    l.onErrorResponse(volleyError);

                }
            });
            sRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
            MApplication.getInstance().addToRequestQueue(sRequest);
        } else {
            l.onErrorResponse(null);
        }

    }

    // Get请求
    public void volleyStringGet(String url, Map<String, String> params, Context context, final MResponseListener<String> l) {
        // Connectivity comes from isNetConnect(), which uses the application context rather than
        // the context argument.
        if (!isNetConnect()) {
            l.onErrorResponse(null);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The query always starts with ?&: url u with {k: "a b"} becomes u?&k=a+b. With no params
        // the URL ends in a bare ?.
        String murl = new String(url + "?");
        if (null != params && 0 != params.size()) {
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = params.get(key);
                murl = murl + "&" + key + "=" + encodeParam(value);
            }
        }
        StringRequest sRequest = new StringRequest(Request.Method.GET, murl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                l.onResponse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                l.onErrorResponse(volleyError);

            }
        });
        sRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MApplication.getInstance().addToRequestQueue(sRequest);
    }

    /**
     * Builds the same ?&key=value URL without encoding each value, then passes the whole URL
     * through EnCodeUtil.getURLEncoderString. It has no connectivity check and no custom retry
     * policy, so Volley's default applies. An empty url returns without calling l.
     */
    public void volleyEnCodingStringGet(String url, Map<String, String> params, Context context, final MResponseListener<String> l) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String murl = new String(url + "?");
        if (null != params && 0 != params.size()) {
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = params.get(key);
                murl = murl + "&" + key + "=" + value;
            }
        }
        final String encodedUrl = EnCodeUtil.getURLEncoderString(murl);
        StringRequest sRequest = new StringRequest(Request.Method.GET, encodedUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                l.onResponse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                l.onErrorResponse(volleyError);

            }
        });
        MApplication.getInstance().addToRequestQueue(sRequest);
    }

    /**
     * Like volleyStringGet, but values are inserted verbatim, so callers must pass them already
     * URL-safe. The full URL is logged before sending, and no custom retry policy is set.
     */
    public void volleyStringCarGet(String url, Map<String, String> params, final Context context, final MResponseListener<String> l) {
        if (!isNetConnect()) {
            l.onErrorResponse(null);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String murl = new String(url + "?");
        if (null != params && 0 != params.size()) {
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = params.get(key);
                murl = murl + "&" + key + "=" + value;
            }
        }
        Log.e("DTQ", "murl = " + murl);
        StringRequest sRequest = new StringRequest(Request.Method.GET, murl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                l.onResponse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                l.onErrorResponse(volleyError);
            }
        });
        MApplication.getInstance().addToRequestQueue(sRequest);
    }

    /**
     * String.valueOf turns null into "null" before encoding, e.g. "a b&c" becomes "a+b%26c". UTF-8
     * is a standard Java charset, so the catch only returns the raw text as a fallback.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(s);
        }
    }

    /**
     * 判断设备是否联网
     */
    public static boolean isNetConnect() {
        // Only state codes 1 and 0 count as connected; -1 and any other value from
        // NetUtils.getNetWorkState give false.
        Context context = MApplication.getInstance();
        int netWorkState = NetUtils.getNetWorkState(context);
        if (netWorkState == 1) {
            return true;

        } else if (netWorkState == 0) {
            return true;
        } else if (netWorkState == -1) {
            return false;

        }
        return false;
    }

    // Get请求
    public <T> void volleyGet(String url, RequestParams requestParams, final Context ctx,
                              final MResponseListener<T> l, final Class<T> type) {
        // Appends requestParams.toString() after ? when it is non-empty, then sends a GET with no
        // connectivity check and no custom retry policy.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String smurl = new String(url);
        if (null != requestParams && !TextUtils.isEmpty(requestParams.toString())) {
            smurl += "?" + requestParams.toString();
        }
        StringRequest sRequest = new StringRequest(Request.Method.GET, smurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // StringRequest decodes with the response's declared charset and falls back to
                    // ISO-8859-1. Re-encoding as ISO-8859-1 gets back the raw bytes so they can be
                    // read as UTF-8. If the exception fires, l is never called.
                    String utf8Text = new String(s.getBytes("ISO-8859-1"), "utf-8");
                    l.onResponse(UtilText.JsontoVo(utf8Text, ctx, type));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("VolleyRequest", error.toString());
                // A missing network response maps to status 0, which falls into the generic
                // cannot-connect toast; every toast here is LENGTH_LONG.
                int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                Log.e("VolleyRequest:mesge:", String.valueOf(error.getMessage()));
                if (statusCode == 404) {
                    Toast.makeText(ctx, "文件没有找到", Toast.LENGTH_LONG).show();
                } else if (statusCode == 500) {
                    Toast.makeText(ctx, "服务器繁忙，请稍后重试", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ctx, "无法连接到服务器，请稍后重试", Toast.LENGTH_LONG)
                            .show();
                }
                l.onErrorResponse(error);
            }
        });
        MApplication.getInstance().addToRequestQueue(sRequest);
    }

    /**
     * Callback pair used by every helper; onErrorResponse may receive null when a request was
     * never sent for lack of a network.
     */
    public interface MResponseListener<T> {
        void onResponse(T t);

        void onErrorResponse(VolleyError error);
    }

    /**
     * Sends vehicleFactoryName, vehicleType and appId as encoded query parameters to
     * MUrls.URL_GET_VERSION through volleyStringGet, so it inherits that method's connectivity
     * check and null-error callback. Because the listener type is raw, the reply arrives as a
     * String.
     */
    public void requestConnData(String vehicleFactoryName, String vehicleType, String appId, Context context, MResponseListener responseListener) {
        Log.v("phoneversion", "requestAppList start");
        HashMap<String, String> jmap = new HashMap<String, String>();
        jmap.put("vehicleFactoryName", vehicleFactoryName);
        jmap.put("vehicleType", vehicleType);
        jmap.put("appId", appId);
        getInstance().volleyStringGet(MUrls.URL_GET_VERSION, jmap, context, responseListener);
    }
}
