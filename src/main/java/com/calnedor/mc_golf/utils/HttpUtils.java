/*
 * Blocking HTTP helpers built on the Apache client. getData picks GET or POST by name and returns
 * the response body as one string, or null. Each call builds a new DefaultHttpClient and shuts its
 * connection manager down in finally, so connections are not reused between calls. GET appends the
 * params to the URL and sends back cookies kept in the static headers field. That field is filled
 * from the first GET whose URL contains "login". Both methods add the signed headers, which need
 * init to have stored a Context, and since the calls block they belong off the main thread.
 */
package com.calnedor.mc_golf.utils;

import android.content.Context;
import android.util.Log;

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
	 * Public and static, so any caller can read or replace the stored cookies; this class assigns
	 * it only while it is null and never refreshes it.
	 */
	public static Header[] headers;
	private static Context mContext;
	
	/**
	 * Must run before any request, because addAuthHeads reads mContext for the version header.
	 */
	public static void init(Context context){
		mContext = context;
	}
	
	
	/**
	 * 
	 * String httpUrl：  请求地址
	 * String method：   请求方法  get,post
	 * List<NameValuePair> list：请求参数
	 * boolean isLogin：未使用
	 */
	public static String getData(String httpUrl,String method,List<NameValuePair> list,boolean isLogin){
		// A method name other than get or post sends nothing and returns null.
		String json = null;
		if(method.equalsIgnoreCase("get")){
			json = getJsonDataWithGET(httpUrl,list,isLogin);
		}else if(method.equalsIgnoreCase("post")){
			json = getJsonDataWithPost(httpUrl,list,isLogin);
		}
		if(Constans.DEBUG){
			if(json!=null){
				Log.i("resule JSON", json);
			}else{
				Log.i("resule JSON", "NULL");
			}
		}
		return json;
	}
	
	/**
	 * Socket timeout of 10 s and connect timeout of 5 s; the POST path sets neither.
	 */
	private static String getJsonDataWithGET(String url,List<NameValuePair> list,boolean isLogin) {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				10000);
		client.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 5000);
		//拆包参数，拼装成http url
		if (list.size() > 0) {
			int i = 0;
			for (NameValuePair nameValuePair : list) {
				String name = nameValuePair.getName();
				String value = encodeValue(nameValuePair.getValue());
				if(i == 0){
					// Each pair is added with a leading "&"; for example, url "a.php?m=x" with
					// [k=v] gives "a.php?m=x&k=v". A null value is appended as the text "null".
					url = url + "&" + name  + "=" + value;
				}else{
					url = url + "&" + name  + "=" + value;
				}
				i++;
			}
		}
		if (Constans.DEBUG) {
			Log.i("网络get请求URL: ", url + "");
		}
		HttpGet get = new HttpGet(url);
		//设置cookie
		if (headers != null) {
			int len = headers.length;
			String str = "";
			// Joins every stored cookie value into one Cookie header with ";" after each; for
			// example, values "a=1" and "b=2" give "a=1;b=2;".
			for(int i=0; i<len; i++){
				if (Constans.DEBUG) {
					Log.i("headers "+i+" : "+headers[i].getName(), headers[i].getValue());
				}
				str += headers[i].getValue()+";";
			}
			if (Constans.DEBUG) {
				Log.i("cookie", str);
			}
			get.addHeader("Cookie", str);
		}
		//设置验证
		addAuthHeads(get);
		int statusCode = -1;
		try {
			//执行请求
			HttpResponse response = client.execute(get);
			if (Constans.DEBUG) {
				Header[] hd = get.getAllHeaders();
				int len = hd.length;
				for(int i=0; i<len; i++){
					Log.i("GET HEADER "+hd[i].getName(), hd[i].getValue());
				}
			}
			//获取cookie
			if (headers==null && url.indexOf("login") != -1) {
				headers = response.getHeaders("Set-Cookie");
			}
			// Only 200 counts as success; any other code returns null.
			statusCode = response.getStatusLine().getStatusCode();
			if(statusCode == HttpStatus.SC_OK){
				//取结果，组包
				InputStream is = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is, "utf-8"));
				String tmp;
				String s = "";
				// readLine drops line breaks, so a multi-line body is joined with no separator.
				while ((tmp = br.readLine()) != null) {
					if (tmp != null) {
						s += tmp;
					}
				}
				br.close();
				//返回结果
				return s;
			}else{
				if(Constans.DEBUG){
					System.out.println("--url:"+url+", error statusCode="+statusCode);
				}
				return null;
			}
		} catch (Exception e) {
			if(Constans.DEBUG){
				System.out.println("--url:"+url+", statusCode="+statusCode);
				e.printStackTrace();
			}
			// Any exception, including a timeout, returns null; the trace is printed only in debug
			// builds.
			return null;
		} finally {
			// Runs on every path and releases this call's own client.
			client.getConnectionManager().shutdown();
		}
	}
	
	
	/**
	 * POST sends no stored cookies and sets no timeouts. result starts as "", so an empty 200 body
	 * returns "" and not null.
	 */
	private static String getJsonDataWithPost(String url,List<NameValuePair> list,boolean isLogin) {
		// 定义一个页面body的返回字符串
		String result = "";
		//创建http client
		HttpClient httpClient = new DefaultHttpClient();
		try {
			if (Constans.DEBUG) {
				Log.i("网络post请求URL: ", url + "");
			}
			if (Constans.DEBUG) {
				System.out.println("--paras:"+list);
			}
			//拼装http form参数
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(list, "utf-8");
			//实例化POST访问对象
			HttpPost httpPost = new HttpPost(url);
			//设置请求体
			httpPost.setEntity(requestHttpEntity);
			//设置验证
			addAuthHeads(httpPost);
			//执行请求
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			//获取结果，组包
			if (statusCode == HttpStatus.SC_OK) {
				//取结果，组包
				InputStream is = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						is, "utf-8"));
				String tmp;
				while ((tmp = br.readLine()) != null) {
					if (tmp != null) {
						result += tmp;
					}
				}
				br.close();
				//返回结果
				return result;
			}else{
				if(Constans.DEBUG){
					System.out.println("--url:"+url+", error statusCode="+statusCode);
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}
	
	/**
	 * API-AUTHKEY is the MD5 of the constant prefix, the time in seconds and "1". Content-Type is
	 * not set here; a POST gets its form type from UrlEncodedFormEntity.
	 */
	private static void addAuthHeads(HttpRequestBase request){
		
		long time = System.currentTimeMillis()/1000 ;
		
		request.addHeader("API-SOURCEID", "1");
		request.addHeader("API-AUTHTIME", time+"");
		request.addHeader("APP-VERSION", BaseUtils.getVersionCode(mContext)+"");
		request.addHeader("APP-TYPE", "1");
		request.addHeader("API-AUTHKEY", Util.md5("API_AUTH_SECRET" + time + "1"));
	}
	
	/**
	 * Returns null for null input, and the unencoded value if UTF-8 is unsupported.
	 */
	private static String encodeValue(String value) {
		if (value == null) {
			return value;
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
