package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One bookable tee-time slot of a day (price_list of m=course&a=booked). name is the time range,
 * e.g. "07:30 - 09:00".
 */
public class CourseBookedPrice implements Serializable {

    @Expose
    private String name;
    @Expose
    @SerializedName("sell_price")
    private String sellPrice;// 售卖价, "0" or empty when not bookable
    @Expose
    private CourseBookedPriceRemark remark;

    public String getName() {
        return name;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public CourseBookedPriceRemark getRemark() {
        return remark;
    }
}
