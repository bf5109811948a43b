/*
 * Holds the status code and message string shared by the response beans that extend it, and can
 * parse just those two fields from a JSON response.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBean implements Serializable
{
	private static final long serialVersionUID = 6431520516648259599L;
	/**
	 * 状态码
	 */
	public String code;
	/** 相关信息 */
	public String msg;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	/**
	 * Returns null for null input, malformed JSON, or when status or info is missing; unlike the
	 * subclasses it does not look at the status value.
	 */
	public static BaseBean parseBaseBean(String content)
	{
		if (content == null)
		{
			return null;
		}
		try
		{
			JSONObject obj = new JSONObject(content);
			BaseBean bean = new BaseBean();
			bean.code = obj.getString("status");
			bean.msg = obj.getString("info");
			return bean;
		} catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}

	}

}
