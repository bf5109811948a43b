/*
 * Turns a settings JSON response into a bean holding string fields for holes, fairway order,
 * stadium holes, match types and a record flag, plus a list of Sign entries. The static parser
 * sets code and message from status and info, fills the fields and the Sign list only when the
 * status is 1, and returns null on any exception.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 约球设置
 */
public class AskFriendSettingDetailBean extends BaseBean {

    private static final long serialVersionUID = 577541066512057694L;

    /**
     * These fields are public and also have accessors; the parser writes the scalar fields through
     * setters and assigns sign_list directly.
     */
    public String id;
    public String mid;
    public String holes;
    public String fairway_order;
    public String stadium_holes;
    public String match_types;
    public String is_record;
    public List<Sign> sign_list;

    /**
     * One entry of sign_list. Each field is read with optString without a default, which yields an
     * empty string for a missing key.
     */
    public static class Sign {
        private String id;
        private String real_name;
        private String t_stand;
        private String ryder;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getReal_name() {
            return real_name;
        }
        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }
        public String getT_stand() {
            return t_stand;
        }
        public void setT_stand(String t_stand) {
            this.t_stand = t_stand;
        }
        public String getRyder() {
            return ryder;
        }
        public void setRyder(String ryder) {
            this.ryder = ryder;
        }
    }

    /**
     * There is no separate check for null or empty input: either one makes the JSONObject
     * constructor throw, and the catch returns null without printing anything.
     */
    public static AskFriendSettingDetailBean parseAskCoachDetailBean(String json) {
        try {
            AskFriendSettingDetailBean bean = new AskFriendSettingDetailBean();
            JSONObject jsonObject = new JSONObject(json);
            bean.setCode(jsonObject.getString("status"));
            bean.setMsg(jsonObject.getString("info"));
            // A status that is not numeric throws and gives null. Any number other than 1 returns
            // a bean with only code and msg set and sign_list still null.
            if (Integer.valueOf(bean.getCode())==1) {
                JSONObject data = jsonObject.getJSONObject("data");
                // Every scalar field defaults to an empty string, so a status-1 bean never holds
                // null in these fields even when data omits a key.
                bean.setId(data.optString("id",""));
                bean.setMid(data.optString("mid",""));
                bean.setHoles(data.optString("holes",""));
                bean.setFairway_order(data.optString("fairway_order",""));
                bean.setStadium_holes(data.optString("stadium_holes",""));
                bean.setMatch_types(data.optString("match_types",""));
                bean.setIs_record(data.optString("is_record",""));
                // Created before the array is read, so it is an empty list rather than null when
                // the array has no elements.
                bean.sign_list = new ArrayList<>();
                // getJSONArray throws when the key is absent or its value is not an array. A
                // status-1 response therefore must carry sign_list, or the whole parse returns
                // null.
                if(data.getJSONArray("sign_list")!=null
                        &&data.getJSONArray("sign_list").length()>0){
                    for(int i=0;i<data.getJSONArray("sign_list").length();i++){
                        Sign sign = new Sign();
                        JSONObject item = data.getJSONArray("sign_list").getJSONObject(i);
                        sign.setId(item.optString("id"));
                        sign.setReal_name(item.optString("real_name"));
                        sign.setT_stand(item.optString("t_stand"));
                        sign.setRyder(item.optString("ryder"));
                        bean.sign_list.add(sign);
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getHoles() {
        return holes;
    }

    public void setHoles(String holes) {
        this.holes = holes;
    }

    public String getFairway_order() {
        return fairway_order;
    }

    public void setFairway_order(String fairway_order) {
        this.fairway_order = fairway_order;
    }

    public String getStadium_holes() {
        return stadium_holes;
    }

    public void setStadium_holes(String stadium_holes) {
        this.stadium_holes = stadium_holes;
    }

    public String getMatch_types() {
        return match_types;
    }

    public void setMatch_types(String match_types) {
        this.match_types = match_types;
    }

    public List<Sign> getSign_list() {
        return sign_list;
    }

    public void setSign_list(List<Sign> sign_list) {
        this.sign_list = sign_list;
    }

    public String getIs_record() {
        return is_record;
    }

    public void setIs_record(String is_record) {
        this.is_record = is_record;
    }
}
