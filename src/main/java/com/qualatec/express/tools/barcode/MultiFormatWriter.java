package com.qualatec.express.tools.barcode;

import java.util.Hashtable;

/**
 * This is a factory class which finds the appropriate Writer subclass for
 * the BarcodeFormat requested and encodes the barcode with the supplied
 * contents.
 */
public final class MultiFormatWriter implements Writer {

	/**
	 * Encode a barcode using the default settings.
	 *
	 * @param contents           The contents to encode in the barcode
	 * @param format             The barcode format to generate
	 * @param width              The preferred width in pixels
	 * @param height             The preferred height in pixels
	 * @return {@link com.qualatec.express.tools.barcode.BarcodeMatrix}
	 * representing encoded barcode image.
	 */
	public BarcodeMatrix encode(String contents,
								BarcodeFormat format,
								int width, int height) {
		return encode(contents, format, width, height, null);
	}

	@Override
	public BarcodeMatrix encode(String contents,
								BarcodeFormat format,
								int width, int height,
								Hashtable<String, BarcodeFormat> hints) {

		if (format == BarcodeFormat.CODE_128) {
			return new Code128Writer().encode(contents, format, width, height, hints);
		}

		throw new IllegalArgumentException("No encoder available for format " + format);
	}
}
