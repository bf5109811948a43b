/*
 * Two int constants, 0 for no and 1 for yes.
 */
package com.calnedor.mc_golf.networks.bean.enums;

public class EnumCourseOpenBooked {

    public static final int OPEN_BOOKED_NO = 0;
    public static final int OPEN_BOOKED_YES = 1;

}
