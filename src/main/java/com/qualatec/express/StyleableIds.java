/*
 * Holds attribute index constants and attribute id arrays for custom views, laid out like
 * generated styleable tables. Each int constant is a position in the array with the same prefix,
 * so indices must stay in step with array order. For example, ViewfinderView_isQrcode is 4, which
 * is the fifth entry of the ViewfinderView array.
 */
package com.qualatec.express;

public final class StyleableIds {

	/**
	 * These indices are read against the CircleImageView array below, which has exactly two
	 * entries.
	 */
	public static final int CircleImageView_border_width = 0x00000000;
	public static final int CircleImageView_border_color = 0x00000001;

	public static final int CodeLinearLayout_childCount = 0x00000000;
	public static final int CodeLinearLayout_childLayout = 0x00000001;

	public static final int FormatEditText_type = 0x00000000;

	public static final int LinearLayoutWithLine_lineColor = 0x00000000;
	/**
	 * Padding of the line.
	 */
	public static final int LinearLayoutWithLine_paddingLineLeft = 0x00000001;
	/**
	 * Padding of the line.
	 */
	public static final int LinearLayoutWithLine_paddingLineTop = 0x00000002;
	/**
	 * Padding of the line.
	 */
	public static final int LinearLayoutWithLine_paddingLineRight = 0x00000003;
	/**
	 * Padding of the line.
	 */
	public static final int LinearLayoutWithLine_paddingLineBottom = 0x00000004;

	public static final int SquareImageView_android_textColor = 0x00000000;
	public static final int SquareImageView_android_text = 0x00000001;
	public static final int SquareImageView_extraInformation = 0x00000002;

	public static final int ViewfinderView_lineMarginLeft = 0x00000000;
	public static final int ViewfinderView_lineMarginTop = 0x00000001;
	public static final int ViewfinderView_lineMarginRight = 0x00000002;
	public static final int ViewfinderView_lineMarginBottom = 0x00000003;
	public static final int ViewfinderView_isQrcode = 0x00000004;

	public static final int[] CircleImageView = {
			2130771977, 2130771978
	};

	public static final int[] CodeLinearLayout = {
			2130771969, 2130771970
	};

	public static final int[] FormatEditText = {
			2130771971
	};

	public static final int[] LinearLayoutWithLine = {
			2130771979, 2130771980, 2130771981, 2130771982, 2130771983
	};

	/**
	 * Mixes two platform attributes with one custom attribute: index 0 (textColor) and index 1
	 * (text) point at the platform entries, and extraInformation (2) points at the last.
	 */
	public static final int[] SquareImageView = {
			android.R.attr.textColor, android.R.attr.text, 2130771968
	};

	public static final int[] ViewfinderView = {
			2130771972, 2130771973, 2130771974, 2130771975, 2130771976
	};
}
