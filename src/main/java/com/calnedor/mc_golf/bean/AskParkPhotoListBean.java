/*
 * Parses a JSON response into an ordered list of photo entries, each with id, topic, defaultpic
 * and contents strings. The static parser fills the inherited code and msg from status and info.
 * It reads data.list as an array only when status parses to 1, keeping the array's order. Null or
 * empty input, malformed JSON, a missing required field or a non-numeric status all give null. A
 * status other than 1 gives a bean whose list is empty.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskParkPhotoListBean extends BaseBean
{

	private static final long serialVersionUID = 577541066512057694L;
	private List<AskParkPhotoItemBean> list = new ArrayList<AskParkPhotoItemBean>();

	public AskParkPhotoListBean()
	{
	}

	public static AskParkPhotoListBean parseAskParkPhotoListBean(String content)
	{
		try
		{
			if (content == null || content.equals("")){
				return null;
			}
			AskParkPhotoListBean bean = new AskParkPhotoListBean();
			JSONObject obj = new JSONObject(content);
			bean.code = obj.getString("status");
			bean.msg = obj.getString("info");
			// A status of, say, "0" skips the array and returns the bean with its initially empty
			// list, so callers should check code before relying on the list.
			if (Integer.valueOf(bean.code) == 1)
			{
				JSONArray array = obj.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject itemObject = array.getJSONObject(i);
					AskParkPhotoItemBean itemBean = new AskParkPhotoItemBean();
					// getString throws when any of these four keys is missing, so one incomplete
					// item makes the whole parse return null.
					itemBean.id = itemObject.getString("id");
					itemBean.topic = itemObject.getString("topic");
					itemBean.defaultpic = itemObject.getString("defaultpic");
					itemBean.contents = itemObject.getString("contents");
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

	public List<AskParkPhotoItemBean> getList()
	{
		return list;
	}

	public void setList(List<AskParkPhotoItemBean> list)
	{
		this.list = list;
	}

	public static class AskParkPhotoItemBean implements Serializable
	{
		private String id;
		private String topic;
		private String defaultpic;
		private String contents;
		

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getTopic()
		{
			return topic;
		}

		public void setTopic(String topic)
		{
			this.topic = topic;
		}

		public String getDefaultpic()
		{
			return defaultpic;
		}

		public void setDefaultpic(String defaultpic)
		{
			this.defaultpic = defaultpic;
		}

		public String getContents()
		{
			return contents;
		}

		public void setContents(String contents)
		{
			this.contents = contents;
		}
		
		
	}

}
