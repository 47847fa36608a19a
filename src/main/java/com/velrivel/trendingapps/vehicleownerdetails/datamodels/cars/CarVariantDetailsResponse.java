/*
 * Wraps a variant-details reply: a status code and message plus one CarVariantDetails in details,
 * which can be null when the reply carries none.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars;

import java.io.Serializable;

public class CarVariantDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private CarVariantDetails details;

	public CarVariantDetailsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public CarVariantDetails getDetails() {
		return details;
	}
}
