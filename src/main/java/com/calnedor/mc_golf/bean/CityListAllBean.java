/*
 * Parses a city-list response into named groups of cities, optionally led by a nearby-cities
 * group, and collects the names of followed cities into one space-separated string. When status
 * parses to 1, the parser first turns the optional data.near_city array into a group with a fixed
 * label. It then turns each entry of data.list into a group named from its name field, holding the
 * cities from its _list array. Only cities in data.list add to focus; nearby ones do not. Any
 * exception during parsing prints a stack trace and returns null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListAllBean extends BaseBean
{

	private static final long serialVersionUID = -2192233476964447975L;
	/**
	 * Groups in display order; the nearby group, when present, is always first.
	 */
	private List<CityList> list = new ArrayList<CityList>();
	/**
	 * 
	 * 有关注的城市，则返回，空格隔开
	 */
	private String focus;

	/**城市列表解析**/
	public static CityListAllBean parseCityListAllBean(String content)
	{
		try
		{
			CityListAllBean bean = new CityListAllBean();
			JSONObject obj = new JSONObject(content);
			bean.code = obj.getString("status");
			bean.msg = obj.getString("info");
			if (Integer.valueOf(bean.code) == 1)
			{
				JSONObject dataObj = obj.getJSONObject("data");
				{
					
					// optJSONArray returns null when near_city is absent, so that group is simply
					// left out rather than failing the parse.
					JSONArray nearArray = dataObj.optJSONArray("near_city");
					if (nearArray != null)
					{
                        CityList cityList = new CityList();
                        List<CityItemAllBean> cityItemList = new ArrayList<CityItemAllBean>();
                        for (int j = 0; j < nearArray.length(); j++)
                        {
                            JSONObject itemObj = nearArray.getJSONObject(j);
                            CityItemAllBean itemBean = new CityItemAllBean();
                            itemBean.id = itemObj.getString("id");
                            itemBean.name = itemObj.getString("name");
                            itemBean.pid = itemObj.getString("pid");
                            itemBean.spell_tit = itemObj.optString("spell_tit","");
                            // spell_tit and is_focus are optional and default to empty and "0";
                            // id, name and pid are required, and a missing one makes the parse
                            // return null.
                            itemBean.is_focus = itemObj.optString("is_focus", "0");
                            cityItemList.add(itemBean);
                           
                        }
                        cityList.setName("附近的城市");
                        cityList.setCityList(cityItemList);
                        bean.list.add(cityList);
					}
					
					JSONArray mArray = dataObj.getJSONArray("list");
					String focus = "";
					for (int i = 0; i < mArray.length(); i++)
					{
						JSONObject obj1 = mArray.getJSONObject(i);
						String mName = obj1.getString("name");
						// Each group needs a _list array; if it is absent, the loop below throws
						// and the whole parse returns null.
						JSONArray mArray1= obj1.optJSONArray("_list");

						CityList cityList = new CityList();
						List<CityItemAllBean> cityItemList = new ArrayList<CityItemAllBean>();
						for (int j = 0; j < mArray1.length(); j++)
						{
							JSONObject itemObj = mArray1.getJSONObject(j);
							CityItemAllBean itemBean = new CityItemAllBean();
							itemBean.id = itemObj.getString("id");
							itemBean.name = itemObj.getString("name");
							itemBean.pid = itemObj.getString("pid");
							itemBean.spell_tit = itemObj.optString("spell_tit","");
							itemBean.is_focus = itemObj.optString("is_focus", "0");
							// Example: if the followed cities X and Y appear in that list order,
							// focus becomes "X Y " with a trailing space.
							if(itemBean.is_focus.equals("1"))
							{
								focus+=itemBean.name+" ";
							}
							cityItemList.add(itemBean);
						}
						cityList.setName(mName);
						cityList.setCityList(cityItemList);
						bean.list.add(cityList);
					}
					// focus is set only when status is 1; otherwise it stays null rather than
					// empty.
					bean.focus = focus;
				}

			}
			return bean;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}




	public List<CityList> getList()
	{
		return list;
	}

	public void setList(List<CityList> list)
	{
		this.list = list;
	}

	public String getFocus()
	{
		return focus;
	}

	public void setFocus(String focus)
	{
		this.focus = focus;
	}

	public static class CityList
	{
		private List<CityItemAllBean> cityList;
		private String name;

		public List<CityItemAllBean> getCityList()
		{
			return cityList;
		}

		public void setCityList(List<CityItemAllBean> cityList)
		{
			this.cityList = cityList;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}
	}

	public static class CityItemAllBean
	{
		private String id;
		private String name;
		private String pid;
		private String spell_tit;
		private String is_focus;

		public String getId()
		{
			return id;
		}

		public String getName()
		{
			return name;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getPid()
		{
			return pid;
		}

		public void setPid(String pid)
		{
			this.pid = pid;
		}

		public String getSpell_tit()
		{
			return spell_tit;
		}

		public void setSpell_tit(String spell_tit)
		{
			this.spell_tit = spell_tit;
		}

		public String getIs_focus()
		{
			return is_focus;
		}

		public void setIs_focus(String is_focus)
		{
			this.is_focus = is_focus;
		}

	}

}
