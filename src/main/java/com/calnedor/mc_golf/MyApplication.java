/*
 * Sets up the process at startup. It records the screen size in portrait terms and ends the
 * process when external storage is not writable. Otherwise it creates the app directories and
 * shared preferences, then starts the networking, image, logging, push, analytics and WeChat-share
 * libraries in order. The static context, preference store and main-thread handler are shared
 * across the app, so the showToast helpers work only after onCreate has set them. The storage
 * flags are filled by updateExternalStorageState, which startWatchingExternalStorage also re-runs
 * on mount and removal broadcasts.
 */
package com.calnedor.mc_golf;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.calnedor.mc_golf.model.api.ApiClient;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.network.GolfOkHttpClient;
import com.calnedor.mc_golf.network.HttpUploadUtils;
import com.calnedor.mc_golf.network.HttpUtils;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.utils.ImageUtils;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

public class MyApplication extends MultiDexApplication {
    /**
     * Set in onCreate from getBaseContext; the toast runnables read it, so it is null until the
     * application has started.
     */
    public static Context context;
    /**
     * Private preference file named by TAG, opened in onCreate only after the storage check
     * passes.
     */
    public static SharedPreferences globalSPF;
    /**
     * Created in onCreate, which runs on the main thread, so it is bound to the main looper;
     * showToast posts through it, letting callers on any thread show a toast.
     */
    private static Handler handler;//主线程通信

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String TAG = "golf";
    /**
     * Shorter side of the display in pixels, whatever the orientation at startup; mScreenHeight
     * holds the longer side.
     */
    public static int mScreenWidth;
    public static int mScreenHeight;
    public boolean sdEnable = true;
    /**
     * Both flags are set only by updateExternalStorageState: mounted gives true/true, read-only
     * gives true/false, and any other state gives false/false.
     */
    boolean mExternalStorageAvailable = false;
    boolean mExternalStorageWriteable = false;
    BroadcastReceiver mExternalStorageReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        context = getBaseContext();
        handler = new Handler();

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics disMetrics = new DisplayMetrics();
        display.getMetrics(disMetrics);
        // Example: a 1080x1920 display read in landscape reports width 1920 and height 1080, so
        // isVertical is false and the swap yields width 1080, height 1920.
        boolean isVertical = (disMetrics.widthPixels < disMetrics.heightPixels);
        mScreenWidth = isVertical ? disMetrics.widthPixels : disMetrics.heightPixels;
        mScreenHeight = isVertical ? disMetrics.heightPixels : disMetrics.widthPixels;

        // Storage is checked before the Fresco disk cache below, which is rooted on external
        // storage.
        updateExternalStorageState();
        // A read-only mount also lands here, since only MEDIA_MOUNTED sets the writable flag.
        if (!mExternalStorageWriteable) {
            showToast("sd卡不存在");
            System.exit(0);
            return;
        }
        //确保目录存在
        Constans.mkDirs(this);

        //SPF初始化
        globalSPF = getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Each client gets the application context, and all are set up before any activity can
        // start a request.
        HttpUtils.init(getApplicationContext()); //网络工具初始化
        ImageUtils.init(getApplicationContext());
        HttpUploadUtils.init(getApplicationContext());
        GolfHttpClient.initInstance(getApplicationContext());
        GolfOkHttpClient.initInstance(getApplicationContext());
        ApiClient.initialize(getApplicationContext());
        //Fresco初始化
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(getApplicationContext())
                .setBaseDirectoryName(".golf_images")
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory())
                .setMaxCacheSize(1024 * 1024 * 100)
                .build();
        // The disk cache lives in a hidden .golf_images folder under external storage and is
        // capped at 1024*1024*100 = 104,857,600 bytes (100 MiB).
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplicationContext())
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        // Fresco has to be initialized before any of its image views is inflated, which is why it
        // happens here at startup.
        Fresco.initialize(getApplicationContext(), config);

        // 日志输出配置
        Logger.init().setMethodCount(3).hideThreadInfo();

        //ImageLoader初始化
        ImageLoader.InitInstance(getApplicationContext());

        //Push
        initPushService(this);

        //友盟初始化
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

        // 微信的AppId、AppKey设置
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    /**
     * Both overloads post to the main-thread handler, so worker threads may call them; this one
     * takes a string resource id. Calling either before onCreate throws, because the handler is
     * still null.
     */
    public static void showToast(final int text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as the resource overload but with literal text; onCreate uses it for the
     * missing-storage message.
     */
    public static void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when some running process has both this process's pid and the package
     * name, that is, when the code runs in the main process; with no match it returns false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any state other than MEDIA_MOUNTED or MEDIA_MOUNTED_READ_ONLY, such as removed or unmounted,
     * clears both flags.
     */
    void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }

    /**
     * Registers a receiver that re-reads the storage state on mount and removal broadcasts. It
     * then reads the state once right away, so the flags are current before any broadcast arrives.
     */
    void startWatchingExternalStorage() {
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("test", "Storage: " + intent.getData());
                updateExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        registerReceiver(mExternalStorageReceiver, filter);
        updateExternalStorageState();
    }

    /**
     * 初始化云推送通道
     */
    private void initPushService(Context applicationContext) {
        // init runs first so that the service fetched next is ready to register; the registration
        // result arrives later in the callback and is only logged, so startup does not wait for
        // it.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "init cloudchannel success");
            }

            @Override
            public void onFailed(String code, String message) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + code + " -- errorMessage:" + message);
            }
        });

        // Notification channels exist only from API 26 (O); on older versions this block is
        // skipped. Notifications must name the id "message" to use this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("message", "消息通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("约球、预订等相关通知");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Values alternate off and on durations in milliseconds, starting with a 100 ms wait
            // before the first vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }
    }

}
