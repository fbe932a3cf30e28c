package com.qualatec.express.tools;

/**
 * Reads the receiver's name out of a pasted receiver text such as "张三，广东省深圳市南山区1号，13800138000".
 */
public class AddressDetailParser {

	/**
	 * @param fullText the pasted text
	 * @param address  the address already found in it (may be empty)
	 * @return the first part, split at the same separators as the address, that is neither the
	 *         address nor holds a digit (a phone number); empty when there is none
	 */
	public static String parse(String fullText, String address) {
		String rest = fullText;
		if (address != null && address.length() > 0) {
			rest = rest.replace(address, " ");
		}
		for (String part : rest.split("[,，。.、;；\\s]+")) {
			if (part.length() > 0 && !part.matches(".*\\d.*")) {
				return part;
			}
		}
		return "";
	}
}
