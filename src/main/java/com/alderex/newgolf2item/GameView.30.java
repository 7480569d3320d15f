package com.alderex.newgolf2item;

import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * GL view that runs its own game thread. The thread paces frames and requests renders, and work
 * meant for the UI thread is posted to game.handler.
 */
public final class GameView extends GLSurfaceView implements Runnable {
	static boolean japanese;
	/**
	 * run() sets this to 1 whenever the window lacks focus or holeLoaded is set. It is static, so
	 * all instances share it.
	 */
	private static int pauseFlag;
	private static String[] japaneseLabels;
	private static String[] englishLabels;
	boolean dirty;
	boolean paused;
	boolean renderRequested;
	/**
	 * Time of the last render request, which the 40-second watchdog in run() measures from.
	 */
	long frameStartTime;
	/**
	 * While this is true, run() requests no frames and only sleeps 1 ms per pass.
	 */
	boolean holeLoaded;
	boolean initDone;
	boolean aimingMode;
	private int boardRows;
	private int menuState;
	private int clubIndex;
	private int ballMode;
	private int delayCount;
	Painter renderer;
	int frameCount2;
	private int boardCols;
	private boolean soundOn;
	private boolean vibrateOn;
	int frameIndex;
	/**
	 * Setting this ends both loops in run().
	 */
	public boolean finished3;
	public newgolf game;
	private int fadeStep2;
	public boolean needsRedraw;
	int currentScreen;
	private int messageState;
	private boolean dirty2;
	private int charIndex2;
	private int clubSel;
	private int ballIndex2;
	private int selectedSlot;
	private int charRank;
	boolean autoAim;
	int state2;
	private String dataPath;
	private boolean textMode;
	boolean fadeActive;
	private int scrollOffset;
	int animStep;
	private String[] dialogStrings;


	private GameRenderer renderer3;
	private boolean exitPending;
	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	ByteBuffer byteBuffer;
	GL11 gl;
	boolean frameSkipped;
	private int[][] tileCounts = new int[131][];
	private StateSnapshot[][] courseCells;
	private MeshBuffers[][] spriteGrid;
	private float[][][][] curveZ;
	private float[][][][] animCurveB;
	private float[][][][] animCurveD;
	private float[][][][] animCurveE;
	int activeHole;

	private MediaPlayer mediaPlayer;

	private byte[] saveData;
	private Mesh[] sprites2;
	private int[] eventFlags;
	private SpriteData[] meshes;
	private CourseObject[] objects;
	private Cup[] obstacles;
	private Vec3 cameraPos;
	private float[][] pathPoints;
	private Vec3[] markers;
	private Vec3[][] pathPoints2;

	MenuScreen menu;

	private String[] fileNames;
	private int pauseFrames;
	private String[][] helpTextA;
	private String[][] helpTextB;

	public Thread gameThread;

	/**
	 * Game thread. It builds and attaches the GameRenderer and shows the first screen. It then
	 * waits for initDone and drives rendering until finished3 is set.
	 */
	@Override
	public final void run() {
		sleep(10);
		int i = 0;

		do {
			renderer3 = new GameRenderer(this);
			i++;
			if (renderer3 == null) {
				sleep(100);
			}
		} while (renderer3 == null && i < 5);

		sleep(30);
		// setRenderMode acts on the render thread that setRenderer starts, so setRenderer must
		// come first. GLSurfaceView accepts setRenderer only once per view.
		setRenderer(renderer3);
		// Mode 0 is RENDERMODE_WHEN_DIRTY, so nothing is drawn unless the loop below calls
		// requestRender.
		setRenderMode(0);
		changeState(0, true);

		// Polls every 40 ms until initDone is set, and no frame is paced before that.
		while (!initDone) {
			sleep(40);
		}

		do {
			long currentTime = System.currentTimeMillis();
			frameSkipped = false;
			dirty = false;
			// frame interval in milliseconds
			int i2;
			// state2 is an int, so this range matches only 39. That state runs at a 40 ms
			// interval, about 25 frames a second, and every other state runs at 66 ms, about 15
			// frames a second.
			if (state2 >= 39 && state2 < 40) {
				i2 = 40;
			} else {
				i2 = 66;
			}

			// While pauseFrames is positive, each outer pass uses one up and skips frame pacing
			// entirely.
			if (pauseFrames > 0) {
				if (pauseFrames > 0) {
					pauseFrames--;
				}
				sleep(0);
			} else {
				int cond = 0;
				// This loop runs until finished3 is set. The break above leaves only this loop, so
				// the outer loop then resets frameSkipped and dirty and takes a fresh start time
				// for the next frame.
				do {
					if (game.hasWindowFocus() && !holeLoaded) {
						long currentTime2 = System.currentTimeMillis();
						// These are the milliseconds left in this frame, and the value goes
						// negative once the frame is overdue. For example, with a 66 ms interval,
						// a frame started at 1000 and a current time of 1030, 36 ms remain.
						int waitTime = (int) ((long) i2 + currentTime - currentTime2);

						// The frame ends only when dirty is set and either the interval has run
						// out or the clock has gone backwards. Until dirty is set, the loop keeps
						// requesting renders. The sleep(1) happens only if this frame has not
						// slept yet, so every frame yields at least once.
						if ((currentTime2 >= (long) i2 + currentTime || currentTime2 < currentTime) && dirty) {
							if (cond == 0) {
								sleep(1);
							}
							break;
						}

						// Waits at most 200 one-millisecond sleeps while newgolf.busyState is 1,
						// then posts ShowViewRunnable to the UI handler. Clearing aimingMode stops
						// it from being posted again on the next pass.
						if (aimingMode) {
							for (int j = 0; newgolf.busyState == 1 && j < 200; j++) {
								sleep(1);
							}

							ShowViewRunnable showViewRunnable = new ShowViewRunnable(this);
							game.handler.post(showViewRunnable);
							aimingMode = false;
						}

						// Each pass that is not skipped requests a render and then sleeps out the
						// rest of the interval. cond records that a real sleep happened, so the
						// frame-end check skips its extra sleep(1).
						if (!frameSkipped) {
							renderRequested = true;
							requestRender();
							frameStartTime = currentTime2;
							if (waitTime >= 0) {
								sleep(waitTime);
								if (waitTime != 0) {
									cond = 1;
								}
							}
						} else if (cond != 0 && waitTime < 50) {
							// For a skipped frame that has already slept and has under 50 ms left,
							// this only yields.
							sleep(0);
						} else {
							// Otherwise the loop sleeps 1 ms and marks the frame as having slept.
							sleep(1);
							cond = 1;
						}

						// no frame rendered for 40 seconds
						if (currentTime2 > frameStartTime + 40000L) {
							// frameStartTime moves only when a render is requested or when the
							// window lacks focus. If neither has happened for 40000 ms,
							// StartRunnable is posted, and it is posted again on every pass while
							// that stays true.
							StartRunnable startRunnable = new StartRunnable(this);
							game.handler.post(startRunnable);
						}
					} else {
						// This branch runs when there is no focus or holeLoaded is set. Keeping
						// frameStartTime current stops the 40-second watchdog from firing as soon
						// as pacing resumes.
						pauseFlag = 1;
						frameStartTime = System.currentTimeMillis();
						sleep(1);
					}

					// This is a one-shot request. The flag is cleared before EventRunnable is
					// posted, so each time it is set, exactly one event is posted.
					if (exitPending) {
						exitPending = false;
						EventRunnable eventRunnable = new EventRunnable(this);
						game.handler.post(eventRunnable);
					}
				} while (!finished3);
			}
		} while (!finished3);

		// game.finish() runs only when needsRedraw is false. game is cleared either way, so
		// nothing may use it after run() returns.
		if (!needsRedraw) {
			game.finish();
		}

		game = null;
	}

