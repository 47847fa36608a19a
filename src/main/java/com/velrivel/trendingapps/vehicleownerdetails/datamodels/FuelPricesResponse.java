/*
 * Status code and message plus a single FuelPrices object instead of a list. getData returns null
 * when no prices were filled in.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class FuelPricesResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private FuelPrices data;

	public FuelPricesResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public FuelPrices getData() {
		return data;
	}
}
