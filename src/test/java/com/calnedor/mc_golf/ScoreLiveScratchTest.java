package com.calnedor.mc_golf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.calnedor.mc_golf.activities.ask.AskDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ScoreLiveScratchTest {
    static JSONObject api(String q, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("golf.api.root") + "app.php?" + q).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    @Test
    public void live() throws Exception {
        String me = Screens.signIn("13950009001");
        String id = api("m=appointment&a=add", "mid=" + me + "&province_id=1153&city_id=1168&stadium_id=31&date=2024-10-01&time=08:00&type_id=0&have_all=1").getJSONObject("data").getString("appointment_id");
        String sign = api("m=appointment&a=sign_list", "mid=" + me + "&id=" + id).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        api("m=appointment&a=save_score", "mid=" + me + "&sign_id=" + sign + "&hole=A1&bzg=4&zong=5&tui=2&sqd=1");
        api("m=appointment&a=save_score", "mid=" + me + "&sign_id=" + sign + "&hole=B2&bzg=4&zong=3&tui=1&sqd=1");
        final Activity a = Robolectric.buildActivity(AskDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        final GridView g = (GridView) a.findViewById(R.id.fixGridView);
        Screens.await(() -> g.getAdapter() != null && g.getAdapter().getCount() > 2);
        Thread.sleep(300);
        Screens.await(() -> true);
        System.out.println("LIVE " + Screens.texts(a.getWindow().getDecorView()));
    }
}
