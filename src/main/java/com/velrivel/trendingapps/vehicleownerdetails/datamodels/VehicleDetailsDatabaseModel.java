/*
 * A row of the vehicle-details cache as filled by VehicleDetailsTableAdapter.readVehicleDetails:
 * id, registration number and data, where data is the stored JSON text left unparsed. The adapter
 * fills the object column by column through these setters.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class VehicleDetailsDatabaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String registrationNo;
	private String data;

	public VehicleDetailsDatabaseModel() {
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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
