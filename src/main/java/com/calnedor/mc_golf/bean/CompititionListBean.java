/*
 * Parses a paged list of competitions, each with its list of sign-ups, and orders the items by
 * is_top descending and then by begin_date. parseCompititionListBean returns null on any
 * exception, so every field read with getString and the sign_list array must be present in each
 * item. The two nested beans only hold the parsed strings. The outer class fills their private
 * fields directly, which Java allows within one top-level class, so most of those fields have no
 * setter. Callers read page_count and the sorted list through the getters.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompititionListBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -7433092780986862548L;

    // data
    private int page_count;
    /**
     * Empty rather than null before parsing; when the status is not 1 it stays empty and
     * page_count stays 0.
     */
    private List<CompititionItemBean> list = new ArrayList<CompititionListBean.CompititionItemBean>();

    /**
     * Returns null rather than a partial bean on any failure, such as malformed JSON, a
     * non-numeric status or a missing required key.
     */
    public static CompititionListBean parseCompititionListBean(String jsonStr) {
        try {
            CompititionListBean mBean = new CompititionListBean();
            JSONObject jo = new JSONObject(jsonStr);
            mBean.code = jo.getString("status");
            mBean.msg = jo.getString("info");
            // status 为 1 表示访问成功
            if (Integer.valueOf(mBean.code) == 1) {
                JSONObject dataJo = jo.getJSONObject("data");
                // getInt also accepts a numeric string such as "3" and throws on anything else.
                mBean.page_count = dataJo.getInt("page_count");

                JSONArray jsonArray = dataJo.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject newJo = jsonArray.getJSONObject(i);
                    CompititionItemBean bean = new CompititionItemBean();
                    // These keys are required: if one is missing, the exception makes the whole
                    // parse return null.
                    bean.mid = newJo.getString("mid");
                    bean.id = newJo.getString("id");
                    bean.name = newJo.getString("name");
                    bean.type_id = newJo.getString("type_id");
                    bean.type_name = newJo.getString("type_name");

                    bean.province_id = newJo.getString("province_id");
                    bean.province = newJo.getString("province");
                    bean.city = newJo.getString("city");
                    bean.city_id = newJo.getString("city_id");
                    bean.stadium_id = newJo.getString("stadium_id");

                    bean.stadium_name = newJo.getString("stadium_name");
                    // The begin_date sort below places items with the "" default after those
                    // with a date.
                    bean.begin_date = newJo.optString("begin_date", "");
                    bean.begin_time = newJo.optString("begin_time", "");

                    bean.sign_end_time = newJo.getString("sign_end_time");
                    bean.almost = newJo.getString("almost");

                    bean.logo = newJo.getString("logo");
                    bean.sign_num = newJo.getString("sign_num");
                    // time_1, is_end and is_top are optional; is_end and is_top default to "0", so
                    // an item without is_top sorts with the items whose is_top is "0".
                    bean.time_1 = newJo.optString("time_1", "");

                    bean.is_end = newJo.optString("is_end", "0");
                    bean.is_top = newJo.optString("is_top", "0");

                    // Every item needs a sign_list array, even an empty one, and each member in it
                    // needs all nine keys read below.
                    JSONArray daliArr = newJo.getJSONArray("sign_list");
                    // Each item gets a fresh list, so members never carry over from one item to
                    // the next.
                    bean.sign_list = new ArrayList<CompititionListBean.CompititionItemMemberBean>();
                    for (int j = 0; j < daliArr.length(); j++) {
                        JSONObject daliItem = daliArr.getJSONObject(j);

                        CompititionItemMemberBean member = new CompititionItemMemberBean();
                        member.id = daliItem.getString("id");
                        member.match_id = daliItem.getString("match_id");
                        member.group_id = daliItem.getString("group_id");
                        member.member_id = daliItem.getString("member_id");
                        member.round = daliItem.getString("round");
                        member.sign_time = daliItem.getString("sign_time");
                        member.is_pass = daliItem.getString("is_pass");

                        member.real_name = daliItem.getString("real_name");
                        member.mobile_phone = daliItem.getString("mobile_phone");

                        bean.sign_list.add(member);
                    }
                    mBean.list.add(bean);
                    // Both sorts need is_top and any non-empty begin_date to parse as integers,
                    // and any other value throws and ends the parse with null. Collections.sort is stable, so
                    // after the second sort items are ordered by is_top descending, with ties
                    // ordered by begin_date descending. Items (top 0, date 20), (1, 10), (0, 30)
                    // become (1, 10), (0, 30), (0, 20).
                    Collections.sort(mBean.list, new Comparator<CompititionItemBean>() {

                        @Override
                        public int compare(CompititionItemBean bean1, CompititionItemBean bean2) {
                            // When either date is empty, the length difference decides: bean1 ""
                            // against bean2 "20" gives 2 - 0 = 2, so bean1 goes after; two empty
                            // dates give 0 and keep their order.
                            if (bean1.getBegin_date().length() == 0 || bean2.getBegin_date().length() == 0) {
                                return bean2.getBegin_date().length() - bean1.getBegin_date().length();
                            }
                            // The parsed values are subtracted: bean1 "10" against bean2 "30"
                            // gives 30 - 10 = 20, so bean1 goes after and later dates come first.
                            return  Integer.parseInt(bean2.getBegin_date()) -Integer.parseInt(bean1.getBegin_date());
                        }
                    });
                    Collections.sort(mBean.list, new Comparator<CompititionItemBean>() {

                        @Override
                        public int compare(CompititionItemBean bean1, CompititionItemBean bean2) {
                            // The same subtraction on is_top: with bean1 "0" and bean2 "1" the
                            // result is 1, so the item with "1" comes first.
                            return  Integer.parseInt(bean2.getIs_top()) -Integer.parseInt(bean1.getIs_top());
                        }
                    });
                }
            }
            return mBean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<CompititionItemBean> getList() {
        return list;
    }

    public int getPage_count() {
        return page_count;
    }

    /**
     * One competition as parsed; every field is a string copied from the response.
     */
    public static class CompititionItemBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String mid;
        private String id;
        private String name;
        private String type_id;
        private String type_name;
        private String province_id;
        private String province;
        private String city;
        private String city_id;
        private String stadium_id;
        private String stadium_name;
        private String begin_date;// 比赛日期
        private String begin_time;
        private String sign_end_time;
        private String almost;
        private String logo;
        private String sign_num;


        /**
         * The second sort reads this as an integer, and the parse defaults it to "0".
         */
        private String is_top; 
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

        private String is_end; // 0进行中 ，1已结束
        public String getTime_1() {
            return time_1;
        }

        public void setTime_1(String time_1) {
            this.time_1 = time_1;
        }

        private String time_1;

        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setStadium_id(String stadium_id) {
            this.stadium_id = stadium_id;
        }

        public void setStadium_name(String stadium_name) {
            this.stadium_name = stadium_name;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public void setSign_end_time(String sign_end_time) {
            this.sign_end_time = sign_end_time;
        }

        public void setAlmost(String almost) {
            this.almost = almost;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setSign_num(String sign_num) {
            this.sign_num = sign_num;
        }

        public void setSign_list(List<CompititionItemMemberBean> sign_list) {
            this.sign_list = sign_list;
        }

        private List<CompititionItemMemberBean> sign_list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getStadium_id() {
            return stadium_id;
        }

        public String getStadium_name() {
            return stadium_name;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getSign_end_time() {
            return sign_end_time;
        }

        public String getAlmost() {
            return almost;
        }

        public String getLogo() {
            return logo;
        }

        public String getSign_num() {
            return sign_num;
        }

        public List<CompititionItemMemberBean> getSign_list() {
            return sign_list;
        }


    }

    /**
     * One signed-up member of a competition; it has getters only, because the parse writes its
     * fields directly.
     */
    public static class CompititionItemMemberBean {
        private String id;
        private String match_id;
        private String group_id;
        private String member_id;
        private String round;
        private String sign_time;
        private String is_pass;

        private String real_name;
        private String mobile_phone;

        public String getId() {
            return id;
        }

        public String getMatch_id() {
            return match_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getRound() {
            return round;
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




    }

}
