/*
 * Makes the delete key clear whole digit boxes that share this view's parent, working back from
 * the last filled box and moving focus one box back.
 */
package droid.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 验证码输入框的输入内容。继承自 {@link EditText}
 */
public class CodeEditText extends EditText {

	public CodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_DEL){
			ViewGroup viewGroup = (ViewGroup)getParent();
			// Walks the siblings from the end, and every sibling is cast to EditText. Example:
			// with boxes 0 to 2 filled, box 2 is cleared and box 1 gets focus.
			for (int i = viewGroup.getChildCount()-1; i >=0; i--) {
				EditText child = (EditText) viewGroup.getChildAt(i);
				if(!TextUtils.isEmpty(child.getText())){
					child.setText("");
					if(i>0){
						((EditText) viewGroup.getChildAt(i-1)).requestFocus();
					}else{
						child.requestFocus();
					}
					break;
				}
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
