/*
 * Plain holder for the three values parsed from the version XML. The description can be set but
 * has no getter.
 */
package com.midero.theme.settheme;

/**
 * 用来存储软件版本信息
 */
public final class VersionInfo {

	/**
	 * 软件版本号
	 */
	private String version;
	
	/**
	 * 软件下载地址
	 */
	private String url;
	
	/**
	 * 软件的描述
	 */
	private String description;

	public final String getVersion() {
		return this.version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
}
