package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;

/**
 * 微信登录/绑定/创建账号 (m=oauth&a=weixin|create_weixin|bind_weixin): data{login_info{mid, name,
 * user_face, session_id}, check_status}. Read with plain Gson, so the field names are the keys.
 */
public class LoginResponse implements Serializable {
    private LoginInfo login_info;
    private String check_status;

    public LoginInfo getLogin_info() {
        return login_info;
    }

    public String getCheck_status() {
        return check_status;
    }

    public static class LoginInfo implements Serializable {
        private String mid;
        private String name;
        private String user_face;
        private String session_id;

        public String getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getUser_face() {
            return user_face;
        }

        public String getSession_id() {
            return session_id;
        }
    }
}
