/*
 * Holds a full match score table: the match info with its list of rounds, one Member row per
 * player, entries for each fairway and each half, and integer totals for fairways, halves and
 * pages.
 */
package com.calnedor.mc_golf.datas.response;

import java.util.HashMap;
import java.util.List;

public class MatchAllScoreResponse {
	public MathInfo match_info;
	public List<Member> list;
	public List<FairWay> fairway;
	public List<FairWayHalf> fairway_half;
	public int fairway_total;
	public int half_nums;
	public int page_count;

	public class MathInfo {
		public String match_id;
		public String name;
		public String type_id;
		public String stadium_id;
		public String fairway_order;
		public List<Round> round_list;
		public class Round {
			public String round;
			public String name;
		}
	}
	public class Member {
		public String id;
		public String mid;
		public String match_id;
		public String group_id;
		public String team_id;
		public String tg;
		public String bzg_par;
		public String real_name;
		public String mobile_phone;
		public String round;
		/**
		 * One map of string values for each half.
		 */
		public List<HashMap<String, String>> half;
		public String xn;
		public String ly;
		public String zg;
		public String three;
		public String sbg;
		public String bj;
		public String tgl;
		public String sgl;
		/**
		 * A two-level map with string keys at both levels and integer values in the inner map.
		 */
		public HashMap<String, HashMap<String, Integer>> par;
	}
	public class FairWay {
		public String par;
		public String par_val;
	}
	/**
	 * Has the same fields as FairWay but is a separate type.
	 */
	public class FairWayHalf {
		public String par;
		public String par_val;
	}
}
