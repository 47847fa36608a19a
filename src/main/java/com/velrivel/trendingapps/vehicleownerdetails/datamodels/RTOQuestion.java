/*
 * One question with its answer and an image URL, all strings. imageUrl stays null whenever nothing
 * sets it.
 */
package com.velrivel.trendingapps.vehicleownerdetails.datamodels;

import java.io.Serializable;

public class RTOQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String question;
	private String answer;
	private String imageUrl;

	public RTOQuestion() {
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
