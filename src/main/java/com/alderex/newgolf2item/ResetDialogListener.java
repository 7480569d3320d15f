/*
 * Click handler that dismisses the dialog, sets GameView.pendingDialogAction to 1, then clears
 * newgolf.dialogShowing, whichever button was pressed.
 */
package com.alderex.newgolf2item;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    private GameView gameView;

    ResetDialogListener(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GameView.pendingDialogAction = 1;
        newgolf.dialogShowing = 0;
    }
}
