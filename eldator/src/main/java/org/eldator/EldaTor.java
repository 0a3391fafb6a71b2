/*
 * Starts each module in a fixed one-entry list, the media module, when the client initialises, and
 * logs a module that throws instead of passing the exception on. That start builds the worker pool
 * that MediaAPI's loading and playback run on.
 */
package org.eldator;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;

import org.eldator.api.media.MediaAPI;
import org.eldator.bootstrap.EldaTorModule;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EldaTor implements ClientModInitializer {
	private static final Logger LOGGER = LoggerFactory.getLogger("EldaTor");

	@Override
	public void onInitializeClient() {
		for (EldaTorModule module : List.of(new MediaAPI.EldaTorModule(this))) {
			try {
				module.start();
				LOGGER.info("Module {} started", module.name());
			} catch (Exception e) {
				LOGGER.error("Module {} failed to start", module.name(), e);
			}
		}
	}
}
