/*
 * Hard-coded integer constants named after views in the progress toast, the web view and image
 * dialogs, the loading screen and the app dialog. The app dialog group covers its layout, title,
 * divider line, content, action area, and cancel and ok buttons.
 */
package com.landavia.res;

public final class ViewIds 
{
	public static final int progress_toast = 2131099710;
	public static final int dialog_webview = 2131099711;
	
	public static final int dialog_image = 2131099712;
	public static final int dialog_progressbar = 2131099713;
	public static final int dialog_close = 2131099714;
	
	public static final int progressBarCircularIndetermininate = 2131099668;
	
	public static final int app_loading_progressbar = 2131099694;
	public static final int app_loading_message = 2131099695;
	
	public static final int app_dialog_layout = 2131099685;
	public static final int app_dialog_title = 2131099686;
	public static final int app_dialog_line1 = 2131099687;
	public static final int app_dialog_content = 2131099688;
	public static final int app_dialog_action_layout = 2131099689;
	public static final int app_dialog_cancel = 2131099690;
	public static final int app_dialog_ok = 2131099691;
}
