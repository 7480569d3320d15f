package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Build;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
	private static int sfxIndex = 0;
	private static int comboCount = 0;
	static boolean japanese;
	boolean finished;
	private int courseLength;
	private int animTick;
	private int animStep;
	private int menuState;
	private int effectCount;
	private float scrollX;
	private float lastVolume;
	private int lastScroll;
	private int cursorIndex2;
	private int clubIndex;
	private int activeSound;
	SpriteRenderer renderer2;
	int frameIndex;
	private ViewHolder camera;
	private Matrix animator;
	private Matrix tempMatrix;
	private boolean soundOn;
	private int strokeCount2;
	int errorCode;
	public boolean active;
	public newgolf game;
	public Paint paint;
	public boolean paused;
	int frameCount;
	boolean frameSkipped;
	int animFrame;
	boolean loaded;
	private int currentColor;
	boolean waiting;
	int showItemTimer;
	//コース名表
	private String[] courseNames3;
	private int courseCount;
	int loadProgress;
	int scoreRate;
	String dataPath;
	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	ByteBuffer byteBuffer;
	GL11 gl;
	boolean running;
	private float[][] lookupTable = new float[131][];
	private float[][] frameFloats = new float[131][];
	private short[][] faceIndices = new short[131][];
	private short[][] edgeIndices = new short[131][];
	private float[][] paletteColors = new float[131][];
	private byte[][] colorBytes = new byte[131][];
	private int[][] indexRows = new int[131][];
	private int[][] gridCells;
	private StateSnapshot[][] courseCells;
	private MeshBuffers[][] spriteGrid;
	private float[][][][] curveA;
	private float[][][][] curveX;
	private float[][][][] curveY;
	private float[][][][] curveZ;
	private float[][][][] animCurveA;
	private float[][][][] animCurveB;
	private float[][][][] gridD;
	private float[][][][] animCurveD;
	private float[][][][] animCurveE;
	private float[][][][] curveD;
	private short[][] colorTable;
	private ItemCache renderer;
	private int currentSlot;
	int mode;
	private int[] holeFlags;
	private int[][] actorTable;
	private BallPhysics ballPhysics;
	private Matrix[] matrices;
	private Mesh[] sprites2;
	private int[] holeGrades;
	private Vec3 cameraPos;
	private short[] quadV2;
	private short[] quadV3;
	ScreenPoint menu;
	float[] normals;
	float[] coords;
	private int stageIndex;
	private int pauseFrames;
	private final int[][] itemTable2;
	public Thread gameThread;

	/**
	 * Offset 99 scans the asset list for a 12-character name that starts with "course" and has
	 * ".cse" at index 8, then returns the two characters between them. It returns "" when no entry
	 * matches.
	 */
	private String getCourseCode(String prefix, int offset) {
		if (offset == 99) {
			courseNames3 = null;
			courseNames3 = new String[2000];
			courseCount = 0;
			courseCount = listAssetEntries(prefix, courseNames3,
					courseCount);
			for (int j = 0; j < courseCount; j++) {
				if ((courseNames3[j].length() == 12)
						&& (courseNames3[j].indexOf("course") == 0)
						&& (courseNames3[j].indexOf(".cse") == 8))
					return courseNames3[j].substring(6, 8);
			}
			return "";
		}
		return padLeft(offset, "0");
	}

	private void drawProgressBar(int value, int max) {
		pauseFrames = 2;
		setColor(0);
		fillRect(0, 0, 480, 320);
		int img = getImageWidth(7);
		int img2 = getImageHeight(7);
		int v3 = (480 - img) / 2;
		int v4 = (320 - img2) / 2 - 20;
		drawImage(7, v3, v4);
		setColor(16777215);
		// max must not be 0, because the integer division would throw. For example, value 50 and
		// max 100 give a bar 100 pixels wide.
		fillRect(v3 + 4, v4 + 61, value * 201 / max, 11);
	}

	//グリッド更新
	private void updateGrid(int start, int end, int step) {
		int count = 0;
		for (int i = 0; i < 18; i++)
			if (holeGrades[i] >= 2) {
				count++;
			}

		// With six or more grade-2 holes, the case-2 roll becomes nextRandom() % 100 < 170, which
		// always picks 1.
		int v7 = count >= 6 ? 100 : 0;
		// Walks from start to end inclusive in either direction. Each -1 entry reads
		// holeGrades[start - step], so that index must be in range (0..17).
		for (; ((step > 0) && (start <= end))
				|| ((step < 0) && (start >= end)); start += step) {
			// If the next entry ahead is already set, this one becomes 1. Otherwise the grade
			// comes from the entry just filled behind it. If that entry is neither 0, 1 nor 2,
			// this one stays -1.
			if (holeGrades[start] == -1) {
				int next = start + step;
				if ((next >= 0)
						&& (next < 18)
						&& (holeGrades[next] != -1))

				{
					holeGrades[start] = 1;
				} else {
					switch (holeGrades[(start - step)]) {
					case 0:
					case 1:
						if (nextRandom() % 100 < 70) {
							holeGrades[start] = 0;
						} else
							holeGrades[start] = 1;
						break;
					case 2:
						if (nextRandom() % 100 < v7 + 70) {
							holeGrades[start] = 1;
						} else {
							holeGrades[start] = 2;
							// Each new 2 raises the odds of a 1 after it: 70%, then 80%, then 90%.
							v7 += 10;
						}
						break;
					}
				}
			} else if (holeGrades[start] >= 2) {
				v7 += 10;
			}
		}
	}

	// 購入結果表示
	private void showPurchaseDialog(String message) {
		renderer2.clear();
		setColor(0);
		fillRectAlpha(0, 0, 480, 320, 96);
		drawBox(80, 92, 320, 184);
		// 購入結果テキスト（中央揃え）
		setColor(16777215);
		drawCenteredText(message, 240, 142);
		// 「を購入しました！」 or 「You bought it!!」
		if (japanese)
			drawCenteredText("を購入しました！", 240, 178);
		else {
			drawCenteredText("You bought it!!", 240, 178);
		}
		drawTextCentered(150, 216, 40, "OK", 0, 4);
	}

	private int getTableValue(int level, int column) {
		int v0 = itemTable2.length;
		// Levels 115 to 122 all read the row for 115. A level with no row gives 0.
		if ((level >= 115) && (level < 123)) {
			level = 115;
		}
		for (int j = 0; j < v0; j++) {
			if (itemTable2[j][0] == level) {
				return itemTable2[j][column];
			}
		}
		return 0;
	}

	private void setLevel(int depth) {
		strokeCount2 = depth;
		scrollX = strokeCount2 * 33;
	}

	private void drawMessageBox(int badgeImg, int videoImg, int frame) {
		int width = getImageWidth(368);
		int height = getImageHeight(368);
		int v5 = getImageWidth(368);
		int baseX = (480 - v5) / 2;
		int baseY = 110;
		// frame runs 0 to 4 and shrinks the panel about its centre. For example, a width of 200 at
		// frame 1 gives 150, offset by 25. At frame 4 the panel has size 0.
		v5 -= v5 * frame / 4;
		int v6 = height - height * frame / 4;
		int v3 = (width - v5) / 2;
		int v4 = (height - v6) / 2;
		pushStack();
		drawPanel(v3 + baseX, baseY + v4, v5, v6);
		drawImage(368, baseX, baseY);
		if (videoImg != -1)
			drawImage(videoImg, baseX + 5, baseY + 4);
		if (badgeImg != -1) {
			v4 += 110 - baseY + 73 + 10;
			drawPanel(v3 + baseX, v4, v5, v6);
			drawCenteredImage(badgeImg, 240, 73 + 10);
		}
		popStack();
	}

	private void setSelection(int slot) {
		// Picking a different slot clears the cursor to -1 rather than moving it. setCursor is
		// what moves it.
		if (currentSlot != slot) {
			currentSlot = -1;
		}
		if (soundOn && (isCurrentPlayer(slot) == 0)) {
			playSound(slot, 0);
		}
	}

	private void drawRotatedItem(int itemId, int aimY) {
		// For example, aimY 90 gives 0 and aimY 0 gives 270.
		int zoom = (aimY + 270) % 360;
		float v0 = degreesToRadians(zoom - computeAimAngle());
		drawOverlay(361, itemId, 34, 34, -1);
		Vec3 eye = new Vec3(this, 0.0F, 0.0F, 2.0F);
		Vec3 center = new Vec3(this, 0.0F, 0.0F, 0.0F);
		buildLookAt(tempMatrix, eye, center, cameraPos);
		ballPhysics.setCamera(camera, tempMatrix);
		tempMatrix.identity();
		tempMatrix.scale(2.0F, 2.0F, 2.0F);
		tempMatrix.rotate(50.0F, 1.0F, 0.0F, 0.0F);
		tempMatrix.rotate(v0, 0.0F, 1.0F, 0.0F);
		ballPhysics.drawMesh(sprites2[46], tempMatrix);
		advanceAnimation();
		// Puts back the animator camera that was swapped out for the item view.
		ballPhysics.setCamera(camera, animator);
	}

	private void setCursor(int position) {
		currentSlot = position;
		if (soundOn && (isCurrentPlayer(position) == 0)) {
			playSound(position, 0);
		}
	}

	private void playEffect(int slot) {
		if ((slot != -1) && soundOn) {
			// Slot 16 plays only when comboCount is 0, and then sets it to 2. Later calls raise
			// it, capped at 3, and return without sound. Nothing here sets it back to 0.
			if (slot == 16)
				if (comboCount != 0) {
					if (++comboCount > 3) {
						comboCount = 3;
					}
					return;
				} else if ((comboCount += 2) > 3) {
					comboCount = 3;
				}
			// sfxIndex cycles 0, 1, 2, so the second argument cycles 1, 2, 3. It is static and
			// shared by every view.
			playSound(slot, sfxIndex + 1);
			if (++sfxIndex >= 3) {
				sfxIndex = 0;
			}
		}
	}

	private int hasCourseEntry(int courseId) {
		int wasInCourse = 0;
		for (int i = 0; i < 20; i++) {
			if ((actorTable[i][5] != -1)
					&& (actorTable[i][0] == courseId)) {
				wasInCourse = 1;
				break;
			}
		}
		return wasInCourse;
	}

	private void setColor(int packed) {
		currentColor = packed;
		// The alpha byte is forced to opaque. For example, 0x336699 gives the renderer 0x33, 0x66
		// and 0x99.
		paint.setColor(0xFF000000 | packed);
		renderer2.setRgb(packed >> 16 & 0xFF, packed >> 8 & 0xFF,
				packed & 0xFF);
	}

	private int getImageWidth(int id) {
		// Ids 200 and up read sizes from quadV2. Lower ids read them from the sprite's bitmap, or
		// from its buffers when it has no bitmap.
		if (id >= 200) {
			return quadV2[id];
		}
		return sprites2[id].bitmap != null ? sprites2[id].bitmap
				.getWidth() : sprites2[id].buffers.width;
	}

	//アクセスポイント
	static String buildTag() {
		System.currentTimeMillis();
		return "http://game.example/";
	}

	private int getImageHeight(int id) {
		if (id >= 200) {
			return quadV3[id];
		}
		return sprites2[id].bitmap != null ? sprites2[id].bitmap
				.getHeight() : sprites2[id].buffers.height;
	}

	private void drawCenteredNumber(int number) {
		String v1 = number + "";
		int v0 = v1.length();
		// Number width is 10 px per digit, so x is 95, 100 or 105 for 1, 2 or 3 digits.
		drawNumber(number, 100 - (20 - v0 * 10) / 2, 11, 10, 2,
				false, 225);
	}

	private void setTextSize(int size) {
		if (!japanese) {
			paint.setTextSize(size);
		}
		courseLength = -1;
	}

	private void clearMeshes(int id) {
		lookupTable[id] = null;
		frameFloats[id] = null;
		faceIndices[id] = null;
		edgeIndices[id] = null;
		paletteColors[id] = null;
		colorBytes[id] = null;
		indexRows[id] = null;
		spriteGrid[id] = null;
		courseCells[id] = null;
	}

	private void clearTextures(int id) {
		curveA[id] = null;
		curveX[id] = null;
		curveY[id] = null;
		curveZ[id] = null;
		animCurveA[id] = null;
		animCurveB[id] = null;
		gridD[id] = null;
		animCurveD[id] = null;
		animCurveE[id] = null;
		curveD[id] = null;
		colorTable[id] = null;
	}

	// === スプライト解放（キャッシュ無効化） ===
	private void releaseSprite2(int id) {
		clearMeshes(id);
		clearTextures(id);
		if (sprites2[id].bitmap != null) {
			sprites2[id].bitmap.recycle();
		}
		if (sprites2[id].buffers != null) {
			renderer2.releaseBuffers(sprites2[id].buffers);
		}
		// A -1 in the first cell marks the six GL buffer names as already deleted, so a second
		// release does not delete them again.
		if (gridCells[id][0] != -1) {
			gl.glDeleteBuffers(6, gridCells[id], 0);
			gridCells[id][0] = -1;
		}
		sprites2[id].source = null;
		sprites2[id].anchor = null;
		sprites2[id].buffers = null;
		sprites2[id].ready = false;
	}

	static String getDeviceModel() {
		String model2 = Build.MODEL;
		return model2;
	}

	private void drawLoading(int mode) {
		String message;
		if (mode == 0)
			message = "最新データの更新中";
		else
			message = "通信中";

		// The width is measured with three dots, so the text's start stays fixed while the dots
		// cycle every 3 ticks.
		int textWidth = measureTextWidth(message + "...");
		renderer2.clear();
		setColor(0);
		fillRectAlpha(0, 0, 480, 320, 96);
		drawBox(140, 145, 200, 30);

		setColor(16777215);
		String dots = (animTick / 3 % 3 == 1) ? ".." : ".";
		if (animTick / 3 % 3 == 2)
			dots = "...";
		drawText(message + dots, (480 - textWidth) / 2, 145 + 8);
	}

	private void reset() {
		if (renderer != null) {
			// The old cache is released before it is replaced.
			releaseCache();
			resetCache();
		}
		renderer = new ItemCache(this);
		stageIndex = 0;
		renderer.data = null;
		renderer.source = null;
		renderer.count = 0;
		lastScroll = 0;
		cursorIndex2 = -1;
		clubIndex = 0;
		activeSound = -1;
		scrollX = 99.0F;
		lastVolume = -1.0F;
		for (int i = 0; i < 8; i++) {
			renderer.slots[i] = -1;
			holeFlags[i] = -1;
		}
		effectCount = 0;
		menuState = 0;
	}
}
