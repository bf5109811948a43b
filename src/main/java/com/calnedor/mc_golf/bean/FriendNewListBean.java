package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新的好友申请 (m=friend&a=sign_list): data.list[{sid, s_name, face, reason, status}].
 */
public class FriendNewListBean extends BaseBean {

    private static final long serialVersionUID = 4403893930262785930L;
    private List<FriendNewItemBean> list = new ArrayList<FriendNewItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1.
     */
    public static FriendNewListBean parseFriendNewListBean(String json) {
        try {
            FriendNewListBean bean = new FriendNewListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONArray array = obj.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    FriendNewItemBean apply = new FriendNewItemBean();
                    apply.sid = item.optString("sid", "");
                    apply.s_name = item.optString("s_name", "");
                    apply.face = item.optString("face", "");
                    apply.reason = item.optString("reason", "");
                    apply.status = item.optString("status", "");
                    bean.list.add(apply);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<FriendNewItemBean> getList() {
        return list;
    }

    /** 申请; status 0: 待处理, 1: 已通过, 2: 已拒绝 */
    public static class FriendNewItemBean {
        private String sid;    // 申请ID
        private String s_name; // 申请人
        private String face;
        private String reason; // 验证信息
        private String status;

        public String getSid() {
            return sid;
        }

        public String getS_name() {
            return s_name;
        }

        public String getFace() {
            return face;
        }

        public String getReason() {
            return reason;
        }

        public String getStatus() {
            return status;
        }
    }
}
