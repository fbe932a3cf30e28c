/*
 * Card for one collection point: it inflates a layout into itself, shows the point id and name in
 * a header, lists the parcels through CollectParcelListAdapter and shows an action button. Tapping
 * the header opens the point detail screen. Tapping the button reports the point id to the
 * listener only when the point owes nothing. All of this runs once from the constructor, so the
 * bean, the flag and the listener are assigned before initView is called.
 */
package com.landavia.bhi.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.express.R;
import com.landavia.bhi.collect.model.CollectParcelPointBean;
import com.landavia.bhi.collectpoint.ServicePointDetailsActivity;

public class CollectParcelPointView extends RelativeLayout {
	Context mContext;
	CollectParcelPointListener mParcelViewListerner;
	CollectParcelPointBean mCollectParcelPointBean;
	private View convertView;
	private boolean mIsCashierDesk;

	public CollectParcelPointView(Context context,
			CollectParcelPointBean collectParcelPointBean, boolean isCashierDesk,
			CollectParcelPointListener listener) {
		super(context);
		mCollectParcelPointBean = collectParcelPointBean;
		mIsCashierDesk = isCashierDesk;
		mContext = context;
		mParcelViewListerner = listener;
		initView(context);
	}

	public void initView(Context context) {
		
		LinearLayout.LayoutParams layoutParams;
		
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The layout is inflated without a parent, so its root layout parameters are not applied.
		// The match-width, wrap-height parameters are set by hand, and the same object is also set
		// on this view.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.collect_agent_point_pay_item, null);
		convertView.setLayoutParams(layoutParams);
		
		RelativeLayout pName = (RelativeLayout) convertView.findViewById(R.id.point_name);
		TextView pointName = (TextView) convertView.findViewById(R.id.collect_agent_name);
		ListView listview = (ListView) convertView.findViewById(R.id.parcel_listview);
		TextView toPay = (TextView) convertView.findViewById(R.id.collect_agent_to_pay);
		
		setLayoutParams(layoutParams);
		addView(convertView);
		
		if(mIsCashierDesk){
			toPay.setVisibility(View.GONE);
			convertView.findViewById(R.id.split_line_ll).setVisibility(View.GONE);
		}
		
		pointName.setText("收货宝 " + mCollectParcelPointBean.getId() + " " + mCollectParcelPointBean.getName());
		
		pName.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext, ServicePointDetailsActivity.class);
				intent.putExtra("point_id", mCollectParcelPointBean.getId());
				Bundle bundle = new Bundle();
				// putExtras merges the bundle into the intent extras, so this String value
				// replaces the value put just above under the same key.
				bundle.putString("point_id", mCollectParcelPointBean.getId() + "");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		// Only a money value of exactly "0" counts as nothing owed and gives the black
		// view-password button; anything else, including "0.00", gets the yellow pay label.
		// getNeedPayMoney must not return null here or in the click handler.
		if(mCollectParcelPointBean.getNeedPayMoney().equals("0")){
			toPay.setText("查看取货密码");
			toPay.setTextColor(mContext.getResources().getColor(R.color.white));
			toPay.setBackgroundResource(R.drawable.collect_button_black);
		}else{
			toPay.setText("支付此店费用");
			toPay.setBackgroundResource(R.drawable.collect_button_yellow);
		}
		
		toPay.setTag(mCollectParcelPointBean);
		toPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mCollectParcelPointBean.getNeedPayMoney().equals("0")) {
					if(mParcelViewListerner != null) {
						mParcelViewListerner.onPointIdSelected(mCollectParcelPointBean.getId() + "");
					}
				}
			}
		});
		
		CollectParcelListAdapter collectParcelListAdapter = 
				new CollectParcelListAdapter(context, mCollectParcelPointBean.getParcels());
		listview.setAdapter(collectParcelListAdapter);
	}
}
