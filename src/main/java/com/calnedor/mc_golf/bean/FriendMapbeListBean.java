package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可能认识的人 / 搜索球友 (m=friend&a=lists): data{page_count, list[{id, name, user_face,
 * friend_status}]}.
 */
public class FriendMapbeListBean extends BaseBean {

    private static final long serialVersionUID = 8013385226925530853L;
    private int page_count;
    private List<FriendMapbeItemBean> list = new ArrayList<FriendMapbeItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1.
     */
    public static FriendMapbeListBean parseFriendMapbeListBean(String json) {
        try {
            FriendMapbeListBean bean = new FriendMapbeListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.page_count = data.optInt("page_count", 0);
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    FriendMapbeItemBean friend = new FriendMapbeItemBean();
                    friend.id = item.optString("id", "");
                    friend.name = item.optString("name", "");
                    friend.user_face = item.optString("user_face", "");
                    friend.friend_status = item.optString("friend_status", "");
                    bean.list.add(friend);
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

    public List<FriendMapbeItemBean> getList() {
        return list;
    }

    /** 球友; friend_status 1: 已添加, 2: 已拒绝, -1: 等待验证, other: 可添加 */
    public static class FriendMapbeItemBean {
        private String id;
        private String name;
        private String user_face;
        private String friend_status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUser_face() {
            return user_face;
        }

        public String getFriend_status() {
            return friend_status;
        }
    }
}
