/*
 * Holds one comment record parsed by Gson, with @SerializedName mapping keys such as "rec_id",
 * "user_name" and "post_ip" to fields, while the rest, like module, contents and face, are read
 * under their own names. Only getters and setters are present; the int flags and counters get no
 * helper methods, so they are read raw.
 */
package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseComment implements Serializable {

    @Expose
    @SerializedName("id")
    private int thisId;
    @Expose
    private String module;
    @Expose
    @SerializedName("rec_id")
    private int recId;
    @Expose
    private int mid;
    @Expose
    @SerializedName("user_name")
    private String userName;
    @Expose
    private String contents;
    @Expose
    @SerializedName("post_ip")
    private String postIp;
    @Expose
    private long dateline;
    @Expose
    @SerializedName("post_time")
    private String postTime;
    @Expose
    private int support;
    @Expose
    @SerializedName("is_pass")
    private int isPass;
    @Expose
    @SerializedName("real_name")
    private String realName;
    @Expose
    private String face;

    public int getThisId() {
        return thisId;
    }

    /**
     * The parameter is named id but writes thisId, the field mapped from the JSON "id".
     */
    public void setThisId(int id) {
        this.thisId = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getRecId() {
        return recId;
    }

    public void setRecId(int recId) {
        this.recId = recId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getPostIp() {
        return postIp;
    }

    public void setPostIp(String postIp) {
        this.postIp = postIp;
    }

    public int getIsPass() {
        return isPass;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

}
