/*
 * Click handler that dismisses the dialog, writes 0 to the static GameView.pendingDialogAction,
 * then clears newgolf.dialogShowing, whichever button was pressed.
 */
package com.alderex.newgolf2item;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private GameView gameView;

    CancelDialogListener(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();  // Close dialog
        GameView.pendingDialogAction = 0;
        // Dialog display complete
        newgolf.dialogShowing = 0;
    }
}
