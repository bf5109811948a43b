/*
 * Parses a list of records from a JSON response into item beans. The static parser copies status
 * and info into the inherited code and msg. For status 1 it converts each entry of data.list, in
 * order, into a MyQiuyouItemBean appended to the shared list. No page count is read here. Item
 * keys all fall back to empty strings, so only malformed JSON, a missing status, info, data or
 * list, or a non-numeric status returns null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyQiuyouListBean extends BaseBean {
	private static final long serialVersionUID = -2867042409758937594L;

	/**
	 * One row of ten raw string fields. Values such as is_pass and pass_sign_num are never
	 * converted to numbers here.
	 */
	public static class MyQiuyouItemBean {
		private String appointment_id;
		private String appointment_user;
		private String member_id;
		private String sign_time;
		private String is_pass;
		private String real_name;
		private String stadium;
		private String start_time;
		private String appointment_type;
		private String pass_sign_num;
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
		public String getStadium() {
			return stadium;
		}
		public void setStadium(String stadium) {
			this.stadium = stadium;
		}
		public String getStart_time() {
			return start_time;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public String getAppointment_type() {
			return appointment_type;
		}
		public void setAppointment_type(String appointment_type) {
			this.appointment_type = appointment_type;
		}
		public String getPass_sign_num() {
			return pass_sign_num;
		}
		public void setPass_sign_num(String pass_sign_num) {
			this.pass_sign_num = pass_sign_num;
		}
		
	}
	
	public static MyQiuyouListBean parseMyQiuyouListBean(String str) {
		try {
			MyQiuyouListBean beanData=new MyQiuyouListBean();
			JSONObject obj=new JSONObject(str);
			beanData.code=obj.getString("status");
			beanData.msg=obj.getString("info");
			// A numeric status other than 1 returns a bean with an empty list and only code and
			// msg set.
			if(Integer.valueOf(beanData.code)==1) {
				// get data
				JSONObject dataJson=obj.getJSONObject("data");
				
				// list
				JSONArray itemArr=dataJson.getJSONArray("list");
				for(int i=0;i<itemArr.length();i++) {
					JSONObject itemJson=itemArr.getJSONObject(i);
					// bean
					MyQiuyouItemBean itemBean=new MyQiuyouItemBean();
					// Each key uses optString with an empty default, so a sparse entry still
					// produces an item instead of failing the parse. For example, {} yields a row
					// whose ten fields are all "".
					itemBean.appointment_id=itemJson.optString("appointment_id","");
					itemBean.appointment_user=itemJson.optString("appointment_user","");
					itemBean.member_id=itemJson.optString("member_id","");
					itemBean.sign_time=itemJson.optString("sign_time","");
					itemBean.is_pass=itemJson.optString("is_pass","");
					itemBean.real_name=itemJson.optString("real_name","");
					itemBean.stadium=itemJson.optString("stadium","");
					itemBean.start_time=itemJson.optString("start_time","");
					itemBean.appointment_type=itemJson.optString("appointment_type","");
					itemBean.pass_sign_num=itemJson.optString("pass_sign_num","");
					// array
					beanData.list.add(itemBean);
				}
			}
			// Also reached for statuses other than 1; null comes only from the catch.
			return beanData;
		}catch(Exception e) {
			return null;
		}
		
	}
	/**
	 * Holds items in the server's order; a parsed bean starts with an empty list, and setList
	 * replaces it outright.
	 */
	private List<MyQiuyouItemBean> list=new ArrayList<MyQiuyouItemBean>();

	public List<MyQiuyouItemBean> getList() {
		return list;
	}
	public void setList(List<MyQiuyouItemBean> list) {
		this.list = list;
	}
}
