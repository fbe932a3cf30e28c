/*
 * Base list fragment for parcels: a ListView inside a SwipeRefreshLayout, plus an empty-state
 * layout. A row tap records the position and requests that parcel's detail. When the 1455 reply
 * arrives, it is parsed and, if this fragment still owns the request, ParcelDetailActivity is
 * opened with the tapped parcel's statuses and the parsed detail. The isCurrentRequest flag is set
 * when a request starts. It is cleared in onPause and on a parse failure, so a late reply opens
 * nothing.
 */
package com.qualatec.express.parcel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualatec.express.BaseFragment;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.model.ParcelDetailBeanNew;
import com.qualatec.express.model.ParcelSendBean;
import com.qualatec.express.tools.DensityUtil;

import java.util.ArrayList;

public class BaseParcelFragment extends BaseFragment implements View.OnClickListener {

    protected ListView mListView;
    protected SwipeRefreshLayout mRefreshLayout;
    protected LinearLayout mEmptyLayout;

    public ArrayList<ParcelSendBean> parcels;
    protected int type = 0;
    protected int clickPosition;

    protected boolean isCurrentRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set before creation; if the "type" key is missing, the value is
        // 0.
        type = getArguments().getInt("type");
    }

    @Override
    protected void findViewById() {
        super.findViewById();
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setDivider(null); // 不显示分割线
        // This must come after setDivider, because setDivider resets the height from the drawable.
        // With a null divider the result is an 11 dp empty gap between rows.
        mListView.setDividerHeight(DensityUtil.dpToPx(getActivityContext(), 11.0F));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes parcels directly, so parcels must be in the same order as
                // the list rows.
                ParcelSendBean parcelSendBean = parcels.get(position);
                // Saved so the 1455 reply can read this parcel's statuses; the flag marks that
                // this fragment started the request.
                clickPosition = position;
                showLoadingDialog("");
                isCurrentRequest = true;
                RequestManager.getInstance().queryParcelDetail(parcelSendBean.getParcelId());
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_receive_layout);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stays true for 1455 only when parsing throws; a handled 1455 reply returns false, and
        // other messages defer to the base class.
        boolean discard = true;
        switch (msg.what) {
            case 1455:
                cancelLoadingDialog();
                try {
                    AppResult appResult = ResultParser.parseResult(msg.obj, ParcelDetailBeanNew.class);
                    if (appResult.isSuccess()) {
                        ParcelDetailBeanNew data = (ParcelDetailBeanNew) appResult.getResult();
                        if (data != null) {
                            // Skips the screen change if the fragment paused or a parse failed
                            // after the request was sent.
                            if (isCurrentRequest) {
                                Intent intent = new Intent(getActivityContext(), ParcelDetailActivity.class);
                                // Uses the position from the most recent row tap, so parcels must
                                // not have changed since then.
                                ParcelSendBean parcelSendBean = parcels.get(clickPosition);
                                intent.putExtra("parcelStatus", parcelSendBean.getParcelStatus());
                                intent.putExtra("orderStatus", parcelSendBean.getOrderStatus());
                                intent.putExtra("parcelDetailBean", data);
                                startActivity(intent);
                            }
                        }
                    } else {
                        showToast(appResult.getMessage());
                    }
                    discard = false;
                } catch (Exception e) {
                    isCurrentRequest = false;
                    e.printStackTrace();
                }
                break;
            default:
                discard = super.handleMessage(msg);
                break;
        }
        return discard;
    }

    @Override
    public void onPause() {
        // Clearing the flag here stops a detail reply that arrives after the fragment leaves the
        // foreground from starting an activity.
        isCurrentRequest = false;
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.parcel_status_operate:
                // The view's tag must hold the parcel id as a String; any other type fails this
                // cast.
                String parcelId = (String) view.getTag();
                showLoadingDialog("");
                isCurrentRequest = true;
                RequestManager.getInstance().queryPassportDetail(parcelId);
                break;
            default:
                break;
        }

    }
}
