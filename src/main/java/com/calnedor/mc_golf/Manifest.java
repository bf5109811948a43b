/*
 * Holds the location-service permission name as a string constant for lookups in code.
 */
package com.calnedor.mc_golf;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
