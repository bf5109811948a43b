package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

/**
 * 企业资料 (m=com&a=edit GET): data{id, name, fullname, logo, tel, homepage, contents,
 * province_id, province, city_id, city}.
 */
public class ComDetailBean extends BaseBean {

    private static final long serialVersionUID = 8906431905522937018L;
    private String id;
    private String name;
    private String fullname;
    private String logo;
    private String tel;
    private String homepage;
    private String contents;
    private String province_id;
    private String province;
    private String city_id;
    private String city;

    /**
     * Returns null on malformed JSON or a missing "data" under status 1. Missing fields inside
     * "data" become empty strings.
     */
    public static ComDetailBean parseComDetailBean(String json) {
        try {
            ComDetailBean bean = new ComDetailBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.id = data.optString("id", "");
                bean.name = data.optString("name", "");
                bean.fullname = data.optString("fullname", "");
                bean.logo = data.optString("logo", "");
                bean.tel = data.optString("tel", "");
                bean.homepage = data.optString("homepage", "");
                bean.contents = data.optString("contents", "");
                bean.province_id = data.optString("province_id", "");
                bean.province = data.optString("province", "");
                bean.city_id = data.optString("city_id", "");
                bean.city = data.optString("city", "");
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

    public String getTel() {
        return tel;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getContents() {
        return contents;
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
}
