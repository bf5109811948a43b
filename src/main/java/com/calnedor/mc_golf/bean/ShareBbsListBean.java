/*
 * Parses a paged feed of posts into a ShareBbsListBean, which holds a page count plus one
 * ShareBbsItemBean per element of data.list. For each post the parser fills the scalar fields,
 * then builds a picture list, a comment list and a vote in that order, with the vote's options
 * becoming ShareBbsVoteItemItemBean objects. The nested arrays and the vote object are optional,
 * so a post without them gets empty lists or an empty vote bean rather than null. The vote option
 * class also implements Parcelable, writing and reading its four strings in a fixed order. Any
 * exception prints its trace and makes the parser return null.
 */
package com.calnedor.mc_golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/******************************************************************************
 *
 * @description: 动态的bean
 *
 * ****************************************************************************/

public class ShareBbsListBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 577541066512057694L;
    /**
     * Kept as the raw string; optString without a fallback gives an empty string when page_count
     * is absent.
     */
    private String page_count;
    private List<ShareBbsItemBean> list = new ArrayList<ShareBbsItemBean>();

    /**
     * Rejects a null or empty response before parsing; for any other input the result is either a
     * fully built bean or null.
     */
    public static ShareBbsListBean parseShareBbsListBean(String response) {
        ShareBbsListBean data = null;
        try {
            if (response == null || response.equals("")) {
                return null;
            }
            data = new ShareBbsListBean();
            JSONObject jsonObject = new JSONObject(response);
            // optString turns a missing status into an empty string, and Integer.valueOf("") then
            // throws NumberFormatException, so a missing status still ends in a null result
            // through the catch.
            data.code = jsonObject.optString("status");
            data.msg = jsonObject.optString("info");

            if (Integer.valueOf(data.code).intValue() == 1) {
                // On success both data and data.list are required; getJSONObject and getJSONArray
                // throw when either is missing, which aborts the whole parse.
                JSONObject object = jsonObject.getJSONObject("data");
                data.page_count = object.optString("page_count");
                JSONArray infoArr = object.getJSONArray("list");
                for (int i = 0; i < infoArr.length(); i++) {
                    JSONObject infoObj = infoArr.getJSONObject(i);
                    ShareBbsItemBean obj = new ShareBbsItemBean();

                    obj.setId(infoObj.optString("id",""));
                    obj.setContents(infoObj.optString("contents",""));
                    obj.setLongitude(infoObj.optString("longitude",""));
                    obj.setLatitude(infoObj.optString("latitude", ""));
                    obj.setAddress(infoObj.optString("address", ""));
                    obj.setContents(infoObj.optString("contents",""));
                    obj.setVote_id(infoObj.optString("vote_id",""));
                    obj.setDateline(infoObj.optString("dateline",""));
                    obj.setMember_id(infoObj.optString("member_id",""));
                    // The poster's name is read from real_name into member_name, and face goes
                    // into faces, so bean names differ from the JSON keys.
                    obj.setMember_name(infoObj.optString("real_name",""));
                    obj.setFaces(infoObj.optString("face", ""));
                    obj.setPraise(infoObj.optString("praise", ""));
                    // With no fallback given, an absent comment_num becomes an empty string, the
                    // same as the explicit "" fallbacks above.
                    obj.setComment_num(infoObj.optString("comment_num"));

                    // A fresh list is built for each post and attached even when pic_list is
                    // missing or not an array, so getPic_list is non-null for every parsed post.
                    JSONArray pic_list = infoObj.optJSONArray("pic_list");
                    List<ShareBbsItemBean.ShareBbsPicItemBean> picList = new ArrayList<>();
                    if(pic_list != null) {
                        for (int j = 0; j < pic_list.length(); j++) {
                            JSONObject jsonObject1 = pic_list.getJSONObject(j);
                            ShareBbsItemBean.ShareBbsPicItemBean item = new ShareBbsItemBean.ShareBbsPicItemBean();
                            // Only the url key is read from each picture entry; an element that is
                            // not a JSON object throws and fails the whole response.
                            item.setUrl(jsonObject1.optString("url"));
                            picList.add(item);
                        }
                    }
                    obj.setPic_list(picList);

                    // Embedded comments follow the same pattern: the array is optional, and the
                    // item always gets a non-null list.
                    JSONArray comment = infoObj.optJSONArray("comment");
                    List<ShareBbsItemBean.ShareBbsCommentItemBean> commentList = new ArrayList<>();
                    if(comment != null) {
                        for (int j = 0; j < comment.length(); j++) {
                            JSONObject jsonObject1 = comment.getJSONObject(j);
                            ShareBbsItemBean.ShareBbsCommentItemBean item = new ShareBbsItemBean.ShareBbsCommentItemBean();
                            item.setId(jsonObject1.optString("id"));
                            item.setReal_name(jsonObject1.optString("real_name"));
                            item.setContents(jsonObject1.optString("contents"));
                            item.setBbs_id(jsonObject1.optString("bbs_id"));
                            item.setMember_id(jsonObject1.optString("member_id"));
                            item.setDateline(jsonObject1.optString("dateline"));
                            commentList.add(item);
                        }
                    }
                    obj.setComment(commentList);

                    // optJSONObject returns null when vote is absent or is not an object; the bean
                    // made on the next line is then kept as is, so each parsed post has a non-null
                    // vote whose fields and item list are null.
                    JSONObject vote = infoObj.optJSONObject("vote");
                    ShareBbsItemBean.ShareBbsVoteItemBean voteItemBean = new ShareBbsItemBean.ShareBbsVoteItemBean();
                    if(vote != null) {
                        voteItemBean = new ShareBbsItemBean.ShareBbsVoteItemBean();
                        voteItemBean.setId(vote.optString("id"));
                        voteItemBean.setTopic(vote.optString("topic"));
                        voteItemBean.setIntro(vote.optString("intro"));
                        voteItemBean.setTypes(vote.optString("types"));
                        voteItemBean.setTop_vote(vote.optString("top_vote"));
                        voteItemBean.setEnd_time(vote.optString("end_time"));
                        voteItemBean.setDateline(vote.optString("dateline"));
                        voteItemBean.setMember_id(vote.optString("member_id"));
                        voteItemBean.setItem_sum(vote.optString("item_sum"));
                        voteItemBean.setTotal(vote.optString("total"));

                        // Each option of the vote becomes a ShareBbsVoteItemItemBean; as with
                        // pictures, the option list is non-null whenever the vote object exists.
                        JSONArray item = vote.optJSONArray("item");
                        List<ShareBbsVoteItemItemBean> voteItemList = new ArrayList<>();
                        if (item != null) {
                            for (int j = 0; j < item.length(); j++) {
                                JSONObject jsonObject1 = item.getJSONObject(j);
                                ShareBbsVoteItemItemBean item1 =
                                        new ShareBbsVoteItemItemBean();
                                item1.setId(jsonObject1.optString("id"));
                                item1.setVote_id(jsonObject1.optString("vote_id"));
                                item1.setTopic(jsonObject1.optString("topic"));
                                item1.setSupport(jsonObject1.optString("support"));
                                voteItemList.add(item1);
                            }
                        }
                        voteItemBean.setItem(voteItemList);
                    }
                    obj.setVote(voteItemBean);

                    // Posts are appended in response order, so a list index matches the position
                    // in data.list.
                    data.list.add(obj);
                }
            }
        } catch (Exception e) {
            // One malformed post, for example a comment element that is not an object, discards
            // the whole page and returns null.
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public List<ShareBbsItemBean> getList() {
        return list;
    }

    public void setList(List<ShareBbsItemBean> list) {
        this.list = list;
    }

    /**
     * A single vote option that supports both Java serialization and Parcelable; the Parcelable
     * path writes id, vote_id, topic and support in that order, and CREATOR reads them back in the
     * same order.
     */
    public static class ShareBbsVoteItemItemBean implements Serializable,Parcelable{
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

        @Override
        public int describeContents() {
            // Returns 0 because only strings are written, with no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the layout that createFromParcel reads; adding a field means writing
            // and reading it at the same position in both places, or later values shift into the
            // wrong fields.
            dest.writeString(id);
            dest.writeString(vote_id);
            dest.writeString(topic);
            dest.writeString(support);
        }

        /**
         * Android finds this static field by name when rebuilding instances from a Parcel, so it
         * must stay public, static and named CREATOR.
         */
        public final static Parcelable.Creator<ShareBbsVoteItemItemBean> CREATOR =
                new Parcelable.Creator<ShareBbsVoteItemItemBean>(){

                    @Override
                    public ShareBbsVoteItemItemBean createFromParcel(Parcel source) {
                        // Reads the four strings in exactly the order writeToParcel wrote them.
                        ShareBbsVoteItemItemBean data = new ShareBbsVoteItemItemBean();
                        data.setId(source.readString());
                        data.setVote_id(source.readString());
                        data.setTopic(source.readString());
                        data.setSupport(source.readString());
                        return data;
                    }

                    @Override
                    public ShareBbsVoteItemItemBean[] newArray(int size) {
                        // Returns an array of the requested size for Parcel array reads; its slots
                        // start as null.
                        return new ShareBbsVoteItemItemBean[size];
                    }

                };
    }

    /**
     * One post in the feed. The parser always sets pic_list, comment and vote, but it never fills
     * praiseself, which stays null unless setPraiseself is called.
     */
    public static class ShareBbsItemBean {
        private String id;
        private String contents;  //内容
        private List<ShareBbsPicItemBean> pic_list; //图片
        private String longitude; //经度
        private String latitude;  //纬度
        private String address;   //地址
        private String vote_id; //投票id
        private String dateline; //发布时间
        private String member_id;//发布人id
        private String member_name;//发布人
        private String faces; //头像
        private String praise; //点赞数
        private String comment_num;//评论数
        /**
         * Always non-null after parsing; when the post has no vote object it is an empty
         * ShareBbsVoteItemBean, so test its fields rather than testing it for null.
         */
        private ShareBbsVoteItemBean vote;
        private List<ShareBbsCommentItemBean> comment;
        private String praiseself;

        public String getFaces() {
            return faces;
        }

        public void setFaces(String faces) {
            this.faces = faces;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public List<ShareBbsPicItemBean> getPic_list() {
            return pic_list;
        }

        public void setPic_list(List<ShareBbsPicItemBean> pic_list) {
            this.pic_list = pic_list;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getVote_id() {
            return vote_id;
        }

        public void setVote_id(String vote_id) {
            this.vote_id = vote_id;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public ShareBbsVoteItemBean getVote() {
            return vote;
        }

        public void setVote(ShareBbsVoteItemBean vote) {
            this.vote = vote;
        }

        public List<ShareBbsCommentItemBean> getComment() {
            return comment;
        }

        public void setComment(List<ShareBbsCommentItemBean> comment) {
            this.comment = comment;
        }

        public String getPraiseself() {
            return praiseself;
        }

        public void setPraiseself(String praiseself) {
            this.praiseself = praiseself;
        }

        /**
         * Holds only the picture url string, read from the url key of each pic_list element.
         */
        public static class ShareBbsPicItemBean implements Serializable{
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Vote attached to a post, with its fields taken as raw strings from the vote object and
         * empty strings for absent keys; every field, item included, stays null when the post had
         * no vote object.
         */
        public static class ShareBbsVoteItemBean implements Serializable{
            private String id;
            private String topic;
            private String intro;
            private String types;
            private String end_time;
            private String dateline;
            private String member_id;
            private String item_sum;
            /**
             * The element type is the top-level Parcelable option class ShareBbsVoteItemItemBean,
             * not a class nested in this one.
             */
            private List<ShareBbsVoteItemItemBean> item;
            private String top_vote;
            private String total;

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

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getTypes() {
                return types;
            }

            public void setTypes(String types) {
                this.types = types;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getDateline() {
                return dateline;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getItem_sum() {
                return item_sum;
            }

            public void setItem_sum(String item_sum) {
                this.item_sum = item_sum;
            }

            public List<ShareBbsVoteItemItemBean> getItem() {
                return item;
            }

            public void setItem(List<ShareBbsVoteItemItemBean> item) {
                this.item = item;
            }

            public String getTop_vote() {
                return top_vote;
            }

            public void setTop_vote(String top_vote) {
                this.top_vote = top_vote;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }
        }

        /**
         * A comment embedded in a post; each field, bbs_id and member_id included, is read
         * straight from the comment element, with an empty string for an absent key.
         */
        public static class ShareBbsCommentItemBean implements Serializable {
            private String id;
            private String real_name;
            private String contents;
            private String bbs_id;
            private String member_id;
            private String dateline;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getContents() {
                return contents;
            }

            public void setContents(String contents) {
                this.contents = contents;
            }

            public String getBbs_id() {
                return bbs_id;
            }

            public void setBbs_id(String bbs_id) {
                this.bbs_id = bbs_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getDateline() {
                return dateline;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }
        }
    }
}
