/*
 * Tracks a tile's current cell and frame; updateCell refreshes both and resets slot to -1 whenever
 * the cell changes.
 */
package com.alderex.newgolf2item;

/** Runtime tile animation/state data. */
final class TileInfo {
	private int id;
	short tile;
	private short life;
	private short lastCell;
	short cellId;
	short frame;
	ScoreInfo texture;
	short slot;

	private GameView gameView;

	TileInfo(GameView gameView, int id) {
		this.gameView = gameView;
		this.id = id;
		this.life = 100;
		// tile keeps id's low 16 bits, and cellId, frame and slot stay -1 until the first update.
		this.tile = (short) id;
		this.lastCell = -1;
		this.cellId = -1;
		this.frame = -1;
		this.slot = -1;
	}

	final void updateCell(Cell cellInfo, int value) {
		short prev = this.cellId;
		// Integer division keeps only the high part, so 196613 gives frame 3.
		int hi = value / 65536;
		this.cellId = cellInfo.index;
		this.frame = (short) hi;
		if (this.cellId != prev) {
			this.slot = -1;
		}
	}
}
