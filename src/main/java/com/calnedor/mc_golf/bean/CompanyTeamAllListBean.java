package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 企业搜索 (m=com&a=search): data{page_count, list[{id, name, logo}]}.
 */
public class CompanyTeamAllListBean extends BaseBean {

    private static final long serialVersionUID = -8468250006127003651L;
    private int page_count;
    private List<CompanyAllItemBean> list = new ArrayList<CompanyAllItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1.
     */
    public static CompanyTeamAllListBean parseCompanyTeamAllListBean(String json) {
        try {
            CompanyTeamAllListBean bean = new CompanyTeamAllListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.page_count = data.optInt("page_count", 0);
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    CompanyAllItemBean com = new CompanyAllItemBean();
                    com.id = item.optString("id", "");
                    com.name = item.optString("name", "");
                    com.logo = item.optString("logo", "");
                    bean.list.add(com);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public int getPage_count() {
        return page_count;
    }

    public List<CompanyAllItemBean> getList() {
        return list;
    }

    /** 企业 */
    public static class CompanyAllItemBean {
        private String id;
        private String name;
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
