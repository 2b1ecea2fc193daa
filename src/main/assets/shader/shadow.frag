// Drop shadow: the sprite's shape in translucent black.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
void main() {
    float a = texture2D(u_texture, v_texCoords).a * v_color.a;
    gl_FragColor = vec4(0.0, 0.0, 0.0, a * 0.5);
}
