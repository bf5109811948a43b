/*
 * Parses four values named friend, team, stadium and system from the data object of a status-1
 * response, keeping each as a raw string. code and msg come from status and info. All four keys
 * are required, so a missing one, malformed JSON or a non-numeric status returns null.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class MyMessgaeBean extends BaseBean {
	private static final long serialVersionUID = 5549063727297375866L;

	private String friend;
	private String team;
	private String stadium;
	private String system;
	
	public static MyMessgaeBean parseMyMessageBean(String str) {
		try {
			MyMessgaeBean beanData=new MyMessgaeBean();
			JSONObject obj=new JSONObject(str);
			beanData.code=obj.getString("status");
			beanData.msg=obj.getString("info");
			// Any other numeric status returns a bean whose four fields are left null.
			if(Integer.valueOf(beanData.code)==1) {
				// get data
				JSONObject dataJson=obj.getJSONObject("data");
				
				// friend
				beanData.friend=dataJson.getString("friend");
				// team
				beanData.team=dataJson.getString("team");
				// stadium
				beanData.stadium=dataJson.getString("stadium");
				// system
				beanData.system=dataJson.getString("system");
			}
			return beanData;
		}catch(Exception e) {
			return null;
		}
		
	}
	
	public String getFriend() {
		return friend;
	}
	public void setFriend(String friend) {
		this.friend = friend;
	}
	public String getTeam() {
		return team;
	}
	public void setTeam(String team) {
		this.team = team;
	}
	public String getStadium() {
		return stadium;
	}
	public void setStadium(String stadium) {
		this.stadium = stadium;
	}
	public String getSystem() {
		return system;
	}
	public void setSystem(String system) {
		this.system = system;
	}
}
