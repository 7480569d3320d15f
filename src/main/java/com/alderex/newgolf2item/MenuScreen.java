package com.alderex.newgolf2item;

/**
 * The `menu` object. Only its state is used: GameRenderer sets 0 after initGame, the trial end sets 8
 * before state 66. Nothing in this tree reads it.
 */
final class MenuScreen {
	int state;
	private GameView gameView;

	MenuScreen(GameView gameView) {
		this.gameView = gameView;
	}
}
