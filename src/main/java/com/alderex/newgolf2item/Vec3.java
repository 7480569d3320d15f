/*
 * Three-float vector; the one-argument constructor leaves every component at 0, and the other
 * takes x, y, z in that order.
 */
package com.alderex.newgolf2item;

/** 3D vector. */
final class Vec3 {
	private GameView gameView;
	float posZ;
	float posX;
	float posY;

	Vec3(GameView gameView) {
		this.gameView = gameView;
	}

	Vec3(GameView gameView, float x, float y, float z) {
		this.gameView = gameView;
		this.posX = x;
		this.posY = y;
		this.posZ = z;
	}
}
