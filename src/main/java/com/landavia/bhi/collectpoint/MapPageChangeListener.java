/*
 * Keeps the map in step with the card pager: selecting a page centres the map on that service
 * point and swaps marker icons so only its marker looks selected. Scroll callbacks are ignored.
 */
package com.landavia.bhi.collectpoint;

import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.qualatec.express.model.ServicePointBean;

class MapPageChangeListener implements ViewPager.OnPageChangeListener {

    final ServicePointMapActivity activity;

    MapPageChangeListener(ServicePointMapActivity activity) {
        this.activity = activity;
    }

    // Page selected: centre the map on the point and highlight its marker
    @Override
    public void onPageSelected(int position) {
        activity.setMyMapStatusChangeListener(true);
        ServicePointBean item = (ServicePointBean) activity.items
                .get(position);
        // Latitude and longitude are stored as strings; Double.parseDouble throws
        // NumberFormatException on a non-numeric value and NullPointerException on null, so one
        // bad item breaks page selection.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(new LatLng(Double.parseDouble(item
                        .getLatitude()), Double.parseDouble(item
                        .getLongitude())));
        activity.mBaiduMap.animateMapStatus(u);
        activity.setMyMapStatusChangeListener(false);
        // mMarks must be ordered like items: with three markers and position 1, marker 1 gets the
        // selected icon and markers 0 and 2 the unselected one.
        for (int i = 0; i < activity.mMarks.size(); i++) {
            if (i == position) {
                ((Marker) activity.mMarks.get(i)).setIcon(
                        activity.mStoreSelectedPic);
            } else {
                ((Marker) activity.mMarks.get(i)).setIcon(
                        activity.mStoreUnSelectedPic);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
