package com.qualatec.express.order;

import android.view.View;
import android.widget.Button;

import com.qualatec.express.BaseActivity2;

class OrderCancelPopwin$2
  implements View.OnClickListener
{
	private final View layout;
	private final BaseActivity2 activity;
	private final Button submit;
	final OrderCancelPopwin outer;

  OrderCancelPopwin$2(OrderCancelPopwin outer,BaseActivity2 paramBaseActivity2, View paramView, Button paramButton){
	  this.outer=outer;
	  this.activity=paramBaseActivity2;
	  this.layout=paramView;
	  this.submit=paramButton; 
  }

  @Override
  public void onClick(View view)
  {
	  // Flips this reason's selection, then recomputes the submit button from the whole layout.
	  view.setSelected(!view.isSelected());
	  outer.updateSubmitButton(activity, layout, submit);
  }
}
