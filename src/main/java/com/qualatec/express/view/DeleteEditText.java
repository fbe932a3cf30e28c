package com.qualatec.express.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText whose right drawable (set in the layout) is a clear button: it shows while there is
 * text, and a tap on it empties the field.
 */
public class DeleteEditText extends EditText {

	private Drawable mDeleteDrawable;

	public DeleteEditText(Context context) {
		super(context);
		init();
	}

	public DeleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeleteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mDeleteDrawable = getCompoundDrawables()[2];
		updateDeleteDrawable();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The super constructor calls this before init() has run.
		if (mDeleteDrawable != null) {
			updateDeleteDrawable();
		}
	}

	private void updateDeleteDrawable() {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mDeleteDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - mDeleteDrawable.getBounds().width()) {
			getText().clear();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
