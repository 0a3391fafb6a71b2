// Stand-in for Blaze3D's RenderSystem, device, command encoder and sampler cache.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;

import java.nio.ByteBuffer;
import java.util.OptionalInt;
import java.util.function.Supplier;

public final class RenderSystem {
	private static final RenderSystem DEVICE = new RenderSystem();

	public static RenderSystem getDevice() { return DEVICE; }

	public static RenderSystem getSamplerCache() { return DEVICE; }

	/**
	 * Here buffers keep no data and passes never clear, unlike the real device.
	 */
	public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) { return new GpuBuffer(); }

	public RenderSystem createCommandEncoder() { return this; }

	public RenderPass createRenderPass(Supplier<String> label, GpuTextureView target, OptionalInt clear) { return new RenderPass(target); }

	public FilterMode method_75294(FilterMode mode) { return mode; }
}
