package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 球队搜索 (m=team&a=search): data{page_count, list[{id, name, logo, team_status}]}.
 */
public class TeamAllListBean extends BaseBean {

    private static final long serialVersionUID = 3620932415338911082L;
    private int page_count;
    private List<TeamAllItemBean> list = new ArrayList<TeamAllItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1.
     */
    public static TeamAllListBean parseTeamAllListBean(String json) {
        try {
            TeamAllListBean bean = new TeamAllListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.page_count = data.optInt("page_count", 0);
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    TeamAllItemBean team = new TeamAllItemBean();
                    team.id = item.optString("id", "");
                    team.name = item.optString("name", "");
                    team.logo = item.optString("logo", "");
                    team.team_status = item.optString("team_status", "");
                    bean.list.add(team);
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

    public List<TeamAllItemBean> getList() {
        return list;
    }

    /** 球队; team_status 2: 已拒绝, 1: 已添加, -1: 等待验证, other: 可申请 */
    public static class TeamAllItemBean {
        private String id;
        private String name;
        private String logo;
        private String team_status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getTeam_status() {
            return team_status;
        }
    }
}
