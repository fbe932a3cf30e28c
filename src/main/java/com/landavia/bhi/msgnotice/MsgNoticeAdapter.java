/*
 * Binds notice beans to list rows through a recycled ViewHolder. Every row first has all its views
 * hidden, then the branch for its notice type shows only the views it fills, so a recycled row
 * never keeps views from its previous notice. setText both fills and reveals a view. When that
 * view is the time field, setText turns the millisecond time string into a shorter date or clock
 * text.
 */
package com.landavia.bhi.msgnotice;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.MsgNoticeBean;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.sqlite.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 消息中心
 * 
 */
public class MsgNoticeAdapter extends BaseAdapterExt<MsgNoticeBean> {
	public MsgNoticeAdapter(ArrayList<MsgNoticeBean> items, Activity context,
			ViewGroup view) {
		super(items, context, view);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up once per new row; recycled rows reuse the holder stored
		// in the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.msg_center_item, parent, false);
			holder = new ViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.msgcenter_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.msgcenter_time);
			holder.expressView = (TextView) convertView
					.findViewById(R.id.msgcenter_express);
			holder.orderNumView = (TextView) convertView
					.findViewById(R.id.msgcenter_order_num);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.msgcenter_state);
			holder.descView = (TextView) convertView
					.findViewById(R.id.msgcenter_desc);
			holder.detailView = convertView
					.findViewById(R.id.msgcenter_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setInvisible(holder);

		MsgNoticeBean msn = (MsgNoticeBean) getItem(position);
		// Type 1 builds one line of express company, tracking number and status. Type 6 renders
		// its content as HTML with tappable links. Other types show title, time and plain content.
		switch (msn.getType()) {
		case 1:
			setText(holder.titleView, msn.getTitle());
			setText(holder.timeView, msn.getCreateTime());
			StringBuilder sb = new StringBuilder();
			sb.append("快递公司: " + msn.getExpressCompanyName()).append("    ");
			sb.append("快递单号: " + msn.getExpressNumber()).append("    ");
			sb.append("状态: " + msn.getStatusStr());
			
			setText(holder.descView, sb.toString());
			holder.detailView.setVisibility(View.VISIBLE);
			break;
		case 2:
			setText(holder.titleView, msn.getTitle());
			setText(holder.timeView, msn.getCreateTime());
			setText(holder.descView, msn.getShowContent());
			holder.detailView.setVisibility(View.VISIBLE);
			break;
		case 8:
        // Types 8 and 10 show the detail view and then fall through into default to fill the text.
        case 10:
            holder.detailView.setVisibility(View.VISIBLE);
		default:
			setText(holder.titleView, msn.getTitle() );
			setText(holder.timeView, msn.getCreateTime());
			setText(holder.descView, msn.getShowContent());
			break;
		case 6:
		    setText(holder.titleView, msn.getTitle() );
            setText(holder.timeView, msn.getCreateTime());
            holder.descView.setText(Html.fromHtml(msn.getShowContent()));
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setMovementMethod(LinkMovementMethod.getInstance());
            break;
		}
		return convertView;
	}

	private void setInvisible(ViewHolder holder) {
		holder.titleView.setVisibility(View.GONE);
		holder.timeView.setVisibility(View.GONE);
		holder.expressView.setVisibility(View.GONE);
		holder.orderNumView.setVisibility(View.GONE);
		holder.stateView.setVisibility(View.GONE);
		holder.descView.setVisibility(View.GONE);
		holder.detailView.setVisibility(View.GONE);
	}

	private void setText(TextView textView, String text) {
		if (textView.getId() == R.id.msgcenter_time) {
			// The time text must be a decimal millisecond count; Long.valueOf throws
			// NumberFormatException otherwise, including for null.
			long time = Long.valueOf(text);
			String dateTimeStr = DateUtils.format(new Date(time));
			// 86400000 ms is 24 hours. Older times drop the last three characters of the formatted
			// date, while newer ones keep only the five characters after the first space.
			if (System.currentTimeMillis() - time > 86400000) {
				text = dateTimeStr.substring(0, dateTimeStr.length() - 3);
				// 本年的则去掉年份
				String dateStr = DateUtils.format(new Date(System
						.currentTimeMillis()));
				// When the first four characters match those of the current formatted date, the
				// first five characters are dropped as well.
				if (dateTimeStr != null && dateStr != null 
						&& dateStr.length() > 4 && dateTimeStr.length() > 4
						&& dateTimeStr.substring(0, 4).equals(
								dateStr.substring(0, 4))) {
					text = dateTimeStr.substring(5, dateTimeStr.length() - 3);
				}
			} else {
				int index = dateTimeStr.indexOf(" ");
				text = dateTimeStr.substring(index + 1, index + 6);
			}
		}
		textView.setText(text);
		textView.setVisibility(View.VISIBLE);
	}
}
