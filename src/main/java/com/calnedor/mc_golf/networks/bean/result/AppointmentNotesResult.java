package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 约球备注 (m=appointment&a=notes GET): data{notes, private_notes}, the same keys the POST sends.
 */
public class AppointmentNotesResult implements Serializable {

    @Expose
    private String notes;
    @Expose
    @SerializedName("private_notes")
    private String privateNotes;

    public String getNotes() {
        return notes;
    }

    public String getPrivateNotes() {
        return privateNotes;
    }
}
