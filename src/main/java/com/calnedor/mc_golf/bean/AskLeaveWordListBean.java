package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 约球留言列表 (m=appointment&a=message): data{page_count, list[{id, real_name, face, contents,
 * dateline, is_del, comment[{id, real_name, contents, dateline, is_del}]}]}.
 */
public class AskLeaveWordListBean extends BaseBean {

    private static final long serialVersionUID = -5406185318400305637L;
    private int page_count;
    private List<AskLeaveWordItem> leaveWordList = new ArrayList<AskLeaveWordItem>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1. A message without
     * "comment" gets an empty reply list; missing fields become empty strings ("0" for is_del).
     */
    public static AskLeaveWordListBean parseAskLeaveWordListBean(String json) {
        try {
            AskLeaveWordListBean bean = new AskLeaveWordListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.page_count = data.optInt("page_count", 0);
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    AskLeaveWordItem item = new AskLeaveWordItem();
                    item.id = itemObj.optString("id", "");
                    item.real_name = itemObj.optString("real_name", "");
                    item.face = itemObj.optString("face", "");
                    item.contents = itemObj.optString("contents", "");
                    item.dateline = itemObj.optString("dateline", "");
                    item.is_del = itemObj.optString("is_del", "0");
                    JSONArray comments = itemObj.optJSONArray("comment");
                    if (comments != null) {
                        for (int j = 0; j < comments.length(); j++) {
                            JSONObject cObj = comments.getJSONObject(j);
                            AskLeaveWordCommentItem comment = new AskLeaveWordCommentItem();
                            comment.id = cObj.optString("id", "");
                            comment.real_name = cObj.optString("real_name", "");
                            comment.contents = cObj.optString("contents", "");
                            comment.dateline = cObj.optString("dateline", "");
                            comment.is_del = cObj.optString("is_del", "0");
                            item.commentList.add(comment);
                        }
                    }
                    bean.leaveWordList.add(item);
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

    public List<AskLeaveWordItem> getLeaveWordList() {
        return leaveWordList;
    }

    /** 留言; is_del "1" means the viewer may delete it. */
    public static class AskLeaveWordItem {
        private String id;
        private String real_name;
        private String face;
        private String contents;
        private String dateline;
        private String is_del;
        private List<AskLeaveWordCommentItem> commentList = new ArrayList<AskLeaveWordCommentItem>();

        public String getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getFace() {
            return face;
        }

        public String getContents() {
            return contents;
        }

        public String getDateline() {
            return dateline;
        }

        public String getIs_del() {
            return is_del;
        }

        public List<AskLeaveWordCommentItem> getCommentList() {
            return commentList;
        }
    }

    /** 留言的回复 */
    public static class AskLeaveWordCommentItem {
        private String id;
        private String real_name;
        private String contents;
        private String dateline;
        private String is_del;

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

        public String getIs_del() {
            return is_del;
        }
    }
}
