package com.calnedor.mc_golf.networks.bean.result;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Answer to a scanned QR code URL: data{module, mid}. module "account" means the code belongs to
 * the member mid.
 */
public class QRCodeVerifyResult implements Serializable {

    @Expose
    private String module;
    @Expose
    private String mid;

    public String getModule() {
        return module;
    }

    public String getMid() {
        return mid;
    }
}
