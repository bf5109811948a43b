/*
 * Holds a match score table and looks up fairway values by par. getParValue builds fairwayMap from
 * the fairway list on its first call and reuses it after that, so later changes to fairway are not
 * seen by the lookup.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MatchScoreResponse implements Serializable {
	public String fairway_total;
	public int half_nums;
	public int is_lock;
	public List<FairWay> fairway;
	public List<HalfItem> fairway_half;
	public List<ListItem> list;

	// 保存<par,val>的map
	public LinkedHashMap<String, String> fairwayMap;

	/**
	 * Returns null for a par that is not in the list. If two entries share a par, the later one's
	 * value is kept. Example: fairway [(1,4),(2,3)] gives getParValue("2") = "3".
	 */
	public String getParValue(String par) {
		if(fairwayMap == null) {
			fairwayMap = new LinkedHashMap<>();
			// fairway must be non-null on the first call, because the map is built from it then.
			for(FairWay item : fairway) {
				fairwayMap.put(item.par,item.par_val);
			}
		}
		return fairwayMap.get(par);
	}

	public class FairWay {
		public String par;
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
		public int result; //    result: 总分成绩  +  -, 0 平
		public List<Integer> half;
		public HashMap<String, HashMap<String, String>> par;
	}
}
