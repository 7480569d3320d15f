/*
 * Runnable that calls gameView.showMarketUnlockDialog and drops any exception it throws, without
 * logging or rethrowing it.
 */
package com.alderex.newgolf2item;

final class GameLoopTask implements Runnable {
    private GameView gameView;

    GameLoopTask(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        try {
            this.gameView.showMarketUnlockDialog();
        } catch (Exception ignored) {
        }
    }
}
