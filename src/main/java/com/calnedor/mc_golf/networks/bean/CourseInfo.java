package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;

/**
 * 球场详情 (m=course&a=show info, m=course&a=booked course, m=course&a=comment course_info): the
 * course fields plus its introduction.
 */
public class CourseInfo extends Course {

    @Expose
    private String remark;// 球场简介 (HTML)

    public String getRemark() {
        return remark;
    }
}
