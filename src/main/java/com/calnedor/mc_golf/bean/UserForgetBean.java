/*
 * Parses a JSON reply that identifies a member, and accepts two success shapes. Status 1 carries
 * mid, mobile_phone and name inside data.info, while status 2 carries only the member id. Any
 * failure yields null, including a non-numeric status or a status-1 reply without data.info.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class UserForgetBean extends BaseBean {

    private static final long serialVersionUID = 5549063727297375866L;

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

    public static UserForgetBean parseUserForgetBean(String json) {
        try {
            UserForgetBean bean = new UserForgetBean();
            JSONObject root = new JSONObject(json);
            bean.setCode(root.getString("status"));
            bean.setMsg(root.getString("info"));
            if (Integer.valueOf(bean.getCode()) == 1) {
                JSONObject data = root.getJSONObject("data");
                // Nested one level below data. A status-1 reply without this object is discarded.
                JSONObject info = data.getJSONObject("info");
                bean.setMid(info.optString("mid", ""));
                bean.setMobile_phone(info.optString("mobile_phone", ""));
                bean.setName(info.optString("name", ""));
            }
            // status 2 carries the member id directly in "data"
            if (Integer.valueOf(bean.getCode()) == 2) {
                // optString without a default gives an empty string when "data" is absent, so mid
                // may end up empty rather than null.
                bean.setMid(root.optString("data"));
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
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

}
