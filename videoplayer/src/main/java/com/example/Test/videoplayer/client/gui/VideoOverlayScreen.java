/*
 * Full-screen video screen that owns one VideoBackend, opened in the constructor with the
 * requested volume and loop flag. method_25394 paints a black backdrop, with a loading message
 * while the backend is buffering, and shows an error message when the backend reports failure.
 * renderVideoOverlay draws the current frame through GpuPipelineQuad once a frame is ready. Both
 * close paths release the backend, and allowExit is the result of method_25422.
 */
package com.example.Test.videoplayer.client.gui;

import com.example.Test.videoplayer.client.video.VideoBackend;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.OptionalInt;

import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_276;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.slf4j.LoggerFactory;

public final class VideoOverlayScreen extends class_437 {
	private final String videoId;
	private final VideoBackend backend;
	private final boolean allowExit;

	public VideoOverlayScreen(String videoId, String url, float volume, boolean loop, boolean allowExit) {
		super(class_2561.method_43470("Видео: " + videoId));
		this.videoId = videoId;
		this.allowExit = allowExit;
		// The backend is opened here, so MRL resolution starts as soon as the screen is
		// constructed.
		this.backend = new VideoBackend(url);
		this.backend.open(volume, loop);
	}

	public boolean matches(String videoId) {
		return this.videoId.equals(videoId);
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		// Both backend calls also run the backend's tick, so rendering is what drives player
		// creation.
		boolean frameReady = backend.getVideoTexture() != null && !backend.isBuffering();
		if (!frameReady) {
			graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF000000);
			if (backend.isBuffering())
				graphics.method_27534(this.field_22793, class_2561.method_43470("Загрузка видео..."), this.field_22789 / 2, this.field_22790 / 2, 0xFFFFFFFF);
		}
		// The error text is drawn regardless of the backdrop and at the same centre point as the
		// loading text, so the two can overlap.
		if (backend.isErrored())
			graphics.method_27534(this.field_22793, class_2561.method_43470("Ошибка воспроизведения видео"), this.field_22789 / 2, this.field_22790 / 2, 0xFFFF5555);
		super.method_25394(graphics, mouseX, mouseY, delta);
	}

	/**
	 * Отрисовка текущего видео-кадра поверх экрана.
	 */
	public void renderVideoOverlay() {
		class_1043 tex = backend.getVideoTexture();
		// This is the same readiness test as in method_25394, so the frame is drawn exactly when
		// the black backdrop is not.
		if (tex != null && !backend.isBuffering())
			GpuPipelineQuad.draw(tex, this.field_22789, this.field_22790);
	}

	@Override
	public boolean method_25422() {
		return allowExit;
	}

	@Override
	public void method_25419() {
		// If method_25432 also runs afterwards, its second close finds player already null in
		// VideoBackend and does nothing.
		backend.close();
		if (field_22787 != null)
			field_22787.method_1507(null);
	}

	@Override
	public void method_25432() {
		backend.close();
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	/**
	 * Рисует полноэкранный видео-квад собственным RenderPipeline
	 * (шейдеры core/video_vertex и core/video_fragment).
	 */
	private static final class GpuPipelineQuad {

		/**
		 * Built lazily on the first draw and then reused for every later frame.
		 */
		private static RenderPipeline videoPipeline = null;
		private static boolean loggedOnce = false;

		private static RenderPipeline getPipeline() {
			if (videoPipeline == null) {
				videoPipeline = RenderPipeline.builder()
						.withLocation("videoplayer/pipeline/video_quad")
						.withVertexShader("core/video_vertex")
						.withFragmentShader("core/video_fragment")
						.withSampler("uTex")
						.withoutBlend()
						.withCull(false)
						.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
						.withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27379)
						.build();
			}
			return videoPipeline;
		}

		static void draw(class_1043 texture, int screenWidth, int screenHeight) {
			try {
				GpuTextureView view = texture.method_71659();
				class_276 mainTarget = class_310.method_1551().method_1522();

				// 6 вершин по 24 байта: позиция (3 float), UV (2 float), цвет (4 байта)
				ByteBuffer vertexData = ByteBuffer.allocateDirect(24 * 6).order(ByteOrder.nativeOrder());

				// The corners span clip space from -1 to 1, and the top edge (y = 1) gets v = 0,
				// so texture row 0 appears at the top.
				final float qx1 = -1f, qx2 = 1f, qy1 = 1f, qy2 = -1f;
				// Two triangles, (top-left, top-right, bottom-right) and (top-left, bottom-right,
				// bottom-left), cover the quad with the 6 vertices that pass.draw(0, 6) expects.
				putVertex(vertexData, qx1, qy1, 0f, 0f);
				putVertex(vertexData, qx2, qy1, 1f, 0f);
				putVertex(vertexData, qx2, qy2, 1f, 1f);
				putVertex(vertexData, qx1, qy1, 0f, 0f);
				putVertex(vertexData, qx2, qy2, 1f, 1f);
				putVertex(vertexData, qx1, qy2, 0f, 1f);
				// flip sets the limit to the 144 written bytes (24 × 6) and rewinds the position,
				// so createBuffer reads the whole quad.
				vertexData.flip();

				// try-with-resources closes the vertex buffer and render pass after each draw, so
				// a new buffer is created every frame.
				try (GpuBuffer vb = RenderSystem.getDevice().createBuffer(() -> "videoplayer quad", GpuBuffer.USAGE_VERTEX, vertexData);
				     RenderPass pass = RenderSystem.getDevice()
						     .createCommandEncoder()
						     .createRenderPass(() -> "videoplayer overlay", mainTarget.method_71639(), OptionalInt.empty())) {

					pass.setPipeline(getPipeline());
					pass.bindTexture("uTex", view, RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR));
					pass.setVertexBuffer(0, vb);
					pass.draw(0, 6);
				}

				if (!loggedOnce) {
					loggedOnce = true;
					LoggerFactory.getLogger("VideoOverlayScreen")
							.info("GpuPipelineQuad.draw() (CPU YUV) успешно отработал, {}x{}", screenWidth, screenHeight);
				}
			} catch (Exception e) {
				LoggerFactory.getLogger("VideoOverlayScreen")
						.error("Ошибка отрисовки кадра видео (CPU YUV путь)", e);
			}
		}

		private static void putVertex(ByteBuffer buf, float x, float y, float u, float v) {
			buf.putFloat(x).putFloat(y).putFloat(0f);
			buf.putFloat(u).putFloat(v);
			// Four bytes of -1 set every colour channel to 0xFF (opaque white), completing the
			// 24-byte layout of 12 position, 8 UV and 4 colour bytes.
			buf.put((byte) -1).put((byte) -1).put((byte) -1).put((byte) -1);
		}
	}

}
