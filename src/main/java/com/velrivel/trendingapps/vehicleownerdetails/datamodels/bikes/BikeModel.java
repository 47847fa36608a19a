/*
 * A full description of one bike model, including its brand, a price kept as a string, colours,
 * variants and an image array. The lists and the images array are returned without copying, so
 * callers share them.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BikeModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String bikeModelName;
	private String brandName;
	private BikeBrand bikeBrand;
	/**
	 * Gson reads the JSON key isBS6Compliant into this field. Without the annotation it would look
	 * for bs6Compliant and leave the flag false.
	 */
	@SerializedName("isBS6Compliant")
	private boolean bs6Compliant;
	private boolean discontinued;
	private String exShowroomPrice;
	private List<BikeColor> colors;
	private List<BikeVariant> variants;
	private String[] images;

	public BikeModel() {
	}

	public int getId() {
		return id;
	}

	public String getBikeModelName() {
		return bikeModelName;
	}

	public String getBrandName() {
		return brandName;
	}

	public BikeBrand getBikeBrand() {
		return bikeBrand;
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

	public List<BikeColor> getColors() {
		return colors;
	}

	public List<BikeVariant> getVariants() {
		return variants;
	}

	public String[] getImages() {
		return images;
	}
}
