/*
 * Holds only a list of PromotionContent, with no status fields. getPromotions returns the stored
 * list or null.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;
import java.util.List;

public class PromotionContentResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PromotionContent> promotions;

	public PromotionContentResponse() {
	}

	public List<PromotionContent> getPromotions() {
		return promotions;
	}
}
