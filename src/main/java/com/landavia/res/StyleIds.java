/*
 * Hard-coded integer constants named after dialog, loading and progress bar styles. They form two
 * parallel dialog sets, app_dialog and base_dialog, each with a theme, layout, title, line and
 * three button entries. Three loading and progress entries follow them. The values are literal
 * numbers, so they change only by editing this class.
 */
package com.landavia.res;

public final class StyleIds
{

	public static final int app_dialog_theme = 2131230721;
	public static final int app_dialog_layout_style = 2131230722;
	public static final int app_dialog_title_style = 2131230723;
	public static final int app_dialog_line_style = 2131230724;
	public static final int app_dialog_button_style1 = 2131230725;
	public static final int app_dialog_button_style2 = 2131230726;
	public static final int app_dialog_button_style3 = 2131230727;
	
	public static final int base_dialog_theme = 2131230728;
	public static final int base_dialog_layout_style = 2131230729;
	public static final int base_dialog_title_style = 2131230730;
	public static final int base_dialog_line_style = 2131230731;
	public static final int base_dialog_button_style1 = 2131230732;
	public static final int base_dialog_button_style2 = 2131230733;
	public static final int base_dialog_button_style3 = 2131230734;
	
	public static final int app_loading_layout_style = 2131230735;
	public static final int app_loading_text_style = 2131230736;
	public static final int app_progressbar_style = 2131230737;
}
