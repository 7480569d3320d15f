package com.alderex.newgolf2item;

/**
 * The purchase states of an order; each constant's ordinal is the state in the Market's JSON.
 */
public enum PurchaseState {
	PURCHASED, CANCELED, REFUNDED;

	/** Maps a JSON state to its constant; an unknown state is CANCELED. */
	public static PurchaseState valueOf(int index) {
		PurchaseState[] values = values();
		if (index < 0 || index >= values.length) {
			return CANCELED;
		}
		return values[index];
	}
}
