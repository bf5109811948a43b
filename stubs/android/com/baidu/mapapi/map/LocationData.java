// Stand-in for the Baidu map SDK 2.x: the position a MyLocationOverlay shows.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    /** metres */
    public float accuracy;
    /** degrees clockwise from north */
    public float direction;
}
