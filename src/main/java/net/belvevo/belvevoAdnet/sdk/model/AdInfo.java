/*
 * A mutable holder that a parser fills field by field; the int fields read 0 and the string fields
 * null until their setters run.
 */
package net.belvevo.belvevoAdnet.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad as the ad XML gives it: its mode, browser, refreshTime, adHtml, browserOpenUrl and
 * convUrls elements, and the messages of its error element.
 */
public final class AdInfo {

	private String mode;
	private int browser;
	private int refreshTime;
	private String adHtml;
	private String browserOpenUrl;
	/**
	 * Starts as an empty list, so getConvUrls gives null only after setConvUrls(null); the setter
	 * replaces the list rather than copying into it.
	 */
	private List<String> convUrls = new ArrayList<String>();
	private List<String> errorMessages = new ArrayList<String>();

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getBrowser() {
		return browser;
	}

	public void setBrowser(int browser) {
		this.browser = browser;
	}

	public int getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	public String getAdHtml() {
		return adHtml;
	}

	public void setAdHtml(String adHtml) {
		this.adHtml = adHtml;
	}

	public String getBrowserOpenUrl() {
		return browserOpenUrl;
	}

	public void setBrowserOpenUrl(String browserOpenUrl) {
		this.browserOpenUrl = browserOpenUrl;
	}

	public List<String> getConvUrls() {
		return convUrls;
	}

	public void setConvUrls(List<String> convUrls) {
		this.convUrls = convUrls;
	}

	/**
	 * There is no setter for this list: addErrorMessage is the only way in, and the list returned
	 * is the live one, so a caller's changes show here.
	 */
	public List<String> getErrorMessages() {
		return errorMessages;
	}

	public void addErrorMessage(String message) {
		errorMessages.add(message);
	}
}
