/*
 * A traffic sign's name and image URL, both strings returned unchanged and null when never filled.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class TrafficSign implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String imageUrl;

	public TrafficSign() {
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
