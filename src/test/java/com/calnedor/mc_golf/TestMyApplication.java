package com.calnedor.mc_golf;

import android.os.Environment;

import com.facebook.soloader.SoLoader;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Path;

/**
 * The application that Robolectric hosts (robolectric.properties): the device that the host
 * emulates has an SD card, one for the whole run (Constans and the FileProvider read its path
 * once), and Fresco's native loader runs in its test mode; the requests go to the backend
 * stand-in. MyApplication.onCreate then runs whole.
 */
public class TestMyApplication extends MyApplication {
    private static Path sdCard;

    @Override
    public void onCreate() {
        Screens.pointAtStandIn();
        if (sdCard == null) {
            sdCard = Environment.getExternalStorageDirectory().toPath();
        }
        ShadowEnvironment.setExternalStorageDirectory(sdCard);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SoLoader.setInTestMode();
        resetEventBus();
        super.onCreate();
    }

    /** A new process starts with an empty EventBus: the screens of earlier tests stop hearing events. */
    private static void resetEventBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
