package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市下的球场列表 (m=match&a=getStadium): data.list[{id, name, fullname, address, tel}].
 */
public class AskBallParkBean extends BaseBean {

    private static final long serialVersionUID = 2917703315625310231L;
    private List<AskBallParkItemBean> list = new ArrayList<AskBallParkItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1. Any other status
     * keeps code and msg with an empty list.
     */
    public static AskBallParkBean parseAskBallParkBean(String json) {
        try {
            AskBallParkBean bean = new AskBallParkBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONArray array = obj.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    AskBallParkItemBean itemBean = new AskBallParkItemBean();
                    itemBean.id = item.getString("id");
                    itemBean.name = item.optString("name", "");
                    itemBean.fullname = item.optString("fullname", "");
                    itemBean.address = item.optString("address", "");
                    itemBean.tel = item.optString("tel", "");
                    bean.list.add(itemBean);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<AskBallParkItemBean> getList() {
        return list;
    }

    /** 球场 */
    public static class AskBallParkItemBean {
        private String id;
        private String name;
        private String fullname;
        private String address;
        private String tel;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFullname() {
            return fullname;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }
    }
}
