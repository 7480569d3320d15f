package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL11;

/**
 * Custom GLSurfaceView subclass that renders the golf game and its UI overlays.
 */
public final class GameView extends GLSurfaceView implements Runnable 
{
	static boolean debugMode;
	boolean ready;
	boolean running;
	private int frameTick;
	private int cameraMode;
	private int shotPower;
	private int charIndex;
	private int holeNumber;
	private int parScore;
	int frameIndex;
	private MeshBase mesh;
	private boolean shotLocked;
	private TriangleCollider collider;
	private int sparkleStartTick;
	private int menuCursor;
	private boolean menuVisible;
	private int menuTimer;
	private boolean paused;
	int state;
	private float aimAngle3;
	private int clubIndex2;
	private int strokeCount3;
	public boolean finished;
	private int courseFlag;
	private boolean retryFlag3;
	private int gameMode;
	private int animTick2;
	public newgolf game;
	private int ballSpin3;
	private int coursePhase;
	private boolean hasEagleBonus;
	private boolean hasHoleInOne;
	public Paint paint;
	private int fadeStep;
	private int itemTotal;
	private int messageState;
	private int lastHole;
	private int courseId;
	private int charaId;
	private int ballState;
	private int ballSet;
	private int bonusPoints2;
	private int holeBonus;
	private int hazardCount;
	private int basePoints;
	private int distanceBonus;
	private int longestShotPoints;
	private int longestPuttPoints;
	private int holePointsTotal;
	private int chipInBonus;
	private int fairwayCount;
	private int chipInPoints;
	private int penaltyCount;
	private int flagX;
	private int retryCount;
	private int flagFrame;
	int state2;
	private int bonusScore;
	private boolean textMode;
	private int fontSize;
	boolean fadeActive;
	private int textColor;
	int animStep;
	int frameCount;
	GL11 gl;
	int activeIndex;
	private MeshBase[] sprites;
	private PlayerState[] objects;
	private ViewBounds ballVel;
	private Vec3 aimPoint;
	private Vec3 ballB;
	private short[][][] holeLayout;
	private byte[] holePars;
	private Vec3[][] pathPoints2;
	private String[] courseNames;
	private String[] itemLabelC;
	private String[] enemyTag;
	private String[] bulletTag;
	PathData pathData;
	float[] matrix;
	private final int[][] angleTable;
	public Thread wgRunnable;

