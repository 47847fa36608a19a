/*
 * Wraps a status code and message around a list of ChallanDetails. getData returns the stored list
 * itself, or null when it is absent, and statusCode defaults to 0.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class ChallanDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<ChallanDetails> data;

	public ChallanDetailsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<ChallanDetails> getData() {
		return data;
	}
}
