package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's place detail answer. The stand-in search never sends one.
 */
public class PoiDetailResult extends SearchResult {
}
