/*
 * Derives the API base URL from ROOTHOST by keeping everything up to and including its last slash.
 */
package com.calnedor.mc_golf.globals;

import com.calnedor.mc_golf.Constans;

public class AppParam {
    /**
     * For example, "h/x/y.php" yields "h/x/"; with no slash lastIndexOf gives -1, so the result is
     * an empty string.
     */
    public final static String GOLF_API_URL = Constans.ROOTHOST.substring(0, Constans.ROOTHOST.lastIndexOf('/') + 1);
}
