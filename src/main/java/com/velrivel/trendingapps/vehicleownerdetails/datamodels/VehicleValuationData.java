/*
 * One price range for a named condition. minValue and maxValue are longs that read 0 when unset,
 * and the class itself does not check their order.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class VehicleValuationData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String condition;
	private long minValue;
	private long maxValue;

	public VehicleValuationData() {
	}

	public String getCondition() {
		return condition;
	}

	public long getMinValue() {
		return minValue;
	}

	public long getMaxValue() {
		return maxValue;
	}
}
