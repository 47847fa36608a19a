/*
 * Status code and message with a list of BikeBrand entries under data. getData returns that stored
 * list itself, or null if it is absent.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import java.io.Serializable;
import java.util.List;

public class BikeBrandsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<BikeBrand> data;

	public BikeBrandsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<BikeBrand> getData() {
		return data;
	}
}
