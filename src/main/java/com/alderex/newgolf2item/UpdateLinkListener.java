/*
 * Click handler that dismisses the dialog and opens a fixed web page through a VIEW intent started
 * from the game, ignoring any launch failure. It then clears newgolf.dialogShowing whether or not
 * the launch worked.
 */
package com.alderex.newgolf2item;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateLinkListener implements DialogInterface.OnClickListener {
    private GameView gameView;

    UpdateLinkListener(GameView view) {
        this.gameView = view;
    }

    @Override
    public final void onClick(DialogInterface dialogI, int which) {
        dialogI.dismiss();
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://updates.example/android/new/index.html"));
            this.gameView.game.startActivity(intent);
        } catch (Exception ignored) {
        }
        newgolf.dialogShowing = 0;
    }
}
