/*
 * String helpers for user input: emptiness checks, number parsing that falls back to 0,
 * two-decimal price text, phone number cleanup, and space-grouping of digits. formatGroups reads a
 * view's text, regroups it through splitGroups, which first strips spaces with removeSpaces,
 * writes it back and puts the cursor at the end.
 */
package droid.frame.utils.misc2;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

public class TextHelper {
	public static boolean isEmpty(Object input) {
		// Whitespace-only text counts as empty, and any object is judged by its toString.
		return (input == null || input.toString().trim().length() == 0);
	}

	public static boolean isNotEmpty(Object input) {
		return !isEmpty(input);
	}

	public static int parseInt(String str) {
		int result = 0;
		try {
			// Parsing through Float accepts decimals and truncates, so "12.7" gives 12; null or
			// bad text gives 0.
			result = Float.valueOf(str).intValue();
		} catch (NumberFormatException ne) {
			ne.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static float parseFloat(String str) {
		float result = 0;
		try {
			result = Float.valueOf(str);
		} catch (NumberFormatException ne) {
			ne.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String formatPrice(String result) {
		// Examples: "12.5" becomes "12.50", "12." becomes "12.00", "12" becomes "12.00", "12.345"
		// stays as is.
		if (TextUtils.isEmpty(result))
			result = "";
		else if (result.contains(".")) {
			int index = result.indexOf(".");
			if (index == result.length() - 2)
				result += "0";
			else if (index == result.length() - 1)
				result += "00";
		} else
			result += ".00";
		return result;
	}

	public static String cleanPhone(String target) {
		// "+86" goes first so its digits are not kept once the bare "+" is removed.
		target = target.replace("+86", "");
		target = target.replace("+", "");
		// Replacing one character with a space keeps the length, so the index stays valid; e.g.
		// "+86 138-0013" ends as "1380013".
		for (int i = 0; i < target.length(); i++) {
			char c = target.charAt(i);
			if (c < '0' || c > '9') {
				String item = "" + c;
				target = target.replace(item, " ");
			}
		}
		target = target.replace(" ", "");
		return target.trim();
	}

	/**
	 * 
	 * @param editable
	 * @param positions
	 *            位置索引，升序
	 */
	public static void insertSpaces(Editable editable, int... positions) {
		String str = editable.toString();
		// Spaces are stripped before reinserting so calls on each edit never pile up extra spaces.
		StringBuilder stringBuilder = new StringBuilder(str.replace(" ", ""));
		// Inserting from the highest position down keeps lower positions valid; positions 3 and 7
		// turn "13800138000" into "138 0013 8000", and a position at the end adds no trailing
		// space.
		for (int i = positions.length - 1; i >= 0; i--) {
			int position = positions[i];

			if (stringBuilder.length() > position) {
				stringBuilder.insert(position, ' ');
			}
		}
		// Writing only on change avoids re-triggering edit listeners when the text is already
		// grouped.
		if (!stringBuilder.toString().equals(editable.toString()))
			editable.replace(0, editable.length(), stringBuilder.toString());
	}

	public static String formatGroups(TextView tx) {
		// At most two groups of three from the left, rest as one tail: "12345678" becomes "123 456
		// 78".
		String result = splitGroups(tx.getText().toString(), true, 2, 3);
		tx.setText(result);
		if (tx instanceof EditText) {
			Editable etext = ((EditText) tx).getEditableText();
			// setText puts the cursor back at the start, so it is moved to the end for continued
			// typing.
			Selection.setSelection(etext, etext.length());
		}
		return result;
	}

	// Splits the digits into at most groupCount groups of groupNumber characters, the rest kept as one tail
	private static String splitGroups(String number, boolean fromLeft, int groupCount, int groupNumber) {
		if (groupNumber < 1)
			return "";
		StringBuilder result = new StringBuilder();
		number = removeSpaces(number);
		int nlen = number.length();
		int ng = nlen / groupNumber;
		if (fromLeft) {
			for (int i = 0; i < ng && i < groupCount; i++) {
				result.append(number.substring(i * groupNumber, (i + 1) * groupNumber));
				// No space follows a group that ends the string.
				if ((i + 1) * groupNumber != nlen)
					result.append(" ");
			}
			// Trace: "1234567" gives ng 2, groups "123 456 ", then tail "7"; "12345" gives "123 "
			// then "45".
			if (ng >= groupCount)
				result.append(number.substring(groupCount * groupNumber, nlen));
			else if (ng * groupNumber < nlen)
				result.append(number.substring(ng * groupNumber, nlen));
		} else {
			for (int i = 0; i < ng && i < groupCount; i++) {
				// Mirror of the left case, building from the end: "1234567" becomes "1 234 567".
				result.insert(0, number.substring(nlen - (i + 1) * groupNumber, nlen - i * groupNumber));
				if ((i + 1) * groupNumber != nlen)
					result.insert(0, " ");
			}
			if (ng >= groupCount)
				result.insert(0, number.substring(0, nlen - groupCount * groupNumber));
			else if (ng * groupNumber < nlen)
				result.insert(0, number.substring(0, nlen - ng * groupNumber));
		}
		return result.toString();
	}

	public static String removeSpaces(String str) {
		return str == null ? "" : str.replace(" ", "");
	}
}
