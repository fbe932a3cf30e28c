package com.qualatec.express.tools.barcode;

import java.util.Hashtable;

/**
 * The base class for all objects which encode/generate a barcode image.
 */
public interface Writer {

	BarcodeMatrix encode(String contents, BarcodeFormat format, int width, int height, Hashtable<String, BarcodeFormat> hints);

}
