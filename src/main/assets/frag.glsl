#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES camTex;
varying vec2 camTexCoordinate;
void main() {
    gl_FragColor = texture2D(camTex, camTexCoordinate);
}
