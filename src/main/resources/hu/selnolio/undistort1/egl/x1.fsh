#version 100
// Undistorts with OpenCV's camera model: for each output pixel, finds where the source camera saw
// it. Pixel centres lie at integer coordinates.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

uniform vec2 u_dim0;
uniform vec2 u_f0;
uniform vec2 u_c0;
uniform vec2 u_f1;
uniform vec2 u_c1;
uniform vec3 u_k;
uniform vec2 u_p;
uniform int u_enabled;
// 0: the source colour; 1: the map, source minus pixel in texture coordinates, times u_mag
uniform int u_mode;
uniform float u_mag;
uniform sampler2D u_Texture[2];

varying vec2 v_UV;

void main() {
	vec2 pixel = v_UV * u_dim0 - 0.5;
	vec2 source = pixel;
	if (u_enabled != 0) {
		vec2 xy = (pixel - u_c1) / u_f1;
		float r2 = dot(xy, xy);
		float radial = 1.0 + r2 * (u_k.x + r2 * (u_k.y + r2 * u_k.z));
		vec2 tangential = vec2(2.0 * u_p.x * xy.x * xy.y + u_p.y * (r2 + 2.0 * xy.x * xy.x),
				u_p.x * (r2 + 2.0 * xy.y * xy.y) + 2.0 * u_p.y * xy.x * xy.y);
		source = (xy * radial + tangential) * u_f0 + u_c0;
	}
	vec2 sourceUV = (source + 0.5) / u_dim0;
	if (u_mode == 0) {
		gl_FragColor = texture2D(u_Texture[0], sourceUV);
	} else {
		gl_FragColor = vec4(0.5 + (sourceUV - v_UV) * u_mag, 0.0, 1.0);
	}
}
