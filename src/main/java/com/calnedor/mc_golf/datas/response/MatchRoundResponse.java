/*
 * Holds the day and round choices for a match; each item pairs a string value with a display name.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.List;

public class MatchRoundResponse implements Serializable {

    public List<ItemDay> day;
    public List<ItemRound> round_list;
    /**
     * Both item types implement Serializable, as the outer class does.
     */
    public class ItemDay implements Serializable {
        public String time_type;
        public String name;
    }
    public class ItemRound implements Serializable {
        public String round;
        public String name;
    }
}
