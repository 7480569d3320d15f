/*
 * Click handler that dismisses the dialog and clears newgolf.dialogShowing, leaving
 * GameView.pendingDialogAction as it was.
 */
package com.alderex.newgolf2item;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private GameView gameView;

    DismissDialogListener(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();  // Close dialog
        // Dialog display complete
        newgolf.dialogShowing = 0;

    }
}
