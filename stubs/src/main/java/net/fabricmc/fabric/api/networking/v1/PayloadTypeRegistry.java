// Stand-in for Fabric API's PayloadTypeRegistry.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
	public static final Map<class_8710.class_9154<?>, class_9139<class_9129, ?>> S2C_CODECS = new HashMap<>();

	public static PayloadTypeRegistry playS2C() {
		return new PayloadTypeRegistry();
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
		// A repeated id overwrites its codec here, where Fabric throws.
		S2C_CODECS.put(id, codec);
	}
}
