/*
 * Holds one entry of a 集结 page list as read from JSON by Gson: every field carries @Expose, and
 * @SerializedName maps snake_case keys such as "cate_id" and "video_url" onto camelCase fields,
 * while fields without it, like topic and author, are read under their own names. The class has no
 * logic beyond getters and setters, and it implements Serializable so an instance can be passed
 * whole where Java serialization is used.
 */
package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 集结页
 */
public class Assemble implements Serializable {

    /** 页面类型-html */
    public static final String VIEW_TYPE_HTML = "html";

    /** 页面类型-video */
    public static final String VIEW_TYPE_VIDEO = "video";

    @Expose
    @SerializedName("id")
    private String thisId;
    @Expose
    @SerializedName("cate_id")
    private String cateId;
    @Expose
    private String topic;
    @Expose
    private String author;
    @Expose
    @SerializedName("is_from")
    private String isFrom;
    @Expose
    @SerializedName("defaultpic")
    private String defaultPic;
    @Expose
    @SerializedName("video_type")
    private String videoType;
    @Expose
    @SerializedName("video_url")
    private String videoUrl;
    @Expose
    private int views;
    @Expose
    @SerializedName("create_time")
    private String createTime;
    /**
     * dateline and createTime are both filled by the server, one numeric and one text; the setters
     * do not update each other, so changing one leaves the other stale.
     */
    @Expose
    private long dateline;
    @Expose
    @SerializedName("view_type")
    private String viewType;
    @Expose
    @SerializedName("view_url")
    private String viewUrl;
    
    public String getThisId() {
        return thisId;
    }

    public void setThisId(String thisId) {
        this.thisId = thisId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(String isFrom) {
        this.isFrom = isFrom;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
