/*
 * Turns a scoring response into a list of fairways and one row per player, and each row holds one
 * score entry per fairway. parseCompititionJifenShowBean fills fairwayList first. It then walks
 * the player array and uses each fairway's key to find that player's entry in the player's par
 * object, so every parList follows the order and length of fairwayList. The nested beans only hold
 * values; the outer parse writes their private fields directly, which Java allows inside one
 * top-level class. Callers read the result through getFairwayList, getUserList and getIs_lock.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompititionJifenShowBean extends BaseBean {

    private static final long serialVersionUID = -7433092780986862548L;

    /**
     * Starts empty rather than null, so callers can iterate it even when the status is not 1 or
     * the parse stops early; setFairwayList replaces the whole list.
     */
    private List<CompititionJifenfairwayBean> fairwayList = new ArrayList<CompititionJifenfairwayBean>();

    /**
     * Like fairwayList, this is empty rather than null until the parse adds one bean per element
     * of the data list array.
     */
    private List<CompititionJifenUserBean> userList = new ArrayList<CompititionJifenUserBean>();
    /**
     * Set only when the status is 1, to "0" when the key is absent; otherwise it stays null.
     */
    private String is_lock;

    /**
     * Never returns null: any exception, including a non-numeric status, is printed and the bean
     * is returned as filled up to that point, so a failure partway through the player array leaves
     * a partial userList.
     */
    public static CompititionJifenShowBean parseCompititionJifenShowBean(String jsonStr) {
        CompititionJifenShowBean mBean = new CompititionJifenShowBean();
        try {
            // Only the exact text :null, is rewritten, so a null that ends an object (:null}) or
            // has a space after the colon stays a JSON null; {"a":null,"b":1} becomes
            // {"a":"","b":1}.
            jsonStr = jsonStr.replaceAll(":null,", ":\"\"," );
            JSONObject jo = new JSONObject(jsonStr);
            mBean.code = jo.getString("status");
            mBean.msg = jo.getString("info");
            // status 为 1 表示访问成功
            if (Integer.valueOf(mBean.code) == 1) {
                JSONObject dataJo = jo.getJSONObject("data");
                JSONArray fairwayJa = dataJo.getJSONArray("fairway");
                List<CompititionJifenfairwayBean> list = new ArrayList<CompititionJifenfairwayBean>();
                for (int i = 0; i < fairwayJa.length(); i++) {
                    JSONObject fairwayJo = fairwayJa.getJSONObject(i);
                    CompititionJifenfairwayBean fairwayBean = new CompititionJifenfairwayBean();
                    // The par field becomes the key used below to find each player's entry, and
                    // par_val is kept as the value; for {"par":"1","par_val":"4"} the bean holds
                    // key "1" and value "4".
                    fairwayBean.setKey(fairwayJo.getString("par"));
                    fairwayBean.setValue(fairwayJo.getString("par_val"));
                    mBean.fairwayList.add(fairwayBean);
                }
                mBean.is_lock = dataJo.optString("is_lock", "0");


                // Both the fairway and list arrays are required: if either is missing,
                // getJSONArray throws, and the bean is returned with fairways possibly filled but
                // no players.
                JSONArray memberJa = dataJo.getJSONArray("list");
                for (int i = 0; i < memberJa.length(); i++) {
                    CompititionJifenUserBean memberBean = new CompititionJifenUserBean();
                    JSONObject memberJo = memberJa.getJSONObject(i);
                    // Optional player fields default to "", except real_name, which defaults to a
                    // single space.
                    memberBean.score_id = memberJo.optString("score_id", "");
                    memberBean.id = memberJo.optString("mid", "");
                    memberBean.match_id = memberJo.optString("match_id", "");
                    memberBean.group_id = memberJo.optString("group_id", "");
                    memberBean.team_id = memberJo.optString("team_id", "");
                    memberBean.real_name = memberJo.optString("real_name", " ");
                    memberBean.mobile_phone = memberJo.optString("mobile_phone", "");
                    memberBean.member_id = memberJo.optString("member_id", "");
                    memberBean.round = memberJo.optString("round", "");
                    memberBean.want_time = memberJo.optString("want_time", "");
                    memberBean.almost = memberJo.optString("almost", "");
                    memberBean.is_pass = memberJo.optString("is_pass", "");
                    memberBean.sign_time = memberJo.optString("sign_time", "");
                    // Each player must carry a par object; without it the exception ends the loop
                    // and no later players are added.
                    JSONObject parJs = memberJo.getJSONObject("par");
                    List<CompititionJifenUserParBean> parList = new ArrayList<CompititionJifenShowBean.CompititionJifenUserParBean>();
                    // Iterating fairwayList rather than the keys of parJs fixes the order and
                    // count of parList. With fairway keys "1" and "2" and par {"2":{"bzg":"3"}},
                    // the list gets key "1" with all four values "" and key "2" with bzg "3" and
                    // the rest ""; keys in parJs that match no fairway are ignored.
                    for (CompititionJifenfairwayBean fkey : mBean.fairwayList) {
                        String key = fkey.getKey();
                        JSONObject parObjectInner = parJs.optJSONObject(key);
                        CompititionJifenUserParBean parBean = new CompititionJifenUserParBean();
                        parBean.setKey(key);
                        // optJSONObject gives null for a missing or non-object entry, and this
                        // empty object replaces it so the four reads below fall back to "" instead
                        // of failing.
                        if (parObjectInner == null) {
                            parObjectInner = new JSONObject();
                        }
                        parBean.bzg = parObjectInner.optString("bzg", "");
                        parBean.zong = parObjectInner.optString("zong", "");
                        parBean.tui = parObjectInner.optString("tui", "");
                        parBean.sqd = parObjectInner.optString("sqd", "");
                        parList.add(parBean);
                    }
                    memberBean.setParList(parList);
                    mBean.userList.add(memberBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBean;
    }

    public List<CompititionJifenfairwayBean> getFairwayList() {
        return fairwayList;
    }

    public void setFairwayList(List<CompititionJifenfairwayBean> fairwayList) {
        this.fairwayList = fairwayList;
    }

    public List<CompititionJifenUserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<CompititionJifenUserBean> userList) {
        this.userList = userList;
    }


    /**
     * One fairway from the response: key holds its par field and value holds its par_val field.
     */
    public static class CompititionJifenfairwayBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    /**
     * One player row; the parse sets parList once per player, and it holds one entry per fairway
     * in fairwayList order.
     */
    public static class CompititionJifenUserBean {
        private String score_id;
        private String id; // 选手Id
        private String match_id; // 比赛Id
        private String group_id; // 组Id
        private String team_id; // 队Id
        private String real_name; // 队员姓名
        private String mobile_phone; // 队员号码
        private String member_id; // 队长Id
        private String round; // 本用户在第几轮次分组
        private String want_time; // 本用户本次比赛预计打完用的时间
        private String almost; // 本用户距离目标值多少杆
        private String is_pass; // 是否淘汰
        private String sign_time; // 签到时间
        private List<CompititionJifenUserParBean> parList;

        public String getScore_id() {
            return score_id;
        }

        public void setScore_id(String score_id) {
            this.score_id = score_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMatch_id() {
            return match_id;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getRound() {
            return round;
        }

        public void setRound(String round) {
            this.round = round;
        }

        public String getWant_time() {
            return want_time;
        }

        public void setWant_time(String want_time) {
            this.want_time = want_time;
        }

        public String getAlmost() {
            return almost;
        }

        public void setAlmost(String almost) {
            this.almost = almost;
        }

        public String getIs_pass() {
            return is_pass;
        }

        public void setIs_pass(String is_pass) {
            this.is_pass = is_pass;
        }

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public List<CompititionJifenUserParBean> getParList() {
            return parList;
        }

        public void setParList(List<CompititionJifenUserParBean> parList) {
            this.parList = parList;
        }

    }

    /**
     * One player's values for one fairway: key matches a fairway key, and the four fields are
     * copied as strings from that fairway's entry, or "" when absent.
     */
    public static class CompititionJifenUserParBean {
        private String key;
        private String bzg;
        private String zong;
        private String tui;
        private String sqd;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getBzg() {
            return bzg;
        }

        public void setBzg(String bzg) {
            this.bzg = bzg;
        }

        public String getZong() {
            return zong;
        }

        public void setZong(String zong) {
            this.zong = zong;
        }

        public String getTui() {
            return tui;
        }

        public void setTui(String tui) {
            this.tui = tui;
        }

        public String getSqd() {
            return sqd;
        }

        public void setSqd(String sqd) {
            this.sqd = sqd;
        }
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

}
