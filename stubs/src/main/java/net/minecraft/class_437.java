// Stand-in for Minecraft's Screen.
package net.minecraft;

public class class_437 {
	public int field_22789, field_22790;
	public Object field_22793;
	public class_310 field_22787;

	protected class_437(class_2561 title) {}

	/**
	 * Draws no widgets here, unlike Screen.
	 */
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}

	public boolean method_25422() {
		return true;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25432() {}

	public boolean method_25421() {
		return true;
	}
}
