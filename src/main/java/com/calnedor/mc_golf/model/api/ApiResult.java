package com.calnedor.mc_golf.model.api;

import com.google.gson.annotations.Expose;

/**
 * Response envelope of the API: {status, info, data}. status 1 means success.
 */
public class ApiResult<T> {

    @Expose
    private int status;
    @Expose
    private String info;
    @Expose
    private T data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
