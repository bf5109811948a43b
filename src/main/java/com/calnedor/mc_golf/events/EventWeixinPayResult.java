package com.calnedor.mc_golf.events;

/**
 * Outcome of a WeChat Pay request: the errCode of the pay response (0 = paid).
 */
public class EventWeixinPayResult {

    private int resultCode;

    public EventWeixinPayResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
