/*
 * Runnable that calls the view's onResume and discards any exception, so the code that posted it
 * never sees a failure.
 */
package com.alderex.newgolf2item;

final class ResumeRunnable implements Runnable {
    private GameView gameView;

    ResumeRunnable(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        try {
            gameView.onResume();
        } catch (Exception ignored) {
        }
    }
}
