#version 150

uniform sampler2D uTex;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    fragColor = texture(uTex, texCoord);
}
