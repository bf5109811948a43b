package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.activities.compitition.CompitionBaomingNewActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionBaomingSelectActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionJifenGroupActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionJifenReadyActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionAddActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionDetailActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionEnterpriceSelectActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionJifenActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionMemberActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionLiveActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionTeamSelectActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionSearchActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyCreateActivity;

import com.calnedor.mc_golf.bean.CompititionListBean.CompititionItemBean;
import com.calnedor.mc_golf.customview.MyProgressDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The competitions tab: browse, create, organise, sign up, keep score (the caddie path), leagues. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CompetitionTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void browseSearchDetailLiveFeedAndComment() {
        Screens.signIn("13900000711");
        Activity main = competitions();
        Activity search = search(main, "秋季");
        assertEquals(CompitionSearchActivity.class, search.getClass());
        Screens.await(() -> position(main, "厦门球友秋季杯") > 0 && position(main, "东山湖春季邀请赛") < 0);

        ListView list = (ListView) main.findViewById(R.id.compititionXListView);
        list.performItemClick(null, 1, 0);
        Activity detail = Screens.next(main);
        assertEquals(CompititionDetailActivity.class, detail.getClass());
        Screens.await(() -> shows(detail, "球场：海湾高尔夫"));
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("日期：2024-10-12")));

        Activity live = open(detail, R.id.compititionDetailLiveTV);
        assertEquals(CompititionLiveActivity.class, live.getClass());
        Screens.await(() -> shows(live, "第一组已开球，天气晴好。"));
        assertTrue(live.findViewById(R.id.footerWriteLinearLayout).isShown()); // this competition lets all post to its feed
        Screens.type(live, R.id.footerWriteEdit, "18号洞围观中");
        Screens.press(live, R.id.footerWriteCompIB);
        Screens.await(() -> closed("提交成功"));
        Screens.await(() -> shows(live, "18号洞围观中"));

        row(main, "厦门球友秋季杯").findViewById(R.id.listItemCompitionMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild2).performClick(); // 留言
        Activity comment = Screens.next(main);
        Screens.type(comment, R.id.leaveWordET, "请问几点集合？");
        Screens.press(comment, R.id.rightNavBtn);
        Screens.await(() -> closed("发布成功！"));
    }

    @Test
    public void theLiveFeedOfACompetitionThatLetsItsOrganiserAlonePostHasNoPostBarForOthers() {
        Screens.signIn("13900000795");
        Activity main = competitions();
        search(main, "东山湖");
        Activity detail = openMatch(main, "东山湖春季邀请赛");
        Screens.await(() -> shows(detail, "球场：东山高尔夫"));
        Activity live = open(detail, R.id.compititionDetailLiveTV);
        Screens.letRequestsFinish();
        assertFalse(live.findViewById(R.id.footerWriteLinearLayout).isShown());
    }

    @Test
    public void createFromTheTeamPopupShowsInTheList() {
        withTeamOfEight("13900000721", "海湾之星");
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
        Screens.await(() -> position(main, "海湾之星队内赛") > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createFromTheCompanyPopupNeedsEightMembersAndShowsInTheList() throws Exception {
        StringBuilder staff = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            staff.append(",").append(Screens.signIn("1391000079" + i));
        }
        String mid = Screens.signIn("13900000791");
        String com = new JSONObject(api("com&a=add", "mid=" + mid + "&name=远帆&tel=0592-5550700")).getJSONObject("data").getString("id");
        for (String who : staff.substring(1).split(",")) { // the staff follow it, as their phones would
            api("com&a=add_member", "mid=" + who + "&com_id=" + com);
        }
        Activity main = competitions();
        Screens.press(main, R.id.topSearchRightBtn);
        popup().findViewById(R.id.popupCompiAddEnterpriceBtn).performClick();
        Activity companies = Screens.next(main);
        assertEquals(CompititionEnterpriceSelectActivity.class, companies.getClass());
        ListView list = (ListView) companies.findViewById(R.id.compititionEnterpriceSelectListView);
        Screens.await(() -> shows(companies, "远帆"));
        Activity create = open(companies, R.id.compititionEnterpriceSelectAddBtn); // a new company, from this screen
        assertEquals(CompanyCreateActivity.class, create.getClass());
        Screens.type(create, R.id.teamCreate1NameET, "王总");
        Screens.press(create, R.id.teamCreate1NextBtn);
        logo(create, R.id.teamCreate2TeamIconCIV);
        Screens.type(create, R.id.teamCreate2TeamNickET, "小帆");
        Screens.type(create, R.id.teamCreate2TeamNameET, "小帆贸易有限公司");
        Screens.type(create, R.id.companyCreatePhoneET, "0592-5550701");
        Screens.type(create, R.id.companyCreateSignET, "http://xf.example");
        Screens.type(create, R.id.teamCreate2TeamIntroET, "扬帆起航");
        Screens.press(create, R.id.teamCreate2CreateBtn);
        Screens.await(create::isFinishing);
        back(companies, create);
        Screens.await(() -> shows(companies, "小帆"));
        list.performItemClick(null, 0, 0); // 小帆, the newest: no members yet
        Screens.press(companies, R.id.compititionEnterpriceSelectCompiAddBtn);
        assertEquals("必须要有8名成员才能发起赛事！", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        Activity add = open(companies, R.id.compititionEnterpriceSelectCompiAddBtn);
        assertEquals(CompititionAddActivity.class, add.getClass());

        Screens.type(add, R.id.compititionAddNameET, "远帆公司杯");
        pick(add, R.id.compititionAddCitySP, 0); // 福建省
        pick(null, 0, 0); // 厦门市
        pick(add, R.id.compititionAddTeamSP, 1); // 海湾高尔夫
        Screens.press(add, R.id.compititionDateTV);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 6, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(add, R.id.compititionaddtime1);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.press(add, R.id.rightNavBtn); // a company's competition needs its logo
        assertEquals("请上传赛事标识！", ShadowToast.getTextOfLatestToast());
        logo(add, R.id.compititionAddLogoLL);
        Screens.press(add, R.id.rightNavBtn);
        Screens.await(add::isFinishing);
        back(companies, add);
        back(main, companies);
        Screens.await(() -> position(main, "远帆公司杯") > 0);
    }

    @Test
    public void signUpMyselfAFriendAndAGuestThenCancel() {
        String friend = Screens.signIn("13900000741");
        String me = Screens.signIn("13900000742");
        Screens.befriend(me, friend);
        Activity main = competitions();
        search(main, "东山湖");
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
        Screens.await(() -> shows(sign, "13900000741") && shows(sign, "韩梅梅"));

        GridView signed = (GridView) sign.findViewById(R.id.gridview);
        for (int i = 0; i < signed.getChildCount(); i++) {
            if (Screens.texts(signed.getChildAt(i)).contains("韩梅梅")) {
                signed.getChildAt(i).findViewById(R.id.del).performClick();
            }
        }
        Screens.await(() -> !shows(sign, "韩梅梅") && shows(sign, "13900000741"));
    }

    @Test
    public void keepScoreAsCaddieGroupEnterStrokesTotalsAndCheck() {
        String mid = Screens.signIn("13900000751");
        ownMatch(mid, "周末记分赛", 4);
        Activity main = competitions(), ready = toReady(main, "周末记分赛");
        settled();
        Activity group = open(ready, R.id.rightNavBtn);
        assertEquals(CompitionJifenGroupActivity.class, group.getClass());
        Screens.await(() -> shows(group, "黄三"));
        for (String name : new String[]{"陈一", "林二", "黄三"}) {
            check(group, name);
        }
        Screens.press(group, R.id.compititionJifenGroupBtn);
        Screens.await(group::isFinishing);
        back(ready, group);
        Screens.await(() -> shows(ready, "陈一") && shows(ready, "林二") && shows(ready, "黄三"));

        Activity card = open(ready, R.id.compititionJifenReadyBtn);
        assertEquals(CompititionJifenActivity.class, card.getClass());
        Screens.press(card, R.id.button_start_score); // stroke play, each on his own
        Screens.await(() -> shows(card, "Hole") && shows(card, "标准杆"));
        strokes(card, 2, R.id.popupJifen5Btn); // A1, par 4: 陈一 5, 林二 3, 黄三 4
        strokes(card, 3, R.id.popupJifen3Btn);
        strokes(card, 4, R.id.popupJifen4Btn);

        Screens.press(card, R.id.compitition_jifen_tab_2); // the totals: strokes, birdies, pars, bogeys
        Screens.await(() -> cells(card).containsAll(Arrays.asList("总杆", "5", "3", "4")));
        List<String> totals = cells(card);
        assertEquals(Arrays.asList("总杆", "5", "3", "4"), totals.subList(totals.indexOf("总杆"), totals.indexOf("总杆") + 4));
        assertEquals(Arrays.asList("小鸟", "0", "1", "0"), totals.subList(totals.indexOf("小鸟"), totals.indexOf("小鸟") + 4));
        assertEquals(Arrays.asList("柏忌", "1", "0", "0"), totals.subList(totals.indexOf("柏忌"), totals.indexOf("柏忌") + 4));

        Screens.press(card, R.id.compitition_jifen_tab_4); // score to par, then the check that locks the card
        Screens.await(() -> shows(card, "+1") && shows(card, "-1") && shows(card, "E"));
        Screens.press(card, R.id.button_check);
        Screens.await(() -> shows(card, "已核对"));

        Activity detail = openMatch(main, "周末记分赛"); // the competition's pages: 分组管理, 赛事成绩
        String groups = Screens.page(open(detail, R.id.compititionDetailGroupTV).findViewById(R.id.webView));
        assertTrue(groups, groups.contains("<td>第1组</td>") && Arrays.asList("陈一", "林二", "黄三").stream().allMatch(groups::contains));
        String scores = Screens.page(open(detail, R.id.compititionDetailAchivementTV).findViewById(R.id.webView)); // strokes per nine, total, to par
        assertTrue(scores, Arrays.asList("<td>5</td><td>0</td><td>5</td><td>1</td>", "<td>3</td><td>0</td><td>3</td><td>-1</td>",
                "<td>4</td><td>0</td><td>4</td><td>0</td>").stream().allMatch(scores::contains));
    }

    @Test
    public void organiseIntroSettingsCommentsAndPlayers() throws Exception {
        String mid = Screens.signIn("13900000761");
        api("match&a=message", "mid=" + mid + "&match_id=" + ownMatch(mid, "周日邀请赛", 3) + "&contents=报名截止是哪天？");
        Activity main = competitions();
        Activity detail = openMatch(main, "周日邀请赛");
        Screens.await(() -> shows(detail, "球场：海湾高尔夫"));

        Activity intro = open(detail, R.id.compititionDetailIntroTV);
        Activity edit = open(intro, R.id.compititionIntroBtn);
        Screens.type(edit, R.id.compititionContentIntroET, "18洞比杆，8点集合。");
        Screens.press(edit, R.id.compititionSaveIntroBtn);
        Screens.await(edit::isFinishing);
        back(intro, edit);
        assertTrue(shows(intro, "18洞比杆，8点集合。"));

        Activity settings = open(detail, R.id.compititionDetailSettingTV);
        Screens.await(() -> shows(settings, "18洞"));
        Screens.press(settings, R.id.compititionDetailSettingStyleHoleCBFour); // match play
        Screens.press(settings, R.id.compititionDetailSettingBtn);
        Screens.await(settings::isFinishing);

        Activity words = open(detail, R.id.compititionDetailCommentTV); // the comments players left
        Screens.await(() -> shows(words, "报名截止是哪天？"));
        ((ViewGroup) ((ListView) words.findViewById(R.id.compititionWordListListView)).getChildAt(1))
                .findViewById(R.id.listItemWordListCB).performClick();
        Screens.press(words, R.id.rightNavBtn);
        Screens.await(() -> !shows(words, "报名截止是哪天？"));

        Activity players = open(detail, R.id.compititionDetailMemberTV);
        assertEquals(CompititionMemberActivity.class, players.getClass());
        Screens.await(() -> shows(players, "黄三"));
        check(players, "陈一");
        check(players, "林二");
        // the screen fills its slots in the order of its selection map, as it sends the group
        String picked = ((TextView) players.findViewById(R.id.compititionMemberGroupText1)).getText() + "、"
                + ((TextView) players.findViewById(R.id.compititionMemberGroupText2)).getText();
        Screens.press(players, R.id.compititionMemberGroupBtn);
        Screens.await(() -> closed("分组成功"));
        settled();
        check(players, "黄三");
        Screens.press(players, R.id.compititionMemberDelBtn);
        Screens.await(() -> closed("删除成功"));
        Screens.await(() -> shows(players, "林二") && !shows(players, "黄三"));
        Activity guests = open(players, R.id.rightNavBtn); // guests by name and phone
        Screens.await(() -> shows(guests, "08:00"));
        Screens.type(guests, R.id.compititionMemberAddXingming1, "邓六");
        Screens.type(guests, R.id.compititionMemberAddPhone1, "13800000005");
        Screens.press(guests, R.id.compititionMemberAddBtn2);
        Screens.await(() -> closed("添加成功"));

        row(main, "周日邀请赛").findViewById(R.id.listItemCompitionMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild6).performClick(); // 编辑 (the organiser only)
        Activity editor = Screens.next(main);
        Screens.await(() -> shows(editor, "周日邀请赛"));
        Screens.press(editor, R.id.compititionEditBtn1);
        Screens.type(editor, R.id.compititionEditNameET, "周日邀请赛（改期）");
        Screens.press(editor, R.id.compititionEditBtn1);
        Screens.await(editor::isFinishing);
        back(main, editor);
        Screens.await(() -> position(main, "周日邀请赛（改期）") > 0);
        String groups = Screens.page(open(openMatch(main, "周日邀请赛（改期）"), R.id.compititionDetailGroupTV).findViewById(R.id.webView));
        assertTrue(groups, groups.contains("<td>第1轮</td><td>上午 08:00</td><td>第1组</td><td>" + picked + "</td>")); // the member screen's first tab
        Activity group = open(toReady(main, "周日邀请赛（改期）"), R.id.rightNavBtn); // the scorer's 上午 list
        Screens.await(() -> shows(group, "陈一"));
        check(group, "陈一");
        assertEquals("该球员已经分组！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leagueSignUpTheTeamThenItsRoundsAndTeeTimes() throws Exception {
        String[] team = withTeamOfEight("13900000771", "东湖联队");
        api("match&a=add", "mid=" + team[0] + "&type_id=3&type_val=" + team[1] + "&name=厦门球队联赛&province_id=1153&city_id=1168"
                + "&stadium_id=11&begin_date=2030-08-01&time_1=08:00&time_2=13:00&match_round=2");
        Activity main = competitions();
        row(main, "厦门球队联赛").findViewById(R.id.listItemCompitionMoreIB).performClick();
        popup().findViewById(R.id.listItemCompititionChild1).performClick(); // 报名
        Activity sign = Screens.next(main);
        Screens.await(() -> shows(sign, "东湖联队") && shows(sign, "帮队友报名"));
        Activity teammates = open(sign, R.id.memberSelectButtonLayout);
        Screens.await(() -> shows(teammates, "13910000771"));
        ListView list = (ListView) teammates.findViewById(R.id.listView);
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        Screens.press(teammates, R.id.submitButton);
        Screens.await(() -> shows(sign, "13910000771") && shows(sign, "13910000772"));

        Activity detail = openMatch(main, "厦门球队联赛");
        Screens.await(() -> shows(detail, "球场：海湾高尔夫"));
        Activity guests = open(open(detail, R.id.compititionDetailMemberTV), R.id.rightNavBtn);
        Screens.await(() -> shows(guests, "08:00"));
        Screens.press(guests, R.id.compititionMemberAddRound); // the round popup of two rounds
        assertEquals(Arrays.asList("第1轮", "第2轮"), Screens.texts(popup()));
        Activity rounds = open(detail, R.id.compititionDetailScorerTV);
        Screens.await(() -> shows(rounds, "第1轮") && shows(rounds, "第2轮"));
        ((ViewGroup) rounds.findViewById(R.id.mainLayout)).getChildAt(1).performClick();
        Activity times = Screens.next(rounds);
        assertTrue(shows(times, "计分 - 第2轮") && shows(times, "上午 08:00") && shows(times, "下午 13:00"));
        Screens.press(times, R.id.second);
        Activity ready = open(times, R.id.submit);
        assertEquals(CompitionJifenReadyActivity.class, ready.getClass());
        settled();
        assertTrue(!ready.isFinishing());
    }

    @Test
    public void strokesFarUnderParAskFirstAndPlusMinusStepThem() {
        Activity card = cardOf("13900000781", "记分规则赛", 1, null);
        strokes(card, 2, R.id.popupJifen1Btn); // 1 on a par 4: more than two under par
        assertTrue(answer("您输入的成绩可能有误，是否确定输入？", "确定"));
        settled();
        Screens.press(card, R.id.popupJifenJiaBtn); // 1 + 1
        settled();
        Screens.press(card, R.id.popupJifenJiaBtn); // 2 + 1
        settled();
        Screens.press(card, R.id.popupJifenJianBtn); // 3 - 1
        settled();
        assertTrue(Screens.texts(((GridView) card.findViewById(R.id.compititionJifenGV)).getChildAt(2)).contains("2"));
        Screens.press(card, R.id.compitition_jifen_tab_2);
        Screens.await(() -> cells(card).contains("总杆"));
        List<String> totals = cells(card);
        assertEquals(Arrays.asList("总杆", "2", "老鹰", "1"), totals.subList(totals.indexOf("总杆"), totals.indexOf("总杆") + 4));
    }

    @Test
    public void matchPlayFormatsNeedTheirPlayersAndSides() {
        Activity card = cardOf("13900000782", "比洞规则赛", 4, "1");
        assertTrue(shows(card, "选择比洞赛形式"));
        Screens.press(card, R.id.checkbox_bidong3); // one a side: a group of two
        Screens.press(card, R.id.button_start_score);
        assertEquals("小组成员必须为2个!", ShadowToast.getTextOfLatestToast());
        Screens.press(card, R.id.checkbox_bidong1); // four balls: two a side
        ViewGroup players = (ViewGroup) card.findViewById(R.id.tStandLayout);
        players.getChildAt(0).findViewById(R.id.checkbox).performClick();
        Screens.press(card, R.id.button_start_score);
        assertEquals("两人一边,请选择两位成员 !", ShadowToast.getTextOfLatestToast());
        players.getChildAt(1).findViewById(R.id.checkbox).performClick();
        players.getChildAt(2).findViewById(R.id.checkbox).performClick();
        assertEquals("最多只能选两个!", ShadowToast.getTextOfLatestToast());
        assertTrue(!((CheckBox) players.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void aGroupTakesAtMostFourPlayers() {
        String mid = Screens.signIn("13900000783");
        ownMatch(mid, "五人报名赛", 5);
        Activity ready = toReady(competitions(), "五人报名赛");
        settled();
        Screens.press(ready, R.id.compititionJifenReadyBtn);
        assertEquals("请选择成员！", ShadowToast.getTextOfLatestToast());
        Activity group = open(ready, R.id.rightNavBtn);
        Screens.await(() -> shows(group, "郑五"));
        for (String name : PLAYERS) {
            check(group, name);
        }
        assertEquals("选择的球员数不能大于 4", ShadowToast.getTextOfLatestToast());
        Screens.press(group, R.id.compititionJifenGroupBtn);
        Screens.await(group::isFinishing);
        back(ready, group);
        Screens.await(() -> shows(ready, "吴四"));
        settled();
        Screens.press(ready, R.id.rightNavBtn);
        assertEquals("每组球员最多为四个！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoundWithOneTeeTimeWaitsUntilItIsChosen() {
        String mid = Screens.signIn("13900000763");
        ownMatch(mid, "单时段邀请赛", 0); // one tee time: 08:00
        Activity time = toTeeTime(competitions(), "单时段邀请赛");
        Screens.press(time, R.id.submit); // nothing chosen yet
        assertEquals(null, shadowOf(time).getNextStartedActivity());
        Screens.press(time, R.id.first);
        assertEquals(CompitionJifenReadyActivity.class, open(time, R.id.submit).getClass());
    }

    // ---- helpers ----

    /** Starts the app with the stored user and opens the competitions tab; waits for its list. */
    private static Activity competitions() {
        Activity main = Screens.start();
        Screens.press(main, R.id.tab_2);
        Screens.await(() -> ((ListView) main.findViewById(R.id.compititionXListView)).getAdapter().getCount() > 2);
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
     * would, are brought in by the captain through the stand-in's API. Returns the user's mid and the team's id.
     */
    private static String[] withTeamOfEight(String phone, String team) {
        StringBuilder others = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            others.append(i > 1 ? "," : "").append(Screens.signIn("1391" + phone.substring(4, 10) + i));
        }
        String mid = Screens.signIn(phone);
        try {
            String tid = new JSONObject(api("team&a=add", "mid=" + mid + "&name=" + team)).getJSONObject("data").getString("id");
            api("team&a=add_friends", "mid=" + mid + "&team_id=" + tid + "&fstr=" + others);
            return new String[]{mid, tid};
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String api(String route, String form) throws Exception {
        return Screens.post(System.getProperty("golf.api.root") + "app.php?m=" + route, form);
    }

    /** Searches the competitions by words (the search screen, back to the list); returns the search screen. */
    static Activity search(Activity main, String words) {
        Activity search = open(main, R.id.topSearchSearchLL);
        Screens.type(search, R.id.searchET, words);
        Screens.press(search, R.id.searchBtn);
        back(main, search);
        Screens.await(() -> ((ListView) main.findViewById(R.id.compititionXListView)).getAdapter().getCount() > 2); // cleared, then filled
        return search;
    }

    /** The row of the competitions list that shows this competition (scrolled to). */
    private static View row(Activity main, String name) {
        ListView list = (ListView) main.findViewById(R.id.compititionXListView);
        list.setSelection(position(main, name));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Where the competitions list holds this competition, or -1. */
    private static int position(Activity main, String name) {
        ListAdapter list = ((ListView) main.findViewById(R.id.compititionXListView)).getAdapter();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItem(i);
            if (item instanceof CompititionItemBean && ((CompititionItemBean) item).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens a competition of the list by its name. */
    private static Activity openMatch(Activity main, String name) {
        int i = position(main, name);
        assertTrue("not in the list: " + name, i >= 0);
        ((ListView) main.findViewById(R.id.compititionXListView)).performItemClick(null, i, i);
        return Screens.next(main);
    }

    private static final String[] PLAYERS = {"陈一", "林二", "黄三", "吴四", "郑五"};

    /** The user's own competition with n players signed up by name, as its phone would post them. Returns its id. */
    private static String ownMatch(String mid, String name, int n) {
        try {
            String id = new JSONObject(api("match&a=add", "mid=" + mid + "&type_id=1&name=" + name + "&province_id=1153&city_id=1168"
                    + "&stadium_id=11&begin_date=2030-07-01&time_1=08:00&match_round=1")).getJSONObject("data").getString("id");
            StringBuilder players = new StringBuilder("mid=" + mid + "&match_id=" + id + "&round=1");
            for (int i = 0; i < n; i++) {
                players.append("&real_name[").append(i).append("]=").append(PLAYERS[i]).append("&mobile_phone[").append(i).append("]=1380000000").append(i);
            }
            api("match&a=sign", players.toString());
            return id;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The caddie path: the competition's detail, 赛事记分, the first round, the first tee time, the group. */
    private static Activity toReady(Activity main, String name) {
        Activity time = toTeeTime(main, name);
        Screens.press(time, R.id.first);
        Activity ready = open(time, R.id.submit);
        assertEquals(CompitionJifenReadyActivity.class, ready.getClass());
        return ready;
    }

    /** The competition's detail, 赛事记分, the first round: its tee-time screen. */
    private static Activity toTeeTime(Activity main, String name) {
        Activity detail = openMatch(main, name);
        Screens.await(() -> shows(detail, "球场：海湾高尔夫"));
        Activity rounds = open(detail, R.id.compititionDetailScorerTV);
        ViewGroup rows = (ViewGroup) rounds.findViewById(R.id.mainLayout);
        Screens.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        return Screens.next(rounds);
    }

    /** Takes a logo with the camera (拍照) and crops it: each screen answered, a picture where it asked. */
    private static void logo(Activity a, int id) throws Exception {
        Screens.press(a, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.photo(a); // the camera
        Screens.photo(a); // the crop
    }

    /** Waits until the request of the screen is answered (its progress dialog closes). */
    private static void settled() {
        Screens.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyProgressDialog && d.isShowing()));
    }

    /** Closes the app's message dialog that shows this text, if one is showing. */
    private static boolean closed(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text)) {
                d.dismiss();
                return true;
            }
        }
        return false;
    }

    /** Ticks a player in a list of players. */
    private static void check(Activity group, String name) {
        ViewGroup list = (ViewGroup) group.findViewById(R.id.elv_showCompititionUser);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).findViewById(R.id.iv_compititionGroup_check).performClick();
                return;
            }
        }
        throw new AssertionError("no player " + name);
    }

    /** Taps a cell of the card and a key of the keypad; waits until the save is answered. */
    private static void strokes(Activity card, int cell, int key) {
        GridView grid = (GridView) card.findViewById(R.id.compititionJifenGV);
        grid.getChildAt(cell).findViewById(R.id.listItemJifenRL).performClick();
        Screens.press(card, key);
        settled();
    }

    /** What the statistics grid holds, row by row. */
    private static List<String> cells(Activity card) {
        GridView grid = (GridView) card.findViewById(R.id.compititionJifenGV2);
        List<String> out = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            out.add(String.valueOf(grid.getAdapter().getItem(i)));
        }
        return out;
    }

    /**
     * The card of the user's own competition (match_types as given, else stroke play) with a group of n players that its
     * phone set up as caddie through the stand-in's API; reached from the start along the caddie path, scoring begun.
     */
    private static Activity cardOf(String phone, String name, int n, String matchTypes) {
        String mid = Screens.signIn(phone);
        try {
            String id = ownMatch(mid, name, 0);
            if (matchTypes != null) {
                api("match&a=edit", "mid=" + mid + "&id=" + id + "&match_types=" + matchTypes);
            }
            String group = new JSONObject(api("scoring&a=init", "mid=" + mid + "&match_id=" + id + "&match_round=1&time_type=0"))
                    .getJSONObject("data").getJSONObject("info").getString("group_id");
            for (int i = 0; i < n; i++) {
                api("sign&a=add", "mid=" + mid + "&match_id=" + id + "&group_id=" + group + "&real_name=" + PLAYERS[i] + "&mobile_phone=1380000010" + i);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Activity ready = toReady(competitions(), name);
        Screens.await(() -> shows(ready, PLAYERS[n - 1]));
        Activity card = open(ready, R.id.compititionJifenReadyBtn);
        if (matchTypes == null) {
            Screens.press(card, R.id.button_start_score);
            Screens.await(() -> shows(card, "Hole"));
        }
        return card;
    }

    /** Presses a button of the app's question dialog that shows this text. */
    private static boolean answer(String question, String button) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(question)) {
                return press(d.getWindow().getDecorView(), button);
            }
        }
        return false;
    }

    private static boolean press(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (press(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
