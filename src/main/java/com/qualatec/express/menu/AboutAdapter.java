/*
 * List adapter that shows each String item in the about_item layout's title view.
 */
package com.qualatec.express.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;

import droid.frame.activity.base.BaseAdapterExt;

import java.util.ArrayList;

/**
 * 关于我们的菜单行: 每行显示一个标题
 */
public class AboutAdapter extends BaseAdapterExt<String> {

	public AboutAdapter(ArrayList<String> items, Activity activity) {
		super(items, activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AboutItemHolder holder;
		// A row is inflated only when no recycled view is offered; its holder is kept in the
		// view's tag, so reused rows skip findViewById.
		if (convertView == null) {
			holder = new AboutItemHolder(this);
			// false leaves attaching to the list, while parent still supplies the layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.about_item, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.about_item_title);
			convertView.setTag(holder);
		} else {
			holder = (AboutItemHolder) convertView.getTag();
		}
		holder.titleView.setText(getItem(position));
		return convertView;
	}
}
