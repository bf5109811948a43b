package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 球队资料 (m=team&a=info, m=team&a=edit GET): data{id, name, fullname, logo, contents,
 * admin_id, real_name, join_type, new_msg, province_id, province, city_id, city,
 * member_list[{id, name, user_face, is_admin, mobile_phone}]}. Serializable with its members,
 * since TeamManageActivity receives it as an extra.
 */
public class TeamDetailBean extends BaseBean {

    private static final long serialVersionUID = -4985640911207406151L;
    private String id;
    private String name;
    private String fullname;
    private String logo;
    private String contents;
    private String admin_id;
    private String real_name; // 创建人
    private String join_type;
    private String new_msg;
    private String province_id;
    private String province;
    private String city_id;
    private String city;
    private List<TeamDetailBeanMemberItem> memberList = new ArrayList<TeamDetailBeanMemberItem>();

    /**
     * Returns null on malformed JSON or a missing "data" under status 1. Missing fields become
     * empty strings ("0" for join_type and is_admin); a missing "member_list" gives an empty list.
     */
    public static TeamDetailBean parseTeamDetailBean(String json) {
        try {
            TeamDetailBean bean = new TeamDetailBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.id = data.optString("id", "");
                bean.name = data.optString("name", "");
                bean.fullname = data.optString("fullname", "");
                bean.logo = data.optString("logo", "");
                bean.contents = data.optString("contents", "");
                bean.admin_id = data.optString("admin_id", "");
                bean.real_name = data.optString("real_name", "");
                bean.join_type = data.optString("join_type", "0");
                bean.new_msg = data.optString("new_msg", "0");
                bean.province_id = data.optString("province_id", "");
                bean.province = data.optString("province", "");
                bean.city_id = data.optString("city_id", "");
                bean.city = data.optString("city", "");
                JSONArray array = data.optJSONArray("member_list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    TeamDetailBeanMemberItem member = new TeamDetailBeanMemberItem();
                    member.id = item.optString("id", "");
                    member.name = item.optString("name", "");
                    member.user_face = item.optString("user_face", "");
                    member.is_admin = item.optString("is_admin", "0");
                    member.mobile_phone = item.optString("mobile_phone", "");
                    bean.memberList.add(member);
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

    public String getFullname() {
        return fullname;
    }

    public String getLogo() {
        return logo;
    }

    public String getContents() {
        return contents;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getJoin_type() {
        return join_type;
    }

    public String getNew_msg() {
        return new_msg;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity() {
        return city;
    }

    public List<TeamDetailBeanMemberItem> getMemberList() {
        return memberList;
    }

    /** 球队成员; is_admin 1: 队长, 2: 管理员 */
    public static class TeamDetailBeanMemberItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private String user_face;
        private String is_admin;
        private String mobile_phone;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUser_face() {
            return user_face;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }
    }
}
