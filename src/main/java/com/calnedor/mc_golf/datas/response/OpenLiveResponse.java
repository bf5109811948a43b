/*
 * Holds a live score table and looks up fairway values by par_key rather than by par. getParValue
 * fills fairwayMap from fairway on its first call, then answers every later lookup from that map.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class OpenLiveResponse implements Serializable {

    public String fairway_total;
    public int half_nums;
    public List<FairWay> fairway;
    public List<HalfItem> fairway_half;
    public List<ListItem> list;

    // 保存<par_key,val>的map
    public LinkedHashMap<String, String> fairwayMap;

    /**
     * Returns null for a key that is not present. If two entries share a par_key, the later one's
     * value is kept. Example: an entry with par_key "h1" and par_val "4" gives getParValue("h1") =
     * "4".
     */
    public String getParValue(String par_key) {
        if(fairwayMap == null) {
            fairwayMap = new LinkedHashMap<>();
            // fairway must be non-null on the first call, because the map is built from it.
            for(FairWay item : fairway) {
                fairwayMap.put(item.par_key,item.par_val);
            }
        }
        return fairwayMap.get(par_key);
    }

    public class FairWay {
        public String par;
        public String par_key;
        public String par_val;
    }

    public class HalfItem {
        public String par_name;
        public String par_val;
    }

    public class ListItem {
        public String id;
        public String real_name;
        public String zg;
        public List<Integer> half;
        public HashMap<String, HashMap<String, String>> par;
    }
}
