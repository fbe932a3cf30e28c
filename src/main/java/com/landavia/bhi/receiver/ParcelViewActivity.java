/*
 * Shows one parcel receiver passed in the "item" extra, along with its list position, and offers
 * back, edit and delete buttons. Edit opens ParcelEditActivity under request code 101, and when
 * the returned "modify" flag is set it rebinds the views and passes the editor's result on. Delete
 * asks for confirmation and then sends a request; its reply, message 1106, closes the screen on
 * success.
 */
package com.landavia.bhi.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.qualatec.express.BaseActivity;
import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.model.ReceiverBean;
import droid.frame.ui.dialog.AppDialog;

public class ParcelViewActivity extends BaseActivity  implements View.OnClickListener{

    private ParcelViewHolder viewData;

    ReceiverBean receiver;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is created before super.onCreate because findViewById below uses it, and
        // findViewById is reached through the base class during creation.
        viewData = new ParcelViewHolder(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewById() {
        setContentView(R.layout.parcel_view);
    	super.findViewById();
        receiver = (ReceiverBean)getIntent().getSerializableExtra("item");
        // This is -1 when no position was passed, and it is sent unchanged with the delete
        // request.
        position = getIntent().getIntExtra("position" , -1);

        viewData.findViews();
        viewData.bind(receiver);
        findViewById(R.id.parcel_back).setOnClickListener(this);
        findViewById(R.id.parcel_edit).setOnClickListener(this);
        findViewById(R.id.parcel_delete).setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
    	switch (msg.what) {
        case 1106:
            cancelLoadingDialog();
        	AppResult<?> result = com.qualatec.express.logic.ResultParser.parseResult(msg.obj);
        	if(result.getStatus() == 1){
        		finish();
        	}else{
        		showToast(result.getMessage());
        	}
            // Returns false for 1106 after handling it; every other message goes to the base
            // class.
            return false;
    	}
		return super.handleMessage(msg);
	}

  	@Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.parcel_back:
    		finish();
    		break;
    	case R.id.parcel_edit:
    		Intent intent = new Intent();
            intent.setClass(getContext(), ParcelEditActivity.class);
            intent.putExtra("item",receiver);
            startActivityForResult(intent, 101);
    		break;
    	case R.id.parcel_delete:
    		final AppDialog dialog = new AppDialog(getContext());
            dialog.setTitle("真的要删除包裹信息吗");
            dialog.setCancelClickListener("再想想", null);
            dialog.setConfirmClickListener("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an order id of 0 the dialog just closes and nothing is deleted.
                    if (com.qualatec.express.logic.AppState.getOrderId() != 0) {
                        showLoadingDialog(null);
                        com.qualatec.express.logic.RequestManager.getInstance().receiverDeleteFromOrder(receiver.getParcelId(), position);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
    		break;
    	}
    }

  	@Override
  	public void onActivityResult(int requestCode, int resultCode, Intent data) {
  		if(requestCode == 101 && resultCode == RESULT_OK){
  			// The held bean is replaced by the edited one even when nothing changed.
  			receiver = (ReceiverBean)data.getSerializableExtra("item");
            boolean isModify = data.getBooleanExtra("modify",false);
            if(isModify){
                viewData.bind(receiver);
                Intent intent = new Intent();
                intent.putExtra("item",receiver);
                // The result passed on is the editor's own Intent, so "item" and "modify" reach
                // the caller exactly as ParcelEditActivity set them.
                setResult(RESULT_OK,data);
            }
  		}
  	}
    
}
