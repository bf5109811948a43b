/*
 * Mutable holder for one scoreRecord string, set in the constructor and replaceable through the
 * setter; values, null included, are stored unchecked.
 */
package com.calnedor.mc_golf.events;

public class EventScorerChange {

    private String scoreRecord;

    public EventScorerChange(String scoreRecord) {
        this.scoreRecord = scoreRecord;
    }

    public String getScoreRecord() {
        return scoreRecord;
    }

    public void setScoreRecord(String scoreRecord) {
        this.scoreRecord = scoreRecord;
    }
}
