package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛事分组 (m=groups&a=match): data{pic, group_list[{title}]}.
 */
public class CompititionGroupBean extends BaseBean {

    private static final long serialVersionUID = -2385716384398201342L;
    private String pic; // 分组大图, null when absent
    private List<CompititionGroup> groupList = new ArrayList<CompititionGroup>();

    /**
     * Returns null on malformed JSON or a missing "data" under status 1. A missing
     * "group_list" gives an empty list.
     */
    public static CompititionGroupBean parseCompititionGroupBean(String json) {
        try {
            CompititionGroupBean bean = new CompititionGroupBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.pic = data.optString("pic", null);
                JSONArray array = data.optJSONArray("group_list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    CompititionGroup group = new CompititionGroup();
                    group.title = array.getJSONObject(i).optString("title", "");
                    bean.groupList.add(group);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getPic() {
        return pic;
    }

    public List<CompititionGroup> getGroupList() {
        return groupList;
    }

    /** 分组 */
    public static class CompititionGroup {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
