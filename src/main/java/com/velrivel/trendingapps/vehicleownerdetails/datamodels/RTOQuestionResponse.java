/*
 * Status code and message with a list of RTOQuestion items. getData returns the stored list
 * itself, so changing that list also changes this response.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class RTOQuestionResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String statusMessage;
	private List<RTOQuestion> data;

	public RTOQuestionResponse() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<RTOQuestion> getData() {
		return data;
	}
}
