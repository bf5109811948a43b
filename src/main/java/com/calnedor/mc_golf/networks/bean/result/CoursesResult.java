/*
 * One page of Course items plus the row_nums and page_nums totals, read by Gson through the
 * annotated keys.
 */
package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calnedor.mc_golf.networks.bean.Course;

import java.io.Serializable;
import java.util.List;

public class CoursesResult implements Serializable {

    /**
     * Null rather than empty when the JSON has no list key; a present but empty array gives an
     * empty list.
     */
    @Expose
    private List<Course> list;
    @Expose
    @SerializedName("row_nums")
    private int rowNums;
    @Expose
    @SerializedName("page_nums")
    private int pageNums;

    public List<Course> getList() {
        return list;
    }

    public void setList(List<Course> list) {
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
