/*
 * Turns a JSON response into one flat list that mixes groups and single friends, each reduced to
 * an id and a display name. The static parser copies status and info into the inherited code and
 * msg fields. Only when status parses as 1 does it walk data.group_list and then data.friend_list,
 * appending to the shared list in that order. Any JSON or number-format error makes it return null
 * instead of a partly filled bean.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendGroupListBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * One list row. The id suffix "_1" or "_2" is the only thing recording which source array the
	 * row came from.
	 */
	public static class FriendGroupItemBean {
		private String id;
		private String name;
		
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
	}
	
	public static FriendGroupListBean parseFriendGroupListBean(String str) {
		try {
			FriendGroupListBean bean=new FriendGroupListBean();
			JSONObject obj=new JSONObject(str);
			bean.code=obj.getString("status");
			bean.msg=obj.getString("info");
			if(Integer.valueOf(bean.code)==1) {
				// get data
				JSONObject dataJson=obj.getJSONObject("data");
				
				JSONArray group_list=dataJson.getJSONArray("group_list");
				// list
				String groupId;
				String groupName;
				for(int i=0;i<group_list.length();i++) {
					JSONObject itemJson=group_list.getJSONObject(i);
					groupId=itemJson.getString("id");
					// For example, name "A" with member_count "3" gives the label "A(3)", and id
					// "7" is stored as "7_1".
					groupName=itemJson.getString("name")+"("+itemJson.getString("member_count")+")";
					// bean
					FriendGroupItemBean itemBean=new FriendGroupItemBean();
					itemBean.setName(groupName);
					itemBean.setId(groupId+"_1");
					bean.list.add(itemBean);
				}

				JSONArray friend_list=dataJson.getJSONArray("friend_list");
				String rid;
				String r_name;
				for(int i=0;i<friend_list.length();i++) {
					JSONObject itemJson=friend_list.getJSONObject(i);
					rid=itemJson.getString("rid");
					r_name=itemJson.getString("r_name");
					// bean
					FriendGroupItemBean itemBean=new FriendGroupItemBean();
					itemBean.setName(r_name);
					// Friend rows keep r_name as the label unchanged, and rid "9" becomes "9_2".
					itemBean.setId(rid+"_2");
					bean.list.add(itemBean);
				}
			}
			return bean;
		}catch(Exception e) {
			return null;
		}
		
	}
	
	private List<FriendGroupItemBean> list=new ArrayList<FriendGroupItemBean>();

	public List<FriendGroupItemBean> getList() {
		return list;
	}
	public void setList(List<FriendGroupItemBean> list) {
		this.list = list;
	}

}
