/*
 * Parses a JSON reply listing a team's member and join-request rows into TeamNewItemBean objects.
 * The static parser records status and info. Only for status 1 does it read data.team_name once
 * and then walk the required data.list array, copying that team name onto every row it builds. All
 * row fields use optString with an empty default. Only a malformed document, a non-numeric status
 * or a missing data or list key makes the parser return null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamNewListBean extends BaseBean {

    private static final long serialVersionUID = -2867042409758937594L;

    /**
     * Created at construction so the parser can append to it directly. It stays empty for any
     * status other than 1.
     */
    private List<TeamNewItemBean> list = new ArrayList<TeamNewItemBean>();

    public static TeamNewListBean parseTeamNewListBean(String json) {
        try {
            TeamNewListBean bean = new TeamNewListBean();
            JSONObject root = new JSONObject(json);
            bean.setCode(root.getString("status"));
            bean.setMsg(root.getString("info"));
            // Status "0", or any numeric value other than 1, returns a bean with code, message and
            // an empty list. A status of "x" throws and becomes null.
            if (Integer.valueOf(bean.getCode()) == 1) {
                JSONObject data = root.getJSONObject("data");

                // Read before the loop because the name sits beside the array, not inside each
                // entry. When it is absent, every row gets an empty string.
                String team_name = data.optString("team_name", "");

                // Required: unlike team_name, a missing "list" throws and the caller gets null.
                JSONArray arr = data.getJSONArray("list");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject entry = arr.getJSONObject(i);
                    TeamNewItemBean row = new TeamNewItemBean();
                    row.setId(entry.optString("id", ""));
                    row.setTeam_id(entry.optString("team_id", ""));
                    row.setReal_name(entry.optString("real_name", ""));
                    row.setMember_id(entry.optString("member_id", ""));
                    row.setIs_admin(entry.optString("is_admin", ""));
                    row.setJoin_time(entry.optString("join_time", ""));
                    row.setSign_reason(entry.optString("sign_reason", ""));
                    row.setIs_pass(entry.optString("is_pass", ""));
                    // For example, data {"team_name":"A","list":[{"id":"1"},{"id":"2"}]} gives two
                    // rows both named "A", with every other field empty.
                    row.setTeam_name(team_name);
                    // Rows keep the order of the JSON array.
                    bean.getList().add(row);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<TeamNewItemBean> getList() {
        return list;
    }

    public void setList(List<TeamNewItemBean> list) {
        this.list = list;
    }

    /**
     * One member row, with every value kept as the raw string from the reply. is_admin and is_pass
     * are text codes and are not converted to numbers. team_name comes from the enclosing data
     * object, not from the row entry.
     */
    public static class TeamNewItemBean {

        
        /**
         * id
         */
        private String id;
        
        /**
         * 球队id
         */
        private String team_id;
        
        /**
         * 球员姓名
         */
        private String real_name;
        
        /**
         * 球员ID
         */
        private String member_id;
        
        /**
         * 是否是发起人(0-否，1-是)
         */
        private String is_admin;
        
        /**
         * 申请加入时间
         */
        private String join_time;
        
        /**
         * 申请理由
         */
        private String sign_reason;
        
        /**
         * 0:申请中 1:同意 -1:拒绝
         */
        private String is_pass;
        
        /**
         * 球队名字
         */
        private String team_name;

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @return the team_id
         */
        public String getTeam_id() {
            return team_id;
        }

        /**
         * @param team_id the team_id to set
         */
        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        /**
         * @return the real_name
         */
        public String getReal_name() {
            return real_name;
        }

        /**
         * @param real_name the real_name to set
         */
        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        /**
         * @return the member_id
         */
        public String getMember_id() {
            return member_id;
        }

        /**
         * @param member_id the member_id to set
         */
        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        /**
         * @return the is_admin
         */
        public String getIs_admin() {
            return is_admin;
        }

        /**
         * @param is_admin the is_admin to set
         */
        public void setIs_admin(String is_admin) {
            this.is_admin = is_admin;
        }

        /**
         * @return the join_time
         */
        public String getJoin_time() {
            return join_time;
        }

        /**
         * @param join_time the join_time to set
         */
        public void setJoin_time(String join_time) {
            this.join_time = join_time;
        }

        /**
         * @return the sign_reason
         */
        public String getSign_reason() {
            return sign_reason;
        }

        /**
         * @param sign_reason the sign_reason to set
         */
        public void setSign_reason(String sign_reason) {
            this.sign_reason = sign_reason;
        }

        /**
         * @return the is_pass
         */
        public String getIs_pass() {
            return is_pass;
        }

        /**
         * @param is_pass the is_pass to set
         */
        public void setIs_pass(String is_pass) {
            this.is_pass = is_pass;
        }

        /**
         * Returns the team-level name that the parser copies into each row. On a row built by hand
         * it is null until setTeam_name is called.
         */
        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

    }

}
