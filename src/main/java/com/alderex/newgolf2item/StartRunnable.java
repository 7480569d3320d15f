/*
 * Runnable that sets holeLoaded to true and then calls onPause. Because the flag is written first,
 * it stays set even if onPause throws; that exception is ignored.
 */
package com.alderex.newgolf2item;

final class StartRunnable implements Runnable {
    private GameView gameView;

    StartRunnable(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        try {
            this.gameView.holeLoaded = true;
            this.gameView.onPause();
        } catch (Exception ignored) {
        }
    }
}
