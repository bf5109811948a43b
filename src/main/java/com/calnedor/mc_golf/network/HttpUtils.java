/*
 * Blocking HTTP helpers built on Apache HttpClient that return a response body as a String, or
 * null on a non-200 status, an error or an unknown method. init must supply a Context first,
 * because every request carries auth headers that include the app version. GET requests can send
 * session cookies captured from the first login response in the shared headers array. POST
 * requests send form-encoded bodies without cookies, and each call creates its own client and
 * shuts it down in finally.
 */
package com.calnedor.mc_golf.network;

import android.content.Context;
import android.util.Log;

import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtils {

	/**
	 * Set-Cookie headers from the first GET whose URL contains "login"; once set, they are not
	 * replaced, and their values are sent as one Cookie header on later GETs.
	 */
	public static Header headers[];
	
	private static Context mContext;
	public static void init(Context context) {
		mContext = context;
	}
	
	/**
	 * The method name is matched ignoring case. isEnCode only affects GET, because POST bodies are
	 * always UTF-8 form encoded. This runs on the calling thread, so Android forbids calling it
	 * from the main thread.
	 */
	public static String getData(String url, String methed,List<? extends NameValuePair> paramsList, boolean isEnCode) {
		if(methed.equalsIgnoreCase("get")) {
			return getJsonDataWithGET(url, paramsList, isEnCode);
		} else if(methed.equalsIgnoreCase("post")) {
			return getJsonDataWithPost(url, paramsList, isEnCode);
		} else {
			return null;
		}
	}
	
	
	private static String getJsonDataWithGET(String url, List<? extends NameValuePair> paramsList, boolean isEnCode) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Socket read and connection timeouts are both 10 seconds.
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		
		String params = "";
		int size = paramsList.size();
		if(size > 0) {
			int i =0;
			for(NameValuePair param : paramsList) {
				String key = param.getName();
				String value = param.getValue();
				// Without isEnCode, names and values are appended as given, so reserved characters
				// must already be escaped by the caller.
				if(isEnCode) {
					key = encodeParam(key);
					value = encodeParam(value);
				}
				if(i == 0) {
					// The first pair starts with '?' unless the URL already has one, for example
					// "a/b?x=1" plus [k=v] becomes "a/b?x=1&k=v".
					params += (url.indexOf('?') == -1 ? "?" : "&") +key+"="+value;
				} else {
					params += "&" +key+"="+value;
				}
				i++;
			}
			url += params;
		}
		
		HttpGet httpGet = new HttpGet(url);
		
		// Send the session cookies saved from the login response
		if(headers != null) {
			String cookie = "";
			for(int i = 0, len = headers.length; i<len; i++) {
				Log.i("headers " + i, headers[i].getName());
				// Each stored cookie value gets a trailing ';', so two headers "s=1" and "t=2"
				// give "s=1;t=2;".
				cookie +=  headers[i].getValue()+";";
			}
			Log.i("cookie", "cookie header set");
			httpGet.addHeader("Cookie", cookie);
		}
		addAuthHeads(httpGet);
		
		try {
			HttpResponse httpResp = httpClient.execute(httpGet);
			
			Header[] hds = httpGet.getAllHeaders();
			for(int i=0, len = hds.length; i<len; i++) {
				Log.i("GET HEADER", hds[i].getName());
			}
			
			// Checked after execute, so the login response's cookies are kept even when its status
			// is not 200.
			if(headers == null && url.indexOf("login") != -1) {
				headers = httpResp.getHeaders("Set-Cookie");
			}
			if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream in = httpResp.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
				String data = "";
				String line = null;
				// readLine strips line breaks, so a multi-line body comes back joined with no
				// newlines.
				while ((line = reader.readLine()) != null) {
					if(line != null) {
						data += line;
					}
				}
				reader.close();
				return data;
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any exception, including a timeout, yields null and nothing is logged.
			return null;
		} finally {
			// Runs on every return path, closing this call's connection manager after the body has
			// been read.
			httpClient.getConnectionManager().shutdown();
		}

	}
	
	
	private static String getJsonDataWithPost(String url, List<? extends NameValuePair> params, boolean isEnCode) {
		String data = "";
		
		HttpClient client = new DefaultHttpClient();
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
		client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		
		try {
			// Built inside the try, so a failure here also ends in the null result.
			HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);
			addAuthHeads(httpPost);
			
			HttpResponse response = client.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				
				InputStream in = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					if(line != null) {
						data += line;
					}
				}
				reader.close();
			} else {
				data = null;
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		} finally {
			client.getConnectionManager().shutdown();
		}	
		return data;
	}
	
	/**
	 * Null passes through unchanged, and if UTF-8 were unsupported the raw string is returned.
	 */
	private static String encodeParam(String s) {
		if(s == null) {
			return s;
		}
		try {
			return URLEncoder.encode(s, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	

	/**
	 * Uses the same scheme as the OkHttp client: a timestamp in seconds, and a key that is MD5 of
	 * a fixed string followed by the timestamp and "1". mContext must already be set by init.
	 */
	private static void addAuthHeads(HttpRequestBase httpGet) {
		long time  = System.currentTimeMillis()/1000;
		httpGet.addHeader("API-SOURCEID", "1");
		httpGet.addHeader("API-AUTHTIME", time + "");
		httpGet.addHeader("APP-VERSION", BaseUtils.getVersionCode(mContext) + "");
		httpGet.addHeader("APP-TYPE", "1");
		httpGet.addHeader("API-AUTHKEY", Util.md5("YOUR_API_SECRET" + time + "1"));
	}
	
	
}
