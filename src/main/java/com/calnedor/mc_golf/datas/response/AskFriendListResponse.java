/*
 * Holds friends grouped into named sections. Each Item has a name and its Friend entries, and each
 * Friend has ids, a name, spell_tit, a phone number and an integer is_check flag.
 */
package com.calnedor.mc_golf.datas.response;

import java.util.List;

public class AskFriendListResponse {
    public List<Item> list;
    public static class Item{
        public String name;
        public List<Friend> _list;
        public class Friend{
            public String id;
            public String friend_id;
            public String friend_name;
            public String spell_tit;
            public String mobile_phone;
            public int is_check;
        }
    }
}
