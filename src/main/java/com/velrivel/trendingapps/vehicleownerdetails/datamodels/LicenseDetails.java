/*
 * A driving-licence record with holder, validity and class fields, all plain strings. Dates such
 * as dob, validFrom and validTo are not parsed or checked here, so comparing validity needs
 * parsing by the caller. Only getters exist, so values arrive by some means other than setters,
 * and any field never supplied stays null.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class LicenseDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String licenseNo;
	private String dob;
	private String holderName;
	private String dateOfIssue;
	private String currentStatus;
	private String lastTransactionAt;
	private String validFrom;
	private String validTo;
	private String vehicleClass;
	private String rtoCode;
	private String gender;

	public LicenseDetails() {
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public String getDob() {
		return dob;
	}

	public String getHolderName() {
		return holderName;
	}

	public String getDateOfIssue() {
		return dateOfIssue;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public String getLastTransactionAt() {
		return lastTransactionAt;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public String getVehicleClass() {
		return vehicleClass;
	}

	public String getRtoCode() {
		return rtoCode;
	}

	public String getGender() {
		return gender;
	}
}
