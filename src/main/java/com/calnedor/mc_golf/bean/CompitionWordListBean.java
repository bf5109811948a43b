package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛事留言列表 (m=match&a=message GET): data{page_count, list[{id, real_name, contents,
 * dateline}]}.
 */
public class CompitionWordListBean extends BaseBean {

    private static final long serialVersionUID = -6618440473307776012L;
    private int page_count;
    private List<CompitionWordListItemBean> list = new ArrayList<CompitionWordListItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1.
     */
    public static CompitionWordListBean parseCompitionWordListBean(String json) {
        try {
            CompitionWordListBean bean = new CompitionWordListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.page_count = data.optInt("page_count", 0);
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    CompitionWordListItemBean word = new CompitionWordListItemBean();
                    word.id = item.optString("id", "");
                    word.real_name = item.optString("real_name", "");
                    word.contents = item.optString("contents", "");
                    word.dateline = item.optString("dateline", "");
                    bean.list.add(word);
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public int getPage_count() {
        return page_count;
    }

    public List<CompitionWordListItemBean> getList() {
        return list;
    }

    /** 留言 */
    public static class CompitionWordListItemBean {
        private String id;
        private String real_name;
        private String contents;
        private String dateline;

        public String getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getContents() {
            return contents;
        }

        public String getDateline() {
            return dateline;
        }
    }
}
