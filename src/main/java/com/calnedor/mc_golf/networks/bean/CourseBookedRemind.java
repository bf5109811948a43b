/*
 * Holds a reminder flag and its message from JSON; isOrder() turns the int flag into a boolean.
 */
package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseBookedRemind implements Serializable {

    /** 提醒标志为No */
    public static final int IS_ORDER_NO = 0;

    /** 提醒标志为Yes */
    public static final int IS_ORDER_YES = 1;

    @Expose
    @SerializedName("is_order")
    private int isOrder;
    @Expose
    private String info;// 提醒信息

    public int getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(int isOrder) {
        this.isOrder = isOrder;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /** 是否有提醒 */
    public boolean isOrder() {
        // Only 1, IS_ORDER_YES, returns true; a missing "is_order" key leaves 0 and gives false.
        return isOrder == IS_ORDER_YES;
    }
}
