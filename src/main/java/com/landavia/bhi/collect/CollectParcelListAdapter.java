/*
 * Lists the parcels waiting for payment, one row per entry of the list passed at construction,
 * which the adapter keeps by reference. Each row shows the carrier name, mail number, the receive
 * time, the carrier image and the amount to collect. That amount arrives as an integer string in
 * hundredths.
 */
package com.landavia.bhi.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.logic.AppHelper;
import com.landavia.bhi.collect.model.CollectParcelBean;

import droid.frame.utils.misc.DecimalMath;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CollectParcelListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<CollectParcelBean> mList;
	private SimpleDateFormat mSimpleDateFormat;

	public CollectParcelListAdapter(Context context, ArrayList<CollectParcelBean> list) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
		mSimpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectParcelListItemHolder holder;
		View v = convertView;
		// A new row is inflated and its views are cached in a holder stored as the tag; a recycled
		// row reuses that holder.
		if (v == null) {
			holder = new CollectParcelListItemHolder(this);
			v = mInflater.inflate(R.layout.collect_agent_point_parcel_pay_item,
					parent, false);
			holder.originPic = (ImageView) v.findViewById(R.id.parcel_origin_pic);
			holder.originCompany = (TextView) v.findViewById(R.id.parcel_origin_company);
			holder.parcelNumber = (TextView) v.findViewById(R.id.parcel_number);
			holder.arriveShopTime = (TextView) v.findViewById(R.id.parcel_arrive_shop_time);
			holder.needPayMoney = (TextView) v.findViewById(R.id.parcel_need_pay_money);
			v.setTag(holder);
		} else {
			holder = (CollectParcelListItemHolder) v.getTag();
		}
		holder.originCompany.setText(mList.get(position).getExpressCom());
		holder.parcelNumber.setText(mList.get(position).getMailNo());
		// The receive date is a string of epoch milliseconds, parsed and shown as month-day
		// hour:minute in the default locale. A null date blanks the field, so a recycled row shows
		// nothing stale.
		if(mList.get(position).getReceiveDate() != null) {
			holder.arriveShopTime.setText(mSimpleDateFormat.format(new Date(Long.parseLong(
					mList.get(position).getReceiveDate()))));
		} else {
			holder.arriveShopTime.setText("");
		}
		
		String url = mList.get(position).getImageUrl();
		if (!TextUtils.isEmpty(url)) {
			AppHelper.getInstance().loadImage(url,holder.originPic);
		} else {
			holder.originPic.setImageDrawable(null);
		}

		String needPayMoney;
		
		// Amounts ending in "00" are whole units: "1500" parses to 1500 and prints as 15 with the
		// unit suffix. Other amounts go through DecimalMath.divide2 with 100 and 1 and print as
		// the double with no suffix. The amount must be non-null and, on the first branch, fit an
		// int.
		if (mList.get(position).getNeedPayMoney().endsWith("00")) {
			needPayMoney = Integer.parseInt(mList.get(position).getNeedPayMoney()) / 100 + "元";
		} else {
			double cent = DecimalMath.divide2(mList.get(position).getNeedPayMoney(), 100, 1);
			needPayMoney = cent  + "";
		}
		
		holder.needPayMoney.setText("代收费" + needPayMoney);
		
		return v;
	}

}
