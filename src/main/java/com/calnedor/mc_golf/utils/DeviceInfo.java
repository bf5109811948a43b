/*
 * Exposes fixed device labels read once from android.os.Build when the class loads.
 */
package com.calnedor.mc_golf.utils;

import android.os.Build;

public class DeviceInfo {

	public static final String deviceType = "Android";
    public static final String sysVersion = "Android"+Build.VERSION.RELEASE;
    public static final String deviceVersion = Build.MODEL;
	

}
