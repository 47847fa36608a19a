/*
 * A mutable entry used by SearchVehicleHistoryTableAdapter. readHistory fills the id, registration
 * number and name from a row, while insertSearchVehicleHistory stores only the number and name and
 * leaves id unused.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class SearchVehicleHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String registrationNo;
	private String name;

	public SearchVehicleHistory() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRegistrationNo() {
		return registrationNo;
	}

	public void setRegistrationNo(String registrationNo) {
		this.registrationNo = registrationNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
