package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu's overlay description, the base of {@link MarkerOptions}.
 */
public abstract class OverlayOptions {
}
