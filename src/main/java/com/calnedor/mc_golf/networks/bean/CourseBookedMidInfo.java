package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The booking user's own details (m_info of m=course&a=booked), used to prefill the form.
 */
public class CourseBookedMidInfo implements Serializable {

    @Expose
    @SerializedName("mobile_phone")
    private String mobilePhone;

    public String getMobilePhone() {
        return mobilePhone;
    }
}
