package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的球队 (m=team&a=my): data.list[{team_id, name, logo, is_admin, new_msg}].
 */
public class TeamListBean extends BaseBean {

    private static final long serialVersionUID = 7730694342218866316L;
    private List<TeamItemBean> list = new ArrayList<TeamItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1. Missing item
     * fields become empty strings ("0" for is_admin and new_msg).
     */
    public static TeamListBean parseTeamListBean(String json) {
        try {
            TeamListBean bean = new TeamListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONArray array = obj.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    TeamItemBean team = new TeamItemBean();
                    team.team_id = item.optString("team_id", "");
                    team.name = item.optString("name", "");
                    team.logo = item.optString("logo", "");
                    team.is_admin = item.optString("is_admin", "0");
                    team.new_msg = item.optString("new_msg", "0");
                    bean.list.add(team);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<TeamItemBean> getList() {
        return list;
    }

    /** 球队 */
    public static class TeamItemBean {
        private String team_id;
        private String name;
        private String logo;
        private String is_admin;
        private String new_msg; // 未处理的入队申请数

        public String getTeam_id() {
            return team_id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getNew_msg() {
            return new_msg;
        }

        public void setNew_msg(String new_msg) {
            this.new_msg = new_msg;
        }
    }
}
