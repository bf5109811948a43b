/*
 * Parses a score reply in which each player row carries totals plus a half object keyed by
 * fairway. The parser reads fairway_order first, then uses that order to turn every row's half
 * object into an ordered halfList of key/value cells, so each player's halfList lines up with
 * fairway_order by index. The nested classes hold one player and one cell. On any failure the bean
 * built so far is returned, never null, so callers must check the code and list sizes rather than
 * test for null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskFriendJifenJsBean extends BaseBean {
    private static final long serialVersionUID = -7433092780986862548L;
    private List<AskFriendJifenJsUserBean> userList;
    /**
     * Keys of the half object in display order; it must be filled before the player rows because
     * the row loop reads it.
     */
    private List<String> fairway_order;  //顺序
    private int is_ryder;

    /**
     * Both lists are created here, so a failed reply or a status other than 1 still yields empty
     * lists rather than null.
     */
    public AskFriendJifenJsBean() {
        userList = new ArrayList<AskFriendJifenJsUserBean>();
        fairway_order = new ArrayList<String>();
    }

    public static AskFriendJifenJsBean parseAskFriendJifenJsBean(String result) {
        // Built outside the try so the catch can return it with whatever was parsed before the
        // error.
        AskFriendJifenJsBean bean = new AskFriendJifenJsBean();
        try {
            // Rewrites each JSON null followed by a comma into an empty string before parsing, so
            // those fields come out as empty strings; a null that ends an object, with no comma
            // after it, is left alone. A null result throws here and the catch returns the empty
            // bean.
            result = result.replaceAll(":null,", ":\"\",");

            JSONObject json = new JSONObject(result);
            bean.code = json.getString("status");
            bean.msg = json.getString("info");

            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = json.getJSONObject("data");
                // getJSONArray throws if fairway_order is missing, ending the parse with code and
                // msg set and both lists empty.
                JSONArray fairway_order = data.getJSONArray("fairway_order");
                for (int i = 0; i < fairway_order.length(); i++) {
                    String rank = fairway_order.getString(i);
                    bean.fairway_order.add(rank);
                }
                // getInt throws on a missing or non-numeric is_ryder; by then fairway_order is
                // filled but no player has been added.
                bean.is_ryder = data.getInt("is_ryder");

                JSONArray jArray = data.getJSONArray("list");
                for (int i = 0; i < jArray.length(); i++) {
                    AskFriendJifenJsUserBean item = new AskFriendJifenJsUserBean();
                    JSONObject temp = jArray.getJSONObject(i);

                    item.id = temp.optString("id", "");
                    item.appointment_id = temp.optString("appointment_id", "");
                    item.appointment_user = temp.optString("appointment_user", "");
                    item.member_id = temp.optString("member_id", "");
                    // A missing real_name becomes a single space, unlike the other fields, which
                    // default to an empty string.
                    item.real_name = temp.optString("real_name", " ");
                    item.mobile_phone = temp.optString("mobile_phone", "");
                    item.sign_time = temp.optString("sign_time", "");
                    item.is_pass = temp.optString("is_pass", "");
                    item.remark = temp.optString("remark", "");
                    item.pass_time = temp.optString("pass_time", "");
                    item.zg = temp.optString("zg", "");
                    item.ly = temp.optString("ly", "");
                    item.xn = temp.optString("xn", "");
                    item.par = temp.optString("par", "");
                    item.bj = temp.optString("bj", "");
                    item.sbj = temp.optString("sbj", "");
                    item.sgl = temp.optString("sgl", "");
                    item.tgl = temp.optString("tgl", "");
                    item.tg = temp.optString("tg", "");
                    item.three = temp.optString("three", "");
                    item.ryder_nums = temp.optString("ryder_nums", "");
                    item.ryder = temp.optString("ryder", "");

                    // Required on every row: a row without a half object throws, so players parsed
                    // before it are kept while this and later rows are lost.
                    JSONObject half = temp.getJSONObject("half");

                    // Walks fairway_order rather than the half object's own keys, so halfList gets
                    // exactly one cell per fairway in that order; for example, order a, b with
                    // half {"b":"4","a":"3"} gives the cells a=3 then b=4.
                    for (int j = 0; j < bean.getFairway_order().size(); j++) {
                        String key = bean.getFairway_order().get(j);
                        // getString throws when a fairway key is missing from half, aborting the
                        // parse at this player; extra keys in half are ignored.
                        String value = half.getString(key);
                        AskFriendJifenJsHalf cc = new AskFriendJifenJsHalf();
                        cc.setKey(key);
                        cc.setValue(value);
                        item.halfList.add(cc);
                    }
                    // The player is added only once its halfList is complete, so a failure partway
                    // through a row never leaves a half-built player in userList.
                    bean.userList.add(item);
                }

            }
            return bean;

        } catch (Exception e) {
            e.printStackTrace();
            // The partially filled bean is returned instead of null, so status 1 with short lists
            // can mean a row failed to parse.
            return bean;
        }
    }

    /**
     * One player's row: identity fields, the per-fairway halfList built from fairway_order, and
     * the counters kept as the strings the reply sent.
     */
    public static class AskFriendJifenJsUserBean {
        private String id;
        private String appointment_id;
        private String appointment_user;
        private String member_id;
        private String real_name;//"real_name": "名字",
        private String mobile_phone;//"mobile_phone": "手机号",
        private String sign_time;//"sign_time": "时间戳",
        private String is_pass;//"is_pass": " 要么 pass 要么 none",
        private String remark;//"remark": "备注",
        private String pass_time;// "pass_time": "如果没确认通过为0，通过记录时间戳",
        /**
         * Initialized here so the parser can append cells directly; its order matches the bean's
         * fairway_order at parse time.
         */
        private List<AskFriendJifenJsHalf> halfList = new ArrayList<AskFriendJifenJsHalf>();
        private String zg;// 槓
        private String ly;// 老鷹
        private String xn;// 小鸟
        private String par;// par
        private String bj;// 柏忌
        private String sbj;// 双柏忌
        private String sgl;// 三刮林
        private String tgl;// 团刮林
        private String tg;// 团槓
        private String three;// 三叉
        private String ryder_nums;// 禾杖:杖
        private String ryder;// 禾杖:洞

        public List<AskFriendJifenJsHalf> getHalfList() {
            return halfList;
        }

        public void setHalfList(List<AskFriendJifenJsHalf> halfList) {
            this.halfList = halfList;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAppointment_id() {
            return appointment_id;
        }

        public void setAppointment_id(String appointment_id) {
            this.appointment_id = appointment_id;
        }

        public String getAppointment_user() {
            return appointment_user;
        }

        public void setAppointment_user(String appointment_user) {
            this.appointment_user = appointment_user;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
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

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public String getIs_pass() {
            return is_pass;
        }

        public void setIs_pass(String is_pass) {
            this.is_pass = is_pass;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPass_time() {
            return pass_time;
        }

        public void setPass_time(String pass_time) {
            this.pass_time = pass_time;
        }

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

        public String getRyder_nums() {
            return ryder_nums;
        }

        public void setRyder_nums(String ryder_nums) {
            this.ryder_nums = ryder_nums;
        }

        public String getRyder() {
            return ryder;
        }

        public void setRyder(String ryder) {
            this.ryder = ryder;
        }
    }

    /**
     * One cell of a player's halfList, pairing a fairway key with that player's value for it.
     */
    public static class AskFriendJifenJsHalf {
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

    public List<AskFriendJifenJsUserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<AskFriendJifenJsUserBean> userList) {
        this.userList = userList;
    }

    public List<String> getFairway_order() {
        return fairway_order;
    }

    /**
     * Replacing this list does not rebuild any player's halfList, which keeps the order read at
     * parse time.
     */
    public void setFairway_order(List<String> fairway_order) {
        this.fairway_order = fairway_order;
    }

    public int getIs_ryder() {
        return is_ryder;
    }

    public void setIs_ryder(int is_ryder) {
        this.is_ryder = is_ryder;
    }
}
