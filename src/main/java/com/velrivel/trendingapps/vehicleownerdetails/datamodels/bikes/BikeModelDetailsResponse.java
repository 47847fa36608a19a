/*
 * Status code and message with one BikeModel under details, the single-model counterpart of the
 * list in BikeModelsResponse. details is null when absent.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import java.io.Serializable;

public class BikeModelDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private BikeModel details;

	public BikeModelDetailsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public BikeModel getDetails() {
		return details;
	}
}
