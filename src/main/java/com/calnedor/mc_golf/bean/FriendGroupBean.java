package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友分组 (m=friends_group&a=index): data.list[{id, name}].
 */
public class FriendGroupBean extends BaseBean {

    private static final long serialVersionUID = 3346307532591938514L;
    private List<FriendGroupItemBean> list = new ArrayList<FriendGroupItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1. Unlike
     * FriendGroupListBean, the id is kept as the server sends it.
     */
    public static FriendGroupBean parseFriendGroupBean(String json) {
        try {
            FriendGroupBean bean = new FriendGroupBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONArray array = obj.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    FriendGroupItemBean group = new FriendGroupItemBean();
                    group.setId(item.getString("id"));
                    group.setName(item.optString("name", ""));
                    bean.list.add(group);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<FriendGroupItemBean> getList() {
        return list;
    }

    /** 分组: the same id/name item as FriendGroupListBean's. */
    public static class FriendGroupItemBean extends FriendGroupListBean.FriendGroupItemBean {
    }
}
