/*
 * Parses a login response into the user's profile fields, and also holds the phone and password
 * used to log in, which only the setters fill. Status 1 reads every profile field from
 * data.login_info, each defaulting to "" when absent. Status 2 stores the data value in mid
 * instead, and any other status leaves those fields null. A non-numeric status, missing data or
 * login_info on status 1, or malformed JSON makes the parser return null.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class FaceinfoBean extends BaseBean {

    private static final long serialVersionUID = 5549063727297375866L;


    private String loginedName; // 当前登录的手机号
    private String loginedPsw; // 当前登录的密码

    private String mid;
    private String mobile_phone;
    private String name;
    // 认证用户名
    private String real_name;
    private String sex; // "sex": "男",
    private String email;
    private String user_face;
    private String session_id;
    private String mobile_check; // "mobile_check": false

    public static FaceinfoBean parseUserInfoBean(String jsonStr) {
        try {
            FaceinfoBean mBean = new FaceinfoBean();
            JSONObject jo = new JSONObject(jsonStr);
            mBean.code = jo.getString("status");
            mBean.msg = jo.getString("info");
            // status 为 1 表示访问成功
            if (Integer.valueOf(mBean.code) == 1) {
                JSONObject dataJo = jo.getJSONObject("data");
                JSONObject infoJo = dataJo.getJSONObject("login_info");

                mBean.mid = infoJo.optString("mid", "");
                mBean.mobile_phone = infoJo.optString("mobile_phone", "");
                mBean.name = infoJo.optString("name", "");
                mBean.real_name = infoJo.optString("real_name", "");
                mBean.sex = infoJo.optString("sex", "");
                mBean.email = infoJo.optString("email", "");
                mBean.user_face = infoJo.optString("user_face", "");
                mBean.session_id = infoJo.optString("session_id", "");
                // optString stores a boolean false as the text "false", so callers must compare
                // strings, not booleans.
                mBean.mobile_check = infoJo.optString("mobile_check", "");
            }
            // This check is separate from the one above; with status 1 it is false, so the mid
            // read from login_info is kept.
            if (Integer.valueOf(mBean.code) == 2) {
                // Here data is read as text rather than as an object; optString yields "" when the
                // key is absent.
                mBean.mid = jo.optString("data");
            }

            return mBean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The parser never sets this or loginedPsw; only the setters fill them.
     */
    public String getLoginedName() {
        return loginedName;
    }

    public void setLoginedName(String loginedName) {
        this.loginedName = loginedName;
    }

    public String getLoginedPsw() {
        return loginedPsw;
    }

    public void setLoginedPsw(String loginedPsw) {
        this.loginedPsw = loginedPsw;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_face() {
        return user_face;
    }

    public void setUser_face(String user_face) {
        this.user_face = user_face;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getMobile_check() {
        return mobile_check;
    }

    public void setMobile_check(String mobile_check) {
        this.mobile_check = mobile_check;
    }

}
