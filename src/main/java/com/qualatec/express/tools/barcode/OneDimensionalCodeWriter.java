package com.qualatec.express.tools.barcode;

import java.util.Hashtable;

/**
 * <p>Encapsulates functionality and implementation that is common to all families
 * of one-dimensional barcodes.</p>
 */
public abstract class OneDimensionalCodeWriter implements Writer {

	static final int[] guardPattern = {
		1, 1, 1
	};

	// This implementation can be overridden for specific
	// families of one dimensional barcodes.
	@Override
	public BarcodeMatrix encode(String contents,
								BarcodeFormat format,
								int width, int height,
								Hashtable<String, BarcodeFormat> hints) {
		if (contents == null || contents.length() == 0) {
			throw new IllegalArgumentException("Found empty contents");
		}

		if (width < 0 || height < 0) {
			throw new IllegalArgumentException(
					"Requested dimensions are too small: " + width + 'x' + height);
		}

		return toBitMatrix(encodeToBits(contents), width, height);
	}

	private static BarcodeMatrix toBitMatrix(byte[] code, int width, int height) {
		int inputWidth = code.length;
		int totalInputWidth = inputWidth + (guardPattern.length << 1);

		int outputWidth = Math.max(width, totalInputWidth);
		int outputHeight = Math.max(1, height);

		int multiple = outputWidth / totalInputWidth;
		int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

		BarcodeMatrix matrix = new BarcodeMatrix(outputWidth, outputHeight);
		for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
			if (code[inputX] == 1) {
				matrix.setRegion(outputX, 0, multiple, outputHeight);
			}
		}
		return matrix;
	}

	/**
	 * @param target         encode black/white pattern into this array
	 * @param pos            position to start encoding at in {@code target}
	 * @param pattern        lengths of black/white runs to encode
	 * @param startColor     starting color - 0 for white, 1 for black
	 * @return the number of elements added to target.
	 */
	protected static int appendPattern(byte[] target, int pos, int[] pattern, int startColor) {
		if (startColor != 0 && startColor != 1) {
			throw new IllegalArgumentException("startColor must be either 0 or 1, but got: " + startColor);
		}

		int numAdded = 0;
		byte color = (byte) startColor;
		for (int i = 0; i < pattern.length; i++) {
			for (int j = 0; j < pattern[i]; j++) {
				target[pos] = color;
				pos += 1;
				numAdded += 1;
			}
			color ^= 1; // flip color after each segment
		}
		return numAdded;
	}

	public abstract byte[] encodeToBits(String contents);
}
