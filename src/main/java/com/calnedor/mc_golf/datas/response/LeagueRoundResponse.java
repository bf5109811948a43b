/*
 * Holds a list of league rounds, each with a round value and a display name, both strings.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.List;

public class LeagueRoundResponse implements Serializable {
    public List<ItemRound> list;
    public class ItemRound {
        public String round;
        public String name;
    }
}
