/*
 * Declares one method giving a part's collision speed threshold as a float.
 */
package com.lordavik.hovercraft;

public interface DestructableCraftPart {
  public float getCollisionSpeedThreshold();
}
