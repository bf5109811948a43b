package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calnedor.mc_golf.activities.ask.AskCoachDetailActivity;
import com.calnedor.mc_golf.activities.ask.AskFM;
import com.calnedor.mc_golf.activities.ask.AskFriendDealListActivity;
import com.calnedor.mc_golf.activities.ask.AskFriendMapActivity;
import com.calnedor.mc_golf.activities.ask.AskParkDetailActivity;
import com.calnedor.mc_golf.activities.ask.AskParkMapActivity;


import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The games tab (约球): parks, coaches, invitations and a new game, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AskTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void parkListOpensAParkToSeeItsIntroPhotosAndComment() {
        String other = Screens.signIn("13900000901");
        api("m=stadium&a=comment", "stadium_id=11&mid=" + other + "&contents=果岭很快");
        Screens.signIn("13900000902");
        Activity main = Screens.start();
        AskFM ask = show(main, 1);
        ListView parks = (ListView) ask.getView().findViewById(R.id.askBallParkXL);
        Screens.row(parks, "厦门东山湖高尔夫球会");
        assertFalse(text(parks).contains("福州闽江高尔夫俱乐部")); // another city
        final Activity park = park(main, parks, "厦门海湾高尔夫俱乐部");
        assertTrue(text(park.findViewById(R.id.askParkDetailNameTV)).contains("厦门海湾高尔夫俱乐部"));
        // the screen parses each answer by the request it made last: let the order list load first
        Screens.letRequestsFinish();

        Screens.press(park, R.id.askParkDetailIntroBtn);
        Screens.await(() -> text(park.findViewById(R.id.askParkDetail2LL)).contains("海景球道"));

        Screens.press(park, R.id.askParkDetailAlbumBtn); // two photos, three a row
        final ListView photos = (ListView) park.findViewById(R.id.askParkDetailPhotoList);
        Screens.await(() -> photos.getChildCount() == 1 && photos.getChildAt(0).findViewById(R.id.listItemAskParkPhotoRL2).isShown());
        assertFalse(photos.getChildAt(0).findViewById(R.id.listItemAskParkPhotoRL3).isShown());
        photos.getChildAt(0).findViewById(R.id.listItemAskParkPhotoRL1).performClick();
        assertNotNull(((ImageView) popup().findViewById(R.id.content)).getDrawable()); // shown full screen

        Screens.press(park, R.id.askParkDetailCommentBtn);
        ListView comments = (ListView) park.findViewById(R.id.askParkDetailCommentList);
        Screens.row(comments, "果岭很快");
        EditText box = (EditText) park.findViewById(R.id.askParkCommentET);
        box.setText("球道保养不错");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Screens.await(() -> dialogShows("发布成功！"));
        assertTrue(text(Screens.row(comments, "球道保养不错")).contains("13900000902"));
        Screens.row(comments, "果岭很快");
    }

    @Test
    public void bookingTwoGroupsLeavesTwoFewerAtThatTeeTimeOfThatParkAndDayOnly() {
        Screens.signIn("13900000931");
        Activity main = Screens.start();
        ListView parks = (ListView) show(main, 1).getView().findViewById(R.id.askBallParkXL);
        Activity park = park(main, parks, "厦门海湾高尔夫俱乐部");
        ListView slots = the15thOfNextMonth(park);
        Screens.row(slots, "07:00 - 07:10", "尚余4组", "已定0组").findViewById(R.id.listItemAskParkOrder4).performClick();
        View order = popup();
        assertTrue(text(order).contains("您已预订0组"));
        order.findViewById(R.id.popupParkOrderViewSubmitBtn).performClick();
        assertEquals("组数不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.popupAskParkOrderViewGroupET)).setText("2");
        order.findViewById(R.id.popupParkOrderViewSubmitBtn).performClick();
        Screens.await(() -> "预定成功！".equals(ShadowToast.getTextOfLatestToast()));
        Screens.row(slots, "07:00 - 07:10", "尚余2组", "已定2组").findViewById(R.id.listItemAskParkOrder4).performClick();
        Screens.row(slots, "07:10 - 07:20", "尚余4组");
        // more groups than are left: the screen offers to call the park
        View more = popup();
        ((EditText) more.findViewById(R.id.popupAskParkOrderViewGroupET)).setText("3");
        more.findViewById(R.id.popupParkOrderViewSubmitBtn).performClick();
        Screens.await(() -> text(more).contains("建议通过球场电话进行预订"));

        Activity again = park(main, parks, "厦门海湾高尔夫俱乐部");
        Screens.row((ListView) again.findViewById(R.id.askParkOrderList), "07:00 - 07:10", "尚余4组"); // today
        Screens.row(the15thOfNextMonth(again), "07:00 - 07:10", "尚余2组", "已定2组");
        Screens.row(the15thOfNextMonth(park(main, parks, "厦门东山湖高尔夫球会")), "07:00 - 07:10", "尚余4组");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void parkListShowsTheParksLogos() {
        Screens.signIn("13900000932");
        ListView parks = (ListView) show(Screens.start(), 1).getView().findViewById(R.id.askBallParkXL);
        ImageView logo = Screens.row(parks, "厦门海湾高尔夫俱乐部").findViewById(R.id.listItemAskParkIconIV);
        // the picture that the stand-in serves for the park's logo, not the app's default face
        Screens.await(() -> logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFDDDDDD);
    }

    @Test
    public void parkMapMarksTheListedParksAndItsBubbleOpensThePark() {
        Screens.signIn("13900000903");
        Activity main = Screens.start();
        AskFM ask = show(main, 1);
        Screens.row((ListView) ask.getView().findViewById(R.id.askBallParkXL), "厦门海湾高尔夫俱乐部");
        assertEquals("附近", text(ask.getView().findViewById(R.id.topSearchRightBtn)));
        ask.getView().findViewById(R.id.topSearchRightBtn).performClick();
        AskParkMapActivity map = (AskParkMapActivity) Screens.next(main);
        assertEquals("地图选择", text(map.findViewById(R.id.navTitle)));
        assertEquals(1, ((MapView) map.findViewById(R.id.bmapsView)).getOverlays().size());
        // the first park is focused: its bubble shows over its marker
        assertEquals("厦门东山湖高尔夫球会|地址：厦门市翔安区东山路2号|电话：0592-7088666|×", text(map.popView));
        ((View) map.popView.getParent()).performClick();
        Activity park = Screens.next(map);
        assertEquals(AskParkDetailActivity.class, park.getClass());
        assertTrue(text(park.findViewById(R.id.askParkDetailNameTV)).contains("厦门东山湖高尔夫球会"));
        // the bubble of a tapped marker opens that park, not the first one
        MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
        mapView.getController().setCenter(new GeoPoint(24572000, 118097000)); // the bay course's marker in the middle
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, mapView.getWidth() / 2f, mapView.getHeight() / 2f - 5, 0));
        }
        assertEquals("厦门海湾高尔夫俱乐部|地址：厦门市集美区环湾路88号|电话：0592-6201888|×", text(map.popView));
        ((View) map.popView.getParent()).performClick();
        Activity bay = Screens.next(map);
        assertTrue(text(bay.findViewById(R.id.askParkDetailNameTV)).contains("厦门海湾高尔夫俱乐部"));
    }

    @Test
    public void coachListOpensACoachWithIntroduction() {
        Screens.signIn("13900000904");
        Activity main = Screens.start();
        AskFM ask = show(main, 2);
        ListView coaches = (ListView) ask.getView().findViewById(R.id.askCoachXL);
        View pair = Screens.row(coaches, "陈志远");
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
        String poster = Screens.signIn("13900000905");
        game(poster, "31", "2030-05-18", "08:30", "2");
        game(poster, "32", "2030-05-19", "09:00", "1");
        Screens.signIn("13900000906");
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        assertTrue(text(Screens.row(ask.mAskBallFriendXL, "13900000905", "东山高尔夫")).contains("一缺三"));
        View game = Screens.row(ask.mAskBallFriendXL, "13900000905", "海湾高尔夫");
        assertTrue(text(game).contains("13900000905| 05-18(周六) |08:30|二缺二|海湾高尔夫"));
        game.findViewById(R.id.listItemAskFriendMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild1).performClick();
        Screens.await(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));

        // search: the games I joined
        ask.getView().findViewById(R.id.topSearchSearchLL).performClick();
        Activity search = Screens.next(main);
        ListView kinds = (ListView) search.findViewById(R.id.searchListView);
        click(kinds, "我参与的约球");
        back(main, search);
        assertEquals("我参与的约球", ((TextView) ask.getView().findViewById(R.id.topSearchSearchTV)).getHint().toString());
        Screens.await(() -> ask.mAskBallFriendXL.getAdapter().getCount() == 3); // header, one game, footer
        Screens.row(ask.mAskBallFriendXL, "海湾高尔夫").findViewById(R.id.listItemAskFriendNumLL).performClick();
        Activity mine = Screens.next(main);
        assertEquals(AskFriendDealListActivity.class, mine.getClass());
        assertTrue(text(Screens.row((ListView) mine.findViewById(R.id.askFriendDealListView), "13900000906")).contains("等待审核"));
    }

    @Test
    public void posterApprovesAnApplicantAndTheGameNeedsOneLess() {
        String player = Screens.signIn("13900000908");
        String me = Screens.signIn("13900000907");
        String id = game(me, "31", "2030-05-18", "08:30", "2");
        game(me, "32", "2030-05-19", "09:00", "1");
        api("m=appointment&a=sign", "mid=" + player + "&id=" + id);
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        View game = Screens.row(ask.mAskBallFriendXL, "13900000907", "海湾高尔夫");
        assertTrue(text(game).contains("二缺二"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.listItemAskFriendNumBtn).getVisibility()); // an applicant waits
        game.findViewById(R.id.listItemAskFriendNumLL).performClick();
        Activity deal = Screens.next(main);
        View applicant = Screens.row((ListView) deal.findViewById(R.id.askFriendDealXListView), "13900000908");
        applicant.findViewById(R.id.listItemMyQiuyouBtn2).performClick(); // 同意
        Screens.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.row((ListView) deal.findViewById(R.id.askFriendDealXListView), "13900000908", "已通过");

        Screens.press(deal, R.id.leftNavBtn);
        back(main, deal);
        assertTrue(text(Screens.row(ask.mAskBallFriendXL, "13900000907", "海湾高尔夫", "三缺一")).contains("13900000908"));
    }

    @Test
    public void invitationDetailShowsTheGameAndItsMessageBoard() {
        String poster = Screens.signIn("13900000911");
        String id = game(poster, "31", "2030-05-18", "08:30", "2");
        api("m=appointment&a=message", "appointment_id=" + id + "&mid=" + poster + "&contents=带两盒球");
        Screens.signIn("13900000912");
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        Screens.row(ask.mAskBallFriendXL, "13900000911", "海湾高尔夫").findViewById(R.id.listItemAskFriendDateLL).performClick();
        final Activity detail = Screens.next(main);
        assertEquals("发起人：13900000911|组员：13900000911|2030-05-18(周六) 海湾高尔夫 08:30 开球",
                text(detail.findViewById(R.id.title1TextView)) + "|" + text(detail.findViewById(R.id.title2TextView))
                        + "|" + text(detail.findViewById(R.id.title3TextView)));

        Screens.await(() -> text(detail.findViewById(R.id.fixGridView)).equals("姓名|标准杆|13900000911")); // live scores, none yet

        ((android.widget.RadioButton) detail.findViewById(R.id.commentRadioButton)).setChecked(true);
        ListView board = (ListView) detail.findViewById(R.id.askLeaveWordListView);
        assertEquals(View.GONE, Screens.row(board, "带两盒球").findViewById(R.id.listItemAskLeaveWordDel).getVisibility()); // not mine
        Screens.type(detail, R.id.footerWriteEdit, "周六见");
        Screens.press(detail, R.id.footerWriteCompIB);
        assertEquals(View.VISIBLE, Screens.row(board, "周六见").findViewById(R.id.listItemAskLeaveWordDel).getVisibility());

        // a reply under the poster's message
        Screens.row(board, "带两盒球").findViewById(R.id.listItemAskLeaveWordComment).performClick();
        View reply = popup();
        ((EditText) reply.findViewById(R.id.popupShareCommentET)).setText("好的");
        reply.findViewById(R.id.popupShareCommentSubmitBtn).performClick();
        Screens.row(board, "带两盒球", "13900000912:好的");
    }

    @Test
    public void posterEditsOneInvitationAndDeletesAnother() {
        String me = Screens.signIn("13900000913");
        game(me, "31", "2030-05-18", "08:30", "2");
        game(me, "32", "2030-05-19", "09:00", "1");
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        Screens.row(ask.mAskBallFriendXL, "13900000913", "海湾高尔夫").findViewById(R.id.listItemAskFriendMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild6).performClick();
        Activity edit = Screens.next(main);
        assertEquals("福建省厦门市|海湾高尔夫|2030-05-18 08:30|二缺二", text(edit.findViewById(R.id.compititionEditLL1)));
        Screens.press(edit, R.id.compititionEditBtn1); // 编辑
        Screens.press(edit, R.id.tv_askball_Time);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(14, 5);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(edit, R.id.tv_askball_threelackone);
        Screens.press(edit, R.id.compititionEditBtn1); // 提交
        back(main, edit);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Screens.row(ask.mAskBallFriendXL, "13900000913", "海湾高尔夫", "14:05", "三缺一");

        Screens.row(ask.mAskBallFriendXL, "13900000913", "东山高尔夫").findViewById(R.id.listItemAskFriendMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild6).performClick();
        edit = Screens.next(main);
        Screens.press(edit, R.id.compititionEditBtn2); // 删除
        assertTrue(Screens.dialogText().contains("确定要删除约球吗"));
        pressInDialog("确定");
        back(main, edit);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        Screens.await(() -> text(ask.mAskBallFriendXL).contains("14:05") && !text(ask.mAskBallFriendXL).contains("09:00|一缺三|东山高尔夫|13900000913"));
    }

    @Test
    public void competitionsCourseOpensOnTheMap() {
        Screens.signIn("13900000917");
        Activity main = Screens.start();
        Screens.press(main, R.id.tab_2);
        CompetitionTest.search(main, "秋季"); // on the first page even when other tests have made newer ones
        Screens.row((ListView) main.findViewById(R.id.compititionXListView), "厦门球友秋季杯").findViewById(R.id.listItemCompitionMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild5).performClick();
        final AskFriendMapActivity map = (AskFriendMapActivity) Screens.next(main);
        assertEquals("球场地址", text(map.findViewById(R.id.navTitle)));
        Screens.await(() -> text(map.popView).equals("厦门海湾高尔夫俱乐部|地址：厦门市集美区环湾路88号|电话：0592-6201888|×"));
    }

    @Test
    public void onlyThePosterMayEditAnInvitation() {
        String poster = Screens.signIn("13900000909");
        game(poster, "31", "2030-05-18", "08:30", "2");
        Screens.signIn("13900000910");
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        Screens.row(ask.mAskBallFriendXL, "13900000909", "海湾高尔夫").findViewById(R.id.listItemAskFriendMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild6).performClick();
        assertEquals("您没有设置该约球的权限！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newGameOnAChosenCourseDayAndTimeWithAFriendInvitedShowsInTheList() throws Exception {
        String friend = Screens.signIn("13900000914");
        String me = Screens.signIn("13900000915");
        Screens.befriend(friend, me);
        api("m=team&a=add", "mid=" + me + "&name=周末球队");
        Activity main = Screens.start();
        AskFM ask = show(main, 0);
        final Activity ball = newGameOnTheBayCourse(main, ask);
        assertEquals("厦门海湾高尔夫俱乐部", text(ball.findViewById(R.id.tv_course)));
        Screens.press(ball, R.id.tv_askball_Date);
        DatePickerDialog calendar = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendar.updateDate(2030, 5, 1);
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(ball, R.id.tv_askball_Time);
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(7, 40);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2030-06-01|07:40", text(ball.findViewById(R.id.tv_askball_Date)) + "|" + text(ball.findViewById(R.id.tv_askball_Time)));
        Screens.press(ball, R.id.tv_askball_threelackone);

        // a team first; picking friends afterwards replaces it
        pick(ball, R.id.compititionAddTeamLL, R.id.compititionAddTeamListView, "周末球队", R.id.compititionAddTeamBtn);
        pick(ball, R.id.compititionAddFriendLL, R.id.compititionAddFriendListView, "13900000914", R.id.compititionAddFriendBtn);

        Screens.press(ball, R.id.rightNavBtn);
        back(main, ball);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        Screens.row(ask.mAskBallFriendXL, "13900000915", "06-01(周六)", "07:40", "三缺一", "海湾高尔夫");
        JSONObject posted = api("m=appointment&a=index", "mid=" + friend).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(friend + "||1", posted.getString("friend_str") + "|" + posted.getString("team_str") + "|" + posted.getString("call_me"));
    }

    @Test
    public void aTeamPickedAfterFriendsLeavesTheFriendsUninvited() throws Exception {
        String friend = Screens.signIn("13900000918");
        String me = Screens.signIn("13900000919");
        Screens.befriend(friend, me);
        api("m=team&a=add", "mid=" + me + "&name=周末球队");
        Activity main = Screens.start();
        final Activity ball = newGameOnTheBayCourse(main, show(main, 0));
        Screens.press(ball, R.id.tv_askball_Time);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pick(ball, R.id.compititionAddFriendLL, R.id.compititionAddFriendListView, "13900000918", R.id.compititionAddFriendBtn);
        pick(ball, R.id.compititionAddTeamLL, R.id.compititionAddTeamListView, "周末球队", R.id.compititionAddTeamBtn); // the team replaces the friends

        Screens.press(ball, R.id.rightNavBtn);
        back(main, ball);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        JSONObject posted = api("m=appointment&a=index", "mid=" + friend).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("|0", posted.getString("friend_str") + "|" + posted.getString("call_me"));
        assertFalse(posted.getString("team_str").isEmpty());
    }

    @Test
    public void aGamePostedFromTheCoachListShowsInTheGamesList() {
        Screens.signIn("13900000920");
        Activity main = Screens.start();
        AskFM ask = show(main, 2);
        final Activity ball = newGameOnTheBayCourse(main, ask);
        Screens.press(ball, R.id.tv_askball_Date); // later than the other games, so first in the list
        DatePickerDialog calendar = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendar.updateDate(2031, 0, 1);
        calendar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(ball, R.id.tv_askball_Time);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(ball, R.id.tv_askball_threelackone);
        Screens.press(ball, R.id.rightNavBtn);
        back(main, ball);
        assertEquals("约球友", text(ask.getView().findViewById(R.id.askNavLayout).findViewById(R.id.navTitle)));
        Screens.row(ask.mAskBallFriendXL, "13900000920", "海湾高尔夫");
    }

    @Test
    public void newGameWithNoCourseChosenShowsTheAppsMessage() {
        Screens.signIn("13900000916");
        Activity main = Screens.start();
        show(main, 0).getView().findViewById(R.id.topSearchRightBtn).performClick();
        Activity ball = Screens.next(main);
        Screens.press(ball, R.id.tv_askball_Time);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(ball, R.id.rightNavBtn);
        assertEquals("请先选择球场！", ShadowToast.getTextOfLatestToast());
        assertFalse(ball.isFinishing());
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
    /** Opens a picker from the game screen, picks the row that shows name and confirms it. */
    /** Opens the new-game screen from the tab's top right button (发布, or 创建 on the coach tab) and picks the bay course through its search. */
    private static Activity newGameOnTheBayCourse(Activity main, AskFM ask) {
        ask.getView().findViewById(R.id.topSearchRightBtn).performClick();
        Activity ball = Screens.next(main);
        Screens.press(ball, R.id.tv_course);
        ((android.support.v7.widget.SearchView) ball.findViewById(R.id.view_search)).setQuery("海湾", true);
        click((ListView) ball.findViewById(R.id.lv_search), "厦门海湾高尔夫俱乐部");
        return ball;
    }

    private static void pick(Activity ball, int opener, int list, String name, int confirm) {
        Screens.press(ball, opener);
        Activity picker = Screens.next(ball);
        click((ListView) picker.findViewById(list), name);
        Screens.press(picker, confirm);
        back(ball, picker);
    }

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

    /** Opens a park of the list. */
    private static Activity park(Activity main, ListView parks, String name) {
        click(parks, name);
        Activity park = Screens.next(main);
        assertEquals(AskParkDetailActivity.class, park.getClass());
        return park;
    }

    /** Picks the 15th of next month on a park's calendar; returns the list of its tee times. */
    private static ListView the15thOfNextMonth(Activity park) {
        Screens.letRequestsFinish(); // today's list first
        Screens.press(park, R.id.askParkOrderDateBtn);
        Screens.press(park, R.id.askParkOrderDateRightBtn);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINESE).format(day.getTime());
        assertEquals(month, text(park.findViewById(R.id.askParkOrderDateTV)));
        GridView days = (GridView) park.findViewById(R.id.askParkOrderCalendarGV);
        Screens.await(() -> days.getChildCount() > 21);
        for (int i = 0; i < days.getChildCount(); i++) {
            if (text(days.getChildAt(i)).equals("15")) {
                days.getChildAt(i).findViewById(R.id.listItemCalendarBtn).performClick();
            }
        }
        assertTrue(text(park.findViewById(R.id.askParkOrderDateTV)).startsWith(month + "-15("));
        return (ListView) park.findViewById(R.id.askParkOrderList);
    }

    private static void click(ListView list, String text) {
        View v = Screens.row(list, text);
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    /** Presses the button of the dialog shown last that reads so. */
    private static void pressInDialog(String label) {
        for (View b : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if (b instanceof TextView && label.equals(((TextView) b).getText().toString())) {
                b.performClick();
                Screens.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no button " + label);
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
            return new JSONObject(Screens.post(System.getProperty("golf.api.root") + "app.php?" + query, form));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
