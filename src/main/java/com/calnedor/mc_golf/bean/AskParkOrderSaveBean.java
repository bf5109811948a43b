/*
 * Parses a booking-submit response into code and msg, plus a tel string taken from data when
 * status is 2.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class AskParkOrderSaveBean extends BaseBean
{
	private static final long serialVersionUID = 577541066512057694L;
	public String tel;

	public AskParkOrderSaveBean()
	{
	}

	/** 预约下单解析 **/
	public static AskParkOrderSaveBean parseAskParkOrderSaveBean(String content)
	{
		try
		{
			AskParkOrderSaveBean bean = new AskParkOrderSaveBean();
			JSONObject obj = new JSONObject(content);
			bean.code = obj.getString("status");
			bean.msg = obj.getString("info");
			// Only status 2 reads data; tel becomes empty when absent there and stays null for
			// other statuses, while malformed content returns null without logging.
			if (Integer.valueOf(bean.code) == 2)
			{
				JSONObject dataObject = obj.getJSONObject("data");
				bean.tel = dataObject.optString("tel", "");
			}
			return bean;
		} catch (Exception e)
		{
			return null;
		}
	}

	public String getTel()
	{
		return tel;
	}

	public void setTel(String tel)
	{
		this.tel = tel;
	}

}
