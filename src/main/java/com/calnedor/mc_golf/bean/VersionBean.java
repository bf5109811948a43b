/*
 * Parses a JSON reply carrying a text message and a download link. For status 1 both values come
 * from data through getString, so a missing key makes the parser return null, as does any other
 * parse failure.
 */
package com.calnedor.mc_golf.bean;

import org.json.JSONObject;

public class VersionBean extends BaseBean {

    private static final long serialVersionUID = 5549063727297375866L;

    private String info;

    private String download_url;

    public static VersionBean parseVersionBean(String json) {
        try {
            VersionBean bean = new VersionBean();
            JSONObject root = new JSONObject(json);
            bean.setCode(root.getString("status"));
            bean.setMsg(root.getString("info"));
            if (Integer.valueOf(bean.getCode()) == 1) {
                JSONObject data = root.getJSONObject("data");
                // data.info is separate from the top-level info already stored as the message.
                bean.setInfo(data.getString("info"));
                bean.setDownload_url(data.getString("download_url"));
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

}
