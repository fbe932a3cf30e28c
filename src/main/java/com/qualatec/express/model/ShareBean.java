package com.qualatec.express.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What a WeChat share sends (reply 1120 and the share replies).
 * picBitmap is the loaded picUrl image; it is not serialized.
 */
public class ShareBean implements Serializable {

	private static final long serialVersionUID = 7281574073434817715L;

	private String title;
	private String content;
	private String url;
	private String picUrl;
	private transient Bitmap picBitmap;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}
}
