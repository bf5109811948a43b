/*
 * Wraps one CourseInfo that Gson reads from the JSON key info; CourseInfo must also be
 * Serializable for this wrapper to serialize.
 */
package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.calnedor.mc_golf.networks.bean.CourseInfo;

import java.io.Serializable;

public class CourseInfoResult implements Serializable {

    @Expose
    private CourseInfo info;

    public CourseInfo getInfo() {
        return info;
    }

    public void setInfo(CourseInfo info) {
        this.info = info;
    }
}
