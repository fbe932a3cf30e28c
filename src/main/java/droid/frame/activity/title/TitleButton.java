/*
 * Describes a single title bar button: its kind, what it shows and its click handler.
 */
package droid.frame.activity.title;

import android.view.View;

public class TitleButton{

	/**
	 * 0 means content is text; 1 means content is an image resource id, stored as an Integer.
	 */
	private int kind;
	private Object content;
	private View.OnClickListener listener;

	public int getKind() {
		return kind;
	}

	/**
	 * Takes any kind as given; content must match it.
	 */
	public TitleButton(int kind, Object content, View.OnClickListener listener) {
		this.kind = kind;
		this.content = content;
		this.listener = listener;
	}

	public TitleButton(CharSequence cs){
		kind = 0;
		content =  cs;
		// A text button with no click handler.
		listener = null;
	}
	
	public TitleButton(CharSequence cs, View.OnClickListener listener2){
		kind = 0;
		content =  cs;
		listener = listener2;
	}
	
	public TitleButton(int imageId, View.OnClickListener listener2){
		kind = 1;
		// The id is boxed to an Integer, so readers must cast to match kind 1.
		content =  imageId;
		listener = listener2;
	}

	public Object getContent() {
		return content;
	}

	public View.OnClickListener getListener() {
		return listener;
	}
}
