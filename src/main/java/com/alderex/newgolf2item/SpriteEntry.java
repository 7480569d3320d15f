/*
 * Groups a sprite's model, frame, cell, bitmap, visibility and texture; each field is null, 0 or
 * false until assigned.
 */
package com.alderex.newgolf2item;

import android.graphics.Bitmap;

class SpriteEntry {
	public TileInfo model;
	public int frameIndex;
	public Cell cell;
	public Bitmap bitmap;
	public boolean visible;
	public ScoreInfo texture;
	private GameView gameView;

	SpriteEntry(GameView gameView) {
		this.gameView = gameView;
	}
}
