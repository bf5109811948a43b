/*
 * Holds the details of one course order read from JSON by Gson: identifiers, a contact name and
 * phone, booking and payment times, prices, a count and a pay status. Most times and the status
 * come in pairs, a numeric field and a "_txt" text form, both supplied by the server; the setters
 * store each independently and never derive one from the other. The class adds no helper to
 * compare payStatus with its two constants.
 */
package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseOrderInfo implements Serializable {

    /** 订单状态-未支付 */
    public static final int PAY_STATUS_UNPAY = 0;

    /** 订单状态-已支付 */
    public static final int PAY_STATUS_PAY = 1;

    @Expose
    @SerializedName("id")
    private long thisId;
    @Expose
    @SerializedName("order_no")
    private String orderNo;
    @Expose
    @SerializedName("course_id")
    private int courseId;
    @Expose
    private int mid;
    @Expose
    @SerializedName("real_name")
    private String realName;
    @Expose
    @SerializedName("mobile_phone")
    private String mobilePhone;
    @Expose
    private String remark;
    @Expose
    @SerializedName("order_date")
    private long orderDate;
    @Expose
    @SerializedName("order_date_txt")
    private String orderDateTxt;
    /**
     * The same pairing holds for startTime with startTimeTxt and payTime with payTimeTxt.
     */
    @Expose
    @SerializedName("start_time")
    private long startTime;
    @Expose
    @SerializedName("start_time_txt")
    private String startTimeTxt;
    /**
     * Prices are Strings, so convert them before arithmetic; nothing here checks that orderPrice
     * agrees with bookedPrice and orderNums.
     */
    @Expose
    @SerializedName("booked_price")
    private String bookedPrice;
    @Expose
    @SerializedName("order_price")
    private String orderPrice;
    @Expose
    @SerializedName("order_nums")
    private int orderNums;
    /**
     * A missing "pay_status" key leaves 0, which equals PAY_STATUS_UNPAY, so an absent status
     * reads as unpaid; any value other than 0 or 1 matches neither constant.
     */
    @Expose
    @SerializedName("pay_status")
    private int payStatus;
    @Expose
    @SerializedName("pay_status_txt")
    private String payStatusTxt;
    @Expose
    @SerializedName("pay_time")
    private long payTime;
    @Expose
    @SerializedName("pay_time_txt")
    private String payTimeTxt;

    public long getThisId() {
        return thisId;
    }

    public void setThisId(long thisId) {
        this.thisId = thisId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderDateTxt() {
        return orderDateTxt;
    }

    public void setOrderDateTxt(String orderDateTxt) {
        this.orderDateTxt = orderDateTxt;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeTxt() {
        return startTimeTxt;
    }

    public void setStartTimeTxt(String startTimeTxt) {
        this.startTimeTxt = startTimeTxt;
    }

    public String getBookedPrice() {
        return bookedPrice;
    }

    public void setBookedPrice(String bookedPrice) {
        this.bookedPrice = bookedPrice;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getOrderNums() {
        return orderNums;
    }

    public void setOrderNums(int orderNums) {
        this.orderNums = orderNums;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayStatusTxt() {
        return payStatusTxt;
    }

    public void setPayStatusTxt(String payStatusTxt) {
        this.payStatusTxt = payStatusTxt;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getPayTimeTxt() {
        return payTimeTxt;
    }

    public void setPayTimeTxt(String payTimeTxt) {
        this.payTimeTxt = payTimeTxt;
    }
}