	private void drawScorecard() {
		String[] labels = { "HOLE IN ONE", "ALBATROSS", "EAGLE", "BARDIE", "PAR", "BOGEY", "DOUBLE BOGEY" };
		int multiplyX;
		int valueX;
		// With debugMode set, the Japanese labels are drawn and the value and "x" columns sit at
		// different x positions to fit them.
		if (!debugMode) {
			multiplyX = 280;
			valueX = 215;
		} else {
			multiplyX = 275;
			valueX = 230;
		}
		drawBox(80, 70, 320, 212);
		drawSpriteScaled(358, 82, 70, 315.0F / getImageWidth(358), 30.0F / getImageHeight(358), 100, 100);
		setColor(16777215);

		if (debugMode) {
			drawHeading(((new StringBuilder(String.valueOf(holeNumber))).append("ホール 獲得ポイント")).toString(), 240, 80);
		} else {
			drawHeading(
					"Total points for this hole",
					240, 80);
		}

		if (debugMode) {
			drawText("スコア", 92, 114);
		} else {
			drawText("Score", 92, 114);
		}
		int scoreIndex;
		if (strokeCount3 == 1) {
			scoreIndex = 0;
		} else {
			// Relative to par, index 4 is PAR: par 4 in 3 strokes gives 3 (BARDIE), in 6 gives 6
			// (DOUBLE BOGEY). A one-stroke hole always maps to HOLE IN ONE, whatever the par.
			scoreIndex = strokeCount3 - parScore + 4;
		}

		if (scoreIndex < labels.length)
			drawText(labels[scoreIndex], valueX, 114);
		else
			drawText("+" + (scoreIndex - labels.length + 3), valueX, 114);
		
		drawValue(((new StringBuilder(String.valueOf(basePoints))).append(" P")).toString(), 385, 114);

		if (debugMode) {
			drawText("ショット消費時間", 92, 132);
			drawText(((new StringBuilder(String.valueOf(distanceBonus))).append("秒")).toString(), valueX, 132);
		} else {
			drawText("Elapsed time",
					92, 132);
			drawText(((new StringBuilder(String.valueOf(distanceBonus))).append("Second")).toString(),
					valueX, 132);
		}
		drawText("x", multiplyX, 132);
		drawValue("-1 P", 330, 132);
		drawValue(((new StringBuilder(String.valueOf(longestShotPoints))).append(" P")).toString(), 385, 132);

		if (debugMode) {
			drawText("最大飛距離", 92, 150);
		} else {
			drawText("Longest shot", 92, 150);
		}
		drawText(((new StringBuilder(String.valueOf(holeBonus))).append("y")).toString(), valueX, 150);
		drawText("x", multiplyX, 150);
		drawValue("0.2 P", 330, 150);
		drawValue(((new StringBuilder(String.valueOf(longestPuttPoints))).append(" P")).toString(), 385, 150);
		if (debugMode) {
			drawText("パットIN距離", 92, 168);
		} else {
			drawText("Longest putt", 92, 168);
		}
		// hazardCount is in tenths of a metre: 37 is drawn as "3.7m".
		drawText(((new StringBuilder(String.valueOf(hazardCount / 10))).append(".").append(hazardCount % 10).append("m")).toString(), valueX, 168);
		drawText("x", multiplyX, 168);
		drawValue("2 P", 330, 168);
		drawValue(((new StringBuilder(String.valueOf(holePointsTotal))).append(" P")).toString(), 385, 168);
		
		if (debugMode) {
			drawText("ホール中のポイント", 92, 186);
		} else {
			drawText("points for this hole", 92, 186);
		}
		drawText("" + bonusPoints2, valueX, 186);
		drawText("x", multiplyX, 186);
		drawValue("1 P", 330, 186);
		drawValue(((new StringBuilder(String.valueOf(bonusPoints2))).append(" P")).toString(), 385, 186);

		if (debugMode) {
			drawText("OB・WHペナルティ", 92, 204);
			drawText(((new StringBuilder(String.valueOf(penaltyCount))).append("回")).toString(), valueX, 204);
		} else {
			drawText("OB/WH penalty", 92, 204);
			drawText(((new StringBuilder(String.valueOf(penaltyCount))).append("Round")).toString(), valueX, 204);
		}

		drawText("x", multiplyX, 204);
		drawValue("-100 P", 330, 204);
		drawValue(((new StringBuilder(String.valueOf(chipInPoints))).append(" P")).toString(), 385, 204);

		if (debugMode) {
			drawText("チップインボーナス", 92, 222);
		} else
			drawText("Chip in bonus", 92, 222);
		drawValue(((new StringBuilder(String.valueOf(chipInBonus))).append(" P")).toString(), 385, 222);

		if (debugMode) {
			drawText("ミラクルカップイン", 92, 240);
		} else
			drawText("Mirracle shot", 92, 240);
		drawValue(((new StringBuilder(String.valueOf(fairwayCount))).append(" P")).toString(), 385, 240);
		setColor(16776960);

		if (debugMode) {
			drawValue("トータル", 330, 258);
		} else
			drawValue("Total", 330, 258);
		drawValue(((new StringBuilder(String.valueOf(flagX))).append(" P")).toString(), 385, 258);
	}

