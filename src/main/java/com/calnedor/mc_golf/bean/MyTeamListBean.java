/*
 * Turns a JSON response string into a MyTeamListBean holding the inherited code and msg plus a
 * list of team topic items. The static parser reads status and info first. Only when status parses
 * to the integer 1 does it walk data.list, building one MyTeamListItemBean per entry and giving
 * each the team_name read once from the data object. Any exception returns null instead of a
 * partial bean, including a non-numeric status or a missing data or list on success. A status
 * other than 1 gives a bean with code and msg set and an empty list.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/******************************************************************************
 *
 * @description: 我的球队bean
 *
 * ****************************************************************************/

public class MyTeamListBean extends BaseBean{
    private static final long serialVersionUID = -7433092780986862548L;
    /**
     * Starts as an empty list, so a bean parsed with a status other than 1 still returns a
     * non-null list; setList can replace it, even with null.
     */
    private List<MyTeamListItemBean> list = new ArrayList<MyTeamListItemBean>();

    
    /**
     * An input like {"status":"0","info":"x"} returns a bean with code "0", msg "x" and no items,
     * while malformed JSON or a missing status or info key returns null.
     */
    public static MyTeamListBean parseMyTeamListBean(String response) {
        MyTeamListBean data = null;
        try {
            data = new MyTeamListBean();
            JSONObject jsonObject = new JSONObject(response);
            data.code = jsonObject.getString("status");
            data.msg = jsonObject.getString("info");

            // Integer.valueOf throws NumberFormatException for a non-numeric status such as "ok",
            // and the catch below turns that into a null result.
            if (Integer.valueOf(data.code).intValue() == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                // Read once outside the loop because the team name sits on the data object, not on
                // each entry; an absent key gives an empty string.
                String team_name = object.optString("team_name", "");
                JSONArray infoArr = object.getJSONArray("list");
                for (int i = 0; i < infoArr.length(); i++) {
                    JSONObject infoObj = infoArr.getJSONObject(i);

                    MyTeamListItemBean obj = new MyTeamListItemBean();

                    obj.setTeam_id(infoObj.optString("team_id", ""));
                    obj.setTopic(infoObj.optString("topic", ""));
                    obj.setContents(infoObj.optString("contents", ""));
                    obj.setDateline(infoObj.optString("dateline", ""));
                    obj.setId(infoObj.optString("id",""));
                    obj.setViews(infoObj.optString("views",""));
                    // is_read falls back to "1" when absent, while every other item field falls
                    // back to an empty string.
                    obj.setIs_read(infoObj.optString("is_read", "1"));
                    obj.setTeam_name(team_name);
                    data.list.add(obj);
                }
            }
        } catch (Exception e) {
            // Drops the partly filled bean, so callers see either the whole list or null and never
            // items added before the failure.
            data = null;
        }
        return data;
    }

    public List<MyTeamListItemBean> getList() {
        return list;
    }

    public void setList(List<MyTeamListItemBean> list) {
        this.list = list;
    }

    /**
     * One topic entry of a team list, with all fields kept as raw response strings; team_name
     * comes from the enclosing data object, not from the entry.
     */
    public static class MyTeamListItemBean {
        private String team_id;  //球队id
        private String team_name; //所属球队名
        private String topic;    // 球队话题
        private String contents; //内容
        private String dateline; //时间
        private String id;
        private String views;
        private String is_read;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }
    }
}
