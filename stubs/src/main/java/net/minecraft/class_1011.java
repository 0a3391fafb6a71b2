// Stand-in for Minecraft's NativeImage.
package net.minecraft;

public class class_1011 {
	public final int width, height;
	public final int[] argb;

	public class_1011(int width, int height, boolean useStb) {
		this.width = width;
		this.height = height;
		argb = new int[width * height];
	}

	public void method_61941(int x, int y, int color) {
		// Unlike NativeImage, x is not bounds-checked.
		argb[y * width + x] = color;
	}
}
