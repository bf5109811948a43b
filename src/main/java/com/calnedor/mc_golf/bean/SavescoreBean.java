/*
 * Parses the response to saving a scorecard into three string fields read from the data object.
 * status and info are required. The data fields are read only when status parses to 1 and fall
 * back to "0", "0" and an empty string when absent. Any exception, including a missing data object
 * on success, yields null.
 */
package com.calnedor.mc_golf.bean;

import java.io.Serializable;

import org.json.JSONObject;

/*****************************************************************
 * @description: 计分板保存成绩
 * ****************************************************************/
public class SavescoreBean extends BaseBean  implements  Serializable {

    private static final long serialVersionUID = -3216270627374274824L;
    private String score_nums;
    private String score_records;
    private String group_id;

    public static SavescoreBean parseSavescoreBean(String response) {
        SavescoreBean data = null;
        try {
            data = new SavescoreBean();
            JSONObject jsonObject = new JSONObject(response);
            data.code = jsonObject.getString("status");
            data.msg = jsonObject.getString("info");

            // A status other than 1 returns a bean whose three fields stay null, not the optString
            // fallbacks.
            if (Integer.valueOf(data.code).intValue() == 1) {
                JSONObject object = jsonObject.getJSONObject("data");
                data.score_nums = object.optString("score_nums", "0");
                data.score_records = object.optString("score_records", "0");
                data.group_id = object.optString("group_id", "");
            }
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    public String getScore_nums() {
        return score_nums;
    }

    public void setScore_nums(String score_nums) {
        this.score_nums = score_nums;
    }

    public String getScore_records() {
        return score_records;
    }

    public void setScore_records(String score_records) {
        this.score_records = score_records;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
