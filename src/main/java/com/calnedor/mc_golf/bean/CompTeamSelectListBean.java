/*
 * Parses a JSON response into a list of team entries carrying team and member ids, an is_admin
 * flag, a name, a member count and a logo, all kept as strings. The parser copies status and info
 * into the inherited fields and, only when status parses to 1, reads data.list in array order. The
 * list has a getter but no setter, so callers work on the parsed list object itself.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**赛事-团队列表bean**/
public class CompTeamSelectListBean extends BaseBean
{

	private static final long serialVersionUID = -6354842365111577232L;
	private List<CompTeamSelectItemBean> list = new ArrayList<CompTeamSelectItemBean>();

	public static CompTeamSelectListBean parseCompTeamSelectListBean(String content)
	{
		try
		{
			CompTeamSelectListBean bean = new CompTeamSelectListBean();
			JSONObject obj = new JSONObject(content);
			bean.code = obj.getString("status");
			bean.msg = obj.getString("info");
			// Other numeric statuses return the bean with an empty list; a non-numeric status
			// throws, and the catch returns null without logging.
			if (Integer.valueOf(bean.code) == 1)
			{
				JSONArray array = obj.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj1 = array.getJSONObject(i);
					CompTeamSelectItemBean bean1 = new CompTeamSelectItemBean();
					bean1.team_id = obj1.getString("team_id");
					bean1.member_id = obj1.getString("member_id");
					bean1.is_admin = obj1.getString("is_admin");
					bean1.name = obj1.getString("name");
					// member_count is the only optional key and defaults to "0"; a missing
					// team_id, member_id, is_admin, name or logo aborts the whole parse with null.
					bean1.member_count = obj1.optString("member_count", "0");
					bean1.logo = obj1.getString("logo");
					bean.list.add(bean1);
				}
			}
			return bean;
		} catch (Exception e)
		{
			return null;
		}
	}

	public List<CompTeamSelectItemBean> getList()
	{
		return list;
	}

	/**
	 * Values stay as raw strings, so is_admin and member_count are not converted to boolean or
	 * int, and callers must compare or parse them.
	 */
	public static class CompTeamSelectItemBean
	{
		/**队伍ID**/
		private String team_id;
		/**队员ID**/
		private String member_id;
		/**是否队长*/
		private String is_admin;
		/**命名**/
		private String name;
		/**团队人数**/
		private String member_count;
		/**logo**/
		private String logo;

		public String getLogo()
		{
			return logo;
		}

		public void setLogo(String logo)
		{
			this.logo = logo;
		}

		public void setTeam_id(String team_id)
		{
			this.team_id = team_id;
		}

		public void setMember_id(String member_id)
		{
			this.member_id = member_id;
		}

		public void setIs_admin(String is_admin)
		{
			this.is_admin = is_admin;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public void setMember_count(String member_count)
		{
			this.member_count = member_count;
		}

		public String getTeam_id()
		{
			return team_id;
		}

		public String getMember_id()
		{
			return member_id;
		}

		public String getIs_admin()
		{
			return is_admin;
		}

		public String getName()
		{
			return name;
		}

		public String getMember_count()
		{
			return member_count;
		}

	}

}
