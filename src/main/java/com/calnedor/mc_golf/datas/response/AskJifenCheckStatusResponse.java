/*
 * Holds four string fields of a status response: is_admin, open_live, score_records and last_id.
 */
package com.calnedor.mc_golf.datas.response;

public class AskJifenCheckStatusResponse {
    public String is_admin;
    public String open_live;
    public String score_records;
    public String last_id;
}
