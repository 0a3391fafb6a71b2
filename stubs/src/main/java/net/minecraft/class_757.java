// Stand-in for Minecraft's GameRenderer: it draws the screen alone.
package net.minecraft;

public class class_757 {
	public class_332 context;

	public void method_3192(class_9779 tickCounter, boolean tick) {
		class_437 screen = class_310.method_1551().field_1755;
		if (screen != null)
			screen.method_25394(context = new class_332(), 0, 0, 0);
	}
}
