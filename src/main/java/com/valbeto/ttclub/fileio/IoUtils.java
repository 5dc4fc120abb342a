package com.valbeto.ttclub.fileio;

import java.io.Closeable;

public class IoUtils {

	/**
	 * Closes the stream, ignoring null and any error on close.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}
}
