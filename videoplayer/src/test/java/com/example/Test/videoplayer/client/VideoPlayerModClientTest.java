/*
 * Drives the video mod through its network packet and a loop of game frames. The static block
 * starts the media module and the mod once for all tests. send encodes a packet in the layout the
 * mod reads, delivers it through ClientPlayNetworking and then runs the queued client tasks. frame
 * runs the tasks, renders the screen and invokes a GameRendererMixin method by reflection.
 */
package com.example.Test.videoplayer.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.Test.videoplayer.client.video.CpuYuvGFXEngine;
import com.example.Test.videoplayer.mixin.GameRendererMixin;
import com.example.Test.videoplayer.net.VideoMessagePayload;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_757;

import org.eldator.EldaTor;
import org.junit.jupiter.api.Test;

class VideoPlayerModClientTest {
	/**
	 * Resolved against the working directory, so the tests must run from the videoplayer folder.
	 */
	static final String VIDEO = new File("../eldator/src/test/resources/video.mp4").toURI().toString();
	static final class_310 CLIENT = class_310.method_1551();

	static {
		// EldaTor goes first, so the media worker pool exists before the mod asks for a video.
		new EldaTor().onInitializeClient();
		new VideoPlayerModClient().onInitializeClient();
	}

	@Test
	void openDrawsTheVideoUntilClosedByItsIdOrAnyId() throws Exception {
		var target = CLIENT.method_1522().method_71639();
		send(0, "a", VIDEO, false);
		var first = CLIENT.field_1755;
		// With allowExit false, both of these must answer false.
		assertFalse(first.method_25422() || first.method_25421());
		var drawn = frame();
		// Until a frame arrives, the screen draws a black fill and the loading text.
		assertEquals(List.of("fill ff000000", "Загрузка видео..."), drawn);
		// Frames run until the video has drawn onto the framebuffer's target; from then on, the
		// screen itself records nothing.
		while (target.drawn == null)
			drawn = frame();
		assertEquals(List.of(), drawn);
		// the video's 0x2060C0 through YUV
		assertEquals(0xFF1F5FC0, target.drawn.image.argb[24 * 64 + 32]);
		// another screen, or none on leaving, releases the video
		CLIENT.method_1507(null);
		CLIENT.runTasks();
		assertTrue(target.drawn.closed);
		// b is opened after a and takes the screen, so closing a leaves it open and only closing b
		// clears it.
		send(0, "a", VIDEO, false);
		send(0, "b", VIDEO, true);
		assertTrue(CLIENT.field_1755.method_25422());
		send(1, "a", null, false);
		assertNotNull(CLIENT.field_1755);
		send(1, "b", null, false);
		assertNull(CLIENT.field_1755);
		// An empty id closes whatever video is open.
		send(0, "c", VIDEO, true);
		send(1, "", null, false);
		assertNull(CLIENT.field_1755);
	}

	@Test
	void badVideosAndPacketsAreReported() throws Exception {
		// A URL with a space is not a valid URI, so the error shows on the very next frame.
		send(0, "e", "http://a b", true);
		assertTrue(frame().contains("Ошибка воспроизведения видео"));
		// This file is read but yields no video frame, so the error appears only after the
		// worker's load fails; hence the loop.
		send(0, "e", new File("pom.xml").toURI().toString(), true);
		while (!frame().contains("Ошибка воспроизведения видео"))
			;
		// With no url, the packet ends after the id, and decoding it throws with this message.
		assertEquals("Некорректный пакет videoserver:main", assertThrows(RuntimeException.class, () -> send(0, "", null, true)).getMessage());
	}

	@Test
	void cpuYuvEngineConvertsNv12AndKeepsOneTexturePerSize() {
		int r = 0xFFFF0000, b = 0xFF0000FF;
		var engine = new CpuYuvGFXEngine();
		engine.size(4, 2);
		// red: Y 81, U 90, V 240; blue: Y 41, U 240, V 110; rows padded to 6
		var y = ByteBuffer.wrap(new byte[] {81, 81, 41, 41, 0, 0, 81, 81, 41, 41, 0, 0});
		// This is one interleaved U,V row for the 4x2 frame. The pair (90, 240) colours the left
		// 2x2 block and (240, 110) the right one; -16 is the byte 240.
		var uv = ByteBuffer.wrap(new byte[] {90, -16, -16, 110});
		engine.upload(y, 6, uv, 4);
		CLIENT.runTasks();
		var texture = engine.getMinecraftTexture();
		// Red fills the left two columns of both rows, and blue fills the right two.
		assertArrayEquals(new int[] {r, r, b, b, r, r, b, b}, texture.method_71659().image.argb);
		engine.upload(y, 6, uv, 4);
		CLIENT.runTasks();
		assertSame(texture, engine.getMinecraftTexture());
		engine.size(2, 2);
		engine.upload(y, 6, uv, 4);
		CLIENT.runTasks();
		// A new size closes the old texture and makes another.
		assertTrue(texture.method_71659().closed);
		texture = engine.getMinecraftTexture();
		engine.release();
		CLIENT.runTasks();
		assertTrue(texture.method_71659().closed);
		// The one-plane and four-plane forms throw.
		assertThrows(UnsupportedOperationException.class, () -> engine.upload(y, 6));
		assertThrows(UnsupportedOperationException.class, () -> engine.upload(y, 6, y, 6, y, 6, y, 6));
	}

	// One game frame: main-thread tasks, then the game render with its mixin; returns what the screen drew
	static List<String> frame() throws Exception {
		Thread.sleep(10);
		CLIENT.runTasks();
		var renderer = new class_757();
		renderer.method_3192(null, true);
		var mixin = GameRendererMixin.class.getDeclaredMethods()[0];
		mixin.setAccessible(true);
		mixin.invoke(new GameRendererMixin() {}, null, true, null);
		return renderer.context.drawn;
	}

	// A videoserver:main packet; without a url, action 0 is cut short
	static void send(int action, String id, String url, boolean allowExit) throws Exception {
		var bytes = new ByteArrayOutputStream();
		var out = new DataOutputStream(bytes);
		out.writeByte(action);
		out.writeUTF(id);
		if (url != null) {
			out.writeUTF(url);
			out.writeFloat(0.5f);
			out.writeBoolean(false);
			out.writeBoolean(allowExit);
		}
		ClientPlayNetworking.receive(new VideoMessagePayload(bytes.toByteArray()));
		// Runs the tasks the handler queued, so their effects are visible when send returns.
		CLIENT.runTasks();
	}
}
