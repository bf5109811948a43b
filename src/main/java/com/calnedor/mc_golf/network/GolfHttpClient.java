/*
 * Volley-based singleton that sends form requests to ROOTHOST, ROOTHOST_NEW or a full URL,
 * attaching the same signed headers as ApiClient. GET parameters are appended to the URL by
 * encodeParameters, while POST parameters go into the body through getParams. Each response is
 * parsed as a JSON object with status, info and data and passed to the nested ResponseListener.
 * JSON parse failures and any Volley error go to onRequestFailed with fixed messages. initInstance
 * must run before getInstance, which otherwise logs the problem and exits the process.
 */
package com.calnedor.mc_golf.network;

import android.content.Context;
import android.webkit.WebView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Util;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GolfHttpClient {

    private RequestQueue mRequestQueue;

    /**
     * Static, so the headers built inside request objects can read the version code from it.
     */
    private static Context mContext;

    private static GolfHttpClient mInstance;

    private String mUserAgent;

    /**
     * 基本URL
     */
    private String mBaseUrl = Constans.ROOTHOST;

    private String mBaseUrlNew = Constans.ROOTHOST_NEW;

    private static final String TAG = "velley";

    /**
     * mContext must be assigned before getRequestQueue, because the queue is built from its
     * application context.
     */
    private GolfHttpClient(Context context) {
        mContext = context;
        mRequestQueue = getRequestQueue();
        mUserAgent = new WebView(context).getSettings().getUserAgentString();
    }

    /**
     * Synchronized, and only the first call constructs the client; later contexts are ignored.
     */
    public static synchronized GolfHttpClient initInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GolfHttpClient(context);
        }
        return mInstance;
    }

    /**
     * Calling this before initInstance ends the process with exit code 1 instead of returning
     * null.
     */
    public static synchronized GolfHttpClient getInstance() {
        if (mInstance == null) {
            Logger.e("Volley must init first!");
            System.exit(1);
        }
        return mInstance;
    }

    /**
     * 获取请求队列
     *
     * @return
     */
    private RequestQueue getRequestQueue() {

        // Created lazily on first use and reused for every later request.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * 发送HTTP请求
     *
     * @param golfRequest
     * @param responseListener
     */
    public void sendRequest(final GolfRequest golfRequest, final ResponseListener responseListener) {
        sendRequest(mBaseUrl, golfRequest.getMethod(), golfRequest, responseListener, false);
    }

    public void sendRequestNew(final GolfRequest golfRequest, final ResponseListener responseListener) {
        sendRequest(mBaseUrlNew, golfRequest.getMethod(), golfRequest, responseListener, false);
    }

    /**
     * The baseUrl string only chooses a base: any value containing "index.php" selects
     * ROOTHOST_NEW and anything else selects ROOTHOST, e.g. "a/index.php?x" maps to ROOTHOST_NEW.
     */
    public void sendRequest(String baseUrl, final GolfRequest golfRequest, final ResponseListener responseListener) {
        sendRequest(baseUrl.contains("index.php") ? mBaseUrlNew : mBaseUrl, golfRequest.getMethod(), golfRequest, responseListener, false);
    }

    /**
     * 根据URL来发送请求
     *
     * @param url
     * @param golfRequest
     * @param responseListener
     */
    public void sendRequestByWholeUrl(final String url, final GolfRequest golfRequest, final ResponseListener responseListener) {
        sendRequestByWholeUrl(url, golfRequest.getMethod(), golfRequest, responseListener, false);
    }


    /**
     * 发送请求
     *
     * @param baseUrl          请求地址
     * @param method           请求方式：GET或者POST
     * @param golfRequest
     * @param responseListener
     */
    private void sendRequest(String baseUrl, final int method, final GolfRequest golfRequest, final ResponseListener responseListener, final boolean orginData) {
        // Only GET and POST build a URL; for any other method the url stays empty.
        String url = "";
        if (method == Request.Method.GET) {
            // encodeParameters starts with '&', so it extends a query that getUrl() already
            // carries, e.g. "?m=a" plus {k=v} gives "?m=a&k=v".
            url = baseUrl + golfRequest.getUrl() + encodeParameters(golfRequest.getParams());
        } else if (method == Request.Method.POST) {
            url = baseUrl + golfRequest.getUrl();
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!orginData) {
                    try {
                        // A body that is not a JSON object, or that lacks an int status or an info
                        // string, throws JSONException and ends in the "data error" failure below.
                        JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                        int status = jsonObject.getInt("status");
                        if (status == 1) {
                            // optString returns "" when data is missing, so the listener always
                            // receives a string.
                            Logger.d("onRequestCompleted:\n%s", jsonObject.optString("data"));
                            responseListener.onRequestCompleted(jsonObject.optString("data"), jsonObject.getString("info"), status);
                        } else {
                            // A non-1 status is still delivered through onRequestCompleted
                            // together with its data, so listeners must check status themselves.
                            String data = jsonObject.optString("data");
                            responseListener.onRequestCompleted(data == null ? "" : data, jsonObject.getString("info"), status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseListener.onRequestFailed("数据错误");
                    }
                } else {
                    // Raw mode passes the whole body with empty info and status -1.
                    responseListener.onRequestCompleted(response, "", -1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Every Volley error, including timeouts and non-2xx responses, yields one fixed
                // "poor network" message; details are only printed.
                responseListener.onRequestFailed("您的网络不给力！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map for the POST body; GET returns an empty map because its
                // parameters are already in the URL.
                if (method == Request.Method.POST) {
                    return golfRequest.getParams();
                }
                return new HashMap<String, String>();
            }

            // 请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Seconds since the epoch, shared by API-AUTHTIME and the API-AUTHKEY digest, with
                // the same scheme as ApiClient's interceptor.
                long time = System.currentTimeMillis() / 1000;
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("API-SOURCEID", "1");
                headers.put("API-AUTHTIME", "" + time);
                headers.put("APP-VERSION", "" + BaseUtils.getVersionCode(mContext));
                headers.put("APP-TYPE", "1");
                headers.put("API-AUTHKEY", Util.md5("YOUR_API_AUTH_SALT" + time + "1"));
                return headers;
            }
        };
        getRequestQueue().add(request);
    }


    /**
     * 发送请求(整个URL)
     *
     * @param whoUrl           整个URL带参数(如果为GET)
     * @param responseListener
     */
    private void sendRequestByWholeUrl(final String whoUrl, final int method, final GolfRequest golfRequest, final ResponseListener responseListener, final boolean orginData) {
        // Same flow as sendRequest, except that the caller supplies the complete URL instead of a
        // base plus path.
        String url = "";
        if (method == Request.Method.GET) {
            // The whole URL must already contain a query, since the appended parameters begin with
            // '&'.
            url = whoUrl + encodeParameters(golfRequest.getParams());
        } else if (method == Request.Method.POST) {
            url = whoUrl;
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!orginData) {
                    try {
                        JSONObject jsonObject = new JSONObject(new JSONTokener(response));
                        int status = jsonObject.getInt("status");
                        if (status == 1) {
                            Logger.d("onRequestCompleted:\n%s", jsonObject.optString("data"));
                            responseListener.onRequestCompleted(jsonObject.optString("data"), jsonObject.getString("info"), status);
                        } else {
                            // Unlike sendRequest, a non-1 status here always passes an empty data
                            // string.
                            responseListener.onRequestCompleted("", jsonObject.getString("info"), status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        responseListener.onRequestFailed("数据错误");
                    }
                } else {
                    responseListener.onRequestCompleted(response, "", -1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                responseListener.onRequestFailed("您的网络不给力！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                if (method == Request.Method.POST) {
                    return golfRequest.getParams();
                }
                return new HashMap<String, String>();
            }

            // 请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                long time = System.currentTimeMillis() / 1000;
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("API-SOURCEID", "1");
                headers.put("API-AUTHTIME", "" + time);
                headers.put("APP-VERSION", "" + BaseUtils.getVersionCode(mContext));
                headers.put("APP-TYPE", "1");
                headers.put("API-AUTHKEY", Util.md5("YOUR_API_AUTH_SALT" + time + "1"));
                return headers;
            }
        };
        getRequestQueue().add(request);
    }

    /**
     * 请求消息监听器
     */
    public interface ResponseListener {
        /**
         * status is 1 on success, another server value on a reported error, and -1 in raw mode.
         */
        void onRequestCompleted(String data, String info, int status);

        void onRequestFailed(String errMsg);
    }


    /**
     * Encodes each key and value as UTF-8 form text joined by '&', with a leading '&', e.g. {a="x
     * y"} gives "&a=x+y"; entry order follows the map's iteration. An empty map yields "&", and
     * any exception, such as a null map, key or value, returns "" and drops every parameter.
     */
    private String encodeParameters(final Map<String, String> mapParam) {
        StringBuilder buf = new StringBuilder();
        buf.append('&');
        try {
            Iterator<Map.Entry<String, String>> iter = mapParam.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                buf.append(URLEncoder.encode(entry.getKey(), "utf-8"));
                buf.append('=');
                buf.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                if (iter.hasNext()) {
                    buf.append('&');
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return buf.toString();
    }

}
