/*
 * Groups the data of one booking reply: the course, an m_info block, a remind block and a
 * price_list array. Each part is its own bean, so each must also be Serializable for this object
 * to serialize.
 */
package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calnedor.mc_golf.networks.bean.CourseBookedMidInfo;
import com.calnedor.mc_golf.networks.bean.CourseBookedPrice;
import com.calnedor.mc_golf.networks.bean.CourseBookedRemind;
import com.calnedor.mc_golf.networks.bean.CourseInfo;

import java.io.Serializable;
import java.util.List;

public class CourseBookedInfoResult implements Serializable {

    @Expose
    private CourseInfo course;
    /**
     * The accessors for this field are getmInfo and setmInfo, so code looking for getMInfo will
     * not find them.
     */
    @Expose
    @SerializedName("m_info")
    private CourseBookedMidInfo mInfo;
    @Expose
    private CourseBookedRemind remind;
    /**
     * Null, not empty, when the reply has no price_list key, so check before iterating.
     */
    @Expose
    @SerializedName("price_list")
    private List<CourseBookedPrice> priceList;

    public CourseInfo getCourse() {
        return course;
    }

    public void setCourse(CourseInfo course) {
        this.course = course;
    }

   public CourseBookedMidInfo getmInfo() {
        return mInfo;
    }

    public void setmInfo(CourseBookedMidInfo mInfo) {
        this.mInfo = mInfo;
    }

    public CourseBookedRemind getRemind() {
        return remind;
    }

    public void setRemind(CourseBookedRemind remind) {
        this.remind = remind;
    }

    public List<CourseBookedPrice> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<CourseBookedPrice> priceList) {
        this.priceList = priceList;
    }
}
