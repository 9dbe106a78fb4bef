package com.midero.theme.browser;

/**
 * the sites class for browser
 *
 */
public final class WebSite {

	//define web url
	private String url;
	//define web name
	private String name;
	//define web visits
	private int visits;

	/**
	 * return the web site name
	 * @return String : the user define site name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * set the visits
	 * @param visits : the visit count
	 */
	public final void setVisits(int visits) {
		this.visits = visits;
	}

	/**
	 * set the web site name
	 * @param name : the web site name
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * get the web site address
	 * @return String : the string of url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * set the web address
	 * @param url : the web address
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

}
