/*
 * Runnable that calls gameView.showUpdateDialog and drops any exception it throws, without logging
 * or rethrowing it.
 */
package com.alderex.newgolf2item;

final class MenuDialogRunnable implements Runnable {
    private GameView gameView;

    MenuDialogRunnable(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        try {
            this.gameView.showUpdateDialog();
        } catch (Exception ignored) {
        }
    }
}
