#version 100
// Mode 0 draws unit 0 as it is. Mode 1 samples unit 0 where the map on unit 1, encoded by x1.fsh's
// mode 1, points.
precision mediump float;

uniform int u_mode;
uniform float u_mag;
uniform sampler2D u_Texture[2];

varying vec2 v_UV;

void main() {
	vec2 uv = v_UV;
	if (u_mode == 1) {
		uv += (texture2D(u_Texture[1], v_UV).rg - 0.5) / u_mag;
	}
	gl_FragColor = texture2D(u_Texture[0], uv);
}
