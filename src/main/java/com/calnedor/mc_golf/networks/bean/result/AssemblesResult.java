/*
 * Holds one page of Assemble items with the JSON counts row_nums and page_nums, filled by Gson
 * through the annotated field names.
 */
package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calnedor.mc_golf.networks.bean.Assemble;

import java.io.Serializable;
import java.util.List;

public class AssemblesResult implements Serializable {

    @Expose
    private List<Assemble> list;
    /**
     * Public as well as having accessors, so code may set it directly; Gson leaves it 0 when the
     * key is missing.
     */
    @Expose
    @SerializedName("row_nums")
    public int rowNums;
    @Expose
    @SerializedName("page_nums")
    public int pageNums;

    public List<Assemble> getList() {
        return list;
    }

    public void setList(List<Assemble> list) {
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
