/*
 * Callback from a point card that receives the point id as a string.
 */
package com.landavia.bhi.collect;

public interface CollectParcelPointListener {
	public void onPointIdSelected(String id);
}
