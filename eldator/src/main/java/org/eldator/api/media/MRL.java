/*
 * Each MRL starts loading its URI on the given executor as soon as it is built, and callers poll
 * status(), which moves from LOADING to LOADED or, on any exception, to ERROR. A fetched copy goes
 * to a temporary file that is deleted when the JVM exits. Both fields are volatile and file is
 * written before status turns LOADED, so a thread that reads LOADED also sees the file that
 * MediaAPI hands to the player.
 */
package org.eldator.api.media;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.concurrent.Executor;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;

public final class MRL {
	public enum Status { LOADING, LOADED, ERROR }

	private final URI uri;
	private volatile Status status = Status.LOADING;
	volatile File file;

	MRL(URI uri, Executor workers) {
		this.uri = uri;
		workers.execute(this::load);
	}

	public Status status() {
		return status;
	}

	// A file is read in place, anything else is fetched; loaded once the decoder reads a frame of it
	private void load() {
		try {
			File local;
			if ("file".equals(uri.getScheme())) {
				local = new File(uri);
			} else {
				local = File.createTempFile("eldator", ".media");
				local.deleteOnExit();
				try (var in = uri.toURL().openStream(); var out = new FileOutputStream(local)) {
					in.transferTo(out);
				}
			}
			try (SeekableByteChannel channel = NIOUtils.readableChannel(local)) {
				if (FrameGrab.createFrameGrab(channel).getNativeFrame() == null)
					throw new IllegalStateException("no video frame");
			}
			file = local;
			status = Status.LOADED;
		} catch (Exception e) {
			status = Status.ERROR;
		}
	}
}
