/*
 * Sends GET or POST requests with OkHttp to a fixed PHP endpoint with signed headers, using one
 * shared client that initInstance creates and getInstance returns. sendRequest builds the URL, the
 * headers and an optional form body, then enqueues the call asynchronously. OkHttp callbacks do
 * not run on the main thread, so each result is posted through a Handler on the main looper before
 * the listener sees it. A result is either parsed as a status/info/data JSON object or passed on
 * raw.
 */
package com.calnedor.mc_golf.utils;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GolfOkHttpClient {

    private String baseUrl = "http://m.golf-app.example/app.php?";
	
	private static GolfOkHttpClient mInstance;
	
	private static Context mContext;
	
	private OkHttpClient mClient;
	
	private String mUserAgent;
	
	private static final String TAG = "okhttp";
	
	public interface ResponseListener {
		void onRequestCompleted(String data, String info, int status);
		void onRequestFailed(String message);
	}
	
	/**
	 * Connect and write time out after 10 s and reads after 30 s.
	 */
	private GolfOkHttpClient(Context context){
		mContext = context;
		mClient = new OkHttpClient();
		mClient.setConnectTimeout(10, TimeUnit.SECONDS);
		mClient.setWriteTimeout(10, TimeUnit.SECONDS);
		mClient.setReadTimeout(30, TimeUnit.SECONDS);
		mUserAgent = new WebView(context).getSettings().getUserAgentString();
	}
	
	/**
	 * Synchronized lazy singleton; a later call keeps the Context from the first call.
	 */
	public static synchronized GolfOkHttpClient initInstance(Context context){
		if (mInstance == null) {
			mInstance = new GolfOkHttpClient(context);
	    }
	    return mInstance;
	}

	/**
	 * Calls System.exit(1) instead of returning null when initInstance has not run.
	 */
	public static synchronized GolfOkHttpClient getInstance(){
		if(mInstance == null){
			Logger.e("okhttp must init first!");
			System.exit(1);
		}
		return mInstance;
	}
	
	public void sendRequest(final GolfRequest request, final ResponseListener listener) {
		sendRequest(request.getEnumMethod(), request, listener, false);
	}
	
	/**
	 * Raw mode: the listener gets the body text unparsed, with empty info and status -1.
	 */
	public void sendRequestOrginData(final GolfRequest request, final ResponseListener listener) {
		sendRequest(request.getEnumMethod(), request, listener, true);
	}
	
	/**
	 * Only GET and POST build a URL and a request.
	 */
	private void sendRequest(final GolfRequest.Method method, final GolfRequest request, final ResponseListener listener, final boolean orginData){
		
		String url = "";
		
		if(method == GolfRequest.Method.GET){
			url = baseUrl + request.getUrl() + encodeParameters(request.getParams());
		}else if(method == GolfRequest.Method.POST){
			url = baseUrl + request.getUrl();
		}
		
		if(Constans.DEBUG){
			Iterator<Entry<String, String>> iter = request.getParams().entrySet().iterator();
			String params = "";
			while (iter.hasNext()) {
				Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				params += String.format("\t%s -- %s\n", key, val);
			}
			
			if(method == GolfRequest.Method.GET){
				Logger.d("Http Volley Request: GET %s\nparams:\n%s", url, params);
			}else if(method == GolfRequest.Method.POST){
				Logger.d("Http Volley Request: POST %s\nparams:\n%s", url, params);
			}
		}

		Request.Builder builder = new Request.Builder();
		
		Request httprequest = null;  
		
		builder.url(url);

		
		// Seconds since the epoch. It is shared by API-AUTHTIME and the MD5 input (constant prefix
		// + time + "1"), so the two headers always agree.
		long time = System.currentTimeMillis()/1000 ;
		
		builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
		builder.addHeader("API-SOURCEID", "1");
		builder.addHeader("API-AUTHTIME", time+"");
		builder.addHeader("APP-VERSION", BaseUtils.getVersionCode(mContext)+"");
		builder.addHeader("APP-TYPE", "1");
		builder.addHeader("API-AUTHKEY", Util.md5("API_AUTH_SECRET" + time + "1"));
		
		// GET already carries its params in the URL; POST puts each param in a form-encoded body
		// and adds nothing to the query.
		if(method == GolfRequest.Method.GET) {
			httprequest = builder.build();
		}else if(method == GolfRequest.Method.POST) {
			FormEncodingBuilder bodyBuilder = new FormEncodingBuilder();
			for (Entry<String, String> entry : request.getParams().entrySet()) {
				bodyBuilder.add(entry.getKey(), entry.getValue());
			}
			RequestBody formBody = bodyBuilder.build();
			httprequest = builder.post(formBody).build();
		}
		
		mClient.newCall(httprequest).enqueue(new Callback() {

			// One Handler per call on the main looper, so both the failure and the response
			// callback reach the listener on the main thread.
			Handler mainHandler = new Handler(mContext.getMainLooper());
			
			@Override
			public void onFailure(final Request request,final IOException e) {
				e.printStackTrace();

				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onRequestFailed("您的网络不给力！");
					}
				});
			}

			@Override
			public void onResponse(Response okResponse) throws IOException {
				String response = null;
				// Only a 2xx status reads the body; otherwise the body is closed unread and
				// response stays null. A read that throws also leaves it null.
				if(okResponse.isSuccessful()){
					try {
						response = okResponse.body().string();
					}catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					okResponse.body().close();
				}
				// Copied into a final local so the posted Runnable can capture it.
				final String runResponse = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (Constans.DEBUG) {
							Logger.d(runResponse);
						}

						if (runResponse == null) {

						}

						// Parsing follows the same rules as the Volley client: status 0 gives ""
						// as data, any other status gives optString("data"), and any JSONException
						// becomes the data-error failure.
						if (!orginData) {
							try {
								// 非成功响应时 runResponse 为 null，按空内容解析以走数据错误分支
								JSONObject jsonobj = new JSONObject(new JSONTokener(runResponse == null ? "" : runResponse));
								int status = jsonobj.getInt("status");
								if (status != 0) {
									listener.onRequestCompleted(jsonobj.optString("data"), jsonobj.getString("info"), status);
								} else {
									listener.onRequestCompleted("", jsonobj.getString("info"), status);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onRequestFailed("数据错误");
							}
						} else {
							// In raw mode a non-2xx or unreadable reply reaches onRequestCompleted
							// as null with status -1, not onRequestFailed.
							listener.onRequestCompleted(runResponse, "", -1);
						}
					}
				});
			}
		});
	}

	/**
	 * Produces "&k=v&..." with UTF-8 encoding and returns "&" for an empty map; if encoding
	 * throws, it returns "".
	 */
	private String encodeParameters(Map<String, String> params) {
		StringBuilder encodedParams = new StringBuilder();
		String s = "";
		try {
			encodedParams.append('&');
			for (Iterator<Entry<String, String>> i = params.entrySet().iterator(); i.hasNext();) {
				Entry<String, String> entry = i.next();
				encodedParams.append(URLEncoder.encode(entry.getKey(), "utf-8"));
				encodedParams.append('=');
				encodedParams.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				if (i.hasNext()) {
					encodedParams.append('&');
				}
			}

			s = encodedParams.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
