/*
 * Sends requests to one fixed PHP endpoint through a single Volley queue and reports each result
 * to the caller's listener. initInstance must run once with a Context before getInstance is used.
 * Both public send methods forward to the private sendRequest. It builds the URL (GET appends the
 * encoded params, POST sends them as form fields), attaches signed headers and enqueues the
 * request. A response is either parsed as a JSON object with status, info and data fields, or
 * handed over raw when the original-data path is chosen.
 */
package com.calnedor.mc_golf.utils;

import android.content.Context;
import android.webkit.WebView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GolfHttpClient {
	
	/**
	 * Every URL is this prefix followed by request.getUrl(); GET params then follow, starting with
	 * "&".
	 */
	private String baseUrl = "http://m.golf-app.example/app.php?";
	
	private RequestQueue mRequestQueue;
	
	private static GolfHttpClient mInstance;
	
	/**
	 * Set in the constructor; getRequestQueue reads it, and getHeaders reads it for the version
	 * header.
	 */
	private static Context mContext;
	
	private String mUserAgent;
	
	private static final String TAG = "velley";
	
	public interface ResponseListener {
		void onRequestCompleted(String data, String info, int status);
		void onRequestFailed(String message);
	}
	
	private GolfHttpClient(Context context){
		mContext = context;
		mRequestQueue = getRequestQueue();
		mUserAgent = new WebView(context).getSettings().getUserAgentString();
	}
	
	/**
	 * Synchronized, so concurrent first calls create only one instance; later calls ignore their
	 * context and return the first instance.
	 */
	public static synchronized GolfHttpClient initInstance(Context context){
		if (mInstance == null) {
			mInstance = new GolfHttpClient(context);
	    }
	    return mInstance;
	}

	/**
	 * Ends the process with exit code 1 instead of returning null when initInstance has not run
	 * yet.
	 */
	public static synchronized GolfHttpClient getInstance(){
		if(mInstance == null){
			Logger.e("Volley must init first!");
			System.exit(1);
		}
		return mInstance;
	}
	
	/**
	 * Created lazily on the application context, so the queue is not bound to whatever Context was
	 * passed to initInstance.
	 */
	private RequestQueue getRequestQueue() {
	    if (mRequestQueue == null) {
	        mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
	    }
	    
	    return mRequestQueue;
	}
	
	public void sendRequest(final GolfRequest request, final ResponseListener listener) {
		sendRequest(request.getMethod(), request, listener, false);
	}
	
	/**
	 * Skips JSON parsing: the listener gets the raw body, an empty info string and status -1.
	 */
	public void sendRequestOrginData(final GolfRequest request, final ResponseListener listener) {
		sendRequest(request.getMethod(), request, listener, true);
	}
	
	/**
	 * Only GET and POST build a URL; any other method leaves url empty.
	 */
	private void sendRequest(final int method, final GolfRequest request, final ResponseListener listener, final boolean orginData){
		
		String url = "";
		
		if(method == Method.GET){
			url = baseUrl + request.getUrl() + encodeParameters(request.getParams());
		}else if(method == Method.POST){
			url = baseUrl + request.getUrl();
		}
		
		// Lists each param as a tab-indented "key -- value" line, for GET as well, even though GET
		// already carries the params in the URL.
		if(Constans.DEBUG){
			Iterator<Entry<String, String>> iter = request.getParams().entrySet().iterator();
			String params = "";
			while (iter.hasNext()) {
				Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				params += String.format("\t%s -- %s\n", key, val);
			}
			
			if(method == Method.GET){
				Logger.d("Http Volley Request: GET %s\nparams:\n%s", url, params);
			}else if(method == Method.POST){
				Logger.d("Http Volley Request: POST %s\nparams:\n%s", url, params);
			}
		}
		
		StringRequest sr = new StringRequest(method, url,
	            new Response.Listener<String>() {
	                @Override
	                public void onResponse(String response) {
	                	if(Constans.DEBUG){
	                		Logger.d(response);
	                	}
	                	
	                	// The body must be a JSON object with an int "status" and a string "info";
	                	// non-JSON text or a missing key throws JSONException and ends in
	                	// onRequestFailed. Status 0 passes "" as data; any other status passes
	                	// optString("data"), which is "" when the field is absent.
	                	if(!orginData) {
							try {
								JSONObject jsonobj = new JSONObject(new JSONTokener(response));
								int status = jsonobj.getInt("status");
								if(status != 0){
									listener.onRequestCompleted(jsonobj.optString("data"), jsonobj.getString("info"), status);
								}else{
									listener.onRequestCompleted("", jsonobj.getString("info"), status);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onRequestFailed("数据错误");
							}
	                	}else{
	                		listener.onRequestCompleted(response, "", -1);
	                	}
	                }
	                
	            }, new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                	error.printStackTrace();
	                	// Every Volley error, including timeouts and non-2xx replies, reaches the
	                	// listener as the same generic network message.
	                	listener.onRequestFailed("您的网络不给力！");
	                }
	            }) {
			@Override
			protected Map<String, String> getParams() {
				// Volley form-encodes this map into the body; GET returns an empty map because its
				// params are already in the URL.
				return method == Method.POST ? request.getParams() : new HashMap<String, String>();
			}
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError { 
			    // Seconds since the epoch. The same value goes into API-AUTHTIME and into the MD5
			    // input for API-AUTHKEY, which is the constant prefix, then the time, then "1";
			    // for example, time 1234 hashes the prefix plus "12341".
			    long time = System.currentTimeMillis()/1000 ;
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				params.put("API-SOURCEID", "1");
				params.put("API-AUTHTIME", time+"");
				params.put("APP-VERSION", BaseUtils.getVersionCode(mContext)+"");
				params.put("APP-TYPE", "1");
				params.put("API-AUTHKEY", Util.md5("API_AUTH_SECRET" + time + "1"));
			    return params;
			}  
			
		};
		
		// 30-second timeout, zero retries and a backoff multiplier of 1, so a slow request fails
		// once and is not sent again.
		sr.setRetryPolicy(new DefaultRetryPolicy(30000,
				0,
		        1.0f));
		
		getRequestQueue().add(sr);
	}

	/**
	 * Builds "&k1=v1&k2=v2" with UTF-8 URL encoding and follows the map's iteration order; for
	 * example, {a: "x y"} gives "&a=x+y" and an empty map gives "&". If encoding throws, for
	 * example on a null key or value, the trace is printed and "" is returned, so the GET URL
	 * carries no params.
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
