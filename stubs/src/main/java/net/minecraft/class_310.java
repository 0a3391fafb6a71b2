// Stand-in for Minecraft's MinecraftClient; it opens the sound device.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();
	public class_437 field_1755;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final class_276 framebuffer = new class_276();

	private class_310() {
		long device = ALC10.alcOpenDevice((ByteBuffer) null);
		ALC10.alcMakeContextCurrent(ALC10.alcCreateContext(device, (IntBuffer) null));
		AL.createCapabilities(ALC.createCapabilities(device));
	}

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public void method_1507(class_437 screen) {
		if (field_1755 != null)
			field_1755.method_25432();
		field_1755 = screen;
		if (screen != null) {
			screen.field_22787 = this;
			// The size is fixed and no init hook runs.
			screen.field_22789 = 854;
			screen.field_22790 = 480;
			screen.field_22793 = "textRenderer";
		}
	}

	public void execute(Runnable task) {
		// Tasks always wait for runTasks here; the game runs one at once on its own thread.
		tasks.add(task);
	}

	public void runTasks() {
		for (Runnable task; (task = tasks.poll()) != null; )
			task.run();
	}

	public class_276 method_1522() {
		return framebuffer;
	}
}
