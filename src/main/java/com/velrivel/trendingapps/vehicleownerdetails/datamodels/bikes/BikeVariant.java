/*
 * One variant of a bike model, with an int id, a name and a price kept as a string.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import java.io.Serializable;

public class BikeVariant implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String variantName;
	private String price;

	public BikeVariant() {
	}

	public int getId() {
		return id;
	}

	public String getVariantName() {
		return variantName;
	}

	public String getPrice() {
		return price;
	}
}
