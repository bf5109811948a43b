package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 球友资料 (m=account&a=show): data{id, name, note_name, user_face, mobile_phone, province, city,
 * almost, veteran, sign, is_friend, chengji_list[{start_time, stadium_name, zong}]}.
 */
public class MemberInfoBean extends BaseBean {

    private static final long serialVersionUID = -7317447880541574361L;
    private String id;
    private String name;
    private String note_name;    // 备注名
    private String user_face;
    private String mobile_phone;
    private String province;
    private String city;
    private String almost;       // 差点
    private String veteran;      // 球龄
    private String sign;         // 签名; the server may send null, read here as "null"
    private String is_friend;    // 1: 已是好友
    private List<MemberInfoChengjiItem> chengjiList = new ArrayList<MemberInfoChengjiItem>();

    /**
     * Returns null on malformed JSON or a missing "data" under status 1. Missing fields become
     * empty strings ("0" for is_friend); a missing "chengji_list" gives an empty list.
     */
    public static MemberInfoBean parseMemberInfoBean(String json) {
        try {
            MemberInfoBean bean = new MemberInfoBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.id = data.optString("id", "");
                bean.name = data.optString("name", "");
                bean.note_name = data.optString("note_name", "");
                bean.user_face = data.optString("user_face", "");
                bean.mobile_phone = data.optString("mobile_phone", "");
                bean.province = data.optString("province", "");
                bean.city = data.optString("city", "");
                bean.almost = data.optString("almost", "");
                bean.veteran = data.optString("veteran", "");
                bean.sign = data.optString("sign", "");
                bean.is_friend = data.optString("is_friend", "0");
                JSONArray array = data.optJSONArray("chengji_list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MemberInfoChengjiItem cj = new MemberInfoChengjiItem();
                    cj.start_time = item.optString("start_time", "");
                    cj.stadium_name = item.optString("stadium_name", "");
                    cj.zong = item.optString("zong", "");
                    bean.chengjiList.add(cj);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public String getUser_face() {
        return user_face;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAlmost() {
        return almost;
    }

    public String getVeteran() {
        return veteran;
    }

    public String getSign() {
        return sign;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public List<MemberInfoChengjiItem> getChengjiList() {
        return chengjiList;
    }

    /** 成绩: start_time in unix seconds, zong = 总杆 */
    public static class MemberInfoChengjiItem {
        private String start_time;
        private String stadium_name;
        private String zong;

        public String getStart_time() {
            return start_time;
        }

        public String getStadium_name() {
            return stadium_name;
        }

        public String getZong() {
            return zong;
        }
    }
}
