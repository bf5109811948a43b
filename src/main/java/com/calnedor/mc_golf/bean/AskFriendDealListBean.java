/*
 * Parses a paged list reply: status and info at the top, then for status 1 a page count and an
 * array of rows, each copied field by field into an AskFriendDealItem. The static parser adds rows
 * to the list the bean was created with, so a reply without rows still gives an empty, non-null
 * list. Null, empty or malformed input returns null rather than a partial bean.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskFriendDealListBean extends BaseBean {

    private static final long serialVersionUID = 577541066512057694L;
    private int page_count;
    /**
     * Created empty with the bean so getList does not return null unless setList is later given
     * null.
     */
    private List<AskFriendDealItem> list = new ArrayList<AskFriendDealItem>();

    public static AskFriendDealListBean parseAskFriendDealListBean(String result) {
        try {
            // Checked before parsing so an empty reply returns null without building a JSONObject.
            if (result == null || result.equals("")) {
                return null;
            }
            AskFriendDealListBean bean = new AskFriendDealListBean();
            JSONObject json = new JSONObject(result);
            bean.code = json.getString("status");
            bean.msg = json.getString("info");

            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = json.getJSONObject("data");
                // Defaults to 1 when page_count is absent, so a caller paging on this value sees
                // one page rather than zero for a reply without the field.
                bean.page_count = data.optInt("page_count", 1);
                // optJSONArray returns null for a missing or non-array list, which the check below
                // turns into an empty result instead of an exception.
                JSONArray jArray = data.optJSONArray("list");
                if (jArray != null) {
                    for (int i = 0; i < jArray.length(); i++) {
                        // getJSONObject throws if a row is not an object; that aborts the whole
                        // parse and the method returns null, discarding rows already read.
                        JSONObject temp = jArray.getJSONObject(i);
                        AskFriendDealItem item = new AskFriendDealItem();
                        item.id = temp.optString("id", "");
                        item.appointment_id = temp.optString("appointment_id", "");
                        item.appointment_user = temp
                                .optString("appointment_user", "");
                        item.member_id = temp.optString("member_id", "");
                        item.real_name = temp.optString("real_name", "");
                        item.mobile_phone = temp.optString("mobile_phone", "");
                        item.sign_time = temp.optString("sign_time", "");
                        item.is_pass = temp.optString("is_pass", "");
                        item.pass_time = temp.optString("pass_time", "");

                        bean.list.add(item);
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            // The trace is printed and null returned, so callers must check for null both here and
            // after the early empty-input exit.
            e.printStackTrace();
            return null;
        }
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public List<AskFriendDealItem> getList() {
        return list;
    }

    /**
     * Replaces the list reference itself; the parser never calls this and only appends to the list
     * created with the bean.
     */
    public void setList(List<AskFriendDealItem> list) {
        this.list = list;
    }

    /**
     * One row of the list, each field kept as the string optString gave, with an empty string for
     * an absent key. It implements Serializable so rows can go through Java serialization on their
     * own.
     */
    public static class AskFriendDealItem implements Serializable {
        private String id;
        private String appointment_id;
        private String appointment_user;
        private String member_id;
        private String real_name;
        private String mobile_phone;
        private String sign_time;
        private String is_pass;
        private String pass_time;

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

        public String getPass_time() {
            return pass_time;
        }

        public void setPass_time(String pass_time) {
            this.pass_time = pass_time;
        }

    }

}
