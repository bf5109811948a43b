package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedor.mc_golf.activities.ask.AskCoachDetailActivity;
import com.calnedor.mc_golf.activities.ask.AskFM;
import com.calnedor.mc_golf.activities.ask.AskParkDetailActivity;
import com.calnedor.mc_golf.activities.ask.AskParkMapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** The games tab (约球): parks, coaches, invitations and a new game, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AskTest {

    @Test
    public void parkListOpensAParkWhereASlotIsBookedAndACommentPosted() {
        String other = Screens.signIn("13900000701");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 42);
        api("m=stadium&a=comment", "stadium_id=11&mid=" + other + "&contents=果岭很快");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 44);
        Screens.signIn("13900000702");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 46);
        Activity main = Screens.start();
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 48);
        AskFM ask = show(main, 1);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 50);
        ListView parks = (ListView) ask.getView().findViewById(R.id.askBallParkXL);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 52);
        row(parks, "厦门东山湖高尔夫球会");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 54);
        assertFalse(text(parks).contains("福州闽江高尔夫俱乐部")); // another city
        click(parks, "厦门海湾高尔夫俱乐部");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 57);
        final Activity park = Screens.next(main);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 59);
        assertEquals(AskParkDetailActivity.class, park.getClass());
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 61);
        assertTrue(text(park.findViewById(R.id.askParkDetailNameTV)).contains("厦门海湾高尔夫俱乐部"));
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 63);

        // book the first tee time of today: two groups
        ListView slots = (ListView) park.findViewById(R.id.askParkOrderList);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 67);
        row(slots, "07:00 - 07:10").findViewById(R.id.listItemAskParkOrder4).performClick();
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 69);
        View order = popup();
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 71);
        assertTrue(text(order).contains("尚余3组"));
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 73);
        ((EditText) order.findViewById(R.id.popupAskParkOrderViewGroupET)).setText("2");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 75);
        order.findViewById(R.id.popupParkOrderViewSubmitBtn).performClick();
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 77);
        Screens.await(() -> "预定成功！".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 79);

        Screens.press(park, R.id.askParkDetailIntroBtn);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 82);
        Screens.await(() -> text(park.findViewById(R.id.askParkDetail2LL)).contains("海景球道"));
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 84);

        Screens.press(park, R.id.askParkDetailCommentBtn);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 87);
        ListView comments = (ListView) park.findViewById(R.id.askParkDetailCommentList);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 89);
        row(comments, "果岭很快");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 91);
        EditText box = (EditText) park.findViewById(R.id.askParkCommentET);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 93);
        box.setText("球道保养不错");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 95);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 97);
        Screens.await(() -> dialogShows("发布成功！"));
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 99);
        assertTrue(text(row(comments, "球道保养不错")).contains("13900000702"));
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 101);
        row(comments, "果岭很快");
        System.out.println("T " + System.currentTimeMillis() % 100000 + " " + 103);
    }

    // ---- helpers ----

    /** The games tab of the main screen, showing friends (0), parks (1) or coaches (2) from its title menu. */
    private static AskFM show(Activity main, int kind) {
        Screens.press(main, R.id.tab_3);
        AskFM ask = (AskFM) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ask");
        if (kind > 0) {
            ask.getView().findViewById(R.id.askNavLayout).findViewById(R.id.navTitle).performClick();
            ((ListView) popup().findViewById(R.id.askTitleViewLV)).performItemClick(null, kind, kind);
        }
        return ask;
    }

    /** The row of a list that shows this text, once the list has it. */
    private static View row(final ListView list, final String text) {
        final View[] found = new View[1];
        Screens.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void click(ListView list, String text) {
        View v = row(list, text);
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    /** What the popup window shown last shows. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Whether a dialog that is showing shows this text (a progress dialog may have come after it). */
    private static boolean dialogShows(String s) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && text(d.getWindow().getDecorView()).contains(s)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View v) {
        return String.join("|", Screens.texts(v));
    }

    /** A request of another user (another phone) to the stand-in. */
    private static JSONObject api(String query, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("golf.api.root") + "app.php?" + query).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                return new JSONObject(in.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
