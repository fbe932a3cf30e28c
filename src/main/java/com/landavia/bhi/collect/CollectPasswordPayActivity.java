/*
 * Shows a chooser of the pickup points in the CollectParcelPickUpBean passed in the intent, one
 * CollectParcelPointView per point stacked in a vertical layout. Each view is given a
 * PointSelectListener bound to this activity. handleData posts an OpenPointTask on the UI thread
 * with the returned description.
 */
package com.landavia.bhi.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.landavia.bhi.collect.model.CollectParcelPickUpBean;
import com.landavia.bhi.collect.model.CollectParcelPointBean;

import java.util.ArrayList;

public class CollectPasswordPayActivity extends BaseActivity {

  private LinearLayout mLinearLayout;
  CollectParcelPickUpBean mCollectParcelPickUpBean;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  @Override
  protected void findViewById() {
    setContentView(R.layout.collect_agent_parcel_pay);
    super.findViewById();
    setCommonTitle("请选择");
    
    // The extra must be present and hold a point list, since getPoints and size are called on it
    // directly.
    mCollectParcelPickUpBean=(CollectParcelPickUpBean)getIntent().getSerializableExtra("CollectParcelPickUpBean");
    mLinearLayout=(LinearLayout) findViewById(R.id.point_layout);
    ArrayList<CollectParcelPointBean> pointLists=mCollectParcelPickUpBean.getPoints();
    View mCollectParcelPointView;
    for(int index=0;index<pointLists.size();index++){
      mCollectParcelPointView=new CollectParcelPointView(this, pointLists.get(index),false,new PointSelectListener(this));
      // Assumes the point view already carries LinearLayout params, which are edited in place.
      LinearLayout.LayoutParams mParams=(LinearLayout.LayoutParams)mCollectParcelPointView.getLayoutParams();
      // Margins are in pixels. For three points: the first gets 0 top and 0 bottom, the middle 32
      // top, the last 32 top and 32 bottom. With a single point the index 0 branch wins, so it
      // gets no bottom margin.
      if(index==0){
        mParams.topMargin=0;
        mParams.bottomMargin=0;
      } else if(index==pointLists.size()-1){//最后
        mParams.topMargin=32;
        mParams.bottomMargin=32;
      } else {
        mParams.topMargin=32;
      }
      mCollectParcelPointView.setLayoutParams(mParams);
      mLinearLayout.addView(mCollectParcelPointView);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
  
  final void handleData(String desc){
    this.runOnUiThread(new OpenPointTask(this,desc));
  }
  
  final void toast(String desc) {
    droid.frame.utils.misc.ToastUtils.showToast(desc);
  }
}
