package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.calnedor.mc_golf.activities.ask.AskFriendJifenActivity;
import com.calnedor.mc_golf.activities.ask.AskStartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Keeping score for a round: Home's 记分 button, the players, the card, PK rules, prizes, hole order, notes. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    @Test
    public void aRoundForTwoIsSetUpFromHomesScoreButton() {
        String friend = "13900000611", me = "13900000612";
        String f = Screens.signIn(friend);
        befriend(Screens.signIn(me), f);
        Activity main = Screens.start();
        final Activity ready = newRound(main);
        Screens.await(() -> shows(ready, me));

        Screens.press(ready, R.id.rightNavBtn); // add players: the friend list
        final Activity group = Screens.next(ready);
        Screens.await(() -> shows(group, friend));
        find(group.getWindow().getDecorView(), CheckBox.class).performClick();
        Screens.press(group, R.id.compititionJifenGroupBtn);
        Screens.await(group::isFinishing);
        shadowOf(ready).receiveResult(group.getIntent(), shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        Screens.await(() -> shows(ready, friend) && shows(ready, me));

        Screens.press(ready, R.id.compititionJifenTransferBtn); // hand the card to the friend
        final Activity transfer = Screens.next(ready);
        Screens.await(() -> shows(transfer, friend));
        press(transfer, friend);
        Screens.press(transfer, R.id.compititionJifenTransferBtn);
        Activity card = Screens.next(transfer);
        assertEquals(AskFriendJifenActivity.class, card.getClass());
        assertEquals(View.GONE, card.findViewById(R.id.popupJifenInputLL).getVisibility()); // no longer my card to keep
    }

    /** 记分 → 新建计分 → a score-only round at a course → the round's players (AskJifenReadyActivity). */
    private static Activity newRound(Activity main) {
        Screens.press(main, R.id.jifenButton);
        ActivityController<AskStartActivity> start = Robolectric.buildActivity(AskStartActivity.class, nextIntent(main)).setup();
        Screens.press(start.get(), R.id.buttonNew);
        start.pause().stop().destroy(); // the next step follows when the screen is gone
        final Activity ball = Screens.next(main);
        Screens.press(ball, R.id.tv_course);
        ((SearchView) ball.findViewById(R.id.view_search)).setQuery("海湾", true);
        final ListView courses = (ListView) ball.findViewById(R.id.lv_search);
        Screens.await(() -> courses.getAdapter().getCount() > courses.getHeaderViewsCount() + courses.getFooterViewsCount());
        courses.performItemClick(null, courses.getHeaderViewsCount(), 0);
        Screens.press(ball, R.id.tv_askball_Time);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(ball, R.id.next);
        Screens.await(ball::isFinishing);
        shadowOf(main).receiveResult(ball.getIntent(), shadowOf(ball).getResultCode(), shadowOf(ball).getResultIntent());
        return Screens.next(main);
    }

    /** The two are friends, as the friend screens make them (through the stand-in's API). */
    private static void befriend(String mid, String rid) {
        api("m=friend&a=add", "mid=" + mid + "&rid=" + rid);
        try {
            String sid = api("m=friend&a=sign_list", "mid=" + rid).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("sid");
            api("m=friend&a=doit", "mid=" + rid + "&sid=" + sid + "&status=1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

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

    private static Intent nextIntent(final Activity a) {
        final Intent[] started = new Intent[1];
        Screens.await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    private static boolean shows(Activity a, String text) {
        return Screens.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** Clicks the first shown view with this text. */
    private static void press(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, Object textOrType) {
        if (v.getVisibility() == View.VISIBLE && (textOrType.equals(v.getClass()) || textOrType instanceof String
                && v instanceof TextView && ((TextView) v).getText().toString().equals(textOrType))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), textOrType);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, (Object) type));
    }
}
