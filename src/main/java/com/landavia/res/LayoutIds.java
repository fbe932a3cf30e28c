/*
 * Holds hard-coded integer ids, one per named layout, kept as plain constants in a final class.
 */
package com.landavia.res;

public final class LayoutIds
{
	public static final int activity_progress = 2130903041;
	public static final int app_dialog = 2130903045;
	public static final int app_loading = 2130903051;
	public static final int app_toast_dialog = 2130903057;
	public static final int app_webview_dialog = 2130903058;
}
