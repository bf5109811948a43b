/*
 * Parses a score display reply into a list of fairway columns and a list of players whose
 * per-column scores follow those columns. The fairway array is read first, then each player's par
 * object is looked up by every column's key, so each player's parList has one entry per column in
 * the same order, even when the reply leaves a column out. On any exception the bean filled so far
 * is returned rather than null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskFriendJifenShowBean extends BaseBean {
    private static final long serialVersionUID = -7433092780986862548L;
    private List<AskFriendJifenUserBean> userList;
    /**
     * Column definitions in reply order; the player loop reads this list, so it must be filled
     * first.
     */
    private List<AskFriendJifenfairwayBean> fairwayList;

    /**
     * Both lists exist from construction, so a reply whose status is not 1 still gives empty,
     * non-null lists.
     */
    public AskFriendJifenShowBean() {
        userList = new ArrayList<AskFriendJifenUserBean>();
        fairwayList = new ArrayList<AskFriendJifenfairwayBean>();
    }

    public static AskFriendJifenShowBean parseAskFriendJifenShowBean(String result) {
        AskFriendJifenShowBean bean = new AskFriendJifenShowBean();
        try {
            // Turns JSON nulls followed by a comma into empty strings before parsing; a null
            // result throws here, and the empty bean is returned.
            result = result.replaceAll(":null,", ":\"\",");

            JSONObject json = new JSONObject(result);
            bean.code = json.getString("status");
            bean.msg = json.getString("info");

            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = json.getJSONObject("data");
                JSONArray fairwayArray = data.getJSONArray("fairway");

                for (int i = 0; i < fairwayArray.length(); i++) {
                    JSONObject temp = fairwayArray.getJSONObject(i);
                    AskFriendJifenfairwayBean item = new AskFriendJifenfairwayBean();
                    // Each column maps three fields: par becomes the name, par_key the key used to
                    // look up player scores, and par_val the value. getString makes all three
                    // required, so one missing aborts the parse before any player is read.
                    String key = temp.getString("par"); //不是11-18而是槓，老鹰如此
                    String value = temp.getString("par_key");
                    String valueRank = temp.getString("par_val");
                    item.setName(key);
                    item.setKey(value);
                    item.setValue(valueRank);
                    bean.fairwayList.add(item);
                }

                JSONArray jArray = data.getJSONArray("list");
                for (int i = 0; i < jArray.length(); i++) {
                    AskFriendJifenUserBean item = new AskFriendJifenUserBean();
                    JSONObject temp = jArray.getJSONObject(i);
                    item.id = temp.optString("id", "");
                    item.appointment_id = temp.optString("appointment_id", "");
                    item.appointment_user = temp.optString("appointment_user", "");
                    item.member_id = temp.optString("member_id", "");
                    // A missing real_name becomes a single space rather than an empty string.
                    item.real_name = temp.optString("real_name", " ");
                    item.mobile_phone = temp.optString("mobile_phone", "");
                    item.remark = temp.optString("remark", "");

                    // Required on every row; a row without a par object throws, keeping only the
                    // players read before it.
                    JSONObject parJson = temp.getJSONObject("par");

                    List<AskFriendJifenUserParBean> parList = new ArrayList<AskFriendJifenShowBean.AskFriendJifenUserParBean>();
                    for (AskFriendJifenfairwayBean itemf : bean.getFairwayList()) {
                        // optJSONObject gives null for a missing or non-object entry, which
                        // becomes an empty object below so all four scores read as empty strings;
                        // for example, columns k1 and k2 with par {"k1":{"zong":"5"}} give k1 with
                        // zong 5 and k2 with every score empty.
                        JSONObject parItem = parJson.optJSONObject(itemf.getKey());
                        AskFriendJifenUserParBean parBean = new AskFriendJifenUserParBean();
                        parBean.setKey(itemf.getKey());
                        if (parItem == null) {
                            parItem = new JSONObject();
                        }
                        parBean.bzg = parItem.optString("bzg", "");
                        parBean.zong = parItem.optString("zong", "");
                        parBean.tui = parItem.optString("tui", "");
                        parBean.sqd = parItem.optString("sqd", "");
                        // Entries are added in fairwayList order, so index i of parList belongs to
                        // index i of fairwayList.
                        parList.add(parBean);
                    }
                    // parList is set only here, so a player built elsewhere keeps a null parList
                    // until setParList is called.
                    item.setParList(parList);
                    bean.userList.add(item);
                }

            }
            return bean;

        } catch (Exception e) {
            e.printStackTrace();
            return bean;
        }
    }

    public static class AskFriendJifenUserBean {
        private String id;
        private String appointment_id;
        private String appointment_user;
        private String member_id;
        private String real_name;
        private String mobile_phone;

        private String remark;
        /**
         * Has no initializer, so it stays null unless the parser or a caller sets it.
         */
        private List<AskFriendJifenUserParBean> parList;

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


        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<AskFriendJifenUserParBean> getParList() {
            return parList;
        }

        public void setParList(List<AskFriendJifenUserParBean> parList) {
            this.parList = parList;
        }

    }

    /**
     * One player's scores for one column, tagged with that column's key; the parser defaults each
     * of the four scores to an empty string.
     */
    public static class AskFriendJifenUserParBean {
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

    /**
     * One column: key links it to the keys inside each player's par object, while name and value
     * carry the par and par_val text.
     */
    public static class AskFriendJifenfairwayBean {
        private String key;
        private String value;
        private String name;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    public List<AskFriendJifenfairwayBean> getFairwayList() {
        return fairwayList;
    }

    /**
     * Replacing the column list after parsing does not rebuild any player's parList.
     */
    public void setFairwayList(List<AskFriendJifenfairwayBean> fairwayList) {
        this.fairwayList = fairwayList;
    }

    public List<AskFriendJifenUserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<AskFriendJifenUserBean> userList) {
        this.userList = userList;
    }

}
