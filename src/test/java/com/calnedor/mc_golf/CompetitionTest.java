package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnedor.mc_golf.activities.compitition.CompitionBaomingNewActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionBaomingSelectActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionAddActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionDetailActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionLiveActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionTeamSelectActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionSearchActivity;

import com.calnedor.mc_golf.bean.CompititionListBean.CompititionItemBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import java.util.List;
import java.util.Scanner;

/** The competitions tab: browse, create, organise, sign up, keep score (the caddie path), leagues. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {

    @Test
    public void browseListSearchDetailLiveFeed() {
        Screens.signIn("13900000711");
        Activity main = competitions();
        assertTrue(shows(main, "东山湖春季邀请赛") && shows(main, "厦门球友秋季杯"));

        Activity search = open(main, R.id.topSearchSearchLL);
        assertEquals(CompitionSearchActivity.class, search.getClass());
        Screens.type(search, R.id.searchET, "秋季");
        Screens.press(search, R.id.searchBtn);
        back(main, search);
        Screens.await(() -> shows(main, "厦门球友秋季杯") && !shows(main, "东山湖春季邀请赛"));

        ListView list = (ListView) main.findViewById(R.id.compititionXListView);
        list.performItemClick(null, 1, 0);
        Activity detail = Screens.next(main);
        assertEquals(CompititionDetailActivity.class, detail.getClass());
        Screens.await(() -> shows(detail, "球场：海湾高尔夫"));
        assertTrue(shows(detail, "日期：2024-10-12  08:00 AM"));

        Activity live = open(detail, R.id.compititionDetailLiveTV);
        assertEquals(CompititionLiveActivity.class, live.getClass());
        Screens.await(() -> shows(live, "第一组已开球，天气晴好。"));
    }

    @Test
    public void createFromTheTeamPopupShowsInTheList() {
        String mid = withTeamOfEight("13900000721", "海湾之星");
        Activity main = competitions();
        Screens.press(main, R.id.topSearchRightBtn);
        popup().findViewById(R.id.popupCompiAddTeamBtn).performClick();
        Activity teams = Screens.next(main);
        assertEquals(CompititionTeamSelectActivity.class, teams.getClass());
        ListView teamList = (ListView) teams.findViewById(R.id.compititionTeamSelectListView);
        Screens.await(() -> shows(teams, "海湾之星（8人）"));
        teamList.getChildAt(0).findViewById(R.id.listItemCompTeamSelectCB).performClick();
        Activity add = open(teams, R.id.compititionTeamSelectCompiAddBtn);
        assertEquals(CompititionAddActivity.class, add.getClass());

        Screens.press(add, R.id.rightNavBtn); // no name yet: the app's own message
        assertEquals("请填写赛事名称！", ShadowToast.getTextOfLatestToast());

        Screens.type(add, R.id.compititionAddNameET, "海湾之星队内赛");
        pick(add, R.id.compititionAddCitySP, 0); // 福建省
        pick(null, 0, 0); // 厦门市
        pick(add, R.id.compititionAddTeamSP, 1); // 海湾高尔夫
        Screens.press(add, R.id.compititionDateTV);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 5, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(add, R.id.compititionaddtime1);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shows(add, "厦门市") && shows(add, "海湾高尔夫") && shows(add, "2030-06-08") && shows(add, "08:30"));
        Screens.press(add, R.id.rightNavBtn);
        Screens.await(add::isFinishing);
        back(teams, add);
        back(main, teams);
        Screens.await(() -> shows(main, "海湾之星队内赛"));
    }

    @Test
    public void signUpMyselfAFriendAndAGuestThenCancel() {
        String friend = Screens.signIn("13900000741");
        String me = Screens.signIn("13900000742");
        befriend(me, friend);
        Activity main = competitions();
        Activity detail = openMatch(main, "东山湖春季邀请赛");
        Screens.await(() -> shows(detail, "球场：东山高尔夫"));
        Activity sign = open(detail, R.id.compititionDetailAddBtn);
        assertEquals(CompitionBaomingNewActivity.class, sign.getClass());

        Screens.press(sign, R.id.signMyselfButton);
        Screens.await(() -> shows(sign, "13900000742"));
        Screens.press(sign, R.id.signMyselfButton);
        Screens.await(() -> "您已经报名了".equals(ShadowToast.getTextOfLatestToast()));

        Activity pickFriends = open(sign, R.id.memberSelectButtonLayout);
        assertEquals(CompitionBaomingSelectActivity.class, pickFriends.getClass());
        Screens.await(() -> shows(pickFriends, "13900000741"));
        Screens.press(pickFriends, R.id.rightNavBtn); // a guest by name and phone
        View guest = popup();
        ((EditText) guest.findViewById(R.id.nameInput)).setText("韩梅梅");
        ((EditText) guest.findViewById(R.id.mobileInput)).setText("13812345678");
        guest.findViewById(R.id.submitButton).performClick();
        Screens.await(() -> shows(pickFriends, "韩梅梅"));
        ListView friends = (ListView) pickFriends.findViewById(R.id.listView);
        friends.performItemClick(null, 0, 0);
        friends.performItemClick(null, 1, 1);
        Screens.press(pickFriends, R.id.submitButton);
        try { Thread.sleep(1500); } catch (Exception e) { }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast() + " finishing=" + pickFriends.isFinishing() + " sign=" + Screens.texts(sign.getWindow().getDecorView()) + " pick=" + Screens.texts(pickFriends.getWindow().getDecorView()));
        Screens.await(() -> shows(sign, "13900000741") && shows(sign, "韩梅梅"));

        GridView signed = (GridView) sign.findViewById(R.id.gridview);
        for (int i = 0; i < signed.getChildCount(); i++) {
            if (Screens.texts(signed.getChildAt(i)).contains("韩梅梅")) {
                signed.getChildAt(i).findViewById(R.id.del).performClick();
            }
        }
        Screens.await(() -> !shows(sign, "韩梅梅") && shows(sign, "13900000741"));
    }

    // ---- helpers ----

    /** Starts the app with the stored user and opens the competitions tab; waits for its list. */
    private static Activity competitions() {
        Activity main = Screens.start();
        Screens.press(main, R.id.tab_2);
        Screens.await(() -> ((ListView) main.findViewById(R.id.compititionXListView)).getCount() > 2);
        return main;
    }

    private static boolean shows(Activity a, String text) {
        List<String> texts = Screens.texts(a.getWindow().getDecorView());
        return texts.contains(text);
    }

    private static Activity open(Activity a, int id) {
        Screens.press(a, id);
        return Screens.next(a);
    }

    /** The finished screen hands its result back to the one that started it. */
    private static void back(Activity parent, Activity child) {
        ShadowActivity c = shadowOf(child);
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
    }

    private static View picked;

    /** Picks row i of the next list popup, the one that the field opens (id 0: the one coming anyway). */
    private static void pick(Activity a, int id, int i) {
        if (a != null) {
            Screens.press(a, id);
        }
        Screens.await(() -> popup() != picked && ((ViewGroup) popup()).getChildAt(0) instanceof ListView
                && ((ListView) ((ViewGroup) popup()).getChildAt(0)).getCount() > i);
        picked = popup();
        ((ListView) ((ViewGroup) popup()).getChildAt(0)).performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the popup window shown last holds. */
    private static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null ? null : w.getContentView();
    }

    /**
     * The user (signed in last) with a team of eight: seven other players, registered as their own phones
     * would, are brought in by the captain through the stand-in's API. Returns the user's mid.
     */
    private static String withTeamOfEight(String phone, String team) {
        StringBuilder others = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            others.append(i > 1 ? "," : "").append(Screens.signIn(phone.substring(0, 9) + "9" + i));
        }
        String mid = Screens.signIn(phone);
        try {
            String tid = new JSONObject(api("team&a=add", "mid=" + mid + "&name=" + team)).getJSONObject("data").getString("id");
            api("team&a=add_friends", "mid=" + mid + "&team_id=" + tid + "&fstr=" + others);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return mid;
    }

    private static String api(String route, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("golf.api.root") + "app.php?m=" + route).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Opens a competition of the list by its name. */
    private static Activity openMatch(Activity main, String name) {
        ListView list = (ListView) main.findViewById(R.id.compititionXListView);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CompititionItemBean && ((CompititionItemBean) item).getName().equals(name)) {
                list.performItemClick(null, i, i);
                return Screens.next(main);
            }
        }
        throw new AssertionError("not in the list: " + name);
    }

    /** Two users become friends, as their phones would ask and accept through the stand-in's API. */
    private static void befriend(String mid, String other) {
        try {
            api("friend&a=add", "mid=" + mid + "&rid=" + other);
            String sid = new JSONObject(api("friend&a=sign_list", "mid=" + other)).getJSONObject("data").getJSONArray("list")
                    .getJSONObject(0).getString("sid");
            api("friend&a=doit", "mid=" + other + "&sid=" + sid + "&status=1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
