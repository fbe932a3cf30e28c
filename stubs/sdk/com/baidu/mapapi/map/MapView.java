package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu's map view: a renderer. A plain frame whose first child draws the markers
 * and my-location point of its {@link BaiduMap} on a plain ground, and whose second child is the
 * (empty) logo image, as the callers expect.
 */
public class MapView extends FrameLayout {
	final View surface;
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surface = new Surface(context);
		addView(surface);
		addView(new ImageView(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	private final class Surface extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Surface(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(0xFFEAE6DC);
			for (Marker marker : map.markers) {
				PointF p = map.toScreen(marker.options.position);
				Drawable icon = getResources().getDrawable(marker.options.icon.resId);
				int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight();
				icon.setBounds((int) p.x - w, (int) p.y - h, (int) p.x + w, (int) p.y);
				icon.draw(canvas);
			}
			if (map.myLocationEnabled && map.locationData != null) {
				PointF p = map.toScreen(new LatLng(map.locationData.latitude, map.locationData.longitude));
				paint.setColor(0xFF3385FF);
				canvas.drawCircle(p.x, p.y, 12, paint);
			}
		}
	}
}
