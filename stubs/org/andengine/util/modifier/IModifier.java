package org.andengine.util.modifier;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public interface IModifier<T> {
    void addModifierListener(IModifierListener<T> pModifierListener);

    boolean isFinished();

    float onUpdate(float pSecondsElapsed, T pItem);

    interface IModifierListener<T> {
        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
