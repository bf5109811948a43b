/*
 * Holds a page of CourseComment entries alongside a CourseInfo, read by Gson from the keys
 * course_info, list, row_nums and page_nums.
 */
package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calnedor.mc_golf.networks.bean.CourseComment;
import com.calnedor.mc_golf.networks.bean.CourseInfo;

import java.io.Serializable;
import java.util.List;

public class CourseCommentsResult implements Serializable {

    /**
     * Comes in the same reply as the comments, so one request fills both the course and its
     * comments.
     */
    @Expose
    @SerializedName("course_info")
    private CourseInfo courseInfo;
    @Expose
    private List<CourseComment> list;
    /**
     * Public and also behind accessors; Gson writes 0 here when row_nums is absent.
     */
    @Expose
    @SerializedName("row_nums")
    public int rowNums;
    @Expose
    @SerializedName("page_nums")
    public int pageNums;

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public List<CourseComment> getList() {
        return list;
    }

    public void setList(List<CourseComment> list) {
        this.list = list;
    }

    public int getRowNums() {
        return rowNums;
    }

    public void setRowNums(int rowNums) {
        this.rowNums = rowNums;
    }

    public int getPageNums() {
        return pageNums;
    }

    public void setPageNums(int pageNums) {
        this.pageNums = pageNums;
    }
}
