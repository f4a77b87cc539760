/*
 * Box2D body subclass adding a bubble type number and an RGB color array.
 */
package com.ZalbeVan.data;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public class Mybubble extends Body{
	public int bubbleType;
	public float[] bubbleColor={0,0,0};
	
	protected Mybubble(World world, long addr) {
		super(world, addr);
	}
}
