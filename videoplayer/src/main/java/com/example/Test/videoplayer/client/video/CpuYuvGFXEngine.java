package com.example.Test.videoplayer.client.video;

import java.nio.ByteBuffer;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_310;

import org.eldator.api.media.engines.GFXEngine;

/**
 * GFXEngine, который получает ByteBuffer Y/UV-планов кадра от MediaPlayer
 * (через upload(ByteBuffer, int, ByteBuffer, int) или upload(ByteBuffer, int, ByteBuffer, int, ByteBuffer, int))
 * и конвертирует их на CPU в NativeImage.
 */
public final class CpuYuvGFXEngine extends GFXEngine {

	// Текущая текстура с готовым кадром. Волатильно для потокобезопасности.
	private volatile class_1043 texture;
	private volatile int imgWidth  = -1;
	private volatile int imgHeight = -1;

	public class_1043 getMinecraftTexture() {
		return this.texture;
	}

	/** Возвращаем 1 когда текстура готова, -1 иначе. */
	@Override
	public long texture() {
		return texture != null ? 1L : -1L;
	}

	// ── Режим 1-плоскостной (RGBA packed) ────────────────────────────────────

	@Override
	public void upload(ByteBuffer byteBuffer, int stride) {
		throw new UnsupportedOperationException("CpuYuvGFXEngine: 1-плоскостной upload() не реализован");
	}

	// ── Режим 2-плоскостной (Y + NV12 UV) ────────────────────────────────────

	@Override
	public void upload(ByteBuffer yBuf, int strideY, ByteBuffer uvBuf, int strideUV) {
		int w = this.width();
		int h = this.height();
		if (w <= 0 || h <= 0) return;

		// БТ.601 limited-range → RGB
		class_1011 frame = new class_1011(w, h, false);
		for (int py = 0; py < h; py++) {
			int yRow  = py * strideY;
			int uvRow = (py / 2) * strideUV;
			for (int px = 0; px < w; px++) {
				int yVal  = (yBuf.get(yRow + px) & 0xFF);
				int uvOff = uvRow + (px / 2) * 2;
				int uVal  = (uvBuf.get(uvOff)     & 0xFF) - 128;
				int vVal  = (uvBuf.get(uvOff + 1) & 0xFF) - 128;

				int c = yVal - 16;
				int r = clamp((298 * c            + 409 * vVal + 128) >> 8);
				int g = clamp((298 * c - 100 * uVal - 208 * vVal + 128) >> 8);
				int b = clamp((298 * c + 516 * uVal             + 128) >> 8);
				int argb = (0xFF << 24) | (r << 16) | (g << 8) | b;
				frame.method_61941(px, py, argb);
			}
		}
		submitFrame(frame, w, h);
	}

	// ── Режим 3-плоскостной (Y + U + V) ──────────────────────────────────────

	@Override
	public void upload(ByteBuffer yBuf, int strideY, ByteBuffer uBuf, int strideU,
	                   ByteBuffer vBuf, int strideV) {
		int w = this.width();
		int h = this.height();
		if (w <= 0 || h <= 0) return;

		class_1011 frame = new class_1011(w, h, false);
		for (int py = 0; py < h; py++) {
			int yRow  = py * strideY;
			int uvRowU = (py / 2) * strideU;
			int uvRowV = (py / 2) * strideV;
			for (int px = 0; px < w; px++) {
				int yVal = (yBuf.get(yRow  + px)      & 0xFF);
				int uVal = (uBuf.get(uvRowU + (px/2)) & 0xFF) - 128;
				int vVal = (vBuf.get(uvRowV + (px/2)) & 0xFF) - 128;

				int c = yVal - 16;
				int r = clamp((298 * c            + 409 * vVal + 128) >> 8);
				int g = clamp((298 * c - 100 * uVal - 208 * vVal + 128) >> 8);
				int b = clamp((298 * c + 516 * uVal             + 128) >> 8);
				int argb = (0xFF << 24) | (r << 16) | (g << 8) | b;
				frame.method_61941(px, py, argb);
			}
		}
		submitFrame(frame, w, h);
	}

	// ── Режим 4-плоскостной (Y + U + V + Alpha) — не реализован ──────────────

	@Override
	public void upload(ByteBuffer yBuf, int strideY, ByteBuffer uBuf, int strideU,
	                   ByteBuffer vBuf, int strideV, ByteBuffer aBuf, int strideA) {
		throw new UnsupportedOperationException("CpuYuvGFXEngine: 4-плоскостной upload() не реализован");
	}

	// ── Жизненный цикл ───────────────────────────────────────────────────────

	@Override
	public void release() {
		class_310.method_1551().execute(() -> {
			class_1043 t = this.texture;
			this.texture = null;
			if (t != null)
				t.close();
		});
	}

	// ── Внутреннее ───────────────────────────────────────────────────────────

	/**
	 * Кладёт готовый кадр в основной поток MC для загрузки на GPU.
	 * Существующая DynamicTexture переиспользуется если размеры не изменились
	 * (быстрый путь: только обновление пикселей, без пересоздания).
	 */
	private void submitFrame(class_1011 frame, int w, int h) {
		class_310.method_1551().execute(() -> {
			class_1043 t = this.texture;
			if (t != null && imgWidth == w && imgHeight == h) {
				// Быстрый путь: только заменяем пиксели
				t.method_4526(frame);
				t.method_4524();
			} else {
				// Размер изменился или первый кадр — пересоздаём текстуру
				if (t != null) t.close();
				this.texture  = new class_1043(() -> "eldator-video-cpu-frame", frame);
				imgWidth      = w;
				imgHeight     = h;
			}
			// Итоговый `frame` — текстура взяла ownership, больше не закрываем.
		});
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
