/*
 * Parses a JSON response into a MyTripBean carrying five string fields from the data object plus a
 * list of stadium entries. When status parses to 1, day, appointment, match, stadium and apping
 * are read with getString, so if any one is missing the whole parse fails and the method returns
 * null. The stadium_area array is optional, and when it is absent the list stays empty. Unparsable
 * JSON, a non-numeric status or a missing data object also yields null.
 */
package com.calnedor.mc_golf.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/******************************************************************************
 *
 * @description: 我的行程
 *
 * ****************************************************************************/

public class MyTripBean extends BaseBean {
    private static final long serialVersionUID = 5549063727297375866L;
    private String day;
    private String appointment;
    private String match;
    private String stadium;
    private String apping;
    /**
     * Initialised empty, so an absent stadium_area array or a status other than 1 still leaves a
     * non-null list.
     */
    private List<MyTripStadiumItem> stadium_areaList = new ArrayList<>();

    public static MyTripBean parseTripBean(String response) {
        MyTripBean data = null;
        try {
            data = new MyTripBean();
            JSONObject jsonObject = new JSONObject(response);
            data.code = jsonObject.getString("status");
            data.msg = jsonObject.getString("info");
            if (Integer.valueOf(data.code).intValue() == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                // These five keys are required: getString throws JSONException when one is
                // missing, and the catch turns that into a null result.
                data.day = object.getString("day");
                data.appointment = object.getString("appointment");
                data.match = object.getString("match");
                data.stadium = object.getString("stadium");
                data.apping = object.getString("apping");
                // optJSONArray returns null when the key is missing and also when the value is not
                // an array, so the null check skips the loop instead of throwing.
                JSONArray search_relation = object.optJSONArray("stadium_area");
                if (search_relation != null) {
                    for (int i = 0; i < search_relation.length(); i++) {
                        JSONObject jsonObject1 = search_relation.getJSONObject(i);
                        MyTripStadiumItem item = new MyTripStadiumItem();
                        // order_num falls back to "0" and the id and name fall back to empty
                        // strings; an element that is not a JSON object makes getJSONObject throw,
                        // and the whole parse returns null.
                        item.setOrder_num(jsonObject1.optString("order_num", "0"));
                        item.setStadium_id(jsonObject1.optString("stadium_id", ""));
                        item.setStadium_name(jsonObject1.optString("stadium_name", ""));
                        data.stadium_areaList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // Drops any stadium entries already added, so a failure never returns a half-filled
            // trip.
            data = null;
        }
        return data;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getApping() {
        return apping;
    }

    public void setApping(String apping) {
        this.apping = apping;
    }

    public List<MyTripStadiumItem> getStadium_areaList() {
        return stadium_areaList;
    }

    public void setStadium_areaList(List<MyTripStadiumItem> stadium_areaList) {
        this.stadium_areaList = stadium_areaList;
    }

    /**
     * The fields are public and also have setters, so the parser's setter calls and direct field
     * reads reach the same values.
     */
    public static class MyTripStadiumItem {
        public String order_num, stadium_id, stadium_name;

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getStadium_id() {
            return stadium_id;
        }

        public void setStadium_id(String stadium_id) {
            this.stadium_id = stadium_id;
        }

        public String getStadium_name() {
            return stadium_name;
        }

        public void setStadium_name(String stadium_name) {
            this.stadium_name = stadium_name;
        }

    }
}
