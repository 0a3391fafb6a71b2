// Stand-in for Minecraft's DrawContext.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final List<String> drawn = new ArrayList<>();

	public void method_25294(int x1, int y1, int x2, int y2, int argb) {
		// Records the colour; draws nothing.
		drawn.add(String.format("fill %08x", argb));
	}

	public void method_27534(Object textRenderer, class_2561 text, int x, int y, int argb) {
		drawn.add(text.string());
	}
}
