/*
 * Turns a JSON reply into a bean holding the status code and message and, for status 1, the
 * contents and teach_year strings from its data object; any parse error returns null.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class AskCoachDetailBean extends BaseBean {
    private static final long serialVersionUID = 577541066512057694L;
    public String contents;
    public String teach_year;

    public static AskCoachDetailBean parseAskCoachDetailBean(String result) {
        try {
            AskCoachDetailBean bean = new AskCoachDetailBean();
            JSONObject json = new JSONObject(result);
            bean.code = json.getString("status");
            bean.msg = json.getString("info");

            if (Integer.valueOf(bean.code) == 1) {
                JSONObject data = json.getJSONObject("data");
                // optString with an empty default keeps a missing field from aborting the parse,
                // whereas a missing data object throws and makes the method return null.
                bean.contents = data.optString("contents", "");
                bean.teach_year = data.optString("teach_year", "");
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getTeach_year() {
        return teach_year;
    }

    public void setTeach_year(String teach_year) {
        this.teach_year = teach_year;
    }
}
