/*
 * Holds three string fields of a response: appointment_id, open_live and scorer.
 */
package com.calnedor.mc_golf.datas.response;

public class AskBallSendResponse {
    public String appointment_id;
    public String open_live;
    public String scorer;
}
