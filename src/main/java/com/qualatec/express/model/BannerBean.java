package com.qualatec.express.model;

import java.io.Serializable;

/**
 * One home page banner: an image URL with its link and title, or a built-in drawable.
 */
public class BannerBean implements Serializable {

	private static final long serialVersionUID = 5550002303837182850L;

	/** drawable id of a built-in banner, 0 for a served one */
	private int imgRes;
	private String imgUrl;
	private String link;
	private String title;

	public BannerBean() {
	}

	public BannerBean(int imgRes) {
		this.imgRes = imgRes;
	}

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
