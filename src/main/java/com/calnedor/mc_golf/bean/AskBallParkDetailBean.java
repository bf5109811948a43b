package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

/**
 * 球场详情 (m=Stadium&a=show): data{name, fullname, address, tel, latitude, longitude, remark}.
 */
public class AskBallParkDetailBean extends BaseBean {

    private static final long serialVersionUID = -3270212408845316570L;
    public String name;
    public String fullname;
    public String address;
    public String tel;
    /** 纬度、经度 (decimal degrees as text) */
    public String latitude;
    public String longitude;
    /** 交通/简介 */
    public String remark;

    /**
     * Returns null on malformed JSON or a missing "data" under status 1. Missing fields inside
     * "data" become empty strings.
     */
    public static AskBallParkDetailBean parsAskBallParkDetailBean(String json) {
        try {
            AskBallParkDetailBean bean = new AskBallParkDetailBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.name = data.optString("name", "");
                bean.fullname = data.optString("fullname", "");
                bean.address = data.optString("address", "");
                bean.tel = data.optString("tel", "");
                bean.latitude = data.optString("latitude", "");
                bean.longitude = data.optString("longitude", "");
                bean.remark = data.optString("remark", "");
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }
}
