// Stand-in for the Baidu map SDK 2.x: the map engine manager. There is no engine here; it only
// keeps the state the activities switch (initialised, running).
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private final Context context;
    private boolean initialised;
    private boolean running;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** The callers pass null: there is no key check to report on. */
    public boolean init(Object generalListener) {
        initialised = context != null;
        return initialised;
    }

    public boolean start() {
        running = initialised;
        return running;
    }

    public boolean stop() {
        running = false;
        return true;
    }

    public void destroy() {
        running = false;
        initialised = false;
    }
}
