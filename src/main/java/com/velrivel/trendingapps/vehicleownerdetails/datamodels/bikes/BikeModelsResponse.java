/*
 * Status code and message with a list of BikeModel entries. getData returns the stored list
 * directly, or null when nothing filled it.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import java.io.Serializable;
import java.util.List;

public class BikeModelsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<BikeModel> data;

	public BikeModelsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<BikeModel> getData() {
		return data;
	}
}
