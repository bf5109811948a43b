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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.calnedor.mc_golf.activities.ask.AskDetailActivity;
import com.calnedor.mc_golf.activities.ask.AskFriendJifenActivity;
import com.calnedor.mc_golf.activities.ask.AskFriendJifenAddPkActivity;
import com.calnedor.mc_golf.activities.ask.AskJifenReadyActivity;
import com.calnedor.mc_golf.activities.ask.AskStartActivity;
import com.calnedor.mc_golf.network.GolfHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Keeping score for a round: Home's 记分 button, the players, the card, PK rules, hole order, notes. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void aRoundForTwoIsSetUpFromHomesScoreButton() {
        String friend = "13950000611", me = "13950000612";
        String f = Screens.signIn(friend);
        Screens.befriend(Screens.signIn(me), f);
        Activity main = Screens.start();
        final Activity ready = newRound(main);
        Screens.await(() -> shows(ready, me));

        Screens.press(ready, R.id.rightNavBtn); // add players: the friend list
        final Activity group = Screens.next(ready);
        Screens.await(() -> shows(group, friend));
        assertTrue(!shows(group, "上午") && !shows(group, "下午")); // no tee-time tabs in a game's friend picker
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

    @Test
    public void theCardIsKeptHoleByHoleSavedAndShownAgain() {
        String f = Screens.signIn("13950000621"), me = Screens.signIn("13950000622");
        roundWith(me, f);
        Activity main = Screens.start();
        final AskFriendJifenActivity card = openCard(main);
        Screens.await(() -> shows(card, "18洞") && shows(card, "A场") && shows(card, "13950000621"));
        Screens.press(card, R.id.askFriendDetailSettingBtn); // the settings as they stand: 18 holes, A then B
        final GridView grid = (GridView) card.findViewById(R.id.compititionJifenGV);
        Screens.await(() -> grid.getChildCount() >= 12);
        // rows A1, A2, A3 (par 4, 5, 4); columns: hole, par, me, friend
        int[][] strokesAndPutts = {{5, 2}, {4, 2}, {4, 1}, {6, 3}, {4, 2}, {5, 2}};
        for (int i = 0; i < strokesAndPutts.length; i++) {
            enter(card, 4 * (i / 2) + 2 + i % 2, strokesAndPutts[i][0], strokesAndPutts[i][1]);
        }
        awaitRequests();
        Screens.press(card, R.id.compitition_jifen_tab_2); // the statistics of the card
        final GridView stats = (GridView) card.findViewById(R.id.compititionJifenGV2);
        Screens.await(() -> stats.getAdapter() != null && stats.getAdapter().getCount() > 3);
        assertEquals("[成员, 13950000622, 13950000621, 半场 A场, 13, 15, 半场 B场, 0, 0, 总杆, 13, 15]", items(stats, 12));
        card.finish();

        final AskFriendJifenActivity again = openCard(main); // reopened: the card as saved
        Screens.await(() -> shows(again, "A场"));
        Screens.press(again, R.id.compitition_jifen_tab_1);
        final GridView grid2 = (GridView) again.findViewById(R.id.compititionJifenGV);
        Screens.await(() -> grid2.getChildCount() >= 12 && !cell(grid2, 2).isEmpty());
        assertEquals("[A1, 4, 5/2, 4/2, A2, 5, 4/1, 6/3, A3, 4, 4/2, 5/2]", cells(grid2, 12));
    }

    @Test
    public void aPkRuleIsAdded() {
        String f = Screens.signIn("13950000631"), me = Screens.signIn("13950000632");
        roundWith(me, f);
        final AskFriendJifenActivity card = openCard(Screens.start());
        Screens.await(() -> shows(card, "A场"));
        Screens.press(card, R.id.button_add_pk);
        final Activity pk = Screens.next(card);
        Screens.await(() -> shows(pk, "两人单挑") && shows(pk, "13950000631"));
        Screens.press(pk, R.id.radio1); // two players, in ranking order
        Screens.press(pk, R.id.radio2);
        Screens.press(pk, R.id.button_submit);
        Screens.await(pk::isFinishing);
        shadowOf(card).receiveResult(pk.getIntent(), shadowOf(pk).getResultCode(), null);
        Screens.await(() -> shows(card, "比洞 逐洞结算 两人单挑"));
    }

    @Test
    public void theHoleOrderIsChangedAndKept() {
        String f = Screens.signIn("13950000641"), me = Screens.signIn("13950000642");
        roundWith(me, f);
        final AskFriendJifenActivity card = openCard(Screens.start());
        menu(card, "顺序调整");
        final Activity sort = Screens.next(card);
        final RecyclerView holes = (RecyclerView) sort.findViewById(R.id.recyclerview);
        Screens.await(() -> holes.getChildCount() > 3);
        assertEquals("[1, A1, 2, A2, 3, A3]", Screens.texts(holes).subList(0, 6).toString());
        holes.getChildAt(2).findViewById(R.id.up).performClick(); // A3 first
        Screens.press(sort, R.id.button_submit);
        Screens.await(sort::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        menu(card, "顺序调整");
        final Activity sortAgain = Screens.next(card);
        final RecyclerView holesAgain = (RecyclerView) sortAgain.findViewById(R.id.recyclerview);
        Screens.await(() -> holesAgain.getChildCount() > 3);
        assertEquals("[1, A3, 2, A1, 3, A2, 4, A4]", Screens.texts(holesAgain).subList(0, 8).toString());
    }

    @Test
    public void theRoundsNotesAreWrittenAndReadBack() {
        String f = Screens.signIn("13950000651"), me = Screens.signIn("13950000652");
        roundWith(me, f);
        final AskFriendJifenActivity card = openCard(Screens.start());
        menu(card, "本局备注");
        Activity notes = Screens.next(card);
        Screens.type(notes, R.id.input_notes, "下午三点开球，输的请喝茶");
        Screens.type(notes, R.id.input_private_notes, "左手套落在3号洞");
        Screens.press(notes, R.id.btn_submit);
        Screens.await(notes::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        menu(card, "本局备注");
        final Activity again = Screens.next(card);
        Screens.await(() -> "下午三点开球，输的请喝茶".equals(text(again, R.id.input_notes)));
        assertEquals("左手套落在3号洞", text(again, R.id.input_private_notes));
    }

    @Test
    public void theCardIsSharedOutToWeChat() {
        String f = Screens.signIn("13950000801"), me = Screens.signIn("13950000802");
        String round = roundWith(me, f);
        final AskFriendJifenActivity card = openCard(Screens.start());
        menu(card, "成绩分享");
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("[微信, 微信朋友圈, LINE]", java.util.Arrays.toString(shadowOf(board).getItems()));
        shadowOf(board).clickOnItem(0);
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg; // the share stand-in's record
        assertTrue(shared, shared.startsWith("shared to 微信 ") && shared.contains(": web \"高尔夫成绩卡\" "
                + Constans.HOST + "m.php?m=score_share&a=appointment&mid=" + me + "&id=" + round + ", image "));
    }

    @Test
    public void thePkTabShowsTheRulesAndTheStrokes() throws Exception {
        String f = Screens.signIn("13950000731"), me = Screens.signIn("13950000732");
        String round = roundWith(me, f);
        api("m=appointment&a=pk_rule_set", "mid=" + me + "&id=" + round + "&pk_type=1&pk_calculate=1&pk_group=1");
        String friends = api("m=appointment&a=sign_list", "mid=" + me + "&id=" + round).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        api("m=appointment&a=save_score", "mid=" + me + "&sign_id=" + friends + "&hole=A1&bzg=4&zong=6&tui=2"); // the newest player listed first
        final AskFriendJifenActivity card = openCard(Screens.start());
        Screens.press(card, R.id.compitition_jifen_tab_4);
        String page = Screens.page(card.findViewById(R.id.compititionJifenGV4));
        assertTrue(page, page.contains("<td>PK规则</td><td>比洞 逐洞结算 两人单挑</td>") && page.contains("<td>13950000731</td><td>6</td>"));
    }

    // ---- the rules the screens check and compute ----

    @Test
    public void choosingPlayersShowsTheAppsMessages() {
        String f1 = Screens.signIn("13950000661"), f2 = Screens.signIn("13950000662"), f3 = Screens.signIn("13950000663"),
                f4 = Screens.signIn("13950000664"), me = Screens.signIn("13950000665");
        for (String f : new String[]{f1, f2, f3, f4}) {
            Screens.befriend(me, f);
        }
        String round = roundWith(me, f1 + "," + f2);
        final Activity ready = Robolectric.buildActivity(AskJifenReadyActivity.class, new Intent().putExtra("id", round)
                .putExtra("is_admin", true).putExtra("score_record", "1").putExtra("open_live", "1")).setup().get();
        Screens.await(() -> shows(ready, "13950000662"));
        Screens.press(ready, R.id.rightNavBtn);
        final Activity group = Screens.next(ready);
        Screens.await(() -> shows(group, "13950000664"));
        Screens.press(group, R.id.compititionJifenGroupBtn); // none chosen
        assertTrue(Screens.dialogText().contains("请选择要添加的好友！"));
        assertEquals(2, Screens.texts(group.getWindow().getDecorView()).stream().filter("已添加"::equals).count()); // f1, f2 are in

        List<CheckBox> boxes = boxes(group.getWindow().getDecorView()); // f3, f4: one place is left
        boxes.get(0).performClick();
        boxes.get(1).performClick();
        assertEquals("选择的球员数不能大于 1", ShadowToast.getTextOfLatestToast());
        assertTrue(boxes.get(0).isChecked());
        assertTrue(!boxes.get(1).isChecked());
        Screens.press(group, R.id.compititionJifenGroupBtn);
        Screens.await(group::isFinishing);
        shadowOf(ready).receiveResult(group.getIntent(), shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        Screens.await(() -> shows(ready, "13950000663"));
        Screens.press(ready, R.id.rightNavBtn); // the group is full
        assertEquals("每组球员最多为四个！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKeypadKeysStrokesAndPuttsIntoTheCell() {
        String f = Screens.signIn("13950000671"), me = Screens.signIn("13950000672");
        final AskFriendJifenActivity card = card(roundWith(me, f), true, "1");
        Screens.await(() -> shows(card, "A场"));
        Screens.press(card, R.id.askFriendDetailSettingBtn);
        final GridView grid = (GridView) card.findViewById(R.id.compititionJifenGV);
        Screens.await(() -> grid.getChildCount() >= 12);
        grid.getChildAt(2).findViewById(R.id.listItemJifenRL).performClick(); // me at A1, par 4
        Screens.press(card, key(card, 4));
        assertEquals("4", cell(grid, 2));
        Screens.press(card, R.id.popupJifenJiaBtn);
        assertEquals("5", cell(grid, 2));
        Screens.press(card, R.id.popupJifenJianBtn);
        Screens.press(card, R.id.popupJifenBtn2); // putts
        Screens.press(card, key(card, 2));
        assertEquals("4/2", cell(grid, 2));
        Screens.press(card, R.id.popupJifenBtn1);
        Screens.press(card, key(card, 0)); // no strokes: no putts either
        assertEquals("0/0", cell(grid, 2));
        Screens.press(card, key(card, 1)); // 1 on a par 4: more than two under
        assertTrue(Screens.dialogText().contains("您输入的成绩可能有误，是否确定输入？"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.press(card, key(card, 3));
        Screens.press(card, R.id.popupJifenBtn4); // fairway hit: marked, and on to the next player
        Screens.press(card, key(card, 5));
        assertEquals("3/0✓", cell(grid, 2));
        assertEquals("5", cell(grid, 3));
    }

    @Test
    public void changingTheOrderOfTheNinesOnAScoredCardAsksFirst() {
        String f = Screens.signIn("13950000681"), me = Screens.signIn("13950000682");
        String round = roundWith(me, f);
        final AskFriendJifenActivity card = card(round, true, "1");
        Screens.await(() -> shows(card, "A场"));
        Screens.press(card, R.id.askFriendDetailSettingBtn);
        final GridView grid = (GridView) card.findViewById(R.id.compititionJifenGV);
        Screens.await(() -> grid.getChildCount() >= 12);
        enter(card, 2, 4, 2);
        awaitRequests();

        final AskFriendJifenActivity again = card(round, true, "1");
        Screens.await(() -> shows(again, "A场"));
        Screens.press(again, R.id.tvAskFriendDetailSettingOrderA);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).performItemClick(null, 1, 1);
        assertEquals("B场", text(again, R.id.tvAskFriendDetailSettingOrderA));
        Screens.press(again, R.id.askFriendDetailSettingBtn);
        assertTrue(Screens.dialogText().contains("您修改了球道顺序,之前计分将会被清空,确定要执行这些操作吗?"));
    }

    @Test
    public void theLastScoreOfTheCardOffersTheStatistics() throws Exception {
        String me = Screens.signIn("13950000691");
        String round = roundWith(me, "");
        api("m=appointment&a=pk_setting", "mid=" + me + "&id=" + round + "&holes=1&fairway_order%5B0%5D=A%E5%9C%BA"); // 9 holes
        String sign = api("m=appointment&a=sign_list", "mid=" + me + "&id=" + round).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        int[] par = {4, 5, 4, 3, 4, 4, 3, 5, 4};
        for (int h = 2; h <= 9; h++) { // holes 2-9 already kept
            api("m=appointment&a=save_score", "mid=" + me + "&sign_id=" + sign + "&hole=A" + h + "&bzg=" + par[h - 1] + "&zong=" + par[h - 1] + "&tui=2&sqd=1");
        }
        final AskFriendJifenActivity card = card(round, true, "1");
        Screens.await(() -> shows(card, "9洞"));
        Screens.press(card, R.id.askFriendDetailSettingBtn);
        final GridView grid = (GridView) card.findViewById(R.id.compititionJifenGV);
        Screens.await(() -> grid.getChildCount() >= 9);
        enter(card, 2, 5, 2);
        Screens.await(() -> Screens.dialogText().contains("计分结束，翻看技术统计"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        final GridView stats = (GridView) card.findViewById(R.id.compititionJifenGV2);
        Screens.await(() -> stats.getVisibility() == View.VISIBLE && stats.getAdapter() != null && stats.getAdapter().getCount() > 8);
        assertEquals("[成员, 13950000691, 半场 A场, 37, 总杆, 37]", items(stats, 6));
    }

    @Test
    public void aPlayerWhoDoesNotKeepTheCardOnlyReadsIt() {
        String f = Screens.signIn("13950000701"), me = Screens.signIn("13950000702");
        final AskFriendJifenActivity card = card(roundWith(f, me), false, "2");
        final GridView grid = (GridView) card.findViewById(R.id.compititionJifenGV);
        Screens.await(() -> grid.getChildCount() >= 12);
        assertEquals(View.GONE, card.findViewById(R.id.popupJifenInputLL).getVisibility());
        assertTrue(!grid.getChildAt(2).findViewById(R.id.listItemJifenRL).hasOnClickListeners());
        Screens.press(card, R.id.compitition_jifen_tab_3);
        assertEquals("只有发起者才可以进入！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pkRulesCheckWhatIsChosen() {
        String f = Screens.signIn("13950000711"), me = Screens.signIn("13950000712");
        String round = roundWith(me, f);
        final Activity pk = Robolectric.buildActivity(AskFriendJifenAddPkActivity.class, new Intent().putExtra("id", round)).setup().get();
        Screens.await(() -> shows(pk, "两人单挑") && shows(pk, "13950000711"));
        Screens.press(pk, R.id.radio1);
        Screens.press(pk, R.id.button_submit);
        assertEquals("两人单挑需选择2个人员", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) pk.findViewById(R.id.layout_group)).getChildAt(1).findViewById(R.id.radio).performClick(); // 三人斗地主
        Screens.press(pk, R.id.button_submit);
        assertEquals("三人斗地主同组至少需3个人员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLiveCardShowsEachHoleAgainstPar() throws Exception {
        String me = Screens.signIn("13950000721");
        String round = roundWith(me, "");
        String sign = api("m=appointment&a=sign_list", "mid=" + me + "&id=" + round).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        String[] kept = {"A1&bzg=4&zong=5&tui=2", "A2&bzg=5&zong=5&tui=2", "B2&bzg=4&zong=3&tui=1"}; // bogey, par, birdie
        for (String hole : kept) {
            api("m=appointment&a=save_score", "mid=" + me + "&sign_id=" + sign + "&sqd=1&hole=" + hole);
        }
        // as the round's row in the ask list opens it
        final Activity live = Robolectric.buildActivity(AskDetailActivity.class, new Intent().putExtra("id", round).putExtra("face", "")
                .putExtra("label1", "发起人：" + "13950000721").putExtra("label2", "组员：").putExtra("label3", "")).setup().get();
        Screens.await(() -> shows(live, "总杆") && shows(live, "-1"));
        List<String> shown = Screens.texts(live.getWindow().getDecorView());
        assertEquals("[+1, 2, +0, 2, 10, -1, 1, 3, 13]", shown.subList(shown.indexOf("72") + 1, shown.size()).toString());
    }

    /** The card as AskFM / AskJifenReadyActivity open it. */
    private static AskFriendJifenActivity card(String round, boolean admin, String scoreRecord) {
        return Robolectric.buildActivity(AskFriendJifenActivity.class, new Intent().putExtra("id", round).putExtra("is_admin", admin)
                .putExtra("score_record", scoreRecord).putExtra("open_live", "1")).setup().get();
    }

    private static List<CheckBox> boxes(View v) {
        List<CheckBox> out = new ArrayList<>();
        if (v instanceof CheckBox && v.getVisibility() == View.VISIBLE) {
            out.add((CheckBox) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(boxes(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The card's top-right menu (成绩直播, 成绩分享, 顺序调整, 本局备注): picks one. */
    private static void menu(Activity card, String item) {
        Screens.press(card, R.id.rightNavBtn);
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(item)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 记分 → 继续当前计分: the card of the round in progress. */
    private static AskFriendJifenActivity openCard(Activity main) {
        Screens.press(main, R.id.jifenButton);
        final Activity start = Screens.next(main);
        Screens.await(() -> shows(start, "继续当前计分"));
        Screens.press(start, R.id.buttonContinue);
        return (AskFriendJifenActivity) Screens.next(start);
    }

    /** Taps a cell of the card and keys in the putts, then the strokes (which saves the hole). */
    private static void enter(Activity card, int position, int strokes, int putts) {
        GridView grid = (GridView) card.findViewById(R.id.compititionJifenGV);
        grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.listItemJifenRL).performClick();
        Screens.press(card, R.id.popupJifenBtn2);
        Screens.press(card, key(card, putts));
        Screens.press(card, R.id.popupJifenBtn1);
        Screens.press(card, key(card, strokes));
    }

    private static int key(Activity a, int n) {
        return a.getResources().getIdentifier("popupJifen" + n + "Btn", "id", a.getPackageName());
    }

    /** What a cell of a grid shows: its text, and "/" and the small second value when there is one. */
    private static String cell(GridView grid, int position) {
        View c = grid.getChildAt(position - grid.getFirstVisiblePosition());
        TextView main = (TextView) c.findViewById(R.id.listItemJifenBtn), small = (TextView) c.findViewById(R.id.listItemJifenTV1);
        TextView mark = (TextView) c.findViewById(R.id.listItemJifenTV2);
        return main.getText() + (small.getVisibility() == View.VISIBLE && small.length() > 0 ? "/" + small.getText() : "") + mark.getText();
    }

    private static String cells(GridView grid, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "" : ", ").append(cell(grid, i));
        }
        return "[" + sb + "]";
    }

    private static String items(GridView grid, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i == 0 ? "" : ", ").append(grid.getAdapter().getItem(i));
        }
        return "[" + sb + "]";
    }

    /** Waits until the app's Volley queue has answered every request it sent. */
    private static void awaitRequests() {
        Screens.await(() -> {
            Field queue = GolfHttpClient.class.getDeclaredField("mRequestQueue"), current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            queue.setAccessible(true);
            current.setAccessible(true);
            Set<?> inFlight = (Set<?>) current.get(queue.get(GolfHttpClient.getInstance()));
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        });
    }

    /** A round of mine at 海湾高尔夫 with the friend in it, as the round screens make one (through the stand-in's API). */
    private static String roundWith(String me, String friend) {
        try {
            String id = api("m=appointment&a=add", "mid=" + me + "&province_id=1153&city_id=1168&stadium_id=31&date=2024-10-01&time=08:00&type_id=0&have_all=1")
                    .getJSONObject("data").getString("appointment_id");
            api("m=appointment&a=save_friend", "mid=" + me + "&appointment_id=" + id + "&m_str=" + friend);
            return id;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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

    private static JSONObject api(String query, String form) {
        try {
            return new JSONObject(Screens.post(System.getProperty("golf.api.root") + "app.php?" + query, form));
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
