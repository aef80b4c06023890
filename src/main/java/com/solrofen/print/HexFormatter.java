/*
 * Turns a single byte into a fixed two-character hex string for log lines.
 */
package com.solrofen.print;

/**
 * Formats bytes for the print log.
 */
public class HexFormatter {

	/** The byte as two upper-case hex digits: (byte) 0xA2 gives "A2". */
	public static String toHexString(byte value) {
		// Masking stops sign extension, so (byte) -1 gives FF.
		return String.format("%02X", value & 0xFF);
	}
}
