package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calnedor.mc_golf.networks.bean.enums.EnumCourseOpenBooked;

import java.io.Serializable;

/**
 * 球场 (course list item, m=course&a=index). Passed between screens as the Serializable "course"
 * extra/argument.
 */
public class Course implements Serializable {

    @Expose
    @SerializedName("id")
    private long thisId;
    @Expose
    @SerializedName("fullname")
    private String fullName;
    @Expose
    private String logo;
    @Expose
    private String tel;
    @Expose
    private String address;
    @Expose
    @SerializedName("province_id")
    private long provinceId;
    @Expose
    @SerializedName("city_id")
    private long cityId;
    @Expose
    @SerializedName("open_booked")
    private int openBooked;// 是否开放预订

    public long getThisId() {
        return thisId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLogo() {
        return logo;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    /** 开放预订 */
    public boolean isOpenBooked() {
        return openBooked == EnumCourseOpenBooked.OPEN_BOOKED_YES;
    }
}
