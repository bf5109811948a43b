/*
 * Reads the city and province ids and names from a location response. The parser copies status and
 * info into the inherited code and msg, and only for status 1 fills the four fields from data.
 * Malformed JSON, a non-numeric status or any missing key returns null.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class LocationBean extends BaseBean {
	private static final long serialVersionUID = 4927067953666764351L;

	private String city_id;
	private String city_name;
	private String province_id;
	private String province_name;
	
	public static LocationBean parseLocationBean(String str) {
		try {
			LocationBean beanData=new LocationBean();
			JSONObject obj=new JSONObject(str);
			beanData.code=obj.getString("status");
			beanData.msg=obj.getString("info");
			// Integer.valueOf is unboxed for the comparison. A status such as "0" skips the block
			// and still returns a bean whose four location fields are null.
			if(Integer.valueOf(beanData.code)==1) {
				// get data
				JSONObject dataJson=obj.getJSONObject("data");
				
				// city_id	城市id	string
				beanData.city_id=dataJson.getString("city_id");
				// city_name	城市名称	string
				beanData.city_name=dataJson.getString("city_name");
				// province_id	省份id	string
				beanData.province_id=dataJson.getString("province_id");
				// province_name	省份名称	string
				beanData.province_name=dataJson.getString("province_name");
				
			}
			return beanData;
		}catch(Exception e) {
			return null;
		}
		
	}
	
	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
}