	/**
	 * Starts a new session by choosing the language data and labels, resetting defaults, filling
	 * the object pools, copying the help text and applying saved settings. helpTextA, helpTextB,
	 * meshes, objects, obstacles, markers, pathPoints2 and eventFlags must already be allocated,
	 * because this method fills them but never sizes them.
	 */
	final void initGame() {
		boolean defaultAutoAim = false;
		if (japanese) {
			dataPath = "list.zip";
			dialogStrings = japaneseLabels;
		} else {
			dataPath = "list_eng.zip";
			dialogStrings = englishLabels;
		}

		boardRows = 13;
		boardCols = 13;
		frameIndex = 4;
		delayCount = 3;
		textMode = false;
		scrollOffset = 0;
		changeState(0, true);
		releaseSprite(5);
		resetSelection();

		int celli;
		for (celli = 0; celli <= 0; celli++) {
			pathPoints[0] = null;
		}

		// advance the random generator by a time-dependent amount
		celli = (int) (System.currentTimeMillis() % 30L);

		// The random sequence is advanced 0 to 29 times, depending on the clock. For example, a
		// clock of 1234567 ms gives 7 calls.
		for (int i = 0; i < celli; i++) {
			nextRandom();
		}

		setMessage(1, (String) null);
		setMessage(2, (String) null);
		cameraPos.posX = 0.0F;
		cameraPos.posY = 1.0F;
		cameraPos.posZ = 0.0F;
		soundOn = true;
		setLevel(2);
		vibrateOn = true;
		ballMode = 1;
		autoAim = false;
		messageState = 0;

		// Every pool slot gets a fresh object, replacing whatever an earlier call left there.
		for (celli = 0; celli < meshes.length; celli++) {
			meshes[celli] = new SpriteData(this);
		}

		for (celli = 0; celli < objects.length; celli++) {
			objects[celli] = new CourseObject(this);
		}

		for (celli = 0; celli < obstacles.length; celli++) {
			obstacles[celli] = new Cup(this);
		}

		// pathPoints2 must have at least 300 rows of at least 2 entries each.
		for (celli = 0; celli < 300; celli++) {
			for (int j = 0; j < 2; j++) {
				pathPoints2[celli][j] = new Vec3(this);
			}
		}

		for (celli = 0; celli < markers.length; celli++) {
			markers[celli] = new Vec3(this);
		}

		String[][] helpEnglishA = new String[][]{{"Basic Operations", "@c2\u2605About Basic Operations\u2605",
				" Touch the screen anywhere to navigate.", " ", "c3\u25cfSelect club using cursor above/",
				" below the club icon.", " ", "c3\u25cfLeft/Right arrow buttons", " Adjust shot direction.", " ",
				"c3\u25cf[ STANDBY OK ] & [ SHOT ] Button", " When you've made a choice, pressing the ",
				" button will advance to the next mode.", " ", " ", "@c2\u2605About Basic Navigation\u2605",
				" Touch the screen anywhere to navigate.", " ", "c3\u25cf[All] Button", " Views the entire hole.", " ",
				"c3\u25cf[Camera] Button", " Changes camera mode.", " ", "c3\u25cf[Menu] Button", " Displays menu.",
				" ", "c3\u25cf[Max] Button", " Uses POWER mode.", "@c2\u2605About Basic Navigation\u2605",
				" Touch the screen anywhere to navigate.", " ", "c3\u25cf[BALL&ITEM] Button",
				" You can buy balls & items.", " You can change balls anytime,", " and use items.", " ",
				" Certain effects can be combined."},
				{"Select", "@c2\u2605About Select\u2605", " Using info from help & ",
				" ability bars, select the character ", " and equipment you want to use.", " ",
				"@c2\u2605About bar colors\u2605", " ", "c3\u25cfOrange", " Indicates standard value.", "c3\u25cfGreen",
				" Width indicates value above the standard.", "c3\u25cfDark red",
				" Width indicates value below the standard.", " ", "@c2\u2605About abilities\u2605", " ",
				"c3\u25cfPower", " Purely affects distance.", " ", "c3\u25cfWoods", " Affects ball's spin when struck ",
				" off its center of gravity ", " with a wood.", " ", "c3\u25cfIrons",
				" Affects ball's spin when struck ", " off its center of gravity ", " with an iron.",
				"@c2\u2605About abilities\u2605", " ", "c3\u25cfPutt", " Affected by how much you know",
				" about the greens.", " ", "c3\u25cfSpin", " Affects how much backspin is put", " on the ball.", " ",
				"c3\u25cfLucky", " Affects your chances with how well", " you can get at the hole when putting ",
				" on the green."},
				{"Display Entire Hole", "@c2\u2605About navigation when viewing entire hole\u2605",
				" When viewing entire hole, you can see a ", " line showing distance and shot direction ",
				" with the selected club", " ", "c3\u25cfSelect club using cursor above/", " below the club icon.", " ",
				"c3\u25cfLeft/Right arrow buttons", " Adjusts shot direction.", " ", " ", " ", " ",
				"@c2\u2605About line color\u2605", " ", "c3\u25cfYellow line", " Gives rough estimate where ",
				" ball will land on a full swing.", " ", "c3\u25cfRed line", " Gives rough estimate where ball will ",
				" land when pushing MAX button. One ", " POWER heart will be consumed.", " ", " ", " ", " "},
				{"Camera Mode", "@c2\u2605About navigation when in camera mode\u2605", " ",
				"c3\u25cfUp/down buttons on left side of screen", " Shift back/forth between courses.", " ",
				"c3\u25cfLeft/Right buttons", " Point camera left and right.", " ",
				"c3\u25cfUp/down buttons on right side of screen", " Change camera's height.", " ", " ", " ", " "},
				{"Shot", "@c2\u2605About operating when in shot mode\u2605", " ", "c3\u25cfUp/down/left/right buttons",
				" Change where you want to strike the ball.", " ", "c3\u25cf[ STANDBY OK ] \uff06 [ SHOT ] Button",
				" Decide where to start gauge, power,", " and timing.", " ", "c3\u25cf[Max] Button",
				" Ups shot strength by 120% while", " consuming a single POWER heart.",
				" Pressing again will return to", " normal power.", "@c2\u2605About impact bar color\u2605", " ",
				"c3\u25cfRed Area", " Better ball flight through good timing, ", " hitting your targeted spot.", " ",
				"c3\u25cfViolet Area", " Shot will slightly miss the ", " targeted spot.", " ", "c3\u25cfOther",
				" Complete miss.", " Ball does not leave the ground.", " ", "@c2\u2605About ground sloping\u2605", " ",
				"c3\u25cfLine color (up/down slope of hill)", " Lighter colors indicate inclining slope.",
				" Darker colors indicate declining slope.", " ", "c3\u25cf\u25b3 above line (slope's angle)",
				" Triangle's movement indicates slope", " angle. The faster it moves, the greater", " the angle.", " ",
				" ", " ", " "},
				{"Terminology(1)", "Terms for when ball goes in the hole", " ", "c3\u25cfHOLE IN ONE",
				" Ball goes into cup with 1 stroke", "c3\u25cfALBATROSS", " Ball goes into cup with 3 strokes ",
				" or less on a PAR5.", "c3\u25cfEAGLE", " Ball goes into cup with two ",
				" strokes less than PAR number.", "c3\u25cfBIRDIE", " Ball goes into cup with one",
				" stroke less than PAR number.", " ", "Terms for when ball goes in the hole", "c3\u25cfPAR",
				" Ball goes into cup with same number of", " strokes as PAR number.", "c3\u25cfBOGEY ",
				" Ball goes into cup with 1 more stroke", " than PAR number.", "c3\u25cfDOUBLE BOGEY",
				" Ball goes into cup with 2 more strokes", " than PAR number.", "c3\u25cfOther",
				" \"+\"displayed when number of strokes ", " way over PAR, \"-\" when just a few", " over PAR."},
				{"Terminology(2)", "Terminology related to score", " ", "c3\u25cfHOLE",
				" Boundary determined for match.", " 18 holes in all.", "c3\u25cfOUT", " The front nine (holes 1-9).",
				"c3\u25cfIN", " The back nine (holes 10-18).", "c3\u25cfPAR", " Depends on the hole, but the number",
				" of strokes determined needed for hole.", " ", " ", "Terminology related to score", " ",
				"c3\u25cfSCORE", " Number of strokes for that hole.", "c3\u25cfPUTT",
				" Strokes after ball reaches green ", " until it goes into the cup.", "c3\u25cfOVER",
				" Depending on the PAR number,  ", " displayed when number of strokes ",
				" way over PAR, \"-\" when just a few", " over PAR.", " ", " "},
				{"Terminology(3)", "Terminology related to the course", " ",
				"During play, different names will be displayed", "depending on where the ball goes.", " ",
				"Depending on the location,", "the ball may need to be re-struck.", " ", "c3\u25cfFAIRWAY",
				" Short-cut grass between the tee", " and the green.", "c3\u25cfROUGH",
				" Area where grass is cut short, ", " similar to the FAIRWAY.", "Terminology related to the course",
				" ", "c3\u25cfGREEN", " Location containing the cup, where", " the grass is cut shortest.",
				"c3\u25cfBUNKER", " Pit contaning sand.", "c3\u25cfOB", " Out of course bounds.",
				"c3\u25cfWATER HAZARD", " Ponds or rivers near the course.", " ", " ", " ", "Other Terminology", " ",
				"c3\u25cfMIRACLE", " A miraculous shot, such as the ball", " striking the flag and going into the cup.",
				" ", "c3\u25cfCHIP IN", " Knocking the ball in from", " off the green.", " ", " ", " ", " ", " "},
				{"Cup Coins", "Cup Coins\u3010CC\u3011 are needed to buy items.", "", "@c2\u2605How to Obtain\u2605",
				"", "c3\u25cfSometimes you'll receive", "c3\u3000when you start a day.", "",
				"c3\u25cfWhen you hit a treasure chest,", "c3\u3000UFO, or flying coin you can receive them.", "",
				"c3\u25cfWhen you finish the course(18holes),", "c3\u3000you can receive them depending on",
				"c3\u3000your score."}};
		String[][] helpJapaneseA = new String[][]{{"\u57fa\u672c\u64cd\u4f5c",
				"@c2\u2605\u57fa\u672c\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"\u4efb\u610f\u306e\u753b\u9762\u3092\u62bc\u3059\u3053\u3068\u3067\u64cd\u4f5c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf\u30af\u30e9\u30d6\u30a2\u30a4\u30b3\u30f3\u306e\u4e0a\u4e0b\u30ab\u30fc\u30bd\u30eb",
				"\u3000\u30af\u30e9\u30d6\u306e\u9078\u629e\u304c\u3067\u304d\u307e\u3059\uff61", "",
				"c3\u25cf\u5de6\u53f3\u306e\u77e2\u5370\u30dc\u30bf\u30f3",
				"\u3000\u30b7\u30e7\u30c3\u30c8\u65b9\u5411\u3092\u8abf\u6574\u3067\u304d\u307e\u3059\uff61", "",
				"c3\u25cf[ STANDBY OK ] \uff06 [ SHOT ] \u30dc\u30bf\u30f3",
				"\u3000\u6c7a\u5b9a\u3057\u305f\u5834\u5408\uff64\u5bfe\u5fdc\u3057\u305f\u30dc\u30bf\u30f3\u3092",
				"\u3000\u62bc\u3059\u3068\u6b21\u306e\u30e2\u30fc\u30c9\u3078\u79fb\u884c\u3067\u304d\u307e\u3059\uff61",
				"", "", "@c2\u2605\u57fa\u672c\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"\u4efb\u610f\u306e\u753b\u9762\u3092\u62bc\u3059\u3053\u3068\u3067\u64cd\u4f5c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf[ \u5168\u4f53 ] \u30dc\u30bf\u30f3",
				"\u3000\u30db\u30fc\u30eb\u5168\u4f53\u3092\u78ba\u8a8d\u3067\u304d\u307e\u3059\uff61", "",
				"c3\u25cf[ \u30ab\u30e1\u30e9 ] \u30dc\u30bf\u30f3",
				"\u3000\u30ab\u30e1\u30e9\u30e2\u30fc\u30c9\u3078\u5207\u308a\u66ff\u3048\u304c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf[ \u30e1\u30cb\u30e5\u30fc ] \u30dc\u30bf\u30f3",
				"\u3000\u30e1\u30cb\u30e5\u30fc\u3092\u8868\u793a\u3057\u307e\u3059\uff61", "",
				"c3\u25cf[ \u6700\u5927 ] \u30dc\u30bf\u30f3",
				"\u3000POWER\u30e2\u30fc\u30c9\u3092\u4f7f\u7528\u3057\u307e\u3059\uff61",
				"@c2\u2605\u57fa\u672c\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"\u4efb\u610f\u306e\u753b\u9762\u3092\u62bc\u3059\u3053\u3068\u3067\u64cd\u4f5c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf[ BALL&ITEM ] \u30dc\u30bf\u30f3",
				"\u3000\u30dc\u30fc\u30eb\u3084\u30a2\u30a4\u30c6\u30e0\u3092\u8cfc\u5165\u3067\u304d\u307e\u3059\uff61",
				"\u3000\u4f7f\u7528\u3059\u308b\u30dc\u30fc\u30eb\u306e\u5909\u66f4\u3082\u53ef\u80fd\u3067",
				"\u3000\u30a2\u30a4\u30c6\u30e0\u3082\u3059\u3050\u306b\u4f7f\u7528\u3059\u308b\u4e8b\u304c",
				"\u3000\u3067\u304d\u307e\u3059\uff61", "",
				"\u3000\u30a2\u30a4\u30c6\u30e0\u52b9\u679c\u306f\u91cd\u8907\u53ef\u80fd\u3067\u3059\uff61", "", "",
				"", ""},
				{"\u30bb\u30ec\u30af\u30c8", "@c2\u2605\u30bb\u30ec\u30af\u30c8\u306b\u3064\u3044\u3066\u2605",
				"\u8aac\u660e\u3084\u6027\u80fd\u306e\u30d0\u30fc\u306e\u60c5\u5831\u3092\u76ee\u5b89\u306b\u3057\u3066",
				"\u30d7\u30ec\u30a4\u3057\u305f\u3044\u30ad\u30e3\u30e9\u30af\u30bf\u30fc\u3068\u9053\u5177\u3092",
				"\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\uff61", "",
				"@c2\u2605\u30d0\u30fc\u306e\u8272\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf\u30aa\u30ec\u30f3\u30b8\u8272",
				"\u3000\u57fa\u672c\u3068\u306a\u308b\u6570\u5024\u3092\u8868\u793a\u3068\u306a\u308a\u307e\u3059\uff61",
				"c3\u25cf\u7dd1\u8272",
				"\u3000\u57fa\u672c\u304b\u3089\u4e0a\u304c\u308b\u6570\u5024\u306e\u5e45\u3068\u306a\u308a\u307e\u3059\uff61",
				"c3\u25cf\u6fc3\u3044\u8d64\u8272",
				"\u3000\u57fa\u672c\u304b\u3089\u4e0b\u304c\u308b\u6570\u5024\u306e\u5e45\u3068\u306a\u308a\u307e\u3059\uff61",
				"", "@c2\u2605\u6027\u80fd\u306b\u3064\u3044\u3066\u2605", "", "c3\u25cf\u30d1\u30ef\u30fc",
				"\u3000\u7d14\u7c8b\u306b\u98db\u8ddd\u96e2\u306b\u5f71\u97ff\u3057\u307e\u3059\uff61", "",
				"c3\u25cf\u30a6\u30c3\u30c9",
				"\u3000\u30a6\u30c3\u30c9\u3067\u306e\u30b7\u30e7\u30c3\u30c8\u3067\u82af\u304b\u3089",
				"\u3000\u5916\u308c\u305f\u5834\u5408\u306e\u30dc\u30fc\u30eb\u306e\u66f2\u304c\u308a\u5177\u5408\u306b",
				"\u3000\u5f71\u97ff\u3057\u307e\u3059\uff61", "", "c3\u25cf\u30a2\u30a4\u30a2\u30f3",
				"\u3000\u30a2\u30a4\u30a2\u30f3\u3067\u306e\u30b7\u30e7\u30c3\u30c8\u3067\u82af\u304b\u3089",
				"\u3000\u5916\u308c\u305f\u5834\u5408\u306e\u30dc\u30fc\u30eb\u306e\u66f2\u304c\u308a\u5177\u5408\u306b",
				"\u3000\u5f71\u97ff\u3057\u307e\u3059\uff61", "@c2\u2605\u6027\u80fd\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf\u30d1\u30c3\u30c8",
				"\u3000\u30b0\u30ea\u30fc\u30f3\u306a\u3069\u306e\u8d77\u4f0f\u3092\u77e5\u308b\u80fd\u529b\u306b",
				"\u3000\u5f71\u97ff\u3057\u307e\u3059\uff61", "", "c3\u25cf\u30b9\u30d4\u30f3",
				"\u3000\u30d0\u30c3\u30af\u30b9\u30d4\u30f3\u306e\u304b\u304b\u308a\u3084\u3059\u3055\u306b",
				"\u3000\u5f71\u97ff\u3057\u307e\u3059\uff61", "", "c3\u25cf\u30e9\u30c3\u30ad\u30fc",
				"\u3000\u30b0\u30ea\u30fc\u30f3\u4e0a\u3067\u306e\u30d1\u30c3\u30c8\u306e\u969b\u306b",
				"\u3000\u30ab\u30c3\u30d7\u306b\u5f3e\u304b\u308c\u308b\u904b\u306b\u5f71\u97ff\u3057\u307e\u3059\uff61",
				""},
				{"\u30db\u30fc\u30eb\u5168\u4f53\u8868\u793a",
				"@c2\u2605\u30db\u30fc\u30eb\u5168\u4f53\u8868\u793a\u6642\u306e\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"\u5168\u4f53\u8868\u793a\u6642\u3067\u306f\uff64\u30e9\u30a4\u30f3\u3067\u73fe\u5728\u9078\u629e\u4e2d\u306e",
				"\u30af\u30e9\u30d6\u3067\u306e\u98db\u8ddd\u96e2\u3068\u30b7\u30e7\u30c3\u30c8\u306e\u65b9\u5411\u304c",
				"\u8868\u793a\u3055\u308c\u307e\u3059\uff61", "",
				"c3\u25cf\u30af\u30e9\u30d6\u30a2\u30a4\u30b3\u30f3\u306e\u4e0a\u4e0b\u30ab\u30fc\u30bd\u30eb",
				"\u3000\u30af\u30e9\u30d6\u306e\u9078\u629e\u304c\u3067\u304d\u307e\u3059\uff61", "",
				"c3\u25cf\u5de6\u53f3\u306e\u77e2\u5370\u30dc\u30bf\u30f3",
				"\u3000\u30b7\u30e7\u30c3\u30c8\u65b9\u5411\u3092\u8abf\u6574\u3067\u304d\u307e\u3059\uff61", "", "",
				"", "", "@c2\u2605\u30e9\u30a4\u30f3\u306e\u8272\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf\u9ec4\u30e9\u30a4\u30f3",
				"\u3000\u30d5\u30eb\u30b9\u30a4\u30f3\u30b0\u3057\u305f\u6642\u306e\u7740\u5730\u70b9\u306e",
				"\u3000\u76ee\u5b89\u3068\u306a\u308a\u307e\u3059\uff61", "", "c3\u25cf\u8d64\u30e9\u30a4\u30f3",
				"\u3000\u6700\u5927\u30dc\u30bf\u30f3\u3092\u62bc\u3057\uff64POWER\u306e\u30cf\u30fc\u30c8\u3092",
				"\u3000\uff11\u3064\u6d88\u8cbb\u3057\u3066\u30d5\u30eb\u30b9\u30a4\u30f3\u30b0\u3057\u305f\u6642\u306e",
				"\u3000\u7740\u5730\u70b9\u306e\u76ee\u5b89\u3068\u306a\u308a\u307e\u3059\uff61", "", "", "", ""},
				{"\u30ab\u30e1\u30e9\u30e2\u30fc\u30c9",
				"@c2\u2605\u30ab\u30e1\u30e9\u30e2\u30fc\u30c9\u6642\u306e\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"", "c3\u25cf\u753b\u9762\u5de6\u306e\u4e0a\u4e0b\u30dc\u30bf\u30f3",
				"\u3000\u30b3\u30fc\u30b9\u4e0a\u3092\u524d\u9032\u30fb\u5f8c\u9000\u3057\u78ba\u8a8d\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf\u5de6\u53f3\u306e\u30dc\u30bf\u30f3",
				"\u3000\u30ab\u30e1\u30e9\u3092\u5de6\u53f3\u306b\u5411\u3051\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf\u753b\u9762\u53f3\u306e\u4e0a\u4e0b\u30dc\u30bf\u30f3",
				"\u3000\u30ab\u30e1\u30e9\u306e\u9ad8\u3055\u3092\u5909\u66f4\u3067\u304d\u307e\u3059\uff61", "", "",
				"", ""},
				{"\u30b7\u30e7\u30c3\u30c8",
				"@c2\u2605\u30b7\u30e7\u30c3\u30c8\u30e2\u30fc\u30c9\u6642\u306e\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"", "c3\u25cf\u4e0a\u4e0b\u5de6\u53f3\u306e\u30dc\u30bf\u30f3",
				"\u3000\u30dc\u30fc\u30eb\u306e\u6253\u70b9\u4f4d\u7f6e\u3092\u5909\u66f4\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf[ STANDBY OK ] \uff06 [ SHOT ] \u30dc\u30bf\u30f3",
				"\u3000\u30b2\u30fc\u30b8\u306e\u30b9\u30bf\u30fc\u30c8\u30fb\u30d1\u30ef\u30fc\u306e\u6c7a\u5b9a",
				"\u3000\u30bf\u30a4\u30df\u30f3\u30b0\u306e\u6c7a\u5b9a\u3092\u884c\u3044\u307e\u3059\uff61", "",
				"c3\u25cf[ \u6700\u5927 ] \u30dc\u30bf\u30f3",
				"\u3000POWER\u306e\u30cf\u30fc\u30c8\u3092\uff11\u3064\u6d88\u8cbb\u3057\u3066",
				"\u3000120%\u306e\u529b\u3067\u30b7\u30e7\u30c3\u30c8\u3059\u308b\u3053\u3068\u304c",
				"\u3000\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\uff61",
				"\u3000\u3082\u3046\u4e00\u5ea6\u62bc\u3059\u3068\u901a\u5e38\u306b\u623b\u308a\u307e\u3059\uff61",
				"@c2\u2605\u30a4\u30f3\u30d1\u30af\u30c8\u30d0\u30fc\u306e\u8272\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf\u8d64\u8272\u30a8\u30ea\u30a2",
				"\u3000\u30d9\u30b9\u30c8\u30bf\u30a4\u30df\u30f3\u30b0\u3067\uff64\u72d9\u3063\u305f\u4f4d\u7f6e\u306b",
				"\u3000\u98db\u3073\u3084\u3059\u304f\u306a\u308a\u307e\u3059\uff61", "",
				"c3\u25cf\u7d2b\u8272\u30a8\u30ea\u30a2",
				"\u3000\u8efd\u3044\u30df\u30b9\u30b7\u30e7\u30c3\u30c8\u3068\u306a\u308a\uff64\u72d9\u3063\u305f",
				"\u3000\u3000\u4f4d\u7f6e\u3088\u308a\u3082\u591a\u5c11\u306e\u30d6\u30ec\u304c\u51fa\u307e\u3059\uff61",
				"", "c3\u25cf\u305d\u306e\u4ed6",
				"\u3000\u5b8c\u5168\u306a\u30df\u30b9\u30b7\u30e7\u30c3\u30c8\u3067\u3059\uff61",
				"\u3000\u3000\u98db\u8ddd\u96e2\u304c\u51fa\u305a\uff64\u30dc\u30fc\u30eb\u306f\u98db\u3073\u307e\u305b\u3093\uff61",
				"",
				"@c2\u2605\u5730\u9762\u306e\u50be\u659c\u72b6\u614b\u306e\u8868\u793a\u306b\u3064\u3044\u3066\u2605",
				"", "c3\u25cf\u30e9\u30a4\u30f3\u306e\u8272(\u5742\u306e\u4e0a\u4e0b\u306e\u50be\u659c)",
				"\u3000\u8272\u304c\u660e\u308b\u304f\u306a\u308b\u307b\u3069\u306b\u5742\u306f\u4e0a\u308a\uff64",
				"\u3000\u6697\u304f\u306a\u308b\u307b\u3069\u4e0b\u3063\u3066\u3044\u307e\u3059\uff61", "",
				"c3\u25cf\u30e9\u30a4\u30f3\u4e0a\u306e\u25b3\uff08\u5742\u306e\u50be\u659c\u306e\u89d2\u5ea6\uff09",
				"\u3000\u305d\u306e\u9762\u304c\u50be\u3044\u3066\u3044\u308b\u65b9\u5411\u3092",
				"\u3000\u8868\u3059\u3088\u3046\u306b\u52d5\u3044\u3066\u3044\u307e\u3059\uff61",
				"\u3000\u52d5\u304d\u304c\u901f\u3044\u7a0b\u6025\u306a\u50be\u659c\u3068\u306a\u308a\u307e\u3059\uff61",
				"", "", "", ""},
				{"\u7528\u8a9e(1)",
				"\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642\u306b\u8868\u793a\u3055\u308c\u308b\u7528\u8a9e", "",
				"c3\u25cfHOLE IN ONE(\u30db\u30fc\u30eb\u30a4\u30f3\u30ef\u30f3)",
				"\u30001\u6253\u3067\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfALBATROSS(\u30a2\u30eb\u30d0\u30c8\u30ed\u30b9)", "\u3000PAR5\u306e\u30db\u30fc\u30eb\u3067",
				"\u30003\u6253\u5c11\u306a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfEAGLE(\u30a4\u30fc\u30b0\u30eb)",
				"\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u30002\u6253\u5c11\u306a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfBARDIE(\u30d0\u30fc\u30c7\u30a3\u30fc)",
				"\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u30001\u6253\u5c11\u306a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642", "",
				"\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642\u306b\u8868\u793a\u3055\u308c\u308b\u7528\u8a9e", "",
				"c3\u25cfPAR(\u30d1\u30fc)",
				"\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3067\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfBOGEY(\u30dc\u30ae\u30fc)", "\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u30001\u6253\u591a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfDOUBLE BOGEY(\u30c0\u30d6\u30eb\u30dc\u30ae\u30fc)",
				"\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u30002\u6253\u591a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cf\u305d\u306e\u4ed6", "\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u3000\u591a\u3044\u6642\u306f\uff62\uff0b\uff63\u3001\u5c11\u306a\u3044\u6642\u306f\uff62\uff0d\uff63",
				"\u3000\u3068\u8868\u8a18\u3055\u308c\u307e\u3059"},
				{"\u7528\u8a9e(2)", "\u30b9\u30b3\u30a2\u306b\u8868\u793a\u3055\u308c\u3066\u3044\u308b\u7528\u8a9e",
				"", "c3\u25cfHOLE(\u30db\u30fc\u30eb)",
				"\u3000\u7af6\u6280\u3059\u308b\u305f\u3081\u306b\u6c7a\u3081\u3089\u308c\u305f\u533a\u57df",
				"\u3000\u5168\u90e8\u30671\u304b\u308918\u307e\u3067\u3042\u308a\u307e\u3059\uff61",
				"c3\u25cfOUT(\u30a2\u30a6\u30c8)",
				"\u30001\u30db\u30fc\u30eb\u304b\u30899\u30db\u30fc\u30eb\u76ee\u307e\u3067\u306e\u4e8b\u3067\u3059\uff61",
				"c3\u25cfIN(\u30a4\u30f3)",
				"\u300010\u30db\u30fc\u30eb\u304b\u308918\u30db\u30fc\u30eb\u76ee\u307e\u3067\u306e\u4e8b\u3067\u3059\uff61",
				"c3\u25cfPAR(\u30d1\u30fc)",
				"\u3000\u305d\u306e\u30db\u30fc\u30eb\u3067\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u306e\u4e8b\u3067\u3059\uff61",
				"\u3000\u30db\u30fc\u30eb\u3054\u3068\u306b\u6253\u6570\u306f\u9055\u3044\u307e\u3059\uff61", "", "",
				"\u30b9\u30b3\u30a2\u306b\u8868\u793a\u3055\u308c\u3066\u3044\u308b\u7528\u8a9e", "",
				"c3\u25cfSCORE(\u30b9\u30b3\u30a2)",
				"\u3000\u305d\u306e\u30db\u30fc\u30eb\u3067\u6253\u3063\u305f\u6253\u6570\u3067\u3059\uff61",
				"c3\u25cfPUTT(\u30d1\u30c3\u30c8)",
				"\u3000\u30b0\u30ea\u30fc\u30f3\u306b\u5165\u3063\u3066\u304b\u3089",
				"\u3000\u30ab\u30c3\u30d7\u306b\u5165\u308c\u308b\u307e\u3067\u306e\u6253\u6570\u3067\u3059\uff61",
				"c3\u25cfOVER(\u30aa\u30fc\u30d0\u30fc)", "\u3000PAR\u306e\u6570\u306b\u5bfe\u3057\u3066",
				"\u3000\u6253\u6570\u304c\u591a\u304b\u3063\u305f\u5834\u5408\u306f\u300c\uff0b\u300d",
				"\u3000\u6253\u6570\u304c\u5c11\u306a\u304b\u3063\u305f\u5834\u5408\u306f\u300c\uff0d\u300d",
				"\u3000\u3068\u8868\u8a18\u3055\u308c\u307e\u3059\uff61", "", ""},
				{"\u7528\u8a9e(3)", "\u30b3\u30fc\u30b9\u306b\u3064\u3044\u3066\u306e\u7528\u8a9e", "",
				"\u30d7\u30ec\u30a4\u4e2d\u3001\u30dc\u30fc\u30eb\u304c\u98db\u3093\u3060\u4f4d\u7f6e\u306b\u3088\u3063\u3066",
				"\u305d\u308c\u305e\u308c\u306e\u540d\u524d\u304c\u8868\u793a\u3055\u308c\u307e\u3059\uff61", "",
				"\u307e\u305f\u3001\u5834\u6240\u306b\u3088\u3063\u3066\u306f",
				"\u6253\u3061\u76f4\u3057\u306b\u306a\u308b\u5834\u5408\u304c\u3042\u308a\u307e\u3059\uff61", "",
				"c3\u25cfFAIR WAY(\u30d5\u30a7\u30a2\u30a6\u30a7\u30a4)",
				"\u3000\u30c6\u30a3\u30fc\u304b\u3089\u30b0\u30ea\u30fc\u30f3\u307e\u3067\u306e",
				"\u3000\u829d\u751f\u3092\u77ed\u304f\u5208\u3063\u305f\u5834\u6240\u3067\u3059\uff61",
				"c3\u25cfROUGH(\u30e9\u30d5)",
				"\u3000\u30d5\u30a7\u30a2\u30fc\u30a6\u30a7\u30a4\u306e\u3088\u3046\u306b",
				"\u3000\u829d\u751f\u3092\u77ed\u304f\u5208\u3063\u3066\u3044\u306a\u3044\u5834\u6240\u3067\u3059\uff61",
				"\u30b3\u30fc\u30b9\u306b\u3064\u3044\u3066\u306e\u7528\u8a9e", "",
				"c3\u25cfGREEN(\u30b0\u30ea\u30fc\u30f3)",
				"\u3000\u829d\u751f\u304c\u6700\u3082\u77ed\u304f\u5208\u3089\u308c\u30ab\u30c3\u30d7\u304c\u3042\u308b",
				"\u3000\u5834\u6240\u3067\u3059\uff61", "c3\u25cfBUNKER(\u30d0\u30f3\u30ab\u30fc)",
				"\u3000\u7802\u306e\u3042\u308b\u7aaa\u5730\u3067\u3059\uff61", "c3\u25cfOB(\u30aa\u30fc\u30d3\u30fc)",
				"\u3000\u30b3\u30fc\u30b9\u306e\u5916\u306e\u533a\u57df\u306e\u3053\u3068",
				"c3\u25cfWATERHAZARD(\u30a6\u30a9\u30fc\u30bf\u30fc\u30cf\u30b6\u30fc\u30c9)",
				"\u3000\u6c60\u3084\u5ddd\u306e\u3053\u3068\u3092\u6307\u3057\u307e\u3059\uff61", "", "", "",
				"\u305d\u306e\u4ed6\u306e\u7528\u8a9e", "", "c3\u25cfMIRACLE(\u30df\u30e9\u30af\u30eb)",
				"\u3000\u30dc\u30fc\u30eb\u304c\u65d7\u306b\u5f53\u305f\u3063\u3066\u305d\u306e\u307e\u307e\u5165\u308b",
				"\u3000\u3088\u3046\u306a\u5947\u8de1\u7684\u306a\u30ab\u30c3\u30d7\u30a4\u30f3\u306e\u3053\u3068\u3067\u3059\uff61",
				"", "c3\u25cfCHIP IN(\u30c1\u30c3\u30d7\u30a4\u30f3)",
				"\u3000\u30b0\u30ea\u30fc\u30f3\u306e\u5916\u304b\u3089",
				"\u3000\u76f4\u63a5\u30ab\u30c3\u30d7\u306b\u5165\u308c\u308b\u3053\u3068\u3067\u3059\uff61", "", "",
				"", "", ""},
				{"\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3",
				"\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3\u3010CC\u3011\u306f\u30b2\u30fc\u30e0\u5185\u3067",
				"\u30a2\u30a4\u30c6\u30e0\u306a\u3069\u3092\u8cfc\u5165\u3059\u308b\u70ba\u306b\u5fc5\u8981\u3067\u3059\uff61",
				"", "@c2\u2605\u5165\u624b\u65b9\u6cd5\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf1\u65e51\u5ea6\u3060\u3051\u3001\u8d77\u52d5\u6642\u306b\u5165\u624b", "",
				"c3\u25cf\u30dc\u30fc\u30eb\u3092\u5404\u30db\u30fc\u30eb\u306b\u8a2d\u7f6e\u3055\u308c\u305f\u5b9d\u7bb1\u3084",
				"c3\u3000\u4e0a\u7a7a\u306b\u6d6e\u304fUFO\uff65\u30b3\u30a4\u30f3\u306b\u5f53\u3066\u308b\u3068\u5165\u624b",
				"", "c3\u25cf1\u30b3\u30fc\u30b9(\u516818\u30db\u30fc\u30eb)\u306e\u7d42\u4e86\u6642\u3001",
				"c3\u3000\u305d\u306e\u7d50\u679c\u306b\u5408\u308f\u305b\u3066\u5165\u624b"}};
		// Copies element by element into the existing rows. Each helpTextA row must therefore be
		// at least as long as its source row, and entries past the source length keep their old
		// values.
		if (japanese) {
			for (celli = 0; celli < helpJapaneseA.length; celli++) {
				for (int j = 0; j < helpJapaneseA[celli].length; j++) {
					helpTextA[celli][j] = helpJapaneseA[celli][j];
				}
			}
		} else {
			for (celli = 0; celli < helpEnglishA.length; celli++) {
				for (int j = 0; j < helpEnglishA[celli].length; j++) {
					helpTextA[celli][j] = helpEnglishA[celli][j];
				}
			}
		}

		// Pages 4 and 5 hold a single image file name instead of lines of text.
		String[][] helpJapaneseB = new String[][]{{"@c2\u2605\u753b\u9762\u306e\u4e0a\u5074\u306b\u3042\u308b\u60c5\u5831\u306b\u3064\u3044\u3066\u2605",
				"",
				"\u5de6\u304b\u3089\u5404\u7a2e\u8a2d\u5b9a\u753b\u9762\u3078\u306e\u30e1\u30cb\u30e5\u30fc\u30dc\u30bf\u30f3\uff61",
				"", "\u30db\u30fc\u30eb\u306e\u756a\u53f7\uff64PAR(\u898f\u5b9a\u6253\u6570)\u3068\u9577\u3055\u3068",
				"\u30ab\u30c3\u30d7\u307e\u3067\u306e\u8ddd\u96e2\u3092\uff59(\u30e4\u30fc\u30c9)\u3067\u8868\u793a\u3057",
				"\u6253\u6570\u306f\uff64\u3053\u306e\u30db\u30fc\u30eb\u3067\u306e\u30af\u30e9\u30d6\u3092",
				"\u632f\u3063\u305f\u56de\u6570\u3068\u306a\u308a\u307e\u3059\uff61", "",
				"\u5168\u4f53\u30dc\u30bf\u30f3\u306f\uff64\u4e0a\u7a7a\u304b\u3089\u30db\u30fc\u30eb\u5168\u4f53\u3092",
				"\u78ba\u8a8d\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002", ""},
				{"@c2\u2605\u753b\u9762\u306e\u4e0b\u5074\u306b\u3042\u308b\u60c5\u5831\u306b\u3064\u3044\u3066\u2605",
				"",
				"\u5de6\u5074\u306e\u30a2\u30a4\u30b3\u30f3\u306f\uff64\u73fe\u5728\u9078\u629e\u3057\u3066\u3044\u308b",
				"\u30af\u30e9\u30d6\u3068\u305d\u306e\u98db\u8ddd\u96e2\u3092\u8868\u793a\u3057\u3066\u3044\u307e\u3059\uff61",
				"", "\u4e2d\u592e\u306ePOWER\u306e\u30cf\u30fc\u30c8\u306f\uff64\u901a\u5e38\u3088\u308a\u3082",
				"120%\u306e\u529b\u3067\u30b7\u30e7\u30c3\u30c8\u3067\u304d\u308b",
				"\u6b8b\u308a\u56de\u6570\u304c\u8868\u793a\u3055\u308c\u3066\u3044\u307e\u3059\uff61", "",
				"\u30a2\u30a4\u30c6\u30e0\u30dc\u30bf\u30f3\u306f\uff64\u30d7\u30ec\u30a4\u3092\u52a9\u3051\u308b",
				"\u30a2\u30a4\u30c6\u30e0\u3092\u4f7f\u7528\uff64\u8cfc\u5165\u3059\u308b\u4e8b\u304c\u3067\u304d\u307e\u3059\uff61",
				""},
				{"@c2\u2605\u65b9\u5411\u3068\u30af\u30e9\u30d6\u9078\u629e\u30fb\u98a8\u306b\u3064\u3044\u3066\u2605",
				"", "\u4e0a\u7a7a\uff65\u5730\u4e0a\u306e\u98a8\u306e\u52d5\u304d\u3092\u78ba\u8a8d\u3057\uff64",
				"\u753b\u9762\u306e\u5de6\u53f3\u306b\u3042\u308b\u77e2\u5370\u3092\u62bc\u3057\u3066",
				"\u30b7\u30e7\u30c3\u30c8\u3059\u308b\u65b9\u5411\u3092\u8abf\u6574\u3057\u307e\u3059\uff61", "",
				"\u30af\u30e9\u30d6\u30a2\u30a4\u30b3\u30f3\u306e\u4e0a\u4e0b\u3092\u62bc\u3059\u3068",
				"\u8272\u3005\u306a\u30af\u30e9\u30d6\u3092\u9078\u629e\u3067\u304d\u307e\u3059\uff61", "",
				"\u53f3\u4e0b\u306eSTANBY OK\u30dc\u30bf\u30f3\u3092\u62bc\u3059\u3068",
				"\u30b7\u30e7\u30c3\u30c8\u3078\u79fb\u884c\u3057\u307e\u3059\uff61", ""},
				{"@c2\u2605\u30b3\u30fc\u30b9\u306e\u8a2d\u7f6e\u7269\u306b\u3064\u3044\u3066\u2605", "",
				"\u30b3\u30fc\u30b9\u4e0a\u306b\u306f\uff64\u30b3\u30a4\u30f3\u3084UFO\uff64\u5b9d\u7bb1\u304c",
				"\u914d\u7f6e\u3055\u308c\uff64\u305d\u308c\u3089\u306b\u30dc\u30fc\u30eb\u3092\u5f53\u3066\u308b\u3068",
				"\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3(CC)\u3092\u7372\u5f97\u3067\u304d\u307e\u3059\uff61", "",
				"\u3057\u304b\u3057\uff64\u72d9\u3046\u3068\u6253\u6570\u304c\u5897\u3048\u3066\u3057\u307e\u3063\u305f\u308a",
				"OB\u306e\u53ef\u80fd\u6027\u3082\u3042\u308a\u307e\u3059\uff61", ""}, {"setumei00.png"},
				{"setumei01.png"},
				{"@c2\u2605\u6253\u70b9\u306b\u3064\u3044\u3066\u2605", "",
				"\u6b21\u306b\u30dc\u30fc\u30eb\u306e\u4e0a\u4e0b\u5de6\u53f3\u306e\u30ab\u30fc\u30bd\u30eb\u3092",
				"\u62bc\u3057\u3066\uff64\u6253\u70b9\u3092\u6c7a\u3081\u307e\u3059\uff61", "",
				"\u4e0a\u306f\u5f3e\u9053\u304c\u4f4e\u304f\uff64\u826f\u304f\u8ee2\u304c\u308a\uff64",
				"\u4e0b\u306f\u5f3e\u9053\u304c\u9ad8\u304f\uff64\u30b9\u30d4\u30f3\u304c\u304b\u304b\u308a\u307e\u3059\uff61",
				"\u5de6\u53f3\u306f\u30ab\u30fc\u30d6\u3092\u304b\u3051\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\uff61",
				"",
				"\u6253\u70b9\u3092\u5909\u3048\u305a\u4e2d\u5fc3\u3092\u6253\u3064\u3053\u3068\u3082\u3067\u304d\u307e\u3059\uff61",
				""},
				{"@c2\u2605\u30b7\u30e7\u30c3\u30c8(\u30d1\u30c3\u30c8)\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605", "",
				"\uff13\u56de\u30dc\u30bf\u30f3\u30a2\u30af\u30b7\u30e7\u30f3\u3067\u30b7\u30e7\u30c3\u30c8\u3057\u307e\u3059\uff61",
				"(\u30d1\u30bf\u30fc\u306e\u5834\u5408\u306f\uff12\u307e\u3067)",
				"\uff11-\u30d1\u30ef\u30fc\u30b2\u30fc\u30b8\u4e0a\u306b\u4e38\u304c\u52d5\u304d\u3060\u3057\u307e\u3059\uff61",
				"\uff12-\u98db\u3070\u3057\u305f\u3044\u8ddd\u96e2\u306e\u4f4d\u7f6e\u3067\u62bc\u3057\u307e\u3059\uff61",
				"\uff13-\u623b\u3063\u3066\u304f\u308b\u4e38\u3092\u8d64\u3044\u30a8\u30ea\u30a2\u306b\u5408\u308f\u305b",
				"\u3000 \u30bf\u30a4\u30df\u30f3\u30b0\u826f\u304f\u62bc\u3059\u3068\u30b7\u30e7\u30c3\u30c8\u3057\u307e\u3059\uff61",
				"",
				"\u53f3\u4e0a\u306e\u6700\u5927\u30dc\u30bf\u30f3\u3092\u62bc\u3059\u3068\u30cf\u30fc\u30c8\u3092\u6d88\u8cbb\u3057",
				"120%\u306e\u529b\u3067\u30b7\u30e7\u30c3\u30c8\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\uff61",
				""},
				{"@c2\u2605\u5730\u9762\u306e\u50be\u659c\u72b6\u614b\u306e\u8868\u793a\u306b\u3064\u3044\u3066\u2605",
				"", "\u25cf\u30e9\u30a4\u30f3\u306e\u8272(\u5742\u306e\u4e0a\u4e0b\u306e\u50be\u659c)",
				"\u3000\u8272\u304c\u660e\u308b\u304f\u306a\u308b\u307b\u3069\u306b\u5742\u306f\u4e0a\u308a\uff64",
				"\u3000\u6697\u304f\u306a\u308b\u307b\u3069\u4e0b\u3063\u3066\u3044\u307e\u3059\uff61", "",
				"\u25cf\u30e9\u30a4\u30f3\u4e0a\u306e\u25b3\uff08\u5742\u306e\u50be\u659c\u306e\u89d2\u5ea6\uff09",
				"\u3000\u305d\u306e\u9762\u304c\u50be\u3044\u3066\u3044\u308b\u65b9\u5411\u3092",
				"\u3000\u8868\u3059\u3088\u3046\u306b\u52d5\u3044\u3066\u3044\u307e\u3059\uff61",
				"\u3000\u52d5\u304d\u304c\u901f\u3044\u7a0b\u6025\u306a\u50be\u659c\u3068\u306a\u308a\u307e\u3059\uff61",
				""},
				{"@c2\u2605\u30b9\u30b3\u30a2\u8868\u793a\u306b\u3064\u3044\u3066\u2605", "",
				" HOLE IN ONE (\uff8e\uff70\uff99\uff72\uff9d\uff9c\uff9d)\u30001\u6253",
				" ALBATROSS (\uff71\uff99\uff8a\uff9e\uff84\uff9b\uff7d)\u3000PAR-3\u6253",
				" EAGLE (\uff72\uff70\uff78\uff9e\uff99)\u3000PAR-2\u6253",
				" BARDIE (\uff8a\uff9e\uff70\uff83\uff9e\uff68\uff70)\u3000PAR-1\u6253",
				" PAR (\uff8a\uff9f\uff70)\u3000\u898f\u5b9a\u6253\u6570",
				" BOGEY (\uff8e\uff9e\uff77\uff9e\uff70)\u3000PAR+1\u6253",
				" DOUBLE BOGEY (\uff80\uff9e\uff8c\uff9e\uff99\uff8e\uff9e\uff77\uff9e\uff70)\u3000PAR+2\u6253",
				" +\u6570\u5b57\u3000\u305d\u306e\u4ed6", ""}};
		String[][] helpEnglishB = new String[][]{{"@c2\u2605About the info at the top of the screen\u2605", " ",
				"Menu button for each type of setting from left.", " ", "Hole number, PAR, length and distance to",
				"hole (indicated in yards).", "Stroke count is the number of times you've",
				"swung the club for current hole.", " ", "Using the ALL button, you can get an ",
				"overhead view of the entire hole.", ""},
				{"@c2\u2605About the info on the bottom of the screen\u2605", " ",
				"Icon on the left indicates current club", "and its distance.", " ",
				"POWER hearts in the center show the", "remaining number of times you can swing ",
				"at 120% additional power for the course.", ""},
				{"@c2\u2605About direction, clubs, and the wind\u2605", " ", "By checking the direction of the wind, ",
				"you can adjust your shot's direction with ", "the left/right arrows on the screen.", " ",
				"If you press above/below the club", "icon, you can select a variety of clubs.", " ",
				"If you push the STANDBY OK button on", "the right/bottom, you will proceed to shoot.", " ",
				"Item buttons are for using or buying items.", "Items enhance your play.", ""},
				{"@c2\u2605About objests in a course\u2605", "", "There are some objects on the course",
				"such as coins,", "UFOs or tresure chests.", "When you hit them with the ball,",
				"you can receive cup coins(CC).", "", "However, if you miss these objects,", "your ball may go OB.", ""},
				{"setumei00e.png"}, {"setumei01e.png"},
				{"@c2\u2605About stroke location\u2605", "Next you'll select where you want to hit the ball",
				"by pressing the up/down/left/right cursors.", " ", "By hitting the upper part of the ball,",
				"your ball will fly lower and roll farther.", "By hitting the lower part of the ball,",
				"your ball will fly higher and will roll a very", "short distance.", " ",
				"You can put curve of the ball with left/right.", " ", "You can also choose to not change anything ",
				"and hit the ball dead center.", ""},
				{"@c2\u2605About shooting/putting\u2605", " ", "Shots made with 3 button actions.", "(2 for putts)",
				"1-Circle moves above power gauge.", "2-Push for desired ball flight distance.",
				"3-Using good timing, line up circle with ", "red area and push button to take shot.", " ",
				"Pushing MAX button at top right will consume", "1 heart and give your shot 120% more power.", ""},
				{"@c2\u2605About ground sloping\u2605", " ", "\u25cfLine color (up/down slope of hill)",
				"\u3000Lighter colors indicate inclining slope.", "\u3000Darker colors indicate declining slope.", " ",
				"\u25cf\u25b3 above line (slope's angle)", "\u3000Triangle's movement indicates slope",
				"  angle. The faster it moves, the greater", "  the angle.", ""},
				{"@c2\u2605About score\u2605", " ", " HOLE IN ONE\u30001 stroke", " ALBATROSS \u30003 under PAR",
				" EAGLE \u30002 under PAR", " BIRDIE \u30001 under PAR", " PAR \u3000equals par",
				" BOGEY \u30001 over PAR", " DOUBLE BOGEY \u30002 over PAR", " + numbers\u3000 Other", ""}};
		// This uses the same element-wise copy as helpTextA, with the same row-length rule.
		if (japanese) {
			for (celli = 0; celli < helpJapaneseB.length; celli++) {
				for (int j = 0; j < helpJapaneseB[celli].length; j++) {
					helpTextB[celli][j] = helpJapaneseB[celli][j];
				}
			}
		} else {
			for (celli = 0; celli < helpEnglishB.length; celli++) {
				for (int j = 0; j < helpEnglishB[celli].length; j++) {
					helpTextB[celli][j] = helpEnglishB[celli][j];
				}
			}
		}

		// 131 is the slot count shared with tileCounts and the sprites2 loop, and every eventFlags
		// slot starts at -1.
		for (celli = 0; celli < 131; celli++) {
			eventFlags[celli] = -1;
		}

		byte[] saveBytes = saveData;
		String firstFile = fileNames[1];
		if (new File(firstFile).exists()) {
			saveFile(saveBytes);
		}

		// State is reset before the save bytes are parsed, so any value parseTokens does not set
		// keeps its default.
		resetState2();
		byte[] loadedBytes = saveData;
		parseTokens(loadedBytes, loadedBytes.length);
		// first run: mark the save data as initialized
		if (saveData[0] == 0) {
			// Defaults are restored before the marker byte is set to 1 and written, so the first
			// save holds default settings.
			resetState2();
			saveData[0] = 1;
			dirty2 = true;
			writeSaveData();
		}

		// The save layout read here is byte 1 sound, 2 level, 3 vibration, 4 ball mode, 5
		// auto-aim, and bytes 20 to 22 for character, club and ball. Each character also has
		// two-byte values at 493 and 2494. A flag counts as on only when its byte is exactly 1.
		soundOn = saveData[1] == 1;
		setLevel(saveData[2]);
		vibrateOn = saveData[3] == 1;
		ballMode = saveData[4];
		autoAim = saveData[5] == 1 ? true : defaultAutoAim;
		if (ballMode == 0) {
			ballMode = 1;
		}

		ballMode = 1;
		charIndex2 = saveData[20];
		clubSel = saveData[21];
		ballIndex2 = saveData[22];
		// Each character takes two bytes, so charIndex2 3 reads offsets 499 and 2500.
		selectedSlot = readShort(saveData, charIndex2 * 2 + 493);
		charRank = readShort(saveData, charIndex2 * 2 + 2494);
		dirty2 = true;
		applySettings();
	}

