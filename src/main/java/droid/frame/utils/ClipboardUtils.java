/*
 * Copies plain text to the system clipboard using the application context from App, so callers
 * need no Context of their own. The clip is given no label.
 */
package droid.frame.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import droid.frame.App;

/**
 * <p>【功能描述】  
 * 剪切板工具类
 */
public class ClipboardUtils {

	private static Context getAppContext(){
		return App.getContext();
	}

	/**
	 * 复制内容到剪贴板
	 * @param text 要复制的内容
	 */
	public static void copyToClipboard(String text) {
		ClipboardManager clip = (ClipboardManager)  getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText(null, text);
		clip.setPrimaryClip(clipData);
	}

}
