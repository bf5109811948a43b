/*
 * Mutable holder for one openLive string, given at construction and replaceable through the
 * setter; any value, null included, is stored unchecked.
 */
package com.calnedor.mc_golf.events;

public class EventOpenLiveChange {

    private String openLive;

    public EventOpenLiveChange(String openLive) {
        this.openLive = openLive;
    }

    public String getOpenLive() {
        return openLive;
    }

    public void setOpenLive(String openLive) {
        this.openLive = openLive;
    }
}
