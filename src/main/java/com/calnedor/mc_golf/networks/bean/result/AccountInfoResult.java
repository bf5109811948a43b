/*
 * Wraps one AccountInfo that Gson reads from the JSON key info; AccountInfo must also be
 * Serializable for this wrapper to serialize.
 */
package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;
import com.calnedor.mc_golf.networks.bean.AccountInfo;

import java.io.Serializable;

public class AccountInfoResult implements Serializable {

    @Expose
    private AccountInfo info;

    public AccountInfo getInfo() {
        return info;
    }

    public void setInfo(AccountInfo info) {
        this.info = info;
    }
}
