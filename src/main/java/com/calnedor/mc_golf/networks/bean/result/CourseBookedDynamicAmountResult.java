/*
 * Carries a booking amount returned as JSON: two prices kept as strings, a start time string, the
 * course id and a count. Gson fills each field from the snake_case key named in its annotation.
 */
package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseBookedDynamicAmountResult implements Serializable {

    /**
     * Prices stay as text, so callers parse them and must handle null when the key is absent.
     */
    @Expose
    @SerializedName("sell_price")
    private String sellPrice;
    @Expose
    @SerializedName("count_price")
    private String countPrice;
    @Expose
    @SerializedName("start_time")
    private String startTime;
    /**
     * Long, so ids beyond int range decode; a missing key gives 0.
     */
    @Expose
    @SerializedName("course_id")
    private long courseId;
    @Expose
    private int nums;

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getCountPrice() {
        return countPrice;
    }

    public void setCountPrice(String countPrice) {
        this.countPrice = countPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
