/*
 * Parses the response to a like action. It keeps the status and message and, when status parses to
 * 1, the praise string from the data object. A missing data object on success or any other parse
 * error makes the method return null.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

/******************************************************************************
 *
 * @description: 记录点赞返回结果
 *
 * ****************************************************************************/
public class SharePraiseAckBean  extends BaseBean {
    private static final long serialVersionUID = 577541066512057694L;
    /**
     * Public and also reachable through its getter and setter; it is null when status is not 1 and
     * an empty string when data has no praise key.
     */
    public String praise;

    public static SharePraiseAckBean parseSharePraiseAckBean(String response) {
        SharePraiseAckBean data = null;
        try {
            data = new SharePraiseAckBean();
            JSONObject jsonObject = new JSONObject(response);
            data.code = jsonObject.getString("status");
            data.msg = jsonObject.getString("info");

            if (Integer.valueOf(data.code).intValue() == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                data.praise = object.optString("praise", "");
            }
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }
}
