// Stand-in for Blaze3D's RenderPipeline and its builder.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderPipeline {
	public String vertexShader, fragmentShader;

	public static RenderPipeline builder() { return new RenderPipeline(); }

	/**
	 * Location, sampler, blend, cull, depth test and vertex format are dropped here; the real
	 * builder keeps them.
	 */
	public RenderPipeline withLocation(String location) { return this; }

	public RenderPipeline withVertexShader(String shader) { vertexShader = shader; return this; }

	public RenderPipeline withFragmentShader(String shader) { fragmentShader = shader; return this; }

	public RenderPipeline withSampler(String sampler) { return this; }

	public RenderPipeline withoutBlend() { return this; }

	public RenderPipeline withCull(boolean cull) { return this; }

	public RenderPipeline withDepthTestFunction(DepthTestFunction function) { return this; }

	public RenderPipeline withVertexFormat(VertexFormat format, VertexFormat.class_5596 mode) { return this; }

	public RenderPipeline build() { return this; }
}
