/*
 * Runnable that passes 0 to the view's setVisibility and discards any exception it throws.
 */
package com.alderex.newgolf2item;

final class ShowViewRunnable implements Runnable {
    private GameView gameView;

    ShowViewRunnable(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void run() {
        try {
            this.gameView.setVisibility(0);
        } catch (Exception ignored) {
        }
    }
}
