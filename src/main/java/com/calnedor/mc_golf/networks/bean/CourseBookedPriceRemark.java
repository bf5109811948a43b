/*
 * Carries three text fields read by Gson from the JSON keys "price_intro", "order_intro" and
 * "cancel_intro". The class only stores them, with no trimming or formatting, and each getter
 * returns null when its key was absent.
 */
package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseBookedPriceRemark implements Serializable {

    @Expose
    @SerializedName("price_intro")
    private String priceIntro;
    @Expose
    @SerializedName("order_intro")
    private String orderIntro;
    @Expose
    @SerializedName("cancel_intro")
    private String cancelIntro;

    public String getPriceIntro() {
        return priceIntro;
    }

    public void setPriceIntro(String priceIntro) {
        this.priceIntro = priceIntro;
    }

    public String getOrderIntro() {
        return orderIntro;
    }

    public void setOrderIntro(String orderIntro) {
        this.orderIntro = orderIntro;
    }

    public String getCancelIntro() {
        return cancelIntro;
    }

    public void setCancelIntro(String cancelIntro) {
        this.cancelIntro = cancelIntro;
    }
}
