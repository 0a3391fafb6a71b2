/*
 * Plays the bundled MP4 twice on a real OpenAL device opened by class_310: once through to the
 * end, then with repeat on until release. Frames and Sound subclass the two engines to count the
 * uploaded frames and the PCM bytes, with Sound still queuing the sound through OpenAL. The same
 * two engines serve both players.
 */
package org.eldator.api.media;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.openal.AL10.*;

import java.io.File;
import java.nio.ByteBuffer;

import net.minecraft.class_310;

import org.eldator.EldaTor;
import org.eldator.api.media.engines.ALEngine;
import org.eldator.api.media.engines.GFXEngine;
import org.eldator.api.media.players.MediaPlayer;
import org.junit.jupiter.api.Test;

class MediaAPITest {
	@Test
	void playerPlaysSoundAtItsVolumeAndStopsAtTheEndOrRepeatsUntilReleased() throws Exception {
		class_310.method_1551(); // the game, which opens the sound device
		new EldaTor().onInitializeClient();
		assertEquals("MediaAPI", new MediaAPI.EldaTorModule(null).name());
		MRL video = MediaAPI.getMRL(new File("src/test/resources/video.mp4").toURI());
		while (video.status() == MRL.Status.LOADING)
			Thread.sleep(10);

		// 5 frames, 12 frames of AAC
		Sound sound = new Sound();
		Frames frames = new Frames();
		MediaPlayer player = MediaAPI.createPlayer(video, 0, () -> frames, () -> sound);
		player.volume(40);
		assertEquals(0.4f, alGetSourcef(sound.id, AL_GAIN));
		player.start();
		while (player.playing())
			Thread.sleep(10);
		assertEquals(5, frames.shown);
		// Each AAC packet here decodes to 1024 samples of 2 bytes, so 12 packets give 24,576
		// bytes.
		assertEquals(12 * 1024 * 2, sound.bytes);

		player = MediaAPI.createPlayer(video, 0, () -> frames, () -> sound);
		player.repeat(true);
		player.start();
		// shown still holds 5 from the first run, so reaching 16 needs 11 more frames, which only
		// a third pass over the 5-frame clip gives.
		while (frames.shown < 16)
			Thread.sleep(10);
		player.release();
		// release clears playing itself, so this holds without waiting for the play thread.
		assertFalse(player.playing());
		assertTrue(frames.released);
		assertFalse(alIsSource(sound.id));
	}

	static final class Frames extends GFXEngine {
		volatile int shown;
		volatile boolean released;

		public void upload(ByteBuffer y, int sy, ByteBuffer u, int su, ByteBuffer v, int sv) { shown++; }

		public void release() { released = true; }

		public long texture() { return 0; }

		public void upload(ByteBuffer rgba, int stride) {}

		public void upload(ByteBuffer y, int sy, ByteBuffer uv, int suv) {}

		public void upload(ByteBuffer y, int sy, ByteBuffer u, int su, ByteBuffer v, int sv, ByteBuffer a, int sa) {}
	}

	static final class Sound extends ALEngine {
		final int id = source;
		volatile int bytes;

		public void play(ByteBuffer pcm, int channels, int sampleRate) {
			// Counted before super.play, which consumes the buffer.
			bytes += pcm.remaining();
			super.play(pcm, channels, sampleRate);
		}
	}
}
