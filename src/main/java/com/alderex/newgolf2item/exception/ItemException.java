/*
 * Checked exception that carries an optional message and no other state.
 */
package com.alderex.newgolf2item.exception;

public final class ItemException extends Exception {
	public ItemException() {
	}

	public ItemException(String errorMessage) {
		super(errorMessage);
	}
}
