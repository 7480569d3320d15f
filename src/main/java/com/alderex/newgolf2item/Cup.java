package com.alderex.newgolf2item;

/** One entry of the per-frame draw order (GameView.drawOrder[245], parallel to objects[]). */
final class Cup {
	/** Index of the object in GameView.objects. */
	int index;
	/** Squared horizontal distance to the camera plus a category bias; drawn largest first. */
	int sortKey;
	private GameView gameView;

	Cup(GameView gameView) {
		this.gameView = gameView;
	}
}
