/*
 * Reads a list of ad image values from a response and returns null on any parse failure.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateTeamAdsBean extends BaseBean{

    private static final long serialVersionUID = 5549063727297375866L;
    // info -> "ads": [{"defaultpic": ""}]
    private List<String> ads = new ArrayList<String>();
    
    public static CreateTeamAdsBean parseCreateTeamAdsBean(String jsonStr) {
        try {
            CreateTeamAdsBean mBean = new CreateTeamAdsBean();
            JSONObject jo = new JSONObject(jsonStr);
            mBean.code = jo.getString("status");
            mBean.msg = jo.getString("info");
            // status 为 1 表示访问成功
            if (Integer.valueOf(mBean.code) == 1) {
                // On success the ads come from the same info key that was just read as msg, here
                // read as an object that holds an ads array; each defaultpic string is added in
                // array order, and a missing defaultpic ends the parse with null.
                JSONObject infoJo = jo.getJSONObject("info");

                JSONArray jsonArray = infoJo.getJSONArray("ads");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject newJo = jsonArray.getJSONObject(i);
                    mBean.ads.add(newJo.getString("defaultpic"));
                }
            }

            return mBean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<String> getAds() {
        return ads;
    }

    public void setAds(List<String> ads) {
        this.ads = ads;
    }
}
