package com.alderex.newgolf2item;

/**
 * Draws the 3D models of the sprites2 slots through GameView.drawModel, under the camera's view
 * matrix that setCamera sets.
 */
final class BallPhysics {
	private GameView gameView;
	private Matrix view;
	// view x model of one drawMesh call
	private Matrix modelView;

	BallPhysics(GameView gameView) {
		this.gameView = gameView;
		this.view = new Matrix(gameView);
		this.modelView = new Matrix(gameView);
	}

	// The camera holder keeps a copy of the view matrix, for the code that reads camera.matrix.
	final void setCamera(ViewHolder camera, Matrix viewMatrix) {
		this.view.set(viewMatrix);
		camera.matrix.set(viewMatrix);
	}

	// Draws the slot's model with the texture linked to it and its current animation frame.
	final void drawMesh(SpriteEntry entry, Matrix model) {
		TileInfo tile = entry.model;
		if (tile == null)
			return;
		this.modelView.set(this.view);
		this.modelView.multiply(model);
		// ScoreInfo.left is the GL texture name; -1 draws untextured
		int texture = tile.texture != null ? tile.texture.left : -1;
		this.gameView.drawModel(tile.tile, texture, tile.cellId, tile.frame, this.modelView.values);
	}
}
