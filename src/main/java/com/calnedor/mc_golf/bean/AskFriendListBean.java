/*
 * Turns a JSON response into a page of entries, each carrying a nested list of sign-up members,
 * and keeps the entries in display order. parseAskFriendListBean copies status and info into the
 * inherited code and message. Only when the status is 1 does it read data.page_count and build one
 * AskFriendItemBean per element of data.list, turning each element's sign_list into MemberItemBean
 * objects. After each entry is added, the whole list is sorted by start time descending and then
 * by the top flag. Any parse failure is caught and null is returned instead of a partial bean.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The outer bean and both nested types implement Serializable, so a parsed page can be serialized
 * as a whole. The list field starts as an empty ArrayList, so a response whose status is not 1
 * still yields an empty list rather than null.
 */
public class AskFriendListBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 577541066512057694L;
    /**
     * Read with getInt from data.page_count; stays 0 when the status is not 1.
     */
    private int page_count;
    /**
     * The parser adds to this list directly and reorders it after every add, so the sorts below
     * always see all items parsed so far.
     */
    private List<AskFriendItemBean> list = new ArrayList<>();

    /**
     * Every field holds the response value as a string. That includes start_time and is_top, which
     * the comparators parse back to int each time they compare.
     */
    public static class AskFriendItemBean implements Serializable {
        private String id;
        private String province_id;
        private String city_id;
        private String stadium_id;
        private String start_time;
        private String type_id;
        private String mid;
        private String stadium_name;
        private String province;
        private String city;
        private String need_num;
        private String poster;
        private String face;
        private String identity;
        private String new_msg;
        /**
         * is_end, is_top, open_live, score_record and call_me may be absent from a list element.
         * The parser then stores "0" for each of them, except score_record, which gets "1".
         */
        private String is_end;
        private String is_top;
        private String open_live;
        private String score_record;
        private String call_me;
        /**
         * Filled by the parser with a fresh list for each entry; it is empty, not null, when the
         * element's sign_list array is empty.
         */
        private List<MemberItemBean> sign_list;
        public String getOpen_live() {
            return open_live;
        }

        public void setOpen_live(String open_live) {
            this.open_live = open_live;
        }

        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }

        public String getIs_end() {
            return is_end;
        }

        public void setIs_end(String is_end) {
            this.is_end = is_end;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getNew_msg() {
            return new_msg;
        }

        public void setNew_msg(String new_msg) {
            this.new_msg = new_msg;
        }

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getProvince_id() {
            return province_id;
        }
        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }
        public String getCity_id() {
            return city_id;
        }
        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }
        public String getStadium_id() {
            return stadium_id;
        }
        public void setStadium_id(String stadium_id) {
            this.stadium_id = stadium_id;
        }
        public String getStart_time() {
            return start_time;
        }
        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
        public String getType_id() {
            return type_id;
        }
        public void setType_id(String type_id) {
            this.type_id = type_id;
        }
        public String getMid() {
            return mid;
        }
        public void setMid(String mid) {
            this.mid = mid;
        }
        public String getStadium_name() {
            return stadium_name;
        }
        public void setStadium_name(String stadium_name) {
            this.stadium_name = stadium_name;
        }
        public String getProvince() {
            return province;
        }
        public void setProvince(String province) {
            this.province = province;
        }
        public String getCity() {
            return city;
        }
        public void setCity(String city) {
            this.city = city;
        }
        public String getNeed_num() {
            return need_num;
        }
        public void setNeed_num(String need_num) {
            this.need_num = need_num;
        }
        public String getPoster() {
            return poster;
        }
        public void setPoster(String poster) {
            this.poster = poster;
        }
        public String getFace() {
            return face;
        }
        public void setFace(String face) {
            this.face = face;
        }
        public String getScore_record() {
            return score_record;
        }
        public void setScore_record(String score_record) {
            this.score_record = score_record;
        }
        public List<MemberItemBean> getSign_list() {
            return sign_list;
        }
        public void setSign_list(List<MemberItemBean> sign_list) {
            this.sign_list = sign_list;
        }

        public String getCall_me() {
            return call_me;
        }

        public void setCall_me(String call_me) {
            this.call_me = call_me;
        }

        /**
         * One member under an entry. The parser reads every field with getString, so a missing key
         * in any member object fails the whole parse.
         */
        public static class MemberItemBean implements Serializable {
            private String id;
            private String appointment_id;
            private String appointment_user;
            private String member_id;
            private String sign_time;
            private String is_pass;
            private String real_name;
            private String mobile_phone;
            private String spell;
            private String spell_tit;
            public String getAppointment_user() {
                return appointment_user;
            }
            public void setAppointment_user(String appointment_user) {
                this.appointment_user = appointment_user;
            }
            public String getId() {
                return id;
            }
            public String getAppointment_id() {
                return appointment_id;
            }
            public String getMember_id() {
                return member_id;
            }
            public String getSign_time() {
                return sign_time;
            }
            public String getIs_pass() {
                return is_pass;
            }
            public String getReal_name() {
                return real_name;
            }
            public String getMobile_phone() {
                return mobile_phone;
            }
            public String getSpell() {
                return spell;
            }
            public String getSpell_tit() {
                return spell_tit;
            }
            public void setId(String id) {
                this.id = id;
            }
            public void setAppointment_id(String appointment_id) {
                this.appointment_id = appointment_id;
            }
            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }
            public void setSign_time(String sign_time) {
                this.sign_time = sign_time;
            }
            public void setIs_pass(String is_pass) {
                this.is_pass = is_pass;
            }
            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }
            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }
            public void setSpell(String spell) {
                this.spell = spell;
            }
            public void setSpell_tit(String spell_tit) {
                this.spell_tit = spell_tit;
            }
        }

    }

    /**
     * Returns null for null or empty input and for any exception, such as malformed JSON, a
     * missing required key, or a status or sort key that does not parse as an int. Otherwise it
     * returns a bean with code and msg set, whose page count and list are filled only when the
     * status is 1.
     */
    public static AskFriendListBean parseAskFriendListBean(String json) {
        try {
            if (json == null || json.equals("")) {
                return null;
            }
            AskFriendListBean bean = new AskFriendListBean();
            JSONObject jsonObject = new JSONObject(json);
            bean.setCode(jsonObject.getString("status"));
            bean.setMsg(jsonObject.getString("info"));
            // Integer.valueOf parses the status, so both "1" and "01" take this branch. Any other
            // number returns the bean with page_count 0 and an empty list.
            if (Integer.valueOf(bean.getCode())==1) {
                JSONObject jobj = jsonObject.getJSONObject("data");
                bean.setPage_count(jobj.getInt("page_count"));
                JSONArray arr = jobj.getJSONArray("list");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject cbObj = arr.getJSONObject(i);
                    AskFriendItemBean item = new AskFriendItemBean();
                    // Required keys use getString, which throws when the key is missing, so any
                    // incomplete element makes the whole method return null.
                    item.setId(cbObj.getString("id"));
                    item.setProvince_id(cbObj.getString("province_id"));
                    item.setCity_id(cbObj.getString("city_id"));
                    item.setStadium_id(cbObj.getString("stadium_id"));
                    item.setStart_time(cbObj.getString("start_time"));
                    item.setType_id(cbObj.getString("type_id"));
                    item.setMid(cbObj.getString("mid"));
                    item.setProvince(cbObj.getString("province"));
                    item.setCity(cbObj.getString("city"));
                    item.setStadium_name(cbObj.getString("stadium_name"));
                    item.setNeed_num(cbObj.getString("need_num"));
                    item.setFace(cbObj.getString("face"));
                    item.setPoster(cbObj.getString("poster"));
                    item.setIdentity(cbObj.getString("identity"));
                    item.setNew_msg(cbObj.getString("new_msg"));
                    // These five keys use optString with a default, so their absence does not
                    // abort the parse.
                    item.setIs_end(cbObj.optString("is_end","0"));
                    item.setIs_top(cbObj.optString("is_top","0"));
                    item.setOpen_live(cbObj.optString("open_live","0"));
                    item.setScore_record(cbObj.optString("score_record","1"));
                    item.setCall_me(cbObj.optString("call_me","0"));
                    List<AskFriendItemBean.MemberItemBean> list1 = new ArrayList<>();
                    // sign_list is required in every element; an empty array gives an entry with
                    // an empty member list.
                    JSONArray arr1 = cbObj.getJSONArray("sign_list");
                    for (int i1 = 0; i1 < arr1.length(); i1++) {
                        JSONObject cbObj1 = arr1.getJSONObject(i1);
                        AskFriendItemBean.MemberItemBean item1 = new AskFriendItemBean.MemberItemBean();
                        item1.setId(cbObj1.getString("id"));
                        item1.setAppointment_id(cbObj1.getString("appointment_id"));
                        item1.setAppointment_user(cbObj1.getString("appointment_user"));
                        item1.setMember_id(cbObj1.getString("member_id"));
                        item1.setSign_time(cbObj1.getString("sign_time"));
                        item1.setIs_pass(cbObj1.getString("is_pass"));
                        item1.setReal_name(cbObj1.getString("real_name"));
                        item1.setMobile_phone(cbObj1.getString("mobile_phone"));
                        item1.setSpell(cbObj1.getString("spell"));
                        item1.setSpell_tit(cbObj1.getString("spell_tit"));
                        list1.add(item1);
                    }
                    item.setSign_list(list1);
                    // The two sorts run inside the loop, after each add, so the list is in final
                    // order after every iteration and also at the end.
                    bean.list.add(item);
                    // newest start time first
                    Collections.sort(bean.list, new Comparator<AskFriendItemBean>() {
                        @Override
                        public int compare(AskFriendItemBean o1, AskFriendItemBean o2) {
                            // start_time must parse as an int, otherwise NumberFormatException
                            // ends the parse with null. With start times 1500 (o1) and 1600 (o2)
                            // this returns 1600 - 1500 = 100, which places o1 after o2, so 1600
                            // comes first.
                            int i2 = Integer.parseInt(o2.getStart_time());
                            int i1 = Integer.parseInt(o1.getStart_time());
                            return i2 - i1;
                        }
                    });

                    // pinned items first, keeping the time order within each group
                    Collections.sort(bean.list, new Comparator<AskFriendItemBean>() {
                        @Override
                        public int compare(AskFriendItemBean o1, AskFriendItemBean o2) {
                            // Absent flags default to "0", so an entry with is_top "1" compared
                            // against one with "0" sorts ahead. Example: A(is_top 0, start 1600)
                            // and B(is_top 1, start 1500) end up as B, A. The earlier start-time
                            // order survives inside each group because Collections.sort is stable.
                            int i2 = Integer.parseInt(o2.getIs_top());
                            int i1 = Integer.parseInt(o1.getIs_top());
                            return i2 - i1;
                        }
                    });
                }
            }
            // Reached for any numeric status; only status 1 has filled page_count and list.
            return bean;
        } catch (Exception e) {
            // The stack trace is printed before null is returned, so failures leave a log trace
            // while callers only see null.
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
    /**
     * Replaces the list reference; a later parse never touches a bean that already exists, because
     * the parser always builds a new one.
     */
    public void setList(List<AskFriendItemBean> list) {
        this.list = list;
    }
    public List<AskFriendItemBean> getList() {
        return list;
    }
}
