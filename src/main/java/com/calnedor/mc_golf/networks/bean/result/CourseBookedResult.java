package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 下单结果 (m=course&a=booked POST): data{order_id}, then passed to m=course&a=orders_payment.
 */
public class CourseBookedResult implements Serializable {

    @Expose
    @SerializedName("order_id")
    private long orderId;

    public long getOrderId() {
        return orderId;
    }
}
