package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calnedor.mc_golf.sliding.SlidingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startWithStoredUserOpensTheMainScreen() {
        Screens.signIn("13900000401");
        Activity screen = Screens.start();
        assertEquals(SlidingActivity.class, screen.getClass());
    }
}
