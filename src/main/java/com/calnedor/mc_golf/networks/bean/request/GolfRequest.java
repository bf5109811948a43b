/*
 * Abstract serializable request base; each subclass must supply its own URL through getUrl.
 */
package com.calnedor.mc_golf.networks.bean.request;

import java.io.Serializable;

public abstract class GolfRequest implements Serializable {

    public abstract String getUrl();
}
