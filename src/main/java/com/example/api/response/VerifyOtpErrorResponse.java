package com.example.api.response;

import java.io.Serializable;

/**
 * Fallback parse target for an error reply. status is an Object so any JSON value type parses.
 */
public class VerifyOtpErrorResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private Object status;
	private String msg;

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "VerifyOtpErrorResponse{" +
				"status=" + status +
				", msg='" + msg + '\'' +
				'}';
	}
}
