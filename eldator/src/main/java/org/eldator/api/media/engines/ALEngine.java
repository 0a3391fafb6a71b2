/*
 * Each play first deletes the buffers the source has finished with. It then copies the chunk into
 * a fresh direct buffer, as LWJGL requires, queues it, and starts the source unless it is already
 * playing. Chunks therefore play back to back, and a source that ran dry restarts. release stops,
 * drains and deletes the source.
 */
package org.eldator.api.media.engines;

import static org.lwjgl.openal.AL10.*;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;

/** Plays 16-bit PCM through an OpenAL source of the current context. */
public class ALEngine {
	protected final int source = alGenSources();

	public void volume(int volume) {
		// 0..100 maps onto gain 0..1: 40 gives 0.4.
		alSourcef(source, AL_GAIN, volume / 100f);
	}

	public void play(ByteBuffer pcm, int channels, int sampleRate) {
		unqueuePlayed();
		int buffer = alGenBuffers();
		// Any channel count other than 1 is sent as stereo.
		alBufferData(buffer, channels == 1 ? AL_FORMAT_MONO16 : AL_FORMAT_STEREO16,
				BufferUtils.createByteBuffer(pcm.remaining()).put(pcm).flip(), sampleRate);
		alSourceQueueBuffers(source, buffer);
		if (alGetSourcei(source, AL_SOURCE_STATE) != AL_PLAYING)
			alSourcePlay(source);
	}

	public void release() {
		alSourceStop(source);
		unqueuePlayed();
		alDeleteSources(source);
	}

	private void unqueuePlayed() {
		for (int played = alGetSourcei(source, AL_BUFFERS_PROCESSED); played > 0; played--)
			alDeleteBuffers(alSourceUnqueueBuffers(source));
	}

	public static final class Builder {
		public ALEngine build() {
			return new ALEngine();
		}
	}
}
