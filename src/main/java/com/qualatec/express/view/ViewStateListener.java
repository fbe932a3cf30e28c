/*
 * A callback to mark a view tree as selected or not selected.
 */
package com.qualatec.express.view;

import android.view.View;

public interface ViewStateListener {

	public abstract void setViewSelected(View root, boolean selected);
}
