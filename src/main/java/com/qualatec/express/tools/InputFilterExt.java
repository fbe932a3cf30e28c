package com.qualatec.express.tools;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter by field kind: mode 1 (phone) keeps only the digits of the input; mode 2 (money)
 * accepts an edit only while the text stays an amount with at most two decimals, e.g. "12.50".
 */
public class InputFilterExt implements InputFilter {

	private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

	private int mode;

	public InputFilterExt(int mode) {
		this.mode = mode;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (mode == 1) {
			StringBuilder digits = new StringBuilder();
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (c >= '0' && c <= '9') {
					digits.append(c);
				}
			}
			// null keeps the input as it is
			return digits.length() == end - start ? null : digits;
		}
		if (mode == 2) {
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			return MONEY.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
		}
		return null;
	}
}
