/*
 * Parses a flat city-list response into entries with id, name, pid and an initial letter, kept in
 * the order of the array under data.list when status is 1. Malformed JSON, a missing id, name or
 * pid, or a non-numeric status returns null; other statuses give an empty list.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListBean extends BaseBean
{

	private static final long serialVersionUID = -2192233476964447975L;
	private List<CityItemBean> list = new ArrayList<CityItemBean>();

	/**
	 * There is no null-or-empty check here; such input fails in the JSONObject constructor or JSON
	 * parsing, and the catch returns null without logging.
	 */
	public static CityListBean parseCityListBean(String content)
	{
		try
		{
			CityListBean bean = new CityListBean();
			JSONObject obj = new JSONObject(content);
			bean.code = obj.getString("status");
			bean.msg = obj.getString("info");
			if (Integer.valueOf(bean.code) == 1)
			{
				JSONArray array = obj.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj1 = array.getJSONObject(i);
					CityItemBean bean1 = new CityItemBean();
					bean1.id = obj1.getString("id");
					bean1.name = obj1.getString("name");
					bean1.pid = obj1.getString("pid");
					// A missing initial becomes "A" instead of failing the parse.
					try
					{
						bean1.initial = obj1.getString("initial");
					} catch (Exception e)
					{
						bean1.initial = "A";
					}
					bean.list.add(bean1);
				}
			}
			return bean;
		} catch (Exception e)
		{
			return null;
		}
	}

	public List<CityItemBean> getList()
	{
		return list;
	}

	public void setList(List<CityItemBean> list)
	{
		this.list = list;
	}

	/**
	 * Entry of the flat list; after parsing, initial is never null because of the "A" fallback.
	 */
	public static class CityItemBean
	{
		private String id;
		private String name;
		private String initial;
		private String pid;

		public String getId()
		{
			return id;
		}

		public String getName()
		{
			return name;
		}

		public String getInitial()
		{
			return initial;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setInitial(String initial)
		{
			this.initial = initial;
		}

		public String getPid()
		{
			return pid;
		}

		public void setPid(String pid)
		{
			this.pid = pid;
		}

	}

}
