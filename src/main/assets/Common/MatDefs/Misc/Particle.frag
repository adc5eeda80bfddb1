uniform sampler2D m_Texture;
varying vec2 texCoord;
varying vec4 color;

void main() {
    gl_FragColor = texture2D(m_Texture, texCoord) * color;
}
