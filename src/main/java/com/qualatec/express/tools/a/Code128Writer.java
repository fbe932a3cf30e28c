package com.qualatec.express.tools.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Code 128 writer. Text of digits only is written in code set C (two digits a symbol; an odd last
 * digit after a switch to code set B), any other text in code set B (ASCII 32 to 126).
 * The symbol ends with the modulo 103 check symbol and the stop pattern.
 */
public final class Code128Writer extends OneDimensionalCodeWriter {

	/** Bar and space widths of the symbol values 0 to 105, six elements each. */
	static final int[][] CODE_PATTERNS = {
		{2, 1, 2, 2, 2, 2}, {2, 2, 2, 1, 2, 2}, {2, 2, 2, 2, 2, 1}, {1, 2, 1, 2, 2, 3}, {1, 2, 1, 3, 2, 2}, // 0
		{1, 3, 1, 2, 2, 2}, {1, 2, 2, 2, 1, 3}, {1, 2, 2, 3, 1, 2}, {1, 3, 2, 2, 1, 2}, {2, 2, 1, 2, 1, 3}, // 5
		{2, 2, 1, 3, 1, 2}, {2, 3, 1, 2, 1, 2}, {1, 1, 2, 2, 3, 2}, {1, 2, 2, 1, 3, 2}, {1, 2, 2, 2, 3, 1}, // 10
		{1, 1, 3, 2, 2, 2}, {1, 2, 3, 1, 2, 2}, {1, 2, 3, 2, 2, 1}, {2, 2, 3, 2, 1, 1}, {2, 2, 1, 1, 3, 2}, // 15
		{2, 2, 1, 2, 3, 1}, {2, 1, 3, 2, 1, 2}, {2, 2, 3, 1, 1, 2}, {3, 1, 2, 1, 3, 1}, {3, 1, 1, 2, 2, 2}, // 20
		{3, 2, 1, 1, 2, 2}, {3, 2, 1, 2, 2, 1}, {3, 1, 2, 2, 1, 2}, {3, 2, 2, 1, 1, 2}, {3, 2, 2, 2, 1, 1}, // 25
		{2, 1, 2, 1, 2, 3}, {2, 1, 2, 3, 2, 1}, {2, 3, 2, 1, 2, 1}, {1, 1, 1, 3, 2, 3}, {1, 3, 1, 1, 2, 3}, // 30
		{1, 3, 1, 3, 2, 1}, {1, 1, 2, 3, 1, 3}, {1, 3, 2, 1, 1, 3}, {1, 3, 2, 3, 1, 1}, {2, 1, 1, 3, 1, 3}, // 35
		{2, 3, 1, 1, 1, 3}, {2, 3, 1, 3, 1, 1}, {1, 1, 2, 1, 3, 3}, {1, 1, 2, 3, 3, 1}, {1, 3, 2, 1, 3, 1}, // 40
		{1, 1, 3, 1, 2, 3}, {1, 1, 3, 3, 2, 1}, {1, 3, 3, 1, 2, 1}, {3, 1, 3, 1, 2, 1}, {2, 1, 1, 3, 3, 1}, // 45
		{2, 3, 1, 1, 3, 1}, {2, 1, 3, 1, 1, 3}, {2, 1, 3, 3, 1, 1}, {2, 1, 3, 1, 3, 1}, {3, 1, 1, 1, 2, 3}, // 50
		{3, 1, 1, 3, 2, 1}, {3, 3, 1, 1, 2, 1}, {3, 1, 2, 1, 1, 3}, {3, 1, 2, 3, 1, 1}, {3, 3, 2, 1, 1, 1}, // 55
		{3, 1, 4, 1, 1, 1}, {2, 2, 1, 4, 1, 1}, {4, 3, 1, 1, 1, 1}, {1, 1, 1, 2, 2, 4}, {1, 1, 1, 4, 2, 2}, // 60
		{1, 2, 1, 1, 2, 4}, {1, 2, 1, 4, 2, 1}, {1, 4, 1, 1, 2, 2}, {1, 4, 1, 2, 2, 1}, {1, 1, 2, 2, 1, 4}, // 65
		{1, 1, 2, 4, 1, 2}, {1, 2, 2, 1, 1, 4}, {1, 2, 2, 4, 1, 1}, {1, 4, 2, 1, 1, 2}, {1, 4, 2, 2, 1, 1}, // 70
		{2, 4, 1, 2, 1, 1}, {2, 2, 1, 1, 1, 4}, {4, 1, 3, 1, 1, 1}, {2, 4, 1, 1, 1, 2}, {1, 3, 4, 1, 1, 1}, // 75
		{1, 1, 1, 2, 4, 2}, {1, 2, 1, 1, 4, 2}, {1, 2, 1, 2, 4, 1}, {1, 1, 4, 2, 1, 2}, {1, 2, 4, 1, 1, 2}, // 80
		{1, 2, 4, 2, 1, 1}, {4, 1, 1, 2, 1, 2}, {4, 2, 1, 1, 1, 2}, {4, 2, 1, 2, 1, 1}, {2, 1, 2, 1, 4, 1}, // 85
		{2, 1, 4, 1, 2, 1}, {4, 1, 2, 1, 2, 1}, {1, 1, 1, 1, 4, 3}, {1, 1, 1, 3, 4, 1}, {1, 3, 1, 1, 4, 1}, // 90
		{1, 1, 4, 1, 1, 3}, {1, 1, 4, 3, 1, 1}, {4, 1, 1, 1, 1, 3}, {4, 1, 1, 3, 1, 1}, {1, 1, 3, 1, 4, 1}, // 95
		{1, 1, 4, 1, 3, 1}, {3, 1, 1, 1, 4, 1}, {4, 1, 1, 1, 3, 1}, {2, 1, 1, 4, 1, 2}, {2, 1, 1, 2, 1, 4}, // 100
		{2, 1, 1, 2, 3, 2} // 105
	};

	/** The stop pattern, with its closing two-module bar. */
	private static final int[] STOP_PATTERN = {2, 3, 3, 1, 1, 1, 2};

	private static final int CODE_B = 100;
	private static final int START_B = 104;
	private static final int START_C = 105;

	@Override
	public byte[] encodeToBits(String contents) {
		int length = contents.length();
		boolean digits = length >= 2;
		for (int i = 0; i < length; i++) {
			char c = contents.charAt(i);
			if (c < ' ' || c > '~') {
				throw new IllegalArgumentException("Bad character in input: " + c);
			}
			if (c < '0' || c > '9') {
				digits = false;
			}
		}

		// symbol values: start, data (and code switch), then the check symbol
		List<Integer> values = new ArrayList<Integer>();
		int i = 0;
		if (digits) {
			values.add(START_C);
			for (; i + 1 < length; i += 2) {
				values.add((contents.charAt(i) - '0') * 10 + (contents.charAt(i + 1) - '0'));
			}
			if (i < length) {
				values.add(CODE_B);
			}
		} else {
			values.add(START_B);
		}
		for (; i < length; i++) {
			values.add(contents.charAt(i) - ' ');
		}

		// the start symbol counts once, each next symbol times its position
		int checkSum = values.get(0);
		for (int n = 1; n < values.size(); n++) {
			checkSum += values.get(n) * n;
		}
		values.add(checkSum % 103);

		byte[] result = new byte[values.size() * 11 + 13];
		int pos = 0;
		for (int value : values) {
			pos += appendPattern(result, pos, CODE_PATTERNS[value], 1);
		}
		appendPattern(result, pos, STOP_PATTERN, 1);
		return result;
	}
}
