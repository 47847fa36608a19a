/*
 * Wraps a brand-list reply: a status code and message beside the list of CarBrand entries. The
 * list has no initializer and can be null, so check it before iterating.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars;

import java.io.Serializable;
import java.util.List;

public class CarBrandsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<CarBrand> data;

	public CarBrandsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<CarBrand> getData() {
		return data;
	}
}
