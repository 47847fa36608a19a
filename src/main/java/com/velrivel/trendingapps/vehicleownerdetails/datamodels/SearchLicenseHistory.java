/*
 * A mutable history entry for a licence search, holding the licence number, date of birth and a
 * name, each set through its setter. dob is a plain string with no format check, and id reads 0
 * until setId runs.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class SearchLicenseHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String dlNo;
	private String dob;
	private String name;

	public SearchLicenseHistory() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDlNo() {
		return dlNo;
	}

	public void setDlNo(String dlNo) {
		this.dlNo = dlNo;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
