/*
 * Holds one challan record as read-only strings, with the amount and dates among them, so nothing
 * is parsed here. Nothing in the class sets its fields, so each one stays null until something
 * fills it without setters.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class ChallanDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String challanNo;
	private String challanDate;
	private String registrationNo;
	private String dlNo;
	private String offence;
	private String amount;
	private String status;
	private String location;

	public ChallanDetails() {
	}

	public String getChallanNo() {
		return challanNo;
	}

	public String getChallanDate() {
		return challanDate;
	}

	public String getRegistrationNo() {
		return registrationNo;
	}

	public String getDlNo() {
		return dlNo;
	}

	public String getOffence() {
		return offence;
	}

	public String getAmount() {
		return amount;
	}

	public String getStatus() {
		return status;
	}

	public String getLocation() {
		return location;
	}
}
