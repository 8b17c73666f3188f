// Stand-in for AndEngine's Box2D extension (GLES2): written from the game's calls; it runs on the libGDX Box2D stand-in.
package org.andengine.extension.physics.box2d;

import org.andengine.entity.shape.RectangularShape;

import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the AndEngine Box2D extension: written from the game's calls; it steps the Box2D world (JBox2D underneath) and moves the connected shapes, 32 pixels to the metre. */
public class PhysicsConnectorManager extends CopyOnWriteArrayList<PhysicsConnector> {
    private static final long serialVersionUID = 1L;

    public PhysicsConnector findPhysicsConnectorByShape(final RectangularShape pShape) {
        for (final PhysicsConnector connector : this) {
            if (connector.getShape() == pShape) {
                return connector;
            }
        }
        return null;
    }
}
