package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业成员 (m=com&a=info): data.member_list[{id, name, user_face}].
 */
public class CompanyDetailBean extends BaseBean {

    private static final long serialVersionUID = 5262305923411540129L;
    private List<CompanyDetailBeanMemberItem> memberList = new ArrayList<CompanyDetailBeanMemberItem>();

    /**
     * Returns null on malformed JSON or a missing "data" under status 1. A missing
     * "member_list" gives an empty list.
     */
    public static CompanyDetailBean parseCompanyDetailBean(String json) {
        try {
            CompanyDetailBean bean = new CompanyDetailBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONArray array = obj.getJSONObject("data").optJSONArray("member_list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    CompanyDetailBeanMemberItem member = new CompanyDetailBeanMemberItem();
                    member.id = item.optString("id", "");
                    member.name = item.optString("name", "");
                    member.user_face = item.optString("user_face", "");
                    bean.memberList.add(member);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<CompanyDetailBeanMemberItem> getMemberList() {
        return memberList;
    }

    /** 成员 */
    public static class CompanyDetailBeanMemberItem {
        private String id;
        private String name;
        private String user_face;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUser_face() {
            return user_face;
        }
    }
}
