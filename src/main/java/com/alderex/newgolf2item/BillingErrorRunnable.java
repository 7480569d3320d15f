/*
 * Runnable whose only action is to call showGoogleBillingErrorDialog; it does not catch
 * exceptions.
 */
package com.alderex.newgolf2item;

final class BillingErrorRunnable implements Runnable {
    private GameView gameView;

    BillingErrorRunnable(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void run() {
        this.gameView.showGoogleBillingErrorDialog();
    }
}
