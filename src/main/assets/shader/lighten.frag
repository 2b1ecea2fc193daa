// Lighter copy of the sprite (pressed / highlighted look).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
void main() {
    vec4 c = texture2D(u_texture, v_texCoords) * v_color;
    gl_FragColor = vec4(min(c.rgb + vec3(0.25), vec3(1.0)), c.a);
}
