package com.alderex.newgolf2item;

final class StateSnapshot {
	byte type;
	byte level;
	byte color;
	byte lane;
	byte phase;
	byte tag;
	float angle;
	float power;
	float height;
	int count;
	int index;
	int frame;
	int delay;
	private GameView gameView;

	StateSnapshot(GameView view) {
		this.gameView = view;
	}
}
