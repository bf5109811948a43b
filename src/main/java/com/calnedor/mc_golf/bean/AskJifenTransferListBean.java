/*
 * Turns a JSON response into a scorer string and a list of member id and real name pairs. When the
 * status is 1, it reads data.scorer and each data.list element with empty-string defaults. It
 * returns null on any parse failure, including a non-numeric status.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转分列表
 */
public class AskJifenTransferListBean extends BaseBean {
	private static final long serialVersionUID = -7433092780986862548L;
	private String scorer;

	public static class AskJifenTransferItemBean {
		private String member_id;
		private String real_name;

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


	}

	/**
	 * Empty until the parser adds entries, and stays empty when the status is not 1.
	 */
	private List<AskJifenTransferItemBean> list = new ArrayList<AskJifenTransferItemBean>();

	public static AskJifenTransferListBean parseAskJifenTransferListBean(String json) {
		try {
			AskJifenTransferListBean bean = new AskJifenTransferListBean();
			JSONObject jsonObject = new JSONObject(json);
			bean.setCode(jsonObject.getString("status"));
			bean.setMsg(jsonObject.getString("info"));
			// A missing data object or list array throws and yields null, but scorer and the item
			// keys may be absent without failing.
			if (Integer.valueOf(bean.getCode())==1 ) {
				JSONObject object = jsonObject.getJSONObject("data");
				bean.setScorer(object.optString("scorer",""));
				JSONArray data = object.getJSONArray("list");
				for (int i = 0; i < data.length(); i++) {
					JSONObject entry = data.getJSONObject(i);
					AskJifenTransferItemBean item = new AskJifenTransferItemBean();
					// A missing member_id or real_name becomes an empty string, so items never
					// hold null.
					item.setMember_id(entry.optString("member_id",""));
					item.setReal_name(entry.optString("real_name",""));
					bean.list.add(item);
				}
			}
			return bean;
		} catch (Exception e) {
			return null;
		}

	}

	public List<AskJifenTransferItemBean> getList() {
		return list;
	}

	public void setList(List<AskJifenTransferItemBean> list) {
		this.list = list;
	}

	public String getScorer() {
		return scorer;
	}

	public void setScorer(String scorer) {
		this.scorer = scorer;
	}
}
