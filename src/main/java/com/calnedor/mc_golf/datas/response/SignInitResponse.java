/*
 * Holds two lists used for sign-in: teams with an id and a name, and guests with a mid and a real
 * name.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.List;

public class SignInitResponse implements Serializable {

    public List<ItemTeam> team_list;
    public List<ItemGuest> guest_list;
    public class ItemTeam {
        public String team_id;
        public String name;
    }
    public class ItemGuest {
        public String mid;
        public String real_name;
    }
}
