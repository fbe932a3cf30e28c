package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu's city search request: a keyword in a city, one page of it.
 */
public class PoiCitySearchOption {
	String city = "";
	String keyword = "";
	int pageNum = 1;
	int pageCapacity = 10;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/** Pages count from 1, as the callers number them. */
	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}
}
