// Stand-in for the 2D engine's Box2D extension (org.anddev.andengine.extension.physics.box2d) over gdx-box2d: no renderer, nothing is drawn.
// A Box2D world run as an update handler: each update steps it by the time passed, then moves
// the connected shapes. Destroying a body also drops its connectors.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Each update steps the world once by the whole time passed, however long, and only then moves the
 * shapes. Connectors are walked over an array copy, so one added or dropped during that walk does
 * not break the loop. reset does nothing.
 */
public class PhysicsWorld implements IUpdateHandler {
	protected final World mWorld;
	protected final int mVelocityIterations, mPositionIterations;
	protected final PhysicsConnectorManager mPhysicsConnectorManager = new PhysicsConnectorManager();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		this.mWorld = new World(pGravity, pAllowSleep);
		this.mVelocityIterations = pVelocityIterations;
		this.mPositionIterations = pPositionIterations;
	}

	public PhysicsConnectorManager getPhysicsConnectorManager() { return this.mPhysicsConnectorManager; }
	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) { this.mPhysicsConnectorManager.add(pPhysicsConnector); }
	public void clearPhysicsConnectors() { this.mPhysicsConnectorManager.clear(); }
	public void setContactListener(final ContactListener pListener) { this.mWorld.setContactListener(pListener); }
	public Body createBody(final BodyDef pDef) { return this.mWorld.createBody(pDef); }
	public Joint createJoint(final JointDef pDef) { return this.mWorld.createJoint(pDef); }
	public void destroyJoint(final Joint pJoint) { this.mWorld.destroyJoint(pJoint); }

	public void destroyBody(final Body pBody) {
		this.mPhysicsConnectorManager.removeIf(physicsConnector -> physicsConnector.getBody() == pBody);
		this.mWorld.destroyBody(pBody);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mWorld.step(pSecondsElapsed, this.mVelocityIterations, this.mPositionIterations);
		this.updatePhysicsConnectors(pSecondsElapsed);
	}

	protected void updatePhysicsConnectors(final float pSecondsElapsed) {
		for(final PhysicsConnector physicsConnector : this.mPhysicsConnectorManager.toArray(new PhysicsConnector[0])) {
			physicsConnector.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
	}
}
