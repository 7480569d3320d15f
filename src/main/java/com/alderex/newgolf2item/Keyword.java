package com.alderex.newgolf2item;

import java.io.UnsupportedEncodingException;

/**
 * One entry of a keyword table (animKeywords, modelKeywords, boneKeywords). A table ends with an entry
 * whose name is null. findMatchingEntry compares encoded with a parsed token and returns id.
 */
final class Keyword {
	/** The keyword in Shift_JIS without a terminating 0, or null for the table end. */
	byte[] encoded;
	/** The id returned for a match. */
	int id;
	private GameView gameView;

	Keyword(GameView gameView, String name, int id) {
		this.gameView = gameView;
		this.id = id;
		if (name != null) {
			try {
				this.encoded = name.getBytes("SJIS");
			} catch (UnsupportedEncodingException e) {
				this.encoded = name.getBytes();
			}
		}
	}
}
