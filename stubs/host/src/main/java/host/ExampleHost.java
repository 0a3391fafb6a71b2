// Example host, a stand-in for the game: it loads the mods on the class path and plays one video as a server
// would ask. Arguments: a file or URL, then the volume (0..1) and loop.
package host;

import com.example.Test.videoplayer.mixin.GameRendererMixin;
import com.example.Test.videoplayer.net.VideoMessagePayload;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_757;

/**
 * Unlike a Fabric game, which applies mixins as classes load and gets packets from a server, this
 * host runs each client entrypoint itself, calls the GameRendererMixin handler by reflection after
 * every render, and builds the video message bytes on its own.
 */
public final class ExampleHost {
	public static void main(String[] args) throws Exception {
		var client = class_310.method_1551();
		for (var mod : Collections.list(ExampleHost.class.getClassLoader().getResources("fabric.mod.json")))
			for (var entrypoint : JsonParser.parseReader(new InputStreamReader(mod.openStream())).getAsJsonObject()
					.getAsJsonObject("entrypoints").getAsJsonArray("client"))
				((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
		// GameRendererMixin applied: its handler runs after each render
		var mixin = GameRendererMixin.class.getDeclaredMethods()[0];
		mixin.setAccessible(true);
		var renderer = new class_757();

		send(0, args[0].contains(":") ? args[0] : new File(args[0]).toURI().toString(),
				args.length > 1 ? Float.parseFloat(args[1]) : 1, args.length > 2 && Boolean.parseBoolean(args[2]));
		var target = client.method_1522().method_71639();
		List<String> shown = List.of();
		class_1011 frame = null;
		for (long end = System.nanoTime() + 5_000_000_000L; System.nanoTime() < end; Thread.sleep(20)) {
			client.runTasks();
			renderer.method_3192(null, true);
			mixin.invoke(new GameRendererMixin() {}, null, true, null);
			if (!renderer.context.drawn.equals(shown))
				System.out.println("screen: " + (shown = renderer.context.drawn));
			if (target.drawn != null && target.drawn.image != frame) {
				frame = target.drawn.image;
				System.out.printf("frame %dx%d, centre #%06x%n", frame.width, frame.height, frame.argb[frame.argb.length / 2 + frame.width / 2] & 0xFFFFFF);
			}
		}
		send(1, null, 0, false);
		client.runTasks();
		System.out.println("overlay " + (client.field_1755 == null ? "closed" : "open"));
	}

	// Action 0 opens the url, 1 closes the video
	static void send(int action, String url, float volume, boolean loop) throws Exception {
		var bytes = new ByteArrayOutputStream();
		var out = new DataOutputStream(bytes);
		out.writeByte(action);
		out.writeUTF("host");
		if (action == 0) {
			out.writeUTF(url);
			out.writeFloat(volume);
			out.writeBoolean(loop);
			out.writeBoolean(true);
		}
		ClientPlayNetworking.receive(new VideoMessagePayload(bytes.toByteArray()));
	}
}
