/*
 * Holds the strings for a two-button message: a title, a message, a label and an action string for
 * each button, and a latest-version string. It is a plain Serializable holder with getters and
 * setters and no logic. No field is checked or given a default, so any value that was never set
 * stays null.
 */
package com.privinex.launcher2.newsfeed.models;

import java.io.Serializable;

public class JSONUpdate implements Serializable {

	private static final long serialVersionUID = -1666701542885123445L;
	private String title;
	private String message;
	private String positiveButtonTitle;
	private String negativeButtonTitle;
	private String positiveButtonAction;
	private String negativeButtonAction;
	/**
	 * Kept as a plain string; nothing in this class parses or compares it.
	 */
	private String latestAppVersion;

	
	public String getLatestAppVersion() {
		return latestAppVersion;
	}
	public String getMessage() {
		return message;
	}
	public String getNegativeButtonAction() {
		return negativeButtonAction;
	}
	public String getNegativeButtonTitle() {
		return negativeButtonTitle;
	}
	public String getPositiveButtonAction() {
		return positiveButtonAction;
	}
	public String getPositiveButtonTitle() {
		return positiveButtonTitle;
	}
	public String getTitle() {
		return title;
	}
	public void setLatestAppVersion(String latestAppVersion) {
		this.latestAppVersion = latestAppVersion;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNegativeButtonAction(String negativeButtonAction) {
		this.negativeButtonAction = negativeButtonAction;
	}
	public void setNegativeButtonTitle(String negativeButtonTitle) {
		this.negativeButtonTitle = negativeButtonTitle;
	}
	public void setPositiveButtonAction(String positiveButtonAction) {
		this.positiveButtonAction = positiveButtonAction;
	}
	public void setPositiveButtonTitle(String positiveButtonTitle) {
		this.positiveButtonTitle = positiveButtonTitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
