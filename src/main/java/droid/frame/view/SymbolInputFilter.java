/*
 * Input filter whose behaviour is fixed by the type given at construction: money input checks the
 * whole text the edit would produce, while other types drop unwanted characters one by one.
 */
package droid.frame.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 按类型过滤输入：1 只保留数字（电话）；2 金额，编辑后仍是最多两位小数的金额（如"12.50"）时才接受；
 * 4 去掉表情等符号（姓名、地址、备注）；其他类型不过滤
 */
public class SymbolInputFilter implements InputFilter {

	private static final Pattern MONEY = Pattern.compile("\\d*(\\.\\d{0,2})?");

	private int type;

	public SymbolInputFilter(int type) {
		this.type = type;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (type == 2) {
			// Builds the text as it would be after the edit. "12.5" plus "0" gives "12.50" and is
			// accepted, while "12.505" fails and the replaced text is returned, undoing the edit.
			// An empty result matches, so clearing the field is allowed.
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			return MONEY.matcher(result).matches() ? null : dest.subSequence(dstart, dend);
		}
		StringBuilder sb = new StringBuilder();
		boolean removed = false;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (accept(c)) {
				sb.append(c);
			} else {
				removed = true;
			}
		}
		// null keeps the input unchanged
		return removed ? sb : null;
	}

	private boolean accept(char c) {
		if (type == 1) {
			// Only ASCII digits pass; full-width digits are dropped.
			return c >= '0' && c <= '9';
		}
		if (type == 4) {
			int t = Character.getType(c);
			// Characters outside the basic plane arrive as surrogate halves and are dropped, as
			// are characters of the other-symbol category.
			return t != Character.SURROGATE && t != Character.OTHER_SYMBOL;
		}
		return true;
	}
}
