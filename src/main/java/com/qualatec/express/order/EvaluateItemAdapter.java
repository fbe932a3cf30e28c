/*
 * Shows order-rating options as toggleable labels and remembers which ones are checked as a set of
 * option ids. Rows come either from getView, which inflates a fresh row on every call, or from
 * setupLayout, which binds items to labels already present in a fixed layout. Both paths go
 * through initItemView. That method attaches an EvaluateItemToggleListener, which adds or removes
 * ids in checkedSet, and it restores the checked look for ids already in the set.
 */
package com.qualatec.express.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.OrderEvaluateBean;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;
import java.util.HashSet;

public class EvaluateItemAdapter extends BaseAdapterExt<OrderEvaluateBean> {

	/**
	 * Ids of checked options; EvaluateItemToggleListener writes them, and they are read back
	 * whenever a row is bound.
	 */
	HashSet<Integer> checkedSet=new HashSet<Integer>();
	
	public EvaluateItemAdapter(ArrayList<OrderEvaluateBean> list, Activity activity) {
		super(list, activity);
	}

	@Override
	@SuppressLint({ "NewApi", "ViewHolder" })
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluateItemHolder item=new EvaluateItemHolder(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView = inflater.inflate(R.layout.order_score_item, parent, false);
		item.ratingText=(TextView) itemView.findViewById(R.id.order_item);
		initItemView(position, item);
		return itemView;
	}

	private void initItemView(int position, final EvaluateItemHolder item) {
		final OrderEvaluateBean bean=getItem(position);
		item.ratingText.setText(bean.getName());
		item.ratingText.setVisibility(View.VISIBLE);
		((ViewGroup)item.ratingText.getParent()).setVisibility(View.VISIBLE);
		item.ratingText.setOnClickListener(new EvaluateItemToggleListener(this, bean));
		// A rebuilt row shows an option that is already checked as checked.
		if (checkedSet.contains(bean.getId())) {
			EvaluateItemToggleListener.showChecked(item.ratingText);
		}
	}

	public void setupLayout(ViewGroup root) {
		for (int i = 0; i < this.getCount(); i++) {
			// Item i is matched by position to the label named evaluate_item_(i+1), so item 0 goes
			// to evaluate_item_1; the layout needs one such label per item.
			String resource = "evaluate_item_" + (i + 1);
			int id = root.getResources().getIdentifier(resource, "id",
					context.getPackageName());
			EvaluateItemHolder item=new EvaluateItemHolder(this);
			item.ratingText=(TextView) root.findViewById(id);
			initItemView(i, item);
		}
	}

	/**
	 * Returns the live set itself, so callers see later toggles, and any changes they make reach
	 * the adapter.
	 */
	public HashSet<Integer> getCheckedSet() {
		return checkedSet;
	}

}
