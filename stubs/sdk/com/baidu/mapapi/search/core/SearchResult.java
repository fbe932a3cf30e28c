package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu's search answer: the base of every result, with its error code.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
