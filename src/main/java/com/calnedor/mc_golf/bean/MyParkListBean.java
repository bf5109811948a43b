/*
 * Parses a page of rows tied to one stadium into item beans and a page count. When status is 1 the
 * parser reads data.page_count, one stadium name from data.name, and then each entry of data.list,
 * appending items in order. Every read inside data except the list is optional with a default.
 * Only malformed JSON, a missing status, info, data or list, or a non-numeric status returns null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyParkListBean extends BaseBean {
	private static final long serialVersionUID = -7433092780986862548L;

	public static class MyParkListItemBean {

		private String id;
		private String stadium_id;
		private String stadium_name;
		private String mid;
		private String contents;
		private String dateline;
		private String is_read;
		
		public String getIs_read() {
			return is_read;
		}
		public void setIs_read(String is_read) {
			this.is_read = is_read;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getStadium_id() {
			return stadium_id;
		}
		public void setStadium_id(String stadium_id) {
			this.stadium_id = stadium_id;
		}
		public String getContents() {
			return contents;
		}
		public void setContents(String contents) {
			this.contents = contents;
		}
		public String getDateline() {
			return dateline;
		}
		public void setDateline(String dateline) {
			this.dateline = dateline;
		}
		public String getMid() {
			return mid;
		}
		public void setMid(String mid) {
			this.mid = mid;
		}
		public String getStadium_name() {
			return stadium_name;
		}
		public void setStadium_name(String stadium_name) {
			this.stadium_name = stadium_name;
		}
	}
	
	/**
	 * Page total; 0 until a status-1 response is parsed, and 1 if that response omits it.
	 */
	private int page_count;
	
	public static MyParkListBean parseMyParkListBean(String str) {
		try {
			MyParkListBean beanData=new MyParkListBean();
			JSONObject obj=new JSONObject(str);
			beanData.code=obj.getString("status");
			beanData.msg=obj.getString("info");
			if(Integer.valueOf(beanData.code)==1) {
				// get data
				JSONObject dataJson=obj.getJSONObject("data");
				
				// page
				beanData.page_count=dataJson.optInt("page_count",1);
				
				// stadium name shared by every item
				String stadium_name=dataJson.optString("name");
				
				// list
				JSONArray itemArr=dataJson.getJSONArray("list");
				// By this point a missing page_count has become 1, and a missing name has become
				// the empty string that optString returns.
				for(int i=0;i<itemArr.length();i++) {
					JSONObject itemJson=itemArr.getJSONObject(i);
					// bean
					MyParkListItemBean itemBean=new MyParkListItemBean();
					itemBean.id=itemJson.optString("id","");
					itemBean.stadium_id=itemJson.optString("stadium_id","");
					itemBean.mid=itemJson.optString("mid","");
					itemBean.contents=itemJson.optString("contents","");
					itemBean.dateline=itemJson.optString("dateline","");
					// A missing is_read becomes "0" instead of the empty string used for the other
					// keys.
					itemBean.is_read=itemJson.optString("is_read","0");
				
					// Every item gets the single name read from data.name; the item's own JSON is
					// never consulted for it.
					itemBean.stadium_name=stadium_name;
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
	 * Filled in server order; it stays empty when status is not 1.
	 */
	private List<MyParkListItemBean> list=new ArrayList<MyParkListItemBean>();

	public List<MyParkListItemBean> getList() {
		return list;
	}
	public void setList(List<MyParkListItemBean> list) {
		this.list = list;
	}
	public int getPage_count() {
		return page_count;
	}
	public void setPage_count(int page_count) {
		this.page_count = page_count;
	}
}
