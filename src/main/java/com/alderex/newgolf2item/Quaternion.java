package com.alderex.newgolf2item;

/** Rotation quaternion: w is the scalar part, x, y, z the vector part. */
final class Quaternion {
	float w;
	float x;
	float y;
	float z;
	private GameView gameView;

	Quaternion(GameView gameView) {
		this.gameView = gameView;
	}
}
