/*
 * Runs on its own thread to replace the file named by dataPath2. It first renames that file to the
 * same name plus "_bk", then fetches a new copy into dataPath2. errorCode becomes 3 when
 * downloadAsset returns a positive count, and 98 when it returns zero or less or when any step
 * throws.
 */
package com.alderex.newgolf2item;

/** Background copy/verification for save-file backups. */
final class BackupThread extends Thread {
	private GameView gameView;

	BackupThread(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public final void run() {
		try {
			this.gameView.renameFile(this.gameView.dataPath2,
					String.valueOf(this.gameView.dataPath2) + "_bk",
					this.gameView.cursorIndex3);
			// The source name is buildTag() followed by dataPath2, and cursorIndex3 is passed
			// through unchanged.
			if (this.gameView.downloadAsset(
					String.valueOf(GameView.buildTag()) + this.gameView.dataPath2,
					this.gameView.dataPath2, this.gameView.cursorIndex3) > 0) {
				this.gameView.errorCode = 3;
			} else {
				this.gameView.errorCode = 98;
			}
		} catch (Exception e) {
			this.gameView.errorCode = 98;
		}
		// restore the backup when writing failed
		if (this.gameView.errorCode == 98)
			this.gameView.renameFile(
					String.valueOf(this.gameView.dataPath2) + "_bk",
					this.gameView.dataPath2, this.gameView.cursorIndex3);
	}
}
