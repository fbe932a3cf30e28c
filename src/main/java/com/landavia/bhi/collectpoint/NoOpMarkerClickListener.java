/*
 * Handles marker clicks by doing nothing: onMarkerClick returns false for every marker and keeps
 * the activity reference without reading it.
 */
package com.landavia.bhi.collectpoint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class NoOpMarkerClickListener implements BaiduMap.OnMarkerClickListener {

     final ServicePointMapActivity activity;

     NoOpMarkerClickListener(ServicePointMapActivity activity) {
          this.activity = activity;
     }

     @Override
     public boolean onMarkerClick(Marker marker) {
          return false;
     }

}
