package com.calnedor.mc_golf.activities.ask;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A ball park marked on the map; its popup shows the full name, address and phone.
 */
public class BallParkOverlayItem extends OverlayItem {

	private String name;
	private String fullname;
	private String address;
	private String tel;

	public BallParkOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
