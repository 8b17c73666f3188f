// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public interface IShape extends IEntity {
    boolean collidesWith(IShape pOtherShape);

    boolean contains(float pX, float pY);
}
