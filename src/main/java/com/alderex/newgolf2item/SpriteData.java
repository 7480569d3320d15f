package com.alderex.newgolf2item;

/**
 * Collision/terrain mesh (an .atr file), element of GameView.meshes[] (0 = o00, the tee; 1 = the hole
 * terrain). Filled by loadMesh, probed by scoreBestTarget/pickTriangle/sampleSurfaceHeight, emptied by
 * releaseSprite. The polygons are bucketed on a grid over the mesh's local x, z.
 */
final class SpriteData {
	/** Set by loadMesh; releaseSprite clears it. */
	boolean visible;
	/** Grid origin in local x (file header float 0). */
	float originX;
	/** Grid origin in local z (file header float 1). */
	float originZ;
	/** Size of one grid cell along x (header float 2). */
	float cellWidth;
	/** Size of one grid cell along z (header float 3). */
	float cellDepth;
	/** x, y, z per vertex. */
	float[] vertices;
	/** u, v per entry, indexed like the vertices. */
	float[] texCoords;
	/** Five shorts per polygon: corner count (3 or 4), then four vertex indices. */
	short[] indices;
	/** Grid columns (cells along x). */
	short animStart;
	/** Grid rows (cells along z). */
	short animEnd;
	/** animStart * animEnd cumulative end offsets into pivots, row-major (index z * animStart + x). */
	short[] keyframes;
	/** Candidate polygon indices, bucketed by grid cell through keyframes. */
	short[] pivots;
	/** Number of (terrainId, endPolygon) pairs in channels. */
	short layer;
	/** layer pairs (terrainId, end polygon index), ascending by end: the lie/terrain of each polygon range. */
	short[] channels;
	private GameView gameView;

	SpriteData(GameView gameView) {
		this.gameView = gameView;
	}
}
