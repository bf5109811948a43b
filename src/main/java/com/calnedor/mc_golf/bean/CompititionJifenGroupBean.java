/*
 * Parses a group reply into the group's info fields and a list of user items. Data is read only
 * when status is 1. Every field uses getString, so a missing key throws, the exception is printed,
 * and the bean is returned filled up to that point, never null. A failed parse and a non-success
 * reply both come back as a bean, so callers check code before trusting the fields.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompititionJifenGroupBean extends BaseBean {

    private static final long serialVersionUID = -7433092780986862548L;

    private String group_id;
    private String match_id;
    private String round;
    private String hole;
    private String mid;
    private String group_nums;
    private String have_num;

    /**
     * Starts empty, so a failed or non-success parse yields an empty list rather than null.
     */
    private List<CompititionJifenGroupUserItem> list = new ArrayList<>();

    public static CompititionJifenGroupBean parseCompititionJifenGroupBean(String value){
        CompititionJifenGroupBean bean = new CompititionJifenGroupBean();
        try {
            JSONObject jsonObject = new JSONObject(value);
            bean.code = jsonObject.getString("status");
            bean.msg = jsonObject.getString("info");

            // A non-numeric status throws and is caught with only code and msg set; any status
            // other than 1 leaves the info fields null and the list empty.
            if(Integer.valueOf(bean.code)==1){
                JSONObject data = jsonObject.getJSONObject("data");
                // All seven info keys are required; at the first missing one, the fields already
                // read keep their values and the list stays empty.
                JSONObject info = data.getJSONObject("info");
                bean.group_id = info.getString("group_id");
                bean.match_id = info.getString("match_id");
                bean.round = info.getString("round");
                bean.hole = info.getString("hole");
                bean.mid = info.getString("mid");
                bean.group_nums = info.getString("group_nums");
                bean.have_num = info.getString("have_num");
                JSONArray list = data.getJSONArray("list");
                // Items are added in array order; an element missing any key stops the loop,
                // keeping the items already added.
                for(int i = 0;i<list.length();i++){
                    JSONObject object = list.getJSONObject(i);
                    CompititionJifenGroupUserItem item = new CompititionJifenGroupUserItem();
                    // sign_id is taken from the element's mid key, and no sign_id key is read.
                    item.setSign_id(object.getString("mid"));
                    item.setMatch_id(object.getString("match_id"));
                    item.setGroup_id(object.getString("group_id"));
                    item.setReal_name(object.getString("real_name"));
                    item.setMobile_phone(object.getString("mobile_phone"));
                    bean.list.add(item);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * One element of the data list, filled field by field by the parser.
     */
    public static class CompititionJifenGroupUserItem {
        private String sign_id;
        private String match_id;
        private String group_id;
        private String real_name;
        private String mobile_phone;

        public String getSign_id() {
            return sign_id;
        }

        public void setSign_id(String sign_id) {
            this.sign_id = sign_id;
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
    }

    /**
     * Returns the live list the parser appended to.
     */
    public List<CompititionJifenGroupUserItem> getList() {
        return list;
    }

    public void setList(List<CompititionJifenGroupUserItem> list) {
        this.list = list;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public String getHole() {
        return hole;
    }

    public void setHole(String hole) {
        this.hole = hole;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getGroup_nums() {
        return group_nums;
    }

    public void setGroup_nums(String group_nums) {
        this.group_nums = group_nums;
    }

    public String getHave_num() {
        return have_num;
    }

    public void setHave_num(String have_num) {
        this.have_num = have_num;
    }
}
