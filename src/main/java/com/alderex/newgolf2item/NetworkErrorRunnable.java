/*
 * Runnable that calls showNetworkErrorDialog and discards any exception, so a failed dialog passes
 * silently.
 */
package com.alderex.newgolf2item;

final class NetworkErrorRunnable implements Runnable {
    private GameView gameView;

    NetworkErrorRunnable(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        try {
            this.gameView.showNetworkErrorDialog();
        } catch (Exception ignored) {
        }
    }
}
