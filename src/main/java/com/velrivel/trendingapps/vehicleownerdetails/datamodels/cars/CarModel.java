/*
 * Describes one car model as read-only data: its name and id, the brand both as text and as a
 * CarBrand, two status flags, a price kept as text, and lists of colours, variants and image
 * references. Any of the collections and objects can be null when the source leaves them out.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.cars;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String carModelName;
	private String brandName;
	private CarBrand carBrand;
	/**
	 * Maps the JSON key isBS6Compliant onto this field. Without it, Gson would look for a key
	 * named bs6Compliant and leave the flag false.
	 */
	@SerializedName("isBS6Compliant")
	private boolean bs6Compliant;
	private boolean discontinued;
	/**
	 * Kept as text, so the price shows exactly as the server formats it. Nothing here parses it to
	 * a number.
	 */
	private String exShowroomPrice;
	private List<CarColor> colors;
	private List<CarVariant> variants;
	private String[] images;

	public CarModel() {
	}

	public int getId() {
		return id;
	}

	public String getCarModelName() {
		return carModelName;
	}

	public String getBrandName() {
		return brandName;
	}

	public CarBrand getCarBrand() {
		return carBrand;
	}

	public boolean isBS6Compliant() {
		return bs6Compliant;
	}

	public boolean isDiscontinued() {
		return discontinued;
	}

	public String getExShowroomPrice() {
		return exShowroomPrice;
	}

	public List<CarColor> getColors() {
		return colors;
	}

	public List<CarVariant> getVariants() {
		return variants;
	}

	public String[] getImages() {
		return images;
	}
}
