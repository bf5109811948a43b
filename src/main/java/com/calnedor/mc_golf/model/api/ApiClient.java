/*
 * Builds one shared Retrofit client over OkHttp that signs every request with auth headers,
 * converts JSON through Gson and returns RxJava observables. initialize must run once before
 * getInstance, which otherwise throws. Each public call maps the response through HttpResultFunc,
 * which turns any status other than 1 into an ApiException. toSubscribe then runs the call on the
 * io scheduler and delivers results on the main thread to a ProgressSubscriber, which shows a
 * spinner and reports to the caller's ResponseListener.
 */
package com.calnedor.mc_golf.model.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.activities.TestResult;
import com.calnedor.mc_golf.globals.AppParam;
import com.calnedor.mc_golf.model.api.bean.request.ApiRequest;
import com.calnedor.mc_golf.networks.bean.result.LoginResult;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiClient {

    /**
     * Read only when the client is constructed, so changing it after initialize does not affect
     * the existing Retrofit instance.
     */
    public static String API_URL = AppParam.GOLF_API_URL;

    private static ApiClient mInstance;
    private ApiService mApiService;
    private Context mContext;
    /**
     * Seconds; only the connect timeout is set from it, so read and write timeouts keep OkHttp's
     * defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    private static final String TAG = "api_client";

    private ApiClient(Context context) {
        mContext = context;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // mHeaderInterceptor is a field initializer, so it is already assigned when the
        // constructor body runs; it reads mContext, which is set above, only when a request is
        // made.
        builder.addInterceptor(mHeaderInterceptor);
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Only fields marked @Expose are read or written, so result beans whose fields lack the
        // annotation stay at their default values.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    /**
     * Only the first call creates the client; later calls keep that instance and ignore their
     * context.
     */
    public static void initialize(Context context) {
        if (mInstance == null) {
            mInstance = new ApiClient(context);
        }
    }

    /**
     * Fails fast with AssertionError when initialize has not been called.
     */
    public static ApiClient getInstance() {
        if (mInstance == null) {
            throw new AssertionError("api service must init first!");
        }
        return mInstance;
    }


    /**
     * Rx mapping step that passes a status-1 result through unchanged; the optional context is
     * stored but not read in call.
     */
    private class HttpResultFunc<T> implements Func1<ApiResult<T>, ApiResult<T>> {

        private Context mContext;

        public HttpResultFunc() {
        }

        public HttpResultFunc(Context context) {
            mContext = context;
        }

        @Override
        public ApiResult<T> call(ApiResult<T> httpResult) {
            // Throwing inside map makes Rx route the ApiException to the subscriber's onError, so
            // the server's info text reaches ResponseListener.onFail.
            if (httpResult.getStatus() != 1) {
                throw new ApiException(0, httpResult.getInfo());
            }
            return httpResult;
        }
    }

    /**
     * The network call runs on the io scheduler and callbacks run on the Android main thread, so
     * listeners may touch views; onStart still runs on the thread that calls subscribe.
     */
    private <T> void toSubscribe(Observable<T> o, ProgressSubscriber s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    private Interceptor mHeaderInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Unix time in seconds, e.g. 1234567 ms becomes 1234; the same value goes into
            // API-AUTHTIME and the API-AUTHKEY digest so the two headers agree.
            long timestamp = System.currentTimeMillis() / 1000;
            Request newRequest = chain.request().newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("API-SOURCEID", "1")
                    .addHeader("API-AUTHTIME", String.valueOf(timestamp))
                    .addHeader("APP-VERSION", String.valueOf(BaseUtils.getVersionCode(mContext)))
                    .addHeader("APP-TYPE", "1")
                    .addHeader("API-AUTHKEY", Util.md5("YOUR_API_AUTH_SALT" + timestamp + "1"))
                    .build();
            return chain.proceed(newRequest);
        }
    };


    /**
     * Posts the request's parameters as form fields to its URL, which is resolved against the base
     * URL, and reports through a subscriber whose spinner is shown.
     */
    public void login(ApiRequest apiRequest, final Context context, final ResponseListener<LoginResult> responseListener) {
        Observable<ApiResult<LoginResult>> observable = mApiService.login(
                apiRequest.getUrl(),
                apiRequest.getParams());
        ProgressSubscriber<LoginResult> subscriber = new ProgressSubscriber<>(
                responseListener, true, context);

        toSubscribe(observable.map(new HttpResultFunc<LoginResult>()), subscriber);
    }


    /**
     * Same flow as login but sends a POST with no body fields.
     */
    public void test(ApiRequest apiRequest, Context context, ResponseListener<TestResult> responseListener) {
        Observable<ApiResult<TestResult>> observable = mApiService.test(
                apiRequest.getUrl());
        ProgressSubscriber<TestResult> subscriber = new ProgressSubscriber<>(
                responseListener, true, context);
        toSubscribe(observable.map(new HttpResultFunc<TestResult>()), subscriber);
    }

}
