/*
 * Parses a login-style JSON reply into a user's basic details and team status. For status 1 the
 * parser reads profile keys from data.login_info and check_status from data itself. For status 2
 * it stores only the member id taken from data. A malformed document, a non-numeric status or, for
 * status 1, a missing data or login_info object makes it return null. Other numeric statuses leave
 * only code and message.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class UserInfoBean extends BaseBean {

    private static final long serialVersionUID = 5549063727297375866L;

    /**
     * 手机号
     */
    private String loginedName;

    /**
     * 密码
     */
    private String loginedPsw;

    /**
     * 用户ID
     */
    private String mid;

    /**
     * 手机号
     */
    private String mobile_phone;

    /**
     * 昵称
     */
    private String name;

    /**
     * 真实姓名
     */
    private String real_name;

    /**
     * 性别
     */
    private String sex;

    /**
     * 邮件
     */
    private String email;

    /**
     * 头像
     */
    private String user_face;

    /**
     * 登录状态
     */
    private String session_id;

    /**
     * 是否验证
     */
    private String mobile_check;

    /**
     * 球队状态 0:不在球队 1:正常打球 2：申请已发 3:申请已拒绝
     */
    private String check_status;

    public static UserInfoBean parseUserInfoBean(String json) {
        try {
            UserInfoBean bean = new UserInfoBean();
            JSONObject root = new JSONObject(json);
            bean.setCode(root.getString("status"));
            bean.setMsg(root.getString("info"));
            // The status is parsed once for each branch. The two values exclude each other, so at
            // most one branch runs.
            if (Integer.valueOf(bean.getCode()) == 1) {
                JSONObject data = root.getJSONObject("data");
                // Required: unlike the optional profile keys inside it, a missing login_info
                // aborts the parse.
                JSONObject loginInfo = data.getJSONObject("login_info");
                bean.setMid(loginInfo.optString("mid", ""));
                bean.setMobile_phone(loginInfo.optString("mobile_phone", ""));
                bean.setName(loginInfo.optString("name", ""));
                bean.setReal_name(loginInfo.optString("real_name", ""));
                bean.setSex(loginInfo.optString("sex", ""));
                bean.setEmail(loginInfo.optString("email", ""));
                bean.setUser_face(loginInfo.optString("user_face", ""));
                bean.setSession_id(loginInfo.optString("session_id", ""));
                bean.setMobile_check(loginInfo.optString("mobile_check", ""));
                // Read from data, not from login_info, and the default is "1" rather than an empty
                // string. A reply without check_status therefore gets code 1 from the field's
                // listed values.
                bean.setCheck_status(data.optString("check_status", "1"));
            }
            // status 2 carries the member id directly in "data"
            if (Integer.valueOf(bean.getCode()) == 2) {
                // optString without a default stores an empty string when "data" is absent. The
                // profile fields stay null in this branch.
                bean.setMid(root.optString("data"));
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never filled by parseUserInfoBean. It holds only what a caller sets and is null after
     * parsing.
     */
    public String getLoginedName() {
        return loginedName;
    }

    public void setLoginedName(String loginedName) {
        this.loginedName = loginedName;
    }

    /**
     * Same as loginedName: it is set only through setLoginedPsw.
     */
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

    /**
     * @return the check_status
     */
    public String getCheck_status() {
        // Returns the status text. After a status-1 parse it is at least the default "1", and
        // after any other status it is null.
        return check_status;
    }

    /**
     * @param check_status the check_status to set
     */
    public void setCheck_status(String check_status) {
        this.check_status = check_status;
    }

}
