/*
 * Turns a JSON reply into a vote summary made of a total and a list of topic rows. The static
 * parser copies the top-level status and info into the base bean. Only when that status parses to
 * 1 does it walk data.item, building one VoteItemBean per entry and appending it to the preset
 * list. Any parse failure, including a non-numeric status or a missing data or item key, makes it
 * return null rather than a partly filled bean.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareVoteBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -7433092780986862548L;

    private int total;

    private List<VoteItemBean> list = new ArrayList<VoteItemBean>();

    public static ShareVoteBean parseShareVoteBean(String json) {
        try {
            ShareVoteBean bean = new ShareVoteBean();
            JSONObject root = new JSONObject(json);
            bean.setCode(root.getString("status"));
            bean.setMsg(root.getString("info"));
            // A status such as "abc" throws NumberFormatException here, which is caught below so
            // the caller receives null. Any numeric status other than 1 returns a bean holding
            // only code and message.
            if (Integer.valueOf(bean.getCode()) == 1) {
                JSONObject data = root.getJSONObject("data");
                // A missing or non-numeric total falls back to 1, not 0.
                bean.setTotal(data.optInt("total", 1));
                JSONArray arr = data.getJSONArray("item");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject entry = arr.getJSONObject(i);
                    VoteItemBean voteItem = new VoteItemBean();
                    voteItem.setId(entry.optString("id", ""));
                    voteItem.setVote_id(entry.optString("vote_id", ""));
                    voteItem.setTopic(entry.optString("topic", ""));
                    voteItem.setSupport(entry.optString("support", ""));
                    // Rows are appended to the list created when the field is initialised, so an
                    // empty item array leaves an empty, non-null list.
                    bean.getList().add(voteItem);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public List<VoteItemBean> getList() {
        return list;
    }

    public void setList(List<VoteItemBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class VoteItemBean {

        private String id;

        private String vote_id;

        private String topic;

        private String support;

        public String getId() {
            return id;
        }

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

    }

}
