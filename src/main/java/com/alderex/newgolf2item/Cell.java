/*
 * Holds an int and its low 16 bits as index; for example 70000 gives 4464.
 */
package com.alderex.newgolf2item;

/** Runtime operation cell. */
final class Cell {
	final GameView owner;
	private int raw;
	short index;

	Cell(GameView owner, int raw) {
		this.owner = owner;
		this.raw = raw;
		this.index = (short) raw;
	}
}
