package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu's indoor place answer. The stand-in search never sends one.
 */
public class PoiIndoorResult extends SearchResult {
}
