/*
 * Flattens a nested JSON response of friend entries into one list of people. The parser copies
 * status and info into the inherited code and msg. Only when status is 1 does it walk every entry
 * of data.list and every person inside that entry's "_list". People are appended in order, so the
 * outer grouping is not kept. A missing required key or malformed value makes it return null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendGroupSelectBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	/**
	 * One person exactly as the server sent them; every field, is_choose included, stays a raw
	 * string.
	 */
	public static class FriendGroupSelectItemBean {
		private String friend_id;
		private String real_name;
		private String mobile_phone;
		private String face;
		private String is_choose;
		public String getFriend_id() {
			return friend_id;
		}
		public void setFriend_id(String friend_id) {
			this.friend_id = friend_id;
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
		public String getFace() {
			return face;
		}
		public void setFace(String face) {
			this.face = face;
		}
		public String getIs_choose() {
			return is_choose;
		}
		public void setIs_choose(String is_choose) {
			this.is_choose = is_choose;
		}
		
	}
	
	public static FriendGroupSelectBean parseFriendGroupSelectBean(String str) {
		try {
			FriendGroupSelectBean bean=new FriendGroupSelectBean();
			JSONObject obj=new JSONObject(str);
			bean.code=obj.getString("status");
			bean.msg=obj.getString("info");
			// A non-numeric status throws here and the catch turns it into null. Any other numeric
			// status returns a bean with an empty list.
			if(Integer.valueOf(bean.code)==1) {
				// get data
				JSONObject dataJson=obj.getJSONObject("data");
				
				JSONArray listArr=dataJson.getJSONArray("list");
				for(int i=0;i<listArr.length();i++) {
					JSONObject listItem=listArr.getJSONObject(i);
					
					// _list
					JSONArray _listArr=listItem.optJSONArray("_list");
					for(int i2=0;i2<_listArr.length();i2++) {
						JSONObject _listItem=_listArr.getJSONObject(i2);
						FriendGroupSelectItemBean itemBean=new FriendGroupSelectItemBean();
						// All five keys are read with getString, so an item lacking any of them
						// fails the entire parse.
						itemBean.setFriend_id(_listItem.getString("friend_id"));
						itemBean.setReal_name(_listItem.getString("real_name"));
						itemBean.setMobile_phone(_listItem.getString("mobile_phone"));
						itemBean.setFace(_listItem.getString("face"));
						itemBean.setIs_choose(_listItem.getString("is_choose"));
						bean.list.add(itemBean);
					}
				}
			}
			return bean;
		}catch(Exception e) {
			return null;
		}
		
	}
	
	private List<FriendGroupSelectItemBean> list=new ArrayList<FriendGroupSelectItemBean>();

	public List<FriendGroupSelectItemBean> getList() {
		return list;
	}
	public void setList(List<FriendGroupSelectItemBean> list) {
		this.list = list;
	}

}
