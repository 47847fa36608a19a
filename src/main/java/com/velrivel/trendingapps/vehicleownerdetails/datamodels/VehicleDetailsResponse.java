package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

/**
 * statusMessage defaults to "" so callers may concat it when the JSON leaves it out.
 */
public class VehicleDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage = "";
	private VehicleDetails details;

	public VehicleDetailsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public VehicleDetails getDetails() {
		return details;
	}
}
