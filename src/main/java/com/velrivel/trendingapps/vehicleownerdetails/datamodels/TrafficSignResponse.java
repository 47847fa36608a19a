/*
 * Status code and message with a list of TrafficSign entries. getData returns that stored list
 * directly, or null when the list was never set.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class TrafficSignResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<TrafficSign> data;

	public TrafficSignResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<TrafficSign> getData() {
		return data;
	}
}
