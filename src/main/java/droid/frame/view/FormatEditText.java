/*
 * EditText that watches its own text and, after each edit, reformats it through TextHelper
 * according to an XML type attribute; getTextStr returns the value with the separators removed.
 */
package droid.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.qualatec.express.StyleableIds;
import droid.frame.utils.misc2.TextHelper;

/**
 * 格式化编辑框。继承自 {@link EditText}
 */
public class FormatEditText extends EditText implements TextWatcher {

	private int type;

	public FormatEditText(Context context) {
		super(context);
		initEdit(context,null);
	}

	public FormatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEdit(context,attrs);
	}

	public FormatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEdit(context,attrs);
	}

	private void initEdit(Context context, AttributeSet attrs){
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FormatEditText);
			// Type is -1, meaning no formatting, when the attribute is absent; the one-argument
			// constructor leaves it at 0, which also formats nothing.
			type = a.getInt(0,-1);
			a.recycle();
		}

		addTextChangedListener(this);
	}

	/**
	 * type:-1:不格式化；1、2:在不同位置插入分隔符号
	 */
	public void afterTextChanged(Editable s) {
		if(type==-1) return;
		// The watcher detaches itself while editing s so the inserted separators do not re-enter
		// this method, then reattaches.
		removeTextChangedListener(this);
		if(type==1){
			TextHelper.insertSpaces(s,3,6);
		}else if(type==2){
			TextHelper.insertSpaces(s,3,7);
		}
		addTextChangedListener(this);
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/** @deprecated 使用 {@link #getTextStr} 返回原始数值(不带分隔符号) */
	@Deprecated
	@Override
	public Editable getText() {
		return super.getText();
	}

	/** 返回原始数值(不带分隔符号) */
	public String getTextStr(){
		// Reads the displayed text through the deprecated getText and strips the separators from
		// it.
		return TextHelper.removeSpaces(getText().toString());

	}

}
