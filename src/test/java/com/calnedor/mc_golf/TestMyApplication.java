package com.calnedor.mc_golf;

import android.os.Environment;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The application that Robolectric hosts (robolectric.properties): the device that the host
 * emulates has an SD card and Fresco's native loader runs in its test mode; the requests go to the
 * backend stand-in. MyApplication.onCreate then runs whole.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        Screens.pointAtStandIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
