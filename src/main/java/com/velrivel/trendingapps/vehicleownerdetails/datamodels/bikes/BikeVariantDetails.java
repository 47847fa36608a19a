/*
 * Three string-to-string maps for overview, specifications and features, each returned as the
 * stored map itself. Their keys and iteration order depend on whichever Map implementation filled
 * them.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels.bikes;

import java.io.Serializable;
import java.util.Map;

public class BikeVariantDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, String> overview;
	private Map<String, String> specifications;
	private Map<String, String> features;

	public BikeVariantDetails() {
	}

	public Map<String, String> getOverview() {
		return overview;
	}

	public Map<String, String> getSpecifications() {
		return specifications;
	}

	public Map<String, String> getFeatures() {
		return features;
	}
}
