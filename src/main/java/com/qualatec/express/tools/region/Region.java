/*
 * Plain data holder for one region's id, display name and parent id, filled by the region query
 * threads.
 */
package com.qualatec.express.tools.region;

/**
 * 地区对象。
 */
public class Region {

	private String name;
	private String id;
	private String parentId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
