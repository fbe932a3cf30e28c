/*
 * Binds a list of collect points to rows that show the point's code and name, service type,
 * address, distance and a saved tag, and it wires three actions onto each row. getView inflates a
 * row only when no recycled view is passed in, and keeps the row's child views in a ViewHolder
 * stored as the row's tag. It then rebinds all text and listeners from mList at that position.
 * Tapping the info block opens the point's detail screen, the route block passes the point's
 * coordinates to goThere, and the phone block starts a call.
 */
package com.landavia.bhi.collectpoint;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.express.R;
import com.landavia.bhi.collect.model.CollectPointBean;

import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.List;

public class CollectPointMapListAdapter extends BaseAdapter {
	
	
	List<CollectPointBean> mList;
	
	Context mContext;

	public CollectPointMapListAdapter(Context c,List<CollectPointBean> list) {
		mContext=c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}
	
	public CollectPointMapListAdapter(Context c,List<CollectPointBean> list,boolean showNewArivalMark) {
		mContext=c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just list positions, so they do not stay with an item if mList is reordered.
		return position;
	}

	private LayoutInflater mInflater;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			// Passing parent with attachToRoot false gives the row layout params from the parent
			// without adding it; the list adds the row itself.
			convertView = mInflater.inflate(R.layout.collect_point_map_list_item, parent, false);
			holder.pointCodeName = (TextView) convertView
					.findViewById(R.id.point_code_name);
			holder.pointType = (TextView) convertView.findViewById(R.id.point_type);
			holder.pointAddress = (TextView) convertView
					.findViewById(R.id.point_address);
			holder.pointDistance = (TextView) convertView
					.findViewById(R.id.point_distance);
			holder.pointStoreupTag = (TextView) convertView
					.findViewById(R.id.point_storeup_tag);
			holder.pointInfo=(LinearLayout)  convertView.findViewById(R.id.point_info);
			holder.mapGoThere=(RelativeLayout)  convertView.findViewById(R.id.map_gothere);
			holder.mapPhone=(RelativeLayout)  convertView.findViewById(R.id.map_phone);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the child views looked up when it was first inflated, so the
			// findViewById calls are skipped.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every call, recycled or not, so each closure's captured
		// position matches the item now shown in this row.
		holder.pointInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext,ServicePointDetailsActivity.class);
				// Appending "" makes the id a String extra under "point_id".
				i.putExtra("point_id", mList.get(position).getPointId()+"");
				mContext.startActivity(i);
			}
		});
		
		holder.mapGoThere.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goThere(mList.get(position).getLatitudeBaidu(), mList.get(position).getLongitudeBaidu());
			}
		});
		holder.mapPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, and Android
				// allows this only with the call-phone permission.
				Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mList.get(position).getPhoneNum()));
				mContext.startActivity(intent);
			}
		});

		String pointCodeName="收货宝"+mList.get(position).getPointCode()+" "+mList.get(position).getPointName();
		String pointType=mList.get(position).getServiceType();
		String pointAddress=mList.get(position).getAddress();
		// For example, a distance of 350 shows as "350m".
		String pointDistance=mList.get(position).getDistance()+"m";
		
		holder.pointCodeName.setText(pointCodeName);
		
		// Types "1", "2" and "3" map to their labels, and any other value shows the unknown label.
		if(pointType.equals("1")){
			holder.pointType.setText("代收");
		}else if(pointType.equals("2")){
			holder.pointType.setText("代寄");
		}else if(pointType.equals("3")){
			holder.pointType.setText("代收＋代寄");

		}else{
			holder.pointType.setText("未知");
		}
		
		String collectStatus=mList.get(position).getCollectStatus();
		// Every branch sets visibility because a recycled row may still show the previous item's
		// tag. Only "1" makes it visible.
		if(collectStatus.equals("0")){
			holder.pointStoreupTag.setVisibility(View.GONE);
		}else if(collectStatus.equals("1")){
			holder.pointStoreupTag.setVisibility(View.VISIBLE);
		}else{
			holder.pointStoreupTag.setVisibility(View.GONE);
		}
		
		holder.pointAddress.setText(pointAddress);
		holder.pointDistance.setText(pointDistance);
		
		return convertView;
	}
	

	static class ViewHolder {
		TextView pointCodeName; // 收货宝码
		TextView pointType; // 收货宝类型：代收/代寄/代收+代寄
		TextView pointAddress; // 收货宝地址信息
		TextView pointDistance; // 当前定位与收货宝的距离
		TextView pointStoreupTag; // 是否收藏标记
		LinearLayout pointInfo;//收货宝信息
		RelativeLayout mapGoThere;//到这里
		RelativeLayout mapPhone;//拨打电话
		
		
	}
	

	/**
	 * 用百度地图步行导航到指定位置
	 * @param startLat 目的地纬度 
	 * @param startLng 目的地经度
	 */
	public void goThere(String startLat, String startLng) {

		String startLatLon = startLat + "," + startLng; // 目的地经纬度
		String desLatLng = "奥体中心" + "|latlng:{0}"; // {0} 由目的地经纬度替换
		// The URI carries a fixed destination name, walking mode and region text. Here {0} is
		// still a MessageFormat placeholder.
		String intentString = "intent://map/direction?" + "destination=name="
				+ desLatLng + "&mode=walking" + "&region=北京"
				+ "&referer=收货宝|com.qualatec.express" + "#Intent;"
				+ "scheme=bdapp;" + "package=com.baidu.BaiduMap;" + "end";

		try {
			Intent intent = new Intent();
			// For example, lat "39.99" and lng "116.39" become "latlng:39.99,116.39" inside the
			// destination. parseUri with flags 0 reads the #Intent;...;end suffix into the scheme
			// and the target package.
			intent = Intent.parseUri(MessageFormat.format(intentString,
					startLatLon), 0);
			mContext.startActivity(intent); // 启动调用
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			droid.frame.utils.misc.ToastUtils.showToast("无法查看路径, 请安装百度地图");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
