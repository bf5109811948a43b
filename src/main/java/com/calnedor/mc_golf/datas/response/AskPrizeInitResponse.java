/*
 * Holds three award groups and a RemarkBean that has one string for each group (bfen, bdong,
 * bdian). Each award group has the string fields dp, ly and xn.
 */
package com.calnedor.mc_golf.datas.response;

public class AskPrizeInitResponse {

    public AwardsBfenBean awards_bfen;
    public AwardsBdongBean awards_bdong;
    public AwardsBdianBean awards_bdian;
    public RemarkBean remark;

    public static class AwardsBfenBean {
        public String dp;
        public String ly;
        public String xn;
    }

    /**
     * The three award classes have identical fields but are separate types, so one cannot be
     * passed where another is expected.
     */
    public static class AwardsBdongBean {
        public String dp;
        public String ly;
        public String xn;

    }

    public static class AwardsBdianBean {
        public String dp;
        public String ly;
        public String xn;

    }

    public static class RemarkBean {
        public String bfen;
        public String bdong;
        public String bdian;

    }
}
