/*
 * The result of a valuation: five ResaleValueVehicleData picks for brand, model, year, variant and
 * km driven, plus a list of VehicleValuationData price ranges. Each selected field is a full
 * ResaleValueVehicleData, so getSelectedYear().getYear() holds the year while that object's other
 * fields can be null. The list is returned by reference, not copied.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class VehicleValuation implements Serializable {

	private static final long serialVersionUID = 1L;

	private ResaleValueVehicleData selectedBrand;
	private ResaleValueVehicleData selectedModel;
	private ResaleValueVehicleData selectedYear;
	private ResaleValueVehicleData selectedVariant;
	private ResaleValueVehicleData selectedKmDriven;
	private List<VehicleValuationData> priceValuations;

	public VehicleValuation() {
	}

	public ResaleValueVehicleData getSelectedBrand() {
		return selectedBrand;
	}

	public ResaleValueVehicleData getSelectedModel() {
		return selectedModel;
	}

	public ResaleValueVehicleData getSelectedYear() {
		return selectedYear;
	}

	public ResaleValueVehicleData getSelectedVariant() {
		return selectedVariant;
	}

	public ResaleValueVehicleData getSelectedKmDriven() {
		return selectedKmDriven;
	}

	public List<VehicleValuationData> getPriceValuations() {
		return priceValuations;
	}
}
