// Pool ball drawn on a square quad: the quad is mapped onto a sphere, the sphere point is turned
// by "matrix" (the ball's rolling orientation), then coloured: 0 = cue ball, 1-8 solid,
// 9-15 striped, with the ball's number (from the strip img/ball_number.jpg, cell n = number n)
// on a white spot. "brightness" scales the light.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform mat4 matrix;
uniform int ballNumber;
uniform float brightness;

vec3 ballColor(int n) {
    int k = n > 8 ? n - 8 : n;
    if (k == 1) return vec3(0.95, 0.78, 0.10);
    if (k == 2) return vec3(0.10, 0.30, 0.80);
    if (k == 3) return vec3(0.85, 0.15, 0.15);
    if (k == 4) return vec3(0.45, 0.15, 0.65);
    if (k == 5) return vec3(0.95, 0.50, 0.10);
    if (k == 6) return vec3(0.10, 0.55, 0.25);
    if (k == 7) return vec3(0.50, 0.12, 0.12);
    return vec3(0.08, 0.08, 0.08);
}

void main() {
    vec2 p = v_texCoords * 2.0 - 1.0;
    p.y = -p.y;
    float r2 = dot(p, p);
    if (r2 > 1.0) discard;
    vec3 n = vec3(p, sqrt(1.0 - r2));
    vec3 m = (matrix * vec4(n, 0.0)).xyz;
    vec3 white = vec3(0.96, 0.95, 0.90);
    vec3 col = white;
    if (ballNumber > 0) {
        col = ballColor(ballNumber);
        if (ballNumber > 8 && abs(m.y) > 0.55) col = white;
        if (abs(m.z) > 0.78) {
            // number spot on both poles of the ball's own z axis
            vec2 q = m.xy / 0.62 * sign(m.z);
            vec2 uv = vec2((float(ballNumber) + 0.5 + q.x * 0.5) / 16.0, 0.5 - q.y * 0.5);
            col = texture2D(u_texture, uv).rgb;
        }
    }
    vec3 l = normalize(vec3(-0.4, 0.5, 0.77));
    float diff = max(dot(n, l), 0.0);
    float spec = pow(max(dot(reflect(-l, n), vec3(0.0, 0.0, 1.0)), 0.0), 24.0);
    vec3 lit = col * (0.35 + 0.75 * diff) * max(brightness, 0.0) + vec3(0.35 * spec);
    gl_FragColor = vec4(lit, 1.0) * v_color;
}
