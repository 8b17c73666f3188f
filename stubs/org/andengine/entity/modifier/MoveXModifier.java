// Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public class MoveXModifier extends SingleValueSpanEntityModifier {
    public MoveXModifier(final float pDuration, final float pFrom, final float pTo) {
        super(pDuration, pFrom, pTo, null, IEaseFunction.LINEAR);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pValue) {
        pEntity.setX(pValue);
    }
}
