/*
 * Holds league groups. Each group has a groupId, an integer is_score flag and the users in that
 * group, and each user has a group_id and a real name.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.List;

public class LeagueGroupResponse implements Serializable {

    public List<ItemGroup> list;

    public class ItemGroup {
        public String groupId;
        public int is_score;
        public List<GroupUser> group_user;
    }

    public class GroupUser {
        public String group_id;
        public String real_name;
    }
}
