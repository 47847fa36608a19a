/*
 * Groups a state name with its cities. The two-argument constructor keeps the given list
 * reference, so later changes to that list show through getCityList.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class FuelStateCities implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<FuelCity> cityList;

	public FuelStateCities() {
	}

	public FuelStateCities(String name, List<FuelCity> cityList) {
		this.name = name;
		this.cityList = cityList;
	}

	public String getName() {
		return name;
	}

	public List<FuelCity> getCityList() {
		return cityList;
	}
}
