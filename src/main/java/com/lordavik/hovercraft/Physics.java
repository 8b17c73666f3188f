/*
 * Collision filter bits: each category is a distinct power of two, and each mask ORs together the
 * categories that kind is set to collide with.
 */
package com.lordavik.hovercraft;

public class Physics
{
    public final static int CATEGORY_HOVERCRAFT = 1;
    public final static int CATEGORY_DYNAMICBOX = 2;
    public final static int CATEGORY_ROTATOR = 4;
    public final static int CATEGORY_TERRAIN = 8;
    
    public final static int MASK_HOVERCRAFT = CATEGORY_HOVERCRAFT | CATEGORY_DYNAMICBOX | CATEGORY_ROTATOR | CATEGORY_TERRAIN;
    public final static int MASK_DYNAMICBOX = CATEGORY_HOVERCRAFT | CATEGORY_DYNAMICBOX | CATEGORY_ROTATOR | CATEGORY_TERRAIN;
    /**
     * Rotators leave out terrain, and the terrain mask below leaves out rotators, so neither side
     * of that pair accepts the other.
     */
    public final static int MASK_ROTATOR = CATEGORY_HOVERCRAFT | CATEGORY_DYNAMICBOX | CATEGORY_ROTATOR;
    public final static int MASK_TERRAIN = CATEGORY_HOVERCRAFT | CATEGORY_DYNAMICBOX | CATEGORY_TERRAIN;
    
    private Physics(){}
}
