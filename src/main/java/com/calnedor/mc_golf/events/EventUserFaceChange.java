package com.calnedor.mc_golf.events;

public class EventUserFaceChange {

    private String face;

    public EventUserFaceChange(String face) {
        this.face = face;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
