// Stand-in for Baidu location: one location fix.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final float direction;

    BDLocation(double latitude, double longitude, String addrStr, float direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.direction = direction;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getDirection() {
        return direction;
    }
}
