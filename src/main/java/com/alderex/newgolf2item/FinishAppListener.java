package com.alderex.newgolf2item;

import android.content.DialogInterface;

final class FinishAppListener implements DialogInterface.OnClickListener {
    private GameView gameView;

    FinishAppListener(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();  // Close dialog
        // The game loop ends and finishes the activity
        this.gameView.finished3 = true;
        newgolf.dialogShowing = 0;
    }
}
