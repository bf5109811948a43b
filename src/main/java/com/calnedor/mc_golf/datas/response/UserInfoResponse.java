/*
 * Holds a user's real_name and face, both as strings.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {
    public String real_name;
    public String face;
}
