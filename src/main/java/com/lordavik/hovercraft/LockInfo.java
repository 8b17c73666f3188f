/*
 * Groups three maps keyed by integer id: keys and locks map to a single point, barriers to a list
 * of points. The constructor stores the maps by reference, so later changes to them show through.
 */
package com.lordavik.hovercraft;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.Vector2;

import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class LockInfo
{
    public final Map<Integer, Vector2> keys;
    public final Map<Integer, Vector2> locks;
    public final Map<Integer, List<Vector2>> barriers;

    public LockInfo(Map<Integer, Vector2> keys,
                    Map<Integer, Vector2> locks,
                    Map<Integer, List<Vector2>> barriers)
    {
        this.keys = keys;
        this.locks = locks;
        this.barriers = barriers;
    }
}
