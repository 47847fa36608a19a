/*
 * Status code and message with one LicenseDetails under the name details, not data as in several
 * sibling responses. It is null when absent.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class LicenseDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private LicenseDetails details;

	public LicenseDetailsResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public LicenseDetails getDetails() {
		return details;
	}
}
