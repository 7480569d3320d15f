package com.alderex.newgolf2item;

final class MeshBuffers {
	short count;
	byte flags;
	byte mode;
	float[] position;
	float[] scale;
	float[] rotation;
	short[] faces;
	int[] tableA;
	int[] tableB;
	int[] tableC;
	int[] tableD;
	private GameView gameView;

	MeshBuffers(GameView gameView, int type) {
		this.gameView = gameView;
		this.position = new float[3];
		this.scale = new float[3];
		this.rotation = new float[3];
		this.tableA = new int[15];
		this.tableB = new int[15];
		this.tableC = new int[15];
		this.tableD = new int[15];
		// type 103 needs a much larger face buffer
		if (type == 103)
			this.faces = new short[20000];
		else
			this.faces = new short[3000];
	}
}
