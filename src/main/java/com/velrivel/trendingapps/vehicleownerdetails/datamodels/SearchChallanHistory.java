/*
 * A mutable history entry with setters for id, registration number and search type, unlike the
 * read-only reply models. The int id reads 0 until setId is called, and the strings stay null
 * until they are set.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class SearchChallanHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String registrationNo;
	private String searchType;

	public SearchChallanHistory() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRegistrationNo() {
		return registrationNo;
	}

	public void setRegistrationNo(String registrationNo) {
		this.registrationNo = registrationNo;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
}
