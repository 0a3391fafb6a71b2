/*
 * start() runs play on a worker thread, which opens the file twice: once for jcodec's frame
 * grabber, and once for an MP4 demuxer whose first audio track, if any, feeds an AAC decoder. It
 * then paces frames against the wall clock and tops up the audio after each frame. Other threads
 * poll the volatile flags: loading clears once the file is open, buffering after the first frame
 * is shown, playing when the thread ends, and error marks any exception. release and each
 * show-and-hear step hold the player's lock, so the engines are never released during an upload.
 */
package org.eldator.api.media.players;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import org.eldator.api.media.engines.ALEngine;
import org.eldator.api.media.engines.GFXEngine;
import org.jcodec.api.FrameGrab;
import org.jcodec.api.PictureWithMetadata;
import org.jcodec.codecs.aac.AACDecoder;
import org.jcodec.common.SeekableDemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

// Frames go to the GFX engine at their timestamps, the AAC track to the AL engine 0.2 s ahead of them
public final class MediaPlayer {
	private final File file;
	private final Executor workers;
	private final GFXEngine gfx;
	private final ALEngine al;
	private volatile boolean repeat, playing, error, released, loading = true, buffering = true;
	/**
	 * These are used only on the play thread. audio stays null when the file has no audio track,
	 * which makes hear do nothing.
	 */
	private SeekableDemuxerTrack audio;
	private AACDecoder decoder;
	/**
	 * The end time, in seconds, of the last decoded audio packet; hear decodes until this reaches
	 * its target.
	 */
	private double audioDecoded;

	public MediaPlayer(File file, Executor workers, GFXEngine gfx, ALEngine al) {
		this.file = file;
		this.workers = workers;
		this.gfx = gfx;
		this.al = al;
	}

	public void repeat(boolean repeat) {
		this.repeat = repeat;
	}

	public void volume(int volume) {
		al.volume(volume);
	}

	public void start() {
		playing = true;
		workers.execute(this::play);
	}

	public int width() {
		return gfx.width();
	}

	public int height() {
		return gfx.height();
	}

	public boolean buffering() {
		return buffering;
	}

	public boolean loading() {
		return loading;
	}

	public boolean error() {
		return error;
	}

	public boolean playing() {
		return playing;
	}

	/**
	 * Sets released under the lock, so it waits for a frame being shown to finish, and the loop
	 * stops at its next check. playing is cleared here at once, not when the thread exits.
	 */
	public synchronized void release() {
		released = true;
		playing = false;
		gfx.release();
		al.release();
	}

	private void play() {
		try (SeekableByteChannel video = NIOUtils.readableChannel(file);
			 SeekableByteChannel sound = NIOUtils.readableChannel(file)) {
			FrameGrab grab = FrameGrab.createFrameGrab(video);
			var tracks = MP4Demuxer.createMP4Demuxer(sound).getAudioTracks();
			if (!tracks.isEmpty()) {
				// The cast gives access to seek, which the repeat step needs.
				audio = (SeekableDemuxerTrack) tracks.get(0);
				decoder = new AACDecoder(audio.getMeta().getCodecPrivate());
			}
			loading = false;
			while (true) {
				// Taken on each pass, because after the seek to the first frame the timestamps
				// restart at 0.
				long start = System.nanoTime();
				for (PictureWithMetadata frame; !released && (frame = grab.getNativeFrameWithMetadata()) != null; ) {
					// For example, a frame stamped 0.4 s, reached when 0.1 s of the pass has gone,
					// gives a wait of 300,000,000 ns. A late frame gets a wait of 0 or less and is
					// shown at once, not dropped.
					long wait = start + (long) (frame.getTimestamp() * 1e9) - System.nanoTime();
					if (wait > 0)
						Thread.sleep(wait / 1_000_000);
					synchronized (this) {
						// Checked again under the lock, because release may have run during the
						// sleep.
						if (!released) {
							show(frame.getPicture());
							hear(frame.getTimestamp() + 0.2);
						}
					}
				}
				// Without repeat, playback ends with the last frame; with repeat, the loop goes on
				// until release or an exception.
				if (!repeat || released)
					break;
				grab.seekToFramePrecise(0);
				if (audio != null)
					audio.seek(0);
				// Reset so that the audio is decoded again from the start on the next pass.
				audioDecoded = 0;
			}
		} catch (Exception e) {
			error = true;
		}
		playing = false;
	}

	// jcodec keeps samples signed: XOR with 0x80 gives 0..255
	private void show(Picture picture) {
		ByteBuffer[] planes = new ByteBuffer[3];
		for (int i = 0; i < 3; i++) {
			// Cloned so the XOR leaves the picture's own planes unchanged. For example, -128
			// becomes 0, 0 becomes 128 and 127 becomes 255.
			byte[] data = picture.getPlaneData(i).clone();
			for (int j = 0; j < data.length; j++)
				data[j] ^= (byte) 0x80;
			planes[i] = ByteBuffer.wrap(data);
		}
		gfx.size(picture.getCroppedWidth(), picture.getCroppedHeight());
		// Each plane's width is passed as its stride.
		gfx.upload(planes[0], picture.getPlaneWidth(0), planes[1], picture.getPlaneWidth(1), planes[2], picture.getPlaneWidth(2));
		buffering = false;
	}

	private void hear(double until) throws IOException {
		// Stops when there is no audio track, the target is reached or the track runs out. For
		// example, with 0.1 s packets, audioDecoded 0.1 and until 0.3 decode the packets ending at
		// 0.2 and at 0.3, then stop.
		for (Packet packet; audio != null && audioDecoded < until && (packet = audio.nextFrame()) != null; ) {
			var pcm = decoder.decodeFrame(packet.getData(), ByteBuffer.allocate(1 << 16));
			al.play(pcm.getData(), pcm.getFormat().getChannels(), pcm.getFormat().getSampleRate());
			audioDecoded = packet.getPtsD() + packet.getDurationD();
		}
	}
}
