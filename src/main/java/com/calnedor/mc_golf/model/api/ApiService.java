/*
 * Retrofit declarations for two POST calls; each receives its path through @Url, so the base URL
 * applies only when that path is relative.
 */
package com.calnedor.mc_golf.model.api;

import com.calnedor.mc_golf.activities.TestResult;
import com.calnedor.mc_golf.networks.bean.result.LoginResult;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    /**
     * The params map is sent as a form-encoded body.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResult<LoginResult>> login(@Url String url, @FieldMap Map<String, Object> params);


    @POST
    Observable<ApiResult<TestResult>> test(@Url String url);

}
