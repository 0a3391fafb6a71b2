// Stand-in for Blaze3D's GpuBuffer.
package com.mojang.blaze3d.buffers;

public class GpuBuffer implements AutoCloseable {
	public static final int USAGE_VERTEX = 32;

	public void close() {}
}
