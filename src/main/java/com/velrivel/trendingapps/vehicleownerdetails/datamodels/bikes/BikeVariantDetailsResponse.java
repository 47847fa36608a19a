/*
 * Status code and message with one BikeVariantDetails under details. Its three maps hold the
 * variant's overview, specifications and features, and details is null if unset.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import java.io.Serializable;

public class BikeVariantDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private BikeVariantDetails details;

	public BikeVariantDetailsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public BikeVariantDetails getDetails() {
		return details;
	}
}
