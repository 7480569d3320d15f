/*
 * Holds three-float transform vectors, up to 15 triangle and quad start/end ranges, and a vertex
 * index buffer whose size depends on type: 20000 shorts for type 103, otherwise 3000.
 */
package com.alderex.newgolf2item;

final class MeshBuffers {
	short parent;
	byte visible;
	byte locked;
	float[] pos;
	float[] translation;
	float[] offset;
	short[] vertexIndices;
	int[] triStarts;
	int[] triEnds;
	int[] quadStarts;
	int[] quadEnds;
	private GameView gameView;

	MeshBuffers(GameView gameView, int type) {
		this.gameView = gameView;
		this.pos = new float[3];
		this.translation = new float[3];
		this.offset = new float[3];
		this.triStarts = new int[15];
		this.triEnds = new int[15];
		this.quadStarts = new int[15];
		this.quadEnds = new int[15];
		// type 103 needs a much larger face buffer
		if (type == 103)
			this.vertexIndices = new short[20000];
		else
			this.vertexIndices = new short[3000];
	}
}
