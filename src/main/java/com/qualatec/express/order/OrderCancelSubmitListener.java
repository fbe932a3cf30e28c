/*
 * Submit handler for the cancel-order popup. It sends the cancel request with the order id, the
 * chosen reasons and the typed note, all read from the popup at click time, then closes the popup.
 */
package com.qualatec.express.order;

import android.view.View;
import android.widget.PopupWindow;

import com.qualatec.express.logic.RequestManager;

import java.io.Serializable;

class OrderCancelSubmitListener
  implements View.OnClickListener
{
	private final PopupWindow popwin;
	final OrderCancelPopwin outer;
  OrderCancelSubmitListener(OrderCancelPopwin outer,PopupWindow window){
	  this.outer=outer;
	  this.popwin=window; 
  }

  @Override
  public void onClick(View view)
  {
	  RequestManager.getInstance().cancelOrder((Serializable) outer.orderId, outer.getSelectedItems(), outer.contentEdit.getText().toString());
	  popwin.dismiss();
  }
}
