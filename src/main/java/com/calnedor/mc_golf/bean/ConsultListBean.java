/*
 * Parses one page of consult entries into page_count plus one item bean per element of the data
 * list, kept in response order. Each item carries the same fields as the detail bean and must have
 * every key. A single bad element makes parseConsultListBean return null rather than a partial
 * page. When the status is not 1 the list stays empty and page_count stays 0.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultListBean extends BaseBean {

    private static final long serialVersionUID = -7014370366033341435L;
    // data
    private int page_count;
    /**
     * Created empty and never replaced, so getList does not return null on a bean this parser
     * built.
     */
    private List<ConsultItemBean> list = new ArrayList<ConsultItemBean>();

    public static ConsultListBean parseConsultListBean(String jsonStr) {
        try {
            ConsultListBean mBean = new ConsultListBean();
            JSONObject jo = new JSONObject(jsonStr);
            mBean.code = jo.getString("status");
            mBean.msg = jo.getString("info");
            // status 为 1 表示访问成功
            if (Integer.valueOf(mBean.code) == 1) {
                JSONObject dataJo = jo.getJSONObject("data");
                // Like the int fields of each item, page_count goes through getInt, which accepts
                // a numeric string and throws otherwise.
                mBean.page_count = dataJo.getInt("page_count");

                JSONArray jsonArray = dataJo.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject newJo = jsonArray.getJSONObject(i);
                    ConsultItemBean bean = new ConsultItemBean();
                    // "id": "1",
                    bean.id = newJo.getInt("id");
                    // "topic": "苹果测试",
                    bean.topic = newJo.getString("topic");

                    // "cate_id": "2",
                    bean.cate_id = newJo.getInt("cate_id");
                    // "cate_name": "访谈",
                    bean.cate_name = newJo.getString("cate_name");
                    // "author": "ad",
                    bean.author = newJo.getString("author");
                    // "contents": "",
                    bean.contents = newJo.getString("contents");
                    // "defaultpic": 图片地址
                    bean.defaultpic = newJo.getString("defaultpic");
                    // "is_from": "高尔夫城市",
                    bean.is_from = newJo.getString("is_from");
                    // "views": "10",
                    bean.views = newJo.getInt("views");
                    // : "16M10d15:21",
                    bean.dateline = newJo.getString("dateline");
                    // Items are appended in array order with no sorting, unlike the competition
                    // list.
                    mBean.list.add(bean);
                }
            }

            return mBean;
        } catch (Exception e) {
            return null;
        }
    }

    public int getPage_count() {
        return page_count;
    }

    public List<ConsultItemBean> getList() {
        return list;
    }

    /**
     * Holds one parsed entry; the outer parse writes its private fields directly, so it has
     * getters only.
     */
    public static class ConsultItemBean {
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
}
