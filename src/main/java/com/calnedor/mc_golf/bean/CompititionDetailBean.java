/*
 * Turns a competition-detail JSON response into a bean that holds the competition's text fields
 * and a list of ad picture strings, and exposes them through plain getters and setters. The static
 * parser reads the response's "status" and "info" into the inherited code and msg fields. Only
 * when status parses to 1 does it go into the "data" object to fill everything else. Any failure
 * while parsing makes the parser return null instead of a partly filled bean, whether the JSON is
 * malformed, the status is not numeric or a key is missing.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares Serializable directly, so instances can go through standard Java serialization under
 * the fixed serialVersionUID below.
 */
public class CompititionDetailBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -8737114631371340867L;

	/**
	 * Each scalar field keeps the raw string from the response with no numeric or date conversion,
	 * so ids, dates, times and flags are left for callers to interpret.
	 */
	private String id;
	private String name;
	private String type_id;
	private String province_id;
	private String province;
	private String city;
	private String city_id;
	private String stadium_id;
	private String stadium;
	private String begin_date;
	private String time_1;
	private String time_2;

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
	private String stadium_holes;
	private String member_id;
	private String sign_num;
	private String is_caddie;
	/**
	 * Starts as an empty list, so a bean whose status is not 1 still returns a non-null, empty
	 * list from getAds unless setAds replaces it.
	 */
	private List<String> ads = new ArrayList<String>();

	/**
	 * Returns a bean for any response that parses, even when status is not 1, in which case only
	 * code and msg are set. Returns null if the JSON cannot be parsed or a required key is
	 * missing.
	 */
	public static CompititionDetailBean parseCompititionDetailBean(String json) {
		try {
			CompititionDetailBean model = new CompititionDetailBean();

			JSONObject jsonobject = new JSONObject(json);

			model.code = jsonobject.getString("status");
			model.msg = jsonobject.getString("info");

			// Integer.valueOf throws for a non-numeric status such as "ok", which lands in the
			// catch and yields null. A status of "0" gives a bean with only code and msg filled.
			if (Integer.valueOf(model.code) == 1) {

				// getString throws when a key is absent, so every key read below is required. A
				// response lacking, say, "is_caddie" is rejected as a whole rather than leaving
				// that one field null.
				JSONObject data = jsonobject.getJSONObject("data");
				model.id = data.getString("id");
				model.name = data.getString("name");
				model.type_id = data.getString("type_id");
				model.province_id = data.getString("province_id");
				model.province = data.getString("province");
				model.city = data.getString("city");
				model.city_id = data.getString("city_id");
				model.stadium_id = data.getString("stadium_id");
				model.stadium = data.getString("stadium");
				model.begin_date = data.getString("begin_date");
				model.time_1 = data.getString("time_1");
				model.time_2 = data.getString("time_2");
				model.have_friend = data.getString("have_friend");
				model.have_team = data.getString("have_team");
				model.have_all = data.getString("have_all");
				model.see_type = data.getString("see_type");
				model.broadcast_type = data.getString("broadcast_type");
				model.match_round = data.getString("match_round");
				model.password = data.getString("password");
				model.logo = data.getString("logo");
				model.holes = data.getString("holes");
				model.fairway_order = data.getString("fairway_order");
				model.match_types = data.getString("match_types");
				model.contents = data.getString("contents");
				model.stadium_holes = data.getString("stadium_holes");

				model.member_id = data.getString("member_id");
				model.sign_num = data.getString("sign_num");
				model.is_caddie = data.getString("is_caddie");

				// Each ad entry is an object, and only its "defaultpic" string is kept, appended
				// in array order. An empty array leaves ads empty, while a missing "ads" key or an
				// entry without "defaultpic" makes the whole parse return null.
				JSONArray ads_temp = data.getJSONArray("ads");
				for (int index = 0; index < ads_temp.length(); index++) {
					JSONObject _item = ads_temp.getJSONObject(index);
					model.ads.add(_item.getString("defaultpic"));
				}
			}
			return model;
		} catch (Exception e) {

		}
		// Reached only through the catch, which swallows the exception without logging, so callers
		// get null and learn nothing about the cause.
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

	public String getStadium() {
		return stadium;
	}

	public void setStadium(String stadium) {
		this.stadium = stadium;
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

	public String getStadium_holes() {
		return stadium_holes;
	}

	public void setStadium_holes(String stadium_holes) {
		this.stadium_holes = stadium_holes;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getSign_num() {
		return sign_num;
	}

	public void setSign_num(String sign_num) {
		this.sign_num = sign_num;
	}

	/**
	 * Returns the bean's own list rather than a copy, so changes made by the caller show up in
	 * this bean.
	 */
	public List<String> getAds() {
		return ads;
	}

	/**
	 * Replaces the list wholesale; passing null makes getAds return null afterward.
	 */
	public void setAds(List<String> ads) {
		this.ads = ads;
	}

	public String getIs_caddie() {
		return is_caddie;
	}

	public void setIs_caddie(String is_caddie) {
		this.is_caddie = is_caddie;
	}

}
