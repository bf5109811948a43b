package com.calnedor.mc_golf.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaseUtils {

    /**
     * True when str can be read by Integer.parseInt / Integer.valueOf, so a caller can guard those
     * calls with it. Null, empty text and numbers out of int range give false.
     */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The app's versionCode from the manifest, 0 if it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
