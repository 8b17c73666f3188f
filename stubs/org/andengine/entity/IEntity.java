package org.andengine.entity;

/** Stand-in for AndEngine (GLES2): written from the game's calls; it draws nothing. */
public interface IEntity {
    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    float getAlpha();

    void setAlpha(float pAlpha);

    float getRotation();

    void setRotation(float pRotation);

    void setScale(float pScale);

    boolean isVisible();

    void setVisible(boolean pVisible);

    IEntity getParent();
}