	/**
	 * Frees the course, textures and buffers, then every loaded mesh among the 131 sprites2 slots,
	 * then the first two meshes entries if they are visible. sprites2 must hold 131 entries and
	 * meshes at least 2.
	 */
	final void resetStateMain() {
		int i = 0;
		releaseCourse();
		releaseTextures();
		releaseBuffers();

		for (int i2 = 0; i2 <= 0; i2++) {
			if (pathPoints[0] != null) {
				pathPoints[0] = null;
			}
		}

		for (int i2 = 0; i2 < 131; i2++) {
			if (isLoaded(sprites2[i2])) {
				releaseMesh(i2);
			}
		}

		for (; i < 2; i++) {
			if (meshes[i].visible) {
				releaseSpriteData(i);
			}
		}

	}

	/**
	 * Fades a full-screen overlay in and then out, one step per call. Starting from fadeStep2 0
	 * and animStep 0, successive calls draw alpha 0, 0.2, 0.4, 0.6 and 0.8, then 1.0 at the turn,
	 * then 0.8 down to 0.2. The eleventh call clears fadeActive and draws nothing.
	 */
	final void updateFade() {
		// Alpha is taken before the step below, so each call draws the level reached by the
		// previous call.
		float alpha = fadeStep2 * 0.2F;
		if (animStep == 0 && fadeStep2 == 5) {
			animStep = 1;
		} else if (animStep == 1 && fadeStep2 == 0) {
			fadeActive = false;
			return;
		}

		if (animStep == 0) {
			fadeStep2++;
		} else {
			fadeStep2--;
		}

		renderer.begin();
		setColor(0);
		// Alpha from 0 to 1 is scaled to 0 to 255 over a 480 by 320 rectangle at the origin. For
		// example, fadeStep2 3 gives 0.6, which becomes 153.
		drawScaledSprite(0, 0, 480, 320, (int) (alpha * 255.0F));
	}
}
