/*
 * One promotion: a name, an image reference and a target URL. Each string is returned unchanged
 * and is null if never supplied.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class PromotionContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String promoName;
	private String promoImage;
	private String promoUrl;

	public PromotionContent() {
	}

	public String getPromoName() {
		return promoName;
	}

	public String getPromoImage() {
		return promoImage;
	}

	public String getPromoUrl() {
		return promoUrl;
	}
}
