/*
 * Gson model for a reply whose login_info object maps to an exposed TestInfo field.
 */
package com.calnedor.mc_golf.activities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TestResult implements Serializable{
    @SerializedName("login_info")
    @Expose
    private TestInfo loginInfo;

}
