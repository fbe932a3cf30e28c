/*
 * Defines named barcode format constants that register themselves in a static name table; the
 * table is declared first so it already exists when CODE_128's constructor runs.
 */
package com.qualatec.express.tools.barcode;

import java.util.Hashtable;

/**
 * Barcode formats supported by the writers in this package.
 */
public final class BarcodeFormat {

	private static final Hashtable<String, BarcodeFormat> registry = new Hashtable<String, BarcodeFormat>();

	public static final BarcodeFormat CODE_128 = new BarcodeFormat("CODE_128");

	private final String name;

	private BarcodeFormat(String name) {
		this.name = name;
		registry.put(name, this);
	}

	@Override
	public String toString() {
		return name;
	}
}
