/*
 * Pairs a name with its RTODetail list. The constructor keeps the given list reference, and
 * getRtoList returns that same list, not a copy.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class RTOInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<RTODetail> rtoList;

	public RTOInformation() {
	}

	public RTOInformation(String name, List<RTODetail> rtoList) {
		this.name = name;
		this.rtoList = rtoList;
	}

	public String getName() {
		return name;
	}

	public List<RTODetail> getRtoList() {
		return rtoList;
	}
}
