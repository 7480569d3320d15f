/*
 * Plain holder of render state: byte flags and indices, alpha, specular and shininess, and
 * triangle and quad ranges, all starting at zero.
 */
package com.alderex.newgolf2item;

final class StateSnapshot {
	byte blendMode;
	byte transparent;
	byte doubleFace;
	byte lighting;
	byte colorIndex;
	byte textureIndex;
	float alpha;
	float specular;
	float shininess;
	int triStart;
	int triEnd;
	int quadStart;
	int quadEnd;
	private GameView gameView;

	StateSnapshot(GameView view) {
		this.gameView = view;
	}
}
