/*
 * Parses a competition-settings JSON response into a bean of raw string fields, including
 * sign_end_time, real_name and type_name alongside the competition fields, and offers a getter and
 * setter for each. Before parsing, the raw text is rewritten so that JSON nulls followed by a
 * comma become empty strings. The inherited code and msg come from "status" and "info". The "data"
 * object is read only when status parses to 1, and any exception along the way makes the parser
 * return null.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class CompititionDetailSettingBean extends BaseBean {

	private static final long serialVersionUID = -7433092780986862548L;

	/**
	 * Fields hold response values as raw strings and stay null when status is not 1.
	 */
	private String id;
	private String name;
	private String type_id;
	private String province_id;
	private String city_id;
	private String stadium_id;
	private String begin_date;
	private String time_1;
	private String time_2;
	private String sign_end_time;
	private String have_friend;
	private String have_team;
	private String have_all;
	private String see_type;
	private String broadcast_type;
	private String match_round;
	private String password;
	private String logo;
	private String holes;
	private String fairway_order;
	private String match_types;
	private String contents;
	private String member_id;
	private String real_name;
	private String sign_num;
	private String type_name;
	private String province;
	private String city;
	private String stadium;
	private String stadium_holes;

	/**
	 * Returns null for unparseable input, a non-numeric status or any missing key in data.
	 * Otherwise it returns a bean whose fields are filled only when status is 1.
	 */
	public static CompititionDetailSettingBean parseCompititionDetailSettingBean(String json) {
		try {
			// Replaces the literal text :null, with :"", across the whole response before parsing,
			// so {"logo":null,"holes":"18"} becomes {"logo":"","holes":"18"}. The match is exact:
			// a null that is the last member of an object (:null}) or written with a space (:
			// null) is left as is. The same characters inside a string value such as contents are
			// rewritten too, and nested objects and the top level are affected alike.
			json = json.replaceAll(":null,", ":\"\",");
			CompititionDetailSettingBean model = new CompititionDetailSettingBean();
			JSONObject jsonobject = new JSONObject(json);

			model.code = jsonobject.getString("status");
			model.msg = jsonobject.getString("info");

			// A non-numeric status throws here and the method returns null. Any numeric status
			// other than 1 returns a bean with only code and msg set.
			if (Integer.valueOf(model.code) == 1) {
				// getString throws for an absent key, so each key read below must be present in
				// data. A single missing key discards the whole bean by sending control to the
				// catch.
				JSONObject data = jsonobject.getJSONObject("data");
				if (data.getString("id") != null) model.id = data.getString("id");
				if (data.getString("name") != null) model.setName(data.getString("name"));
				if (data.getString("type_id") != null) model.setType_id(data.getString("type_id"));
				if (data.getString("province_id") != null) model.setProvince_id(data.getString("province_id"));
				if (data.getString("stadium_id") != null) model.setStadium_id(data.getString("stadium_id"));
				if (data.getString("begin_date") != null) model.setBegin_date(data.getString("begin_date"));
				if (data.getString("time_1") != null) model.setTime_1(data.getString("time_1"));
				if (data.getString("time_2") != null) model.setTime_2(data.getString("time_2"));
				if (data.getString("sign_end_time") != null) model.setSign_end_time(data.getString("sign_end_time"));
				if (data.getString("have_friend") != null) model.setHave_friend(data.getString("have_friend"));
				if (data.getString("have_team") != null) model.setHave_team(data.getString("have_team"));
				if (data.getString("have_all") != null) model.setHave_all(data.getString("have_all"));
				if (data.getString("see_type") != null) model.setSee_type(data.getString("see_type"));
				if (data.getString("broadcast_type") != null)
					model.setBroadcast_type(data.getString("broadcast_type"));
				if (data.getString("match_round") != null) model.setMatch_round(data.getString("match_round"));
				if (data.getString("password") != null) model.setPassword(data.getString("password"));
				if (data.getString("logo") != null) model.setLogo(data.getString("logo"));
				if (data.getString("holes") != null) model.setHoles(data.getString("holes"));
				if (data.getString("fairway_order") != null) model.setFairway_order(data.getString("fairway_order"));
				if (data.getString("match_types") != null) model.setMatch_types(data.getString("match_types"));
				if (data.getString("contents") != null) model.setContents(data.getString("contents"));
				if (data.getString("member_id") != null) model.setMember_id(data.getString("member_id"));
				if (data.getString("real_name") != null) model.setReal_name(data.getString("real_name"));
				if (data.getString("sign_num") != null) model.setSign_num(data.getString("sign_num"));
				if (data.getString("type_name") != null) model.setType_name(data.getString("type_name"));
				if (data.getString("province") != null) model.setProvince(data.getString("province"));
				if (data.getString("city") != null) model.setCity(data.getString("city"));
				if (data.getString("stadium") != null) model.setStadium(data.getString("stadium"));
				if (data.getString("stadium_holes") != null) model.setStadium_holes(data.getString("stadium_holes"));

			}
			// Returned even when status is not 1, so callers need to check code before relying on
			// the other fields.
			return model;
		} catch (Exception e) {

		}
		// Reached only after the exception is swallowed without logging.
		return null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getStadium_id() {
		return stadium_id;
	}

	public void setStadium_id(String stadium_id) {
		this.stadium_id = stadium_id;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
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

	public String getSign_end_time() {
		return sign_end_time;
	}

	public void setSign_end_time(String sign_end_time) {
		this.sign_end_time = sign_end_time;
	}

	public String getHave_friend() {
		return have_friend;
	}

	public void setHave_friend(String have_friend) {
		this.have_friend = have_friend;
	}

	public String getHave_team() {
		return have_team;
	}

	public void setHave_team(String have_team) {
		this.have_team = have_team;
	}

	public String getHave_all() {
		return have_all;
	}

	public void setHave_all(String have_all) {
		this.have_all = have_all;
	}

	public String getSee_type() {
		return see_type;
	}

	public void setSee_type(String see_type) {
		this.see_type = see_type;
	}

	public String getBroadcast_type() {
		return broadcast_type;
	}

	public void setBroadcast_type(String broadcast_type) {
		this.broadcast_type = broadcast_type;
	}

	public String getMatch_round() {
		return match_round;
	}

	public void setMatch_round(String match_round) {
		this.match_round = match_round;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getHoles() {
		return holes;
	}

	public void setHoles(String holes) {
		this.holes = holes;
	}

	public String getFairway_order() {
		return fairway_order;
	}

	public void setFairway_order(String fairway_order) {
		this.fairway_order = fairway_order;
	}

	public String getMatch_types() {
		return match_types;
	}

	public void setMatch_types(String match_types) {
		this.match_types = match_types;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getSign_num() {
		return sign_num;
	}

	public void setSign_num(String sign_num) {
		this.sign_num = sign_num;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStadium() {
		return stadium;
	}

	public void setStadium(String stadium) {
		this.stadium = stadium;
	}

	/**
	 * Like every other field here, this holds exactly what the response sent, which after the null
	 * rewrite may be an empty string instead of null.
	 */
	public String getStadium_holes() {
		return stadium_holes;
	}

	public void setStadium_holes(String stadium_holes) {
		this.stadium_holes = stadium_holes;
	}

}
