/*
 * Groups a point count with five float arrays of 10 entries each, so any indexing by pointCount
 * must stay below 10.
 */
package com.alderex.newgolf2item;

/** Shared float working buffers. */
final class FloatBuffers {
	int pointCount;
	float[] xSpline;
	float[] zSpline;
	float[] xs;
	float[] params;
	float[] zs;

	private GameView gameView;

	FloatBuffers(GameView gameView) {
		this.gameView = gameView;
		this.xs = new float[10];
		this.params = new float[10];
		this.zs = new float[10];
		this.xSpline = new float[10];
		this.zSpline = new float[10];
	}
}
