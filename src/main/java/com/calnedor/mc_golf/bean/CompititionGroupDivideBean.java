/*
 * Parses a group-division JSON response into a list of named groups, each holding the users
 * assigned to it, plus a flag read from "allow_caddie_opr". The static parser walks data.list and
 * builds one CompititionGroupDivideItemListBean per group. For each element of that group's
 * "_list" array it appends a CompititionGroupDivideItemUserBean to the group's listuser. Unlike
 * the other parsers it never returns null: on failure it prints the stack trace and returns what
 * it had built so far.
 */
package com.calnedor.mc_golf.bean;

import com.calnedor.mc_golf.modle.CompititionGroupDivideItemListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompititionGroupDivideBean extends BaseBean {

	private static final long serialVersionUID = -7433092780986862548L;

	/**
	 * Groups are appended in response order. A failure mid-parse keeps the groups already
	 * completed and none of the group in progress.
	 */
	private List<CompititionGroupDivideItemListBean> list = new ArrayList<CompititionGroupDivideItemListBean>();

	/**
	 * Stays 0 when the key is absent or cannot be read as an int, because that read has its own
	 * catch.
	 */
	private int allowCaddieOpr;
	private String time_1;
	private String time_2;
	private String match_round;

	/**
	 * Holds one user row of a group. The parser fills it from the row's JSON object, where id is
	 * required and every other field becomes an empty string when its key is absent.
	 */
	public static class CompititionGroupDivideItemUserBean {

		private String id;
		private String match_id;
		private String group_id;
		private String member_id;
		private String round;
		private String sign_time;
		private String is_pass;
		private String real_name;
		private String mobile_phone;
		private String spell;
		private String spell_tit;
		private String is_group;
		private String mid;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMatch_id() {
			return match_id;
		}

		public void setMatch_id(String match_id) {
			this.match_id = match_id;
		}

		public String getGroup_id() {
			return group_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getRound() {
			return round;
		}

		public void setRound(String round) {
			this.round = round;
		}

		public String getSign_time() {
			return sign_time;
		}

		public void setSign_time(String sign_time) {
			this.sign_time = sign_time;
		}

		public String getIs_pass() {
			return is_pass;
		}

		public void setIs_pass(String is_pass) {
			this.is_pass = is_pass;
		}

		public String getReal_name() {
			return real_name;
		}

		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}

		public String getMobile_phone() {
			return mobile_phone;
		}

		public void setMobile_phone(String mobile_phone) {
			this.mobile_phone = mobile_phone;
		}

		public String getSpell() {
			return spell;
		}

		public void setSpell(String spell) {
			this.spell = spell;
		}

		public String getSpell_tit() {
			return spell_tit;
		}

		public void setSpell_tit(String spell_tit) {
			this.spell_tit = spell_tit;
		}

		public String getIs_group() {
			return is_group;
		}

		public void setIs_group(String is_group) {
			this.is_group = is_group;
		}

		public String getMid() {
			return mid;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

	}

	/**
	 * Creates the bean before the try so the catch can return it too. A non-numeric status
	 * therefore yields a bean with code and msg set and an empty list, and malformed JSON yields a
	 * bean whose code is still null.
	 */
	public static CompititionGroupDivideBean parseCompititionGroupDivideBean(String json) {
		CompititionGroupDivideBean model = new CompititionGroupDivideBean();
		try {

			JSONObject jsonobject = new JSONObject(json);

			model.code = jsonobject.getString("status");
			model.msg = jsonobject.getString("info");

			if (Integer.valueOf(model.code) == 1) {
				JSONObject data = jsonobject.getJSONObject("data");
				// Kept in its own try so that a missing or non-integer allow_caddie_opr does not
				// stop the group parsing that follows.
				try {
					model.allowCaddieOpr = data.getInt("allow_caddie_opr");
				} catch (Exception e) {

				}

				// "list" and each group's "name" and "_list" are read with strict getters, so a
				// missing one stops parsing at that point.
				JSONArray jsList = data.getJSONArray("list");
				for (int i = 0; i < jsList.length(); i++) {
					JSONObject groupJson = jsList.getJSONObject(i);
					CompititionGroupDivideItemListBean itemListBean = new CompititionGroupDivideItemListBean();
					itemListBean.setName(groupJson.getString("name"));

					JSONArray _list = groupJson.getJSONArray("_list");

					for (int j = 0; j < _list.length(); j++) {
						JSONObject itemJsonObject = _list.getJSONObject(j);
						CompititionGroupDivideItemUserBean itemBean = new CompititionGroupDivideItemUserBean();
						// Only id is read strictly. optString returns an empty string for an
						// absent key, so a row missing, say, mobile_phone still becomes a user
						// with that field empty.
						itemBean.setId(itemJsonObject.getString("id"));
						itemBean.setMatch_id(itemJsonObject.optString("match_id"));
						itemBean.setGroup_id(itemJsonObject.optString("group_id"));
						itemBean.setIs_group(itemJsonObject.optString("is_group"));
						itemBean.setRound(itemJsonObject.optString("round"));
						itemBean.setMember_id(itemJsonObject.optString("member_id"));
						itemBean.setSign_time(itemJsonObject.optString("sign_time"));
						itemBean.setIs_pass(itemJsonObject.optString("is_pass"));
						itemBean.setReal_name(itemJsonObject.optString("real_name"));
						itemBean.setMobile_phone(itemJsonObject.optString("mobile_phone"));
						itemBean.setSpell(itemJsonObject.optString("spell"));
						itemBean.setSpell_tit(itemJsonObject.optString("spell_tit"));
						itemBean.setMid(itemJsonObject.optString("mid"));
						itemListBean.listuser.add(itemBean);
					}

					// Added only after all its users are parsed, so a failure inside the users
					// loop drops this group entirely.
					model.list.add(itemListBean);

				}
			}
			return model;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	public List<CompititionGroupDivideItemListBean> getList() {
		return list;
	}

	public String getMatch_round() {
		return match_round;
	}

	public void setMatch_round(String match_round) {
		this.match_round = match_round;
	}

	public String getTime_1() {
		return time_1;
	}

	public void setTime_1(String time_1) {
		this.time_1 = time_1;
	}

	public String getTime_2() {
		return time_2;
	}

	public void setTime_2(String time_2) {
		this.time_2 = time_2;
	}

	public void setList(List<CompititionGroupDivideItemListBean> list) {
		this.list = list;
	}

	/**
	 * Returns 0 both when the response sent 0 and when the key was absent or unreadable, so
	 * callers cannot tell these cases apart.
	 */
	public int getAllowCaddieOpr() {
		return allowCaddieOpr;
	}

	public void setAllowCaddieOpr(int allowCaddieOpr) {
		this.allowCaddieOpr = allowCaddieOpr;
	}
}
