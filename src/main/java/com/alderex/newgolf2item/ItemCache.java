package com.alderex.newgolf2item;

/**
 * Sound bookkeeping (GameView.renderer). Entries 0..count-1 are the sound files; entries from musicStart
 * for musicCount go to the MediaPlayer, the others to the SoundPool.
 */
final class ItemCache {
	/** Sound entry playing on each of the 8 channels, -1 for none. Channel 0 is the music. */
	int[] channelSounds;
	/** File name per entry; a leading '@' marks an entry that replaces the active one. */
	String[] names;
	/** Load state per entry: -1 not loaded, -2 music (MediaPlayer), otherwise loaded. */
	int[] soundIds;
	/** Number of entries in names and soundIds. */
	int count;
	int musicStart;
	int musicCount;
	/** First effect entry; SoundPool keys are entry - soundOffset. */
	int soundOffset;
	int effectCount;
	private GameView gameView;

	ItemCache(GameView gameView) {
		this.gameView = gameView;
		this.channelSounds = new int[8];
		for (int i = 0; i < 8; i++)
			this.channelSounds[i] = -1;
	}
}
