/*
 * Parses a JSON response whose top level carries "code", "msg" and a "list" array into a bean
 * holding one AskFriendItemBean per array element. Unlike the other beans here, it reads the keys
 * "code" and "msg" and takes the list from the top level rather than from a data object. Any
 * exception makes the parser return null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompititionImgBean extends BaseBean {

	private static final long serialVersionUID = 577541066512057694L;
	private String count;
	private List<AskFriendItemBean> list = new ArrayList<AskFriendItemBean>();

	/**
	 * Every field of every element is read with getString, so one element missing any of the nine
	 * keys discards the whole result.
	 */
	public static CompititionImgBean parseAskFriendListBean(String json) {
		try {
			CompititionImgBean model = new CompititionImgBean();
			JSONObject jsonobject = new JSONObject(json);

			model.code = jsonobject.getString("code");
			model.msg = jsonobject.getString("msg");

			if (Integer.valueOf(model.code) == 1) {
				JSONArray ads_temp = jsonobject.getJSONArray("list");
				for (int index = 0; index < ads_temp.length(); index++) {
					JSONObject _item = ads_temp.getJSONObject(index);
					AskFriendItemBean bean = new AskFriendItemBean();
					bean.id = _item.getString("id");
					bean.uid = _item.getString("uid");
					bean.avatar = _item.getString("avatar");
					bean.add_time = _item.getString("add_time");
					bean.courseid = _item.getString("courseid");
					bean.coursename = _item.getString("coursename");
					bean.teeoff = _item.getString("teeoff");
					bean.applynum = _item.getString("applynum");
					bean.applylist = _item.getString("applylist");
					model.list.add(bean);
				}
			}
			return model;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Has getters only. Its private fields are assigned directly by the enclosing class's parser,
	 * which Java's nested-class access allows.
	 */
	public static class AskFriendItemBean {
		private String id;
		private String uid;
		private String avatar;
		private String add_time;
		private String courseid;
		private String coursename;
		private String teeoff;
		private String applynum;
		private String applylist;

		public String getId() {
			return id;
		}

		public String getUid() {
			return uid;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getCourseid() {
			return courseid;
		}

		public String getCoursename() {
			return coursename;
		}

		public String getTeeoff() {
			return teeoff;
		}

		public String getApplynum() {
			return applynum;
		}

		public String getApplylist() {
			return applylist;
		}
	}

	public String getCount() {
		return count;
	}

	/**
	 * Returns the bean's own list, not a copy.
	 */
	public List<AskFriendItemBean> getList() {
		return list;
	}

}
