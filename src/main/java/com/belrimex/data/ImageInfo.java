/*
 * Holds one attachment URL; PostBasic fills one of these per attachment object.
 */
package com.belrimex.data;

/**
 * 图片（附件）地址
 */
public class ImageInfo {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
