/*
 * Holds a list of members, each with member and friend ids, an integer is_sign flag, a real name
 * and user_face.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.List;

public class SignMemberListResponse implements Serializable {

	public List<ItemMember> list;
	public class ItemMember {
		public String member_id;
		public String friend_id;
		public int is_sign;
		public String real_name;
		public String user_face;
	}
}
