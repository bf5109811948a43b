/*
 * Turns a page of comment records from a JSON response into AskParkCommentItemBean objects and a
 * page_count string. After rejecting null or empty input, the parser copies status and info into
 * the inherited code and message. Only when the status is 1 does it read data.page_count and each
 * list element. Every item field is read with getString, so one missing key in any comment
 * discards the whole result: the exception is printed and null is returned.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 球场评论
 */
public class AskParkCommentListBean extends BaseBean {

    private static final long serialVersionUID = 577541066512057694L;

    /**
     * Starts empty, so callers get an empty list rather than null when the status is not 1 or the
     * page has no comments.
     */
    private List<AskParkCommentItemBean> list = new ArrayList<>();
    /**
     * Kept as the string from the response, unlike AskFriendListBean, which reads its page count
     * as an int. It is null unless the status is 1.
     */
    private String page_count;

    /**
     * Implements Serializable, so a single comment can be serialized apart from the list bean;
     * every field holds the response string unchanged.
     */
    public static class AskParkCommentItemBean implements Serializable {
        private String id;
        private String topic;
        private String rec_id;
        private String user_name;
        private String uid;
        private String contents;
        private String post_ip;
        private String is_pass;
        private String dateline;
        private String support;
        private String face;

        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getTopic() {
            return topic;
        }
        public void setTopic(String topic) {
            this.topic = topic;
        }
        public String getRec_id() {
            return rec_id;
        }
        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }
        public String getUser_name() {
            return user_name;
        }
        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
        public String getUid() {
            return uid;
        }
        public void setUid(String uid) {
            this.uid = uid;
        }
        public String getContents() {
            return contents;
        }
        public void setContents(String contents) {
            this.contents = contents;
        }
        public String getPost_ip() {
            return post_ip;
        }
        public void setPost_ip(String post_ip) {
            this.post_ip = post_ip;
        }
        public String getDateline() {
            return dateline;
        }
        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
        public String getIs_pass() {
            return is_pass;
        }

        public void setIs_pass(String is_pass) {
            this.is_pass = is_pass;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }
    }

    /**
     * Returns null for null or empty input, malformed JSON, a non-numeric status, or any missing
     * required key. Otherwise it returns a bean whose page count and list are filled only when the
     * status is 1.
     */
    public static AskParkCommentListBean parseAskParkCommentListBean(String json) {
        try {
            // Returns before the JSON constructor is reached, so these two inputs give null
            // without a stack trace being printed.
            if(json==null||json.equals("")){
                return null;
            }
            AskParkCommentListBean bean = new AskParkCommentListBean();
            JSONObject jsonObject = new JSONObject(json);
            bean.setCode(jsonObject.getString("status"));
            bean.setMsg(jsonObject.getString("info"));
            // Any number other than 1 returns the bean with only code and msg set, an empty list
            // and a null page_count.
            if (Integer.valueOf(bean.getCode())==1) {
                JSONObject data = jsonObject.getJSONObject("data");
                // page_count is required; getString throws if data lacks it.
                bean.setPage_count(data.getString("page_count"));
                JSONArray arr = data.getJSONArray("list");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject cbObj = arr.getJSONObject(i);
                    AskParkCommentItemBean item = new AskParkCommentItemBean();
                    // All eleven keys are required in every element; one absent key in any comment
                    // aborts the whole page.
                    item.setId(cbObj.getString("id"));
                    item.setTopic(cbObj.getString("topic"));
                    item.setRec_id(cbObj.getString("rec_id"));
                    item.setUser_name(cbObj.getString("user_name"));
                    item.setUid(cbObj.getString("uid"));
                    item.setContents(cbObj.getString("contents"));
                    item.setPost_ip(cbObj.getString("post_ip"));
                    item.setIs_pass(cbObj.getString("is_pass"));
                    item.setDateline(cbObj.getString("dateline"));
                    item.setSupport(cbObj.getString("support"));
                    item.setFace(cbObj.getString("face"));
                    bean.list.add(item);
                }
            }
            return bean;
        } catch (Exception e) {
            // The trace is printed before null is returned, so failures show up in the log while
            // callers only see null.
            e.printStackTrace();
            return null;
        }
    }

    public List<AskParkCommentItemBean> getList() {
        return list;
    }

    public void setList(List<AskParkCommentItemBean> list) {
        this.list = list;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }
}
