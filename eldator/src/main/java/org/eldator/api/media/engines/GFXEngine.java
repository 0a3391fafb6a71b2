/*
 * The base for frame sinks: the upload forms take one, two, three or four planes, each with its
 * row stride. The size is kept in volatile fields because the player writes it on its worker
 * thread, while width() and height() may be read from other threads, for example through
 * MediaPlayer.
 */
package org.eldator.api.media.engines;

import java.nio.ByteBuffer;

public abstract class GFXEngine {
	private volatile int width, height;

	public abstract long texture();

	public abstract void upload(ByteBuffer rgba, int stride);

	public abstract void upload(ByteBuffer y, int strideY, ByteBuffer uv, int strideUV);

	public abstract void upload(ByteBuffer y, int strideY, ByteBuffer u, int strideU, ByteBuffer v, int strideV);

	public abstract void upload(ByteBuffer y, int strideY, ByteBuffer u, int strideU, ByteBuffer v, int strideV, ByteBuffer a, int strideA);

	public abstract void release();

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	// Set by the player before it uploads
	public void size(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
