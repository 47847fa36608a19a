/*
 * Holds one car brand as read-only data: a numeric id, a display name and an image reference,
 * exposed through getters only, so values arrive by deserialization.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars;

import java.io.Serializable;

public class CarBrand implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String brandName;
	private String brandImage;

	public CarBrand() {
	}

	public int getId() {
		return id;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getBrandImage() {
		return brandImage;
	}
}
