/*
 * Runs the keyword search when the watcher's delayed 99999 message arrives, and ignores every
 * other message code. It reads the activity's search field and stops on an empty keyword.
 * Otherwise it sets the activity's autoSearch flag, records a Umeng event and starts a Baidu POI
 * search in the city 北京 for page 1, with 20 results per page.
 */
package com.qualatec.express.self;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.qualatec.express.tools.Umeng;

class SelfServiceSearchHandler extends Handler {

    final SelfServiceSearchWatcher watcher;

    SelfServiceSearchHandler(SelfServiceSearchWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 99999:
                String keyword = watcher.activity.mSearchInput.getText().toString();
                if (watcher.activity.isEmpty(keyword)) return;

                watcher.activity.autoSearch = true;
                Umeng.onEvent(watcher.activity.getContext(), "self_servicePoint_search_click");
                watcher.activity.mPoiSearch.searchInCity((new PoiCitySearchOption()).city("北京").keyword(keyword).pageNum(1).pageCapacity(20));
                break;
        }
    }


}
