/*
 * Parses one page of records into item beans plus a page count. The static parser fills the
 * inherited code and msg from status and info. For status 1 it reads data.page_count and then
 * converts each entry of data.list, in order, into an item appended to the shared list. Any
 * exception returns null, so callers must check for null before reading code or the list.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyChengjiListBean extends BaseBean {
	private static final long serialVersionUID = -7433092780986862548L;

	/**
	 * Implements Serializable, so a single row can be serialized apart from the bean. All thirteen
	 * fields are strings kept as the server sent them.
	 */
	public static class MyChengjiListItemBean implements Serializable {

		private String id;
		private String type;
		private String type_name;
		private String rec_id;
		private String start_time;
		private String stadium_id;
		private String stadium_name;
		private String zong;
		private String tui;
		private String group_user;
		private String mobile_phone;
		private String mid;
		private String remark;		
		
		public String getRemark() {
			return remark;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getType_name() {
			return type_name;
		}
		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
		public String getRec_id() {
			return rec_id;
		}
		public void setRec_id(String rec_id) {
			this.rec_id = rec_id;
		}
		public String getStart_time() {
			return start_time;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public String getStadium_id() {
			return stadium_id;
		}
		public void setStadium_id(String stadium_id) {
			this.stadium_id = stadium_id;
		}
		public String getStadium_name() {
			return stadium_name;
		}
		public void setStadium_name(String stadium_name) {
			this.stadium_name = stadium_name;
		}
		public String getZong() {
			return zong;
		}
		public void setZong(String zong) {
			this.zong = zong;
		}
		public String getTui() {
			return tui;
		}
		public void setTui(String tui) {
			this.tui = tui;
		}
		public String getGroup_user() {
			return group_user;
		}
		public void setGroup_user(String group_user) {
			this.group_user = group_user;
		}
		public String getMobile_phone() {
			return mobile_phone;
		}
		public void setMobile_phone(String mobile_phone) {
			this.mobile_phone = mobile_phone;
		}
		public String getMid() {
			return mid;
		}
		public void setMid(String mid) {
			this.mid = mid;
		}
	}
	
	/**
	 * Page total from the server; it stays 0 unless a status-1 response was parsed.
	 */
	private int page_count;
	
	public static MyChengjiListBean parseMyChengjiListBean(String str) {
		try {
			MyChengjiListBean beanData=new MyChengjiListBean();
			JSONObject obj=new JSONObject(str);
			beanData.code=obj.getString("status");
			beanData.msg=obj.getString("info");
			// Only status 1 fills page_count and the list. Other numeric statuses return a bean
			// with page_count 0 and an empty list.
			if(Integer.valueOf(beanData.code)==1) {
				// get data
				JSONObject dataJson=obj.getJSONObject("data");
				
				// page
				beanData.page_count=dataJson.getInt("page_count");
				
				// list
				JSONArray itemArr=dataJson.getJSONArray("list");
				// page_count, read just above with getInt, must be present and convertible to an
				// int; otherwise the catch returns null before any item is built.
				for(int i=0;i<itemArr.length();i++) {
					JSONObject itemJson=itemArr.getJSONObject(i);
					// bean
					MyChengjiListItemBean itemBean=new MyChengjiListItemBean();
					// id uses getString, so an entry without it throws and the whole result is
					// null. Every other key uses optString with "", so a missing key never fails.
					itemBean.id=itemJson.getString("id");
					itemBean.type=itemJson.optString("type","");
					itemBean.type_name=itemJson.optString("type_name","");
					itemBean.rec_id=itemJson.optString("rec_id","");
					itemBean.start_time=itemJson.optString("start_time","");
					itemBean.stadium_id=itemJson.optString("stadium_id","");
					itemBean.stadium_name=itemJson.optString("stadium_name","");
					itemBean.zong=itemJson.optString("zong","");
					itemBean.tui=itemJson.optString("tui","");
					itemBean.group_user=itemJson.optString("group_user","");
					itemBean.mobile_phone=itemJson.optString("mobile_phone","");
					itemBean.mid=itemJson.optString("mid","");
					itemBean.remark=itemJson.optString("remark","");
					// array
					beanData.list.add(itemBean);
				}
			}
			return beanData;
		}catch(Exception e) {
			return null;
		}
		
	}
	/**
	 * Created with the bean, so a parsed bean's getList returns an empty list rather than null
	 * when nothing was added.
	 */
	private List<MyChengjiListItemBean> list=new ArrayList<MyChengjiListItemBean>();

	public List<MyChengjiListItemBean> getList() {
		return list;
	}
	public void setList(List<MyChengjiListItemBean> list) {
		this.list = list;
	}
	public int getPage_count() {
		return page_count;
	}
	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}
}
