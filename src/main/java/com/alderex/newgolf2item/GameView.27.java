package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
	public newgolf game;

	private float[][] lookupTable = new float[131][];
	private float[][] frameFloats = new float[131][];
	private short[][] faceIndices = new short[131][];
	private short[][] edgeIndices = new short[131][];
	private float[][] paletteColors = new float[131][];
	private byte[][] colorBytes = new byte[131][];
	private int[][] gridCells;
	private StateSnapshot[][] courseCells;
	private Cell[][] spriteGrid;
	private int[][] bufferSizes = new int[131][];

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

	FloatBuffer texCoordBuffer;

	private int activeHole;

	private Matrix flagSprite;
	int frameIndex;

	private float[] vertexOut;
	private float[] faceScaleX;
	private float[] faceScaleY;
	private float[] faceScaleZ;
	private Vec3 vertexA;
	private Vec3 deltaB;
	private Vec3 offsetE;
	private Vec3 tmpF;
	private Vec3 prevVertex;
	private Vec3 offsetI;
	private Vec3 tmpJ;
	private Vec3[] stackOffset;
	private Vec3[] stackVertex;
	private Vec3 edge1;
	private Vec3 edge2;
	private Vec3 normal;
	private Vec3 edge3;
	private Vec3 zeroVector;
	private Quaternion rotTmp;

	private int renderPass;
	com.alderex.newgolf2item.Renderer renderer2;
	GL11 gl;
	private Matrix matrix;

	private Quaternion rotation;
	private Quaternion[] rotationStack;
	private Vec3 prevOffset;

	private int[] channelVolumes;
	private MediaPlayer mediaPlayer;
	private GameData gameData;
	private int lastTouchY;
	private int keyDown;
	boolean fadeActive;
	int musicState;
	private int courseLength;
	private int[] frameIndices;
	private int blendMode;
	private int buttonFlags;
	private int chargeLevel;
	private int bgState;
	private float currentVolume;
	private int heldKeys;
	private int fadeStep;
	private int clearKeysTimer;
	private int clubSelectA;
	private int clubSelectB;
	private int menuState;
	public Thread gameThread;

	static boolean japanese;
	int cursorIndex;
	private int frameCount;
	int animStep;
	int drawState;
	int sceneState;
	private String leftLabel;
	private String rightLabel;
	static boolean finished2;
	private volatile int frameCounter;
	public Paint paint;
	public boolean needsRedraw;
	public boolean finished3;
	boolean holeLoaded;
	boolean autoAim;

	/**
	 * Deletes any existing target first. Returns false when the source does not resolve or is not
	 * a regular file.
	 */
	final boolean renameFile(String sourcePath, String targetName, int preferSecondary) {
		if (hasFile(targetName, preferSecondary))
			deleteFile(targetName, preferSecondary);
		File owner = resolveStorageFile(sourcePath, preferSecondary);
		return owner != null && owner.isFile()
				? owner.renameTo(new File((new StringBuilder(String.valueOf(owner.getPath()))).append(targetName).toString())): false;
	}

	final void setFontSize(int size) {
		// Sizes other than 0 and 1 change nothing. Japanese text is one or two points larger at
		// each size.
		switch (size) {
		case 0:
			if (japanese) {
				paint.setTextSize(20F);
			} else {
				paint.setTextSize(18F);
			}
			courseLength = 0;
			break;

		case 1:
			if (japanese) {
				paint.setTextSize(14F);
			} else {
				paint.setTextSize(13F);
			}
			courseLength = -1;
			break;
		}
	}

	public final void drawSoftKeys() {
		if (leftLabel != null) {
			drawPanel(0xff, 3, 2);
			// The extra panel is drawn only once finished2 is set, and never behind the fixed
			// label checked for the current language.
			if (finished2 && (!japanese || !leftLabel.equals("\uff92\uff86\uff6d\uff70")) && (japanese || !leftLabel.equals("Menu")))
				drawPanel(359, 57, 5);
			setColor(0);
			drawLabelText(leftLabel, 38, 6);
			// The left key's touch region reports bit 0x8000 and the right key's reports 0x10000.
			addScene(0x8000, 3, -3, 70, 41, 0, 0);
		}
		if (rightLabel != null) {
			drawPanel(0xff, 0x197, 2);
			if (finished2 && (!japanese || !rightLabel.equals("\u6c7a\u5b9a")) && (japanese || !rightLabel.equals("Apply")))
				drawPanel(360, 0x18d, 5);
			setColor(0);
			drawLabelText(rightLabel, 442, 6);
			addScene(0x10000, 407, -3, 70, 41, 0, 0);
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		int handled;
		// Action 0 is ACTION_DOWN. Every other action reaches handleKey as a release.
		if (event.getAction() == 0)
			handled = handleKey(event.getKeyCode(), 1);
		else
			handled = handleKey(event.getKeyCode(), 0);
		if (handled == 0) {
			// Key code 4 is KEYCODE_BACK. When handleKey does not consume it, it is consumed on
			// both press and release, even while clearKeysTimer is running.
			if (event.getKeyCode() == 4) {
				if (event.getAction() == 0 && clearKeysTimer <= 0)
					if (leftLabel != null && (leftLabel.equals("\u623B\u308B") || leftLabel.equals("Back"))) {
						// With a back label on the left soft key, Back sets the same 0x8000 bit as
						// that key's touch region. Otherwise it asks to exit.
						bgState |= 0x8000;
						chargeLevel |= 0x8000;
					} else {
						showExitDialog();
					}
				handled = 1;
			}
			if (handled == 0)
				result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Draws one model, only during render pass 0; other passes do nothing. modelId -1 only sets up
	 * and tears down GL state, and animId -1 draws the rest pose.
	 */
	final void drawModel(short modelId, int textureId, short animId, short frame, float[] matArr) {
		float[] quaternion = { 0.0F, 0.0F, 0.0F, 1.0F };
		if (renderPass == 0) {
			renderer2.prepare();
			// GL_BLEND on and alpha test GL_GEQUAL 0.1, so nearly transparent texels are discarded
			// rather than blended.
			gl.glEnable(3042);
			gl.glAlphaFunc(518, 0.1F);
			gl.glEnable(3008);
			gl.glMatrixMode(5888);
			gl.glLoadIdentity();
			if (modelId == -1)
				;
			else {
				renderer2.prepare();
				pushMatrix();
				// Upload the model's buffers on first use
				if (gridCells[modelId][0] == -1) {
					// Six buffer names per model: slot 0 vertices, 2 texture coordinates, 3 face
					// indices, 4 edge indices, 5 RGBA bytes. A -1 in slot 0 marks a model not yet
					// uploaded. bufferSizes holds element counts ([0] vertex floats, [1] face
					// indices, [2] edge indices, [4] texture floats, [7] colour bytes), hence *4
					// for floats, *2 for shorts and bytes as they are.
					gl.glGenBuffers(6, gridCells[modelId], 0);
					gl.glBindBuffer(34962, gridCells[modelId][0]);
					gl.glBufferData(34962, bufferSizes[modelId][0] * 4,
							FloatBuffer.wrap(lookupTable[modelId]), 35044);
					if (bufferSizes[modelId][4] > 2) {
						gl.glBindBuffer(34962, gridCells[modelId][2]);
						gl.glBufferData(34962, bufferSizes[modelId][4] * 4,
								FloatBuffer.wrap(frameFloats[modelId]), 35044);
					}
					if (bufferSizes[modelId][1] > 0) {
						gl.glBindBuffer(34963, gridCells[modelId][3]);
						gl.glBufferData(34963, bufferSizes[modelId][1] * 2,
								ShortBuffer.wrap(faceIndices[modelId]), 35044);
					}
					if (bufferSizes[modelId][2] > 0) {
						gl.glBindBuffer(34963, gridCells[modelId][4]);
						gl.glBufferData(34963, bufferSizes[modelId][2] * 2,
								ShortBuffer.wrap(edgeIndices[modelId]), 35044);
					}
					if (bufferSizes[modelId][7] > 0) {
						gl.glBindBuffer(34962, gridCells[modelId][5]);
						gl.glBufferData(34962, bufferSizes[modelId][7],
								ByteBuffer.wrap(colorBytes[modelId]), 35044);
					}
					gl.glBindBuffer(34962, 0);
					gl.glBindBuffer(34963, 0);
				}
				matrix.setRotation(Quaternion.IDENTITY.w);
				matrix.setValues(matArr);
				gl.glMultMatrixf(matrix.elements, 0);
				if (animId == -1)
					;
				else {
					// Skin the vertices for the given animation frame, walking the bone hierarchy
					int depth = 0;
					int boneCount = bufferSizes[modelId][5];
					Quaternion qRot = rotTmp;
					Vec3 vAB = edge1;
					Vec3 vAC = edge2;
					Vec3 vCB = normal;
					Vec3 vFwd = edge3;
					Vec3 zero = zeroVector;
					zero.posX = 0.0F;
					zero.posY = 0.0F;
					zero.posZ = 0.0F;

					// The per-depth stacks are filled on the first animated draw and hold 20
					// levels, so the bone hierarchy may nest at most 20 deep.
					if (rotationStack[0] == null) {
						for (int n = 0; n < 20; ++n) {
							rotationStack[n] = new Quaternion(this);
						}

						for (int n = 0; n < 20; ++n) {
							stackOffset[n] = new Vec3(this);
							stackVertex[n] = new Vec3(this);
						}
					}

					float[] outVertices = vertexOut;
					rotation.w = 1.0F;
					rotation.x = 0.0F;
					rotation.y = 0.0F;
					rotation.z = 0.0F;

					float scaleX = 1.0F;
					float scaleY = 1.0F;
					float scaleZ = 1.0F;
					prevOffset.posX = 0.0F;
					prevOffset.posY = 0.0F;
					prevOffset.posZ = 0.0F;
					prevVertex.posX = 0.0F;
					prevVertex.posY = 0.0F;
					prevVertex.posZ = 0.0F;
					int vertexCount = bufferSizes[modelId][0];
					// Bones without a track keep these rest-pose copies, and every animated vertex
					// is recomputed from lookupTable, never from an earlier frame's result.
					System.arraycopy(lookupTable[modelId], 0, outVertices, 0, vertexCount);
					pushMatrix();

					for (int bone = 0; bone < boneCount; bone++) {
						// Bones are listed depth first. The root and any branch push the
						// accumulated rotation, offset, pivot and scale, and a bone with level 0
						// pops them after it is processed, so pushes and pops must balance.
						if (spriteGrid[modelId][bone].branch != 0 || bone == 0) {
							rotationStack[depth].w = rotation.w;
							rotationStack[depth].x = rotation.x;
							rotationStack[depth].y = rotation.y;
							rotationStack[depth].z = rotation.z;
							stackOffset[depth].posX = prevOffset.posX;
							stackOffset[depth].posY = prevOffset.posY;
							stackOffset[depth].posZ = prevOffset.posZ;
							stackVertex[depth].posX = prevVertex.posX;
							stackVertex[depth].posY = prevVertex.posY;
							stackVertex[depth].posZ = prevVertex.posZ;
							faceScaleX[depth] = scaleX;
							faceScaleY[depth] = scaleY;
							faceScaleZ[depth] = scaleZ;
							++depth;
						}
						int track = 0;
						// The track is the column of colorTable[animId] whose id matches this
						// bone. At most boneCount columns are searched, and -1 means the bone is
						// not animated.
						while (spriteGrid[modelId][bone].id != colorTable[animId][track]) {
							track++;
							if (track >= boneCount) {
								track = -1;
								break;
							}
						}

						if (track != -1) {
							short span;
							short step;
							int key;

							offsetI.posX = 0.0F;
							offsetI.posY = 0.0F;
							offsetI.posZ = 0.0F;
							// Each channel is a list of {frame, value} keys. The index from
							// findFrame is stepped back one unless already 0, and that key is
							// paired with the next. The value is linear between them: keys at
							// frames 10 and 20 with values 0 and 50 give 20 at frame 14. A span of
							// 0 or 1, or a next key stamped 999, holds the earlier value.
							key = findFrame(curveA[animId][track], frame);
							if (key != 0) {
								--key;
							}

							// The span is truncated to whole frames before it divides.
							span = (short) (int) (curveA[animId][track][key + 1][0] - curveA[animId][track]
									[key][0]);
							if (span > 1 && curveA[animId][track][key + 1][0] != 999F) {
								offsetI.posX += (curveA[animId][track][key + 1][1]
										- curveA[animId][track][key][1]) / (float) span
												* (float) (frame - curveA[animId][track]
														[key][0]);
							}

							offsetI.posX += curveA[animId][track][key][1];
							key = findFrame(curveX[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (curveX[animId][track][key + 1][0] - curveX[animId][track]
									[key][0]);
							if (span > 1 && curveX[animId][track][key + 1][0] != 999F) {
								offsetI.posY += (curveX[animId][track][key + 1][1]
										- curveX[animId][track][key][1]) / (float) span
												* (float) (frame - curveX[animId][track]
														[key][0]);
							}

							offsetI.posY += curveX[animId][track][key][1];
							key = findFrame(curveY[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (curveY[animId][track][key + 1][0] - curveY[animId][track]
									[key][0]);
							if (span > 1 && curveY[animId][track][key + 1][0] != 999F) {
								offsetI.posZ += (curveY[animId][track][key + 1][1]
										- curveY[animId][track][key][1]) / (float) span
												* (float) (frame - curveY[animId][track]
														[key][0]);
							}

							offsetI.posZ += curveY[animId][track][key][1];
							key = findFrame(curveZ[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (curveZ[animId][track][key + 1][0] - curveZ[animId][track]
									[key][0]);
							// The three scale channels are whole percentages, and the interpolated
							// step is truncated as well. 100 leaves an axis unchanged.
							step = 0;
							if (span > 1 && curveZ[animId][track][key + 1][0] != 999F) {
								step = (short) (int) ((curveZ[animId][track][key + 1][1]
										- curveZ[animId][track][key][1]) / (float) span
												* (float) (frame - curveZ[animId][track]
														[key][0]));
							}

							short scalePctX = (short) (int) ((float) step + curveZ[animId][track]
									[key][1]);
							key = findFrame(animCurveA[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (animCurveA[animId][track][key + 1][0] - animCurveA[animId][track]
									[key][0]);
							step = 0;
							if (span > 1 && animCurveA[animId][track][key + 1][0] != 999F) {
								step = (short) (int) ((animCurveA[animId][track][key + 1][1]
										- animCurveA[animId][track][key][1])
										/ (float) span
												* (float) (frame - animCurveA[animId][track]
														[key][0]));
							}

							short scalePctY = (short) (int) ((float) step + animCurveA[animId][track]
									[key][1]);
							key = findFrame(animCurveB[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (animCurveB[animId][track][key + 1][0] - animCurveB[animId][track]
									[key][0]);
							step = 0;
							if (span > 1 && animCurveB[animId][track][key + 1][0] != 999F) {
								step = (short) (int) ((animCurveB[animId][track][key + 1][1]
										- animCurveB[animId][track][key][1])
										/ (float) span
												* (float) (frame - animCurveB[animId][track]
														[key][0]));
							}

							short scalePctZ = (short) (int) ((float) step + animCurveB[animId][track]
									[key][1]);
							// Scale compounds down the chain until restored from the stack: parent
							// 50 and child 200 give 0.5 * 2.0 = 1.0.
							scaleX *= scalePctX / 100F;
							scaleY *= scalePctY / 100F;
							scaleZ *= scalePctZ / 100F;
							// Keys are looked up in gridD only. animCurveD and animCurveE are read
							// at the same key index, so all three must share key frames.
							key = findFrame(gridD[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (gridD[animId][track][key + 1][0] - gridD[animId][track]
									[key][0]);
							offsetE.posX = 0.0F;
							offsetE.posY = 0.0F;
							offsetE.posZ = 0.0F;
							if (span > 1 && gridD[animId][track][key + 1][0] != 999F) {
								offsetE.posX = (gridD[animId][track][key + 1][1]
										- gridD[animId][track][key][1]) / (float) span
												* (float) (frame - gridD[animId][track]
														[key][0]);
								offsetE.posY = (animCurveD[animId][track][key + 1][1]
										- animCurveD[animId][track][key][1]) / (float) span
												* (float) (frame - animCurveD[animId][track]
														[key][0]);
								offsetE.posZ = (animCurveE[animId][track][key + 1][1]
										- animCurveE[animId][track][key][1]) / (float) span
												* (float) (frame - animCurveE[animId][track]
														[key][0]);
							}

							offsetE.posX += gridD[animId][track][key][1];
							offsetE.posY += animCurveD[animId][track][key]
									[1];
							offsetE.posZ += animCurveE[animId][track][key]
									[1];
							key = findFrame(curveD[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (curveD[animId][track][key + 1][0] - curveD[animId][track]
									[key][0]);
							float rollStep = 0.0F;
							if (span > 1 && curveD[animId][track][key + 1][0] != 999F) {
								rollStep = (curveD[animId][track][key + 1][1] - curveD[animId][track]
										[key][1]) / (float) span * (float) (frame
												- curveD[animId][track][key][0]);
							}

							// roll goes to buildQuaternion the same way as angle below, which is
							// in degrees.
							float roll = rollStep + curveD[animId][track][key][1];
							vertexA.posX = spriteGrid[modelId][bone].pos[0];
							vertexA.posY = spriteGrid[modelId][bone].pos[1];
							vertexA.posZ = spriteGrid[modelId][bone].pos[2];
							deltaB.posX = vertexA.posX - prevVertex.posX;
							deltaB.posY = vertexA.posY - prevVertex.posY;
							deltaB.posZ = vertexA.posZ - prevVertex.posZ;
							vAB.posX = spriteGrid[modelId][bone].posEnd[0]
									- spriteGrid[modelId][bone].pos[0];
							vAB.posY = spriteGrid[modelId][bone].posEnd[1]
									- spriteGrid[modelId][bone].pos[1];
							vAB.posZ = spriteGrid[modelId][bone].posEnd[2]
									- spriteGrid[modelId][bone].pos[2];
							vFwd.posX = spriteGrid[modelId][bone].posAlt[0]
									- spriteGrid[modelId][bone].pos[0];
							vFwd.posY = spriteGrid[modelId][bone].posAlt[1]
									- spriteGrid[modelId][bone].pos[1];
							vFwd.posZ = spriteGrid[modelId][bone].posAlt[2]
									- spriteGrid[modelId][bone].pos[2];
							normalizeInto(vAB, vAB);
							normalizeInto(vFwd, vFwd);
							normalizeInto(offsetE, vAC);
							flagSprite.setIdentity();
							buildLookAt(flagSprite, vAB, zero, vFwd);
							flagSprite = transposeMatrix(flagSprite);
							transformPoint(flagSprite, vAC);
							normalizeInto(vAC, vAC);
							transformPoint(flagSprite, offsetI);
							// Clamped because rounding can push the dot product of two unit
							// vectors just above 1, where acos returns NaN.
							float dot = vAB.posX * vAC.posX + vAB.posY
									* vAC.posY + vAB.posZ * vAC.posZ;
							if (dot > 1.0F) {
								dot = 1.0F;
							}

							float angle = (float) ((float) Math.acos(dot) * 180.0 / 3.141592653589793);
							// Nudge parallel vectors apart so the rotation axis is defined
							if (angle == 0.0F || angle == 180F) {
								if (angle == 0.0F) {
									vAB.posX -= vFwd.posX * 0.01F;
									vAB.posY -= vFwd.posY * 0.01F;
									vAB.posZ -= vFwd.posZ * 0.01F;
								} else {
									vAB.posX += vFwd.posX * 0.01F;
									vAB.posY += vFwd.posY * 0.01F;
									vAB.posZ += vFwd.posZ * 0.01F;
								}
							}

							// The bone directions, the animated offset and the distance from the
							// parent pivot are rotated by the accumulated parent rotation before
							// the bend axis is taken from their cross product.
							conjugateInto(rotation, qRot);
							rotateVector(vAB, vAB, qRot, rotation);
							rotateVector(vAC, vAC, qRot, rotation);
							rotateVector(offsetI, offsetI, qRot, rotation);
							rotateVector(deltaB, deltaB, qRot, rotation);
							vCB.posX = vAB.posY * vAC.posZ - vAB.posZ
									* vAC.posY;
							vCB.posY = vAB.posZ * vAC.posX - vAB.posX
									* vAC.posZ;
							vCB.posZ = vAB.posX * vAC.posY - vAB.posY
									* vAC.posX;
							Quaternion qRot2 = buildQuaternion(vCB, angle);
							qRot = buildQuaternion(vAC, roll);
							multiplyQuaternions(qRot, qRot2, qRot2);
							// qRot2 now combines roll, bend and the parent rotation and becomes
							// the accumulated rotation for this bone's children.
							multiplyQuaternions(qRot2, rotation, qRot2);
							rotation = qRot2;
							// The joint lands at the parent's moved position, plus the rotated
							// rest distance from the parent pivot, plus the animated offset.
							offsetI.posX += prevOffset.posX + deltaB.posX;
							offsetI.posY += prevOffset.posY + deltaB.posY;
							offsetI.posZ += prevOffset.posZ + deltaB.posZ;
							conjugateInto(qRot2, qRot);

							// children holds vertex indices ended by -1, and each index times 3
							// addresses x, y, z. Vertices are scaled about the bone pivot, then
							// rotated, then moved.
							for (int v = 0; spriteGrid[modelId][bone].children[v] != -1; v++) {
								int base = spriteGrid[modelId][bone].children[v] * 3;
								tmpF.posX = (lookupTable[modelId][base + 0] - vertexA.posX) * scaleX;
								tmpF.posY = (lookupTable[modelId][base + 1] - vertexA.posY) * scaleY;
								tmpF.posZ = (lookupTable[modelId][base + 2] - vertexA.posZ) * scaleZ;
								rotateVector(tmpJ, tmpF, qRot, rotation);
								outVertices[base + 0] = tmpJ.posX + offsetI.posX;
								outVertices[base + 1] = tmpJ.posY + offsetI.posY;
								outVertices[base + 2] = tmpJ.posZ + offsetI.posZ;
							}

							prevOffset.posX = offsetI.posX;
							prevOffset.posY = offsetI.posY;
							prevOffset.posZ = offsetI.posZ;
							prevVertex.posX = vertexA.posX;
							prevVertex.posY = vertexA.posY;
							prevVertex.posZ = vertexA.posZ;
						}

						if (spriteGrid[modelId][bone].level == 0) {
							depth--;
							rotation.w = rotationStack[depth].w;
							rotation.x = rotationStack[depth].x;
							rotation.y = rotationStack[depth].y;
							rotation.z = rotationStack[depth].z;
							prevOffset.posX = stackOffset[depth].posX;
							prevOffset.posY = stackOffset[depth].posY;
							prevOffset.posZ = stackOffset[depth].posZ;
							prevVertex.posX = stackVertex[depth].posX;
							prevVertex.posY = stackVertex[depth].posY;
							prevVertex.posZ = stackVertex[depth].posZ;
							scaleX = faceScaleX[depth];
							scaleY = faceScaleY[depth];
							scaleZ = faceScaleZ[depth];
						}
					}

					popMatrix();
					gl.glBindBuffer(34962, gridCells[modelId][0]);
					// Overwrites slot 0 with the posed vertices on every animated draw. The rest
					// pose stays only in lookupTable.
					gl.glBufferData(34962, vertexCount * 4, FloatBuffer.wrap(outVertices), 35044);
					gl.glBindBuffer(34962, 0);
				}

				boolean useTexture = false;
				boolean useColors = false;

				for (int part = 0; part < bufferSizes[modelId][6]; part++) {
					gl.glEnable(2884);
					gl.glCullFace(1028);
					if (courseCells[modelId][part].noCull != 0) {
						gl.glDisable(2884);
					}

					if (courseCells[modelId][part].texture != -1) {
						if (textureId != -1) {
							gl.glEnableClientState(32888);
							gl.glEnable(3553);
							gl.glBindTexture(3553, textureId);
							useTexture = true;
						}
					} else if (courseCells[modelId][part].colorArray != -1) {
						gl.glEnableClientState(32886);
						useColors = true;
					}

					// Blend 3 on the part, or blendMode 3 for the whole call, draws at half alpha
					// without depth writes. Blend 1 is additive (GL_SRC_ALPHA, GL_ONE). Anything
					// else writes depth.
					if (courseCells[modelId][part].blend == 3 || blendMode == 3) {
						gl.glDepthMask(false);
						gl.glBlendFunc(770, 771);
						gl.glColor4f(1.0F, 1.0F, 1.0F, 0.5F);
					} else if (courseCells[modelId][part].blend != 1) {
						gl.glDepthMask(true);
					} else {
						gl.glDepthMask(false);
						gl.glBlendFunc(770, 1);
					}

					// lit 1 turns on GL_LIGHTING together with GL_LIGHT0.
					if (courseCells[modelId][part].lit == 1) {
						gl.glEnable(2896);
						gl.glEnable(16384);
					} else {
						gl.glDisable(2896);
						gl.glDisable(16384);
					}

					gl.glDisableClientState(32885);
					gl.glBindBuffer(34962, gridCells[modelId][0]);
					gl.glVertexPointer(3, 5126, 0, 0);
					if (useTexture) {
						gl.glBindBuffer(34962, gridCells[modelId][2]);
						gl.glTexCoordPointer(2, 5126, 0, 0);
					}

					if (useColors) {
						gl.glBindBuffer(34962, gridCells[modelId][5]);
						gl.glColorPointer(4, 5121, 0, 0);
					}

					if (bufferSizes[modelId][1] > 0) {
						int start = courseCells[modelId][part].faceStart;
						int end = courseCells[modelId][part].faceEnd;
						if (start != -1) {
							gl.glBindBuffer(34963, gridCells[modelId][3]);
							// The count is end - start indices. The offset is in bytes, two per
							// unsigned short.
							gl.glDrawElements(4, end - start, 5123, start * 2);
						}
					}

					if (bufferSizes[modelId][2] > 0) {
						int start = courseCells[modelId][part].edgeStart;
						int end = courseCells[modelId][part].edgeEnd;
						if (start != -1) {
							gl.glBindBuffer(34963, gridCells[modelId][4]);
							gl.glDrawElements(4, end - start, 5123, start * 2);
						}
					}

					gl.glBindBuffer(34962, 0);
					gl.glBindBuffer(34963, 0);
					// Resets per-part state so the next part starts with white colour, no texture
					// or colour array, and blend GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
					gl.glDisable(3553);
					gl.glDisableClientState(32888);
					gl.glDisableClientState(32886);
					gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					gl.glBlendFunc(1, 771);
				}

				gl.glDepthMask(false);
				popMatrix();
			}

			gl.glDisableClientState(32885);
			gl.glDisable(3008);
			gl.glDisable(3042);
			gl.glEnable(2884);
			// Leaves back-face culling on and blending and alpha test off for whatever draws next.
			gl.glCullFace(1029);
		}
	}

	/**
	 * Reuses the one shared texCoordBuffer. values must fit its capacity, and the returned buffer
	 * is overwritten by the next call, so use it first.
	 */
	public final FloatBuffer toFloatBuffer(float[] values) {
		texCoordBuffer.put(values);
		texCoordBuffer.position(0);
		return texCoordBuffer;
	}

	final void applyVolume() {
		if (musicState == 0) {
			if (mediaPlayer != null) {
				try {
					// currentVolume is a percentage: 100 gives 1.0 and 50 gives 0.5. Exceptions,
					// such as from a player in an invalid state, are ignored.
					mediaPlayer.setVolume(currentVolume * 1.0F / 100F, currentVolume * 1.0F / 100F);
				} catch (Exception exception) {
				}
			}
			frameCounter = 0;
		}
	}

	final void resetStage(int keysTimer) {
		resetCounters();
		clearKeysTimer = keysTimer;
		activeHole = 0;
		heldKeys = 0;
		frameCount = 0;
		buttonFlags = 0;
		fadeStep = 0;
		for (int i = 0; i < 6; i++)
			channelVolumes[i] = 0;

		lastTouchY = 0;
		keyDown = 0;
		// -1 is the cleared value for both selections.
		clubSelectA = -1;
		clubSelectB = -1;
		flushFrame();
	}

	final void resetAndLoad(int state) {
		changeState(state, true);
	}

	final void refreshAll() {
		// Only slots 1 to 3 are stopped. Slot 0 is left alone.
		for (int i = 1; i <= 3; i++) {
			stopSoundSlot(i);
		}
	}

}
