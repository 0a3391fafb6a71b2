/*
 * Wraps one MediaPlayer for a URL. open resolves an MRL and stores the volume and loop flag; tick,
 * which getVideoTexture and isBuffering call, creates and starts the player once the MRL reports
 * LOADED. The player's graphics engine is a CpuYuvGFXEngine kept in gfxEngine, and getVideoTexture
 * returns that engine's texture. A failure at any stage sets errored, which stops further tick
 * attempts.
 */
package com.example.Test.videoplayer.client.video;

import java.net.URI;

import net.minecraft.class_1043;

import org.eldator.api.media.MRL;
import org.eldator.api.media.MediaAPI;
import org.eldator.api.media.engines.ALEngine;
import org.eldator.api.media.players.MediaPlayer;
import org.slf4j.LoggerFactory;

public final class VideoBackend {
	private static final ALEngine.Builder AL_BUILDER = new ALEngine.Builder();
	private final String url;
	private volatile MRL mrl;
	private volatile MediaPlayer player;
	private volatile CpuYuvGFXEngine gfxEngine;
	private volatile boolean errored;
	private float pendingVolume = 1f;
	private boolean pendingLoop;

	public VideoBackend(String url) {
		this.url = url;
	}

	public void open(float volume, boolean loop) {
		this.pendingVolume = volume;
		this.pendingLoop = loop;
		try {
			this.mrl = MediaAPI.getMRL(URI.create(this.url));
		} catch (Exception e) {
			this.errored = true;
			LoggerFactory.getLogger("VideoBackend").error("Не удалось открыть видео: " + this.url, e);
		}
	}

	// Создаёт плеер, как только MRL загружен
	private void tick() {
		// An existing player, a missing MRL or an earlier failure ends the tick early.
		if (this.player != null || this.mrl == null || this.errored)
			return;
		if (this.mrl.status() == MRL.Status.ERROR) {
			this.errored = true;
			return;
		}
		if (this.mrl.status() != MRL.Status.LOADED)
			return;
		try {
			MediaPlayer p = MediaAPI.createPlayer(
					this.mrl,
					0,
					() -> { this.gfxEngine = new CpuYuvGFXEngine(); return this.gfxEngine; },
					AL_BUILDER::build
			);
			if (p == null) {
				this.errored = true;
				return;
			}
			p.repeat(this.pendingLoop);
			// The volume is scaled to an integer percentage: 0.75f becomes 75, and the cast
			// truncates, so 0.999f gives 99.
			p.volume((int) (this.pendingVolume * 100f));
			p.start();
			// player is assigned only after start, so callers never see an unstarted player.
			this.player = p;
		} catch (Exception e) {
			this.errored = true;
		}
	}

	public class_1043 getVideoTexture() {
		tick();
		return this.gfxEngine != null ? this.gfxEngine.getMinecraftTexture() : null;
	}

	public int getWidth() {
		return this.player != null ? this.player.width() : 0;
	}

	public int getHeight() {
		return this.player != null ? this.player.height() : 0;
	}

	public boolean isBuffering() {
		tick();
		// Reports buffering while no player exists yet, which covers MRL loading as well as player
		// buffering or loading.
		return this.player == null || this.player.buffering() || this.player.loading();
	}

	public boolean isErrored() {
		return this.errored || (this.player != null && this.player.error());
	}

	public boolean isPlaying() {
		return this.player != null && this.player.playing();
	}

	public void close() {
		if (this.player != null) {
			this.player.release();
			this.player = null;
		}
	}
}
