/*
 * Runnable that calls showBillingInterruptedDialog when run and lets any exception propagate out
 * of run.
 */
package com.alderex.newgolf2item;

final class BillingInterruptedRunnable implements Runnable {
    private GameView gameView;

    BillingInterruptedRunnable(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void run() {
        this.gameView.showBillingInterruptedDialog();
    }
}
