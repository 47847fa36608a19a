/*
 * A reply carrying status fields and cities grouped by state as FuelStateCities, each with its own
 * FuelCity list. getData returns that list directly.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class FuelCityResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<FuelStateCities> data;

	public FuelCityResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<FuelStateCities> getData() {
		return data;
	}
}
