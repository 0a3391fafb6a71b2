// Stand-in for Minecraft's NativeImageBackedTexture.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.function.Supplier;

public class class_1043 implements AutoCloseable {
	private final GpuTextureView view = new GpuTextureView();
	private class_1011 image;

	public class_1043(Supplier<String> name, class_1011 image) {
		this.image = image;
		method_4524();
	}

	public void method_4526(class_1011 image) {
		// The old image stays open here; the real texture closes it.
		this.image = image;
	}

	public void method_4524() {
		view.image = image;
	}

	public GpuTextureView method_71659() {
		return view;
	}

	public void close() {
		view.closed = true;
	}
}
