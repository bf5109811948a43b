/*
 * Describes one bookable day of a course as parsed from JSON by Gson, with the day string, three
 * prices, a booking-open flag and a discount flag. The int flags become booleans by comparison
 * with the constants, and getDayOfMonth formats the date field. date and isNull carry no @Expose,
 * so a Gson instance that honours @Expose leaves them untouched and they must be set in code, with
 * setDate called before getDayOfMonth.
 */
package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import lanbezo.utils.DateUtils;

public class CourseBookedDate implements Serializable {

    /** 不打折 */
    public static final int DISCOUNTS_NO = 0;

    /** 打折 */
    public static final int DISCOUNTS_YES = 1;

    /** 预订未开放 */
    public static final int OPEN_BOOKED_CLOSED = 0;

    /** 预订已开放 */
    public static final int OPEN_BOOKED_OPEN = 1;

    @Expose
    @SerializedName("day")
    private String dateStr;// 日期
    @Expose
    @SerializedName("set_date")
    private long setDate;// 设置日期
    @Expose
    @SerializedName("open_booked")
    private int openBooked;// 开放状态
    @Expose
    @SerializedName("common_price")
    private String commonPrice;// 挂牌价
    @Expose
    @SerializedName("sell_price")
    private String sellPrice;// 售卖价
    @Expose
    @SerializedName("min_price")
    private String minPrice;// 最低价
    @Expose
    private int discounts;// 是否打折
    // 自设属性
    private Date date;
    private boolean isNull;// 是否为空

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public long getSetDate() {
        return setDate;
    }

    public void setSetDate(long setDate) {
        this.setDate = setDate;
    }

    public int getOpenBooked() {
        return openBooked;
    }

    public void setOpenBooked(int openBooked) {
        this.openBooked = openBooked;
    }

    public String getCommonPrice() {
        return commonPrice;
    }

    public void setCommonPrice(String commonPrice) {
        this.commonPrice = commonPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public int getDiscounts() {
        return discounts;
    }

    public void setDiscounts(int discounts) {
        this.discounts = discounts;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean isNull) {
        this.isNull = isNull;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /** 开放预订 */
    public boolean isOpenBooked() {
        // Only the exact value 1 counts as open; 0, 2 or any other value returns false.
        return openBooked == OPEN_BOOKED_OPEN;
    }

    /** 日 */
    public String getDayOfMonth() {
        // Passes date to DateUtils with the pattern "d"; date is not filled by @Expose-only
        // parsing, so setDate must run before this.
        return DateUtils.stringFromDate(date, "d");
    }

    /** 是否促销打折 */
    public boolean hasDiscounts() {
        // As with openBooked, only 1 returns true; a missing "discounts" key gives 0 and so false.
        return discounts == DISCOUNTS_YES;
    }
}
