uniform mat4 mvpMatrix;
uniform mat4 camTexMatrix;
attribute vec4 position;
attribute vec4 texturePosition;
varying vec2 camTexCoordinate;
void main() {
    camTexCoordinate = (camTexMatrix * texturePosition).xy;
    gl_Position = mvpMatrix * position;
}
