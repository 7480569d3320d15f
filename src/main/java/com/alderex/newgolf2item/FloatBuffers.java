package com.alderex.newgolf2item;

/** Shared float working buffers. */
final class FloatBuffers {
	int count;
	float[] samplesE;
	float[] samplesF;
	float[] samplesX;
	float[] samplesY;
	float[] samplesZ;

	private GameView gameView;

	FloatBuffers(GameView gameView) {
		this.gameView = gameView;
		this.samplesX = new float[10];
		this.samplesY = new float[10];
		this.samplesZ = new float[10];
		this.samplesE = new float[10];
		this.samplesF = new float[10];
	}
}
