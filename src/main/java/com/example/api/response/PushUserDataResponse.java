package com.example.api.response;

import java.io.Serializable;

public class PushUserDataResponse implements Serializable {

	private int statusCode;
	private String statusMessage;
	private String details;

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getDetails() {
		return details;
	}

	@Override
	public String toString() {
		return "PushUserDataResponse{" +
				"statusCode=" + statusCode +
				", statusMessage='" + statusMessage + '\'' +
				", details='" + details + '\'' +
				'}';
	}
}
