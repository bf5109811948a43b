package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calnedor.mc_golf.networks.bean.CourseBookedDate;

import java.io.Serializable;
import java.util.List;

/**
 * 可预订日期 (m=course&a=booked_date): data{day_list:[CourseBookedDate]}.
 */
public class CourseBookedDatesResult implements Serializable {

    @Expose
    @SerializedName("day_list")
    private List<CourseBookedDate> dayList;

    public List<CourseBookedDate> getDayList() {
        return dayList;
    }
}
