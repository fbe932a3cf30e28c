package com.qualatec.express.tools.barcode;

/**
 * A two-dimensional matrix of bits: get(x, y) is true for a black module. Bits are packed 32 to
 * an int, row by row.
 */
public final class BarcodeMatrix {

	private final int width;
	private final int height;
	private final int rowSize;
	private final int[] bits;

	public BarcodeMatrix(int width, int height) {
		this.width = width;
		this.height = height;
		this.rowSize = (width + 31) / 32;
		bits = new int[rowSize * height];
	}

	/**
	 * @return true when the bit at column x, row y is set (black)
	 */
	public boolean get(int x, int y) {
		int offset = y * rowSize + x / 32;
		return ((bits[offset] >>> (x & 0x1f)) & 1) != 0;
	}

	/**
	 * Sets a rectangular region of the bit matrix to true.
	 *
	 * @param left   The horizontal position to begin at (inclusive)
	 * @param top    The vertical position to begin at (inclusive)
	 * @param width  The width of the region
	 * @param height The height of the region
	 */
	public void setRegion(int left, int top, int width, int height) {
		int right = left + width;
		int bottom = top + height;
		for (int y = top; y < bottom; y++) {
			int offset = y * rowSize;
			for (int x = left; x < right; x++) {
				bits[offset + x / 32] |= 1 << (x & 0x1f);
			}
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
