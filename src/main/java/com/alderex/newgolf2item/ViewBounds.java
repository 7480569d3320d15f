package com.alderex.newgolf2item;

/**
 * Ground probe result: touchX is the hit object's mesh index, touchY the index into the meshes,
 * touchId the polygon (-1 for no hit), and dragX, dragY the hit point in the mesh's x, z.
 */
final class ViewBounds {
	int touchX;
	int touchY;
	int touchId;
	float dragX;
	float dragY;
	private GameView gameView;

	ViewBounds(GameView gameView) {
		this.gameView = gameView;
	}
}
