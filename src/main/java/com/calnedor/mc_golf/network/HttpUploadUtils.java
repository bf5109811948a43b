package com.calnedor.mc_golf.network;

import android.content.Context;

import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * multipart/form-data POST of text fields and files, on the same HTTP client and with the same
 * auth headers as HttpUtils. UploadThread passes the full url (Constans.ROOTHOST + route).
 */
public class HttpUploadUtils {

    private static final String BOUNDARY = "----GolfFormBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_END = "\r\n";

    private static Context mContext;
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Sends params as text parts and files as file parts (file name kept). Returns the response
     * body, or null when the status is not 200 or the request fails. isEnCode is taken as in
     * HttpUtils.getData; text always goes out as UTF-8.
     */
    public static String uploadSubmit(String url, Map<String, String> params, Map<String, File> files, boolean isEnCode) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    body.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                            + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                            + value + LINE_END).getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    body.write(("--" + BOUNDARY + LINE_END
                            + "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                            + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            body.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    body.write(LINE_END.getBytes("UTF-8"));
                }
            }
            body.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));

            ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
            entity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(entity);
            addAuthHeads(httpPost);

            HttpClient client = new DefaultHttpClient();
            client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 30000);
            client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);

            try {
                HttpResponse response = client.execute(httpPost);
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    return null;
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
                try {
                    StringBuilder data = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        data.append(line);
                    }
                    return data.toString();
                } finally {
                    reader.close();
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void addAuthHeads(HttpPost httpPost) {
        long time = System.currentTimeMillis() / 1000;
        httpPost.addHeader("API-SOURCEID", "1");
        httpPost.addHeader("API-AUTHTIME", time + "");
        httpPost.addHeader("APP-VERSION", BaseUtils.getVersionCode(mContext) + "");
        httpPost.addHeader("APP-TYPE", "1");
        httpPost.addHeader("API-AUTHKEY", Util.md5("YOUR_API_SECRET" + time + "1"));
    }
}
