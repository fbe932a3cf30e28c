/*
 * Shows or hides the soft keyboard through InputMethodManager. Each call fetches the manager from
 * the given context and stores it in the static field.
 */
package droid.frame.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具类
 */
@Deprecated
public class KeyboardUtils {

	private static InputMethodManager inputMethodManager;

	public static void showKeyboard(Context context,View inputView) {
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
	}

	public static void hideKeyboard(Context context){
		// 隐藏软键盘
		View view = ((Activity) context).getWindow().peekDecorView();
		// hideKeyboard casts the context to Activity, so it needs one. If the window has no decor
		// view or window token yet, nothing happens.
		if (view != null && view.getWindowToken() != null) {
			inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
