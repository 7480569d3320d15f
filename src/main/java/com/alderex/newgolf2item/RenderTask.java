/*
 * Runnable that calls gameView.showTrialEndDialog and ignores any exception it throws; nothing is
 * logged.
 */
package com.alderex.newgolf2item;

final class RenderTask implements Runnable {
    private GameView gameView;

    RenderTask(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        try {
            this.gameView.showTrialEndDialog();
        } catch (Exception ignored) {
        }
    }
}
