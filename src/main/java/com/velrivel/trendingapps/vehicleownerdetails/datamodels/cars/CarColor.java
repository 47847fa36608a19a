/*
 * Holds one colour option of a car model as two strings, a display name and a colour code,
 * readable through getters only.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars;

import java.io.Serializable;

public class CarColor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String colorName;
	private String colorCode;

	public CarColor() {
	}

	public String getColorName() {
		return colorName;
	}

	public String getColorCode() {
		return colorCode;
	}
}
