/*
 * Runs a city keyword search whenever the text changes, and empties the activity's result list
 * when the text becomes empty. The city comes from activity.mCity. The keyword is read from
 * activity.mEditText rather than from the changed text s.
 */
package com.landavia.bhi.loc;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;

class SearchTextWatcher implements TextWatcher {

    final LocationActivity activity;

    SearchTextWatcher(LocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        // Clearing is skipped when mSearchList has not been created yet; no search is sent for
        // empty text.
        if (s.length() <= 0) {
            if (activity.mSearchList != null) {
                activity.mSearchList.clear();
            }
        } else {
            // Each keystroke sends a new request for page number 1 with at most 20 results.
            activity.mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(activity.mCity)
                    .keyword(activity.mEditText.getText().toString())
                    .pageNum(1).pageCapacity(20));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
