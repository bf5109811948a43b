package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付参数 (m=course&a=orders_payment): the APP pay request fields under WeChat Pay's own key
 * names (appid, partnerid, prepayid, package, noncestr, timestamp, sign).
 */
public class CourseOrderPaymentResult implements Serializable {

    @Expose
    @SerializedName("appid")
    private String appId;
    @Expose
    @SerializedName("partnerid")
    private String partnerId;
    @Expose
    @SerializedName("prepayid")
    private String prepayId;
    @Expose
    @SerializedName("package")
    private String packageValue;
    @Expose
    @SerializedName("noncestr")
    private String nonceStr;
    @Expose
    @SerializedName("timestamp")
    private long timeStamp;
    @Expose
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
