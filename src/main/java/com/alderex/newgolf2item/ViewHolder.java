package com.alderex.newgolf2item;

/** Pooled 3D point and transform workspace. */
final class ViewHolder {
	final GameView gameView;
	Matrix matrix;

	ViewHolder(GameView gameView) {
		this.gameView = gameView;
		this.matrix = new Matrix(gameView);
	}
}
