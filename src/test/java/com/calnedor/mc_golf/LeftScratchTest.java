package com.calnedor.mc_golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class LeftScratchTest {

    @Test
    public void lists() throws Exception {
        String other = Screens.signIn("13900001004");
        String me = Screens.signIn("13900001003");
        String a1 = api("appointment&a=add", "mid=" + me + "&stadium_id=31&city_id=1168&date=2030-05-01&time=08:00&type_id=1").getJSONObject("data").getString("id");
        String a2 = api("appointment&a=add", "mid=" + me + "&stadium_id=32&city_id=1168&date=2030-05-02&time=09:00&type_id=1").getJSONObject("data").getString("id");
        System.out.println("SCRATCH " + api("appointment&a=sign", "mid=" + other + "&id=" + a1));
        api("appointment&a=sign", "mid=" + other + "&id=" + a2);
        System.out.println("SCRATCH " + api("match&a=sign_myself", "mid=" + me + "&id=82"));
        System.out.println("SCRATCH " + api("stadium&a=dorder", "mid=" + me + "&stadium_id=11&date=2030-05-03&s_time=07:00&nums=1"));
        api("stadium&a=dorder", "mid=" + me + "&stadium_id=11&date=2030-05-04&s_time=07:10&nums=2");
        String team = api("team&a=add", "mid=" + me + "&name=雄鹰高尔夫球队&nick=雄鹰").getJSONObject("data").getString("id");
        api("team&a=post_announce", "mid=" + me + "&team_id=" + team + "&contents=周六海湾球场集合");
        api("team&a=post_announce", "mid=" + me + "&team_id=" + team + "&contents=周日练习场见");
        Activity screen = Screens.start();
        for (String it : new String[]{"我的行程", "系统消息"}) {
            menu(screen, it);
            final Activity a = Screens.next(screen);
            Thread.sleep(800);
            Screens.await(() -> true);
            p(it, a); ListView lvx = find(a.getWindow().getDecorView(), ListView.class); if (lvx != null) System.out.println("SCRATCH rows " + lvx.getAdapter().getCount());
        }
        Activity msgs = org.robolectric.Robolectric.buildActivity(com.calnedor.mc_golf.activities.sliding.left.MyMessageActivity.class).setup().get();
        Thread.sleep(800);
        Screens.await(() -> true);
        p("msgs", msgs);
        for (int i = 0; i < 4; i++) {
            ListView lv = msgs.findViewById(R.id.myMessageListView);
            lv.performItemClick(null, i, i);
            Activity a = Screens.next(msgs);
            Thread.sleep(800);
            Screens.await(() -> true);
            p("msg" + i, a); ListView lvx = find(a.getWindow().getDecorView(), ListView.class); if (lvx != null) System.out.println("SCRATCH rows " + lvx.getAdapter().getCount());
        }
    }

    static org.json.JSONObject api(String ma, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("golf.api.root") + "app.php?m=" + ma).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return new org.json.JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** The device's media scanner, asked to index a picture the camera is to write: it indexes nothing. */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            b.putParcelable(android.content.Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return b;
        }
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Plays the camera (or crop) app: writes a picture where asked and answers OK. */
    static void camera(Activity a) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        System.out.println("SCRATCH cam " + r.intent);
        android.net.Uri out = r.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        new java.io.File(out.getPath()).getParentFile().mkdirs();
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new android.content.Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void p(String s, Activity a) { p(s, a.getWindow().getDecorView()); }
    static void p(String s, View v) { System.out.println("SCRATCH " + s + " " + Screens.texts(v) + " dialog=" + Screens.dialogText()); }

    static void pick(View root, String text) {
        ListView lv = find(root, ListView.class);
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (String.valueOf(o).contains(text)) {
                lv.performItemClick(null, i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { T t = find(((ViewGroup) v).getChildAt(i), c); if (t != null) return t; }
        return null;
    }

    static void menu(Activity screen, String name) {
        ExpandableListView lv = (ExpandableListView) screen.findViewById(R.id.leftSlidingExListView);
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof java.util.Map && name.equals(((java.util.Map<?, ?>) o).get("name"))) {
                lv.performItemClick(null, i, lv.getItemIdAtPosition(i));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }
}
