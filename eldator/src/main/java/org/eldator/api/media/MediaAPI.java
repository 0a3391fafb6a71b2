/*
 * A static front for the media classes: getMRL starts loading a URI on the shared worker pool, and
 * createPlayer builds a player over a LOADED MRL's file. Both calls need that pool, which only the
 * nested module's start creates; before it runs, the pool is null.
 */
package org.eldator.api.media;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.eldator.EldaTor;
import org.eldator.api.media.engines.ALEngine;
import org.eldator.api.media.engines.GFXEngine;
import org.eldator.api.media.players.MediaPlayer;

public final class MediaAPI {
	// Loading and playback run on these
	private static volatile ExecutorService workers;

	public static MRL getMRL(URI uri) {
		return new MRL(uri, workers);
	}

	// An MRL has one source, number 0
	public static MediaPlayer createPlayer(MRL mrl, int source, Supplier<GFXEngine> gfx, Supplier<ALEngine> al) {
		// Any other status, or a source other than 0, gives null, and the engine suppliers are
		// then never called.
		if (mrl.status() != MRL.Status.LOADED || source != 0)
			return null;
		return new MediaPlayer(mrl.file, workers, gfx.get(), al.get());
	}

	public static final class EldaTorModule extends org.eldator.bootstrap.EldaTorModule {
		public EldaTorModule(EldaTor eldator) {
			super(eldator);
		}

		@Override
		public void start() {
			workers = Executors.newCachedThreadPool(task -> {
				Thread thread = new Thread(task, "EldaTor media");
				thread.setDaemon(true);
				return thread;
			});
		}
	}
}
