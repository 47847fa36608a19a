/*
 * Status code and message with a list of RTOInformation groups under details. Each group holds
 * RTODetail entries in turn, and a missing list reads null.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class RTOInformationResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<RTOInformation> details;

	public RTOInformationResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<RTOInformation> getDetails() {
		return details;
	}
}
