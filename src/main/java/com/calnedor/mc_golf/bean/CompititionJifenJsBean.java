/*
 * Parses a reply into lock and completion flags, an ordered list of fairway keys and a list of
 * users, each with flat string fields and a half list. Data is read only when status is 1.
 * fairway_order must be filled before the user loop because each user's half list is built by
 * looking up every fairway_order key in that user's half object. Any exception is printed and the
 * bean is returned filled up to that point, never null, so callers check code before using the
 * lists.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompititionJifenJsBean extends BaseBean {

    private static final long serialVersionUID = -7433092780986862548L;

    private String score_complete;
    private String score_nums;
    private String score_records;
    private String is_lock;
    /**
     * Strings from the data fairway_order array in array order; the same list supplies the half
     * keys for every user.
     */
    private List<String> fairway_order = new ArrayList<>();

    /**
     * One entry per fully parsed list element; starts empty.
     */
    private List<CompititionJifenJsUserBean> userList = new ArrayList<>();

    public static CompititionJifenJsBean parseCompititionJifenJsBean(String value){
        CompititionJifenJsBean bean = new CompititionJifenJsBean();
        try {
            // Only a null directly followed by a comma is rewritten; a null followed by } or ], or
            // with space before its comma, stays JSON null.
            value = value.replaceAll(":null,",":\"\","); //过滤 ":null," 为 ：“”，

            JSONObject jsonObject = new JSONObject(value);
            bean.code = jsonObject.getString("status");
            bean.msg = jsonObject.getString("info");

            // A non-numeric status throws and is caught with code and msg already set; any status
            // other than 1 leaves both lists empty.
            if(Integer.valueOf(bean.code)==1){
                JSONObject data = jsonObject.getJSONObject("data");
                // is_lock and score_complete are required; if either is missing, fairway_order and
                // the user list stay empty.
                bean.is_lock = data.getString("is_lock");
                bean.score_complete = data.getString("score_complete");
                // Read before the list because the half loop below indexes into it; an empty array
                // gives every user an empty half list.
                JSONArray fairway_order = data.getJSONArray("fairway_order");
                for (int i = 0 ; i < fairway_order.length(); i++){
                    bean.fairway_order.add(fairway_order.getString(i));
                }



                JSONArray list = data.getJSONArray("list");
                for(int i = 0;i<list.length();i++){
                    CompititionJifenJsUserBean bean1 = new CompititionJifenJsUserBean();
                    JSONObject o = list.getJSONObject(i);
                    bean1.setId(o.optString("id" , ""));
                    bean1.setMatch_id(o.optString("match_id" , ""));
                    bean1.setGroup_id(o.optString("group_id" , ""));
                    bean1.setTeam_id(o.optString("team_id" , ""));
                    // real_name defaults to a single space rather than an empty string.
                    bean1.setReal_name(o.optString("real_name" , " "));
                    bean1.setMobile_phone(o.optString("mobile_phone" , ""));
                    bean1.setMember_id(o.optString("member_id" , ""));
                    bean1.setRound(o.optString("round" , ""));
                    bean1.setWant_time(o.optString("want_time" , ""));
                    bean1.setAlmost(o.optString("almost" , ""));
                    bean1.setIs_pass(o.optString("is_pass" , ""));
                    bean1.setSign_time(o.optString("sign_time" , ""));

                    bean1.setZg(o.optString("zg", ""));
                    bean1.setLy(o.optString("ly", ""));
                    bean1.setXn(o.optString("xn", ""));

                    bean1.setPar(o.optString("par", ""));
                    bean1.setBj(o.optString("bj", ""));
                    bean1.setSbj(o.optString("sbj", ""));
                    bean1.setSgl(o.optString("sgl", ""));
                    bean1.setTgl(o.optString("tgl", ""));
                    bean1.setTg(o.optString("tg", ""));
                    bean1.setThree(o.optString("three", ""));

                    //半场成绩
                    JSONObject half = o.getJSONObject("half");
                    // The half list follows fairway_order, not the keys of half, so every user
                    // gets one entry per fairway key in the same order, and extra keys in half are
                    // ignored.
                    for(int half_key_index = 0 ; half_key_index<bean.getFairway_order().size(); half_key_index++){
                        String halfkey = bean.getFairway_order().get(half_key_index);
                        // getString needs every key: with fairway_order [A, B] and half {"A":
                        // "36"}, reading B throws, this user is never added, and parsing stops
                        // with only the earlier users kept.
                        String halfvalue = half.getString(halfkey);
                        CompititionJifenJsHalf ompititionJifenJsHalf = new CompititionJifenJsHalf();
                        ompititionJifenJsHalf.setKey(halfkey);
                        ompititionJifenJsHalf.setValue(halfvalue);
                        bean1.getHalfList().add(ompititionJifenJsHalf);
                    }



                    // Added only after its half list is complete, so the user list never holds a
                    // partly filled user.
                    bean.userList.add(bean1);

                }
            }



        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * One list element: the flat fields copied with optString defaults, plus the half list built
     * from fairway_order.
     */
    public static class CompititionJifenJsUserBean {

        private String id;
        private String match_id;
        private String group_id;
        private String team_id;
        private String real_name;
        private String mobile_phone;
        private String member_id;
        private String round;
        private String want_time;
        private String almost;
        private String is_pass;

        /**
         * Starts empty; the parser appends one entry per fairway_order key.
         */
        private List<CompititionJifenJsHalf> halfList = new ArrayList<>();

        public List<CompititionJifenJsHalf> getHalfList() {
            return halfList;
        }

        public void setHalfList(List<CompititionJifenJsHalf> halfList) {
            this.halfList = halfList;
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

        private String sign_time;


        private String zg;
        private String ly;
        private String xn;

        public String getZg() {
            return zg;
        }

        public void setZg(String zg) {
            this.zg = zg;
        }

        public String getLy() {
            return ly;
        }

        public void setLy(String ly) {
            this.ly = ly;
        }

        public String getXn() {
            return xn;
        }

        public void setXn(String xn) {
            this.xn = xn;
        }

        public String getPar() {
            return par;
        }

        public void setPar(String par) {
            this.par = par;
        }

        public String getBj() {
            return bj;
        }

        public void setBj(String bj) {
            this.bj = bj;
        }

        public String getSbj() {
            return sbj;
        }

        public void setSbj(String sbj) {
            this.sbj = sbj;
        }

        public String getSgl() {
            return sgl;
        }

        public void setSgl(String sgl) {
            this.sgl = sgl;
        }

        public String getTgl() {
            return tgl;
        }

        public void setTgl(String tgl) {
            this.tgl = tgl;
        }

        public String getTg() {
            return tg;
        }

        public void setTg(String tg) {
            this.tg = tg;
        }

        public String getThree() {
            return three;
        }

        public void setThree(String three) {
            this.three = three;
        }

        private String par;
        private String bj ;
        private String sbj;
        private String sgl;
        private String tgl;
        private String tg;
        private String three;
    }

    /**
     * One fairway_order key paired with the string the user's half object holds for it.
     */
    public static class CompititionJifenJsHalf {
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


    public List<CompititionJifenJsUserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<CompititionJifenJsUserBean> userList) {
        this.userList = userList;
    }

    public String getScore_complete() {
        return score_complete;
    }

    public void setScore_complete(String score_complete) {
        this.score_complete = score_complete;
    }

    public String getScore_nums() {
        return score_nums;
    }

    public void setScore_nums(String score_nums) {
        this.score_nums = score_nums;
    }

    public String getScore_records() {
        return score_records;
    }

    public void setScore_records(String score_records) {
        this.score_records = score_records;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    /**
     * Returns the live list, which the parser also reads while building each user's halves.
     */
    public List<String> getFairway_order() {
        return fairway_order;
    }

    public void setFairway_order(List<String> fairway_order) {
        this.fairway_order = fairway_order;
    }
}
