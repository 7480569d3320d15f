package com.alderex.newgolf2item;
import android.content.Context;
import android.graphics.Paint;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {

	private static int  aimSoundCounter = 0;
	static boolean      isPlaying;
	static boolean      pendingQuit;
	private static int  penaltyTimer;
	boolean             surfaceReady;
	boolean             threadRunning;
	boolean             resumed;
	private SoundPool   soundPool;
	private int         buttonFlags;	// buttons pressed this frame
	private int         heldKeys;	// keys held down
	private int         screenWidth;
	private int         offsetX;
	private int         offsetY;
	private int         textOffsetY;
	private int         animTick;
	private int         screenHeight;
	private int         touchX;
	private int         touchY;
	private int         touchStartX;
	private int         touchStartY;
	private int         club;
	private int         lieType;
	private int         gameMode;
	private int         parScore;
	GameRenderer        renderer;
	private int         frameTimer;
	private int         loadStep;
	private int         bgState;	// id of the hotspot under the touch
	private int         chargeLevel;	// id of the hotspot where the touch started
	int                 frameCount;
	private Matrix      animator;
	private Matrix      tempMatrix;
	private boolean     keyHeld;
	private boolean     soundOn;
	private int         scrollOffset;
	int                 courseLength;
	private int         cursorCol;
	private int         cursorRow;
	private float       aimAngle;	// swing gauge angle
	private int         swingPhase;	// -1 = backswing, 1 = forward, 0 = stopped
	private float       aimAngleAlt;	// gauge angle where the swing was started
	private float       clubAngle;
	private int         ballSpin;
	private float       powerGauge;
	private int         clubMode;
	private int         parTime;
	private int         chargeTicks;
	private int         cardPage;
	private float       aimAngle3;
	private int         clubIndex2;
	private int         specialShotCount;
	private int         bonusCount;	// strokes on the current hole
	private float       aimAngle4;
	private float       aimVelocity;
	private boolean     hazardHit;
	public boolean      active;
	private int         courseFlag;
	private int         activePlayer;
	private boolean     ballOnGreen;
	private int         clubMessageState;
	private int         fadeStepC;
	private int         outStep;
	private float       shakeAmount;
	private float       invTotalLength;	// 2.0f / total length of the course path
	private int         selectedItem;
	private int         cameraMode;
	private int         reverseMode;
	private int         holeIndex;
	private int         listOffset;
	private int         hazardType;
	private float       slopeFactor;
	private float       cameraDistance;
	private int         shotClubIndex;
	public newgolf      activity;
	private int         flightTimer;
	private int         replayIndex;
	private int         replayTimer;
	private int         counterE2;
	private float       ballRotation;
	private boolean     ballLanded2;
	private boolean     aimOverWater;
	private int         delayTimer;
	private int         hitAnimLeft;
	private boolean     gridShown;
	private boolean     isTeeMode;
	public Paint        paint;
	private int         fadeStepB;
	private boolean     messageVisible;
	private boolean     finished2;
	public boolean      gridVisible;
	private int         holeCount;
	private int         messageState;
	private int         lastHole;
	private int         menuTimer;
	private int         shotFlag;
	private int         endReason;
	private int         bonusType;
	private boolean     isHoleDone;
	private int         splashTimer;
	private boolean     gotBonus;
	private boolean     hasTitle;
	private int         ballIndex2;
	private int         courseId;
	private int         ballSet;
	private int         retryCount;
	private int         colorMode;
	int                 state;
	private int         comboCount;
	private boolean     promptShown;
	private int         bonusScore;
	private int         conditionIndex;
	boolean             touching;
	private int         loadIndex;
	private boolean     textMode;
	private int         fontSize;
	private int         currentColor;
	private int         clubSelectA;
	private int         clubSelectB;
	private int         textColor;
	int                 tickCount;
	int                 errorCode;
	ByteBuffer          indexBuffer;
	GL11                gl;
	private float[][]   lookupTable = new float[131][];
	private short[][]   faceIndices = new short[131][];
	private Cell[][]    spriteGrid;
	private StateSnapshot[][] courseCells;
	private short[]     colorData;
	private float[][][][] curveX;
	private float[][][][] curveY;
	private float[][][][] curveZ;
	int                 base;
	private HashMap     resourceCache;
	private byte[]      saveData;
	private int[][]     actorTable;	// per row: id, x, y, width, height, value, kind
	private Mesh[]      sprites2;
	private PlayerState[] sprites;
	private Vec3        cameraEye;
	private Vec3        cameraTarget;
	private Vec3        holePosition;
	private Vec3        ballB;
	private int[]       animOffsets;
	private int[]       animLimits;
	private Vec3        cameraOffset;
	private Vec3[]      markers;
	private boolean[]   markerDone;
	private byte[][]    cardValues;
	private float[]     offsets;
	private PointPath   course;
	private int[]       commandTypes2;
	private int[]       commandTargets2;
	private String[]    commandArgs3;
	private String[]    commandArgs4;
	private int[]       frameIndices;
	private float[]     ballPowerScale;
	private int[]       holeIds;
	private String[]    holeNameA;
	private String[]    holeNameC;
	private byte[]      backupA;
	private byte[]      backupB;
	private float[][]   cartPoints;
	private float[][]   clubTable;
	private String[][]  bgTable;
	private final int[][] angleTable;
	GameView            view;
	private Context     context;
	public Thread       gameThread;


	/**
	 * Hit-tests (x, y) against the 20 rows of actorTable; each rectangle includes its left/top
	 * edge and excludes its right/bottom edge. Flag 0 sets the hover id, start id and club
	 * selections, and flag 2 sets only the hover id. Flags 1 and 6 match nothing here, so they
	 * clear bgState.
	 */
	private void selectHotspot(int x, int y, int flag) {
		int i = 0, j = 0;
		
		if (flag != 0 && flag != 2 && flag != 1 && flag != 6)
			return;
			
		separateOverlappingObjects();
		for (i = 0; i < 20; i++)
		{
			int value = actorTable[i][5];
			if (value == -1)
				continue;	// hotspot is unused

			if (x >= actorTable[i][1] && x < actorTable[i][1] + actorTable[i][3]  &&  y >= actorTable[i][2] && y < actorTable[i][2] + actorTable[i][4])
			{
				if (flag == 0 || flag == 2)
				{
					boolean flag2 = true;
					// Kind 1 counts only when its value is the selected item, and kind 3 only when
					// its value is the camera mode. Other kinds always count.
					switch (actorTable[i][6])
					{
						default:
							flag2 = true;
							break;

						case 1:
							if (selectedItem == value)
								flag2 = true;
							else
								flag2 = false;
							break;

						case 3:
							if (cameraMode == value)
								flag2 = true;
							else
								flag2 = false;
							break;
					}
					// Once any row has matched, reaching a kind 5 row ends the whole scan.
					if (j > 0)
					{
						if (actorTable[i][6] == 5)
							break;	// only one hotspot of kind 5 is taken
					}

					if (flag2)
					{
						// Later matches overwrite earlier ones, so the last matching row wins.
						bgState = actorTable[i][0];
						if (flag == 0)
						{
							chargeLevel = actorTable[i][0];
						}
						j++;
					}
				}

				if (flag == 0)
				{
					switch (actorTable[i][6])
					{
						case 1:
							clubSelectA = value;
							break;

						case 2:
							clubSelectA = value;
							break;

						case 3:
							clubSelectB = value;
							break;

						case 4:
							clubSelectB = value;
							break;

						default:
							break;
					}
				}
			}
		}

		if (j == 0)
			bgState = 0;

		return;
	}

	private void drawLine(int a, int b, int c, int d) {
		renderer.drawRectBounds(offsetX + a, offsetY + b, offsetX + c, offsetY + d);
	}

	private void drawGradientBand(int x, int y, int width, int color1, int color2) {
		int r = 0, g = 0, b = 0, r1 = 0, g1 = 0, b1 = 0;
		int r2 = 0, color = 0;

		// Colors are 0xRRGGBB; a nonzero top byte would end up in r.
		r = color1 >> 16;
		g = (color1 >> 8) & 255;
		b = color1 & 255;

		r1 = color2 >> 16;
		g1 = (color2 >> 8) & 255;
		b1 = color2 & 255;

		// six lines blending from color1 to color2
		for (int i = y; i < y + 6; i++)
		{
			// The blend steps through 0, 20, 40, 60, 80 and 100 percent, so the first line is
			// color1 and the sixth is color2. Example: red going from 0 to 100 gives red 40 on the
			// third line.
			r2 = (i - y) * 100 / 5;
			color = (((r1 - r) * r2) / 100 + r << 16) + ((((g1 - g) * r2) / 100 + g) << 8);
			color += (b1 - b) * r2 / 100 + b;

			setColor(color);
			drawLine(x, i, x + width, i);
		}

		return;
	}

	private void drawScaledSprite(int a, int b, int c, int d, int e, int f, int g) {
		// d and e are percentages: 150 becomes 1.5.
		drawScaledFloat(a, b, c, (float)d / 100.0f, (float)e / 100.0f, f, g);
		return;
	}

	private void addTextEntry(int x, String cmd, String arg) {
		// There is no bounds check, so counterE2 must stay below the array lengths.
		commandTypes2[counterE2] = 1;
		commandTargets2[counterE2] = x;
		commandArgs3[counterE2] = cmd;
		commandArgs4[counterE2] = arg;
		counterE2++;
	}

	private void addLabel(int x, String cmd, String arg, String extra) {
		addEntry(x, cmd, arg, extra, 0, null, 0);
		return;
	}

	/**
	 * The first switch runs on every call, the second only when from_switch is true. The loop
	 * repeats only when state 44 picks the same player again, re-entering as state 36.
	 */
	private void changeState(int new_state, boolean from_switch) {
		int old_state = 0;

		loop:
		for (;;)
		{
			old_state = this.state;
			this.state = new_state;
			chargeTicks = 0;
			// Only state 39 resets stage 1; every other state resets stage 5.
			if (this.state == 39)
			{
				resetStage(1);
			}
			else
			{
				resetStage(5);
			}

			switch (new_state)
			{
				case 8:
					// A resultCode of -1 stores 1, any other nonzero code stores 0, and 0 leaves
					// the byte unchanged.
					if (newgolf.resultCode != 0)
					{
						if (newgolf.resultCode == -1)
						{
							saveData[11] = 1;
							writeSaveFlags();
						}
						else
						{
							saveData[11] = 0;
							writeSaveFlags();
						}
					} 
					releaseSprite2(0);
					System.gc();
					unloadTextures();
					unloadOtherPack();
					unloadModels();
					resetSelection();
					break;
					
				case 36:
					if (club == 3)
					{
						gridShown = true;
						for (int i = 0; i < 52; i++)
						{
							offsets[i] = 0.5f;
						}
						break;
					}
					gridShown = false;
					break;

				default:
					break;
			}

			if (!from_switch)
				return;

			switch (new_state)
			{
				case 2:
					splashTimer = 0;
					return;

				case 4:
					addLabel(0, "base.zip", "exelogo.png", null);
					return;

				case 7:
					ensureBaseFile();
					loadIndex = 0;
					errorCode = 0;
					return;

				case 8:
					if (saveData[ballIndex2 + 10411] == 0)
						ballIndex2 = 99;

					ensureBaseFile();
					return;

				case 17:
					promptShown = false;
					return;

				case 23:
				case 24:
					if (!hasTitle)
						computeCursorBounds(0);
					clearIcons();
					return;

				case 28:
					menuTimer = 0;
					return;

				case 29:
					resetCamera();
					cardPage = 0;
					resetSelection();
					return;

				case 34:
				{
					shakeAmount = 0.0f;
					float total = 0.0f;
					// Only the horizontal length is summed; y is 0 for both points.
					for (int i = 0; i < course.count - 1; i++)
						total += distance3D(course.xs[i], 0.0f, course.zs[i], course.xs[i + 1], 0.0f, course.zs[i + 1]);

					invTotalLength = 2.0f / total;
					return;
				}

				// Only states 35 and 36 break out of the switch and reach resetRound(old_state);
				// all other cases return.
				case 35:
					delayTimer = 10;
					break;

				case 36:
					break;

				case 37:
					ballLanded2 = false;
					cursorCol = 1;
					cursorRow = 1;
					return;

				case 38:	// start of the swing
					// 237 is the gauge's rest position; no start point is recorded yet.
					aimAngle = 237.0f;
					swingPhase = -1;
					aimAngleAlt = 0.0f;
					clubAngle = 0.0f;
					powerGauge = 0.0f;
					hitAnimLeft = 0;
					fadeStepB = 0;
					// The club's fifth column is scaled by the ball's factor and truncated to int
					// both before and after scaling.
					parTime = (int)clubTable[club][4];
					parTime = (int)((float)parTime * ballPowerScale[ballSet]);
					return;

				case 39:
					flightTimer = 0;
					return;

				case 40:
					computeCursorBounds(2);
					if (!(slopeFactor < 0.3f) && clubIndex2 < 9)
						assignSlot(66);
					if (slopeFactor > 1.0f)
						assignSlot(62);
					return;

				case 42:
					replayIndex = -1;
					replayTimer = 0;
					return;

				case 43:
					clubMessageState = 1;
					messageVisible = true;
					comboCount = 0;
					return;

				case 44:	// pick the player who plays next
					if (courseFlag != 0)
					{
						int active_player = this.activePlayer;

						// && binds tighter than ||. Player 0 plays when its marker is at least as
						// far from the hole as marker 1 and is not done, or when marker 1 is done.
						if (distance2D(markers[0].x, markers[0].z, holePosition.x, holePosition.z) >= distance2D(markers[1].x, markers[1].z, holePosition.x, holePosition.z) && !markerDone[0] || markerDone[1])
						{
							this.activePlayer = 0;
						}
						else
						{
							this.activePlayer = 1;
						}

						if (active_player == this.activePlayer)
						{
							new_state = 36;
							from_switch = true;
							continue loop;
						}

						resetRound(-1);
					}
					return;

				case 45:
					fadeStepC = 1;
					finished2 = true;
					playEffect(23);
					return;

				case 46:
					outStep = 1;
					playEffect(14);
					penaltyTimer = 1;
					if (!finished2)
						playEffect(23);
					return;

				case 47:
					shotClubIndex = 0;
					if (bonusCount <= parScore)
					{
						computeCursorBounds(3);
						return;
					}
					computeCursorBounds(4);
					return;

				case 48:	// hole result
					hazardType = 0;
					bonusType = 0;
					// A hole in one is tested first, so it wins over the under-par checks.
					if (bonusCount == 1)
					{
						incrementCounter(9496);
						refreshItems(9496);
						bonusType = 1;
					}
					else if (bonusCount - parScore == -3)
					{
						incrementCounter(9498);
						refreshItems(9498);
						bonusType = 2;
					}
					else if (bonusCount - parScore == -2)
					{
						incrementCounter(9500);
						refreshItems(9500);
						bonusType = 3;
					}
					else if (bonusCount - parScore == -1)
					{
						incrementCounter(9502);
						refreshItems(9502);
						if (nextRandom() % 100 < 10)
							bonusType = 4;
					}
					else
					{
						if (bonusCount == parScore * 3)
						{
							incrementCounter(9504);
							refreshItems(9504);
						}
						if (nextRandom() % 100 < 5)
							bonusType = (bonusCount - parScore) + 5;
					}

					conditionIndex = -1;
					shotFlag = 1;
					endReason = 0;
					gotBonus = false;

					if (!ballOnGreen && courseFlag == 0)
					{
						writeShotData(1);
						if (gameMode == 18)
						{
							int courseIdResult = this.courseId;
							for (int i = 1; i < holeCount; i++)
							{
								// The loop starts at 1, so entry 0 is never marked. parseInt
								// throws NumberFormatException on a non-numeric holeNameC.
								if (holeIds[i] != -1 && holeNameA[i].equals("SCORE") && Integer.parseInt(holeNameC[i]) == courseIdResult)
									setBit(1, saveData, 443, i);
							}

							writeSaveFlags();
							if (saveData[36] == 0)
							{
								int temp2 = 0;
								for (int i = 0; i < 18; i++)
								{
									temp2 += cardValues[i][0];
								}
								// Example: a card total of 66 gives (72 - 66) * 3 + 25 = 43, which
								// is 430 coins after the x10. The cap of 85 applies at totals of
								// 52 or less, so the award ranges from 250 to 850.
								if (temp2 < 72)
								{
									bonusScore = ((72 - temp2) * 3) + 25;
									if (bonusScore > 85)
										bonusScore = 85;
								}
								else
								{
									bonusScore = 25;
								}
								bonusScore *= 10;
								// The bonus is given only while this byte is 0.
								saveData[36] = 1;

								addCoins(bonusScore);
								resetStage(5);
							}
						}
					}
					writeSaveFlags();
					return;

				case 49:
					resetCamera();
					return;

				case 50:
					resetCamera();
					return;

				case 53:
					if (soundOn)
					{
						reverseMode = 0;
						return;
					}
					reverseMode = 1;
					return;

				case 54:
					holeIndex = 0;
					listOffset = 0;
					return;

				case 55:
					listOffset = 0;
					return;

				case 56:
					resetCursor();
					if (courseFlag != 0 && gameMode > 9)
					{
						selectedItem = 1;
					}
					conditionIndex = -1;
					lastHole = -1;
					isHoleDone = false;
					retryCount = 0;
					resetStage(5);
					return;

				case 57:
				case 59:
					cameraMode = 1;
					return;

				default:
					return;
			}

			resetRound(old_state);
			return;
		}
	}

	/**
	 * Writes a little-endian value: 0x12345678 is stored as 78, 56, 34, 12 at b[c] to b[c + 3]. b
	 * must hold c + 4 bytes.
	 */
	private static void writeIntLE(int a, byte[] b, int c) {
		for (int i = 0; i < 4; i++)
		{
			b[c + i] = (byte)((a >> (i * 8)) & 0xff);
		}

		return;
	}

	private static void copyVector(Vec3 a, Vec3 b) {
		a.x = b.x;
		a.y = b.y;
		a.z = b.z;
		return;
	}

	private void drawText(String cmd, int x, int y) {
		if (textMode)
		{
			// In text mode nothing is drawn while fontSize is 0.
			if (fontSize != 0)
				renderer.drawStringPaint(cmd, x, y + textOffsetY, paint, currentColor, textColor);
		}
		else
		{
			renderer.drawStringPaint(cmd, x, y + textOffsetY, paint, paint.getColor(), -1);
		}
		return;
	}

	/**
	 * Restores saveData[91..491] from backupA and saveData[10410..10632] from backupB, then writes
	 * them out.
	 */
	private void loadSaveData2Helper()
	{
		int i = 0;

		for (i = 0; i < 401; i++) {
			saveData[91 + i] = backupA[i];
		}
		for (i = 0; i < 223; i++) {
			saveData[10410 + i] = backupB[i];
		}
		writeSaveFlags();
		messageState = 3;
		return;
	}

	private boolean isMenuState() {
		// States 29 to 31, 49 and 50.
		if (state == 49 || state == 50 || (state >= 29 && state <= 31))
			return true;
		else
			return false;
	}

	private void resetCamera() {
		float dist1 = 0.0f, dist2 = 0.0f;

		cameraOffset.x = 140.0f;
		cameraOffset.y = 0.0f;
		cameraOffset.z = 0.0f;
		dist1 = spanOfBalls(0);
		dist2 = spanOfBalls(1);
		if (!(dist1 > dist2))
			dist1 = dist2;
		// Takes the wider ball span plus 15%: spans 20 and 30 give 34.5.
		cameraDistance = dist1 * 1.15f;
		if (club == 3)
		{
			isTeeMode = true;
		}
		else
		{
			isTeeMode = false;
		}

		return;
	}

	private void updateAimAngle() {
		float oldAngle = this.aimVelocity;

		this.aimVelocity = scaleByPower(this.aimVelocity);
		aimAngle4 += this.aimVelocity;
		aimAngle4 = wrapAngle(aimAngle4);
		aimAngle3 = aimAngle4;

		// The sound plays only on a press while the aim was at rest, not on every frame it moves.
		if ((buttonFlags & 0x3050) != 0 && oldAngle == 0)
		{
			playEffect(16);
			aimSoundCounter += 3;
		}
		return;
	}

	private void adjustClub() {
		int ci = this.clubIndex2;

		boolean satisfied = true;
		// With club 3, stepping down is blocked unless the result stays at 9 or more.
		if (club == 3 && this.clubIndex2 - 1 < 9)
			satisfied = false;
		if ((heldKeys & 0x404) != 0 && this.clubIndex2 > 0 && satisfied)
		{
			this.clubIndex2--;
			playEffect(16);
		}
		if ((heldKeys & 0x900) != 0 && this.clubIndex2 < 11)
		{
			this.clubIndex2++;
			playEffect(16);
		}

		// Holding both directions steps down and then up, so the index ends unchanged: two sounds
		// play but there is no cursor update.
		if (this.clubIndex2 != ci)
			computeCursorBounds(1);

		return;
	}

	private void updateBallCollision() {
		float rx = 0.0f, rz = 0.0f;
		boolean flag = false;

		updateAimAngle();
		computeAim();

		float aiming_offsets[][] = { { -3.5f, -1.5f }, { 3.5f, -1.5f } };
		Vec3 ball_pos = getBallPosition();

		ViewBounds vpp = new ViewBounds(this);

		// Scans slots 72 to 191. A hit returns early and skips the lie check, but every exit still
		// runs adjustClub and updateAimGuide.
		for (int i = 72; i < 192; i++)
		{
			if (!sprites[i].active)
				continue;

			switch (sprites[i].type)
			{
				default:
					break;

				case 59:
					if (distance3D(sprites[i].position.x, 0.0f, sprites[i].position.z, ball_pos.x, 0.0f, ball_pos.z) < sprites[i].scale * 0.4f)
					{
						flag = true;
						aimOverWater = flag;
						adjustClub();
						updateAimGuide();
						return;
					}
					break;

				// The offsets are rotated by the object's yaw; a ball within 0.45 of either point
				// counts.
				case 44:	// two points, one at each side of the object
					for (int j = 0; j < 2; j++)
					{
						float arr[] = new float[2];
						rotatePoint(sprites[i].position.x, sprites[i].position.z,
							sprites[i].position.x + aiming_offsets[j][0], sprites[i].position.z + aiming_offsets[j][1],
							arr, sprites[i].rotation.y);
						rx = arr[0];
						rz = arr[1];
						if (distance3D(rx, 0.0f, rz, ball_pos.x, 0.0f, ball_pos.z) < 0.45f)
						{
							flag = true;
							aimOverWater = flag;
							adjustClub();
							updateAimGuide();
							return;
						}
					}
					break;
			}
		}

		scoreBestTarget(ball_pos.x, ball_pos.z, vpp);
		flag = resolveLieCode(vpp) == 7;

		aimOverWater = flag;
		adjustClub();
		updateAimGuide();
		return;
	}

	private void updateSwing() {
		float aim = this.aimAngle;
		float step = 0.0f;	// gauge speed per frame
		float lim = 0.0f, speedMod = 0.0f;
		float delta = 0.0f, releaseAngle = 0.0f, startAngle = 0.0f, power = 0.0f;
		boolean flag1 = false;

		if (clubIndex2 >= 9)
			step = 3.0f;
		else
			step = 5.0f;

		if (clubIndex2 >= 9)
		{
			lim = 180.0f;
			speedMod = 1.0f;
		}
		else if (hazardHit)
		{
			lim = 90.0f;
			speedMod = 1.2f;
		}
		else
		{
			lim = 120.0f;
			speedMod = 1.0f;
		}

		// aim equals aimAngle here and the factor is 0, so delta is 0. releaseAngle therefore
		// equals aim, and so does startAngle, except that a gauge at exactly 237 gives 236.
		delta = (this.aimAngle - aim) * 0.0f / 40.0f;
		releaseAngle = aim + delta;
		startAngle = aim + (aim == 237.0f && delta == 0.0f ? -1.0f : delta);
		
		// Once a start point is recorded, a press after the gauge passes 237 fires the shot.
		if (aimAngleAlt != 0.0f && this.aimAngle > 237.0f && (buttonFlags & 0x4020) != 0)
		{
			playEffect(17);
			flag1 = true;
		}
		// The first press while the gauge is below 237 records the start point. aimAngleAlt is 0
		// until then, so 0 means "not started". For clubIndex2 9 and above this one press also
		// fires the shot.
		if (aimAngleAlt == 0.0f && this.aimAngle < 237.0f && (buttonFlags & 0x4020) != 0)
		{
			playEffect(17);
			aimAngleAlt = startAngle;
			if (clubIndex2 >= 9)
			{
				flag1 = true;
			}
		}

		// Power is speedMod times how far the start point sits below the 237 rest mark, relative
		// to the distance from 237 down to lim. The backswing never goes below lim, so power tops
		// out at speedMod. Example: lim 120 with start 178.5 gives 58.5 / 117 = 0.5.
		power = speedMod * ((237.0f - (aimAngleAlt == 0.0f ? this.aimAngle : aimAngleAlt)) / (237.0f - lim));
		if (power < 0.0f)
			power = 0.0f;

		this.powerGauge = getStrokeDelta(clubIndex2);
		this.powerGauge *= power;
		if (power > 0.0f && powerGauge < 1.0f)
			powerGauge = 1.0f;
		
		// State 40 tests this against 0.3 and 1.0. Above 1.0 is only reachable with hazardHit,
		// whose speedMod is 1.2.
		slopeFactor = power;
		// The shot also fires once the gauge stops at the 300 cap with a start point recorded.
		if ((swingPhase == 0 && aimAngleAlt != 0.0f) || flag1)
		{
			swingPhase = 0;
			if (isReadyToSwing())
				vibrate();
			if (hazardHit)
				specialShotCount--;

			if (clubIndex2 >= 9)
			{
				clubAngle = 270.0f;
			}
			else
			{
				clubAngle = releaseAngle;
				this.aimAngle = clubAngle;
			}

			// Drivers always release at 270, so the angle passed to the cosine is exactly 270. For
			// other clubs the offset from 270 is scaled by 0.98 first.
			this.ballSpin = roundToInt(78.0f * cosDegrees(270.0f + (clubAngle - 270.0f) * 98.0f / 100.0f));
			if (colorMode > 0)
				this.ballSpin = 0;
			// Clubs below 9 off lie 3 get mode 0 or 1 at even odds; everything else gets mode 2.
			if (lieType != 3 && clubIndex2 < 9)
			{
				if (nextSeededValue() % 100 < 50)
				{
					clubMode = 0;
				}
				else
				{
					clubMode = 1;
				}
			}
			else
			{
				clubMode = 2;
			}

			// hit the ball
			hitAnimLeft = 3;
			// After this swingPhase is 0 but aimAngleAlt is nonzero, so the restart through state
			// 38 below is skipped.
			changeState(40, true);
		}

		// The backswing runs down to lim and then the gauge climbs. Without a recorded start it
		// stops at 237 and the swing restarts; with one it can climb to 300.
		if (swingPhase != 0)
		{
			if (swingPhase == -1)	// backswing
			{
				if (this.aimAngle <= lim)
				{
					swingPhase = 1;
				}
				else
				{
					this.aimAngle -= step;
					if (this.aimAngle <= lim)
						this.aimAngle = lim;
				}
			}
			else if (!(this.aimAngle >= 300.0f) && ((aimAngleAlt != 0.0f) || !(this.aimAngle >= 237.0f)))
			{
				this.aimAngle += step;
				if (this.aimAngle >= 300.0f)
					this.aimAngle = 300.0f;
				if (aimAngleAlt == 0.0f)
				{
					if (this.aimAngle >= 237.0f)
						this.aimAngle = 237.0f;
				}
			}
			else
			{
				swingPhase = 0;
			}
		}

		if (swingPhase == 0 && aimAngleAlt == 0.0f)
		{
			changeState(38, true);
		}

		return;
	}

	private void updateAnimatedObjects() {
		float angle = computeAimAngle();

		// Slots 11 to 20 pair with animOffsets and animLimits 0 to 9. Each frame adds 66, and a
		// slot is switched off before drawing once its offset reaches its limit.
		for (int i = 0; i < 10; i++)
		{
			int index = i + 11;
			if (!sprites[index].active)
				continue;

			short a = sprites[index].type;
			if (animOffsets[i] >= animLimits[i])
			{
				sprites[index].active = false;
				continue;
			}

			// Type 65 keeps its placement and is only drawn.
			if (a != 65)
			{
				sprites[index].scale = 0.75f;

				if (a == 66)
				{
					Vec3 vp = new Vec3(this);
					int side = 0;
					// Side 1 is used when the third angle entry is 213. z is mirrored, and the
					// point follows sprite 0's rotation in y, x, z order.
					if (angleTable[clubIndex2][2] == 213)
					{
						side = 1;
					}
					vp.x = cartPoints[side][0];
					vp.y = cartPoints[side][1];
					vp.z = cartPoints[side][2] * -1.0f;

					tempMatrix.setIdentity();
					tempMatrix.rotate(sprites[0].rotation.y, 0.0f, 1.0f, 0.0f);
					tempMatrix.rotate(sprites[0].rotation.x, 1.0f, 0.0f, 0.0f);
					tempMatrix.rotate(sprites[0].rotation.z, 0.0f, 0.0f, 1.0f);
					transformPoint(tempMatrix, vp);

					copyVector(sprites[index].position, ballB);
					sprites[index].position.x += vp.x;
					sprites[index].position.y += vp.y;
					sprites[index].position.z += vp.z;
					copyVector(sprites[index].rotation, sprites[0].rotation);
					ballRotation = 360.0f - cartPoints[side][3];
				}
				else
				{
					if (a == 62)
						sprites[index].rotation.y = 90.0f + angle;
					else
						sprites[index].rotation.y = angle;

					if (a == 64)
						sprites[index].position = getBallPosition();

					// These are rows 0 to 7 of bgTable, placed 2.5 units along the view direction
					// and 1 unit lower.
					if (a >= 115 && a < 123)	// objects placed in front of the camera
					{
						int row = a - 115;
						int flags = Integer.parseInt(bgTable[row][3]);
						float spin = Float.parseFloat(bgTable[row][4]);
						Vec3 vp = subtractVec(cameraTarget, cameraEye);
						normalize(vp);
						sprites[index].position.x = cameraEye.x + vp.x * 2.5f;
						sprites[index].position.y = cameraEye.y + vp.y * 2.5f - 1.0f;
						sprites[index].position.z = vp.z * 2.5f + cameraEye.z;

						// Flag bit 4 pins the object to the origin with zero yaw before spin is
						// added.
						if ((flags & 4) != 0)
						{
							sprites[index].position.x = 0.0f;
							sprites[index].position.y = 0.0f;
							sprites[index].position.z = 0.0f;
							sprites[index].rotation.y = 0.0f;
						}
						if (spin > 0.0f)
						{
							sprites[index].rotation.y += (spin * animTick) % 360.0f;
						}
						else if (spin < 0.0f)
						{
							// Java's % keeps the sign of the dividend, so 360 is added: spin -2 at
							// tick 100 gives -200, then 160.
							sprites[index].rotation.y += 360.0f + ((spin * animTick) % 360.0f);
						}
					}
				}
			}

			drawMesh(sprites2[a], animOffsets[i]);
			animOffsets[i] += 66;
		}
		
		return;
	}
}
