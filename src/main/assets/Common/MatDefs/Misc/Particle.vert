uniform mat4 g_WorldViewProjectionMatrix;
attribute vec3 inPosition;
attribute vec2 inTexCoord;
attribute vec4 inColor;
varying vec2 texCoord;
varying vec4 color;

void main() {
    texCoord = inTexCoord;
    // vertex colours are 0..255
    color = inColor / 255.0;
    gl_Position = g_WorldViewProjectionMatrix * vec4(inPosition, 1.0);
}
