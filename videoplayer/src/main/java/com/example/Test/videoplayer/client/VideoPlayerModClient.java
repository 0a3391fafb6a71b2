/*
 * Registers the VideoMessagePayload type for server-to-client play traffic and a global receiver
 * that passes each payload's bytes to handlePacket. handlePacket reads a one-byte action, then
 * either replaces any open VideoOverlayScreen with a new one or closes the open one.
 */
package com.example.Test.videoplayer.client;

import com.example.Test.videoplayer.client.gui.VideoOverlayScreen;
import com.example.Test.videoplayer.net.VideoMessagePayload;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;

public final class VideoPlayerModClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		PayloadTypeRegistry.playS2C().register(VideoMessagePayload.ID, VideoMessagePayload.CODEC);
		// Handling is wrapped in the client's execute rather than run directly in the receiver
		// callback, so screen changes go through the client's task queue.
		ClientPlayNetworking.registerGlobalReceiver(VideoMessagePayload.ID, (payload, context) ->
			context.client().execute(() -> handlePacket(payload.data())));
	}

	/**
	 * Действие 0 — открыть видео (id, url, громкость, повтор, разрешён ли выход),
	 * действие 1 — закрыть видео (пустой id закрывает любое).
	 */
	private void handlePacket(byte[] data) {
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
			byte action = in.readByte();
			class_310 client = class_310.method_1551();
			if (action == 0) {
				String videoId = in.readUTF();
				String url = in.readUTF();
				float volume = in.readFloat();
				boolean loop = in.readBoolean();
				boolean allowExit = in.readBoolean();
				// An existing overlay is closed first so its backend player is released before the
				// new screen takes its place.
				if (client.field_1755 instanceof VideoOverlayScreen previous)
					previous.method_25419();
				client.method_1507(new VideoOverlayScreen(videoId, url, volume, loop, allowExit));
			} else if (action == 1) {
				String videoId = in.readUTF();
				if (client.field_1755 instanceof VideoOverlayScreen screen
						&& (videoId.isEmpty() || screen.matches(videoId)))
					screen.method_25419();
			}
		} catch (IOException e) {
			// Truncated or malformed data surfaces as an unchecked exception from inside the
			// executed task.
			throw new RuntimeException("Некорректный пакет videoserver:main", e);
		}
	}
}
