/*
 * Holds a list of ads, each with a name, a default picture and a link URL.
 */
package com.calnedor.mc_golf.datas.response;

import java.io.Serializable;
import java.util.List;

public class AdvResponse implements Serializable {


    public List<Adv> ads;

    public class Adv {
        public String name;
        public String defaultpic;
        public String link_url;
    }
}
