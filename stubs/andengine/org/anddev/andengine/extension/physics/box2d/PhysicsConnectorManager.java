// Stand-in for the 2D engine's Box2D extension (org.anddev.andengine.extension.physics.box2d) over gdx-box2d: no renderer, nothing is drawn.
// The physics connectors of a world.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.Shape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	public Shape findShapeByBody(final Body pBody) {
		for(final PhysicsConnector physicsConnector : this) {
			if(physicsConnector.getBody() == pBody) {
				return physicsConnector.getShape();
			}
		}
		return null;
	}
}
