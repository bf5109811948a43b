/*
 * One page of CourseBookedOrder entries plus the row_nums and page_nums counts, filled by Gson
 * from JSON.
 */
package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calnedor.mc_golf.networks.bean.CourseBookedOrder;

import java.io.Serializable;
import java.util.List;

public class CourseBookedOrdersResult implements Serializable {

    /**
     * Null if the reply lacks a list key.
     */
    @Expose
    private List<CourseBookedOrder> list;
    /**
     * Private here, unlike in AssemblesResult, so only the setters change it after parsing.
     */
    @Expose
    @SerializedName("row_nums")
    private int rowNums;
    @Expose
    @SerializedName("page_nums")
    private int pageNums;

    public List<CourseBookedOrder> getList() {
        return list;
    }

    public void setList(List<CourseBookedOrder> list) {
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
