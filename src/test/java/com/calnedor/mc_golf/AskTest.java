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
import com.calnedor.mc_golf.activities.ask.AskFriendDealListActivity;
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
import java.util.Arrays;
import java.util.Scanner;

/** The games tab (约球): parks, coaches, invitations and a new game, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AskTest {

    @Test
    public void parkListOpensAParkWhereASlotIsBookedAndACommentPosted() {
        String other = Screens.signIn("13900000701");
        api("m=stadium&a=comment", "stadium_id=11&mid=" + other + "&contents=果岭很快");
        Screens.signIn("13900000702");
        Activity main = Screens.start();
        AskFM ask = show(main, 1);
        ListView parks = (ListView) ask.getView().findViewById(R.id.askBallParkXL);
        row(parks, "厦门东山湖高尔夫球会");
        assertFalse(text(parks).contains("福州闽江高尔夫俱乐部")); // another city
        click(parks, "厦门海湾高尔夫俱乐部");
        final Activity park = Screens.next(main);
        assertEquals(AskParkDetailActivity.class, park.getClass());
        assertTrue(text(park.findViewById(R.id.askParkDetailNameTV)).contains("厦门海湾高尔夫俱乐部"));

        // book the first tee time of today: two groups
        ListView slots = (ListView) park.findViewById(R.id.askParkOrderList);
        row(slots, "07:00 - 07:10").findViewById(R.id.listItemAskParkOrder4).performClick();
        View order = popup();
        assertTrue(text(order).contains("尚余3组"));
        ((EditText) order.findViewById(R.id.popupAskParkOrderViewGroupET)).setText("2");
        order.findViewById(R.id.popupParkOrderViewSubmitBtn).performClick();
        Screens.await(() -> "预定成功！".equals(ShadowToast.getTextOfLatestToast()));

        Screens.press(park, R.id.askParkDetailIntroBtn);
        Screens.await(() -> text(park.findViewById(R.id.askParkDetail2LL)).contains("海景球道"));

        Screens.press(park, R.id.askParkDetailCommentBtn);
        ListView comments = (ListView) park.findViewById(R.id.askParkDetailCommentList);
        row(comments, "果岭很快");
        EditText box = (EditText) park.findViewById(R.id.askParkCommentET);
        box.setText("球道保养不错");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.await(() -> dialogShows("发布成功！"));
        assertTrue(text(row(comments, "球道保养不错")).contains("13900000702"));
        row(comments, "果岭很快");
    }

    @Test
    public void parkMapMarksTheListedParksAndItsBubbleOpensThePark() {
        Screens.signIn("13900000703");
        Activity main = Screens.start();
        AskFM ask = show(main, 1);
        row((ListView) ask.getView().findViewById(R.id.askBallParkXL), "厦门海湾高尔夫俱乐部");
        assertEquals("附近", text(ask.getView().findViewById(R.id.topSearchRightBtn)));
        ask.getView().findViewById(R.id.topSearchRightBtn).performClick();
        AskParkMapActivity map = (AskParkMapActivity) Screens.next(main);
        assertEquals("地图选择", text(map.findViewById(R.id.navTitle)));
        assertEquals(1, ((com.baidu.mapapi.map.MapView) map.findViewById(R.id.bmapsView)).getOverlays().size());
        // the first park is focused: its bubble shows over its marker
        assertEquals("厦门东山湖高尔夫球会|地址：厦门市翔安区东山路2号|电话：0592-7088666|×", text(map.popView));
        ((View) map.popView.getParent()).performClick();
        Activity park = Screens.next(map);
        assertEquals(AskParkDetailActivity.class, park.getClass());
        assertTrue(text(park.findViewById(R.id.askParkDetailNameTV)).contains("厦门东山湖高尔夫球会"));
    }

    @Test
    public void coachListOpensACoachWithIntroduction() {
        Screens.signIn("13900000704");
        Activity main = Screens.start();
        AskFM ask = show(main, 2);
        ListView coaches = (ListView) ask.getView().findViewById(R.id.askCoachXL);
        View pair = row(coaches, "陈志远");
        assertTrue(text(pair).contains("林晓|资质：CGA教练|球龄：9"));
        pair.findViewById(R.id.listItemAskCoachRL1).performClick();
        final Activity coach = Screens.next(main);
        assertEquals(AskCoachDetailActivity.class, coach.getClass());
        assertTrue(text(coach.findViewById(R.id.coachName)).contains("姓名：林晓"));
        Screens.await(() -> text(coach.findViewById(R.id.coachcoach_age)).equals("教龄：4"));
        assertEquals("简介：专注零基础入门与推杆训练。", text(coach.findViewById(R.id.coachcontents)));
    }

    @Test
    public void playerJoinsAnInvitationAndFindsItWaitingAmongTheGamesHeJoined() {
        String poster = Screens.signIn("13900000705");
        game(poster, "31", "2030-05-18", "08:30", "2");
        game(poster, "32", "2030-05-19", "09:00", "1");
        Screens.signIn("13900000706");
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        assertTrue(text(row(ask.mAskBallFriendXL, "13900000705", "东山高尔夫")).contains("一缺三"));
        View game = row(ask.mAskBallFriendXL, "13900000705", "海湾高尔夫");
        assertTrue(text(game).contains("13900000705| 05-18(周六) |08:30|二缺二|海湾高尔夫"));
        game.findViewById(R.id.listItemAskFriendMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild1).performClick();
        Screens.await(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));

        // search: the games I joined
        Screens.press(main, R.id.topSearchSearchLL);
        Activity search = Screens.next(main);
        ListView kinds = (ListView) search.findViewById(R.id.searchListView);
        click(kinds, "我参与的约球");
        back(main, search);
        assertEquals("我参与的约球", ((TextView) ask.getView().findViewById(R.id.topSearchSearchTV)).getHint().toString());
        Screens.await(() -> ask.mAskBallFriendXL.getAdapter().getCount() == 3); // header, one game, footer
        row(ask.mAskBallFriendXL, "海湾高尔夫").findViewById(R.id.listItemAskFriendNumLL).performClick();
        Activity mine = Screens.next(main);
        assertEquals(AskFriendDealListActivity.class, mine.getClass());
        assertTrue(text(row((ListView) mine.findViewById(R.id.askFriendDealListView), "13900000706")).contains("等待审核"));
    }

    @Test
    public void posterApprovesAnApplicantAndTheGameNeedsOneLess() {
        String player = Screens.signIn("13900000708");
        String me = Screens.signIn("13900000707");
        String id = game(me, "31", "2030-05-18", "08:30", "2");
        game(me, "32", "2030-05-19", "09:00", "1");
        api("m=appointment&a=sign", "mid=" + player + "&id=" + id);
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        View game = row(ask.mAskBallFriendXL, "13900000707", "海湾高尔夫");
        assertTrue(text(game).contains("二缺二"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.listItemAskFriendNumBtn).getVisibility()); // an applicant waits
        game.findViewById(R.id.listItemAskFriendNumLL).performClick();
        Activity deal = Screens.next(main);
        View applicant = row((ListView) deal.findViewById(R.id.askFriendDealXListView), "13900000708");
        applicant.findViewById(R.id.listItemMyQiuyouBtn2).performClick(); // 同意
        Screens.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(row((ListView) deal.findViewById(R.id.askFriendDealXListView), "13900000708")).contains("已通过"));

        Screens.press(deal, R.id.leftNavBtn);
        back(main, deal);
        assertTrue(text(row(ask.mAskBallFriendXL, "13900000707", "海湾高尔夫", "三缺一")).contains("13900000708"));
    }

    @Test
    public void onlyThePosterMayEditAnInvitation() {
        String poster = Screens.signIn("13900000709");
        game(poster, "31", "2030-05-18", "08:30", "2");
        Screens.signIn("13900000710");
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        row(ask.mAskBallFriendXL, "13900000709", "海湾高尔夫").findViewById(R.id.listItemAskFriendMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild6).performClick();
        assertEquals("您没有设置该约球的权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    // ---- helpers ----

    /** A game posted through the stand-in's API by another user (or by the user before the start); returns its id. */
    private static String game(String mid, String course, String date, String time, String type) {
        try {
            return api("m=appointment&a=add", "mid=" + mid + "&province_id=1153&city_id=1168&stadium_id=" + course + "&date=" + date
                    + "&time=" + time + "&type_id=" + type + "&have_all=1").getJSONObject("data").getString("appointment_id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The screen finished: its result goes back to the screen that started it, as the system would. */
    private static void back(Activity to, Activity from) {
        Screens.await(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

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

    /** The row of a list that shows these texts, once the list has it. */
    private static View row(final ListView list, final String... texts) {
        final View[] found = new View[1];
        Screens.await(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                String t = text(list.getChildAt(i));
                if (Arrays.stream(texts).allMatch(t::contains)) {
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
