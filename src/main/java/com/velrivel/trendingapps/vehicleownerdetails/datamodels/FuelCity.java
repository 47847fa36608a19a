/*
 * One city with its id and state name. The int id reads 0 when unset and the strings read null.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class FuelCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String cityName;
	private String stateName;

	public FuelCity() {
	}

	public int getId() {
		return id;
	}

	public String getCityName() {
		return cityName;
	}

	public String getStateName() {
		return stateName;
	}
}
