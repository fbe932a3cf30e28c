/*
 * A click listener that dismisses the given popup window, leaving any selected reasons and typed
 * text unsent.
 */
package com.qualatec.express.order;

import android.view.View;
import android.widget.PopupWindow;

class OrderCancelCloseListener
  implements View.OnClickListener
{
	private final PopupWindow popwin;
	final OrderCancelPopwin outer;

  OrderCancelCloseListener(OrderCancelPopwin outer,PopupWindow window){
	  this.outer=outer;
	  this.popwin=window;
  }
  
  @Override
  public void onClick(View view)
  {
    // Closes the popup without sending anything.
    popwin.dismiss();
  }
}
