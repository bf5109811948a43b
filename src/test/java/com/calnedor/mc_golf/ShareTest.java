package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnedor.mc_golf.activities.assemble.AssembleWebPlayActivity;
import com.calnedor.mc_golf.activities.common.ImagePreviewActivity;
import com.calnedor.mc_golf.activities.consult.ConsultDetailActivity;
import com.calnedor.mc_golf.activities.course.CourseBookedInfoActivity;
import com.calnedor.mc_golf.activities.course.CourseBookedOrdersActivity;
import com.calnedor.mc_golf.activities.course.CourseInfoActivity;
import com.calnedor.mc_golf.activities.share.ShareMessageActivity;
import com.calnedor.mc_golf.activities.share.ShareVoteDetailActivity;
import com.calnedor.mc_golf.bean.ShareBbsListBean;
import com.calnedor.mc_golf.networks.bean.CourseBookedDate;
import com.calnedor.mc_golf.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import me.relex.photodraweeview.PhotoDraweeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

/** The share tab (feed, posts, likes, comments, votes), news, course booking, assemblies and image preview. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void postWithAPictureAndThePlace() {
        Activity main = shareTab("13900000801");
        ListView feed = (ListView) main.findViewById(R.id.shareList);
        Activity post = open(main.findViewById(R.id.share_tab_1), main);
        assertEquals(ShareMessageActivity.class, post.getClass());
        Screens.type(post, R.id.shareMessageET, "今天在海湾打出了82杆");
        Screens.press(post, R.id.sharePhoto1Btn);
        assertEquals(View.VISIBLE, post.findViewById(R.id.shareMessagePhoto1IV).getVisibility());
        Screens.press(post, R.id.sharePhoto2Btn);
        Screens.photo(post); // the camera
        assertEquals(View.VISIBLE, post.findViewById(R.id.shareMessagePhoto2IV).getVisibility());
        Activity map = open(post.findViewById(R.id.shareLocalBtn), post);
        Screens.press(map, R.id.rightNavBtn);
        back(map, post);
        assertTrue(shown(post).contains("福建省厦门市思明区"));
        Screens.press(post, R.id.rightNavBtn);
        Screens.await(post::isFinishing);
        back(post, main);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        Screens.await(() -> rowWith(feed, "82杆") != null && rowWith(feed, "投个票") != null);
        assertEquals(View.VISIBLE, rowWith(feed, "82杆").findViewById(R.id.listItemSharePhoto1IV).getVisibility());
        assertEquals(View.VISIBLE, rowWith(feed, "82杆").findViewById(R.id.listItemSharePhoto2IV).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures are decoded for real, so the sent one can be told by its size
    public void aPostSendsThePhotoThatIsKeptWhenTheFirstIsDeleted() throws Exception {
        Activity main = shareTab("13900000809");
        ListView feed = (ListView) main.findViewById(R.id.shareList);
        Activity post = open(main.findViewById(R.id.share_tab_1), main);
        Screens.type(post, R.id.shareMessageET, "只留第二张照片");
        Screens.press(post, R.id.sharePhoto1Btn); // the gallery's 128 px picture
        Screens.press(post, R.id.sharePhoto2Btn);
        Screens.photo(post); // the camera's 64 px picture
        Screens.press(post, R.id.shareMessagePhoto1BtnIV);
        assertEquals(View.GONE, post.findViewById(R.id.shareMessagePhoto2IV).getVisibility());
        Screens.press(post, R.id.rightNavBtn);
        Screens.await(post::isFinishing);
        back(post, main);
        Screens.await(() -> position(feed, "只留第二张照片") >= 0);
        ShareBbsListBean.ShareBbsItemBean sent = (ShareBbsListBean.ShareBbsItemBean) feed.getAdapter().getItem(position(feed, "只留第二张照片"));
        assertEquals(1, sent.getPic_list().size());
        try (InputStream in = new URL(sent.getPic_list().get(0).getUrl()).openStream()) {
            assertEquals(32, BitmapFactory.decodeStream(in).getWidth()); // the camera's, read at half size
        }
        Screens.post(Constans.ROOTHOST + "m=bbs&a=del", "id=" + sent.getId()); // its tall row would hide the other tests' posts
    }

    @Test
    public void likeCommentAndVoteOnAPost() {
        Activity main = shareTab("13900000808");
        ListView feed = (ListView) main.findViewById(R.id.shareList);
        Screens.await(() -> rowWith(feed, "投个票") != null);
        rowWith(feed, "投个票").findViewById(R.id.listItemShareThumbRL).performClick();
        Screens.await(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.texts(feed).contains("你和3个人觉得很赞"));

        rowWith(feed, "投个票").findViewById(R.id.listItemShareCommentRL).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.popupShareCommentET)).setText("我选东山");
        popup().getContentView().findViewById(R.id.popupShareCommentSubmitBtn).performClick();
        Screens.await(() -> rowWith(feed, "1条评论") != null);
        assertTrue(Screens.texts(rowWith(feed, "投个票")).toString().contains("我选东山"));

        Activity vote = open(rowWith(feed, "投个票").findViewById(R.id.item_share_vote_btn), main);
        assertEquals(ShareVoteDetailActivity.class, vote.getClass());
        assertTrue(shown(vote).contains("67%(2)"));
        Screens.press(vote, R.id.shareVoteDetailOptionBtn2);
        Screens.press(vote, R.id.share_vote_detail_submit);
        Screens.await(vote::isFinishing);
        back(vote, main);
        assertEquals("投票成功！", ShadowToast.getTextOfLatestToast());
        Screens.await(() -> rowWith(feed, "投个票") != null);
        Activity again = open(rowWith(feed, "投个票").findViewById(R.id.item_share_vote_btn), main);
        assertTrue(shown(again).contains("50%(2)"));
        Screens.press(again, R.id.shareVoteDetailMemberBtn);
        Screens.await(() -> popup().getContentView().findViewById(R.id.shareVoteDetailMemberLV) != null);
        ListView voters = (ListView) popup().getContentView().findViewById(R.id.shareVoteDetailMemberLV);
        assertTrue(position(voters, "王建国,李明") >= 0 && position(voters, "张伟,13900000808") >= 0);
    }

    @Test
    public void newsListOpensAnItem() {
        Screens.signIn("13900000802");
        Activity main = Screens.start();
        Screens.press(main, R.id.tab_1);
        Screens.await(() -> listWith(main.findViewById(R.id.consultNewsViewPager), "美巡赛季末总决赛落幕") != null);
        ListView list = listWith(main.findViewById(R.id.consultNewsViewPager), "美巡赛季末总决赛落幕");
        assertTrue(position(list, "大师赛首轮：两名球手并列领先") >= 0);
        clickRow(list, "美巡赛季末总决赛落幕");
        Activity detail = Screens.next(main);
        assertEquals(ConsultDetailActivity.class, detail.getClass());
        Screens.await(() -> shown(detail).contains("美巡赛季末总决赛落幕"));
        assertTrue(shown(detail).contains("2024-09-02"));
    }

    @Test
    public void newsTabsSwitchedWhileLoadingKeepTheirOwnItems() {
        Screens.signIn("13900000810");
        Activity main = Screens.start();
        main.findViewById(R.id.tab_1).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions(); // the news tab asks, and its answer waits
        main.findViewById(R.id.consultNewsInlandIB).performClick(); // before the international list has come
        main.findViewById(R.id.consultNewsInternationIB).performClick();
        Screens.letRequestsFinish();
        View pager = main.findViewById(R.id.consultNewsViewPager);
        ListView international = listWith(pager, "美巡赛季末总决赛落幕");
        assertTrue(international != null && listWith(pager, "全国业余高尔夫联赛开赛") != null);
        assertEquals(-1, position(international, "全国业余高尔夫联赛开赛"));
        assertEquals(2, international.getAdapter().getCount() - international.getHeaderViewsCount() - international.getFooterViewsCount());
    }

    @Test
    public void bookACourseAndPayWithWeChat() {
        Activity info = course("13900000803");
        Screens.press(info, R.id.rb_intro);
        Screens.await(() -> shown(info).contains("18洞72杆锦标赛级球场，依海而建，草种为百慕大。"));
        Screens.press(info, R.id.rb_comment);
        Screens.type(info, R.id.input_comment, "球道宽阔，适合新手");
        Screens.press(info, R.id.btn_comment_post);
        ListView comments = (ListView) info.findViewById(R.id.lv_comments);
        Screens.await(() -> rowWith(comments, "球道宽阔，适合新手") != null && rowWith(comments, "果岭速度很好，球童服务周到。") != null);

        Screens.press(info, R.id.rb_book);
        Activity form = bookingForm(info);
        Screens.await(() -> shown(form).contains("应付价格：760*1 元"));
        names(form, "陈大伟");
        Screens.press(form, R.id.btn_order);
        Screens.await(() -> weChatAnswers() == 1);

        // no WeChat app here: the form stays; book again for two
        Screens.press(form, R.id.input_order_nums);
        clickRow(listWith(form.getWindow().getDecorView(), "2人"), "2人");
        Screens.await(() -> shown(form).contains("应付价格：760*2 元"));
        names(form, "陈大伟", "林小东");
        Screens.press(form, R.id.btn_order);
        Screens.await(() -> weChatAnswers() == 2);
        payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(Screens.dialogText().contains("支付失败，重新支付或者稍后在订单列表中支付！"));

        Screens.press(courses, R.id.topSearchRightBtn);
        Activity orders = Screens.next(courses);
        assertEquals(CourseBookedOrdersActivity.class, orders.getClass());
        ListView rows = (ListView) orders.findViewById(R.id.lv_orders);
        Screens.await(() -> rowWith(rows, "人数：2人") != null && rowWith(rows, "人数：1人") != null);
        List<String> order = Screens.texts(rowWith(rows, "人数：2人"));
        assertTrue(order.toString(), order.contains("厦门海湾高尔夫俱乐部") && order.contains("￥ 1520") && order.contains("未支付"));
    }

    @Test
    public void emptyPostCommentOrVoteShowsTheAppsMessage() {
        Activity main = shareTab("13900000806");
        ListView feed = (ListView) main.findViewById(R.id.shareList);
        Screens.await(() -> rowWith(feed, "投个票") != null);
        Activity post = open(main.findViewById(R.id.share_tab_1), main);
        Screens.press(post, R.id.rightNavBtn);
        assertTrue(Screens.dialogText().contains("消息内容不能为空！"));

        rowWith(feed, "投个票").findViewById(R.id.listItemShareCommentRL).performClick();
        popup().getContentView().findViewById(R.id.popupShareCommentSubmitBtn).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());

        Activity vote = open(rowWith(feed, "投个票").findViewById(R.id.item_share_vote_btn), main);
        Screens.press(vote, R.id.share_vote_detail_submit);
        assertTrue(Screens.dialogText().contains("你还没选择投票项目！"));
    }

    @Test
    public void bookingNeedsEveryPlayersNameAndATimeThatHasAPrice() {
        Activity form = bookingForm(course("13900000807"));
        Screens.press(form, R.id.btn_order);
        assertEquals("请选择正确的预订人数或填写正确的联系人！", ShadowToast.getTextOfLatestToast());
        names(form, "");
        assertEquals("还有联系人未填写！", ShadowToast.getTextOfLatestToast());
        names(form, "陈大伟");

        Screens.press(form, R.id.input_start_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> shown(form).contains("无法获取价格"));
        Screens.press(form, R.id.btn_order);
        assertEquals("请选择正确的下场时间！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assembliesOpenTheirPage() {
        Activity main = shareTab("13900000804");
        Screens.press(main, R.id.share_tab_2);
        Activity assembles = Screens.next(main);
        ListView list = (ListView) assembles.findViewById(R.id.lv_assemble);
        Screens.await(() -> rowWith(list, "挥杆教学视频：短杆切球") != null && rowWith(list, "秋季球友集结：海湾高尔夫畅打日") != null);
        clickRow(list, "秋季球友集结：海湾高尔夫畅打日");
        Activity page = Screens.next(assembles);
        assertEquals(AssembleWebPlayActivity.class, page.getClass());
        assertTrue(shown(page).contains("秋季球友集结：海湾高尔夫畅打日"));
        assertTrue(Screens.page(page.findViewById(R.id.wv_assemble)).contains("<h3>秋季球友集结：海湾高尔夫畅打日</h3>"));
    }

    @Test
    public void pictureOfAPostOpensThePreview() {
        Activity main = shareTab("13900000805");
        ListView feed = (ListView) main.findViewById(R.id.shareList);
        Screens.await(() -> rowWith(feed, "投个票") != null);
        rowWith(feed, "投个票").findViewById(R.id.listItemSharePhoto2IV).performClick();
        Activity preview = Screens.next(main);
        assertEquals(ImagePreviewActivity.class, preview.getClass());
        assertTrue(shown(preview).contains("2/2"));
        assertTrue(preview.findViewById(R.id.image) instanceof PhotoDraweeView);
        ((ViewPager) preview.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertTrue(shown(preview).contains("1/2"));
    }

    // ---- helpers ----

    private Activity courses;

    /** A new user's page of the first course of the list (opened from the share tab), at its booking tab. */
    private Activity course(String phone) {
        Activity main = shareTab(phone);
        courses = open(main.findViewById(R.id.share_tab_3), main);
        ListView list = (ListView) courses.findViewById(R.id.lv_course);
        Screens.await(() -> rowWith(list, "厦门东山湖高尔夫球会") != null && rowWith(list, "厦门海湾高尔夫俱乐部") != null);
        clickRow(list, "厦门海湾高尔夫俱乐部");
        Activity info = Screens.next(courses);
        assertEquals(CourseInfoActivity.class, info.getClass());
        return info;
    }

    /** Picks today and its first price (07:00 - 12:00, 760), and opens the booking form. */
    private static Activity bookingForm(Activity info) {
        GridView days = (GridView) info.findViewById(R.id.gv_days);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        int cell = 0;
        while (day(days, cell).isNull() || !day(days, cell).getDayOfMonth().equals(today)) cell++;
        final int todayCell = cell;
        Screens.await(() -> day(days, todayCell).isOpenBooked());
        days.performItemClick(null, todayCell, todayCell);
        ListView prices = (ListView) info.findViewById(R.id.lv_booked_prices);
        Screens.await(() -> rowWith(prices, "07:00 - 12:00： 760") != null && rowWith(prices, "12:00 - 17:00： 680") != null);
        rowWith(prices, "07:00 - 12:00： 760").findViewById(R.id.btn_booked_info).performClick();
        View sheet = (View) info.getWindow().getDecorView().findViewById(R.id.layout_arrow).getParent();
        assertTrue(Screens.texts(sheet).contains("￥ 760"));
        sheet.findViewById(R.id.btn_booked_info).performClick();
        Activity form = Screens.next(info);
        assertEquals(CourseBookedInfoActivity.class, form.getClass());
        return form;
    }

    /** Fills the players' names dialog of the booking form, and confirms it. */
    private static void names(Activity form, String... names) {
        Screens.press(form, R.id.input_real_name);
        ViewGroup rows = (ViewGroup) form.getWindow().getDecorView().findViewById(R.id.layout_container);
        for (int i = 0; i < names.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.input_real_name)).setText(names[i]);
        }
        ((View) rows.getParent()).findViewById(R.id.btn_confirm).performClick();
    }

    /** How often the WeChat SDK has answered a pay request (with no WeChat app: "sendReq failed"). */
    private static long weChatAnswers() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().filter(l -> l.msg.contains("sendReq failed")).count();
    }

    /** WeChat answers a pay request as it does: the answer, sent through the SDK's channel, to the app's WXPayEntryActivity. */
    private static void payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        answer.targetClassName = answer.targetPkgName + ".wxapi.WXPayEntryActivity";
        answer.content = "weixin://sendresp?appid=" + Constans.WECHAT_APPID;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), answer);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0).activityInfo;
        assertTrue(entry.exported);
        Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup();
    }

    /** A new user's main screen, on the share tab. */
    private static Activity shareTab(String phone) {
        Screens.signIn(phone);
        Activity main = Screens.start();
        Screens.press(main, R.id.tab_4);
        return main;
    }

    /** The list row with a text that holds this one (as shown, else as the list's own adapter builds it), or null. */
    private static View rowWith(ListView list, String text) {
        int i = position(list, text), shown = i - list.getFirstVisiblePosition();
        return i < 0 ? null : shown >= 0 && shown < list.getChildCount() ? list.getChildAt(shown) : list.getAdapter().getView(i, null, list);
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Screens.texts(list.getAdapter().getView(i, null, list)).stream().anyMatch(t -> t.contains(text))) {
                return i;
            }
        }
        return -1;
    }

    private static void clickRow(ListView list, String text) {
        int i = position(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
    }

    /** The list under the view that has a row showing the text, or null. */
    private static ListView listWith(View v, String text) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null && position((ListView) v, text) >= 0) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listWith(((ViewGroup) v).getChildAt(i), text);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    private static CourseBookedDate day(GridView days, int cell) {
        return (CourseBookedDate) days.getItemAtPosition(cell);
    }

    /** Every text that the screen shows. */
    private static List<String> shown(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Presses the view, and starts the screen that it opens. */
    private static Activity open(View v, Activity from) {
        v.performClick();
        return Screens.next(from);
    }

    /** The screen has finished: its result goes back to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        Intent result = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), result);
        Screens.await(() -> true);
    }
}
