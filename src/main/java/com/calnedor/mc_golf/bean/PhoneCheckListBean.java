/*
 * Parses the response to a contact check into a list of PhoneCheckBean entries, one per element of
 * the data array. A null or empty response returns null at once without building a bean. Otherwise
 * status and info are required, and the array is read only when status parses to 1. A missing data
 * array leaves the list empty rather than failing. Exceptions are printed and make the result
 * null.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/******************************************************************************
 *
 * @description: 检测通讯录
 *
 * ****************************************************************************/

public class PhoneCheckListBean extends BaseBean {
    private static final long serialVersionUID = 577541066512057694L;
    private List<PhoneCheckBean> list = new ArrayList<>();

    public static PhoneCheckListBean parsePhoneCheckListBean(String response) {
        PhoneCheckListBean data = null;
        try {
            // Checked before parsing, so an empty body returns null directly instead of through a
            // JSONObject exception and the catch block.
            if (response == null || response.equals("")) {
                return null;
            }
            data = new PhoneCheckListBean();
            JSONObject jsonObject = new JSONObject(response);
            data.code = jsonObject.getString("status");
            data.msg = jsonObject.getString("info");

            if (Integer.valueOf(data.code).intValue() == 1) {
                // Here data is the array itself, not an object wrapping a list; optJSONArray gives
                // null when it is absent or is not an array, and the list then stays empty.
                JSONArray infoArr = jsonObject.optJSONArray("data");
                if (infoArr != null) {
                    for (int i = 0; i < infoArr.length(); i++) {
                        JSONObject infoObj = infoArr.getJSONObject(i);
                        PhoneCheckBean obj = new PhoneCheckBean();
                        obj.setName(infoObj.optString("name", ""));
                        obj.setMobile(infoObj.optString("mobile", ""));
                        // is_error falls back to an empty string, while app_use and friend_status
                        // fall back to "0" when the key is absent.
                        obj.setIs_error(infoObj.optString("is_error", ""));
                        obj.setApp_use(infoObj.optString("app_use", "0"));
                        obj.setFriend_status(infoObj.optString("friend_status", "0"));
                        data.list.add(obj);
                    }
                }
            }
        } catch (Exception e) {
            // The trace is printed and the partial bean is dropped, so callers only ever get null
            // on failure and must check for it.
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    public List<PhoneCheckBean> getList() {
        return list;
    }

    public void setList(List<PhoneCheckBean> list) {
        this.list = list;
    }

    /**
     * Serializable, so entries can be passed on with Java serialization; all five fields are raw
     * response strings.
     */
    public static class PhoneCheckBean implements Serializable{
        private String name;
        private String mobile;
        private String is_error;
        private String app_use;
        private String friend_status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIs_error() {
            return is_error;
        }

        public void setIs_error(String is_error) {
            this.is_error = is_error;
        }

        public String getApp_use() {
            return app_use;
        }

        public void setApp_use(String app_use) {
            this.app_use = app_use;
        }

        public String getFriend_status() {
            return friend_status;
        }

        public void setFriend_status(String friend_status) {
            this.friend_status = friend_status;
        }
    }
}
