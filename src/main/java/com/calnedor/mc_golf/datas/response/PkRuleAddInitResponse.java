/*
 * Holds the data for adding a PK rule: a sign count, a player list and a three-level tree of
 * options. Each PkTypeBean lists its calculation options, and each CalculateBean lists its
 * groupings, each with an integer value, a name and a number.
 */
package com.calnedor.mc_golf.datas.response;

import java.util.List;

public class PkRuleAddInitResponse {

    public int sign_num;
    public List<ListBean> list;
    public List<PkTypeBean> pk_type;

    /**
     * Has the same player fields as AskSettingResponse.ListBean, but the ids, ryder, t_stand and
     * sort_id are ints here.
     */
    public static class ListBean {
        public int id;
        public int mid;
        public int ryder;
        public String real_name;
        public int t_stand;
        public int sort_id;
        public int appointment_id;
    }

    public static class PkTypeBean {
        public int type_val;
        public String name;
        public List<CalculateBean> calculate;

        public static class CalculateBean {
            public int calculate_val;
            public String name;
            public List<GroupBean> group;

            public static class GroupBean {
                public int group_val;
                public String name;
                public int number;
            }
        }
    }
}
