/*
 * Listens on each cancel reason view in the popup, using the view's own selected flag as its
 * state, so this class keeps no separate list of chosen reasons.
 */
package com.qualatec.express.order;

import android.view.View;
import android.widget.Button;

import com.qualatec.express.BaseActivity2;

class OrderCancelReasonListener
  implements View.OnClickListener
{
	private final View layout;
	private final BaseActivity2 activity;
	private final Button submit;
	final OrderCancelPopwin outer;

  OrderCancelReasonListener(OrderCancelPopwin outer,BaseActivity2 activity, View layout, Button submit){
	  this.outer=outer;
	  this.activity=activity;
	  this.layout=layout;
	  this.submit=submit; 
  }

  @Override
  public void onClick(View view)
  {
	  // Flips this reason's selection, then recomputes the submit button from the whole layout.
	  view.setSelected(!view.isSelected());
	  // Must run after the flip, so the button sees the new selection.
	  outer.updateSubmitButton(activity, layout, submit);
  }
}
