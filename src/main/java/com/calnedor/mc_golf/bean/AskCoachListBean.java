package com.calnedor.mc_golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 约教练列表 (m=coach&a=index): data{page_count, list[], listads[{defaultpic}]}.
 */
public class AskCoachListBean extends BaseBean {

    private static final long serialVersionUID = 4718337014640436207L;
    private int page_count;
    private List<AskCoachItemBean> list = new ArrayList<AskCoachItemBean>();
    private List<AskCoachAdsItemBean> listads = new ArrayList<AskCoachAdsItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1. A missing
     * "listads" gives an empty ad list; missing item fields become empty strings.
     */
    public static AskCoachListBean parseAskCoachListBean(String json) {
        try {
            AskCoachListBean bean = new AskCoachListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.page_count = data.optInt("page_count", 0);
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    AskCoachItemBean coach = new AskCoachItemBean();
                    coach.id = item.optString("id", "");
                    coach.name = item.optString("name", "");
                    coach.sex = item.optString("sex", "");
                    coach.age = item.optString("age", "");
                    coach.cate_name = item.optString("cate_name", "");
                    coach.play_year = item.optString("play_year", "");
                    coach.almost = item.optString("almost", "");
                    coach.tel = item.optString("tel", "");
                    coach.defaultpic = item.optString("defaultpic", "");
                    coach.is_elite = item.optString("is_elite", "0");
                    bean.list.add(coach);
                }
                JSONArray ads = data.optJSONArray("listads");
                if (ads != null) {
                    for (int i = 0; i < ads.length(); i++) {
                        AskCoachAdsItemBean ad = new AskCoachAdsItemBean();
                        ad.defaultpic = ads.getJSONObject(i).optString("defaultpic", "");
                        bean.listads.add(ad);
                    }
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

    public List<AskCoachItemBean> getList() {
        return list;
    }

    public List<AskCoachAdsItemBean> getListads() {
        return listads;
    }

    /** 教练广告栏 */
    public static class AskCoachAdsItemBean {
        private String defaultpic;

        public String getDefaultpic() {
            return defaultpic;
        }
    }

    /**
     * 教练. Parcelable because AskCoachAdapter hands it to AskCoachDetailActivity as the "bean"
     * extra; writeToParcel and CREATOR use the same field order.
     */
    public static class AskCoachItemBean implements Parcelable {
        private String id;
        private String name;
        private String sex;
        private String age;
        private String cate_name; // 资质
        private String play_year; // 球龄
        private String almost;    // 差点
        private String tel;
        private String defaultpic;
        private String is_elite;  // 1: 明星教练

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getPlay_year() {
            return play_year;
        }

        public String getAlmost() {
            return almost;
        }

        public String getTel() {
            return tel;
        }

        public String getDefaultpic() {
            return defaultpic;
        }

        public String getIs_elite() {
            return is_elite;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(sex);
            dest.writeString(age);
            dest.writeString(cate_name);
            dest.writeString(play_year);
            dest.writeString(almost);
            dest.writeString(tel);
            dest.writeString(defaultpic);
            dest.writeString(is_elite);
        }

        public final static Parcelable.Creator<AskCoachItemBean> CREATOR =
                new Parcelable.Creator<AskCoachItemBean>() {

                    @Override
                    public AskCoachItemBean createFromParcel(Parcel source) {
                        AskCoachItemBean data = new AskCoachItemBean();
                        data.id = source.readString();
                        data.name = source.readString();
                        data.sex = source.readString();
                        data.age = source.readString();
                        data.cate_name = source.readString();
                        data.play_year = source.readString();
                        data.almost = source.readString();
                        data.tel = source.readString();
                        data.defaultpic = source.readString();
                        data.is_elite = source.readString();
                        return data;
                    }

                    @Override
                    public AskCoachItemBean[] newArray(int size) {
                        return new AskCoachItemBean[size];
                    }
                };
    }
}
