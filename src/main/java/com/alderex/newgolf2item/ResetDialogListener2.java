/*
 * Does the same as ResetDialogListener: dismisses the dialog, writes 1 to
 * GameView.pendingDialogAction and clears newgolf.dialogShowing, whatever button was pressed.
 */
package com.alderex.newgolf2item;

import android.content.DialogInterface;

final class ResetDialogListener2 implements DialogInterface.OnClickListener {
    private GameView gameView;

    ResetDialogListener2(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();  // Close dialog
        GameView.pendingDialogAction = 1;
        // Dialog display complete
        newgolf.dialogShowing = 0;
    }
}
