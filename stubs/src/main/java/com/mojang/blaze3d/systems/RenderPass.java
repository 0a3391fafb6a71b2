// Stand-in for Blaze3D's RenderPass: it checks the shaders and records what it drew.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTextureView;

public class RenderPass implements AutoCloseable {
	private final GpuTextureView target;
	private RenderPipeline pipeline;
	private GpuTextureView texture;

	RenderPass(GpuTextureView target) { this.target = target; }

	public void setPipeline(RenderPipeline pipeline) { this.pipeline = pipeline; }

	public void bindTexture(String name, GpuTextureView texture, Object sampler) { this.texture = texture; }

	/**
	 * The vertex buffer is ignored here, and draw skips first and count; the real pass draws those
	 * vertices.
	 */
	public void setVertexBuffer(int slot, GpuBuffer buffer) {}

	public void draw(int first, int count) {
		for (String shader : new String[] {pipeline.vertexShader + ".vsh", pipeline.fragmentShader + ".fsh"})
			if (RenderPass.class.getResource("/assets/minecraft/shaders/" + shader) == null)
				throw new IllegalStateException("No shader " + shader);
		target.drawn = texture;
	}

	public void close() {}
}
