package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calnedor.mc_golf.activities.common.MemberInfoActivity;
import com.calnedor.mc_golf.activities.home.IndexFriendAddActivity;
import com.calnedor.mc_golf.activities.home.QRCodeActivity;
import com.calnedor.mc_golf.activities.sliding.left.MyTeamListActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyAddActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyAnnounceActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyCreateActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyDetailActivity;
import com.calnedor.mc_golf.activities.sliding.right.CompanyEditActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendAddActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendAddPhoneActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendGroupActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendGroupAddActivity;
import com.calnedor.mc_golf.activities.sliding.right.FriendNewListActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamAddActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamAnnounceActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamCreateActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamDetailActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamEditActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamManageActivity;
import com.calnedor.mc_golf.activities.sliding.right.TeamNewListActivity;
import com.calnedor.mc_golf.bean.TeamDetailBean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zbar.Result;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

/** Friends, friend groups, teams and companies: the right panel and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void friendFoundBySearchAcceptsTheRequestAndGetsANoteName() {
        String bob = Screens.signIn("13700000101");
        String alice = Screens.signIn("13700000102");
        FragmentActivity main = right(R.id.friendButton);
        press(in(main, R.id.rightSlidingAddBtn));
        Activity add = Screens.next(main);
        assertEquals(FriendAddActivity.class, add.getClass());
        Screens.type(add, R.id.friendAddSearchET, "13700000101");
        Screens.press(add, R.id.searchBtn);
        AdapterView<?> found = add.findViewById(R.id.friendAddListView);
        Screens.await(() -> texts(found).contains("13700000101"));
        press(row(found, "13700000101").findViewById(R.id.listItemRightSlidingAddBtn));
        ((EditText) window(R.id.popupMemberInfoViewNameET)).setText("我是爱丽丝");
        press(window(R.id.popupMemberInfoViewSubmitBtn));
        Screens.await(() -> Screens.dialogText().contains("好友申请已发送"));

        be(bob);
        FragmentActivity bobs = right(R.id.friendButton);
        Screens.await(() -> in(bobs, R.id.listItemRedPoint).isShown());
        press(in(bobs, R.id.rightSlidingNewFriendLL));
        Activity asks = Screens.next(bobs);
        assertEquals(FriendNewListActivity.class, asks.getClass());
        AdapterView<?> askList = asks.findViewById(R.id.friendNewListView);
        Screens.await(() -> texts(askList).contains("我是爱丽丝"));
        press(row(askList, "13700000102").findViewById(R.id.listItemFriendNewAgreeBtn));
        Screens.await(() -> texts(askList).contains("已通过"));

        be(alice);
        FragmentActivity mine = right(R.id.friendButton);
        ExpandableListView friends = in(mine, R.id.rightSlidingFriendXListView);
        Screens.await(() -> texts(friends).contains("13700000101"));
        press(row(friends, "13700000101").findViewById(R.id.listItemRightSlidingLL));
        Activity profile = Screens.next(mine);
        assertEquals(MemberInfoActivity.class, profile.getClass());
        Screens.await(() -> Screens.texts(profile.getWindow().getDecorView()).contains("13700000101"));
        assertTrue(profile.findViewById(R.id.memberInfoCallBtn).isShown());
        Screens.press(profile, R.id.memberInfoNotenameBtn);
        ((EditText) window(R.id.popupMemberInfoViewNameET)).setText("老鲍");
        press(window(R.id.popupMemberInfoViewSubmitBtn));
        Screens.await(() -> "老鲍".equals(((TextView) profile.findViewById(R.id.memberInfoDetailNotenameTV)).getText().toString()));
    }

    @Test
    public void contactsWhoAreMembersGetARequestAndTheOthersAnInvitation() {
        Screens.signIn("13700000201");
        Screens.signIn("13700000202");
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        FragmentActivity main = right(R.id.friendButton);
        press(in(main, R.id.rightSlidingAddBtn));
        Activity add = Screens.next(main);
        Screens.press(add, R.id.friendAddAddressbookTV);
        Activity contacts = Screens.next(add);
        assertEquals(FriendAddPhoneActivity.class, contacts.getClass());
        AdapterView<?> list = contacts.findViewById(R.id.teamAddListView);
        // the rows offer "add" once the stand-in has told which numbers are members
        Screens.await(() -> texts(list).contains("戴夫") && row(list, "卡罗尔").findViewById(R.id.listItemPhoneAddBtn).getVisibility() == View.VISIBLE);
        press(row(list, "卡罗尔").findViewById(R.id.listItemPhoneAddBtn));
        Screens.await(() -> Screens.dialogText().contains("好友申请已发送"));
        press(row(list, "戴夫").findViewById(R.id.listItemPhoneAddBtn));
        Screens.await(() -> Screens.dialogText().contains("已向13800000203发送邀请短信"));
    }

    @Test
    public void scanningAMembersQrCodeOpensTheProfileToAddThem() throws Exception {
        String erin = Screens.signIn("13700000301");
        Screens.signIn("13700000302");
        Activity main = Screens.start();
        Screens.press(main, R.id.signButton);
        Activity home = Screens.next(main);
        assertEquals(IndexFriendAddActivity.class, home.getClass());
        Screens.press(home, R.id.layout_to_qrcode);
        QRCodeActivity scanner = (QRCodeActivity) Screens.next(home);
        Result scanned = new Result();
        // the picture that erin's 添加球友 screen shows, as the camera reads it
        scanned.setContents(qrText(new JSONObject(get("index.php?m=account&a=info&mid=" + erin)).getJSONObject("data").getJSONObject("info").getString("qrcode")));
        assertEquals(System.getProperty("golf.api.root") + "index.php?m=account&a=qrcode&id=" + erin, scanned.getContents());
        scanner.handleResult(scanned);
        Activity profile = Screens.next(scanner);
        assertEquals(MemberInfoActivity.class, profile.getClass());
        Screens.await(() -> profile.findViewById(R.id.memberInfoAddBtn).isShown());
        assertTrue(Screens.texts(profile.getWindow().getDecorView()).contains("13700000301"));
        Screens.press(profile, R.id.memberInfoAddBtn);
        Screens.await(() -> Screens.dialogText().contains("好友申请已发送"));
    }

    @Test
    public void scanningTheCodeOfAnotherSiteOnlySaysTheCodeIsNotValid() {
        Screens.signIn("13700000303");
        Activity main = Screens.start();
        Screens.press(main, R.id.signButton);
        Activity home = Screens.next(main);
        Screens.press(home, R.id.layout_to_qrcode);
        QRCodeActivity scanner = (QRCodeActivity) Screens.next(home);
        Result scanned = new Result();
        scanned.setContents("http://www.example.com/");
        scanner.handleResult(scanned);
        Screens.letRequestsFinish();
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void friendGroupIsMadeOfTwoFriendsThenRenamedAndDeleted() throws Exception {
        String bob = Screens.signIn("13700000401");
        String carol = Screens.signIn("13700000402");
        String alice = Screens.signIn("13700000403");
        Screens.befriend(alice, bob);
        Screens.befriend(alice, carol);
        FragmentActivity main = right(R.id.friendButton);
        press(in(main, R.id.rightSlidingNewFriendLL2));
        Activity groups = Screens.next(main);
        assertEquals(FriendGroupActivity.class, groups.getClass());
        Screens.await(() -> groups.findViewById(R.id.friendGroupTVLL).isShown());
        Screens.press(groups, R.id.rightNavBtn);
        Activity select = Screens.next(groups);
        AdapterView<?> friends = select.findViewById(R.id.friendGroupSelectListView);
        Screens.await(() -> texts(friends).contains("13700000402"));
        press(row(friends, "13700000401").findViewById(R.id.listItemGroupSelectCB));
        press(row(friends, "13700000402").findViewById(R.id.listItemGroupSelectCB));
        Screens.press(select, R.id.friendGroupSelectBtn);
        Activity add = Screens.next(select);
        assertEquals(FriendGroupAddActivity.class, add.getClass());
        assertTrue(texts(add.findViewById(R.id.friendGroupAddGV)).containsAll(Arrays.asList("13700000401", "13700000402")));
        Screens.press(add, R.id.friendGroupAddBtn);
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        Screens.type(add, R.id.friendGroupAddET, "周末球友");
        Screens.press(add, R.id.friendGroupAddBtn);
        Screens.await(add::isFinishing);
        returned(select, groups);
        AdapterView<?> list = groups.findViewById(R.id.friendGroupListView);
        Screens.await(() -> texts(list).contains("周末球友"));

        list.performItemClick(row(list, "周末球友"), 0, 0);
        Activity edit = Screens.next(groups);
        AdapterView<?> members = edit.findViewById(R.id.friendGroupAddGV);
        Screens.await(() -> texts(members).contains("13700000402"));
        press(row(members, "13700000402").findViewById(R.id.listItemRedPoint));
        Screens.type(edit, R.id.friendGroupAddET, "周六球友");
        Screens.press(edit, R.id.friendGroupAddBtn);
        Screens.await(edit::isFinishing);
        returned(edit, groups);
        Screens.await(() -> texts(list).contains("周六球友"));
        list.performItemClick(row(list, "周六球友"), 0, 0);
        Activity again = Screens.next(groups);
        AdapterView<?> left = again.findViewById(R.id.friendGroupAddGV);
        Screens.await(() -> texts(left).contains("13700000401"));
        assertFalse(texts(left).contains("13700000402"));
        Screens.press(again, R.id.friendGroupDelBtn);
        pressDialog("确定");
        Screens.await(again::isFinishing);
        returned(again, groups);
        Screens.await(() -> groups.findViewById(R.id.friendGroupTVLL).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void teamIsCreatedWithALogoFromTheCameraButNotWithoutAName() {
        Screens.signIn("13700000501");
        FragmentActivity main = right(R.id.teamButton);
        press(in(main, R.id.rightSlidingAddBtn));
        Activity create = Screens.next(main);
        assertEquals(TeamCreateActivity.class, create.getClass());
        Screens.type(create, R.id.teamCreate1NameET, "张队长");
        Screens.press(create, R.id.teamCreate1NextBtn);
        Screens.press(create, R.id.teamCreate2TeamIconCIV);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.photo(create); // the camera
        Screens.photo(create); // the crop
        Screens.press(create, R.id.teamCreate2CreateBtn);
        assertEquals("请输入球队简称！", ShadowToast.getTextOfLatestToast());
        Screens.type(create, R.id.teamCreate2TeamNickET, "雄鹰");
        Screens.type(create, R.id.teamCreate2TeamNameET, "雄鹰高尔夫球队");
        Screens.type(create, R.id.teamCreate2TeamIntroET, "周末一起打球");
        Screens.press(create, R.id.teamCreate2CreateBtn);
        Screens.await(create::isFinishing);
        assertEquals("球队创建成功！", ShadowToast.getTextOfLatestToast());
        returned(create, main);
        Activity detail = teamDetail(main, "雄鹰");
        Screens.await(() -> Screens.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("雄鹰高尔夫球队", "创建人：张队长", "球队成员(1)")));
    }

    @Test
    public void memberFindsATeamAsksToJoinAndTheCaptainLetsThemIn() throws Exception {
        String captain = Screens.signIn("13700000601");
        team(captain, "猎鹰");
        Screens.signIn("13700000602");
        Activity find = askToJoin("猎鹰", "我是丹，差点12");
        AdapterView<?> found = find.findViewById(R.id.teamAddListView);
        Screens.press(find, R.id.searchBtn);
        Screens.await(() -> texts(found).contains("等待验证"));

        be(captain);
        Activity detail = teamDetail(right(R.id.teamButton), "猎鹰");
        Screens.await(() -> detail.findViewById(R.id.listItemRedPoint).isShown());
        Screens.press(detail, R.id.rightSlidingNewTeamLL);
        Activity asks = Screens.next(detail);
        assertEquals(TeamNewListActivity.class, asks.getClass());
        AdapterView<?> askList = asks.findViewById(R.id.teamNewListView);
        Screens.await(() -> texts(askList).contains("我是丹，差点12"));
        press(row(askList, "13700000602").findViewById(R.id.listItemTeamNewAgreeBtn));
        Screens.await(() -> askList.getAdapter().isEmpty());
        assertEquals("已同意加入", ShadowToast.getTextOfLatestToast());
        Screens.press(asks, R.id.leftNavBtn);
        returned(asks, detail);
        Screens.await(() -> shows(detail, "球队成员(2)") && texts(detail.findViewById(R.id.teamDetailMembersLV)).contains("13700000602"));
    }

    @Test
    public void aReasonWithSpacesAndAnAmpersandReachesTheTeamWhole() throws Exception {
        String captain = Screens.signIn("13700000651");
        String team = team(captain, "雨燕");
        Screens.signIn("13700000652");
        askToJoin("雨燕", "Dan, 12 & free on Sundays");
        assertTrue(api("m=team&a=sign_list&mid=" + captain + "&team_id=" + team, "").toString().contains("Dan, 12 & free on Sundays"));
    }

    @Test
    public void captainInvitesAFriendMakesAMemberManagerAndThenRemovesThem() throws Exception {
        String erin = Screens.signIn("13700000701");
        String frank = Screens.signIn("13700000703");
        String captain = Screens.signIn("13700000702");
        member(team(captain, "蓝鲸"), captain, erin);
        Screens.befriend(captain, frank);
        Activity detail = teamDetail(right(R.id.teamButton), "蓝鲸");
        AdapterView<?> members = detail.findViewById(R.id.teamDetailMembersLV);
        Screens.await(() -> texts(members).contains("13700000701"));
        Screens.press(detail, R.id.rightNavBtn);
        assertTrue(detail.findViewById(R.id.teamDetailBottomLL).isShown());
        Screens.press(detail, R.id.teamDetailBottom2Btn);
        Activity pick = Screens.next(detail);
        AdapterView<?> friends = pick.findViewById(R.id.compititionAddFriendListView);
        Screens.await(() -> texts(friends).contains("13700000703"));
        friends.performItemClick(row(friends, "13700000703"), position(friends, "13700000703"), 0);
        Screens.press(pick, R.id.compititionAddFriendBtn);
        returned(pick, detail);
        Screens.await(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.await(() -> texts(members).contains("13700000703") && shows(detail, "球队成员(3)"));
        // the members come again, now with a box each
        Screens.await(() -> texts(members).contains("13700000701")
                && row(members, "13700000701").findViewById(R.id.listItemRightSlidingCB).getVisibility() == View.VISIBLE);
        press(row(members, "13700000701").findViewById(R.id.listItemRightSlidingCB));
        Screens.press(detail, R.id.teamDetailBottom4Btn);
        Screens.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.await(() -> texts(members).contains("13700000701")
                && row(members, "13700000701").findViewById(R.id.listItemRightSlidingAdmin).getVisibility() == View.VISIBLE);
        press(row(members, "13700000701").findViewById(R.id.listItemRightSlidingCB));
        Screens.press(detail, R.id.teamDetailBottom3Btn);
        Screens.await(() -> shows(detail, "球队成员(2)"));
        assertFalse(texts(members).contains("13700000701"));
    }

    @Test
    public void aPickedMembersTickStaysWithThemWhenTheirGridCellIsReused() {
        TeamDetailBean team = TeamDetailBean.parseTeamDetailBean("{\"status\":\"1\",\"info\":\"\",\"data\":{\"id\":\"1\",\"member_list\":"
                + "[{\"id\":\"1\",\"name\":\"李明\"},{\"id\":\"2\",\"name\":\"张伟\"}]}}");
        Activity manage = Robolectric.buildActivity(TeamManageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TeamManageActivity.class).putExtra("teamDetailBean", team)).setup().get();
        AdapterView<?> grid = manage.findViewById(R.id.teamManageGV);
        View cell = row(grid, "李明");
        grid.performItemClick(cell, 0, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.listItemTeamManageSelectedIV).getVisibility());
        View reused = grid.getAdapter().getView(1, cell, grid); // scrolled: the cell now shows 张伟
        assertEquals(View.GONE, reused.findViewById(R.id.listItemTeamManageSelectedIV).getVisibility());
    }

    @Test
    public void captainPostsANoticeThatMembersReadAndEditsTheTeam() throws Exception {
        String erin = Screens.signIn("13700000801");
        String captain = Screens.signIn("13700000802");
        member(team(captain, "海燕"), captain, erin);
        FragmentActivity main = right(R.id.teamButton);
        Activity detail = teamDetail(main, "海燕");
        Screens.press(detail, R.id.rightNavBtn);
        Screens.press(detail, R.id.teamDetailBottom1Btn);
        Activity notice = Screens.next(detail);
        assertEquals(TeamAnnounceActivity.class, notice.getClass());
        Screens.type(notice, R.id.leaveWordET, "周六早上8点集合");
        Screens.press(notice, R.id.rightNavBtn);
        Screens.await(notice::isFinishing);

        Screens.press(detail, R.id.teamDetailDelTeamBtn);
        Activity edit = Screens.next(detail);
        assertEquals(TeamEditActivity.class, edit.getClass());
        Screens.await(() -> "海燕".equals(((TextView) edit.findViewById(R.id.teamCreate2TeamNickET)).getText().toString()));
        Screens.type(edit, R.id.teamCreate2TeamNameET, "海燕高尔夫俱乐部");
        Screens.press(edit, R.id.teamCreate2EditBtn);
        Screens.await(edit::isFinishing);
        assertEquals("球队保存成功！", ShadowToast.getTextOfLatestToast());
        returned(edit, detail);
        Screens.await(() -> shows(detail, "海燕高尔夫俱乐部"));

        be(erin);
        FragmentActivity erins = right(R.id.teamButton);
        AdapterView<?> teams = in(erins, R.id.rightSlidingTeamXListView);
        Screens.await(() -> texts(teams).contains("海燕"));
        assertEquals(R.drawable.icon_mail_yes, mail(teams, "海燕")); // a notice not read yet
        press(row(teams, "海燕").findViewById(R.id.listItemRightSlidingAddBtn));
        Activity notices = Screens.next(erins);
        assertEquals(MyTeamListActivity.class, notices.getClass());
        Screens.await(() -> shows(notices, "周六早上8点集合"));
        Screens.press(notices, R.id.leftNavBtn);
        returned(notices, erins);
        assertEquals(R.drawable.icon_mail_no, mail(teams, "海燕"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void companyIsCreatedWithALogoFromTheGallery() {
        Screens.signIn("13700000901");
        FragmentActivity main = right(R.id.friendButton);
        press(in(main, R.id.rightSlidingComRL));
        press(in(main, R.id.rightSlidingAddBtn));
        Activity create = Screens.next(main);
        assertEquals(CompanyCreateActivity.class, create.getClass());
        Screens.type(create, R.id.teamCreate1NameET, "李总");
        Screens.press(create, R.id.teamCreate1NextBtn);
        Screens.press(create, R.id.teamCreate2TeamIconCIV);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Screens.type(create, R.id.teamCreate2TeamNickET, "远景");
        Screens.type(create, R.id.teamCreate2TeamNameET, "远景科技有限公司");
        Screens.type(create, R.id.companyCreatePhoneET, "0592-5550100");
        Screens.type(create, R.id.companyCreateSignET, "http://yj.example");
        Screens.type(create, R.id.teamCreate2TeamIntroET, "科技让高尔夫更简单");
        Screens.press(create, R.id.teamCreate2CreateBtn);
        Screens.await(create::isFinishing);
        returned(create, main);
        AdapterView<?> companies = in(main, R.id.rightSlidingComXListView);
        Screens.await(() -> texts(companies).containsAll(Arrays.asList("远景", "联系方式：0592-5550100")));
    }

    @Test
    public void memberFollowsACompanyAndItsAdminSeesThemAndPostsANotice() throws Exception {
        String admin = Screens.signIn("13700001001");
        api("m=com&a=add&mid=" + admin, "mid=" + admin + "&name=远航&fullname=远航贸易有限公司&tel=0592-5550200&homepage=http://yh.example");
        Screens.signIn("13700001002");
        FragmentActivity main = right(R.id.friendButton);
        press(in(main, R.id.rightSlidingComRL));
        press(in(main, R.id.rightSlidingSearchIB));
        Activity find = Screens.next(main);
        assertEquals(CompanyAddActivity.class, find.getClass());
        AdapterView<?> found = find.findViewById(R.id.teamAddListView);
        Screens.await(() -> texts(found).contains("远航"));
        press(row(found, "远航").findViewById(R.id.listItemRightSlidingAddBtn));
        Screens.await(() -> Screens.dialogText().contains("关注成功"));

        be(admin);
        FragmentActivity mine = right(R.id.friendButton);
        press(in(mine, R.id.rightSlidingComRL));
        AdapterView<?> companies = in(mine, R.id.rightSlidingComXListView);
        Screens.await(() -> texts(companies).contains("远航"));
        companies.performItemClick(row(companies, "远航"), position(companies, "远航"), 0);
        assertFalse(window(R.id.popupComShowBtn4).isShown()); // no "unfollow" for its admin
        press(window(R.id.popupComShowBtn3));
        Activity detail = Screens.next(mine);
        assertEquals(CompanyDetailActivity.class, detail.getClass());
        Screens.await(() -> texts(detail.findViewById(R.id.companyDetailMembersLV)).contains("13700001002"));
        Screens.press(detail, R.id.rightNavBtn);
        Screens.press(detail, R.id.companyDetailBottom3Btn);
        Activity notice = Screens.next(detail);
        assertEquals(CompanyAnnounceActivity.class, notice.getClass());
        Screens.type(notice, R.id.leaveWordET, "下周二公司杯报名开始");
        Screens.press(notice, R.id.rightNavBtn);
        Screens.await(() -> Screens.dialogText().contains("提交成功"));
    }

    @Test
    public void companyAdminEditsTheCompanyFromItsRow() throws Exception {
        String admin = Screens.signIn("13700001101");
        api("m=com&a=add&mid=" + admin, "mid=" + admin + "&name=远山&fullname=远山地产&tel=0592-5550300&homepage=http://ys.example&contents=安居");
        FragmentActivity main = right(R.id.friendButton);
        press(in(main, R.id.rightSlidingComRL));
        AdapterView<?> companies = in(main, R.id.rightSlidingComXListView);
        Screens.await(() -> texts(companies).contains("远山"));
        View company = row(companies, "远山");
        press(company.findViewById(R.id.listItemEnterpriceMoreIV));
        press(company.findViewById(R.id.editEnterpriceChildFL));
        Activity edit = Screens.next(main);
        assertEquals(CompanyEditActivity.class, edit.getClass());
        Screens.await(() -> "远山地产".equals(((TextView) edit.findViewById(R.id.teamCreate2TeamNameET)).getText().toString()));
        Screens.type(edit, R.id.companyCreatePhoneET, "0592-5550399");
        Screens.press(edit, R.id.teamCreate2CreateBtn);
        Screens.await(edit::isFinishing);
        returned(edit, main);
        Screens.await(() -> texts(companies).contains("联系方式：0592-5550399"));
    }

    @Test
    public void followingACompanyFromItsCardIsConfirmed() throws Exception {
        String admin = Screens.signIn("13700001301");
        api("m=com&a=add&mid=" + admin, "mid=" + admin + "&name=远洋&fullname=远洋航运&tel=0592-5550500&homepage=http://yy.example");
        FragmentActivity main = right(R.id.friendButton);
        press(in(main, R.id.rightSlidingComRL));
        AdapterView<?> companies = in(main, R.id.rightSlidingComXListView);
        Screens.await(() -> texts(companies).contains("远洋"));
        companies.performItemClick(row(companies, "远洋"), position(companies, "远洋"), 0);
        press(window(R.id.popupComShowBtn1));
        Screens.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void touchingTheSecondOfTwoLettersShowsThatLetter() throws Exception {
        String amy = Screens.signIn("13700001201");
        String bob = Screens.signIn("13700001202");
        String alice = Screens.signIn("13700001203");
        api("m=account&a=info&mid=" + amy, "real_name=Amy");
        api("m=account&a=info&mid=" + bob, "real_name=Bob");
        Screens.befriend(alice, amy);
        Screens.befriend(alice, bob);
        FragmentActivity main = right(R.id.friendButton);
        Screens.await(() -> texts(in(main, R.id.rightSlidingFriendXListView)).contains("Bob"));
        View letters = in(main, R.id.view_letter);
        // a short index is drawn in rows of a 13th of the bar; this is the middle of the second
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, letters.getHeight() * 1.5f / 13, 0));
        assertEquals("B", ((TextView) in(main, R.id.toast_letter)).getText().toString());
    }

    // ---- helpers ----

    /** The main screen from the start, with the right panel opened by one of Home's buttons (球友 / 球队). */
    private static FragmentActivity right(int homeButton) {
        FragmentActivity main = (FragmentActivity) Screens.start();
        Screens.press(main, homeButton);
        assertTrue(main.findViewById(R.id.sliding_right_frame).isShown());
        return main;
    }

    /** A view of the right panel. */
    private static <T extends View> T in(Activity main, int id) {
        return main.findViewById(R.id.sliding_right_frame).findViewById(id);
    }

    private static void press(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's address book: two contacts, one of them a member (13700000201). */
    public static class AddressBook extends ContentProvider {
        private static final String[][] PEOPLE = {{"1", "卡罗尔", "137-0000-0201"}, {"2", "戴夫", "138 0000 0203"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean phones = uri.getPath().contains("phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{"data1"} : new String[]{"_id", "display_name"});
            for (String[] p : PEOPLE) {
                if (!phones) {
                    c.addRow(new Object[]{p[0], p[1]});
                } else if (selection.equals("contact_id=" + p[0])) {
                    c.addRow(new Object[]{p[2]});
                }
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The finished screen's result reaches the screen that started it, as on returning to it. */
    private static void returned(Activity done, Activity to) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button of the dialog shown last. */
    private static void pressDialog(String text) {
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
                press(v);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static List<View> views(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** A GET on the stand-in, as another phone would send it. */
    private static String get(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(System.getProperty("golf.api.root") + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The text of the QR code in the picture at this URL. */
    private static String qrText(String url) throws Exception {
        BufferedImage img = ImageIO.read(new URL(url));
        int w = img.getWidth(), h = img.getHeight();
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w)))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The member signed in finds the team by the right panel's search and asks to join it. */
    private static Activity askToJoin(String team, String reason) {
        FragmentActivity main = right(R.id.teamButton);
        press(in(main, R.id.rightSlidingSearchIB));
        Activity find = Screens.next(main);
        assertEquals(TeamAddActivity.class, find.getClass());
        Screens.type(find, R.id.teamAddSearchET, team);
        Screens.press(find, R.id.searchBtn);
        AdapterView<?> found = find.findViewById(R.id.teamAddListView);
        Screens.await(() -> texts(found).contains(team));
        press(row(found, team).findViewById(R.id.listItemRightSlidingAddBtn));
        ((EditText) window(R.id.popupTeamAddET)).setText(reason);
        press(window(R.id.popupTeamAddSubmitBtn));
        Screens.await(() -> Screens.dialogText().contains("申请已提交，请等待球队审核"));
        return find;
    }

    /** The team's detail, opened from its row in the right panel's team list. */
    private static Activity teamDetail(FragmentActivity main, String name) {
        AdapterView<?> teams = in(main, R.id.rightSlidingTeamXListView);
        Screens.await(() -> texts(teams).contains(name));
        teams.performItemClick(row(teams, name), position(teams, name), 0);
        Activity detail = Screens.next(main);
        assertEquals(TeamDetailActivity.class, detail.getClass());
        Screens.await(() -> ((AdapterView<?>) detail.findViewById(R.id.teamDetailMembersLV)).getAdapter().getCount() > 0);
        return detail;
    }

    /** A team made through the stand-in's API by its captain; its id. */
    private static String team(String captain, String name) throws Exception {
        return api("m=team&a=add&mid=" + captain, "mid=" + captain + "&real_name=队长&join_type=1&contents=周末打球&name=" + name
                + "&fullname=" + name + "队").getString("id");
    }

    /** Someone asks to join through the API and the captain lets them in. */
    private static void member(String team, String captain, String who) throws Exception {
        api("m=team&a=join&mid=" + who + "&team_id=" + team, "reason=hi");
        api("m=team&a=signdo&type=pass&mid=" + captain + "&team_id=" + team + "&member_id=" + who, "");
    }

    private static JSONObject api(String query, String form) throws Exception {
        return new JSONObject(Screens.post(System.getProperty("golf.api.root") + "app.php?" + query, form)).optJSONObject("data");
    }

    private static boolean shows(Activity a, String text) {
        return Screens.texts(a.getWindow().getDecorView()).contains(text);
    }

    /** The mail mark of a team's row in the right panel. */
    private static int mail(AdapterView<?> teams, String name) {
        return shadowOf(row(teams, name).findViewById(R.id.listItemRightSlidingAddBtn).getBackground()).getCreatedFromResId();
    }

    private static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The user that the next start finds stored. */
    private static void be(String mid) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Constans.PREFS_NAME, 0).edit()
                .putString(Constans.PREFS_KEY_USER, mid).commit();
    }

    /** The texts of every row of a list, as its adapter draws them. */
    private static List<String> texts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            out.addAll(Screens.texts(a.getView(i, null, list)));
        }
        return out;
    }

    /** The row of a list that shows the text, as its adapter draws it (its buttons act on that row). */
    private static View row(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (Screens.texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A view of the newest window (screen, dialog or popup) that has it. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T window(int id) {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> roots = (List<View>) f.get(global);
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = roots.get(i).findViewById(id);
                if (v != null) {
                    return (T) v;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no window shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }
}
