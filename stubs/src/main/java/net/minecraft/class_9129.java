// Stand-in for Minecraft's RegistryByteBuf.
package net.minecraft;

import java.util.Arrays;

public class class_9129 {
	private byte[] bytes = {};
	private int reader;

	public void method_52983(byte[] src) {
		bytes = Arrays.copyOf(bytes, bytes.length + src.length);
		System.arraycopy(src, 0, bytes, bytes.length - src.length, src.length);
	}

	public void method_52979(byte[] dst) {
		System.arraycopy(bytes, reader, dst, 0, dst.length);
		reader += dst.length;
	}

	public int readableBytes() {
		return bytes.length - reader;
	}
}
