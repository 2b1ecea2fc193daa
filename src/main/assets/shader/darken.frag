// Darker copy of the sprite (inactive look).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
void main() {
    vec4 c = texture2D(u_texture, v_texCoords) * v_color;
    gl_FragColor = vec4(c.rgb * 0.55, c.a);
}
