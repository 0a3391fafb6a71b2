// Stand-in for Minecraft's Framebuffer.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTextureView;

public class class_276 {
	private final GpuTextureView color = new GpuTextureView();

	public GpuTextureView method_71639() {
		return color;
	}
}
