package com.calnedor.mc_golf.networks.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Account info of m=account&a=info (index.php): data.info{qrcode}, the URL of the user's QR code
 * image.
 */
public class AccountInfo implements Serializable {

    @Expose
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }
}
