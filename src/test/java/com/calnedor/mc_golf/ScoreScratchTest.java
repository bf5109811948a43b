package com.calnedor.mc_golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calnedor.mc_golf.activities.ask.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ScoreScratchTest {

    static String post(String q, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("golf.api.root") + "app.php?" + q).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void explore() throws Exception {
        String b = Screens.signIn("13900000602");
        String a = Screens.signIn("13900000601");
        post("m=friend&a=add", "mid=" + a + "&rid=" + b);
        String sid = new JSONObject(post("m=friend&a=sign_list", "mid=" + b)).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("sid");
        post("m=friend&a=doit", "mid=" + b + "&sid=" + sid + "&status=1");
        String ap = new JSONObject(post("m=appointment&a=add", "mid=" + a + "&province_id=1153&city_id=1168&stadium_id=31&date=2024-10-01&time=08:00&type_id=0&have_all=1"))
                .getJSONObject("data").getString("appointment_id");
        System.out.println("APPT " + ap);
        Intent i = new Intent().putExtra("id", ap).putExtra("is_admin", true).putExtra("score_record", "1").putExtra("open_live", "1");
        Activity ready = Robolectric.buildActivity(AskJifenReadyActivity.class, i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AskJifenReadyActivity.class)).setup().get();
        Screens.await(() -> Screens.texts(ready.getWindow().getDecorView()).toString().contains("13900000601"));
        System.out.println("READY " + Screens.texts(ready.getWindow().getDecorView()));
        ((AskJifenReadyActivity) ready).handleRightNavBtn();
        Activity group = Screens.next(ready);
        System.out.println("FRIENDS " + post("m=friend&a=appointment", "mid=" + a + "&id=" + ap));
        Screens.await(() -> false == true || System.nanoTime() > 0 && Screens.texts(group.getWindow().getDecorView()).size() > 3);
        System.out.println("GROUP0 " + Screens.texts(group.getWindow().getDecorView()));
        Screens.await(() -> Screens.texts(group.getWindow().getDecorView()).toString().contains("13900000602"));
        System.out.println("GROUP " + Screens.texts(group.getWindow().getDecorView()));
        Screens.press(group, R.id.compititionJifenGroupBtn);
        System.out.println("DIALOG " + Screens.dialogText());
        android.widget.ExpandableListView elv = group.findViewById(R.id.elv_showCompititionUser);
        View row = null;
        for (int k = 0; k < elv.getChildCount(); k++) if (elv.getChildAt(k).findViewById(R.id.iv_compititionGroup_check) != null) row = elv.getChildAt(k);
        row.findViewById(R.id.iv_compititionGroup_check).performClick();
        System.out.println("GROUP2 " + Screens.texts(group.getWindow().getDecorView()));
        Screens.press(group, R.id.compititionJifenGroupBtn);
        Screens.await(() -> group.isFinishing());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        shadowOf(ready).receiveResult(group.getIntent(), shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        Screens.await(() -> Screens.texts(ready.getWindow().getDecorView()).toString().contains("13900000602"));
        System.out.println("READY2 " + Screens.texts(ready.getWindow().getDecorView()));
        Screens.press(ready, R.id.compititionJifenTransferBtn);
        Activity transfer = Screens.next(ready);
        Screens.await(() -> Screens.texts(transfer.getWindow().getDecorView()).toString().contains("13900000602"));
        System.out.println("TRANSFER " + Screens.texts(transfer.getWindow().getDecorView()));
        Screens.press(ready, R.id.compititionJifenReadyBtn);
        Activity card = Screens.next(ready);
        Screens.await(() -> Screens.texts(card.getWindow().getDecorView()).toString().contains("13900000602"));
        System.out.println("CARD " + Screens.texts(card.getWindow().getDecorView()));
        Screens.press(card, R.id.askFriendDetailSettingBtn);
        android.widget.GridView gv = card.findViewById(R.id.compititionJifenGV);
        Screens.await(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 2);
        System.out.println("GV " + gv.getAdapter().getCount() + " children " + gv.getChildCount() + " vis " + gv.getVisibility() + " h " + gv.getHeight());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        System.out.println("GV " + gv.getAdapter().getCount() + " children " + gv.getChildCount() + " vis " + gv.getVisibility() + " h " + gv.getHeight());
        for (int id : new int[]{R.id.compititionJifenTitleGV, R.id.compititionJifenGV, R.id.compitition_jifen_ll, R.id.compitition_jifen_tab_1, R.id.compititionJifenNavLayout}) System.out.println("H " + card.getResources().getResourceEntryName(id) + " " + card.findViewById(id).getHeight() + " / " + card.getWindow().getDecorView().getHeight());
        System.out.println("CARD2 " + Screens.texts(card.getWindow().getDecorView()));
        AskFriendJifenActivity c = (AskFriendJifenActivity) card;
        System.out.println("RL " + new java.util.TreeMap<>(c.rlMap).keySet());
        c.rlMap.get(2).performClick();
        Screens.press(card, R.id.popupJifen5Btn);
        Screens.press(card, R.id.popupJifenBtn2);
        Screens.press(card, R.id.popupJifen2Btn);
        Screens.press(card, R.id.popupJifenBtn4);
        Screens.await(() -> false || true);
        Thread.sleep(500);
        Screens.await(() -> true);
        System.out.println("CARD3 " + Screens.texts(card.getWindow().getDecorView()));
        System.out.println("SCORE " + post("m=appointment&a=datatj", "mid=" + a + "&appointment_id=" + ap));
    }
}
