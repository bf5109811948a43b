/*
 * Sends form-encoded GET or POST calls to the server root through one shared OkHttp client and
 * delivers results on the main thread. initInstance must run once with a Context before
 * getInstance is used; the constructor fixes the timeouts and reads a WebView user-agent string.
 * Each call builds its URL from the root plus the request path, adds the same set of auth headers,
 * and is enqueued asynchronously. The callback either unpacks a JSON envelope with status, info
 * and data fields, or, for the original-data variant, passes the raw body through.
 */
package com.calnedor.mc_golf.network;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Util;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GolfOkHttpClient {
  /**
   * Single instance, created lazily under the class lock in initInstance.
   */
  private static GolfOkHttpClient mInstance = null;
  /**
   * Static Context shared by every call; it supplies the app version header and the main looper
   * for callbacks.
   */
  private static Context mContext;
  private OkHttpClient mClient;
  private static final String TAG = "okhttp";
  private String baseUrl = Constans.ROOTHOST;
  private String mUserAgent;
  
  private GolfOkHttpClient(Context context) {
    mContext = context;
    mClient = new OkHttpClient();
    // Connect and write give up after 10 seconds and read after 30; a timeout ends in onFailure.
    mClient.setConnectTimeout(10, TimeUnit.SECONDS);
    mClient.setWriteTimeout(10, TimeUnit.SECONDS);
    mClient.setReadTimeout(30, TimeUnit.SECONDS);
    // A WebView must be created on the UI thread, so initInstance has to be called from there.
    mUserAgent = new WebView(mContext).getSettings().getUserAgentString();
  }
  
  public static synchronized GolfOkHttpClient initInstance(Context context) {
    if (mInstance == null) {
      mInstance = new GolfOkHttpClient(context);
    }
    return mInstance;
  }
  
  /**
   * If initInstance has not run, this logs and terminates the process instead of returning null.
   */
  public static synchronized GolfOkHttpClient getInstance() {
    if (mInstance == null) {
      Logger.e("okhttp must init first!");
      System.exit(1);
    }
    return mInstance;
  }
  
  public void sendRequest(GolfRequest request, final ResponseListener listener) {
    sendRequest(request.getEnumMethod(), request, listener, false);
  }
  
  /**
   * Same path as sendRequest, but the listener receives the raw body with an empty message and
   * status -1, and no JSON parsing happens.
   */
  public void sendRequestOrginData(GolfRequest request, final ResponseListener listener) {
    sendRequest(request.getEnumMethod(), request, listener, true);
  }
  
  private void sendRequest(GolfRequest.Method method, GolfRequest request, final ResponseListener listener, final boolean orginData) {
    String url = "";
    if (method == GolfRequest.Method.GET) {
      // GET carries the params in the query string; POST sends them as a form body further down.
      url = baseUrl + request.getUrl() + encodeParameters(request.getParams());
    } else if (method == GolfRequest.Method.POST) {
      url = baseUrl + request.getUrl();
    }
    final Request.Builder builder = new Request.Builder().url(url);
    Request okRequest = null;
    // Epoch seconds; the same value goes into API-AUTHTIME and into the API-AUTHKEY digest, so
    // both headers describe one moment.
    long time  = System.currentTimeMillis()/1000;
    builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
    builder.addHeader("API-SOURCEID", "1");
    builder.addHeader("API-AUTHTIME", time + "");
    builder.addHeader("APP-VERSION", BaseUtils.getVersionCode(mContext) + "");
    builder.addHeader("APP-TYPE", "1");
    // MD5 of a fixed string, the timestamp and "1"; for a time of 1000 the input is that string
    // followed by "10001".
    builder.addHeader("API-AUTHKEY", Util.md5("YOUR_API_SECRET" + time + "1"));
    if (method == GolfRequest.Method.GET) {
      okRequest = builder.build();
    } else if (method == GolfRequest.Method.POST) {
      FormEncodingBuilder forbuilder = new FormEncodingBuilder();
      for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
        forbuilder.add(entry.getKey(), entry.getValue());
      }
      okRequest = builder.post(forbuilder.build()).build();
    }
    mClient.newCall(okRequest).enqueue(new Callback() {
      // Built with the main looper so listener methods run on the UI thread, not on OkHttp's
      // background callback thread.
      Handler mainHandler = new Handler(mContext.getMainLooper());
      @Override
      public void onFailure(Request request, IOException e) {
        e.printStackTrace();
        mainHandler.post(new Runnable() {
          @Override public void run() {
              // Only transport failures such as timeouts or no connection come here, and they show
              // a fixed message; HTTP error statuses go to onResponse.
              listener.onRequestFailed("您的网络不给力！");
          }
        });
      }
  
      @Override
      public void onResponse(Response response) throws IOException {
        String json;
        if (response.isSuccessful()) {
          try {
            json = response.body().string();
          } catch (Exception e) {
            e.printStackTrace();
            json = null;
          }
        } else {
          // A non-2xx body is closed unread; json stays null, which becomes "data error" in JSON
          // mode, while the raw variant passes null on as data.
          response.body().close();
          json = null;
        }
        // Copied into a final local so the Runnable can capture it.
        final String result = json;
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (!orginData) {
              if (result == null) {
                listener.onRequestFailed("数据错误");
                return;
              }
              try {
                JSONObject jsonObject = new JSONObject(new JSONTokener(result));
                // status and info are required; a missing field or a non-JSON body throws
                // JSONException and reports the data-error message.
                int status = jsonObject.getInt("status");
                if (status != 0) {
                  // A non-zero status passes the data field, or an empty string if it is absent,
                  // together with info.
                  listener.onRequestCompleted(jsonObject.optString("data"), jsonObject.getString("info"), status);
                } else {
                  // A zero status passes an empty data string, so callers get only info and the
                  // status.
                  listener.onRequestCompleted("", jsonObject.getString("info"), status);
                }
              } catch (JSONException e) {
                e.printStackTrace();
                listener.onRequestFailed("数据错误");
              }
            } else {
              listener.onRequestCompleted(result, "", -1);
            }
          }
        });
      }
    });
  }
  
  public interface ResponseListener {
    void onRequestCompleted(String data, String msg, int status);
    void onRequestFailed(String msg);
  }

  /**
   * Builds "&k1=v1&k2=v2" with UTF-8 escaping, for example {a:"x y"} gives "&a=x+y". It always
   * starts with '&' and is appended straight after the request path, with no '?' added here. An
   * empty map gives "&", and an encoding exception gives "".
   */
  private String encodeParameters(Map<String,String> params) {
    StringBuilder encodedParams = new StringBuilder();
    encodedParams.append('&');
    try {
      for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry<String, String> entry = it.next();
        encodedParams.append(URLEncoder.encode(entry.getKey(), "utf-8"));
        encodedParams.append('=');
        encodedParams.append(URLEncoder.encode(entry.getValue(), "utf-8"));
        if (it.hasNext()) {
          encodedParams.append('&');
        }
      }
      return encodedParams.toString();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return "";
  }
  
}
