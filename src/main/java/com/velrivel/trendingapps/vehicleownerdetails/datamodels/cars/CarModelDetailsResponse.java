/*
 * Wraps a single-model reply: a status code and message plus one CarModel in details. The model
 * can be null when the reply carries none.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars;

import java.io.Serializable;

public class CarModelDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private CarModel details;

	public CarModelDetailsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public CarModel getDetails() {
		return details;
	}
}
