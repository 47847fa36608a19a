/*
 * One choice step for resale valuation: brand, model, year, variant and km driven, all strings.
 * Year and kmDriven are not numbers here, so range checks or sorting need parsing first.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class ResaleValueVehicleData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brandName;
	private String modelName;
	private String year;
	private String variantName;
	private String kmDriven;

	public ResaleValueVehicleData() {
	}

	public String getBrandName() {
		return brandName;
	}

	public String getModelName() {
		return modelName;
	}

	public String getYear() {
		return year;
	}

	public String getVariantName() {
		return variantName;
	}

	public String getKmDriven() {
		return kmDriven;
	}
}
