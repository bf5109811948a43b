/*
 * Parses a scoring reply into one bean that holds match info with its rounds, an ordered list of
 * fairway key/value pairs, half-count fields and a list of groups. Each user in a group carries
 * per-fairway and per-half records. The static parser reads status and info first and only walks
 * data when status is 1. fairway is read before group_list because each user's par list is built
 * by looking up every fairway key in that user's par object, and half keys are derived from those
 * same fairway keys. The nested classes are plain holders filled by the parser, and their list
 * getters return the live lists it appends to.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompititionJifenChengjiGroupBean extends BaseBean {

    private static final long serialVersionUID = -7433092780986862548L;

    /**
     * Filled in the order of the data fairway array; the group loop reads it back to fix the order
     * and length of every user's par list.
     */
    private List<CompititionJifenChengjiGroupfairwayBean> fairwayList = new ArrayList<>();
    /**
     * One entry per group_list element, in array order.
     */
    private List<CompititionJifenChengjiGroup> groupList = new ArrayList<>();
    /**
     * Both this and fairway_total are set only once the fairway array has parsed, and stay null
     * otherwise.
     */
    private String half_nums;
    private String fairway_total;
    /**
     * Attached before rounds are read, so it is non-null on any status-1 reply that gets past
     * match_info, even when round parsing fails.
     */
    private CompititionJifenChengjiMatchInfo matchInfo;

    /**
     * Never throws. Any failure is printed and the bean is returned filled only up to that point,
     * so callers must check code before using the lists; a null value leaves code null. A success
     * reply whose data fails to parse gives null.
     */
    public static CompititionJifenChengjiGroupBean parseCompititionJifenChengjiGroupBean(String value){
        CompititionJifenChengjiGroupBean bean = new CompititionJifenChengjiGroupBean();
        boolean success = false;
        try {
            // Only a null directly followed by a comma is rewritten; a null followed by } or ], or
            // with space before its comma, stays JSON null.
            value = value.replaceAll(":null,",":\"\","); //过滤 ":null," 为 ："",

            JSONObject jsonObject = new JSONObject(value);
            bean.code = jsonObject.getString("status");
            bean.msg = jsonObject.getString("info");

            // Integer.valueOf throws on a non-numeric status, which is caught with success still
            // false, so the bean comes back with code and msg set, empty lists and no matchInfo;
            // any status other than 1 gives the same result without an exception.
            if(Integer.valueOf(bean.code)==1){
                // Set as soon as status is 1, before match_info, fairway or group_list is read, so
                // a failure in any of them, or in a half lookup, returns null rather than the
                // partial bean.
                success = true;
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject match_info = data.getJSONObject("match_info");
                CompititionJifenChengjiMatchInfo bean_match_info = new CompititionJifenChengjiMatchInfo();
                bean_match_info.setType_id(match_info.getString("type_id"));
                List<CompititionJifenChengjiRound> round_list = new ArrayList<>();
                // The list is attached before it is filled, so rounds added below are visible
                // through matchInfo even if the loop stops early.
                bean_match_info.setRoundList(round_list);
                bean.setMatchInfo(bean_match_info);

                // Own try block: a missing round_list or a bad entry keeps the rounds read so far,
                // and parsing goes on to the fairway array instead of returning null.
                try {
                    for(int i = 0 ; i<match_info.getJSONArray("round_list").length(); i++){
                        CompititionJifenChengjiRound round = new CompititionJifenChengjiRound();
                        round.setRoundName(match_info.getJSONArray("round_list").getJSONObject(i).getString("name"));
                        // Each round needs both the name and round keys; a missing one ends the
                        // loop at that entry.
                        round.setRoundId(match_info.getJSONArray("round_list").getJSONObject(i).getString("round"));
                        round_list.add(round);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }



                //以 par 键的首字符作为半场标识
                List<String> half_keys = new ArrayList<>();
                // Holds the first character of the previous par key, starting empty so the first
                // key always adds a half key.
                String z = "";
                JSONArray fairway = data.getJSONArray("fairway");
                for(int i = 0;i<fairway.length();i++){
                    JSONObject object = fairway.getJSONObject(i);
                    CompititionJifenChengjiGroupfairwayBean fairwayBean = new CompititionJifenChengjiGroupfairwayBean();
                    fairwayBean.setKey(object.getString("par"));
                    fairwayBean.setValue(object.getString("par_val"));

                    bean.fairwayList.add(fairwayBean);
                    // A half key is added whenever the first character changes from the previous
                    // entry, so keys group by consecutive runs: par keys A1, A2, B1, B2 give [A,
                    // B], while A1, B1, A2 give [A, B, A]. An empty par key makes substring throw,
                    // and the whole parse returns null.
                    if(!object.getString("par").substring(0,1).equals(z)) {
                        half_keys.add(object.getString("par").substring(0, 1));
                        z = object.getString("par").substring(0, 1);
                    }



                }

                // optString falls back to "0" only when the key is absent from data.
                bean.half_nums = data.optString("half_nums","0");
                bean.fairway_total = data.optString("fairway_total","0");


                JSONArray flist = data.getJSONArray("group_list");
                for(int i = 0;i<flist.length();i++){
                    // The cast throws if an element is not an object, and that exception ends the
                    // parse with null.
                    JSONObject object = (JSONObject) flist.get(i);
                    CompititionJifenChengjiGroup group = new CompititionJifenChengjiGroup();

                    group.setId(object.optString("id" , ""));
                    group.setMatch_id(object.optString("match_id" , ""));

                    // sign_list is required for every group; an empty array gives a group with no
                    // users and an empty title.
                    JSONArray userjsonarray = object.getJSONArray("sign_list");
                    String title = "";
                    for (int j=0;j<userjsonarray.length();j++){

                        //用户 详细信息
                        JSONObject userjsonobject = userjsonarray.getJSONObject(j);
                        CompititionJifenChengjiGroupUser user = new CompititionJifenChengjiGroupUser();
                        user.setSign_id(userjsonobject.optString("sign_id", ""));
                        user.setMatch_id(userjsonobject.optString("match_id", ""));
                        user.setGroup_id(userjsonobject.optString("group_id", ""));
                        // real_name defaults to a single space, not an empty string, and that
                        // space also ends up in the group title.
                        user.setReal_name(userjsonobject.optString("real_name", " "));
                        user.setMobile_phone(userjsonobject.optString("mobile_phone", ""));
                        user.setZg(userjsonobject.optString("zg", ""));
                        user.setLy(userjsonobject.optString("ly", ""));
                        user.setXn(userjsonobject.optString("xn", ""));
                        user.setBz_par(userjsonobject.optString("bz_par", ""));
                        user.setBj(userjsonobject.optString("bj", ""));

                        //每个用户 par 记录
                        JSONObject parjson = userjsonobject.getJSONObject("par");
                        List<CompititionJifenChengjiGroupUserParBean> parBeanList = new ArrayList<>();
                        // Par records follow fairwayList, not the keys present in the user's par
                        // object, so every user's par list has the same length and order as the
                        // fairway list, and par keys that are not fairway keys are ignored.
                        for (CompititionJifenChengjiGroupfairwayBean temp: bean.fairwayList
                             ) {

                            String parkey = temp.getKey();
                            // optJSONObject gives null for a missing key or a non-object value,
                            // for example an empty string left by the null rewrite.
                            JSONObject parjosn_bean = parjson.optJSONObject(parkey);

                            CompititionJifenChengjiGroupUserParBean par_bean = new CompititionJifenChengjiGroupUserParBean();
                            par_bean.setKey(parkey);
                            // Substitutes an empty object so the four fields below read as empty
                            // strings: with fairway keys A1, A2 and a par object holding only A1,
                            // the second record has all four fields empty.
                            if(parjosn_bean==null){
                                parjosn_bean =new JSONObject();
                            }

                            par_bean.setBzg(parjosn_bean.optString("bzg", ""));
                            par_bean.setZong(parjosn_bean.optString("zong", ""));
                            par_bean.setTui(parjosn_bean.optString("tui", ""));
                            par_bean.setSqd(parjosn_bean.optString("sqd", ""));
                            parBeanList.add(par_bean);
                        }

                        //半场成绩
                        JSONObject halfjson = userjsonobject.getJSONObject("half");
                        for(int half_key_index = 0 ; half_key_index<half_keys.size(); half_key_index++){
                            String halfkey = half_keys.get(half_key_index);
                            String halfvalue = halfjson.getString(halfkey);
                            CompititionJifenChengjiGroupHalf half = new CompititionJifenChengjiGroupHalf();
                            half.setKey(halfkey);
                            half.setValue(halfvalue);
                            user.getHalfList().add(half);
                        }



                        user.setParList(parBeanList);
                        group.getUserlist().add(user);
                        // Each name is prefixed with a space, so users Ann and Bo give the title "
                        // Ann Bo".
                        title+= " "+user.getReal_name();
                    }
                    group.setTitle(title);
                    bean.groupList.add(group);

                }


            }



        }catch (Exception e){
            e.printStackTrace();
            if (success) {
                return null;
            }
        }
        return bean;
    }

    /**
     * One group_list element: its ids, its users in sign_list order, and a title built from their
     * names.
     */
    public static class CompititionJifenChengjiGroup{
        private String id;
        private String match_id;
        private String title;
        /**
         * Starts empty so the parser can append through getUserlist.
         */
        private List<CompititionJifenChengjiGroupUser> userlist = new ArrayList<>();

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CompititionJifenChengjiGroupUser> getUserlist() {
            return userlist;
        }

        public void setUserlist(List<CompititionJifenChengjiGroupUser> userlist) {
            this.userlist = userlist;
        }
    }

    /**
     * One fairway entry, with key taken from par and value from par_val.
     */
    public static class CompititionJifenChengjiGroupfairwayBean {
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


    public static class CompititionJifenChengjiGroupUser{
        private String match_id;
        private String group_id;
        private String real_name;
        private String mobile_phone;
        private String sign_id;
        /**
         * Stays null until the parser sets it, unlike halfList, which starts as an empty list.
         */
        private List<CompititionJifenChengjiGroupUserParBean> parList;
        /**
         * Filled in half-key order, one entry per derived half key.
         */
        private List<CompititionJifenChengjiGroupHalf> halfList = new ArrayList<>();

        public List<CompititionJifenChengjiGroupHalf> getHalfList() {
            return halfList;
        }

        public void setHalfList(List<CompititionJifenChengjiGroupHalf> halfList) {
            this.halfList = halfList;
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

        public String getSign_id() {
            return sign_id;
        }

        public void setSign_id(String sign_id) {
            this.sign_id = sign_id;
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

        public String getBz_par() {
            return bz_par;
        }

        public void setBz_par(String bz_par) {
            this.bz_par = bz_par;
        }

        public String getBj() {
            return bj;
        }

        public void setBj(String bj) {
            this.bj = bj;
        }

        private String zg;
        private String ly;
        private String xn;
        private String bz_par;
        private String bj;

        public List<CompititionJifenChengjiGroupUserParBean> getParList() {
            return parList;
        }

        public void setParList(List<CompititionJifenChengjiGroupUserParBean> parList) {
            this.parList = parList;
        }
    }


    /**
     * One user's record for a single fairway key; its four fields are empty strings when the
     * user's par object lacks that key.
     */
    public static class CompititionJifenChengjiGroupUserParBean {
        private String key  ;
        private String bzg  ;
        private String zong ;
        private String tui  ;
        private String sqd  ;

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
     * One half key paired with the string the user's half object holds for it.
     */
    public static class CompititionJifenChengjiGroupHalf {
        private String key  ;
        private String value  ;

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


    public List<CompititionJifenChengjiGroupfairwayBean> getFairwayList() {
        return fairwayList;
    }

    public void setFairwayList(List<CompititionJifenChengjiGroupfairwayBean> fairwayList) {
        this.fairwayList = fairwayList;
    }

    public List<CompititionJifenChengjiGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<CompititionJifenChengjiGroup> groupList) {
        this.groupList = groupList;
    }

    public String getHalf_nums() {
        return half_nums;
    }

    public void setHalf_nums(String half_nums) {
        this.half_nums = half_nums;
    }

    public String getFairway_total() {
        return fairway_total;
    }

    public void setFairway_total(String fairway_total) {
        this.fairway_total = fairway_total;
    }

    public CompititionJifenChengjiMatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(CompititionJifenChengjiMatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    /**
     * type_id and the rounds from match_info; roundList is the same list the parser fills.
     */
    public static class CompititionJifenChengjiMatchInfo {
        private String type_id;
        private List<CompititionJifenChengjiRound> roundList; //有几轮json数组

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public List<CompititionJifenChengjiRound> getRoundList() {
            return roundList;
        }

        public void setRoundList(List<CompititionJifenChengjiRound> roundList) {
            this.roundList = roundList;
        }
    }

    /**
     * One round_list entry, with roundId from the round key and roundName from name.
     */
    public static class CompititionJifenChengjiRound {
        private String roundId;
        private String roundName;

        public String getRoundId() {
            return roundId;
        }

        public void setRoundId(String roundId) {
            this.roundId = roundId;
        }

        public String getRoundName() {
            return roundName;
        }

        public void setRoundName(String roundName) {
            this.roundName = roundName;
        }
    }

}
