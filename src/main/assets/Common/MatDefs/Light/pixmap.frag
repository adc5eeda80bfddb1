// Textured quad with premultiplied alpha. Optional: material colour, saturation, alpha factor.
#ifdef DIFFUSEMAP
uniform sampler2D m_DiffuseMap;
#endif
#ifdef MATERIAL_COLORS
uniform vec4 m_Diffuse;
#endif
#ifdef SATURATION
uniform float m_Saturation;
#endif
#ifdef DRAWALPHA
uniform float m_DrawAlpha;
#endif
varying vec2 texCoord;

void main() {
    vec4 color = vec4(1.0);
#ifdef DIFFUSEMAP
    color = texture2D(m_DiffuseMap, texCoord);
#endif
#ifdef MATERIAL_COLORS
    color *= m_Diffuse;
#endif
#ifdef SATURATION
    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    color.rgb = mix(vec3(gray), color.rgb, m_Saturation);
#endif
#ifdef DRAWALPHA
    color *= m_DrawAlpha;
#endif
    gl_FragColor = color;
}
