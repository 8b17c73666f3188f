package org.andengine.opengl.vbo;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. Nothing is drawn, so it holds no buffers. */
public class VertexBufferObjectManager {
}
