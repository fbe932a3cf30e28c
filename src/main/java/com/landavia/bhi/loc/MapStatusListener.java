/*
 * Calls startGetGeo for the map's new center each time a pan or zoom finishes, unless
 * LocationActivity.isSelect is set. In that case the flag is consumed and reset instead.
 */
package com.landavia.bhi.loc;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

    final LocationActivity activity;

    MapStatusListener(LocationActivity activity) {
        this.activity = activity;
    }

    // 描述地图状态将要发生变化
    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
    }

    // 描述地图状态改变结束
    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        // isSelect acts as a one-shot skip: one finished move is ignored, and the next one
        // triggers a lookup again.
        if (!activity.isSelect) {
            activity.startGetGeo(arg0.target.latitude, arg0.target.longitude);
        } else {
            activity.isSelect = false;
        }
    }

    // 描述地图状态改变时发生
    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }
}
