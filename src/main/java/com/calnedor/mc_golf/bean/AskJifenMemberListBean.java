/*
 * Turns a JSON response that lists member records into AskJifenMemberItemBean objects plus a
 * have_num string. The parser copies status and info into the inherited code and message, and
 * reads data.have_num and data.list only when the status is 1. Every member field uses optString
 * with an empty default, so missing keys give empty strings rather than failing. Malformed JSON, a
 * non-numeric status, or a missing data object or list array makes the parser return null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskJifenMemberListBean extends BaseBean {
	private static final long serialVersionUID = -7433092780986862548L;
	private String have_num;

	/**
	 * Plain holder; all fields, including the times and the pass flag, stay as the strings the
	 * response gives.
	 */
	public static class AskJifenMemberItemBean {
		private String id;
		private String appointment_id;
		private String appointment_user;
		private String member_id;
		private String real_name;
		private String mobile_phone;
		private String sign_time;
		private String is_pass;
		private String remark;
		private String pass_time;
		private String face;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAppointment_id() {
			return appointment_id;
		}

		public void setAppointment_id(String appointment_id) {
			this.appointment_id = appointment_id;
		}

		public String getAppointment_user() {
			return appointment_user;
		}

		public void setAppointment_user(String appointment_user) {
			this.appointment_user = appointment_user;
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

		public String getMobile_phone() {
			return mobile_phone;
		}

		public void setMobile_phone(String mobile_phone) {
			this.mobile_phone = mobile_phone;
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

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getPass_time() {
			return pass_time;
		}

		public void setPass_time(String pass_time) {
			this.pass_time = pass_time;
		}

		public String getFace() {
			return face;
		}

		public void setFace(String face) {
			this.face = face;
		}
	}

	/**
	 * Starts empty, so a bean whose status is not 1 has an empty list and a null have_num.
	 */
	private List<AskJifenMemberItemBean> list = new ArrayList<AskJifenMemberItemBean>();

	/**
	 * Null or empty input makes the JSONObject constructor throw, and the catch returns null
	 * without logging anything.
	 */
	public static AskJifenMemberListBean parseAskJifenMemberListBean(String json) {
		try {
			AskJifenMemberListBean bean = new AskJifenMemberListBean();
			JSONObject jsonObject = new JSONObject(json);
			bean.setCode(jsonObject.getString("status"));
			bean.setMsg(jsonObject.getString("info"));
			// Integer.valueOf parses the status, so a value such as "ok" throws and yields null.
			// Any number other than 1 returns the bean with only code and msg set.
			if (Integer.valueOf(bean.getCode())==1 ) {
				JSONObject object = jsonObject.getJSONObject("data");
				bean.setHave_num(object.optString("have_num",""));
				// list is required under data here, while have_num is optional and falls back to
				// an empty string.
				JSONArray data = object.getJSONArray("list");
				for (int i = 0; i < data.length(); i++) {
					JSONObject entry = data.getJSONObject(i);
					AskJifenMemberItemBean item = new AskJifenMemberItemBean();
					item.setId(entry.optString("id",""));
					item.setAppointment_id(entry.optString("appointment_id",""));
					item.setAppointment_user(entry.optString("appointment_user",""));
					item.setMember_id(entry.optString("member_id",""));
					item.setReal_name(entry.optString("real_name",""));
					item.setMobile_phone(entry.optString("mobile_phone",""));
					item.setSign_time(entry.optString("sign_time",""));
					item.setIs_pass(entry.optString("is_pass",""));
					item.setRemark(entry.optString("remark",""));
					item.setPass_time(entry.optString("pass_time",""));
					item.setFace(entry.optString("face",""));
					bean.list.add(item);
				}
			}
			return bean;
		} catch (Exception e) {
			return null;
		}

	}

	public List<AskJifenMemberItemBean> getList() {
		return list;
	}

	public void setList(List<AskJifenMemberItemBean> list) {
		this.list = list;
	}

	public String getHave_num() {
		return have_num;
	}

	public void setHave_num(String have_num) {
		this.have_num = have_num;
	}
}
