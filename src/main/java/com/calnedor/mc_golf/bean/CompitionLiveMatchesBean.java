/*
 * Parses two kinds of live-match comment responses into one bean type: a paged listing and the
 * echo of a single submitted comment. Both parsers copy status and info into the inherited fields
 * and read data only when status parses to 1. Any exception, including a missing required key,
 * returns null without logging. The listing parser also stores page_count and can_send and fills
 * the list in array order, while the submit parser adds one item. Submit items have no id or face
 * and a null defaultpic when it is absent, whereas listing items get an empty defaultpic.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** ***直播直播Bean********* */
public class CompitionLiveMatchesBean extends BaseBean
{

	private static final long serialVersionUID = -7433092780986862548L;
	private List<CompitionLiveMatchesItemBean> list = new ArrayList<CompitionLiveMatchesItemBean>();
    // 是否可以发评论
	private int can_send;
	/**
	 * Page count as sent by the server; stays 0 unless the listing parser reads it on status 1.
	 */
	private int page_count;

	public static CompitionLiveMatchesBean parseCompitionLiveMatchesBean(String content)
	{
		try
		{
			CompitionLiveMatchesBean bean = new CompitionLiveMatchesBean();
			JSONObject obj = new JSONObject(content);
			bean.code = obj.getString("status");
			bean.msg = obj.getString("info");
			if (Integer.valueOf(bean.code) == 1)
			{
				JSONObject dataObj = obj.getJSONObject("data");
                // page_count and can_send are read with getInt, so a missing key or a non-numeric
                // value aborts the whole parse with null before any items are added.
                bean.page_count = dataObj.getInt("page_count");
                bean.can_send = dataObj.getInt("can_send");
				JSONArray array = dataObj.getJSONArray("list");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj1 = array.getJSONObject(i);
					CompitionLiveMatchesItemBean bean1 = new CompitionLiveMatchesItemBean();
					bean1.id = obj1.getString("id");
					bean1.contents = obj1.getString("contents");
					bean1.dateline = obj1.getString("dateline");
					bean1.match_id = obj1.getString("match_id");
					bean1.member_id = obj1.getString("member_id");
					bean1.poster = obj1.getString("poster");
					bean1.face = obj1.getString("face");
					// defaultpic is optional and becomes empty here; every other key read for the
					// item is required.
					bean1.defaultpic = obj1.optString("defaultpic", "");
					bean.list.add(bean1);
				}	
			}
			return bean;
		} catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Reads a single comment straight from data rather than from a list, so on status 1 the list
	 * holds one item and page_count and can_send stay 0.
	 */
	public static CompitionLiveMatchesBean parseCompitionLiveSubmitBean(String content)
	{
		try
		{
			CompitionLiveMatchesBean bean = new CompitionLiveMatchesBean();
			JSONObject obj1 = new JSONObject(content);
			bean.code = obj1.getString("status");
			bean.msg = obj1.getString("info");
			if (Integer.valueOf(bean.code) == 1)
			{
				JSONObject dataObj = obj1.getJSONObject("data");
				CompitionLiveMatchesItemBean itemBean = new CompitionLiveMatchesItemBean();
				itemBean.contents = dataObj.getString("contents");
				itemBean.dateline = dataObj.getString("dateline");
				itemBean.match_id = dataObj.getString("match_id");
				itemBean.member_id = dataObj.getString("member_id");
				itemBean.poster = dataObj.getString("poster");
				// The has check leaves defaultpic null when the key is absent, so callers of this
				// path must handle null as well as empty.
				if (dataObj.has("defaultpic"))
				{
				    itemBean.defaultpic = dataObj.getString("defaultpic");
                }
				bean.list.add(itemBean);
			}
			return bean;
		} catch (Exception e)
		{
			return null;
		}
	}
	public List<CompitionLiveMatchesItemBean> getList()
	{
		return list;
	}

	public int getPage_count()
	{
		return page_count;
	}

	public int getCan_send()
    {
        return can_send;
    }

    public void setCan_send(int can_send)
    {
        this.can_send = can_send;
    }

    public void setList(List<CompitionLiveMatchesItemBean> list)
	{
		this.list = list;
	}

	public void setPage_count(int page_count)
	{
		this.page_count = page_count;
	}

	/**
	 * One comment entry; fields keep the server's raw strings, and id and face are filled only by
	 * the listing parser.
	 */
	public static class CompitionLiveMatchesItemBean
	{
		private String id;
		private String match_id;
		private String contents;
		private String dateline;
		private String member_id;
		/** 用户昵称 */
		private String poster;
		/** 用户头像 */
		private String face;
		/** 评论图片,未设置则为空 */
		private String defaultpic;

		public String getFace()
		{
			return face;
		}

		public void setFace(String face)
		{
			this.face = face;
		}

		public String getDefaultpic()
		{
			return defaultpic;
		}

		public void setDefaultpic(String defaultpic)
		{
			this.defaultpic = defaultpic;
		}

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getMatch_id()
		{
			return match_id;
		}

		public void setMatch_id(String match_id)
		{
			this.match_id = match_id;
		}

		public String getContents()
		{
			return contents;
		}

		public void setContents(String contents)
		{
			this.contents = contents;
		}

		public String getDateline()
		{
			return dateline;
		}

		public void setDateline(String dateline)
		{
			this.dateline = dateline;
		}

		public String getMember_id()
		{
			return member_id;
		}

		public void setMember_id(String member_id)
		{
			this.member_id = member_id;
		}

		public String getPoster()
		{
			return poster;
		}

		public void setPoster(String poster)
		{
			this.poster = poster;
		}

	}

   

}
