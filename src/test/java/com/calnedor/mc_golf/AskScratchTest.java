package com.calnedor.mc_golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AskScratchTest {
    @Test
    public void scratch() throws Exception {
        Screens.signIn("13900000001");
        Activity main = Screens.start();
        Screens.press(main, R.id.tab_3);
        Fragment ask = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ask");
        View root = ask.getView();
        Thread.sleep(1500);
        Screens.await(() -> true);
        System.out.println("TEXTS1 " + Screens.texts(root));
        root.findViewById(R.id.askNavLayout).findViewById(R.id.navTitle).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = pw.getContentView().findViewById(R.id.askTitleViewLV);
        Screens.await(() -> true);
        System.out.println("POPUP " + Screens.texts(pw.getContentView()) + " " + lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 1);
        Thread.sleep(1500);
        Screens.await(() -> true);
        System.out.println("TEXTS2 " + Screens.texts(root.findViewById(R.id.askBallParkLL)));
    }
}
