package com.alderex.newgolf2item;

final class PlayerState {
	boolean active;
	boolean finished;
	float power;
	short strokes;
	byte state;
	Vec3 position;
	Vec3 target;
	Vec3 velocity;

	private GameView gameView;

	PlayerState(GameView gameView) {
		this.gameView = gameView;
		this.position = new Vec3(gameView);
		this.velocity = new Vec3(gameView);
		this.target = new Vec3(gameView);
	}
}
