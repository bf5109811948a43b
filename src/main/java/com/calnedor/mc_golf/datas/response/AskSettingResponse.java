/*
 * Holds the private scoring settings: an info block, a record flag, a sign count, and lists of
 * players, rules and fairway holes.
 */
package com.calnedor.mc_golf.datas.response;

import java.util.List;

/**
 * 私人记分设置
 */
public class AskSettingResponse {

    public InfoBean info;
    public String is_record;
    public int sign_num;
    public List<ListBean> list;
    public List<RuleListBean> rule_list;
    public List<FairwayListBean> fairway_list;

    public static class InfoBean {
        public int id;
        /**
         * The hole count is an int here, while fairway_order is a list of strings.
         */
        public int holes;
        public List<String> fairway_order;
    }

    /**
     * One player entry. Every field here, including the ids and sort_id, is kept as a string.
     */
    public static class ListBean {
        public String id;
        public String mid;
        public String ryder;
        public String real_name;
        public String t_stand;
        public String sort_id;
        public String appointment_id;
    }

    public static class RuleListBean {
        public String rule_id;
        public String pk_type_id;
        public String pk_type_name;
    }

    public static class FairwayListBean {
        public String hole;
    }
}
