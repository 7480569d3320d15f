/*
 * Runnable that calls showPaymentMethodNoticeDialog when run and does not catch exceptions.
 */
package com.alderex.newgolf2item;

final class PaymentNoticeRunnable implements Runnable {
    private GameView gameView;

    PaymentNoticeRunnable(GameView gameView) {
        this.gameView = gameView;
    }

    @Override
    public final void run() {
        this.gameView.showPaymentMethodNoticeDialog();
    }
}
