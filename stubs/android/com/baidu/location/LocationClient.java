// Stand-in for Baidu location: there is no positioning here, so start() and requestLocation()
// hand the registered listeners one fix at a fixed stand-in position (Xiamen, the app's own
// default map centre), at once on the calling thread; its address only when the option asks for it.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    static final double LATITUDE = 24.496052, LONGITUDE = 118.100795;
    static final String ADDRESS = "福建省厦门市思明区";

    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    /** 0 when a fix was handed out, 1 when the client was not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        BDLocation location = new BDLocation(LATITUDE, LONGITUDE, option.isNeedAddress ? ADDRESS : null, 0f);
        for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