	private void drawHoleScreen() {
		int[] totalScores = new int[3];
		int[] halfScores = new int[3];
		int[] holeTotals = new int[2];
		setFontSize(1);
		drawBox(0, 0, 480, 320);
		drawSprite(352, 0, 0);
		if (gameMode == 0)
			drawSprite(404, 92, 8);
		else
			drawSprite(393, 92, 8);
		// page arrows
		if (gameMode == 0 && itemTotal > 1) {
			// Arrows nudge outward by 0-2 px, changing every second tick.
			drawSprite(343, 22 - animTick2 / 2 % 3, 140);
			addScene(4112, 22, 140, getImageWidth(343), getImageHeight(343), 0, 0);
			drawSprite(342, animTick2 / 2 % 3 + 420, 140);
			addScene(8256, 420, 140, getImageWidth(342), getImageHeight(342), 0, 0);
		}
		// score relative to par for each played hole
		for (int pass = 0; pass <= 0; pass++) {
			holeTotals[0] = 0;
			for (int hole = 0; hole < holeNumber; hole++) {
				// Row 2 is recomputed every frame from row 0 as strokes minus par for each played
				// hole.
				holeLayout[hole][2][0] = (short) (holeLayout[hole][0][0] - holePars[hole]);
				holeTotals[0] += holeLayout[hole][0][0];
			}
		}
		textMode = true;
		fontSize = 1;
		textColor = 0;
		setColor(16777215);
		drawText(courseNames[courseId], 188, 10);
		textMode = false;
		drawBox(8, 40, 92, 24);
		if (charaId != -1) {
			setColor(16777215);
			drawText(itemLabelC[charaId], 12, 45);
		}
		drawBox(137, 47, 152, 24);
		if (ballState != -1) {
			setColor(16777215);
			drawText(enemyTag[ballState], 141, 52);
		}
		drawScaled(255, 112, 27, 80, 80);
		drawScaled(390, 119, 31, 80, 80);
		drawBox(319, 47, 152, 24);
		if (ballSet != -1) {
			setColor(16777215);
			drawText(bulletTag[ballSet], 323, 52);
		}
		drawScaled(255, 294, 27, 80, 80);
		drawScaled(391, 301, 31, 80, 80);
		if (gameMode == 0)
			drawScaled(402, 327, 5, 80, 80);
		else
			drawScaled(403, 327, 5, 80, 80);
		drawNumber(flagFrame, 414, 8, 11, 5, true, 259);
		int rowY;
		if (courseFlag == 0) {
			rowY = 71;
		} else {
			rowY = 54;
		}
		// scorecard grid
		for (int pass = 0; pass <= 0; pass++) {
			for (int hole = 0; hole < 18; hole++) {
				int column = hole % 9;
				int offsetY = 0;
				// With courseFlag 0 the back nine is drawn 124 px below the front nine; otherwise
				// both halves share the same rows.
				if (hole >= 9 && courseFlag == 0) {
					offsetY = 124;
				}
				if (column == 0) {
					drawSprite(323, 81, rowY + offsetY);
				}
				drawSprite(324, column * 24 + 116, rowY + offsetY);
				// The last column gets extra cells: one subtotal cell after hole 9, and a subtotal
				// plus a grand-total cell after hole 18.
				if (column == 8) {
					if (hole == 8) {
						drawSprite(325, column * 24 + 116 + 24, rowY + offsetY);
						drawSprite(326, column * 24 + 116 + 24 + 3, offsetY + rowY + 3);
					} else {
						drawSprite(325, column * 24 + 116 + 24, rowY + offsetY);
						drawSprite(325, column * 24 + 116 + 24 + 33, rowY + offsetY);
						drawSprite(327, column * 24 + 116 + 24 + 33, offsetY + rowY + 3);
					}
				}
			}
		}
		// scores
		for (int pass = 0; pass <= 0; pass++) {
			int parTotal = 0;
			int halfParTotal = 0;
			for (int row = 0; row < 3; row++) {
				totalScores[row] = 0;
				halfScores[row] = 0;
			}
			for (int hole = 0; hole < 18; hole++) {
				int column = hole % 9;
				int offsetY;
				if (hole >= 9 && courseFlag == 0) {
					offsetY = 124;
				} else {
					offsetY = 0;
				}
				if (hole >= 0 && hole < 18) {
					// Two-digit hole numbers start 5 px further left than one-digit ones.
					if (hole + 1 < 10) {
						drawNumber(hole + 1, column * 24 + 123, rowY + 3 + offsetY, 10, 1, false, 225);
					} else {
						drawNumber(hole + 1, column * 24 + 118, rowY + 3 + offsetY, 10, 2, false, 225);
					}
					drawNumber(holePars[hole], column * 24 + 123, rowY + 32 + offsetY, 7, 2, false, 310);
				}
				if (hole >= 0 && hole < 18) {
					parTotal += holePars[hole];
					halfParTotal = holePars[hole] + halfParTotal;
				}
				// Scores are drawn only for holes already played. retryFlag3 hides every score
				// row, but par numbers still show.
				if (hole < holeNumber && !retryFlag3) {
					for (int row = 0; row < 3; row++) {
						int highlight = 0;
						if (row == 2) {
							highlight = 1;
						}
						if (hole >= 0 && hole < 18) {
							drawDigits(holeLayout[hole][row][0], column * 24 + 123, (row + 1) * 24 + (rowY + 32 + offsetY), 7, 2, false, 310, highlight);
						}
						totalScores[row] += holeLayout[hole][row][0];
						halfScores[row] += holeLayout[hole][row][0];
					}
				}
				if (hole >= 0 && hole < 18) {
					if (hole == 8 || hole == 17) {
						drawNumber(halfParTotal, column * 24 + 123 + 24, rowY + 32 + offsetY, 7, 3, false, 310);
						for (int row = 0; row < 3; row++) {
							int highlight = 0;
							if (row == 2) {
								highlight = 1;
							}
							drawDigits(halfScores[row], column * 24 + 123 + 24, (row + 1) * 24 + (rowY + 32 + offsetY), 7, 3, false, 310, highlight);
						}
					}
					if (hole == 17) {
						drawNumber(parTotal, column * 24 + 123 + 24 + 33, rowY + 32 + offsetY, 7, 3, false, 310);
						for (int row = 0; row < 3; row++) {
							int highlight = 0;
							if (row == 2) {
								highlight = 1;
							}
							drawDigits(totalScores[row], column * 24 + 123 + 24 + 33, (row + 1) * 24 + (rowY + 32 + offsetY), 7, 3, false, 310, highlight);
						}
					}
				}
				// Half totals are cleared after hole 9, so the hole 18 subtotal covers the back
				// nine only.
				if (hole == 8) {
					halfParTotal = 0;
					for (int row = 0; row < 3; row++) {
						halfScores[row] = 0;
					}
				}
			}
		}
		// result indicators sliding in
		if (coursePhase > 1) {
			// coursePhase counts down from 61, so phase rises from 0. It slides in over phases
			// 0-15, is held at 15 through 44, then 45-59 map to 15-29 and slide out. At 6 degrees
			// per step, x is 600 at phase 0 (off the right edge), 240 at phase 15 (centre) and
			// about -118 at the last frame (off the left).
			int phase = 61 - coursePhase;
			if (phase > 15 && phase < 45) {
				phase = 15;
			}
			int indicatorX = toInt(cosDegrees((phase >= 45 ? phase - 30 : phase) * 6.0F) * 360.0F) + 240;
			if (courseFlag == 0) {
				if (holeNumber == 18) {
					if (hasHoleInOne) {
						drawIndicator(331, indicatorX, 112);
					} else if (hasEagleBonus) {
						drawIndicator(351, indicatorX, 112);
					}
				}
			} else if (holeTotals[0] == holeTotals[1]) {
				drawIndicator(330, indicatorX, 70);
				drawIndicator(330, indicatorX, 213);
			} else if (holeTotals[0] < holeTotals[1]) {
				drawIndicator(328, indicatorX, 70);
				drawIndicator(329, indicatorX, 213);
			} else {
				drawIndicator(329, indicatorX, 70);
				drawIndicator(328, indicatorX, 213);
			}
			coursePhase--;
			// When both flags are set, the hole-in-one indicator plays first; clearing it and
			// restarting at 61 then plays the eagle indicator.
			if (coursePhase == 1 && hasHoleInOne && hasEagleBonus) {
				hasHoleInOne = false;
				coursePhase = 61;
			}
		}
		// Dialog state 2 is kept only when lastHole is 58; otherwise it moves to state 3 and a
		// loading indicator is drawn.
		if (lastHole != 58 && messageState == 2) {
			messageState = 3;
		}
		if (messageState != 0) {
			if (messageState == 4) {
				showMessageDialog("大会が終了しているため\nポイントは送信できませんでした",
						1);
			} else if (messageState == 2) {
				showMessageDialog("", 2);
			} else {
				drawLoading(1);
			}
		}
		// Shown only in gameMode 2, after the indicator animation has finished, on hole 18, with a
		// nonzero coin count.
		if (gameMode == 2 && coursePhase <= 1 && holeNumber == 18 && bonusScore != 0) {
			if (debugMode) {
				showCongratsDialog("18ホール終了!\n\nカップコインを " + bonusScore
						+ "枚 ゲット!");
			} else {
				showCongratsDialog("You've finished 18holes!!\n\nYou got " + bonusScore + "cup coins!");
			}
		}
		showConditions();
		// Drawn last so the scorecard overlays the rest of the screen.
		if (retryCount == 1) {
			drawScorecard();
		}
	}

