/*
 * Status code and message with a list of ResaleValueVehicleData options. The same type also fills
 * VehicleValuation's selected brand, model, year, variant and km fields.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class ResaleValueVehicleDataResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<ResaleValueVehicleData> data;

	public ResaleValueVehicleDataResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<ResaleValueVehicleData> getData() {
		return data;
	}
}
