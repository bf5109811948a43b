/*
 * Turns a JSON response string into a list of time-slot entries, each holding start and end times,
 * a teams value and an order count as strings. The static parser copies status and info into the
 * inherited code and msg fields. Only when status parses to 1 does it walk the keyed object under
 * data.list. Entries are added in ascending string order of their keys, not in the order the JSON
 * text lists them. Null or empty input returns null, and so does any exception, after its stack
 * trace is printed.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AskParkOrderListBean extends BaseBean
{

	private static final long serialVersionUID = 577541066512057694L;
	private List<AskParkOrderItemBean> list = new ArrayList<AskParkOrderItemBean>();

	public AskParkOrderListBean()
	{
	}

	/**
	 * Returns null for null or empty input and on any parse error, so callers must null-check the
	 * result before reading code.
	 */
	public static AskParkOrderListBean parseAskParkOrderListBean(String content)
	{
		try
		{
			if (content == null || content.equals("")){
				return null;
			}
			AskParkOrderListBean bean = new AskParkOrderListBean();
			JSONObject obj = new JSONObject(content);
			bean.code = obj.getString("status");
			bean.msg = obj.getString("info");
			// Integer.valueOf throws for a non-numeric status, which the catch turns into null;
			// any other numeric status returns the bean with its list still empty.
			if (Integer.valueOf(bean.code) == 1)
			{
				JSONObject dataObject = obj.getJSONObject("data").getJSONObject("list");
				Iterator<?> it = dataObject.keys();
				List<String> keyList = new ArrayList<String>();
				while (it.hasNext())
				{
					keyList.add(it.next().toString());
				}
				// JSONObject gives no guaranteed key order, so the keys are sorted to fix the
				// order of the list; the sort is lexical, e.g. keys "10" and "2" come out as "10",
				// "2".
				Collections.sort(keyList);
				for (int i = 0; i < keyList.size(); i++)
				{
					JSONObject mapObject = dataObject.getJSONObject(keyList.get(i));
					AskParkOrderItemBean itemBean = new AskParkOrderItemBean();
					// All four keys are read with getString, so one item missing any of them makes
					// the whole parse return null.
					itemBean.s_time = mapObject.getString("s_time");
					itemBean.e_time = mapObject.getString("e_time");
					itemBean.teams = mapObject.getString("teams");
					itemBean.order_count = mapObject.getString("order_count");
					bean.list.add(itemBean);
				}

			}
			return bean;
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public List<AskParkOrderItemBean> getList()
	{
		return list;
	}

	public void setList(List<AskParkOrderItemBean> list)
	{
		this.list = list;
	}

	public static class AskParkOrderItemBean implements Serializable
	{
		private String s_time;
		private String e_time;
		private String teams;
		private String order_count;

		public String getS_time()
		{
			return s_time;
		}

		public void setS_time(String s_time)
		{
			this.s_time = s_time;
		}

		public String getE_time()
		{
			return e_time;
		}

		public void setE_time(String e_time)
		{
			this.e_time = e_time;
		}

		public String getTeams()
		{
			return teams;
		}

		public void setTeams(String teams)
		{
			this.teams = teams;
		}

		public String getOrder_count()
		{
			return order_count;
		}

		public void setOrder_count(String order_count)
		{
			this.order_count = order_count;
		}

	}

}