	private void clearBallFlags() {
		// Clears slots 192 to 243 inclusive, 52 entries, so objects must hold at least 244.
		for (int i = 192; i < 244; i++)
			objects[i].active = false;
	}

	private void resetRound2() {
		fadeActive = true;
		animStep = 0;
		fadeStep = 1;
	}

	private void drawPath() {
		int count = 5;
		int lastIndex = ballSpin3 - 1;
		// Draws at most the last 5 segments of the stored path: with ballSpin3 12 it draws
		// segments 6-10. In state2 42 or 36, or with 5 or fewer segments, all of them are drawn.
		// With ballSpin3 of 1 or less nothing is drawn.
		if (lastIndex > 0) {
			if (state2 == 42 || state2 == 36 || lastIndex <= 5)
				count = lastIndex;
			drawSegmentsMode(pathPoints2, ballSpin3 - 1 - count, count, 2);
		}
	}

	private void simulateShot() {
		float launchAngle = 60.0F;
		// Only clubs 0-8 get a predicted arc; any other club leaves ballSpin3 at 1, which gives
		// drawPath nothing to draw.
		if (clubIndex2 < 9) {
			Vec3 position = new Vec3(this);
			Vec3 velocity = new Vec3(this);
			copyVector(position, aimPoint);
			float power = getStrokeDelta(clubIndex2);
			float heading = wrapAngle(aimAngle3 + 90.0F);
			float rawAngle = wrapAngle(angleTable[clubIndex2][4] + slopeAngle(ballVel));
			// A raw angle in [60, 180) is capped at 60. A raw angle below 15, or 180 and above,
			// becomes 15. The launch angle therefore always ends in [15, 60].
			if (!(rawAngle >= 60.0F) || !(rawAngle < 180.0F))
				launchAngle = rawAngle;
			if (launchAngle < 15.0F || launchAngle >= 180.0F)
				launchAngle = 15.0F;
			float speed = computeLaunchSpeed(power, launchAngle, shotPower);
			float horizontalSpeed = cosDegrees(launchAngle) * speed;
			// Heading is the aim angle plus 90 degrees; z is negated so a positive sine moves
			// toward negative z.
			velocity.x = cosDegrees(heading) * horizontalSpeed;
			velocity.z = horizontalSpeed * sinDegrees(heading) * -1.0F;
			velocity.y = sinDegrees(launchAngle) * speed;
			// Restarts the point count that drawPath reads.
			ballSpin3 = 0;
			drawTrajectoryPoint(aimPoint);
			// step the ball until it drops below the ground
			while (true) {
				// Each step advances by one fifteenth of the velocity, then gravity takes
				// 0.3175526 off the vertical speed. The last point recorded is the first one below
				// the ground.
				position.x += velocity.x / 15.0F;
				position.y += velocity.y / 15.0F;
				position.z += velocity.z / 15.0F;
				drawTrajectoryPoint(position);
				float groundHeight = getGroundHeight(position.x, position.z, null);
				if (position.y < groundHeight)
					return;
				// gravity
				velocity.y -= 0.3175526F;
			}
		}
		ballSpin3 = 1;
	}

