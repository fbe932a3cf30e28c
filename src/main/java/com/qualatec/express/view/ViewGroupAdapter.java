/*
 * Fills a ViewGroup with one child view per item, using views built by getView. Subclasses
 * override getView to supply the views.
 */
package com.qualatec.express.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewGroupAdapter<T> {

	private ViewGroup parent;
	private ArrayList<T> items;

	public ViewGroupAdapter(ArrayList<T> items, ViewGroup parent) {
		this.items = items;
		this.parent = parent;
	}

	public void setItems(ArrayList<T> items, boolean doChange) {
		this.items = items;

		if (doChange) {
			refreshViews();
		}
	}

	public void refreshViews() {
		// A null or empty list removes all children.
		if (items == null || items.isEmpty()) {
			parent.removeAllViews();
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			// An existing child at this index is replaced by a freshly built view; getView is
			// never given the old view to reuse.
			if (i <= parent.getChildCount() - 1) {
				View newView = getView(i, null, parent);
				parent.removeViewAt(i);
				parent.addView(newView, i);
			} else {
				View newView = getView(i, null, parent);
				parent.addView(newView, i);
			}
		}

		// Removes leftover children. For example, 3 children and 2 items leave one surplus child,
		// removed starting at index 2.
		if (parent.getChildCount() > items.size()) {
			parent.removeViews(items.size(), parent.getChildCount() - items.size());
		}
	}

	/**
	 * The default returns null, so subclasses must override this before calling refreshViews.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	/**
	 * Throws when items is null or the position is out of range.
	 */
	public T getItem(int position) {
		return items.get(position);
	}
}
