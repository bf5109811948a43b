/*
 * Holds the starting data for scoring a match group: an info block with group, hole, round and
 * type fields, and a list of players. InfoBean keeps group_id as a string while ListBean keeps it
 * as an int, so comparing the two needs a conversion.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.List;

public class MatchUserInitResponse implements Serializable {

    public InfoBean info;
    public List<ListBean> list;

    public static class InfoBean implements Serializable {
        public String group_id;
        public String hole;
        public String have_num;
        public int mid;
        public int match_round;
        public int is_ryder;
        public int match_types;
        public int match_id;
        public int group_types;
    }

    public static class ListBean implements Serializable {
        public String id;
        public String real_name;
        public int mid;
        public String ryder;
        public String t_stand;
        public String mobile_phone;

        public int group_id;
        public int team_id;
    }
}
