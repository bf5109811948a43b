/*
 * Parses the detail response for one consult entry into flat fields that callers read through
 * getters. When the status is 1, every key of the data object is required. For any other status
 * only code and msg are set, and the other fields keep their defaults of 0 or null. Any exception,
 * such as a missing key or a non-numeric status, makes the parser return null.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class ConsultDetailBean extends BaseBean {

    private static final long serialVersionUID = 1737602642986630199L;
    private int id; // "id": "1",
    private String topic; // "topic": "快讯",
    private int cate_id; // "cate_id": "1",
    private String cate_name; // "cate_name": "政策发布",
    private String author; // "author": "ad",
    private String contents;
    private String defaultpic;
    private String is_from; // "is_from": "高尔夫城市",
    private int views; // "views": "10",
    private String dateline; // : "16M10d15:21",

    public static ConsultDetailBean parseConsultDetailBean(String jsonStr) {
        try {
            ConsultDetailBean mBean = new ConsultDetailBean();
            JSONObject jo = new JSONObject(jsonStr);
            mBean.code = jo.getString("status");
            mBean.msg = jo.getString("info");

            // status 为 1 表示访问成功
            if (Integer.valueOf(mBean.code) == 1) {
                JSONObject dataJo = jo.getJSONObject("data");
                // getInt accepts numeric strings such as the "1" shown in the field comments and
                // throws on non-numeric text.
                mBean.id = dataJo.getInt("id");
                mBean.topic = dataJo.getString("topic");
                mBean.cate_id = dataJo.getInt("cate_id");
                mBean.cate_name = dataJo.getString("cate_name");
                mBean.author = dataJo.getString("author");
                mBean.contents = dataJo.getString("contents");
                mBean.defaultpic = dataJo.getString("defaultpic");
                mBean.is_from = dataJo.getString("is_from");
                mBean.views = dataJo.getInt("views");
                mBean.dateline = dataJo.getString("dateline");
            }

            return mBean;
        } catch (Exception e) {
            return null;
        }
    }

    public int getId() {
        return id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getTopic() {
        return topic;
    }

    public String getAuthor() {
        return author;
    }

    public String getIs_from() {
        return is_from;
    }

    public String getDefaultpic() {
        return defaultpic;
    }

    public String getContents() {
        return contents;
    }

    public String getDateline() {
        return dateline;
    }

    public int getViews() {
        return views;
    }
}
