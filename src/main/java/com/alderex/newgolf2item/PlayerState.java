/*
 * Holds one player's state. The five Vec3 members are allocated in the constructor and start at
 * 0,0,0, while the other fields keep Java defaults of zero or false.
 */
package com.alderex.newgolf2item;

final class PlayerState {
	boolean active;
	boolean finished;
	float power;
	short strokes;
	byte state;
	short type;
	int index;
	int timer;
	int rotationOrder;
	boolean hit;
	float scale;
	Vec3 position;
	Vec3 angles;
	Vec3 origin;
	Vec3 target;
	Vec3 velocity;

	private GameView gameView;

	PlayerState(GameView gameView) {
		this.gameView = gameView;
		this.position = new Vec3(gameView);
		this.angles = new Vec3(gameView);
		this.origin = new Vec3(gameView);
		this.velocity = new Vec3(gameView);
		this.target = new Vec3(gameView);
	}
}
