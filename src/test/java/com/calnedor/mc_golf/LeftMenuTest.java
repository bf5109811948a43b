package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedor.mc_golf.activities.LoginActivity;
import com.calnedor.mc_golf.activities.ask.AskStartActivity;
import com.calnedor.mc_golf.activities.course.CourseBookedOrdersActivity;
import com.calnedor.mc_golf.activities.sliding.left.AboutActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyChengjiAnalyzeActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyChengjiDetailActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyChengjiSingleActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyParkListActivity;
import com.calnedor.mc_golf.activities.sliding.left.MySystemListActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyTeamListActivity;
import com.calnedor.mc_golf.activities.sliding.left.YijianActivity;
import com.calnedor.mc_golf.customview.SlideSwitch;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The left menu of the main screen and the screens it opens: scores, profile, lists, settings, password, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // a tall screen, which shows every row of the menu and the lists
public class LeftMenuTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void scoresAreAddedListedEditedAndDeleted() {
        Screens.signIn("13900001101");
        Activity main = Screens.start();
        Activity list = open(main, "我的成绩");
        Activity add = next(list, R.id.rightNavBtn);
        Screens.press(add, R.id.myChengjiAddBtn);
        assertEquals("球场不能为空！", ShadowToast.getTextOfLatestToast());
        fill(add, null, "88", "32", "李明");
        back(list, add);
        add = next(list, R.id.rightNavBtn);
        fill(add, "赛事", "95", "36", "张伟");
        back(list, add);
        final ListView scores = (ListView) list.findViewById(R.id.mychengjiListView);
        assertEquals(today() + "|海湾高尔夫|88|李明|32", text(Screens.row(scores, "88")));

        hold(scores, "95");
        Activity detail = Screens.next(list);
        assertEquals("95|36|张伟", text(detail, R.id.myChengjiAddZong) + "|" + text(detail, R.id.myChengjiAddTui) + "|" + text(detail, R.id.myChengjiAddUsers));
        assertEquals("赛事", text(detail, R.id.myChengjiAddSource));
        Screens.type(detail, R.id.myChengjiAddZong, "93");
        Screens.press(detail, R.id.myChengjiAddBtn);
        back(list, detail);
        Screens.row(scores, "93", "张伟");

