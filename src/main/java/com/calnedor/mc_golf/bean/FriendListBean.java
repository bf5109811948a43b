package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友列表 (m=friend): data{new_msg, friend_count, list[{name, _list[{rid, r_name, face}]}]},
 * grouped by initial letter like the other letter lists of this API. Status 2 means no friends.
 */
public class FriendListBean extends BaseBean {

    private static final long serialVersionUID = -1190785245591722318L;
    private String new_msg;      // 新的好友申请数
    private String friend_count; // 好友总数
    private List<FriendList> list = new ArrayList<FriendList>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1. A group without
     * "_list" gets no friends; missing fields become empty strings ("0" for the counts).
     */
    public static FriendListBean parseFriendListBean(String json) {
        try {
            FriendListBean bean = new FriendListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.new_msg = data.optString("new_msg", "0");
                bean.friend_count = data.optString("friend_count", "0");
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject groupObj = array.getJSONObject(i);
                    FriendList group = new FriendList();
                    group.name = groupObj.optString("name", "");
                    JSONArray friends = groupObj.optJSONArray("_list");
                    for (int j = 0; friends != null && j < friends.length(); j++) {
                        JSONObject fObj = friends.getJSONObject(j);
                        FriendItemBean friend = new FriendItemBean();
                        friend.rid = fObj.optString("rid", "");
                        friend.r_name = fObj.optString("r_name", "");
                        friend.face = fObj.optString("face", "");
                        group.firendList.add(friend);
                    }
                    bean.list.add(group);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getNew_msg() {
        return new_msg;
    }

    public String getFriend_count() {
        return friend_count;
    }

    public List<FriendList> getList() {
        return list;
    }

    /** 字母分组 */
    public static class FriendList {
        private String name;
        private List<FriendItemBean> firendList = new ArrayList<FriendItemBean>();

        public String getName() {
            return name;
        }

        public List<FriendItemBean> getFirendList() {
            return firendList;
        }
    }

    /** 好友 */
    public static class FriendItemBean {
        private String rid;    // 好友ID
        private String r_name; // 好友名
        private String face;

        public String getRid() {
            return rid;
        }

        public String getR_name() {
            return r_name;
        }

        public String getFace() {
            return face;
        }
    }
}
