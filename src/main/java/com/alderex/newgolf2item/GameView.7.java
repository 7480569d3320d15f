package com.alderex.newgolf2item;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
	public Paint paint;
	public Thread gameThread;
	private boolean running;
	public newgolf game;
	ScreenPoint menu;
	private int dragY;
	private String[] commandArgs1;
	private String[] commandArgs2;
	private String[] commandArgs3;
	private String[] commandArgs5;
	private int[] commandTypes;
	private int[] commandTargets;
	private int[] commandArgs4;
	private int[] commandArgs6;
	private int[] frameIndices;
	private String[][] itemInfo;
	private int gameMode;
	private int menuState;
	private byte[] assetBytes;
	private byte[] smallBuffer;
	private int loadFailed;
	private static final BitmapFactory.Options decodeOptions;
	private int subState;
	private int tick;
	private int timer;
	int level;
	int stage;
	int turn;
	int counter;
	private int[] slots;
	GameRenderer renderer2;
	int state2;
	ByteBuffer byteBuffer;
	GL11 gl;
	private Matrix animator;
	private Matrix tempMatrix;
	private float aimAngle3;
	private int bonusCount;
	private int ballSpin3;
	private float horizonY;
	private int chosenStep;
	private int selectionSub;
	private int delayTimer;
	private boolean confirmUse;
	private boolean effectAlreadyActive;
	private boolean autoMode;
	private int bounceTimer;
	private int cupY;
	private int iconCountC;
	private int iconCountD;
	private int colorMode;
	private float ballSpin4;
	private CourseModel courseModel;
	private Mesh[] sprites2;
	private SpriteData[] meshes;
	private ViewBounds ballPos;
	private Vec3 ballPos2;
	private Vec3 ballPoint;
	private Vec3 floorPoint;
	private Vec3 aimPoint;
	private Vec3 ballB;
	private Vec3 cameraPos;
	private Vec3[][] pathPoints2;
	private short[] groupIds;
	private short[] quadV0;
	private short[] quadV1;
	private short[] quadV2;
	private short[] quadV3;
	private short[] flagsA;
	private short[] flagsB;
	private Quaternion tempQuaternion;

	// Reads a binary mesh (vertices, texture coords, faces, keyframes, pivots, channels)
	private void loadMesh(final int index, final String txtAsset,
			final String entryName) {
		// Layout read in order: four little-endian floats at bytes 0–15, then each section as a
		// short count followed by its data. A count above 32767 reads as negative, and the array
		// allocation then throws.
		readAssetBytes(txtAsset, entryName, assetBytes);
		final byte[] array = assetBytes;
		final SpriteData mesh = meshes[index];
		mesh.visible = true;
		mesh.offsetX = readFloatLe(array, 0);
		mesh.offsetY = readFloatLe(array, 4);
		mesh.scaleX = readFloatLe(array, 8);
		mesh.scaleY = readFloatLe(array, 12);
		final short short1 = readShort(array, 16);
		// Example: two vertices take bytes 18–41 at 12 bytes each, so the texture coordinate count
		// sits at 42.
		int nextShortRead = 18;
		mesh.vertices = new float[short1 * 3];
		if (mesh.vertices == null) {
			loadFailed = 1;
			return;
		}
		for (int i = 0; i < short1; ++i) {
			for (int j = 0; j < 3; ++j) {
				mesh.vertices[i * 3 + j] = readFloatLe(array, nextShortRead);
				nextShortRead += 4;
			}
		}
		final short short2 = readShort(array, nextShortRead);
		nextShortRead += 2;
		mesh.texCoords = new float[short2 * 2];
		if (mesh.texCoords == null) {
			loadFailed = 1;
			return;
		}
		for (int k = 0; k < short2; ++k) {
			for (int l = 0; l < 2; ++l) {
				mesh.texCoords[k * 2 + l] = readFloatLe(array, nextShortRead);
				nextShortRead += 4;
			}
		}
		final short short3 = readShort(array, nextShortRead);
		nextShortRead += 2;
		// Each face record is five shorts: the corner count (3 or 4, as pickTriangle reads it) and
		// then four vertex indices.
		mesh.indices = new short[short3 * 5];
		if (mesh.indices == null) {
			loadFailed = 1;
			return;
		}
		for (int n = 0; n < short3 * 5; ++n) {
			mesh.indices[n] = readShort(array, nextShortRead);
			nextShortRead += 2;
		}
		mesh.animStart = readShort(array, nextShortRead);
		nextShortRead += 2;
		mesh.animEnd = readShort(array, nextShortRead);
		nextShortRead += 2;
		// The keyframe table holds animStart × animEnd shorts, so both values must be read before
		// it is sized.
		mesh.keyframes = new short[mesh.animStart * mesh.animEnd];
		if (mesh.keyframes == null) {
			loadFailed = 1;
			return;
		}
		for (int n2 = 0; n2 < mesh.animStart * mesh.animEnd; ++n2) {
			mesh.keyframes[n2] = readShort(array, nextShortRead);
			nextShortRead += 2;
		}
		final short short4 = readShort(array, nextShortRead);
		nextShortRead += 2;
		mesh.pivots = new short[short4];
		if (mesh.pivots == null) {
			loadFailed = 1;
			return;
		}
		for (int n3 = 0; n3 < short4; ++n3) {
			mesh.pivots[n3] = readShort(array, nextShortRead);
			nextShortRead += 2;
		}
		mesh.layer = readShort(array, nextShortRead);
		nextShortRead += 2;
		// Two shorts per channel, so the loop runs to layer × 2.
		mesh.channels = new short[mesh.layer * 2];
		if (mesh.channels == null) {
			loadFailed = 1;
			return;
		}
		for (int n4 = 0; n4 < mesh.layer * 2; ++n4) {
			mesh.channels[n4] = readShort(array, nextShortRead);
			nextShortRead += 2;
		}
	}

	private void loadSprite(final int i, final String s,
			final String s2, final String s3) {
		addEntry(i, s, s2, s3, null, 0);
	}

	private void loadSpriteTexture(final int index, final String zipName, final String entryName, final String palName,
			final int palInsertOffset, final String sparePalName, final int sparePalInsertOffset) {
		// The old sprite texture is released even when the read fails, which leaves the slot
		// empty.
		int bs = readAssetBytes(zipName, entryName, assetBytes);
		releaseSprite2(index);
		if (bs > 0) {
			// The literal "NULL" means no palette, just as null does.
			if (palName != null && !palName.equals("NULL")) {
				final int readAssetBytes = readAssetBytes(zipName, palName, smallBuffer);
				if (readAssetBytes > 0) {
					// Three bytes per palette entry, so a 48-byte palette inserts 16 entries.
					insertPalette(assetBytes, bs, palInsertOffset, smallBuffer, readAssetBytes / 3);
				}
			}
			if (sparePalName != null && !sparePalName.equals("NULL")) {
				// The spare palette always comes from other.zip, whatever zipName is, and it is
				// inserted after the main palette.
				final int readAssetBytes2 = readAssetBytes("other.zip", sparePalName, smallBuffer);
				if (readAssetBytes2 > 0) {
					insertPalette(assetBytes, bs, sparePalInsertOffset, smallBuffer, readAssetBytes2 / 3);
				}
			}
			final Mesh mesh = sprites2[index];
			final Bitmap decodeByteArray = BitmapFactory.decodeByteArray(assetBytes, 0, bs, GameView.decodeOptions);
			mesh.texture = renderer2.createTexture(decodeByteArray);
			// The bitmap is recycled right after upload, so it must not be used past
			// createTexture.
			decodeByteArray.recycle();
		}
	}

	private void addEntry(final int type, final String arg1, final String arg2, final String arg3, final String arg5,
			final int arg6) {
		// Appends at slot dragY, which is also the running entry count. Nothing checks capacity,
		// so a full table throws. The type and the fourth argument are always 0 here.
		commandTypes[dragY] = 0;
		commandTargets[dragY] = type;
		commandArgs1[dragY] = arg1;
		commandArgs2[dragY] = arg2;
		commandArgs3[dragY] = arg3;
		commandArgs4[dragY] = 0;
		commandArgs5[dragY] = arg5;
		commandArgs6[dragY] = arg6;
		dragY++;
	}

	private void markPowerup(final int id, final boolean available) {
		// Effects already in force: HEART at bonusCount 3, or a positive timer/count for the
		// others. Those set effectAlreadyActive only when not available. Any other item asks for
		// confirmation. autoMode suppresses both, and neither flag is cleared here.
		if ((itemInfo[id][0].equals("HEART") && bonusCount == 3)
				|| (itemInfo[id][0].equals("LAZER") && bounceTimer > 0)
				|| (itemInfo[id][0].equals("LUCKY") && cupY > 0)
				|| (itemInfo[id][0].equals("WATER") && iconCountC > 0)
				|| (itemInfo[id][0].equals("LINE") && iconCountD > 0) || (itemInfo[id][0].equals("RAINBOW")
				&& colorMode > 0)) {
			if (!available && !autoMode) {
				effectAlreadyActive = true;
			}
		} else if (!autoMode) {
			confirmUse = true;
		}
	}

	/**
	 * Low byte first: 0x1234 is written as 0x34, 0x12. Bits above 16 are dropped.
	 */
	private static void writeShort(final int n, final byte[] array, final int n2) {
		for (int i = 0; i < 2; ++i) {
			array[n2 + i] = (byte) (n >> i * 8 & 0xFF);
		}
	}

	private static void setBit(final int n, final byte[] array, final int n2, final int n3) {
		// Bit n3 counts from byte n2, least significant bit first. Bit 11 lands in byte n2+1 with
		// mask 0x08. A nonzero n sets the bit, zero clears it.
		final int n4 = n3 / 8 + n2;
		final int n5 = n3 % 8;
		if (n == 0) {
			array[n4] &= (byte) ~(1 << n5 & 0xFF);
		} else {
			array[n4] |= (byte) (1 << n5 & 0xFF);
		}
	}

	/**
	 * Natural cubic spline: the end values of array3 are fixed at zero. With no factor of 6 on the
	 * right-hand side, array3 ends up holding the second derivatives divided by six. n must be 3
	 * to 10, because the scratch arrays hold 10 entries, and the x values in array must differ to
	 * avoid division by zero.
	 */
	private static void solveSpline(final int n, final float[] array, final float[] array2, final float[] array3) {
		final float[] array4 = new float[10];
		final float[] array5 = new float[10];
		array3[0] = 0.0f;
		array3[n - 1] = 0.0f;
		for (int i = 0; i < n - 1; ++i) {
			array5[i] = array[i + 1] - array[i];
			array4[i + 1] = (array2[i + 1] - array2[i]) / array5[i];
		}
		array3[1] = array4[2] - array4[1] - array5[0] * array3[0];
		// array4 is reused. It first holds the slopes, then the diagonal. Each slope is read on
		// the line above its index is overwritten, so these two lines must keep their order.
		array4[1] = (array[2] - array[0]) * 2.0f;
		for (int j = 1; j < n - 2; ++j) {
			final float n2 = array5[j] / array4[j];
			array3[j + 1] = array4[j + 2] - array4[j + 1] - array3[j] * n2;
			array4[j + 1] = (array[j + 2] - array[j]) * 2.0f - n2 * array5[j];
		}
		array3[n - 2] = array3[n - 2] - array5[n - 2] * array3[n - 1];
		for (int k = n - 2; k > 0; --k) {
			array3[k] = (array3[k] - array5[k] * array3[k + 1]) / array4[k];
		}
	}

	private void setFaces(final int n, final short[] array, int n2) {
		// Writes array.length/4 quads from slot n2, all tagged with group n. Leftover values
		// beyond a multiple of 4 are ignored, and the caller must advance its own slot index.
		final int n3 = array.length / 4;
		int n4 = 0;
		for (int i = 0; i < n3; i++) {
			groupIds[n2] = (short) n;
			quadV0[n2] = array[n4++];
			quadV1[n2] = array[n4++];
			quadV2[n2] = array[n4++];
			quadV3[n2] = array[n4++];
			flagsA[n2] = 0;
			flagsB[n2] = 0;
			n2++;
		}
	}

	private static void normalize(final Vec3 vec3) {
		float n = (float) Math
				.sqrt(vec3.posX * vec3.posX + (vec3.posY * vec3.posY + vec3.posZ * vec3.posZ));
		// A zero vector divides by 0.0001 instead and stays zero rather than becoming NaN.
		if (n == 0.0f) {
			n = 0.0001f;
		}
		vec3.posX /= n;
		vec3.posY /= n;
		vec3.posZ /= n;
	}

	private void updateCamera(final Vec3 vec3, final int n) {
		final ViewBounds y1 = new ViewBounds(this);
		switch (n) {
			case 0: {
				// Mode 0 rotates the offset by the anchor's roll, pitch, then yaw plus aim. The
				// rotation order matters.
				final Vec3 resolveAnchor = resolveAnchor(ballPos);
				final Vec3 vec3OnStack = new Vec3(this, 0.15f, 0.9f, 4.5f);
				if (gameMode == 3) {
					vec3OnStack.posZ -= 1.0f;
				}
				// Example: delayTimer 10 raises the camera by 1 and pulls it back by 2.
				if (state2 == 35) {
					vec3OnStack.posY += delayTimer * 0.1f;
					vec3OnStack.posZ += delayTimer * 0.2f;
				}
				final float normalizeAngle = normalizeAngle(aimAngle3 + resolveAnchor.posY);
				tempMatrix.setIdentity();
				tempMatrix.rotate(resolveAnchor.posZ, 0.0f, 0.0f, 1.0f);
				tempMatrix.rotate(resolveAnchor.posX, 1.0f, 0.0f, 0.0f);
				tempMatrix.rotate(normalizeAngle, 0.0f, 1.0f, 0.0f);
				transformPoint(tempMatrix, vec3OnStack);
				vec3.posX = ballB.posX + vec3OnStack.posX;
				vec3.posY = ballB.posY + vec3OnStack.posY;
				vec3.posZ = ballB.posZ + vec3OnStack.posZ;
				// Keeps the camera at least 0.9 above the ground under it. When touchX is 44 the
				// floorPoint height is used instead.
				float n2 = scoreBestTarget(vec3.posX, vec3.posZ, y1) + 0.9f;
				if (y1.touchX == 44) {
					n2 = floorPoint.posY;
				}
				if (vec3.posY < n2) {
					vec3.posY = n2;
				}
				// Mode 3 overrides the ground clamp with a fixed height above the ball.
				if (gameMode == 3) {
					vec3.posY = ballB.posY + 0.9f;
				}
			}
			break;
			case 1: {
				final float normalizeAngle2 = normalizeAngle(aimAngle3 + 30.0f);
				vec3.posX = ballB.posX + cosDegrees(normalizeAngle2) * 6.0f;
				vec3.posZ = ballB.posZ + -6.0f * sinDegrees(normalizeAngle2);
				vec3.posY = ballB.posY + 5.0f;
			}
			break;
			case 2: {
				final float normalizeAngle3 = normalizeAngle(aimAngle3 + 300.0f);
				vec3.posX = ballB.posX + cosDegrees(normalizeAngle3) * 3.0f;
				vec3.posZ = ballB.posZ + -3.0f * sinDegrees(normalizeAngle3);
				vec3.posY = ballB.posY + 2.0f;
			}
			break;
			case 3: {
				final float normalizeAngle4 = normalizeAngle(aimAngle3 + 30.0f);
				// Modes 3 and 4 orbit aimPoint but still take their height from the ball.
				vec3.posX = aimPoint.posX + cosDegrees(normalizeAngle4) * 6.0f;
				vec3.posZ = aimPoint.posZ + -6.0f * sinDegrees(normalizeAngle4);
				vec3.posY = ballB.posY + 5.0f;
			}
			break;
			case 4: {
				final float normalizeAngle5 = normalizeAngle(aimAngle3 + 300.0f);
				vec3.posX = aimPoint.posX + cosDegrees(normalizeAngle5) * 3.0f;
				vec3.posZ = aimPoint.posZ + -3.0f * sinDegrees(normalizeAngle5);
				vec3.posY = ballB.posY + 2.0f;
			}
			break;
			case 5: {
				vec3.posX = 0.0f;
				vec3.posY = 0.0f;
				vec3.posZ = 0.0f;
			}
			break;
			case 6: {
				vec3.posX = aimPoint.posX;
				vec3.posY = aimPoint.posY;
				vec3.posZ = aimPoint.posZ;
			}
			break;
			case 7: {
				vec3.posX = aimPoint.posX;
				vec3.posY = aimPoint.posY + 0.9f;
				vec3.posZ = aimPoint.posZ;
			}
			break;
			case 8: {
				final float normalizeAngle6 = normalizeAngle(aimAngle3 + 180.0f);
				final float n4 = 0.3f;
				float c5f2;
				if (gameMode == 3) {
					// Mode 3 sits closer behind the aim point, about 0.2 instead of 0.3.
					c5f2 = 0.20000002f;
				} else {
					c5f2 = n4;
				}
				vec3.posX = aimPoint.posX + cosDegrees(normalizeAngle6) * c5f2;
				vec3.posY = aimPoint.posY + 0.9f;
				vec3.posZ = aimPoint.posZ + -1.0f * c5f2 * sinDegrees(normalizeAngle6);
				if (gameMode == 3) {
					vec3.posY = ballB.posY + 0.9f;
				}
			}
			break;
			case 9: {
				vec3.posX = aimPoint.posX;
				vec3.posZ = aimPoint.posZ;
				vec3.posY = (aimPoint.posY + ballB.posY) / 2.0f;
			}
			break;
			case 10: {
				vec3.posX = aimPoint.posX;
				vec3.posZ = aimPoint.posZ;
				// Two thirds of the way from the ball height toward the aim height.
				vec3.posY = (aimPoint.posY + (aimPoint.posY + ballB.posY)) / 3.0f;
			}
			break;
			case 11: {
				vec3.posX = ballB.posX;
				vec3.posY = ballB.posY + ballSpin4 / 2.0f;
				vec3.posZ = ballB.posZ;
			}
			break;
			case 12: {
				// Tries rotation steps until both ends of the path project inside the screen area
				for (int n5 = 0; n5 < 30; ++n5) {
					boolean b = true;
					if (chosenStep != -1) {
						// Once a step is chosen it is reused every frame, so the view does not
						// jump between steps.
						n5 = chosenStep;
					}
					Vec3 subtractVec = subtractVec(aimPoint, ballB);
					tempMatrix.setIdentity();
					// Example: step 5 rotates the ball-to-aim vector by 350°, scales it by 1.5 and
					// raises the camera by 15.
					tempMatrix.rotate(355.0f - n5, 0.0f, 1.0f, 0.0f);
					transformPoint(tempMatrix, subtractVec);
					vec3.posX = ballB.posX + subtractVec.posX * (n5 / 10.0f + 1.0f);
					vec3.posZ = ballB.posZ + subtractVec.posZ * (n5 / 10.0f + 1.0f);
					vec3.posY = (ballB.posY + horizonY) / 2.0f;
					vec3.posY += n5 * 2.0f + 5.0f;
					if (ballSpin3 > 1 && chosenStep == -1) {
						lookAt(animator, ballPos2, ballPoint);
						for (int n6 = 0; n6 < 2; ++n6) {
							if (n6 == 0) {
								copyVector(subtractVec, pathPoints2[0][0]);
								// The path start is raised by 1 before projecting, so a point just
								// above it must also fit.
								++subtractVec.posY;
							} else {
								copyVector(subtractVec, pathPoints2[ballSpin3 - 1][0]);
							}
							subtractVec = projectToScreen(subtractVec);
							// Usable screen area is x 0–480 and y 44–320.
							if (subtractVec.posX < 0.0f || subtractVec.posY < 44.0f
									|| subtractVec.posX > 480.0f || subtractVec.posY > 320.0f) {
								b = false;
								break;
							}
						}
					} else {
						b = true;
					}
					if (!b) {
						continue;
					}
					if (selectionSub >= 2 && chosenStep == -1) {
						chosenStep = n5;
					}
					break;
				}
				if (selectionSub >= 2 && chosenStep == -1) {
					// If no step keeps the path on screen, the widest step, 29, is kept.
					chosenStep = 29;
				}
			}
			break;
			case 13: {
				final Vec3 subtractVec2 = subtractVec(aimPoint, ballB);
				vec3.posX = ballB.posX + subtractVec2.posX * 0.8f;
				vec3.posY = (ballB.posY + horizonY) / 2.0f;
				vec3.posZ = ballB.posZ + subtractVec2.posZ * 0.8f;
			}
			break;
			case 14: {
				final float normalizeAngle7 = normalizeAngle(aimAngle3 + 270.0f);
				vec3.posX = ballB.posX + cosDegrees(normalizeAngle7) * 4.5f;
				vec3.posZ = ballB.posZ + -4.5f * sinDegrees(normalizeAngle7);
				vec3.posY = ballB.posY + 0.9f;
			}
			break;
		}
	}

	private static void normalizeInto(final Vec3 vec3, final Vec3 vec4) {
		// A zero input gives a zero output. vec3 and vec4 may be the same object, because every
		// component is read before it is overwritten.
		if (vec3.posX == 0.0f && vec3.posY == 0.0f && vec3.posZ == 0.0f) {
			vec4.posZ = 0.0f;
			vec4.posY = 0.0f;
			vec4.posX = 0.0f;
		} else {
			final float n = (float) (1.0 / Math
					.sqrt(vec3.posX * vec3.posX + vec3.posY * vec3.posY + vec3.posZ * vec3.posZ));
			vec4.posX = vec3.posX * n;
			vec4.posY = vec3.posY * n;
			vec4.posZ = n * vec3.posZ;
		}
	}

	private static void rotateVector(final Vec3 vec3, final Vec3 vec4, final Quaternion quaternion, final Quaternion quaternion2) {
		// Treats vec4 as a pure quaternion and returns the vector part of quaternion2 · v ·
		// quaternion. To rotate by q, pass q as quaternion2 and its conjugate as quaternion.
		final float n = quaternion2.w * 0.0f - quaternion2.x * vec4.posX - quaternion2.y * vec4.posY - quaternion2.z
				* vec4.posZ;
		final float n2 = quaternion2.w * vec4.posX + quaternion2.x * 0.0f + quaternion2.y * vec4.posZ - vec4.posY
				* quaternion2.z;
		final float n3 = quaternion2.w * vec4.posY + quaternion2.y * 0.0f + quaternion2.z * vec4.posX - vec4.posZ
				* quaternion2.x;
		final float n4 = quaternion2.w * vec4.posZ + quaternion2.z * 0.0f + quaternion2.x * vec4.posY - vec4.posX
				* quaternion2.y;
		vec3.posX = quaternion.x * n + quaternion.w * n2 + quaternion.z * n3 - quaternion.y * n4;
		vec3.posY = quaternion.y * n + quaternion.w * n3 + quaternion.x * n4 - quaternion.z * n2;
		vec3.posZ = n * quaternion.z + n4 * quaternion.w + n2 * quaternion.y - quaternion.x * n3;
	}

	private void applyAnimation(final SpriteEntry spriteEntry, final int n) {
		applyAnimationFrame(spriteEntry, n, spriteEntry.target.id);
	}

	private void applyAnimationFrame(final SpriteEntry spriteEntry, final int n, final int n2) {
		if (n2 == -1) {
			return;
		}
		// Time converted to 16.16 fixed point frame position
		int n3 = (int) (n / 66.665115f * 65536.0f);
		// These sprites loop: the position wraps at their frame count (colorData) in 16.16 form.
		if (n2 == 76 || n2 == 68 || (n2 >= 123 && n2 < 131)) {
			final Cell fillCell = sprites2[n2].cell;
			n3 %= fillCell.owner.colorData[fillCell.index] * 65536;
		}
		spriteEntry.target.setFrame(sprites2[n2].cell, n3);
	}

	private static void conjugateInto(final Quaternion quaternion, final Quaternion quaternion2) {
		quaternion2.w = quaternion.w;
		quaternion2.x = -quaternion.x;
		quaternion2.y = -quaternion.y;
		quaternion2.z = -quaternion.z;
	}

	private void multiplyQuaternions(final Quaternion quaternion, final Quaternion quaternion2, final Quaternion quaternion3) {
		// Builds the Hamilton product quaternion · quaternion2 in a shared temp, so quaternion3
		// may be either input.
		final Quaternion tempQuaternion = this.tempQuaternion;
		tempQuaternion.w = quaternion.w * quaternion2.w - quaternion.x * quaternion2.x - quaternion.y
				* quaternion2.y - quaternion.z * quaternion2.z;
		tempQuaternion.x = quaternion.w * quaternion2.x + quaternion2.w * quaternion.x + quaternion.y
				* quaternion2.z - quaternion2.y * quaternion.z;
		tempQuaternion.y = quaternion.w * quaternion2.y + quaternion2.w * quaternion.y + quaternion.z
				* quaternion2.x - quaternion2.z * quaternion.x;
		tempQuaternion.z = quaternion.w * quaternion2.z + quaternion2.w * quaternion.z + quaternion.x
				* quaternion2.y - quaternion2.x * quaternion.y;
		quaternion3.w = tempQuaternion.w;
		quaternion3.x = tempQuaternion.x;
		quaternion3.y = tempQuaternion.y;
		quaternion3.z = tempQuaternion.z;
	}

	private static void transformPoint(final Matrix matrix, final Vec3 vec3) {
		// w is 0, so the translation column is ignored and only direction is transformed.
		final float[] array = {vec3.posX, vec3.posY, vec3.posZ, 0.0f};
		float n = matrix.values[0] * array[0] + matrix.values[4] * array[1] + matrix.values[8] * array[2] + matrix.values[12]
				* array[3];
		float n2 = matrix.values[1] * array[0] + matrix.values[5] * array[1] + matrix.values[9] * array[2] + matrix.values[13]
				* array[3];
		float n3 = matrix.values[2] * array[0] + matrix.values[6] * array[1] + matrix.values[10] * array[2] + matrix.values[14]
				* array[3];
		final float n4 = matrix.values[3] * array[0] + matrix.values[7] * array[1] + matrix.values[11] * array[2] + matrix.values[15]
				* array[3];
		array[0] = n;
		array[1] = n2;
		array[2] = n3;
		array[3] = n4;
		vec3.posX = array[0];
		vec3.posY = array[1];
		vec3.posZ = array[2];
	}

	private void lookAt(final Matrix matrix, final Vec3 vec3, final Vec3 vec4) {
		final Vec3 vec5 = new Vec3(this);
		copyVector(vec5, cameraPos);
		// The up vector comes from cameraPos and falls back to (0, 0, -1) when it is zero.
		if (vec5.posX == 0.0f && vec5.posY == 0.0f && vec5.posZ == 0.0f) {
			vec5.posZ = -1.0f;
		}
		buildLookAt(matrix, vec3, vec4, vec5);
	}

	private static void buildLookAt(final Matrix matrix, final Vec3 vec3, final Vec3 vec4, final Vec3 vec5) {
		final float posX = vec3.posX;
		final float posY = vec3.posY;
		final float posZ = vec3.posZ;
		final float posX2 = vec4.posX;
		final float posY2 = vec4.posY;
		final float posZ2 = vec4.posZ;
		final float posX3 = vec5.posX;
		final float posY3 = vec5.posY;
		final float posZ3 = vec5.posZ;
		final float[] array = new float[16];
		// The view axis is eye minus target. Its length has a 1e-4 floor, so eye equal to target
		// does not divide by zero.
		final float n = posX - posX2;
		final float n2 = posY - posY2;
		final float n3 = posZ - posZ2;
		float n4 = (float) Math.sqrt(n * n + n2 * n2 + n3 * n3);
		if (n4 == 0.0f) {
			n4 = 1.0E-4f;
		}
		array[2] = n / n4;
		array[6] = n2 / n4;
		array[10] = n3 / n4;
		// The side axis is up × view. The true up axis is then view × side, and the axes are
		// stored column-major.
		final float n5 = array[10] * posY3 - array[6] * posZ3;
		final float n6 = array[2] * posZ3 - array[10] * posX3;
		final float n7 = array[6] * posX3 - array[2] * posY3;
		final float n8 = (float) Math.sqrt(n5 * n5 + n6 * n6 + n7 * n7);
		array[0] = n5 / n8;
		array[4] = n6 / n8;
		array[8] = n7 / n8;
		array[1] = array[6] * array[8] - array[10] * array[4];
		array[5] = array[10] * array[0] - array[2] * array[8];
		array[9] = array[2] * array[4] - array[6] * array[0];
		// The translation is the eye position projected onto each axis and negated.
		array[12] = -(array[0] * posX + array[4] * posY + array[8] * posZ);
		array[13] = -(array[1] * posX + array[5] * posY + array[9] * posZ);
		array[14] = -(array[2] * posX + array[6] * posY + array[10] * posZ);
		array[11] = 0.0f;
		array[7] = 0.0f;
		array[3] = 0.0f;
		array[15] = 1.0f;
		matrix.setValues(array);
	}

	// Picks which triangle of a face (quad split in two) contains the point (n, n2)
	private static void pickTriangle(final SpriteData spriteData, final int[] array, final float n, final float n2, final int n3) {
		// Faces with 3 corners are returned as they are, with array[3] = 0.
		if (spriteData.indices[n3 * 5 + 0] == 3) {
			for (int i = 0; i < 3; ++i) {
				array[i] = spriteData.indices[n3 * 5 + (i + 1)];
			}
			array[3] = 0;
		} else {
			// Tests only the first triangle (v0, v1, v2) in the XZ plane, using vertex x and z.
			// Only 6 of the 12 slots are filled.
			final float[] poly = new float[12];
			int n4 = 0;
			for (int j = 0; j < 3; ++j) {
				final short short1 = spriteData.indices[n3 * 5 + (j + 1)];
				final float[] array2 = poly;
				final int n5 = n4++;
				array2[n5] = spriteData.vertices[short1 * 3 + 0];
				final float[] array3 = poly;
				final int n6 = n4++;
				array3[n6] = spriteData.vertices[short1 * 3 + 2];
			}
			if (isInsidePolygon(n, n2, poly, 3)) {
				for (int k = 0; k < 3; ++k) {
					array[k] = spriteData.indices[n3 * 5 + (k + 1)];
				}
				array[3] = 0;
			} else {
				// A point outside the first triangle is assumed to lie in the second one (v2, v3,
				// v0). This is marked with array[3] = 1.
				array[0] = spriteData.indices[n3 * 5 + 3];
				array[1] = spriteData.indices[n3 * 5 + 4];
				array[2] = spriteData.indices[n3 * 5 + 1];
				array[3] = 1;
			}
		}
	}

	private static void copyInfo(final ViewBounds viewBounds, final ViewBounds viewBounds2) {
		// Copies from the second argument into the first.
		viewBounds.touchX = viewBounds2.touchX;
		viewBounds.touchY = viewBounds2.touchY;
		viewBounds.touchId = viewBounds2.touchId;
		viewBounds.dragX = viewBounds2.dragX;
		viewBounds.dragY = viewBounds2.dragY;
	}

	private void drawString(final String string, final int n, final int n2) {
		drawWrappedText(string, n, n2, true, 255);
	}
}
