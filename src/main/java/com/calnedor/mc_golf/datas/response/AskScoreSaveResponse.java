/*
 * Holds two integer counts returned when a score is saved: score_records and score_nums.
 */
package com.calnedor.mc_golf.datas.response;

public class AskScoreSaveResponse {
    public int score_records;
    public int score_nums;
}
