package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的企业 (m=com&a=my): data.list[{id, name, fullname, logo, tel, homepage, admin_id,
 * member_count}]. Status 2 means the user has no company; the list then stays empty.
 */
public class CompEnterpriceSelectListBean extends BaseBean {

    private static final long serialVersionUID = -1977151009541937412L;
    private List<CompEnterpriceSelectItemBean> list = new ArrayList<CompEnterpriceSelectItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1. Missing item
     * fields become empty strings ("0" for member_count).
     */
    public static CompEnterpriceSelectListBean parseComListBean(String json) {
        try {
            CompEnterpriceSelectListBean bean = new CompEnterpriceSelectListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONArray array = obj.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    CompEnterpriceSelectItemBean com = new CompEnterpriceSelectItemBean();
                    com.id = item.optString("id", "");
                    com.name = item.optString("name", "");
                    com.fullname = item.optString("fullname", "");
                    com.logo = item.optString("logo", "");
                    com.tel = item.optString("tel", "");
                    com.homepage = item.optString("homepage", "");
                    com.admin_id = item.optString("admin_id", "");
                    com.member_count = item.optString("member_count", "0");
                    bean.list.add(com);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<CompEnterpriceSelectItemBean> getList() {
        return list;
    }

    /** 企业 */
    public static class CompEnterpriceSelectItemBean {
        private String id;
        private String name;
        private String fullname;
        private String logo;
        private String tel;
        private String homepage;
        private String admin_id;     // 创建者
        private String member_count; // 人数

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

        public String getTel() {
            return tel;
        }

        public String getHomepage() {
            return homepage;
        }

        public String getAdmin_id() {
            return admin_id;
        }

        public String getMember_count() {
            return member_count;
        }
    }
}
