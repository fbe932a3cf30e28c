/*
 * Shows an accepted order on a Baidu map, with a bottom bar and title actions. The base class
 * loads the order and calls updateViewData, which places markers through setLocation and switches
 * the content layout between a no-courier state and a courier state. updateViewData relies on
 * findViewById having already filled the map, cover and content fields, and on onCreate having
 * built the bottom bar.
 */
package com.landavia.bhi;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.qualatec.express.R;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.model.OrderBean;
import com.landavia.bhi.receiver.OrderBottomBar;

import droid.frame.activity.title.TitleButton;

/**
 * 订单处理类
 *
 */
public class OrderAcceptedActivity extends OrderBaseActivity
{
	private MapView mMapView;
	/**
	 * Marker for the order's own position; it is replaced on each setLocation call.
	 */
	private Marker makerA;
	/**
	 * Marker for the courier's position; it is added only when the order has a courier.
	 */
	private Marker makerB;
	
	private OrderBottomBar mOrderBottom;
	/**
	 * Overlay that is shown or hidden through setCoverLayer.
	 */
	private View mCoverLayer;
	private FrameLayout mContentLayout;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Built after the base onCreate; updateViewData calls it only when a courier is assigned.
		mOrderBottom = new OrderBottomBar(getContext());
	}
	
	@Override
	protected void findViewById()
	{
		// The layout is set before the base lookup so the base class can find the courier name,
		// call button and head views in it.
		setContentView(R.layout.order_accept);
		super.findViewById();
		
		//退出
		this.getAppTitle().setButtons( new TitleButton(R.drawable.title_arrow_down_selector, new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				OrderAcceptedActivity.this.finish();			
			}
		}),new TitleButton("等待上门"), new TitleButton("取消服务", new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				DialogMgr.showOrderPopup(getContext(), orderId);
			}
		}));
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mCoverLayer = findViewById(R.id.order_cover_layer);
		mContentLayout = (FrameLayout) findViewById(R.id.order_content_framelayout);
		
		//隐藏地图的logo和的放大缩小按钮等
		int count = mMapView.getChildCount();
		// Hides the map's ImageView and ZoomControls children, such as the logo and zoom buttons,
		// with INVISIBLE so they keep their layout space.
		for ( int i = 0; i < count; i++ )
		{
			View child = mMapView.getChildAt(i);
			if ( child instanceof ImageView || child instanceof ZoomControls )
			{
				child.setVisibility(View.INVISIBLE);
			}
		}
		// The child at index 1 is taken out of the layout whatever its type, which assumes the map
		// has at least two children.
		mMapView.getChildAt(1).setVisibility(View.GONE);
	}
	
	@Override
	protected void updateViewData( OrderBean order )
	{
		super.updateViewData(order);
		
		// Markers are redrawn on every update, before the content switch.
		setLocation(order);
		
		// Child 1 of the content layout is shown while no courier is assigned and hidden once one
		// is, and the title switcher does the opposite.
		if (order.getCourier() == null)
		{
			mContentLayout.getChildAt(1).setVisibility(View.VISIBLE);
			this.findViewById(R.id.title_middle_switcher).setVisibility(View.INVISIBLE);
		}
		else
		{
			mContentLayout.getChildAt(1).setVisibility(View.GONE);
			this.findViewById(R.id.title_middle_switcher).setVisibility(View.VISIBLE);
			mOrderBottom.updateView(order);
		}
	}
	
	public void setCoverLayer(boolean isShowCover)
	{
		if (isShowCover)
		{
			mCoverLayer.setVisibility(View.VISIBLE);			
		}else
		{
			mCoverLayer.setVisibility(View.GONE);		
		}		
	}
	
	private void setLocation(OrderBean order)
	{
		// Old markers are removed first so that repeated updates do not stack duplicate markers.
		if (makerA !=null)
		{
			makerA.remove();
		}
		if (makerB!=null)
		{
			makerB.remove();
		}
		
		LatLng centerPoint = new LatLng(order.getLatitude(), order.getLongitude());
		BitmapDescriptor centerBs = BitmapDescriptorFactory.fromResource(R.drawable.location_center);
		
		MarkerOptions centerMp = new MarkerOptions().position(centerPoint).icon(centerBs)
				.zIndex(9).draggable(true);
		makerA = (Marker) mMapView.getMap().addOverlay(centerMp);
		
		
		// Without a courier, only the order marker is placed and the camera does not move.
		if (order.getCourier()!=null)
		{
			double latitude = order.getCourier().getLatitude();
			double longitude = order.getCourier().getLongitude();
			LatLng courierPoint = new LatLng(latitude, longitude);
			BitmapDescriptor courierBs = BitmapDescriptorFactory.fromResource(R.drawable.courier_head_default_2);
			
			MarkerOptions courierMp = new MarkerOptions().position(courierPoint).icon(courierBs)
					.zIndex(9).draggable(true);
			makerB = (Marker) mMapView.getMap().addOverlay(courierMp);
			
			// The camera centres on the plain average of the two points at zoom 14; for example,
			// latitudes 30.0 and 30.2 give 30.1.
			double lat = (order.getLatitude() + latitude) / 2.0 ;
			double lon = (order.getLongitude() + longitude) / 2.0 ;
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 14);
			mMapView.getMap().animateMapStatus(mapStatusUpdate);
		}
	}
}
