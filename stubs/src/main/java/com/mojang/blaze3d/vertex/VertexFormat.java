// Stand-in for Blaze3D's VertexFormat and its DrawMode.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
	public enum class_5596 {
		field_27379
	}
}
