/*
 * Runnable that calls showExitDialog and discards any exception it throws, so a failure shows no
 * dialog and reports no error.
 */
package com.alderex.newgolf2item;

final class EventRunnable implements Runnable {
    private GameView gameView;

    EventRunnable(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        try {
            this.gameView.showExitDialog();
        } catch (Exception ignored) {
        }
    }
}