        hold(scores, "88");
        detail = Screens.next(list);
        Screens.press(detail, R.id.myChengjiDetailDelBtn);
        pressInDialog("确定");
        back(list, detail);
        Screens.await(() -> !text(scores).contains("88"));
        Screens.row(scores, "93");
    }

    @Test
    public void aRoundsScoreIsReadOnlyAndOpensItsCardWhileAMatchScoreOnlyShowsAMessage() throws Exception {
        String me = Screens.signIn("13900001102");
        String round = game(me, "31", "2030-05-01");
        String sign = api("appointment&a=sign_list", "mid=" + me + "&appointment_id=" + round).getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getString("id");
        api("appointment&a=save_score", "mid=" + me + "&sign_id=" + sign + "&hole=A1&bzg=4&zong=5&tui=2");
        api("appointment&a=save_score", "mid=" + me + "&sign_id=" + sign + "&hole=A2&bzg=5&zong=4&tui=1");
        api("results&a=add", "mid=" + me + "&type=match&start_time=2030-04-01&stadium_id=11&zong=90&tui=30&group_user=李明");
        Activity main = Screens.start();
        Activity list = open(main, "我的成绩");
        ListView scores = (ListView) list.findViewById(R.id.mychengjiListView);

        click(scores, "90");
        assertEquals("只可查看约球成绩", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        assertEquals("2030-05-01|海湾高尔夫|9|3", text(Screens.row(scores, "2030-05-01"))); // strokes 5 + 4, putts 2 + 1
        click(scores, "2030-05-01");
        Activity card = Screens.next(list);
        assertEquals(MyChengjiSingleActivity.class, card.getClass());
        String page = Screens.page(card.findViewById(R.id.webView));
        assertTrue(page, page.contains("<td>13900001102</td><td>5</td><td>4</td>") && page.endsWith("<td>9</td></tr></table></body></html>"));

        hold(scores, "2030-05-01");
        Activity detail = Screens.next(list);
        assertEquals(MyChengjiDetailActivity.class, detail.getClass());
        assertEquals(View.GONE, detail.findViewById(R.id.myChengjiAddZong).getVisibility());
        assertEquals("9|3|约球", text(detail, R.id.myChengjiAddZong2) + "|" + text(detail, R.id.myChengjiAddTui2) + "|" + text(detail, R.id.myChengjiAddSource2));

        Screens.press(main, R.id.jifenButton);
        Activity start = Screens.next(main);
        assertEquals(AskStartActivity.class, start.getClass());
        Activity analysis = next(start, R.id.buttonHistoryAnalyze);
        assertEquals(MyChengjiAnalyzeActivity.class, analysis.getClass());
        page = Screens.page(analysis.findViewById(R.id.webView));
        assertTrue(page, page.contains("<td>2030-05-01</td><td>海湾高尔夫</td><td>约球</td><td>9</td><td>3</td>")
                && page.contains("<td>2030-04-01</td><td>海湾高尔夫</td><td>赛事</td><td>90</td><td>30</td>"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the host's own pictures: Fresco decodes the new face into a shown window
    public void profileIsSavedAndItsNewFaceShowsInTheMenuAndOnHome() throws Exception {
        Screens.signIn("13900001103");
        Activity main = Screens.start();
        final Activity info = open(main, "我的资料");
        Screens.await(() -> Screens.texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("福建省", "厦门市", "13900001103")));
        Screens.type(info, R.id.myInformationNameET, "王小明");
        Screens.press(info, R.id.myInformationSexWomenBt);
        Screens.press(info, R.id.myinformation_ChengJiSwitch); // scores no longer shown to others
        Screens.press(info, R.id.myInformationImageLL);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        Screens.photo(info); // the camera
        Screens.photo(info); // the crop
        Screens.await(((SimpleDraweeView) info.findViewById(R.id.myInformationAddIconRIV)).getHierarchy()::hasImage);
        Screens.press(info, R.id.myinformation_SaveBT);
        Screens.await(() -> dialogShows("保存成功"));

        String face = Constans.getUUserFace(info);
        assertTrue(face, face.startsWith(System.getProperty("golf.api.root") + "files/") && face.endsWith(".jpg"));
        assertTrue(shows(main.findViewById(R.id.leftSlidingThumbIV), face));
        assertTrue(shows(main.findViewById(R.id.headImage), face));
        final Activity again = open(main, "我的资料");
        Screens.await(() -> "王小明".equals(text(again, R.id.myInformationNameET)));
        assertEquals(0xFFFFFFFF, ((TextView) again.findViewById(R.id.myInformationSexWomenBt)).getCurrentTextColor());
        assertFalse(((SlideSwitch) again.findViewById(R.id.myinformation_ChengJiSwitch)).getStatus());
    }

    @Test
    public void tripsOrdersAndSystemMessagesOpenFromTheMenu() throws Exception {
        String me = Screens.signIn("13900001104");
        game(me, "31", "2030-05-01");
        game(me, "32", "2030-05-02");
        api("match&a=sign_myself", "mid=" + me + "&id=82");
        api("stadium&a=dorder", "mid=" + me + "&stadium_id=11&date=2030-05-03&s_time=07:00&nums=1");
        Activity main = Screens.start();
        final Activity trip = open(main, "我的行程");
        Screens.await(() -> text(trip).contains("共参与：3 场球 (2 场约球 / 1 场赛事)"));
        assertTrue(text(trip, R.id.tripOrderTV).endsWith("共预约：1 球场"));
        assertEquals("1 场海湾高尔夫\n2 场东山高尔夫", text(trip, R.id.tripAppingTV2).trim());

        assertEquals(CourseBookedOrdersActivity.class, open(main, "我的订单").getClass());

        Activity system = open(main, "系统消息");
        assertEquals(MySystemListActivity.class, system.getClass());
        assertTrue(Screens.page(system.findViewById(R.id.webView)).contains("<td>更新内容</td><td>1.修复已知问题<br>2.优化记分体验</td>"));
        ListView messages = (ListView) system.findViewById(R.id.mysystemListListView);
        Screens.row(messages, "欢迎使用，祝您打球愉快！", "2024-09-01");
        Screens.row(messages, "新版本已支持约球记分与成绩分析，欢迎体验。");
    }

    @Test
    public void aTeamsNoticesAndAParksRepliesOpenFromTheirLists() throws Exception {
        String me = Screens.signIn("13900001107");
        team(me, "雄鹰", "周六海湾球场集合", "周日练习场见");
        api("stadium&a=dorder", "mid=" + me + "&stadium_id=11&date=2030-05-03&s_time=07:00&nums=1");
        api("stadium&a=dorder", "mid=" + me + "&stadium_id=11&date=2030-05-04&s_time=07:10&nums=2");
        api("stadium&a=dorder", "mid=" + me + "&stadium_id=12&date=2030-05-05&s_time=07:00&nums=1");
        Activity main = Screens.start();
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.rightNavBtn).performClick();
        Screens.press(main, R.id.rightSlidingTeamRL);
        ListView teams = (ListView) main.findViewById(R.id.rightSlidingTeamXListView);
        Screens.row(teams, "雄鹰").findViewById(R.id.listItemRightSlidingAddBtn).performClick();
        Activity notices = Screens.next(main);
        assertEquals(MyTeamListActivity.class, notices.getClass());
        ListView rows = find(notices.getWindow().getDecorView());
        Screens.row(rows, "雄鹰", "周六海湾球场集合");
        Screens.row(rows, "雄鹰", "周日练习场见");

        Screens.press(main, R.id.tab_3);
        View ask = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ask").getView();
        ask.findViewById(R.id.askNavLayout).findViewById(R.id.navTitle).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.askTitleViewLV))
                .performItemClick(null, 1, 1); // 约球场
        Screens.row((ListView) ask.findViewById(R.id.askBallParkXL), "厦门海湾高尔夫俱乐部").findViewById(R.id.listItemAskParkYouhuiTV).performClick();
        Activity replies = Screens.next(main);
        assertEquals(MyParkListActivity.class, replies.getClass());
        rows = find(replies.getWindow().getDecorView());
        Screens.row(rows, "海湾高尔夫", "已收到您2030-05-03 07:00开球1组的预约");
        Screens.row(rows, "海湾高尔夫", "已收到您2030-05-04 07:10开球2组的预约");
        assertEquals("已收到您2030-05-03 07:00开球1组的预约，请提前30分钟到前台登记。", ((TextView) Screens.row(rows, "已收到您2030-05-03")
                .findViewById(R.id.listItemMySystemContentTV)).getText().toString());
        assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    @Test
    public void settingsCheckTheVersionShowTheTermsAndSendFeedback() {
        Screens.signIn("13900001108");
        Activity main = Screens.start();
        Activity settings = open(main, "系统设置");
        Screens.press(settings, R.id.checkVersionLL);
        Screens.await(() -> dialogShows("已是最新版本"));
        String[] entries = {"关于高球汇", "服务协议", "隐私协议"};
        String[] says = {"高尔夫约球、记分与赛事服务平台。", "用户服务协议", "隐私政策"};
        int[] rows = {R.id.aboutLL, R.id.serviceLL, R.id.privateLL};
        for (int i = 0; i < rows.length; i++) {
            final Activity about = next(settings, rows[i]);
            assertEquals(AboutActivity.class, about.getClass());
            assertEquals(entries[i], text(about, R.id.navTitle));
            final String said = says[i];
            Screens.await(() -> text(about, R.id.aboutContentTV).contains(said));
        }
        Activity feedback = next(settings, R.id.yijianLL);
        assertEquals(YijianActivity.class, feedback.getClass());
        Screens.press(feedback, R.id.rightNavBtn);
        assertTrue(dialogShows("内容不能为空！"));
        Screens.type(feedback, R.id.leaveWordET, "希望增加夜场预约");
        Screens.press(feedback, R.id.rightNavBtn);
        Screens.await(() -> dialogShows("提交成功"));
    }

    @Test
    public void anOlderBuildIsOfferedTheNewVersionAndDownloadsIt() {
        Screens.signIn("13900001110");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0; // the stand-in's is 1
        Activity main = Screens.start();
        Screens.await(() -> dialogShows("2.优化记分体验"));
        pressInDialog("下载");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest apk = shadowOf(downloads.getRequest(0));
        assertEquals(System.getProperty("golf.api.root") + "files/golf.apk", apk.getUri().toString());
        assertTrue(apk.getDestination().getPath().endsWith("/Download/downloadtest.apk"));
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getDestination().getPath(), install.getData().getPath()); // the file that was downloaded
    }

    @Test
    public void theDownloadedUpdateIsInstalledWhenTheUserGrantsTheInstallPermissionAndComesBack() throws Exception {
        Screens.signIn("13900001111");
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo me = packages.getInternalMutablePackageInfo(app.getPackageName());
        me.signatures = new Signature[] {new Signature("0102")};
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // Download on the SD card, as on a phone
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "golf.apk");
        apk.createNewFile(); // the update that the settings screen downloaded, signed as this build
        packages.setPackageArchiveInfo(apk.getPath(), me);
        Activity settings = open(Screens.start(), "系统设置");
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Screens.await(() -> dialogShows("应用更新需要前往打开未知来源安装权限！"));
        pressInDialog("确定");
        Intent permission = shadowOf(settings).getNextStartedActivityForResult().intent;
        packages.setCanRequestPackageInstalls(true);
        shadowOf(settings).receiveResult(permission, Activity.RESULT_CANCELED, null); // the back key
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void aChangedPasswordLogsInAfterLoggingOutAndTheNextStartShowsTheLoginScreen() {
        Screens.signIn("13900001109");
        Activity main = Screens.start();
        Activity password = open(main, "修改密码");
        Screens.type(password, R.id.updatePasswordOldET, "secret1");
        Screens.press(password, R.id.updatePasswordSave);
        assertTrue(dialogShows("新密码不能为空！"));
        Screens.type(password, R.id.updatePasswordNewET, "newpass");
        Screens.press(password, R.id.updatePasswordSave);
        Screens.await(() -> dialogShows("密码修改成功"));

        menu(main, "注销登录");
        pressInDialog("确定");
        Activity login = Screens.next(main);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(main.isFinishing());
        assertEquals("", Constans.getUId(login));
        login = Screens.start();
        assertEquals(LoginActivity.class, login.getClass());

        Screens.type(login, R.id.loginUserNameET, "13900001109");
        Screens.type(login, R.id.loginUserPswET, "newpass");
        Screens.press(login, R.id.loginInBtn);
        assertEquals(SlidingActivity.class, Screens.next(login).getClass());
    }

    // ---- helpers ----

    /** Opens the left menu from the home screen's nav button and presses the entry; returns the screen it opens. */
    private static Activity open(Activity main, String entry) {
        menu(main, entry);
        return Screens.next(main);
    }

    private static void menu(Activity main, String entry) {
        View left = main.findViewById(R.id.sliding_left_frame);
        if (left.getVisibility() != View.VISIBLE) {
            ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.leftNavBtn).performClick();
        }
        ExpandableListView items = (ExpandableListView) main.findViewById(R.id.leftSlidingExListView);
        View row = Screens.row(items, entry);
        int position = items.getPositionForView(row);
        items.performItemClick(row, position, items.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a view of the screen and starts the screen that it opens. */
    private static Activity next(Activity a, int id) {
        Screens.press(a, id);
        return Screens.next(a);
    }

    /** Fills the new score screen: the source (null keeps 约球), the park 海湾高尔夫, strokes, putts and partners, then adds it. */
    private static void fill(Activity add, String source, String strokes, String putts, String partners) {
        if (source != null) {
            Screens.press(add, R.id.myChengjiAddSource);
            pick(source);
        }
        Screens.press(add, R.id.myChengjiAddCity);
        pick("海湾高尔夫");
        Screens.type(add, R.id.myChengjiAddZong, strokes);
        Screens.type(add, R.id.myChengjiAddTui, putts);
        Screens.type(add, R.id.myChengjiAddUsers, partners);
        Screens.press(add, R.id.myChengjiAddBtn);
    }

    /** Picks the row of the popup list shown last that reads so, once it shows. */
    private static void pick(final String name) {
        final ListView[] list = new ListView[1];
        Screens.await(() -> {
            android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            list[0] = w != null && w.isShowing() ? find(w.getContentView()) : null;
            return list[0] != null && text(list[0]).contains(name);
        });
        click(Screens.row(list[0], name), list[0]);
    }

    /** The screen finished: its result goes back to the screen that started it, as the system would. */
    private static void back(Activity to, Activity from) {
        Screens.await(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A game that the user posts (at 08:00 of the day, at the course), as the new game screen posts it; its id. */
    private static String game(String mid, String course, String day) throws Exception {
        return api("appointment&a=add", "mid=" + mid + "&province_id=1153&city_id=1168&stadium_id=" + course + "&date=" + day
                + "&time=08:00&type_id=1&have_all=1").getJSONObject("data").getString("id");
    }

    /** A team of mine with these notices. */
    private static void team(String mid, String name, String... notices) throws Exception {
        String team = api("team&a=add", "mid=" + mid + "&name=" + name).getJSONObject("data").getString("id");
        for (String n : notices) {
            api("team&a=post_announce", "mid=" + mid + "&team_id=" + team + "&contents=" + n);
        }
    }

    /** Whether the image view shows the picture at this address. */
    private static boolean shows(View drawee, String url) {
        return String.valueOf(((SimpleDraweeView) drawee).getController()).contains("uri=" + url + ",");
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private static void click(ListView list, String text) {
        click(Screens.row(list, text), list);
    }

    private static void click(View row, ListView list) {
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A long press on the row that shows this text. */
    private static void hold(ListView list, String text) {
        View row = Screens.row(list, text);
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Presses the button of the dialog shown last that reads so. */
    private static void pressInDialog(String label) {
        for (View b : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if (b instanceof TextView && label.equals(((TextView) b).getText().toString())) {
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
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

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static String text(View v) {
        return String.join("|", Screens.texts(v));
    }

    /** A request to the stand-in's API, as another phone (or the park, or a team) would send it. */
    private static JSONObject api(String query, String form) throws Exception {
        return new JSONObject(Screens.post(System.getProperty("golf.api.root") + "app.php?m=" + query, form));
    }
}
