// Stand-in for Fabric API's ClientPlayNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
	private static final Map<class_8710.class_9154<?>, PlayPayloadHandler> RECEIVERS = new HashMap<>();

	public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		// A second handler for the same id replaces the first here; Fabric keeps the first and
		// returns false.
		RECEIVERS.put(id, handler);
	}

	@SuppressWarnings("unchecked")
	public static void receive(class_8710 payload) {
		class_9139 codec = PayloadTypeRegistry.S2C_CODECS.get(payload.method_56479());
		class_9129 buf = new class_9129();
		codec.encoder().accept(buf, payload);
		RECEIVERS.get(payload.method_56479()).receive(codec.decoder().apply(buf), class_310::method_1551);
	}

	public interface PlayPayloadHandler<T> {
		void receive(T payload, Context context);
	}

	public interface Context {
		class_310 client();
	}
}
