/*
 * Parses one page of rows and the page total from a JSON response. For status 1 the static parser
 * reads data.page_count with getInt, then turns each entry of data.list into a
 * MySystemListItemBean appended in order. Item keys are optional with empty-string defaults, but
 * page_count is required. Like malformed JSON or a non-numeric status, a missing or non-integer
 * page_count returns null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySystemListBean extends BaseBean {
	private static final long serialVersionUID = -7433092780986862548L;

	/**
	 * One row of eight string fields copied verbatim; types and send_time remain strings and are
	 * not interpreted.
	 */
	public static class MySystemListItemBean {

		private String id;
		private String s_id;
		private String s_name;
		private String rid;
		private String r_name;
		private String contents;
		private String types;
		private String send_time;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getS_id() {
			return s_id;
		}
		public void setS_id(String s_id) {
			this.s_id = s_id;
		}
		public String getS_name() {
			return s_name;
		}
		public void setS_name(String s_name) {
			this.s_name = s_name;
		}
		public String getRid() {
			return rid;
		}
		public void setRid(String rid) {
			this.rid = rid;
		}
		public String getR_name() {
			return r_name;
		}
		public void setR_name(String r_name) {
			this.r_name = r_name;
		}
		public String getContents() {
			return contents;
		}
		public void setContents(String contents) {
			this.contents = contents;
		}
		public String getTypes() {
			return types;
		}
		public void setTypes(String types) {
			this.types = types;
		}
		public String getSend_time() {
			return send_time;
		}
		public void setSend_time(String send_time) {
			this.send_time = send_time;
		}
		
	}
	
	/**
	 * Page total; 0 when status was not 1.
	 */
	private int page_count;
	
	public static MySystemListBean parseMySystemListBean(String str) {
		try {
			MySystemListBean beanData=new MySystemListBean();
			JSONObject obj=new JSONObject(str);
			beanData.code=obj.getString("status");
			beanData.msg=obj.getString("info");
			if(Integer.valueOf(beanData.code)==1) {
				// get data
				JSONObject dataJson=obj.getJSONObject("data");
				
				// page
				beanData.page_count=dataJson.getInt("page_count");
				
				// list
				JSONArray itemArr=dataJson.getJSONArray("list");
				// This loop runs only after page_count was read successfully, so an absent
				// page_count yields null even when the list itself is valid.
				for(int i=0;i<itemArr.length();i++) {
					JSONObject itemJson=itemArr.getJSONObject(i);
					// bean
					MySystemListItemBean itemBean=new MySystemListItemBean();
					// Because every key uses optString with "", an empty object {} still becomes a
					// row whose eight fields are all empty strings.
					itemBean.id=itemJson.optString("id","");
					itemBean.s_id=itemJson.optString("s_id","");
					itemBean.s_name=itemJson.optString("s_name","");
					itemBean.rid=itemJson.optString("rid","");
					itemBean.r_name=itemJson.optString("r_name","");
					itemBean.contents=itemJson.optString("contents","");
					itemBean.types=itemJson.optString("types","");
					itemBean.send_time=itemJson.optString("send_time","");
					// array
					beanData.list.add(itemBean);
				}
			}
			// For a numeric status other than 1, only code and msg carry data and the list is
			// empty.
			return beanData;
		}catch(Exception e) {
			return null;
		}
		
	}
	private List<MySystemListItemBean> list=new ArrayList<MySystemListItemBean>();

	public List<MySystemListItemBean> getList() {
		return list;
	}
	public void setList(List<MySystemListItemBean> list) {
		this.list = list;
	}
	public int getPage_count() {
		return page_count;
	}
	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}
}
