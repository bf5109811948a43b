/*
 * Rx subscriber that shows a non-cancellable spinning HUD while a request runs and forwards the
 * outcome to a ResponseListener. onStart shows the HUD when enabled, and onCompleted or onError
 * dismiss it. onNext hands the result's info and data to onSuccess. onError maps socket timeouts
 * and connection failures to fixed messages and otherwise passes the throwable's message, such as
 * the info text of an ApiException raised for a non-1 status.
 */
package com.calnedor.mc_golf.model.api;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<ApiResult<T>> {

    private ResponseListener<T> mResponseListener;
    private Context mContext;
    private KProgressHUD mProgressHUD;
    private boolean mShowProgress;

    /**
     * 构造函数
     *
     * @param responseListener 回调接口
     * @param showProgress     是否显示progress
     * @param context          上下文
     */
    public ProgressSubscriber(ResponseListener<T> responseListener, boolean showProgress, Context context) {
        mResponseListener = responseListener;
        mContext = context;
        mShowProgress = showProgress;
        // The HUD is built even when showProgress is false, so a context is always required.
        mProgressHUD = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false);
    }

    @Override
    public void onStart() {
        if (mShowProgress) {
            mProgressHUD.show();
        }
    }

    @Override
    public void onCompleted() {
        if (mShowProgress) {
            mProgressHUD.dismiss();
        }
    }

    @Override
    public void onError(Throwable throwable) {

        // The two fixed messages say the request timed out or the network was cut off, and each
        // asks the user to check the network.
        String errorMsg = "";
        if (throwable instanceof SocketTimeoutException) {
            errorMsg = "请求超时，请检查您的网络状态";
        } else if (throwable instanceof ConnectException) {
            errorMsg = "网络中断，请检查您的网络状态";
        } else {
            errorMsg = throwable.getMessage();
        }
        // Rx calls either onCompleted or onError, so the HUD is dismissed in both places.
        if (mShowProgress) {
            mProgressHUD.dismiss();
        }
        // A null listener is allowed; the error is then dropped silently.
        if (mResponseListener != null) {
            mResponseListener.onFail(errorMsg);
        }
    }

    @Override
    public void onNext(ApiResult<T> tApiResult) {
        // onNext comes before onCompleted, so the listener runs while the HUD is still visible.
        if (mResponseListener != null) {
            mResponseListener.onSuccess(tApiResult.getInfo(), tApiResult.getData());
        }
    }
}
