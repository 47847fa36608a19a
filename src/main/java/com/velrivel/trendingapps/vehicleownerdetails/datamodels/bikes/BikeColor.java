/*
 * A colour's display name and its code, both strings. colorCode is not parsed or validated here.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import java.io.Serializable;

public class BikeColor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String colorName;
	private String colorCode;

	public BikeColor() {
	}

	public String getColorName() {
		return colorName;
	}

	public String getColorCode() {
		return colorCode;
	}
}
