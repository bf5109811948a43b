/*
 * Holds a request's URL, its HTTP method and its parameters. The constructor maps the GET/POST
 * enum onto Volley's integer method code, so callers can read either form. Parameters are kept in
 * a LinkedHashMap, which keeps insertion order; setting the same key twice replaces the earlier
 * value.
 */
package com.calnedor.mc_golf.datas.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class GolfRequest {

    public enum Method {
        GET,
        POST,
    }

    private String url;
    private int method;
    private Method enumMethod;

    //http参数
    LinkedHashMap<String, String> params;

    public GolfRequest(String url, Method method) {
        this.url = url;
        this.enumMethod = method;
        switch (method) {
            case GET:
                this.method = com.android.volley.Request.Method.GET;
                break;
            case POST:
                this.method = com.android.volley.Request.Method.POST;
                break;
        }
        params = new LinkedHashMap<>();
    }

    /**
     * 设置参数
     */
    public void setParam(String key, String value) {
        params.put(key, value);
    }


    /**
     * 获取参数
     */
    public Map<String, String> getParams() {
        // Returns the stored map itself, so changes made through it change this request.
        return params;
    }


    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public Method getEnumMethod() {
        return enumMethod;
    }
}
