package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 约球场列表 (m=stadium&a=index): data{page_count, list[], listads[{defaultpic}]}. The whole bean
 * goes to AskParkMapActivity as a Serializable extra, so the items are Serializable too.
 */
public class AskParkListBean extends BaseBean {

    private static final long serialVersionUID = -1446365126826120377L;
    private int page_count;
    private List<AskParkItemBean> list = new ArrayList<AskParkItemBean>();
    private List<AskParkAdsItemBean> listads = new ArrayList<AskParkAdsItemBean>();

    /**
     * Returns null on malformed JSON or a missing "data.list" under status 1. A missing
     * "listads" gives an empty ad list; missing item fields become empty strings.
     */
    public static AskParkListBean parseAskParkListBean(String json) {
        try {
            AskParkListBean bean = new AskParkListBean();
            JSONObject obj = new JSONObject(json);
            bean.code = obj.getString("status");
            bean.msg = obj.getString("info");
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = obj.getJSONObject("data");
                bean.page_count = data.optInt("page_count", 0);
                JSONArray array = data.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    AskParkItemBean park = new AskParkItemBean();
                    park.id = item.optString("id", "");
                    park.name = item.optString("name", "");
                    park.fullname = item.optString("fullname", "");
                    park.logo = item.optString("logo", "");
                    park.address = item.optString("address", "");
                    park.tel = item.optString("tel", "");
                    park.support = item.optString("support", "");
                    park.order_num = item.optString("order_num", "");
                    park.new_msg = item.optString("new_msg", "0");
                    park.latitude = item.optString("latitude", "0");
                    park.longitude = item.optString("longitude", "0");
                    bean.list.add(park);
                }
                JSONArray ads = data.optJSONArray("listads");
                if (ads != null) {
                    for (int i = 0; i < ads.length(); i++) {
                        AskParkAdsItemBean ad = new AskParkAdsItemBean();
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

    public List<AskParkItemBean> getList() {
        return list;
    }

    public List<AskParkAdsItemBean> getListads() {
        return listads;
    }

    /** 球场广告栏 */
    public static class AskParkAdsItemBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String defaultpic;

        public String getDefaultpic() {
            return defaultpic;
        }
    }

    /** 球场 */
    public static class AskParkItemBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private String fullname;
        private String logo;
        private String address;
        private String tel;
        private String support;   // 推荐数
        private String order_num; // 预订数
        private String new_msg;   // 未读回复数
        private String latitude;
        private String longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFullname() {
            return fullname;
        }

        public String getLogo() {
            return logo;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getSupport() {
            return support;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getNew_msg() {
            return new_msg;
        }

        public void setNew_msg(String new_msg) {
            this.new_msg = new_msg;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
