package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

/**
 * 颁奖信息 (m=match&a=winning GET): data{pic, remark}.
 */
public class CompitionWinningBean extends BaseBean {

    private static final long serialVersionUID = 2146590386342880530L;
    private String pic;    // 颁奖图片
    private String remark; // 颁奖贺词

    /**
     * Returns null on malformed JSON or a missing "data" under status 1. Missing fields become
     * empty strings.
     */
    public static CompitionWinningBean parseCompitionWinningBeanBean(String json) {
        try {
            CompitionWinningBean bean = new CompitionWinningBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.pic = data.optString("pic", "");
                bean.remark = data.optString("remark", "");
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getPic() {
        return pic;
    }

    public String getRemark() {
        return remark;
    }
}
