package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calnedor.mc_golf.activities.compitition.CompititionDetailActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionLiveActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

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
}
