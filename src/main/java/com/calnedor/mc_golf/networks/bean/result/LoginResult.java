package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录结果 (m=account&a=login): data{login_info{mid, name, user_face, session_id}, check_status}.
 */
public class LoginResult implements Serializable {

    @Expose
    @SerializedName("login_info")
    private LoginInfo loginInfo;
    @Expose
    @SerializedName("check_status")
    private String checkStatus;

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    /** 登录用户 */
    public static class LoginInfo implements Serializable {
        @Expose
        private String mid;
        @Expose
        private String name;
        @Expose
        @SerializedName("user_face")
        private String userFace;
        @Expose
        @SerializedName("session_id")
        private String sessionId;

        public String getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getUserFace() {
            return userFace;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
