/*
 * A buffered stream that widens every mark to at least 128 KiB, so reset still works after a
 * larger read-ahead.
 */
package fr.pcsoft.wdjava.ui.display;

import java.io.BufferedInputStream;
import java.io.InputStream;

public final class ReadAheadInputStream extends BufferedInputStream {
	public ReadAheadInputStream(InputStream is) {
		super(is);
	}

	@Override
	public final synchronized void mark(int readLimit) {
		super.mark(Math.max(readLimit, 128 * 1024));
	}
} // ReadAheadInputStream
