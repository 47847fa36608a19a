/*
 * A bike brand with an int id, a name and an image reference. BikeModel embeds one as bikeBrand
 * next to a separate brandName string.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import java.io.Serializable;

public class BikeBrand implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String brandName;
	private String brandImage;

	public BikeBrand() {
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
