package com.calnedor.mc_golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeftScratchTest {

    @Test
    public void probe() {
        Screens.signIn("13900001001");
        Activity screen = Screens.start();
        String[] items = {"我的成绩", "我的行程", "我的订单", "系统消息", "我的资料", "系统设置", "修改密码"};
        for (String it : items) {
            try {
                menu(screen, it);
                Activity a = Screens.next(screen);
                Thread.sleep(500);
                Screens.await(() -> true);
                System.out.println("SCRATCH " + it + " -> " + a.getClass().getSimpleName() + " " + Screens.texts(a.getWindow().getDecorView()) + " dialog=" + Screens.dialogText() + " toast=" + ShadowToast.getTextOfLatestToast());
            } catch (Throwable t) {
                System.out.println("SCRATCH " + it + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
    }

    static void menu(Activity screen, String name) {
        ExpandableListView lv = (ExpandableListView) screen.findViewById(R.id.leftSlidingExListView);
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof java.util.Map && name.equals(((java.util.Map<?, ?>) o).get("name"))) {
                lv.performItemClick(null, i, lv.getItemIdAtPosition(i));
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + name);
    }
}
