/*
 * Pairs an order with its course, read as nested JSON objects under "order_info" and
 * "course_info"; Gson builds both, and either getter returns null when its key is absent.
 */
package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseBookedOrder implements Serializable {

    @Expose
    @SerializedName("order_info")
    private CourseOrderInfo orderInfo;
    @Expose
    @SerializedName("course_info")
    private Course courseInfo;

    public CourseOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(CourseOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Course getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(Course courseInfo) {
        this.courseInfo = courseInfo;
    }
}
