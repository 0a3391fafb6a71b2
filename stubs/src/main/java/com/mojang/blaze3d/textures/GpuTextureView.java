// Stand-in for Blaze3D's GpuTextureView; a target keeps what was drawn on it.
package com.mojang.blaze3d.textures;

import net.minecraft.class_1011;

public class GpuTextureView {
	public class_1011 image;
	public boolean closed;
	public GpuTextureView drawn;
}
