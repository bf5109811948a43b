package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calnedor.mc_golf.activities.ask.AskBallActivity;
import com.calnedor.mc_golf.activities.ask.AskStartActivity;
import com.calnedor.mc_golf.activities.common.CitySelectActivity;
import com.calnedor.mc_golf.activities.share.ShareMessageActivity;
import com.calnedor.mc_golf.activities.sliding.LeftFragment;
import com.calnedor.mc_golf.activities.sliding.RightFragment;
import com.calnedor.mc_golf.sliding.SlidingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void mainScreenOpensWithItsPanels() {
        Screens.signIn("13900000401");
        Activity screen = Screens.start();
        assertEquals(SlidingActivity.class, screen.getClass());
        final View home = fragment(screen, "home").getView();
        View left = screen.findViewById(R.id.sliding_left_frame), right = screen.findViewById(R.id.sliding_right_frame);
        assertEquals("13900000401", ((TextView) left.findViewById(R.id.leftSlidingNameTV)).getText().toString());
        FragmentActivity fa = (FragmentActivity) screen;
        assertTrue(fa.getSupportFragmentManager().findFragmentById(R.id.sliding_left_frame) instanceof LeftFragment);
        assertTrue(fa.getSupportFragmentManager().findFragmentById(R.id.sliding_right_frame) instanceof RightFragment);

        home.findViewById(R.id.leftNavBtn).performClick();
        assertEquals(View.VISIBLE, left.getVisibility());
        home.findViewById(R.id.leftNavBtn).performClick();
        assertEquals(View.GONE, left.getVisibility());
        home.findViewById(R.id.rightNavBtn).performClick();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, left.getVisibility());
        home.findViewById(R.id.rightNavBtn).performClick();
        assertEquals(View.GONE, right.getVisibility());
        assertEquals("", Screens.dialogText()); // the version check: this version is the newest

        // back closes an open panel first, and only then asks to quit
        home.findViewById(R.id.leftNavBtn).performClick();
        pressBack(screen);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals("", Screens.dialogText());
        pressBack(screen);
        assertTrue(Screens.dialogText().contains("嗨，确定要退出吗？"));
    }

    private static void pressBack(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerVersionOnTheStandInOffersItsDownload() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Screens.signIn("13900000402");
        Screens.start();
        Screens.await(() -> Screens.dialogText().contains("修复已知问题"));
        assertTrue(Screens.dialogText().contains("下载"));
        pressText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertEquals("", Screens.dialogText());
    }

    @Test
    public void tabsSwitchAndLoadTheirLists() throws Exception {
        String other = Screens.signIn("13900000408"); // another user's games and post, as another phone would add them
        api("m=appointment&a=add", "mid=" + other + "&province_id=1153&city_id=1168&stadium_id=11&date=2030-05-18&time=08:30&type_id=1");
        api("m=appointment&a=add", "mid=" + other + "&province_id=1153&city_id=1168&stadium_id=12&date=2030-05-19&time=09:00&type_id=1");
        String post = new JSONObject(api("m=bbs&a=add", "mid=" + other + "&contents=周末一起练球")).getJSONObject("data").getString("id");
        Screens.signIn("13900000403");
        final Activity screen = Screens.start();
        final View home = fragment(screen, "home").getView();
        Screens.await(() -> bannerPages(home) == 2);
        String[] tags = {"consult", "compi", "ask", "share"};
        int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};
        final int[] lists = {R.id.consultNewsViewPager, R.id.compititionXListView, R.id.askBallFriendXL, R.id.shareList};
        for (int i = 0; i < tabs.length; i++) {
            Screens.press(screen, tabs[i]);
            assertEquals(tags[i], tabHost(screen).getCurrentTabTag());
            final View list = fragment(screen, tags[i]).getView().findViewById(lists[i]);
            Screens.await(() -> rows(list) > 1);
        }
        Screens.press(screen, R.id.tab_5);
        String more = Screens.page(fragment(screen, "more").getView().findViewById(R.id.webView));
        assertTrue(more, more.contains("<td>关于我们</td><td>高尔夫约球、记分与赛事服务平台。</td>"));
        api("m=bbs&a=del", "id=" + post); // on top of the feed it would hide the share tests' posts
    }

    @Test
    public void homeButtonsAndItsAddPanelOpenTheirTabsAndScreens() {
        Screens.signIn("13900000404");
        Activity screen = Screens.start();
        int[] buttons = {R.id.matchButton, R.id.askButton, R.id.shareButton};
        String[] tags = {"compi", "ask", "share"};
        for (int i = 0; i < buttons.length; i++) {
            Screens.press(screen, R.id.tab_0);
            Screens.press(screen, buttons[i]);
            assertEquals(tags[i], tabHost(screen).getCurrentTabTag());
        }
        Screens.press(screen, R.id.tab_0);
        Screens.press(screen, R.id.buttonAdd);
        Screens.press(screen, R.id.addMatchButton);
        assertEquals("compi", tabHost(screen).getCurrentTabTag());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()); // the "publish a competition" choice
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        Screens.press(screen, R.id.tab_0);
        Screens.press(screen, R.id.buttonAdd);
        Screens.press(screen, R.id.addAskButton);
        assertEquals("ask", tabHost(screen).getCurrentTabTag());
        assertEquals(AskBallActivity.class.getName(), nextStarted(screen));

        Screens.press(screen, R.id.tab_0);
        Screens.press(screen, R.id.buttonAdd);
        Screens.press(screen, R.id.addShareButton);
        assertEquals("share", tabHost(screen).getCurrentTabTag());
        assertEquals(ShareMessageActivity.class.getName(), nextStarted(screen));

        Screens.press(screen, R.id.tab_0);
        Screens.press(screen, R.id.jifenButton);
        assertEquals(AskStartActivity.class.getName(), nextStarted(screen));
        Screens.press(screen, R.id.friendButton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sliding_right_frame).getVisibility());
    }

    @Test
    public void choosingTheCityStoresAndShowsIt() {
        Screens.signIn("13900000405");
        Activity screen = Screens.start();
        // located through the location stand-in at start
        final TextView located = (TextView) screen.findViewById(R.id.leftSlidingCityTV);
        Screens.await(() -> located.getText().toString().equals("厦门市"));
        assertEquals("1168", MyApplication.globalSPF.getString("local_city_id", null));

        Screens.press(screen, R.id.tab_2);
        View compi = fragment(screen, "compi").getView();
        compi.findViewById(R.id.topSearchLeftBtn).performClick();
        final Activity cities = Screens.next(screen);
        assertEquals(CitySelectActivity.class, cities.getClass());
        Screens.await(() -> Screens.texts(cities.getWindow().getDecorView()).contains("福州市"));
        // following a city: its box shows once the followed-cities line is pressed
        Screens.press(cities, R.id.citySelectFocusCityTV);
        assertEquals(View.VISIBLE, cities.findViewById(R.id.listItemCitysBtn1).getVisibility());
        Screens.press(cities, R.id.listItemCitysBtn1);
        Screens.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.await(() -> "厦门市 ".equals(((TextView) cities.findViewById(R.id.citySelectFocusCityTV)).getText().toString())); // the cities followed
        Screens.await(() -> Screens.texts(cities.getWindow().getDecorView()).contains("福州市"));
        pressText(cities.getWindow().getDecorView(), "福州市");
        assertTrue(cities.isFinishing());
        assertEquals("1155", MyApplication.globalSPF.getString("local_city_id", null));
        assertEquals("福州市", MyApplication.globalSPF.getString("local_city_name", null));

        shadowOf(screen).receiveResult(cities.getIntent(), 9999, new Intent());
        assertEquals("福州市", ((TextView) compi.findViewById(R.id.topSearchLeftBtn)).getText().toString());
    }

    private static String api(String query, String form) {
        try {
            return Screens.post(System.getProperty("golf.api.root") + "app.php?" + query, form);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment fragment(Activity a, String tag) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static TabHost tabHost(Activity a) {
        return (TabHost) a.findViewById(android.R.id.tabhost);
    }

    private static String nextStarted(Activity a) {
        return nextIntent(a).getComponent().getClassName();
    }

    private static Intent nextIntent(final Activity a) {
        final Intent[] started = new Intent[1];
        Screens.await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    private static int bannerPages(View home) {
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.advBanner)).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** Clicks the first shown view with this text. */
    private static void pressText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The most rows that one list of the view shows (headers and footers left out). */
    private static int rows(View v) {
        int n = 0;
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListView l = (ListView) v;
            n = l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n = Math.max(n, rows(((ViewGroup) v).getChildAt(i)));
            }
        }
        return n;
    }
}
