package com.alderex.newgolf2item;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

public final class GameView extends GLSurfaceView implements Runnable {
	static int pendingDialogAction;

	static boolean debugEnabled;

	boolean paused;

	int offsetX2;

	int courseIndex;

	private int mode;

	private volatile int threadState;

	private int nextMode;

	GameData gameData;

	private int waitTimer;

	private int waitLimit;

	int frameCount2;

	private TextureSet textures;

	private Sprite primarySprite;

	private Sprite secondarySprite;

	public newgolf game;

	public Paint paint;

	public boolean active;

	public boolean needsRedraw;

	int counter;

	boolean autoAim;

	int selectedIndex;

	private boolean dialogShown;

	boolean loaded;

	private boolean boardLocked;

	private boolean isTouching;

	boolean started;

	private int gridRow;

	private int gridColumn;

	int stage;

	private String[] dialogStrings;

	int frame;

	boolean enabled;

	private int[][] gridCells;

	private Tile[][] tiles;

	private float[][][][] tileVertices;

	int count;

	private int[][] actorTable;

	GameView linkedView;

	private Context context;

	public Thread gameThread;
	
	final void showExitDialog()
	{
		// Save flags are written only while dialogShown is false.
		if (!dialogShown) {
			writeSaveFlags();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		String s1;
		String s2;
		// debugEnabled picks the second string set instead of the English one.
		if (debugEnabled) {
			builder.setTitle("\u7d42\u4e86\u78ba\u8a8d");
			builder.setMessage("\u7d42\u4e86\u3057\u307e\u3059\u304b\uff1f");
			s1 = "\u306f\u3044";
			s2 = "\u3044\u3044\u3048";
		} else {
			builder.setTitle("Confirmation");
			builder.setMessage("Do you want to exit? ");
			s1 = "Yes";
			s2 = "No";
		}
		// The flag is raised before show(); the listeners are given this view.
		newgolf.dialogShowing = 1;
		builder.setPositiveButton(s1, new ExitYesListener(this));
		builder.setNegativeButton(s2, new ExitNoListener(this));
		// Not cancelable, so the back key cannot close it and one of the buttons must be pressed.
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showTrialEndDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		// Any pending action is cleared to -1 before the choice is offered.
		pendingDialogAction = -1;
		
		String s1;
		String s2;
		if (debugEnabled) {
			builder.setTitle("\u4f53\u9a13\u7248\u306f\u3053\u3053\u307e\u3067\u3067\u3059\u3002");
			builder.setMessage("\u8ab2\u91d1\u306b\u3088\u308a\u5168\u3066\u306e\u30b3\u30fc\u30b9\u3068\u30ad\u30e3\u30e9\u30af\u30bf\u30fc\u3092\u5229\u7528\u3067\u304d\u307e\u3059\u3002");
			s1 = "\u8ab2\u91d1\u3092\u3059\u308b";
			s2 = "\u4e2d\u65ad\u3059\u308b";
		} else {
			builder.setTitle("This Lite version is finished.");
			builder.setMessage("If unlock ,you can play all items and all characters on this game.");
			s1 = "Unlock this game.";
			s2 = "Return to Title screen";
		}

		builder.setPositiveButton(s1, new ResetDialogListener(this));
		builder.setNegativeButton(s2, new CancelDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showMarketUnlockDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		pendingDialogAction = -1;
		
		String s1;
		String s2;
		if (debugEnabled) {
			builder.setTitle("AndroidMarket\u3067\u306e\u8ab2\u91d1\u306e\u78ba\u8a8d");
			builder.setMessage("\u8ab2\u91d1\u306b\u3088\u308a\u5168\u3066\u306e\u30b3\u30fc\u30b9\u3068\u30ad\u30e3\u30e9\u30af\u30bf\u30fc\u3092\u5229\u7528\u3067\u304d\u307e\u3059\u3002");
			s1 = "\u8ab2\u91d1\u3092\u3059\u308b";
			s2 = "\u4e2d\u65ad\u3059\u308b";
		} else {
			builder.setTitle("Please Unlock this game");
			builder.setMessage("If unlock ,you can play all items and all characters on this game.");
			s1 = "OK";
			s2 = "NO";
		}
		builder.setPositiveButton(s1, new ResetDialogListener2(this));
		builder.setNegativeButton(s2, new ExitDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showBillingInterruptedDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		pendingDialogAction = -1;
		
		if (debugEnabled) {
			builder.setTitle("\u8ab2\u91d1\u51e6\u7406\u304c\u4e2d\u65ad\u3055\u308c\u307e\u3057\u305f");
			builder.setMessage("\u8a2d\u5b9a\u306a\u3069\u3092\u518d\u78ba\u8a8d\u306e\u4e0a\u3001\u8ab2\u91d1\u51e6\u7406\u3092\u304a\u9858\u3044\u3057\u307e\u3059\u3002");
		} else {
			builder.setTitle("Warning!");
			builder.setMessage("Billing process interrupted,please try again.");
		}

		builder.setPositiveButton("OK", new DismissDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showGoogleBillingErrorDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		pendingDialogAction = -1;
		
		if (debugEnabled) {
			builder.setTitle("\u8ab2\u91d1\u51e6\u7406\u304c\u4e2d\u65ad\u3055\u308c\u307e\u3057\u305f");
			builder.setMessage("\u30b0\u30fc\u30b0\u30eb\u8ab2\u91d1\u306b\u554f\u984c\u304c\u3042\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002\u5f8c\u307b\u3069\u518d\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002");
		} else {
			builder.setTitle("Billing process interrupted!");
			builder.setMessage("The Google might have a issue. Please try check after a few minutes or a few hours.");
		}
		
		builder.setPositiveButton("OK", new NoopDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showPaymentMethodNoticeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		// Unlike the billing dialogs, this one leaves pendingDialogAction unchanged.
		newgolf.dialogShowing = 1;
		
		if (debugEnabled) {
			builder.setTitle("\u8cfc\u5165\u65b9\u6cd5\u306e\u9078\u629e\u306b\u95a2\u3057\u3066\u306e\u6ce8\u610f\u4e8b\u9805\u3002");
			builder.setMessage("Android\u30de\u30fc\u30b1\u30c3\u30c8\u3067\u306f\u30af\u30ec\u30b8\u30c3\u30c8\u30ab\u30fc\u30c9\u6c7a\u6e08\u3092\u304a\u9078\u3073\u304f\u3060\u3055\u3044\u3002\u73fe\u5728\u30de\u30fc\u30b1\u30c3\u30c8\u4e0a\u3067\u96fb\u8a71\u4f1a\u793e\u306e\u8a2d\u5b9a\u3059\u308b\u30ad\u30e3\u30ea\u30a2\u8ab2\u91d1\u3092\u9078\u629e\u3057\u305f\u5834\u5408\u306b\u4e0d\u5177\u5408\u304c\u767a\u751f\u3059\u308b\u5834\u5408\u304c\u3042\u308b\u3068\u5831\u544a\u304c\u3042\u308a\u307e\u3059\u3002");
		} else {
			builder.setTitle("Important payment notice");
			builder.setMessage("It is not recommended to use operator/carrier billing to unlock the game.Please use your Android Market account with a valid credit card setting.");
		}
		
		builder.setPositiveButton("OK", new PaymentNoticeListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	// Grows each active rectangle one step per side, up to 15 rounds, as long as it hits no other
	// active rectangle (type 5 entries are ignored).
	final void separateOverlappingObjects()
	{
		// While this is true, onTouchEvent waits in its loop, so touches are not handled against a
		// half-grown table.
		this.boardLocked = true;
		// Each call first restores every active rectangle from columns 8 to 11, so growth restarts
		// from that base instead of adding to the last call's result.
		for (int i = 0; i < 20; i++) {
			if (this.actorTable[i][5] != -1) {
				this.actorTable[i][1] = this.actorTable[i][8];
				this.actorTable[i][2] = this.actorTable[i][9];
				this.actorTable[i][3] = this.actorTable[i][10];
				this.actorTable[i][4] = this.actorTable[i][11];
			}
		}
		// At most 15 rounds, so no side can move more than 15 units from its base.
		for (int i = 0; i < 15; i++) {
			for (int j = 0; j < 20; j++) {
				if (this.actorTable[j][5] != -1) {
					// The sides are tried in order left, top, right, bottom, and each is kept or
					// dropped on its own, so one blocked side does not stop the others.
					for (int k = 0; k < 4; k++) {
						int x0 = this.actorTable[j][1];
						int y0 = this.actorTable[j][2];
						int x1 = this.actorTable[j][1] + this.actorTable[j][3];
						int y1 = this.actorTable[j][2] + this.actorTable[j][4];
						boolean overlap = false;
						switch (k) {
						case 0:
							x0--;
							break;
						case 1:
							y0--;
							break;
						case 2:
							x1++;
							break;
						case 3:
							y1++;
						}
						for (int m = 0; m < 20; m++) {
							int vis2 = this.actorTable[m][5];
							int type2 = this.actorTable[m][6];
							// Only other entries of type 5 are skipped; a type 5 rectangle still
							// grows and is blocked by everything else.
							if ((vis2 != -1) && (j != m) && (type2 != 5)) {
								int lx = this.actorTable[m][1];
								int ty = this.actorTable[m][2];
								int rx = this.actorTable[m][1] + this.actorTable[m][3];
								int by = this.actorTable[m][2] + this.actorTable[m][4];
								
								// Strict comparisons let edges touch without counting as overlap.
								// If one rectangle ends at x 10 and another starts at x 10, they
								// do not collide, but one more step right (x1 = 11) does.
								if ((x0 < rx) && (x1 > lx) && (y0 < by) && (y1 > ty)) {
									overlap = true;
									break;
								}
							}
						}
						if (!overlap) {
							// Width and height are rebuilt from the moved corners, so a left step
							// moves x0 down by 1 and adds 1 to the width.
							this.actorTable[j][1] = x0;
							this.actorTable[j][2] = y0;
							this.actorTable[j][3] = (x1 - x0);
							this.actorTable[j][4] = (y1 - y0);
						}
					}
				}
			}
		}
		// The grown table is only marked as paused once all rounds finish.
		this.paused = true;
		this.boardLocked = false;
	}

	final void showLowMemoryDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		
		String s1;
		if (debugEnabled) {
			builder.setTitle("\u30e1\u30e2\u30ea\u5bb9\u91cf\u4e0d\u8db3");
			builder.setMessage("\u30e1\u30e2\u30ea\u5bb9\u91cf\u304c\u4e0d\u8db3\u3057\u3066\u3044\u308b\u305f\u3081\u30a2\u30d7\u30ea\u3092\u7d42\u4e86\u3057\u307e\u3059\u3002");
			s1 = "\u7d42\u4e86\u3059\u308b";
		} else {
			builder.setTitle("The not enough memory error happened.");
			builder.setMessage("Please restart this Application.");
			s1 = "Finish";
		}
		
		builder.setPositiveButton(s1, new FinishAppListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showNetworkErrorDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		// This dialog uses one fixed string set whatever debugEnabled is.
		builder.setTitle("\u30a8\u30e9\u30fc");
		builder.setMessage("\u901a\u4fe1\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u30ed\u30b0\u30a4\u30f3\u3059\u308b\u306b\u306f\u4e00\u5ea6\u30a2\u30d7\u30ea\u3092\u7d42\u4e86\u3057\u518d\u8d77\u52d5\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
		builder.setPositiveButton("OK", new NetworkErrorListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	final void showUpdateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		// dialogStrings must hold entries 2 to 5: title, message, positive and negative button.
		builder.setTitle(this.dialogStrings[2]);
		builder.setMessage(this.dialogStrings[3]);
		builder.setPositiveButton(this.dialogStrings[4], new UpdateLinkListener(this));
		builder.setNegativeButton(this.dialogStrings[5], new DismissListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	 @Override
	 public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	 {
	     // 0 marks a press and 1 a release; the event still goes to super, whose result is
	     // returned.
	     updateKeyMask(0, paramInt);
	     return super.onKeyDown(paramInt, paramKeyEvent);
	 }

	 @Override
	 public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
	 {
	     updateKeyMask(1, paramInt);
	     return super.onKeyUp(paramInt, paramKeyEvent);
	 }

	 @Override
	 public final boolean onTouchEvent(MotionEvent paramMotionEvent)
	 {
	     this.isTouching = true;
	     // Input waits here until separateOverlappingObjects clears boardLocked.
	     while (this.boardLocked)
	       sleep(0);
	     // Map screen coordinates onto the 480x320 layout
	     float f = frameCount2 / 480.0F;

	     // With frameCount2 = 960, f is 2, so a touch at x 500 with offsetX2 20 maps to (500 - 20)
	     // / 2 = 240.
	     int i = (int)((paramMotionEvent.getX() - this.offsetX2) / f);
	     int j = (int)((paramMotionEvent.getY() - this.courseIndex) / f);
	     // Mirrors both axes, so layout point (0, 0) becomes (480, 320).
	     if (this.autoAim)
	     {
	       i = 480 - i;
	       j = 320 - j;
	     }
	     selectHotspot(i, j, paramMotionEvent.getAction());
	     this.isTouching = false;
	     return true;
	 }

	 final void clearGrid()
	 {
		 this.gridRow = 0;
		 this.gridColumn = 0;
		 // gridCells needs at least 131 rows; only column 0 is set to -1, and the other columns
		 // keep their values.
		 for (int i = 0; i < 131; i++)
			 this.gridCells[i][0] = -1;
	 }
}
