/*
 * Binds MsgNoticeBean items to msg_center_item rows and chooses which fields to show from the
 * bean's type. getView first hides every field with setInvisible. The type branch then calls
 * setText only on the fields it needs, and setText makes each of those visible again. Type 1 shows
 * express company, number and a status label; other types show title and content. Types 1 and 2
 * also show the divider and detail views. setText additionally turns the millisecond time string
 * into a short display form.
 */
package com.qualatec.express.msgnotice;

import android.app.Activity;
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

public class MsgNoticeAdapter extends BaseAdapterExt<MsgNoticeBean>{

	/*状态文字, 下标为 status - 1*/
	private String[] stateArr = { "未绑定", "已绑定", "未支付", "已支付", "已入库", "已出库",
			"包裹已被快递公司接收", "包裹未被快递公司接收", "包裹揽收成功", "包裹揽收不成功", "包裹送达不成功",
			"包裹送达成功", "包裹已退回", "包裹丢失", "包裹已完结" };
	
	/**
	 * Caches a row's views in the convertView tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		TextView title;
		TextView time;
		TextView expressCompany;
		TextView orderNum;
		TextView state;
		TextView desc;
		View line;
		TextView detail;
	}

	public MsgNoticeAdapter(ArrayList<MsgNoticeBean> arr, Activity context) {
		super(arr, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_center_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.msgcenter_title);
			holder.time = (TextView) convertView.findViewById(R.id.msgcenter_time);
			holder.expressCompany = (TextView) convertView.findViewById(R.id.msgcenter_express);
			holder.orderNum = (TextView) convertView.findViewById(R.id.msgcenter_order_num);
			holder.state = (TextView) convertView.findViewById(R.id.msgcenter_state);
			holder.desc = (TextView) convertView.findViewById(R.id.msgcenter_desc);
			holder.line = convertView.findViewById(R.id.msgcenter_line);
			holder.detail = (TextView) convertView.findViewById(R.id.msgcenter_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row keeps the visibility left by the item it last showed, so everything is
		// hidden first. Without this, a type 2 row reused from a type 1 row would still show the
		// express fields.
		setInvisible(holder);
		MsgNoticeBean item = getItem(position);
		
		switch (getItem(position).getType()){
		case 1:
			setText(holder.title, item.getReceiverName()+item.getCurrentRouter());
			setText(holder.time, item.getCreateTime());
			setText(holder.expressCompany, "快递公司: "+item.getExpressCompanyName());
			setText(holder.orderNum, "快递单号: "+item.getExpressNumber());
			// Status is 1-based: status 1 reads stateArr[0], and the 15 entries cover status 1 to
			// 15.
			setText(holder.state, "状态: "+stateArr[item.getStatus()-1]);
			holder.line.setVisibility(View.VISIBLE);
			holder.detail.setVisibility(View.VISIBLE);
			break;
		case 2:
			setText(holder.title, item.getTitle());
			setText(holder.time, item.getCreateTime());
			setText(holder.desc, item.getShowContent());
			holder.line.setVisibility(View.VISIBLE);
			holder.detail.setVisibility(View.VISIBLE);
			break;
		// Types other than 1 and 2 show title, time and content but leave the divider and detail
		// views hidden.
		default:
			setText(holder.title, item.getTitle());
			setText(holder.time, item.getCreateTime());
			setText(holder.desc, item.getShowContent());
		}
		return convertView;
	}
	
	private void setInvisible(ViewHolder holder){
		holder.title.setVisibility(View.GONE);
		holder.time.setVisibility(View.GONE);
		holder.expressCompany.setVisibility(View.GONE);
		holder.orderNum.setVisibility(View.GONE);
		holder.state.setVisibility(View.GONE);
		holder.desc.setVisibility(View.GONE);
		holder.line.setVisibility(View.GONE);
		holder.detail.setVisibility(View.GONE);
	}
	
	private void setText(TextView tv, String str){
		// Only the time view is formatted; every other view shows str unchanged. For the time
		// view, str must parse as a long count of milliseconds since the epoch.
		if(tv.getId()==R.id.msgcenter_time){
			long time = Long.valueOf(str);
			String timeStr = DateUtils.format(new Date(time));
			// 24*60*60*1000 = 86,400,000 ms, one day. Older times keep the formatted string minus
			// its last three characters; newer ones keep only the five characters after its first
			// space.
			if(System.currentTimeMillis()-time > 24*60*60*1000){
				str = timeStr.substring(0, timeStr.length()-3);
			}else{
				int index = timeStr.indexOf(" ");
				str = timeStr.substring(index+1, index+6);
			}
		}
		tv.setText(str);
		// Visibility is restored here because setInvisible hid every view before binding.
		tv.setVisibility(View.VISIBLE);
	}

}
