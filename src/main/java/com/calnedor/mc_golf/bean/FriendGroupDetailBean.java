package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分组详情 (m=friends_group&a=edit GET): data{name, list[{friend_id, real_name, face}]}.
 */
public class FriendGroupDetailBean extends BaseBean {

    private static final long serialVersionUID = -2601795104546683263L;
    private String name;
    private List<FriendGroupDetailItemBean> list = new ArrayList<FriendGroupDetailItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1.
     */
    public static FriendGroupDetailBean parseFriendGroupDetailBean(String json) {
        try {
            FriendGroupDetailBean bean = new FriendGroupDetailBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.name = data.optString("name", "");
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    FriendGroupDetailItemBean friend = new FriendGroupDetailItemBean();
                    friend.setFriend_id(item.optString("friend_id", ""));
                    friend.setReal_name(item.optString("real_name", ""));
                    friend.setFace(item.optString("face", ""));
                    bean.list.add(friend);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public List<FriendGroupDetailItemBean> getList() {
        return list;
    }

    /** 组内好友 */
    public static class FriendGroupDetailItemBean {
        private String friend_id;
        private String real_name;
        private String face;

        public String getFriend_id() {
            return friend_id;
        }

        public void setFriend_id(String friend_id) {
            this.friend_id = friend_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }
    }
}
