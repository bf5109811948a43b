/*
 * Parses a JSON reply listing vote topics, each with the members' votes on it, into two levels:
 * ShareVoteItemBean rows held in item, each owning a list of ShareVoteItemMemberBean. The static
 * parser sets code and message from status and info. Only for status 1 does it walk data.item and,
 * inside each topic, that topic's optional list array. The topic id and each member id are read
 * with getString, unlike the other fields, so one entry missing its id aborts the whole parse.
 * Every failure becomes a null result.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareVoteMemberListBean extends BaseBean {

    private static final long serialVersionUID = 577541066512057694L;

    private List<ShareVoteItemBean> item = new ArrayList<ShareVoteMemberListBean.ShareVoteItemBean>();

    public static ShareVoteMemberListBean parseShareVoteMemberListBean(String json) {
        try {
            ShareVoteMemberListBean bean = new ShareVoteMemberListBean();
            JSONObject root = new JSONObject(json);
            bean.setCode(root.getString("status"));
            bean.setMsg(root.getString("info"));
            // A non-numeric status throws and yields null. A numeric status other than 1 skips the
            // body and returns only code and message.
            if (Integer.valueOf(bean.getCode()) == 1) {
                JSONObject data = root.getJSONObject("data");
                JSONArray array = data.getJSONArray("item");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject entry = array.getJSONObject(i);
                    ShareVoteItemBean voteItem = new ShareVoteItemBean();
                    // Required: a topic without "id" throws, and the whole reply is discarded.
                    voteItem.setId(entry.getString("id"));
                    voteItem.setVote_id(entry.optString("vote_id", ""));
                    voteItem.setTopic(entry.optString("topic", ""));
                    voteItem.setSupport(entry.optString("support", ""));
                    // A fresh list is built for every topic so that topics never share member
                    // rows. It is attached even when it stays empty.
                    List<ShareVoteItemMemberBean> list = new ArrayList<ShareVoteMemberListBean.ShareVoteItemMemberBean>();
                    JSONArray listArr = entry.optJSONArray("list");
                    // optJSONArray gives null when "list" is absent or is not an array. The topic
                    // then keeps an empty member list instead of failing.
                    if (listArr != null)
                    {
                        for (int j = 0; j < listArr.length(); j++)
                        {
                            JSONObject memberItem = listArr.getJSONObject(j);
                            ShareVoteItemMemberBean voteMember = new ShareVoteItemMemberBean();
                            // Required like the topic id, while the other member fields default to
                            // an empty string.
                            voteMember.setId(memberItem.getString("id"));
                            voteMember.setMember_id(memberItem.optString("member_id", ""));
                            voteMember.setReal_name(memberItem.optString("real_name", ""));
                            voteMember.setDateline(memberItem.optString("dateline", ""));
                            voteMember.setVotes(memberItem.optString("votes", ""));
                            list.add(voteMember);
                        }
                    }
                    // Set after the inner loop, so getList on a parsed topic never returns null. A
                    // topic built by hand has a null list until setList is called.
                    voteItem.setList(list);
                    bean.getItem().add(voteItem);
                }

            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<ShareVoteItemBean> getItem() {
        return item;
    }

    public void setItem(List<ShareVoteItemBean> item) {
        this.item = item;
    }

    /**
     * One vote topic, filled here only by parseShareVoteMemberListBean. All its values arrive as
     * strings, including the support flag, which therefore has to be compared as text.
     */
    public static class ShareVoteItemBean {

        /**
         * 主题id
         */
        private String id;

        /**
         * 投票id
         */
        private String vote_id;

        /**
         * 主题内容
         */
        private String topic;

        /**
         * 是否可以多个投票 1 可以 0 否
         */
        private String support;

        /**
         * 会员投票信息列表
         */
        private List<ShareVoteItemMemberBean> list;

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getVote_id() {
            return vote_id;
        }

        public void setVote_id(String vote_id) {
            this.vote_id = vote_id;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public List<ShareVoteItemMemberBean> getList() {
            return list;
        }

        public void setList(List<ShareVoteItemMemberBean> list) {
            this.list = list;
        }

    }

    /**
     * One member's vote record under a topic. Votes and dateline are kept as the raw strings from
     * the reply, or as an empty string when absent.
     */
    public static class ShareVoteItemMemberBean {

        /**
         * id
         */
        private String id;

        /**
         * 会员id
         */
        private String member_id;

        /**
         * 会员姓名
         */
        private String real_name;

        /**
         * 日期
         */
        private String dateline;

        /**
         * 是否投票 1是 0 否
         */
        private String votes;

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getVotes() {
            return votes;
        }

        public void setVotes(String votes) {
            this.votes = votes;
        }
    }
}
