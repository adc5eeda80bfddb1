uniform sampler2D m_BackMap;
uniform sampler2D m_FrontMap;
uniform sampler2D m_ReverseMap;
uniform sampler2D m_LightMap;
uniform float m_BackAlpha;
uniform float m_LightAlpha;
uniform float m_DrawAlpha;
varying vec2 texCoord;

void main() {
    vec4 color = gl_FrontFacing ? texture2D(m_FrontMap, texCoord) : texture2D(m_ReverseMap, texCoord);
    color = mix(color, texture2D(m_BackMap, texCoord), m_BackAlpha);
    color.rgb += texture2D(m_LightMap, texCoord).rgb * m_LightAlpha * color.a;
    gl_FragColor = color * m_DrawAlpha;
}
