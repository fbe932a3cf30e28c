/*
 * Click handler for one rating label. It flips the option between checked and unchecked, keeps the
 * adapter's checkedSet in step, and then asks the hosting EvaluateActivity to refresh.
 */
package com.qualatec.express.order;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.evaluate.EvaluateActivity;
import com.qualatec.express.model.OrderEvaluateBean;

class EvaluateItemToggleListener
implements View.OnClickListener
{
   private final OrderEvaluateBean item;
   final EvaluateItemAdapter adapter;
	
  EvaluateItemToggleListener(EvaluateItemAdapter adapter, OrderEvaluateBean item){
	this.adapter=adapter;
	this.item=item;
  }

  @Override
  public void onClick(View view)
  {
    TextView textView = (TextView)view;
    // The view's tag is the checked flag: null means unchecked, and showChecked sets a non-null
    // tag.
    if (view.getTag() == null)
    {
    	adapter.checkedSet.add(item.getId());
        showChecked(textView);
    }
    else
    {
    	adapter.checkedSet.remove(item.getId());
        textView.setBackgroundResource(R.drawable.coupan_button_shape);
        textView.setTextColor(adapter.context.getResources().getColor(R.color.app_font_2));
        textView.setTag(null);
    }
    ((EvaluateActivity)adapter.context).updateCheckedItems();
  }

  /** The checked look: the select shape, the theme colour and the "" tag. */
  static void showChecked(TextView textView)
  {
    textView.setBackgroundResource(R.drawable.evaluate_select_shape);
    textView.setTextColor(Color.parseColor("#F7622E"));
    textView.setTag("");
  }
}
