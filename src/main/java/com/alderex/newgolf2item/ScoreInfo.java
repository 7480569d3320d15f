/*
 * Holds four int bounds, left, top, right and bottom, each starting at 0.
 */
package com.alderex.newgolf2item;

public final class ScoreInfo {
	int left;
	int top;
	int right;
	int bottom;
	private GameView gameView;

	public ScoreInfo(GameView gameView) {
		this.gameView = gameView;
	}
}
