/*
 * Callback that receives the index of the newly selected tab.
 */
package com.qualatec.express.logic;

/**
 * 标签切换侦听器
 */
public interface TabSelectListener {
	void onTabChanged(int index);
}
