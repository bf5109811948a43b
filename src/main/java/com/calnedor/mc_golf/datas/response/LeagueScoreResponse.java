/*
 * Holds one group's scoring view: the previous and next group ids, member entries with mid, name,
 * zg and group id, and the current hole's bzg, number and name.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.List;

public class LeagueScoreResponse implements Serializable {

    public String prev_group;
    public String next_group;
    public List<ItemMember> list;
    public HoleInfo hole_info;
    public class ItemMember {
        public String mid;
        public String real_name;
        public String zg;
        public String group_id;
    }
    public class HoleInfo {
        public String bzg;
        public String hole_no;
        public String hole_name;
    }
}
