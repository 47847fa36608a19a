package com.example.api.response;

import java.io.Serializable;

public class VerifyOtpResponse implements Serializable {

	private int status;
	private String data;
	private String param;

	public int getStatus() {
		return status;
	}

	public String getData() {
		return data;
	}

	public String getParam() {
		return param;
	}

	@Override
	public String toString() {
		return "VerifyOtpResponse{" +
				"status=" + status +
				", data='" + data + '\'' +
				", param='" + param + '\'' +
				'}';
	}
}
