package com.calnedor.mc_golf.model.api.bean.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for ApiClient: a full or relative URL (ApiService's @Url), its method and its form
 * fields (@FieldMap).
 */
public class ApiRequest {

    public enum Method {
        GET,
        POST,
    }

    private String url;
    private Method method;
    private Map<String, Object> params = new LinkedHashMap<String, Object>();

    public ApiRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
