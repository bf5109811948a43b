package com.calnedor.mc_golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.calnedor.mc_golf.thread.BaseThread;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Drives the app's screens as a user would: start, wait for the network, follow to the next screen. */
public final class Screens {
    private Screens() {
    }

    /** Starts the backend stand-in (once) and points the app's request layers at it. */
    public static void pointAtStandIn() {
        if (System.getProperty("golf.api.root") == null) {
            System.setProperty("golf.api.root", standin.Server.start());
        }
    }

    /**
     * A user registered and verified on the stand-in (through its API, as another phone would),
     * stored as the login screen stores it; the next start goes to the main screen. Returns the mid.
     */
    public static String signIn(String phone) {
        pointAtStandIn();
        String root = System.getProperty("golf.api.root") + "app.php?m=account&a=";
        try {
            String mid = new JSONObject(post(root + "register", "mobile_phone=" + phone + "&password=secret1&name=" + phone))
                    .getJSONObject("data").getJSONObject("login_info").getString("mid");
            post(root + "checksms", "mid=" + mid + "&code=" + standin.Server.lastSms(phone));
            RuntimeEnvironment.getApplication().getSharedPreferences(Constans.PREFS_NAME, 0).edit()
                    .putString(Constans.PREFS_KEY_USER, mid).putString(Constans.PREFS_KEY_USERNAME, phone).commit();
            return mid;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Two members become friends, as their phones would ask and accept through the stand-in's API. */
    public static void befriend(String mid, String rid) {
        String root = System.getProperty("golf.api.root") + "app.php?m=friend&a=";
        try {
            post(root + "add", "mid=" + mid + "&rid=" + rid);
            JSONArray asks = new JSONObject(post(root + "sign_list", "mid=" + rid)).getJSONObject("data").getJSONArray("list");
            post(root + "doit", "mid=" + rid + "&sid=" + asks.getJSONObject(asks.length() - 1).getString("sid") + "&status=1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The web page that the web view was asked to load last, as the server answers it. */
    public static String page(View webView) {
        try {
            URLConnection c = new URL(shadowOf((WebView) webView).getLastLoadedUrl()).openConnection();
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                String page = in.useDelimiter("\\A").next();
                if (!c.getContentType().startsWith("text/html")) {
                    throw new AssertionError("not a web page: " + page);
                }
                return page;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the launcher: LoadingActivity, then the screen that it goes to. */
    public static Activity start() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        return next(loading);
    }

    /**
     * A test's screens are never destroyed: the request threads that it leaves running would answer
     * into the next test once Robolectric has reset the looper. Each test class lets them end in its
     * {@code @After} (TestMyApplication gives EventBus a new default).
     */
    public static void letRequestsFinish() {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (t instanceof BaseThread || t instanceof NetworkDispatcher && t.getState() == Thread.State.RUNNABLE) {
                        return false;
                    }
                }
                return true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's request threads run until the condition holds. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting on the screen");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the activity starts another one, and starts that one as the system would. */
    public static Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        try {
            Class<? extends Activity> cls = Class.forName(started[0].getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Plays the camera (or crop) app that the screen asked for: it writes a picture where it is let write, and answers OK. */
    public static void photo(Activity a) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if ((asked.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == 0) {
            throw new AssertionError("the camera may not write " + out);
        }
        try (OutputStream os = a.getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field of the screen. */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Presses a view of the screen. */
    public static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a dialog shown last shows, or "" when none is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? String.join(" | ", texts(d.getWindow().getDecorView())) : "";
    }

    /** The row of a list that shows these texts, once the list has it. */
    public static View row(ListView list, String... texts) {
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                String t = String.join("|", texts(list.getChildAt(i)));
                if (Arrays.stream(texts).allMatch(t::contains)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Every text (and hint) that the view tree shows, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString()
                    : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
