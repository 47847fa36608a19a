/*
 * Petrol and diesel prices for one city and state, kept as strings exactly as stored, so callers
 * must parse them before doing any arithmetic.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class FuelPrices implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	private String state;
	private String petrol;
	private String diesel;

	public FuelPrices() {
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPetrol() {
		return petrol;
	}

	public String getDiesel() {
		return diesel;
	}
}
