/*
 * Builds a row of single-character input boxes from an item layout named in XML and treats the row
 * as one code field. Focus and click listeners on every box send the user to the first empty box.
 * The layout itself watches every box's text to move focus forward, pull characters back into
 * earlier empty boxes and spread extra characters into later ones. The listeners set the shared
 * mCurrentEdit, and afterTextChanged reads its index.
 */
package droid.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import droid.frame.core.FrameEvent;
import com.qualatec.express.StyleableIds;
import droid.frame.utils.misc.KeyboardUtils;

/**
 * 验证码输入框的容器，同时显示验证码输入框。在xml里通过属性指定输入框个数和子项目布局，指定布局后自动生成内部 item。<br>
 * 继承自 {@link LinearLayout}，实现监听内部 EditView 的 {@link TextWatcher} 接口。
 * 
 */
public class CodeLinearLayout extends LinearLayout implements TextWatcher {
	/**
	 * The constructor overwrites this with the XML count, or 6 when the attribute is absent;
	 * setCodeLength afterwards changes only the range later loops walk, not how many boxes exist.
	 */
	private int CODE_LENGTH = 10;
	private FrameEvent callback;
	private int codeLayout;
	CodeLinearLayout mInputLayout = this;
	EditText mCurrentEdit;

	public CodeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CodeLinearLayout);
        CODE_LENGTH = a.getInt(0, 6);
        codeLayout = a.getResourceId(1, -1);
        a.recycle();
        
        // Without an item layout attribute no boxes are created.
        if (codeLayout != -1) {
        	initChild();
		}
	}
	
	/** 设置验证码输入框个数。默认6 */
	public void setCodeLength(int codeLength) {
		 this.CODE_LENGTH = codeLength;
	}
	
	/** 生成验证码容器里的子项目Item。会根据CODE_LENGTH自动复制Item */
	private void initChild() {
		for (int i = 0; i < CODE_LENGTH; i++) {
			EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(codeLayout, mInputLayout, false);
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					mCurrentEdit = (EditText)v;
					// On gaining focus, focus passes to the first empty box; with boxes 0 and 1
					// filled, touching box 4 lands in box 2.
					if (hasFocus) {
						for (int i = 0; i < mInputLayout.getChildCount(); i++) {
							EditText child = (EditText) mInputLayout.getChildAt(i);
							if (TextUtils.isEmpty(child.getText())) {
								child.requestFocus();
								break;
							}
						}
					}
				}
			});
			editText.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return false;
				}
			});
			editText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mInputLayout.getChildCount(); i++) {
						EditText child = (EditText) mInputLayout.getChildAt(i);
						if (TextUtils.isEmpty(child.getText())) {
							child.requestFocus();
							mCurrentEdit=child;
							// The keyboard is shown 300 ms later, on whichever box mCurrentEdit
							// holds at that time.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									KeyboardUtils.showKeyboard(getContext(),mCurrentEdit);
								}
							}, 300);
							break;
						}
					}
				}
			});
			mInputLayout.addView(editText);
			editText.addTextChangedListener(CodeLinearLayout.this);
		}
		((EditText)mInputLayout.getChildAt(0)).requestFocus();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	/** 输入文字结束：如果当前文本框输入一个文字，就让后面的文本框获得焦点；如果当前文本框输入多个文字，就给后面的文本框叠加内容 */
	public void afterTextChanged(Editable editText) {
		
		if (editText.length()!=0) {
			int index = mInputLayout.indexOfChild(mCurrentEdit);

			boolean isFilling = false;
			// Two characters mean a box that already held one got another. If the last box is full
			// the extra is dropped; otherwise later boxes shift right and the next box takes the
			// new character. Example with six boxes: box 1 holds 3 and 9 is typed, while boxes 2
			// and 3 hold 5 and 7; the result is 3, 9, 5, 7.
			if (editText.length()>1) {
				EditText lastEdit = (EditText) mInputLayout.getChildAt(CODE_LENGTH-1);
				if (lastEdit.length()>0) {
					mCurrentEdit.setText(editText.subSequence(0, 1));
					return;
				}
				for (int i = (CODE_LENGTH-1); i > (index+1); i--) {
					((EditText) mInputLayout.getChildAt(i)).setText(((EditText) mInputLayout.getChildAt(i-1)).getText());
				}
				mCurrentEdit.setText(editText.subSequence(0, 1));
				
				if ((index+1)<CODE_LENGTH) {
					EditText nextEdit = (EditText) mInputLayout.getChildAt(index+1);
					nextEdit.setText(editText.subSequence(editText.length()-1, editText.length()));
				}
			}else {
				for (int i = 0; i < CODE_LENGTH; i++) {
					EditText child = (EditText) mInputLayout.getChildAt(i);
					// A single character typed while an earlier box is empty moves to the first
					// such box and the current box is cleared, so the code fills without gaps.
					if (TextUtils.isEmpty(child.getText()) && (i<index)) {
						mCurrentEdit.setText("");
						child.setText(editText);
						isFilling = true;
						break;
					}
				}
				if (isFilling) {
					return;
				}
				if ((index+1)<CODE_LENGTH) {
					EditText nextEdit = (EditText) mInputLayout.getChildAt(index+1);
					if (nextEdit.getText().length()<=0) {
						nextEdit.requestFocus();
					}
				}
			}
			// Reached only when neither early return ran; the callback fires whenever the last box
			// is non-empty after an edit.
			EditText view = (EditText)mInputLayout.getChildAt(CODE_LENGTH-1); 
			if (callback!=null&&!TextUtils.isEmpty(view.getText())) {
				callback.dispatch();
			}
		}
	}
	/** 返回输入的验证码 */
	public String getText() {
        // Empty boxes add nothing, so a partly filled code gives a string shorter than the box
        // count.
        StringBuilder builder = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			EditText child = (EditText) mInputLayout.getChildAt(i);
			if (child.getText() != null) {
				builder.append(child.getText());
			}
		}
		return builder.toString();
	}

	public FrameEvent getCallback() {
		return callback;
	}
	/** 回调。当验证码输入框全部填充文字后触发 */
	public void setCallback(FrameEvent callback) {
		this.callback = callback;
	}
}
