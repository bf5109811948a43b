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
    public void profile() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
        Screens.signIn("13900001002");
        Activity screen = Screens.start();
        menu(screen, "我的资料");
        final Activity info = Screens.next(screen);
        Screens.await(() -> Screens.texts(info.getWindow().getDecorView()).contains("厦门市"));
        p("info", info);
        Screens.type(info, R.id.myInformationNameET, "王小明");
        Screens.press(info, R.id.myInformationSexWomenBt);
        Screens.press(info, R.id.myInformationImageLL);
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        camera(info);
        camera(info);
        Screens.press(info, R.id.myinformation_SaveBT);
        Screens.await(() -> Screens.dialogText().contains("保存成功"));
        p("saved", info);
        String face = Constans.getUUserFace(info);
        System.out.println("SCRATCH face " + face);
        View menuFace = screen.findViewById(R.id.leftSlidingThumbIV);
        System.out.println("SCRATCH ctl " + ((com.facebook.drawee.view.SimpleDraweeView) menuFace).getController());
    }

    /** The device's media scanner, asked to index a picture the camera is to write: it indexes nothing. */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return new android.os.Bundle(); }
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
