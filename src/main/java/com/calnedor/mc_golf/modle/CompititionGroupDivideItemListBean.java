package com.calnedor.mc_golf.modle;

import com.calnedor.mc_golf.bean.CompititionGroupDivideBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One named group of a competition's group division, holding its users. listuser is public
 * because CompititionGroupDivideBean and the search filter add to it directly.
 */
public class CompititionGroupDivideItemListBean {

    private String name;
    public List<CompititionGroupDivideBean.CompititionGroupDivideItemUserBean> listuser =
            new ArrayList<CompititionGroupDivideBean.CompititionGroupDivideItemUserBean>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CompititionGroupDivideBean.CompititionGroupDivideItemUserBean> getListuser() {
        return listuser;
    }

    public void setListuser(List<CompititionGroupDivideBean.CompititionGroupDivideItemUserBean> listuser) {
        this.listuser = listuser;
    }
}
