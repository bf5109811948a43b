package com.calnedor.mc_golf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calnedor.mc_golf.activities.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void letRequestsFinish() {
        Screens.letRequestsFinish();
    }

    @Test
    public void startWithNoStoredUserShowsTheLoginScreen() {
        Activity screen = Screens.start();
        assertEquals(LoginActivity.class, screen.getClass());
        assertNotNull((EditText) screen.findViewById(R.id.loginUserNameET));
        assertNotNull((EditText) screen.findViewById(R.id.loginUserPswET));
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("登录"));
    }
}
