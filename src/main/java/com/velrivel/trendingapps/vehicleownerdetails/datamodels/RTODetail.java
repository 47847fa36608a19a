/*
 * Contact data for one RTO office: district, code, address, phone and website. All are strings
 * returned as stored, so phone and website get no format checks here.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class RTODetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String district;
	private String rtoCode;
	private String address;
	private String phone;
	private String website;

	public RTODetail() {
	}

	public String getDistrict() {
		return district;
	}

	public String getRtoCode() {
		return rtoCode;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getWebsite() {
		return website;
	}
}
