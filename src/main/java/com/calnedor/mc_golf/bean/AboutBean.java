/*
 * Reads a JSON reply made of status, info and, when status is 1, a data object whose info text
 * becomes the about string; any failure while parsing returns null instead of a bean.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class AboutBean extends BaseBean {
    private static final long serialVersionUID = 5549063727297375866L;
    private String about;

    public static AboutBean parseAboutBean(String result) {
        try {
            AboutBean bean = new AboutBean();
            JSONObject json = new JSONObject(result);
            bean.code = json.getString("status");
            bean.msg = json.getString("info");

            // A non-numeric status throws NumberFormatException and lands in the catch, and a
            // status-1 reply whose data lacks info also throws, so both return null.
            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = json.getJSONObject("data");
                bean.about = data.getString("info");
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

}
