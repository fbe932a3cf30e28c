package com.qualatec.express.tools.barcode;

/**
 * Code 128 writer: the bars and spaces come from zxing's own Code128Writer (start, data, check
 * and stop symbols), one byte a module, 1 for black.
 */
public final class Code128Writer extends OneDimensionalCodeWriter {

	@Override
	public byte[] encodeToBits(String contents) {
		boolean[] code = new com.google.zxing.oned.Code128Writer().encode(contents);
		byte[] result = new byte[code.length];
		for (int i = 0; i < code.length; i++) {
			result[i] = (byte) (code[i] ? 1 : 0);
		}
		return result;
	}
}
