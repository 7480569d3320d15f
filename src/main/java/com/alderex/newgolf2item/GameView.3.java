package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Vibrator;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
	static int pendingDialogAction;
	static boolean S_bCurrentlyRunning;
	static boolean japanese;
	private static String[] labels;
	private static int penaltyTimer;
	boolean finished;
	boolean finished2;
	boolean aimingMode;
	long frameStartTime;
	boolean paused;
	boolean loaded;
	boolean dirty;
	private SoundPool soundPool;
	private int fadeStep;
	private int menuState;
	int renderThreadCount;
	private int frameCount;
	private int lastState;
	private int ballLie;
	private int club;
	private int holeNumber;
	private float ballDistance;
	int animStep;
	private SceneData sceneData;
	private Camera hud;
	private int seed;
	private boolean vibrateOn;
	private int vibrateTimer;
	int mode;
	private boolean ballInAir;
	private int animFrame;
	private int animStart;
	private int animEnd;
	private int menuCenter;
	private int aimRow;
	private int aimAngle2;
	private int aimColumn;
	private int aimOffset;
	private float aimAngle3;
	private int clubIndex2;
	private int bonusCount;
	private int strokeCount3;
	private int ballSpin2;
	private boolean ballInAir2;
	private float aimAngle4;
	private boolean puttMode;
	public boolean active;
	private int courseFlag;
	private int activePlayer;
	private boolean ballInAir3;
	private boolean ballOnGreen;
	private int selectedItem;
	public newgolf game;
	private boolean allowZeroDistance;
	private boolean holeStarted;
	private int currentCourse;
	private int dragY;
	private int state;
	private int pendingSound;
	private boolean ballLanded2;
	private int bounceCount;
	private int holeTimer;
	private boolean blinking;
	private float clubLoft;
	private boolean bounceApplied;
	private boolean ballStopped;
	public Paint paint;
	private int stateId;
	private boolean hasMenu;
	private boolean ballHidden;
	public boolean needsRedraw;
	public boolean pauseRequested;
	private int ballState;
	private int ballSet;
	private int bonusCoins;
	private int bonusPoints;
	private int bonusPoints2;
	private int hitCount;
	private int parFace;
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
	private int bounceTimer;
	private int cupY;
	private int iconCountC;
	private int iconCountD;
	private int colorMode;
	private int activeEffectA;
	private int activeEffectB;
	private int activeEffectC;
	private int bgEntryCount;
	private int bonusStrokes;
	int state2;
	private float cameraYaw;
	private boolean bunkerHit;
	private boolean pendingBack;
	private boolean pendingNext;
	private boolean pendingRetry;
	private boolean sandHit;
	private boolean greenHit;
	private boolean fairwayHit;
	private boolean cupHit;
	private boolean pendingDone;
	private boolean pendingTap;
	private boolean pendingCancel;
	private boolean lieHit;
	private boolean pendingNo;
	private boolean gustHit;
	private int activeEffectD;
	private int activeEffectE;
	private int cameraYaw2;
	private int cameraPitch2;
	private boolean customCourse;
	private int customCount;
	private int holeX2;
	private int holeYPos;
	private int holeWidth;
	private int holeHeight;
	private int holeDepth;
	private boolean customLoaded;
	private boolean holeLoaded2;
	boolean initialized;
	private String dataSubdir;
	private boolean boardLocked;
	private boolean rendering;
	private int dragDeltaX;
	private int dragDeltaY;
	private int dragCount;
	private int touchX;
	private int touchY;
	private int touchStartX;
	private int touchStartY;
	private int touchId;
	private int flickX;
	private int flickY;
	int musicState;
	ByteBuffer byteBuffer;
	GL11 gl;
	private float[][] lookupTable = new float[131][];
	private short[][] faceIndices = new short[131][];
	private short[][] edgeIndices = new short[131][];
	private short[] colorData;
	private float[][][][] curveZ;
	private ItemCache renderer;
	int screenWidth;
	private MediaPlayer mediaPlayer;
	private int[] channelVolumes;
	private byte[] saveData;
	private int[][] actorTable;
	private SpriteSlot[] sprites2;
	private int[] eventFlags;
	private SpriteData[] meshes;
	private PlayerState[] objects;
	private int[] cameraSteps;
	private Vec3 ballPos3;
	private Vec3 ballPos4;
	private Vec3 aimPoint;
	private Vec3 ballB;
	private int[] playerScores;
	private int[] playerStrokes;
	private boolean[] flagged;
	private Vec3[] markers;
	private boolean[] markerDone;
	private byte[][] cardValues;
	private int[] commandTypes;
	private int[] commandTargets;
	private String[] commandArgs1;
	private String[] commandArgs2;
	private String[] commandArgs3;
	private int[] commandArgs4;
	private String[] commandArgs5;
	private int[] commandArgs6;
	private int[] heroStatsA;
	private int[] itemCounts;
	private int[] heroStatsB;
	private String[][] clubTable2Names;
	private int[] objectTypes2;
	private Vec3[] objects3;
	MenuScreen menu;
	private byte[] assetBytes;
	int frameCount2;
	int m_sndToggle;
	private final int[][] angleTable;
	private final int[] viewport;
	private String[] creditNames;
	private int[] creditScores;
	public Thread gameThread;

	private void playMenuSound() {
		playSound(6, 21, 0);
	}

	private void resetActor(int index) {
		this.objects[index].active = true;
		this.objects[index].velocity.x = 0.0F;
		this.objects[index].velocity.y = 0.0F;
		this.objects[index].velocity.z = 0.0F;
		this.objects[index].scale = 1.0F;
		this.objects[index].timer = 0;
	}

	private void stopSounds() {
		for (int channel = 0; channel < 8; ++channel) {
			if (channel != 0) {
				this.stopSoundSlot(channel);
			} else {
				// Channel 0 is played through MediaPlayer. A failing stop is ignored so the player
				// is still dropped.
				if (this.mediaPlayer != null) {
					try {
						this.mediaPlayer.stop();
						this.mediaPlayer.release();
					} catch (Exception ignored) {
					}

					this.mediaPlayer = null;
				}

				if (this.renderer.channelSounds[channel] != -1) {
					// The id mapping is cleared so the sound loads again when it is next used.
					this.renderer.soundIds[this.renderer.channelSounds[channel]] = -1;
				}

				this.renderer.channelSounds[channel] = -1;
			}
		}

	}

	private void releaseSprite(int index) {
		SpriteData mesh = meshes[index];
		if (mesh.vertices != null) {
			mesh.vertices = null;
		}

		if (mesh.normals != null) {
			mesh.normals = null;
		}

		if (mesh.texCoords != null) {
			mesh.texCoords = null;
		}

		if (mesh.colors != null) {
			mesh.colors = null;
		}

		if (mesh.indices != null) {
			mesh.indices = null;
		}

		if (mesh.heights != null) {
			mesh.heights = null;
		}

		mesh.loaded = false;
	}

	private static int nextRandom() {
		// Math.random() is below 1, so the result is 0..2147483646 and never negative; every %
		// taken on it below yields a non-negative value.
		return (int) (Math.random() * 2.147483647E9D);
	}

	private static String characterArchiveName(int number) {
		return "cha" + padLeft(number, "0") + ".zip";
	}

	// 9-bit linear congruential step
	private int nextSeededValue() {
		// seed always stays in 0..511, so the returned value is 0..255. From seed 0 the next seed
		// is 1021 & 511 = 509, which returns 254.
		seed = (seed * 109 + 1021) & 511;
		return seed >> 1;
	}

	private static String courseArchiveName(int number) {
		return "course" + padLeft(number, "0") + ".zip";
	}

	private void clearFrame() {
		int index = 0;
		String[] labelList = labels;
		renderer.musicStart = 0;
		renderer.musicCount = 6;
		renderer.effectStart = 6;
		renderer.effectCount = 21;
		renderer.fileNames = labelList;
		if (renderer.soundIds != null) {
			releaseEntries();
			clearEntries();
			renderer.soundIds = null;
		}
		// 27 ids cover 6 music entries (0..5) and 21 effects (6..26); -1 means not loaded.
		renderer.soundIds = new int[27];
		renderer.soundCount = 27;
		while (index < 27) {
			renderer.soundIds[index] = -1;
			index++;
		}
		// The previous pool is released before a new one is built, so its native resources are not
		// left behind. Stream type 3 is the music stream.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPool = new SoundPool(21, 3, 100);
		playMenuSound();
		lastState = 1;
	}

	private void processLoadQueue(int phase) {
		long startTime = System.currentTimeMillis();
		if (phase == 0) {
			if (this.currentCourse == dragY) {
				switch (this.stateId) {
				case 0:
					for (int index = 72; index < 192; index++) {
						if (objects[index].active) {
							// -999 marks a height still unset; it is filled from the terrain once
							// all commands have run.
							if (objects[index].position.y == -999F) {
								objects[index].position.y = probePoint(
										objects[index].position.x, objects[index].position.z, null);
							}
						}
					}
					if (ballOnGreen) {
						initLevel(1);
					} else {
						initLevel(0);

					}

					beginFrame();
					linkOtherPack();
					linkButtons();
					holeStarted = false;
					if (ballOnGreen) {
						changeState(29, true);
					} else {
						if (holeNumber == 0) {
							writeShotData(0);
						}

						writeShotData(2);
						if (holeLoaded2) {
							changeState(36, true);
							holeLoaded2 = false;
						} else {
							changeState(34, true);
						}
					}
					break;

				}
				initialized = false;
				if (pendingSound != -1) {
					changeState(pendingSound, true);
				}

				if (state2 == 18) {
					selectedItem = 0;
				}

				return;
			}

			// While state is positive, each call only draws progress and counts down, and no
			// commands run.
			if (state > 0) {
				drawProgress(0, 1);
				state--;
				return;
			}
		}

		// currentCourse is the next command to run and dragY is the queue length; equality in
		// phase 0 means loading is finished.
		while (this.currentCourse < dragY) {
			int index = this.currentCourse;

			try {
				int slot;
				switch (commandTypes[index]) {
				case 0:
					loadEntry(commandTargets[index], commandArgs1[index],
							commandArgs2[index], commandArgs3[index],
							commandArgs4[index], commandArgs5[index],
							commandArgs6[index]);
					break;
				case 1:
					slot = commandTargets[index];
					int imageLength = readAsset(commandArgs1[index], commandArgs2[index],
							assetBytes);
					// The slot is emptied before the length check, so a failed or empty read
					// leaves it cleared rather than holding the previous data.
					releaseSprite2(slot);
					if (imageLength > 0) {
						sprites2[slot].imageData = parseImageData(assetBytes, imageLength, slot);
					}
					break;
				case 2:
					slot = commandTargets[index];
					int blockLength = readAsset(commandArgs1[index], commandArgs2[index],
							assetBytes);
					releaseSprite2(slot);
					if (blockLength > 0) {
						sprites2[slot].frameData = readFloatBlock(assetBytes, blockLength,
								slot);
					}
					break;
				}
			} catch (Exception ignored) {
			}

			++this.currentCourse;
			// && binds tighter than ||, so phase 0 gets a 1000 ms budget per call and phase 2 gets
			// 500 ms. Any other phase drains the whole queue in one call. The check comes after
			// the increment, so each call runs at least one command.
			if (phase == 0 && System.currentTimeMillis() > startTime + 1000L
					|| phase == 2 && System.currentTimeMillis() > startTime + 500L) {
				break;
			}
		}

		if (phase == 0) {
			drawProgress(this.currentCourse, dragY);
		}

	}

	private float spanOfBalls(int axis) {
		float min = 10000.0F;
		float max = -10000.0F;
		boolean found = false;
		for (int index = 72; index < 192; ++index) {
			if (objects[index].active) {
				int meshIndex = eventFlags[objects[index].type];
				if (meshIndex != -1) {
					SpriteData mesh = meshes[meshIndex];
					float low;
					float high;
					if (axis == 0) {
						low = mesh.originX + objects[index].position.x;
						high = mesh.originX + mesh.columns * mesh.cellWidth + objects[index].position.x;
					} else {
						low = mesh.originZ + objects[index].position.z;
						high = mesh.originZ + mesh.rows * mesh.cellDepth + objects[index].position.z;
					}

					if (low < min) {
						min = low;
					}

					if (high > max) {
						max = high;
					}

					found = true;
				}
			}
		}

		// Mesh extents are taken along x when axis is 0 and along z otherwise. Extents from -10 to
		// 20 and from 5 to 40 give 50; with no mesh the span is 0.
		return found ? max - min : 0.0F;
	}

	private void vibrate2() {
		if (vibrateOn) {
			vibrateTimer = 2;

			try {
				// A missing service or a refused call is ignored, so the game carries on without
				// vibration.
				Vibrator vibrator = (Vibrator) game
						.getSystemService("vibrator");
				vibrator.vibrate(2000L);
			} catch (Exception ignored) {
			}
		}

	}

	private void resetCounters() {
		touchY = 0;
		touchX = 0;
		// 9999 marks no touch start and -1 marks no tracked pointer.
		touchStartX = 9999;
		touchStartY = 9999;
		touchId = -1;
		dragDeltaX = 0;
		dragDeltaY = 0;
		dragCount = 0;
		resetTimers();
	}

	private void drawCredits(int top) {
		int lineHeight = getFontHeight();
		setColor(16777215);

		// creditNames and creditScores need at least 11 entries.
		for (int line = 0; line < 11; ++line) {
			drawText(creditNames[line], 230, top);
			drawText(new StringBuilder(String.valueOf(creditScores[line])).append(
					"CC").toString(), 290, top);
			top += lineHeight;
		}

	}

	private void resetTimers() {
		flickY = 0;
		flickX = 0;
	}

	private void initLevel(int mode) {
		for (int index = 0; index < 245; ++index) {
			if (objects[index].active) {
				// If several type 44 or 45 objects exist, the last one wins. Heights always come
				// from the terrain, not from the object.
				if (objects[index].type == 44) {
					ballPos3.x = objects[index].position.x;
					ballPos3.z = objects[index].position.z;
					ballPos3.y = probePoint(ballPos3.x, ballPos3.z, null);
				}

				if (objects[index].type == 45) {
					ballPos4.x = objects[index].position.x;
					ballPos4.z = objects[index].position.z;
					ballPos4.y = probePoint(ballPos4.x, ballPos4.z, null);
				}
			}
		}

		if (!ballOnGreen) {
			club = cameraSteps[holeNumber];
			// A multiple of 3 in 0..357.
			aimOffset = nextRandom() % 120 * 3;
			aimRow = club * 2 + nextRandom() % 3;
			// aimColumn comes from aimRow before aimRow is clamped. Club 5 gives aimRow 10..12 and
			// aimColumn 8..12, and both are then clamped to 9.
			aimColumn = aimRow - nextRandom() % 3;
			if (aimColumn > 9) {
				aimColumn = 9;
			}

			if (aimColumn < 0) {
				aimColumn = 0;
			}

			// The +360 keeps the sum non-negative before %, so the angle lands within 70 degrees
			// of aimOffset. aimOffset 30 with a roll of 0 gives (30 - 70 + 360) % 360 = 320.
			aimAngle2 = (aimOffset + nextRandom() % 140 - 70 + 360) % 360;
			if (aimRow > 9) {
				aimRow = 9;
			}

			if (aimRow < 0) {
				aimRow = 0;
			}

			// A saved hole in progress (flag 2) overrides the random aim values, and a custom
			// course overrides both. There, -1 means the value is left as is.
			if (holeLoaded2 && saveData[9682] == 2) {
				aimOffset = readShort(saveData, 9651);
				aimColumn = saveData[9653];
				aimAngle2 = readShort(saveData, 9654);
				aimRow = saveData[9656];
			}

			if (customCourse) {
				if (holeX2 != -1) {
					club = holeX2;
				}

				if (holeYPos != -1) {
					aimOffset = holeYPos;
				}

				if (holeWidth != -1) {
					aimColumn = holeWidth;
				}

				if (holeHeight != -1) {
					aimAngle2 = holeHeight;
				}

				if (holeDepth != -1) {
					aimRow = holeDepth;
				}
			}
		}

		holeTimer = 0;
		blinking = false;
		if (ballOnGreen) {
			bonusCount = 3;
		}

		if (courseFlag != 0) {
			for (int player = 0; player < 2; ++player) {
				playerScores[player] = 0;
				playerStrokes[player] = 0;
				flagged[player] = true;
				markerDone[player] = false;
				copyVector(markers[player], ballPos3);
			}

			int hole = holeNumber - 1;
			int leader;

			// the player who won the latest decided hole starts
			while (true) {
				if (hole < 0) {
					leader = 0;
					break;
				}

				// A lower card value wins the hole. A tie moves back one more hole, and if no
				// earlier hole was decided, player 0 starts.
				if (cardValues[hole][1] < cardValues[hole][0]) {
					leader = 1;
					break;
				}

				if (cardValues[hole][0] < cardValues[hole][1]) {
					leader = 0;
					break;
				}

				--hole;
			}

			activePlayer = leader;
		} else {
			strokeCount3 = 0;
			ballSpin2 = 0;
			ballInAir2 = true;
			copyVector(aimPoint, ballPos3);
			placeBallOnTee();
		}

		if (hasMenu) {
			resetMenuFlags();
		}

		ballHidden = false;
		ballStopped = false;
		ballLanded2 = false;
		bunkerHit = false;
		allowZeroDistance = false;

		for (int entry = 0; entry < bgEntryCount; ++entry) {
			assignSlot(entry + 115);
		}

		// Slots 22..71 hold placed items; item n uses slot 22 + n and its kind is stored in
		// heroStatsA[n].
		for (int slot = 22; slot < 72; ++slot) {
			objects[slot].active = false;
		}

		if (mode == 0) {
			int objectIndex = 0;
			int[] candidates = new int[245];
			// per item kind: copies, object type, spawn chance in percent
			int[][] itemKinds = new int[][] { new int[1], { 1, 56, 15 }, { 1, 56, 5 },
					{ 5, 57, 80 }, { 5, -1, 80 }, { 2, 58, 80 } };

			for (int item = 0; item < 50; ++item) {
				heroStatsA[item] = 0;
				itemCounts[item] = 0;
				heroStatsB[item] = 0;
			}

			int candidateCount = 0;

			for (int slot = 72; slot < 192; ++slot) {
				if (objects[slot].active && objects[slot].type == 59) {
					candidates[candidateCount++] = slot;
				}
			}

			int placed = 0;
			if (holeLoaded2 && saveData[9682] == 2) {
				for (int item = 0; item < 50; ++item) {
					heroStatsA[item] = saveData[item + 9683];
					heroStatsB[item] = saveData[item + 9734];
					// Bit 1 of the saved item flags clears the item, so it is not placed again.
					if ((heroStatsB[item] & 1) != 0) {
						heroStatsA[item] = 0;
					}

					if (heroStatsA[item] != 0) {
						float x = readFloat(saveData, item * 4 + 9785);
						float y = readFloat(saveData, item * 4 + 9986);
						float z = readFloat(saveData, item * 4 + 10187);
						setVertex(item + 22, itemKinds[heroStatsA[item]][1],
								new Vec3(this, x, y, z), 1.0F);
						copyVector(objects[item + 22].origin, objects[item + 22].position);
					}
				}
			} else if (customCourse && !customLoaded) {
				for (int entry = 0; entry < customCount; ++entry) {
					int kind = objectTypes2[entry];
					if (kind == 4) {
						int candidate = (int) objects3[entry].x;
						if (candidates[candidate] != -1) {
							setVertex(placed + 22, itemKinds[kind][1],
									objects[candidates[candidate]].position, 1.0F);
							objects[placed + 22].position.y += 3.0F;
							candidates[candidate] = -1;
							heroStatsA[placed] = kind;
							++placed;
						}
					} else {
						float height;
						if (kind == 5) {
							height = probePoint(objects3[entry].x,
									objects3[entry].z, null);
						} else {
							height = objects3[entry].y;
						}

						setVertex(placed + 22, itemKinds[kind][1],
								new Vec3(this, objects3[entry].x, height,
										objects3[entry].z), 1.0F);
						copyVector(objects[placed + 22].origin, objects[placed + 22].position);
						heroStatsA[placed] = kind;
						++placed;
					}
				}
			} else {
				for (int kind = 0; kind < itemKinds.length; ++kind) {
					for (int copy = 0; copy < itemKinds[kind][0]; ++copy) {
						if (nextRandom() % 100 < itemKinds[kind][2]) {
							// Kind 4 reuses the position of an unused type 59 object, lifted by 3.
							// A used candidate is marked -1 so it is not chosen twice.
							if (kind == 4) {
								for (int attempt = 0; attempt < 10; ++attempt) {
									int candidate = nextRandom() % candidateCount;
									if (candidates[candidate] != -1) {
										setVertex(placed + 22,
												itemKinds[kind][1],
												objects[candidates[candidate]].position, 1.0F);
										objects[placed + 22].position.y += 3.0F;
										candidates[candidate] = -1;
										heroStatsA[placed] = kind;
										++placed;
										break;
									}
								}
							} else {
								SpriteData terrain = meshes[1];
								float maxXf = terrain.originX + terrain.cellWidth * terrain.columns;
								float maxZf = terrain.originZ + terrain.cellDepth
										* terrain.rows;
								int minX = (int) terrain.originX;
								int maxX = (int) maxXf;
								int minZ = (int) terrain.originZ;
								int maxZ = (int) maxZf;

								ViewBounds probe = new ViewBounds(this);
								int x = 0;
								int z = 0;
								// try random spots on suitable ground that are not too close to another object
								search: for (int attempt = 0; attempt < 100; ++attempt) {
									// x falls in minX..maxX-1 and z in minZ..maxZ-1, within the
									// bounds of terrain mesh 1.
									x = minX + nextRandom()
											% (maxX - minX);
									z = nextRandom()
											% (maxZ - minZ) + minZ;
									probePoint(x, z, probe);
									int lie = resolveLieCode(probe);
									if (lie == 1 || lie == 2
											|| lie == 5) {
										for (objectIndex = 0; objectIndex < 245; ++objectIndex) {
											if (objects[objectIndex].active) {
												int dx = (int) (x - objects[objectIndex].position.x);
												int dz = (int) (z - objects[objectIndex].position.z);
												// A squared distance under 36 means another active
												// object lies within 6 units, so the spot is
												// rejected.
												if (dx * dx + dz * dz < 36) {
													break;
												}
											}
										}

										// objectIndex reaches 245 only when the scan found no
										// object that close.
										if (objectIndex == 245) {
											break search;
										}
									}
								}

								if (objectIndex == 245) {
									float height;
									if (kind == 5) {
										height = probePoint(x, z,
												null);
									} else {
										// Kind 5 sits on the ground; other kinds float 3 to 8
										// units above it.
										height = probePoint(x, z,
												null)
												+ nextRandom() % 6
												+ 3.0F;
									}

									setVertex(placed + 22, itemKinds[kind][1],
											new Vec3(this, x, height, z),
											1.0F);
									copyVector(objects[placed + 22].origin, objects[placed + 22].position);
									heroStatsA[placed] = kind;
									++placed;
								}
							}
						}
					}
				}
			}
		}

		hitCount = 0;
		parFace = 0;
		holeBonus = 0;
		hazardCount = 0;
		basePoints = 0;
		distanceBonus = 0;
		longestShotPoints = 0;
		longestPuttPoints = 0;
		holePointsTotal = 0;
		chipInBonus = 0;
		fairwayCount = 0;
		chipInPoints = 0;
		penaltyCount = 0;
		flagX = 0;
		bonusCoins = 0;
		bonusPoints2 = 0;
		clearClubBoardState();
		cameraYaw2 = 0;
		cameraPitch2 = 0;
		if (holeLoaded2 && saveData[9682] == 2) {
			strokeCount3 = saveData[9669];
			ballSpin2 = saveData[9670];
			if (saveData[10389] == 0) {
				ballInAir2 = false;
			} else {
				ballInAir2 = true;
			}

			aimPoint.x = readFloat(saveData, 9657);
			aimPoint.z = readFloat(saveData, 9665);
			aimPoint.y = probePoint(aimPoint.x, aimPoint.z, null);
			placeBallOnTee();
			parFace = readShort(saveData, 9671);
			holeBonus = readShort(saveData, 9673);
			chipInPoints = readShort(saveData, 9675);
			penaltyCount = saveData[9677];
			bonusCoins = readShort(saveData, 9678);
			bonusPoints2 = readShort(saveData, 9680);
			bounceTimer = saveData[10390];
			cupY = saveData[10391];
			iconCountC = saveData[10392];
			iconCountD = saveData[10393];
			colorMode = saveData[10394];
			activeEffectA = saveData[10395];
			activeEffectB = saveData[10396];
			activeEffectC = saveData[10397];
			activeEffectD = saveData[10398];
			activeEffectE = saveData[10399];
		}

	}

	private void flushFrame() {
		// Waits for the render pass to end before the actor table changes, so a frame never draws
		// a half-cleared table.
		while (this.rendering) {
			sleep(0);
		}

		boardLocked = true;

		for (int index = 0; index < 20; ++index) {
			// -1 in column 5 marks an actor entry as free; hasActiveBall relies on the same
			// marker.
			actorTable[index][5] = -1;
		}

		boardLocked = false;
		resetCounters();
		resetTimers();
	}

	private void computeCursorBounds(int kind) {
		int offset = 0;
		int baseSize = this.viewport[0];
		int screenSize = this.viewport[1];
		switch (kind) {
		case 0:
			offset = 2;
			break;
		case 1:
		case 2:
			switch (angleTable[clubIndex2][2]) {
			case 212:
				offset = 4;
				break;
			case 213:
				offset = 8;
				break;
			case 214:
				offset = 12;
				break;
			}

			if (kind == 2) {
				// Kind 2 uses the pair after the one chosen for the current club.
				offset += 2;
			}
			break;
		case 3:
			offset = 16;
			break;
		case 4:
			offset = 18;
		}

		int start = this.viewport[offset];
		int width = this.viewport[offset + 1];
		// Viewport pairs are scaled from the base size in viewport[0] to the screen size in
		// viewport[1] and inset by 10 pixels. Start 100, width 200, base 480 and screen 960 give
		// animStart 210 and animEnd 590.
		animStart = 10 + start * screenSize / baseSize;
		animEnd = (width + start) * screenSize / baseSize - 10;
		if (kind == 2) {
			menuCenter = 10 + (start + 16) * screenSize / baseSize;
		}

		animFrame = animStart;
	}

	private void setPaintColor(int color) {
		float alpha = 1.0F;
		if (color == -1) {
			// 16777215 is 0xFFFFFF (white); 16776960 below is 0xFFFF00 (yellow).
			this.hud.setColor(16777215);
		} else if (this.blinking) {
			this.hud.setColor(16776960);
		} else {
			// Fields 1..4 of the club row are decimal strings for opacity, red, green and blue.
			// Opacity 128 gives alpha 128 / 255 = 0.50.
			int red = Integer.parseInt(this.clubTable2Names[club][2]);
			int green = Integer.parseInt(this.clubTable2Names[club][3]);
			int blue = Integer.parseInt(this.clubTable2Names[club][4]);
			int opacity = Integer.parseInt(this.clubTable2Names[club][1]);
			this.hud.setColor(red << 16 | green << 8 | blue);
			alpha = opacity / 255.0F;
		}

		this.hud.setAlpha(alpha);
	}

	private boolean hasActiveBall() {
		boolean found = false;
		for (int index = 0; index < 20; ++index) {
			if (actorTable[index][5] != -1 && actorTable[index][6] == 5) {
				found = true;
				break;
			}
		}

		return found;
	}

	private int getStrokeDelta(int clubIndex) {
		return (int) (angleTable[clubIndex][3] * this.clubLoft);
	}

	private boolean isAnimating() {
		String storageState = Environment.getExternalStorageState();
		if (!dataSubdir.equals("")) {
			return checkSaveFiles();
		} else {
			// "mounted" is Environment.MEDIA_MOUNTED. When a data subdirectory is set, the save
			// file check decides instead.
			return storageState.equals("mounted");
		}
	}

	private void resetRound(int shotType) {
		penaltyTimer = 0;
		resetSelection();
		ballInAir = false;
		puttMode = false;
		ballInAir3 = false;
		ballLanded2 = false;
		bounceCount = 0;
		bounceApplied = false;
		pendingBack = false;
		pendingNext = false;
		pendingRetry = false;
		sandHit = false;
		greenHit = false;
		fairwayHit = false;
		cupHit = false;
		pendingDone = false;
		pendingTap = false;
		pendingCancel = false;
		lieHit = false;
		pendingNo = false;
		gustHit = false;
		this.ballDistance = scaledProjection(aimPoint.x, aimPoint.z, ballPos4.x,
				ballPos4.z);
		// Shot types 49 and 51 keep the current aim and club.
		if (shotType != 51 && shotType != 49) {
			// z is negated on both points before the angle is taken.
			aimAngle4 = angleBetween(ballB.x, ballB.z * -1.0F, ballPos4.x,
					ballPos4.z * -1.0F);
			if (strokeCount3 == 0) {
				// On the first stroke the aim follows the camera yaw instead of the direction to
				// the target. Yaw 0 gives 90, then 360 before normalizeAngle.
				aimAngle4 = (cameraYaw + 90.0F) % 360.0F;
			}

			aimAngle4 += 270.0F;
			aimAngle4 = normalizeAngle(aimAngle4);
			aimAngle3 = aimAngle4;
			int bestGap = 999;
			int distance = roundDistance(ballDistance);
			clubIndex2 = 0;

			// pick the shortest club that still reaches the distance
			for (int clubIndex = 0; clubIndex < 12; ++clubIndex) {
				int reach = getStrokeDelta(clubIndex);
				// If no club reaches the distance, club 0 is kept. On equal gaps the lower index
				// stays because the test is strict.
				if (reach >= distance && abs(reach - distance) < bestGap) {
					clubIndex2 = clubIndex;
					bestGap = abs(reach - distance);
				}
			}

			// Lie 3 always gets one of clubs 9..11. Every other lie is capped at club 8.
			if (ballLie == 3 && distance > getStrokeDelta(10)) {
				clubIndex2 = 9;
			} else if (ballLie == 3 && distance > getStrokeDelta(11)) {
				clubIndex2 = 10;
			} else if (ballLie == 3) {
				clubIndex2 = 11;
			} else if (clubIndex2 >= 9) {
				clubIndex2 = 8;
			}

			computeCursorBounds(1);
		}

		bonusStrokes = 0;
		bonusPoints = 0;
		// A ball set whose save byte is zero falls back to set 99.
		if (saveData[ballSet + 10411] == 0) {
			ballSet = 99;
		}

	}
}
