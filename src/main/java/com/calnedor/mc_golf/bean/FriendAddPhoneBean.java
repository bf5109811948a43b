package com.calnedor.mc_golf.bean;

/**
 * 通讯录联系人: name and number from the phone's contacts, plus the server's check result
 * (m=txl&a=check) for app_use and friend_status.
 */
public class FriendAddPhoneBean {

    private String username;
    private String phone;
    private String app_use;       // 1: 已使用本应用
    private String friend_status; // 1: 已添加, 2: 已拒绝, -1: 等待验证

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getApp_use() {
        return app_use;
    }

    public void setApp_use(String app_use) {
        this.app_use = app_use;
    }

    public String getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(String friend_status) {
        this.friend_status = friend_status;
    }
}
