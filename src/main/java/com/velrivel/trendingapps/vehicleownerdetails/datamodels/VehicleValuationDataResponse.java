/*
 * Status code and message with a single VehicleValuation under data. The structure nests further,
 * because that valuation holds its own list of price ranges.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class VehicleValuationDataResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private VehicleValuation data;

	public VehicleValuationDataResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public VehicleValuation getData() {
		return data;
	}
}