	private void computeAim() {
		Vec3 force = new Vec3(this);
		new Vec3(this);
		new Vec3(this);
		ViewBounds hitInfo = new ViewBounds(this);
		force.x = 0.0F;
		force.z = 0.0F;
		// Yaw is the aim angle plus 90 degrees, wrapped like the heading in simulateShot.
		force.y = 90.0F;
		force.y += aimAngle3;
		force.y = wrapAngle(force.y);
		float ballHeight = getGroundHeight(ballB.x, ballB.z, null);
		Vec3 targetPos = toGroundPoint(force);
		float targetHeight = getGroundHeight(targetPos.x, targetPos.z, hitInfo);
		// A target with lie code 4 is treated as 0.25 higher when the pitch is computed.
		float adjustedHeight = resolveLieCode(hitInfo) == 4 ? targetHeight + 0.25F : targetHeight;
		Vec3 offset = subtractVec(targetPos, ballB);
		float offsetXSquared = offset.x * offset.x;
		float offsetZ = offset.z;
		// Pitch comes from the horizontal distance to the target and the height difference, using
		// adjustedHeight.
		force.x = angleBetween(0.0F, 0.0F, (float) Math.sqrt(offset.z * offsetZ + offsetXSquared), adjustedHeight - ballHeight);
		force.z = 0.0F;
		// The result is written into the first object's position.
		copyVector(objects[0].position, force);
	}

	private void startSparkles() {
		sparkleStartTick = frameTick;
		// Draws charIndex * 4 + 4 sparkles (12 for charIndex 2), at even x from 20 to 458 and y
		// from 0 to 319.
		for (int i = 0; i < charIndex * 4 + 4; i++)
			drawSprite(246, nextRandom() % 220 * 2 + 20, nextRandom() % 320 + 0);
	}

}
