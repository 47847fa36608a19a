/*
 * Registration details of one vehicle: owner, maker model, class, fuel type, chassis and engine
 * numbers, and validity dates such as insuranceUpto and fitnessUpto. Every field is a string with
 * a getter only, so dates are neither parsed nor compared here. VehicleDetailsResponse carries one
 * of these under details. The fixed serialVersionUID keeps older serialized forms readable after
 * fields are added.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class VehicleDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String registrationNo;
	private String ownerName;
	private String registrationDate;
	private String makerModel;
	private String vehicleClass;
	private String fuelType;
	private String chassisNo;
	private String engineNo;
	private String insuranceUpto;
	private String fitnessUpto;
	private String registeringAuthority;

	public VehicleDetails() {
	}

	public String getRegistrationNo() {
		return registrationNo;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getRegistrationDate() {
		return registrationDate;
	}

	public String getMakerModel() {
		return makerModel;
	}

	public String getVehicleClass() {
		return vehicleClass;
	}

	public String getFuelType() {
		return fuelType;
	}

	public String getChassisNo() {
		return chassisNo;
	}

	public String getEngineNo() {
		return engineNo;
	}

	public String getInsuranceUpto() {
		return insuranceUpto;
	}

	public String getFitnessUpto() {
		return fitnessUpto;
	}

	public String getRegisteringAuthority() {
		return registeringAuthority;
	}
}
