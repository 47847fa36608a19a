package com.example.api.response;

import java.io.Serializable;

public class SendOtpResponse implements Serializable {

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
		return "SendOtpResponse{" +
				"status=" + status +
				", data='" + data + '\'' +
				", param='" + param + '\'' +
				'}';
	}
}
