// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. The camera's overlay; the camera updates it even while the scene is frozen. */
public class HUD extends CameraScene {
}
