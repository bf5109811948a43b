/*
 * Hosts the settings menu and the in-app update flow. Four rows open AboutActivity or
 * YijianActivity. The version row sends the installed version code to the server through
 * BaseThread; when the reply's code is 1, a dialog offers the download, and downloadApk hands the
 * file to the system DownloadManager under a fixed name in the public Downloads folder. A receiver
 * registered in onCreate and unregistered in onDestroy reacts to each download-complete broadcast
 * by checking the install permission. installApk then verifies the archive's package name and
 * signatures before launching the installer.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AboutBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.VersionBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SettingActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
    private BaseThread baseThread;
    private Context context;
    private MyProgressDialog mProgress;

    private LinearLayout checkVersionLL;
    private LinearLayout aboutLL;
    private LinearLayout serviceLL;
    private LinearLayout privateLL;
    private LinearLayout yijianLL;

    /**
     * Static, so shared by every instance of this class; requestCheckeVersion is the only place in
     * this class that assigns them.
     */
    private static String url;
    private static int msgWhat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        context = this;
        mProgress = new MyProgressDialog(this);

        prepareView();

        // The receiver stays registered for the activity's whole life, so a download finishing
        // while the user is elsewhere in this screen still triggers the install check. onDestroy
        // unregisters it to balance this call.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.settingNavLayout);
        mNavLayout.setNavTitle("系统设置");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        checkVersionLL = (LinearLayout) findViewById(R.id.checkVersionLL);
        aboutLL = (LinearLayout) findViewById(R.id.aboutLL);
        serviceLL = (LinearLayout) findViewById(R.id.serviceLL);
        privateLL = (LinearLayout) findViewById(R.id.privateLL);
        yijianLL = (LinearLayout) findViewById(R.id.yijianLL);

        checkVersionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckeVersion();
            }
        });

        aboutLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The three about-style rows launch the same activity and differ only in this flag
                // extra.
                intent.putExtra("flag", "1");
                intent.setClass(context, AboutActivity.class);
                startActivity(intent);
            }
        });

        serviceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("flag", "2");
                intent.setClass(context, AboutActivity.class);
                startActivity(intent);
            }
        });

        privateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("flag", "3");
                intent.setClass(context, AboutActivity.class);
                startActivity(intent);
            }
        });

        yijianLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, YijianActivity.class);
                startActivity(intent);
            }
        });
    }

    private void requestCheckeVersion() {
        url = "m=index&a=update";
        msgWhat = Constans.checkVersionMsgWhat;

        List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
        // The numeric version code is turned into a string by concatenation with an empty string,
        // as the name/value pair needs.
        pairList.add(new BasicNameValuePair("version", "" + BaseUtils.getVersionCode(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public BaseBean getBeanProperty(String result) {
        BaseBean bean = null;
        // The parser follows the code of the last request. checkVersionMsgWhat yields a
        // VersionBean, 703 yields an AboutBean, and anything else yields a plain BaseBean.
        switch (msgWhat) {
            case Constans.checkVersionMsgWhat:
                bean = VersionBean.parseVersionBean(result);
                break;
            case 703:
                bean = AboutBean.parseAboutBean(result);
                break;
            default:
                bean = BaseBean.parseBaseBean(result);
                break;
        }
        return bean;
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed first, so it closes whatever the reply turns out to be.
            mProgress.dismiss();
            super.handleMessage(msg);

            switch (msg.what) {
                case Constans.checkVersionMsgWhat:
                    final VersionBean versionBean = (VersionBean) msg.obj;
                    if (versionBean != null) {
                        // Code 1 means an update is available and opens the download prompt. Any
                        // other code shows the server's msg, and a null bean shows a network
                        // message.
                        if (Integer.valueOf(versionBean.code) == 1) {//新版本
                            //弹出窗口提示
                            CustomView.showDialogDownload(versionBean.getInfo(), SettingActivity.this, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The URL comes from the server reply captured in the final
                                    // local; the dialog closes only after the download has been
                                    // queued.
                                    downloadApk(versionBean.getDownload_url());
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            CustomView.showDialog(versionBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
            }
        }
    };

    /********************* 下载文件 ********************/
    // 保存下载文件的名称
    private final String APK_NAME = "golf.apk";

    /**
     * 下载更新文件
     */
    private void downloadApk(String downloadUrl) {
        // 使用系统下载
        Uri uri = Uri.parse(downloadUrl);
        // Downloading is delegated to the system service, so it continues outside this activity,
        // and completion arrives later as a broadcast.
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Both Wi-Fi and mobile data are allowed, but not roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);

        // 设定显示文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is derived from the URL's file extension, so a URL ending in .apk is
        // labelled with the package-archive type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDescription("正在下载更新文件");
        request.setTitle("高球汇");
        request.setVisibleInDownloadsUi(true);

        // 设定下载到那个目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);

        // installApk later reads the file back by this same fixed name, so any earlier copy is
        // removed before the new download is queued.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(folder, APK_NAME);
        if (file.exists()) {
            file.delete();
        }
        downloadManager.enqueue(request);
    }


    /**
     * 检查下载是否完成
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every download-complete broadcast received while this activity is
            // registered.
            checkIsAndroidO();
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(downloadCompleteReceiver);
        super.onDestroy();
    }

    private void checkIsAndroidO() {
        // From Android 8.0, installing needs the per-app unknown-sources permission, which
        // canRequestPackageInstalls reports. Older versions install directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk();
            } else {
                //请求安装未知应用来源的权限
                CustomView.showDialogSelect("应用更新需要前往打开未知来源安装权限！", SettingActivity.this, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The settings page is opened with request code 88, and its outcome is
                        // handled in onActivityResult.
                        startInstallPermissionSettingActivity();
                    }
                });
            }
        } else {
            installApk();
        }
    }

    private void installApk() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File apkFile = new File(folder, APK_NAME);
        // Installation goes ahead only for an archive that passes the package and signature check;
        // otherwise the user is asked to download again.
        if (!isApkOfThisApp(apkFile)) {
            CustomView.showDialog("更新文件无效，请重新下载！", this);
            return;
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 兼容Android 7.0
            Uri contentUri = FileProvider.getUriForFile(SettingActivity.this, "com.calnedor.mc_golf.fileprovider", apkFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 校验安装包的包名与签名是否与当前应用一致
     */
    private boolean isApkOfThisApp(File apkFile) {
        // A missing file fails the check at once.
        if (!apkFile.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        // Reads the archive's metadata with its signatures; a null result means the file could not
        // be parsed as a package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects archives declaring a different package name and archives carrying no signatures.
        if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element, so they must match
            // in count and order.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be found, the archive is treated as not
            // matching.
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // The package: URI opens the unknown-sources setting for this app rather than the general
        // list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 88);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK installs right away. Any other result (the back key gives a cancel) re-checks the
        // permission: installs if it is now granted, tells the user if it is still missing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 88:
                    installApk();
                    break;
            }
        } else {
            switch (requestCode) {
                case 88:
                    // canRequestPackageInstalls exists only from Android 8.0, hence the guard on
                    // the re-check.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (!haveInstallPermission) {
                            CustomView.showDialog("没有赋予 未知来源安装权限", this);
                        } else {
                            installApk();
                        }
                    }
                    break;
            }
        }
    }
}
