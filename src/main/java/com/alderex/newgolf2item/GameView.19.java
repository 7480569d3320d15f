package com.alderex.newgolf2item;
import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.StatFs;
import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {

	private static int keyState = 0;
	// Key mapping: first element is an Android keycode, second is the
	// internal bitmask used by the game; {-1, -1} ends the table.
	private static int[][] keyMap = new int[][] {
		{100, 16777216},
		{23, 4194304},
		{4, 4194304},
		{109, 16416},
		{23, 16416},
		{23, 32768},
		{23, 65536},
		{19, 524288},
		{20, 1048576},
		{19, 1028},
		{20, 2304},
		{22, 8256},
		{21, 4112},
		{102, 262144},
		{-1, -1}
	};
	static boolean hasKeyboard;
	boolean finished;
	boolean dirty;
	boolean needsRedraw;
	private int heldKeys;
	private int keyLockCount;
	private int offsetX;
	private int offsetY;
	private int animTick;
	private int clubIndex;
	private int holeNumber;
	private int parScore;
	private int distanceLeft;
	Renderer renderer2;
	private int bgState;
	private int chargeLevel;
	int frameCount2;
	private Matrix tempMatrix;
	private boolean aimingMode;
	int state;
	private float cameraYaw;
	private int courseIndex;
	public boolean active;
	private int selectedItem;
	private int firstVisibleItem;
	public newgolf game;
	private int commandCount;
	private float ballOffsetX;
	private float ballOffsetZ;
	public Paint paint;
	public boolean needsRedraw2;
	private int ballState;
	int state2;
	private float startHeading;
	private boolean holeLoaded2;
	private int holeTime;
	private boolean customCourse;
	private int ballChoice;
	boolean fadeActive;
	private String dataSubdir;
	private String leftLabel;
	private String rightLabel;
	private int holeTimer;
	private int cursorDx;
	private int clearKeysTimer;
	boolean loaded;
	int animStep;
	GL11 gl;
	private int[] ids;
	private int[] itemsB;
	int activeHole;
	private byte[] saveData;
	private PlayerState[] objects;
	private Vec3 ballB;
	private byte[] holePars;
	private FloatBuffers course;
	private int[] commandTypes;
	private int[] commandTargets;
	private String[] commandArgs1;
	private String[] commandArgs2;
	private int[] frameIndices;
	private float[][] rotationMatrix;
	MenuScreen menu;
	private byte[] assetBytes;
	private final int[][] angleTable;
	private int[] typeCodes;
	private Context context;
	private byte[] activeBuffer;
	public Thread gameThread;
	
	private static float normalizeAngle(float angle) {
		final int whole = (int) angle;
		// The integer part is wrapped and the fraction kept, so -30.5 gives -30.5 + 360 = 329.5,
		// and 360.0 gives 0.
		float result = whole % 360 + (angle - whole);
		if (result < 0.0f) {
			result += 360.0f;
		}
		return result;
	}
	
    private static float dotProduct(final Vec3 a, final Vec3 b) {
        return a.posX * b.posX + (a.posY * b.posY + a.posZ * b.posZ);
    }

    private float computeViewAngle(final ViewBounds bounds) {
        final Vec3 v0 = new Vec3(this, 0.0f, 0.0f, -1.0f);
        final Matrix m0 = new Matrix(this);
        final Vec3 anchor = this.resolveAnchor(bounds);
        m0.setIdentity();
        m0.rotate(anchor.posZ, 0.0f, 0.0f, 1.0f);
        m0.rotate(anchor.posX, 1.0f, 0.0f, 0.0f);
        m0.rotate(anchor.posY, 0.0f, 1.0f, 0.0f);
        m0.rotate(this.cameraYaw, 0.0f, 1.0f, 0.0f);
        // The view angle comes from the horizontal length and the height of the rotated forward
        // vector (0, 0, -1).
        this.transformPoint(m0, v0);
        return angleBetween(0.0f, 0.0f, (float) Math.sqrt(v0.posX * v0.posX + v0.posZ * v0.posZ), v0.posY);
    }
	
	private static float readFloat(final byte[] array, final int off) {
		return Float.intBitsToFloat(readIntLe(array,off));
	}
	
	// Translates a key press (pressed != 0) or release into the game's
	// input bitmask; returns 1 when the key was consumed.
    private int handleKeyEvent(final int keyCode, final int pressed) {
        int handled = 0;
        // Keycode 103 acts only when the right soft label is one of the listed texts; it then
        // drives bit 0x10000, the same bit as the right soft key.
        if (keyCode == 103 && this.rightLabel != null
                && (this.rightLabel.equals("\u5168\u4f53") || this.rightLabel.equals("All")
                || this.rightLabel.equals("\u666e\u901a") || this.rightLabel.equals("Normal")
                || this.rightLabel.equals("\u6700\u5927") || this.rightLabel.equals("Max"))) {
            if (pressed != 0) {
                this.bgState |= 0x10000;
                this.chargeLevel |= 0x10000;
            } else {
                this.bgState &= ~0x10000;
                this.chargeLevel &= ~0x10000;
            }
            handled = 1;
        } else {
            // The menu key becomes the left (32768) or right (65536) soft-key bit, whichever label
            // reads Menu, and falls through to the table if neither does.
            if (keyCode == 82) {
                int mask;
                if (this.leftLabel != null && (this.leftLabel.equals("\uff92\uff86\uff6d\uff70") || this.leftLabel.equals("Menu"))) {
                    mask = 32768;
                } else if (this.rightLabel != null && (this.rightLabel.equals("\uff92\uff86\uff6d\uff70") || this.rightLabel.equals("Menu"))) {
                    mask = 65536;
                } else {
                    mask = 0;
                }
                if (mask == 32768 || mask == 65536) {
                    if (pressed != 0) {
                        this.bgState |= mask;
                        this.chargeLevel |= mask;
                    } else {
                        this.bgState &= ~mask;
                        this.chargeLevel &= ~mask;
                    }
                    return 1;
                }
            }
            // Table lookup runs only when hasKeyboard is set; otherwise every key other than the
            // special cases above is reported as not consumed.
            if (hasKeyboard) {
                int index = 0;
                // A keycode may appear in several rows (23 appears four times); rows are tried in
                // order and the {-1, -1} row ends the search.
                while (true) {
                    if (keyMap[index][0] != keyCode) {
                        if (keyMap[index][1] == -1) {
                            return handled;
                        }
                        ++index;
                        continue;
                    }
                    int skip;
                    switch (keyMap[index][1]) {
                        case 2097152:
                        case 4194304:
                        case 8388608:
                        case 16777216:
                            // The four high masks count only while hasCourseEntry accepts them; a
                            // rejected row is skipped and the search resumes at the next row for
                            // the same keycode.
                            if (this.hasCourseEntry(keyMap[index][1]) == 0) {
                                ++index;
                                skip = 1;
                                break;
                            }
                        default:
                            skip = 0;
                            break;
                    }
                    if (skip != 0) {
                        continue;
                    }
                    int wantedKey = keyMap[index][1];
                    // The 16416 confirm row is redirected to the left (32768) or right (65536)
                    // soft-key bit when that label reads Apply.
                    if (wantedKey == 16416) {
                        if (this.leftLabel != null && (this.leftLabel.equals("\u6c7a\u5b9a") || this.leftLabel.equals("Apply"))) {
                            wantedKey = 32768;
                        } else if (this.rightLabel != null && (this.rightLabel.equals("\u6c7a\u5b9a") || this.rightLabel.equals("Apply"))) {
                            wantedKey = 65536;
                        }
                        if (wantedKey == 32768 || wantedKey == 65536) {
                            if (pressed != 0) {
                                this.bgState |= wantedKey;
                                this.chargeLevel |= wantedKey;
                            } else {
                                this.bgState &= ~wantedKey;
                                this.chargeLevel &= ~wantedKey;
                            }
                            return 1;
                        }
                    }
                    if (this.hasCourseEntry(wantedKey) != 0) {
                        this.clearKeysTimer = 0;
                        this.cursorDx = 0;
                        // Up and down rows are rewritten to the combined direction masks: 524288
                        // becomes 1028 and 1048576 becomes 2304.
                        if (wantedKey == 524288) {
                            wantedKey = 1028;
                        }
                        if (wantedKey == 1048576) {
                            wantedKey = 2304;
                        }
                        switch (wantedKey) {
                            case 1028:
                            case 2304:
                            case 4112:
                            case 8256:
                            case 32768:
                            case 65536:
                            case 262144:
                            case 2097152:
                            case 4194304:
                            case 8388608:
                            case 16777216:
                                break;
                            case 16416:
                                if (pressed != 0) {
                                    this.holeTimer = 1;
                                }
                                break;
                            // An accepted mask outside this list is consumed without touching any
                            // bits.
                            default:
                                return 1;
                        }
                        if (pressed != 0) {
                            // bgState and chargeLevel always receive the same bit change, so the
                            // two stay in step.
                            this.bgState |= wantedKey;
                            this.chargeLevel |= wantedKey;
                        } else {
                            this.bgState &= ~wantedKey;
                            this.chargeLevel &= ~wantedKey;
                        }
                        return 1;
                    }
                    // keyState is static and shared by every view; the first press latches it to 1
                    // and any later release moves it to 3.
                    if (keyState == 0 && pressed != 0) {
                        keyState = 1;
                        switch (keyCode) {
                            case 19:
                                this.cursorDx = 0;
                                this.clearKeysTimer = -1;
                                wantedKey = 1028;
                                break;
                            case 20:
                                this.cursorDx = 0;
                                this.clearKeysTimer = 1;
                                wantedKey = 2304;
                                break;
                            case 21:
                                this.cursorDx = -1;
                                this.clearKeysTimer = 0;
                                wantedKey = 4112;
                                break;
                            case 22:
                                this.cursorDx = 1;
                                this.clearKeysTimer = 0;
                                wantedKey = 8256;
                                break;
                            case 23:
                            case 109:
                                this.holeTimer = 1;
                                break;
                            default:
                                break;
                        }
                    } else if (pressed == 0) {
                        if (keyState != 0) {
                            keyState = 3;
                        }
                        switch (keyCode) {
                            case 23:
                            case 109:
                                if (this.holeTimer == 2) {
                                    this.holeTimer = -1;
                                    break;
                                }
                                this.holeTimer = 0;
                                break;
                            default:
                                break;
                        }
                        this.cursorDx = 0;
                        this.clearKeysTimer = 0;
                        // 15700 is 1028 | 2304 | 4112 | 8256, so any release clears all four
                        // direction masks at once.
                        wantedKey = 15700;
                    }
                    if (pressed != 0) {
                        this.bgState |= wantedKey;
                        this.chargeLevel |= wantedKey;
                    } else {
                        this.bgState &= ~wantedKey;
                        this.chargeLevel &= ~wantedKey;
                    }
                    // Only keycodes 4 and 102 reach the back handling; other keys return 0 here
                    // even though their bits have already changed.
                    if (keyCode != 4 && keyCode != 102) {
                        return handled;
                    }
                    this.clearKeysTimer = 0;
                    this.cursorDx = 0;
                    // A back press is ignored while keyLockCount is positive; otherwise it presses
                    // the left soft key when that label reads Back, and opens the exit dialog if
                    // not.
                    if (pressed != 0 && this.keyLockCount <= 0) {
                        if (this.leftLabel != null && (this.leftLabel.equals("\u623b\u308b") || this.leftLabel.equals("Back"))) {
                            this.bgState |= 0x8000;
                            this.chargeLevel |= 0x8000;
                        } else {
                            this.showExitDialog();
                        }
                    }
                    return 1;
                }
            }
        }
        return handled;
    }
	
	private static int stringLength(final byte[] buf) {
		// Length up to the first zero byte, or the whole array if there is none.
		int i = 0;
		while (i < buf.length) {
			if (buf[i] == 0) {
				return i;
			}
			++i;
		}
		return buf.length;
	}
	
	// Compares two zero-terminated byte strings: 0 if equal, -1 otherwise.
	private static int compareBytes(final byte[] a, final byte[] b) {
		int limit;
		if (a.length < b.length) {
			limit = a.length;
		} else {
			limit = b.length;
		}
		int i = 0;
		int result = -1;
		// Only the common length is compared, so a string that matches the whole shorter array
		// counts as equal: {a,b} against {a,b,c} gives 0.
		while (i < limit && a[i] == b[i]) {
			if (a[i] != 0 && b[i] != 0) {
				++i;
				continue;
			}
			if (a[i] == 0 && b[i] == 0) {
				result = 0;
			}
			break;
		}
		if (i == limit) {
			result = 0;
		}
		return result;
	}
	
	
	private static long storageBytes(final String path) {
		long size;
		try {
			final StatFs stat = new StatFs(path);
			// This is total capacity, not free space; widening to long before multiplying keeps
			// large volumes from overflowing int. Any failure, such as a missing path, gives 0.
			size = (long) stat.getBlockSize() * stat.getBlockCount();
		} catch (Exception e) {
			size = 0L;
		}
		return size;
	}
	
	private Vec3 computeCameraPoint(final Vec3 rotation) {
		final Vec3 result = new Vec3(this);
		final int[] actorTypes = { 212, 213, 214 };
		// In states 47 and 48 the camera point is the ball position itself.
		if (this.state2 == 47 || this.state2 == 48) {
			copyVector(result, this.ballB);
			return result;
		}
		int n = 0;
		// The row is picked by the course's actor type (212, 213 or 214); row 0 is used when none
		// matches.
		for (int n2 = 0; n2 < 3; ++n2) {
			if (this.angleTable[this.courseIndex][2] == actorTypes[n2]) {
				n = n2;
				break;
			}
		}
		result.posX = this.rotationMatrix[n][0];
		result.posY = this.rotationMatrix[n][1];
		result.posZ = this.rotationMatrix[n][2] * -1.0f;
		result.posX *= 0.75f;
		result.posY *= 0.75f;
		result.posZ *= 0.75f;
		// The rotation order here is Y, X, Z, the reverse of computeViewAngle. tempMatrix is
		// shared, so calls must not overlap.
		this.tempMatrix.setIdentity();
		this.tempMatrix.rotate(rotation.posY, 0.0f, 1.0f, 0.0f);
		this.tempMatrix.rotate(rotation.posX, 1.0f, 0.0f, 0.0f);
		this.tempMatrix.rotate(rotation.posZ, 0.0f, 0.0f, 1.0f);
		this.transformPoint(this.tempMatrix, result);
		result.posX += this.ballB.posX;
		result.posY += this.ballB.posY;
		result.posZ += this.ballB.posZ;
		return result;
	}
	
	private Cell createCell(final byte[] source, final int byteCount,
								   final int cellNumber) {
		final byte[] buffer = new byte[byteCount];
		// Only the first byteCount bytes are copied. A loadCourse failure is swallowed and the
		// cell is still created.
		System.arraycopy(source, 0, buffer, 0, byteCount);
		try {
			this.loadCourse(buffer, cellNumber);
		} catch (Exception ex) {}
		return new Cell(this, cellNumber);
	}
	
	private void drawIconCentered(final int textureId, final int x, final int frame) {
		this.drawScaled(textureId, x, frame, 100, 100);
	}
	
	private void fillArea(final int x, final int y, final int width, final int height) {
		// Zero or negative sizes draw nothing. Coordinates are shifted by offsetX/offsetY.
		if (width > 0 && height > 0) {
			this.renderer2.fillRect(this.offsetX + x, this.offsetY + y, width, height);
		}
	}
	
	private void fillAreaBlended(final int x, final int y, final int width, final int height, final int color) {
		if (width > 0 && height > 0) {
			// 3042 is GL_BLEND; blending is switched off again afterwards. Unlike fillArea, no
			// offsetX/offsetY is applied.
			this.gl.glEnable(3042);
			this.renderer2.setColor(color);
			this.renderer2.fillRect(x, y, width, height);
			this.gl.glDisable(3042);
		}
	}
	
	private void addKeyText(final int keyId, final String text, final String fallback) {
		// commandCount must be below the array lengths; nothing here checks it.
		this.commandTypes[this.commandCount] = 2;
		this.commandTargets[this.commandCount] = keyId;
		this.commandArgs1[this.commandCount] = text;
		this.commandArgs2[this.commandCount] = fallback;
		this.commandCount++;
	}
	
	private void clearFile(final String filename, final int storageType) {
		if (storageType == 0) {
			if (this.context.getFileStreamPath(filename).exists()) {
				this.context.deleteFile(filename);
			}
		} else if (this.isAnimating()) {
			final File sdcard = Environment.getExternalStorageDirectory();
			// dataSubdir is appended directly to the storage root, so it must start with its own
			// separator.
			final File target = new File(String.valueOf(sdcard.getPath())
				+ this.dataSubdir + "/"
				+ this.context.getPackageName() + "/" + filename);
			if (target.exists()) {
				target.delete();
			}
		}
	}
	
	private void drawCenteredText(final String text, final int cx, final int y) {
		this.drawText(text, cx - this.measureTextWidth(text) / 2, y);
	}
	
	// mode 0 reads the par of all 18 holes; otherwise loads the current
	// hole's course path and actors.
	private void loadHoleData(final String courseName, final String indexName,
									final int mode) {
		final int indexSize = this.readAssetBytes(courseName, indexName, this.assetBytes);
		// The index holds 18 shorts, each the offset of one hole record; the first byte of a
		// record is its par.
		if (mode == 0) {
			for (int i = 0; i < 18; ++i) {
				final int offset = readShort(this.assetBytes, i * 2 + 0);
				this.holePars[i] = this.assetBytes[offset + 0];
			}
			return;
		}
		int pos = readShort(this.assetBytes, this.holeNumber * 2 + 0);
		// The last hole (17) has no next offset, so its record runs to the end of the data read.
		final int dataEnd = (this.holeNumber == 17) ? indexSize
			: readShort(this.assetBytes, (this.holeNumber + 1) * 2 + 0);
		final int primaryActor = 72;
		final int[] ballActors = new int[20];
		int ballActorCount = 0;
		this.parScore = this.assetBytes[pos++];
		this.distanceLeft = readShort(this.assetBytes, pos);
		pos += 2;
		// Path points are stored from index 1 and need at least two of them, since xs[2] is read
		// below; z is negated on load.
		this.course.pointCount = this.assetBytes[pos++];
		for (int i = 0; i < this.course.pointCount; ++i) {
			this.course.xs[i + 1] = readShort(this.assetBytes, pos);
			pos += 2;
			this.course.zs[i + 1] = readShort(this.assetBytes, pos) * -1;
			pos += 2;
		}
		final FloatBuffers floatBuffers = this.course;
		// Point 0 is added in front of the stored points, 25 units from point 1 along the angle
		// computed from points 2 and 1.
		++floatBuffers.pointCount;
		final float angle = angleBetween(this.course.xs[2], this.course.zs[2] * -1.0f, this.course.xs[1], this.course.zs[1] * -1.0f);
		final float n = cosDegrees(angle) * 25.0f;
		final float sinDegrees = sinDegrees(angle);
		this.course.xs[0] = n + this.course.xs[1];
		this.course.zs[0] = sinDegrees * -25.0f + this.course.zs[1];
		int actorIndex = primaryActor;
		// Each actor record is 12 bytes: type, x, y, z, heading and variation, all shorts; actor
		// slots start at 72.
		while (pos < dataEnd) {
			this.resetActor(actorIndex);
			final int baseType = readShort(this.assetBytes, pos);
			int actorType;
			if (baseType < 3) {
				actorType = this.typeCodes[baseType];
			} else {
				actorType = 103;
			}
			this.objects[actorIndex].type = (short) actorType;
			pos += 2;
			this.objects[actorIndex].position.posX = readShort(this.assetBytes, pos);
			pos += 2;
			this.objects[actorIndex].position.posY = readShort(this.assetBytes, pos);
			pos += 2;
			this.objects[actorIndex].position.posZ = readShort(this.assetBytes, pos) * -1;
			pos += 2;
			// The stored heading is mirrored into 0..359: 90 becomes 270, and 0 stays 0 because
			// 360 % 360 is 0.
			float heading = (360 - readShort(this.assetBytes, pos)) % 360;
			pos += 2;
			final short variation = readShort(this.assetBytes, pos);
			pos += 2;
			if (actorType == 44) {
				this.startHeading = heading;
			}
			if (actorType == 45) {
				ballActors[ballActorCount++] = actorIndex;
			}
			if (variation == 1) {
				objects[actorIndex].rotation.posY = heading;
			}
			if (actorType == 45) {
				this.ballOffsetX = this.course.xs[this.course.pointCount - 1];
				this.ballOffsetZ = this.course.zs[this.course.pointCount - 1];
			}
			actorIndex++;
			// Groups: place extra copies around the parent actor.
			if (variation > 1) {
				final float[][][] array = {
					{{1.0f, -7.0f, 1.3f}, {-6.0f,  0.0f, 1.0f}, { 4.0f, 4.0f, 1.5f}},
					{{4.0f, -12.0f, 1.3f}, {6.0f, -1.0f, 1.0f}, {-3.0f, -6.0f, 1.5f}, {-6.0f, 5.0f, 1.2f}, { 4.0f, 12.5f, 1.4f}}
				};
				final int pattern = (variation == 5) ? 1 : 0;
				final int parentActor = actorIndex - 1;
				for (int n7 = 0; n7 < variation; ++n7) {
					final float[] tmp = new float[2];
					this.rotatePoint(0.0f, 0.0f, array[pattern][n7][0], array[pattern][n7][1], tmp, heading);
					this.resetActor(actorIndex);
					this.objects[actorIndex].type = (short) actorType;
					this.objects[actorIndex].position.posX = this.objects[parentActor].position.posX + tmp[0];
					this.objects[actorIndex].position.posY = -999.0f;
					this.objects[actorIndex].position.posZ = this.objects[parentActor].position.posZ + tmp[1];
					this.objects[actorIndex].scale = array[pattern][n7][2];
					++actorIndex;
				}
			}
		}
		// The hole needs at least one type-45 actor, or this modulo divides by zero. A saved
		// custom course or a set holeTime overrides the random pick.
		this.ballChoice = nextRandom() % ballActorCount;
		if (this.customCourse && this.saveData[9682] == 2) {
			this.ballChoice = this.saveData[10388];
		} else if (this.holeLoaded2 && this.holeTime != -1) {
			this.ballChoice = this.holeTime;
		}
		final int selectedBall = ballActors[this.ballChoice];
		for (int n9 = 0; n9 < ballActorCount; ++n9) {
			if (ballActors[n9] != selectedBall) {
				this.objects[ballActors[n9]].visible = false;
			}
		}
		// Params become cumulative chord length scaled to 0..1: points (0,0), (3,4), (3,10) give
		// 0, 5, 11, then 0, 0.4545, 1.
		this.course.params[0] = 0.0f;
		for (int i = 1; i < this.course.pointCount; ++i) {
			final float num2 = this.course.xs[i] - this.course.xs[i - 1];
			final float num3 = this.course.zs[i] - this.course.zs[i - 1];
			this.course.params[i] = (float)Math.sqrt((double)(num2 * num2 + num3 * num3)) + this.course.params[i - 1];
		}
		for (int i = 1; i < this.course.pointCount; ++i) {
			this.course.params[i] /= this.course.params[this.course.pointCount - 1];
		}
		this.solveSpline(this.course.pointCount, this.course.params, this.course.xs, this.course.xSpline);
		this.solveSpline(this.course.pointCount, this.course.params, this.course.zs, this.course.zSpline);
	}
	
	private static int roundToInt(final float value) {
		// Rounds half away from zero: 2.5 gives 3, -2.5 gives -3.
		return (int)((value > 0.0f) ? (value + 0.5f) : (value - 0.5f));
	}
	
	// The first 16 bytes of the file hold the MD5 of the rest:
	// 0 if it matches, 1 if not or unreadable, -1 if no file.
	private int verifyFileChecksum(final String filename, final int storageType) {
		DigestInputStream readStream = null;
		final byte[] expected = new byte[16];
		final File file = this.resolveStorageFile(filename, storageType);
		int result = -1;
		// A null file gives -1; a path that exists but is not a regular file gives 1.
		if (file != null) {
			result = 1;
			if (file.isFile()) {
				try {
					final MessageDigest digest = MessageDigest.getInstance("MD5");
					readStream = new DigestInputStream(new FileInputStream(file), digest);
					int total = 0;
					// Digesting is off for the first 16 bytes, so the stored hash covers only the
					// rest of the file.
					readStream.on(false);
					int got;
					while ((got = readStream.read(expected, total, 16 - total)) > 0) {
						total += got;
						if (16 - total <= 0) {
							break;
						}
					}
					readStream.on(true);
					// activeBuffer must have a nonzero length; a zero-length read returns 0 and
					// this loop would never end.
					while (readStream.read(activeBuffer) >= 0) {}
					readStream.close();
					if (!MessageDigest.isEqual(expected, digest.digest())) {
						result = 1;
					} else {
						result = 0;
					}
				} catch (Exception ex) {
					result = 1;
					if (readStream != null) {
						try {
							readStream.close();
						} catch (Exception ex2) {}
					}
				}
			}
		}
		return result;
	}
	
	private static int parseInt(final byte[] buf) {
		final int len = stringLength(buf);
		int result = 0;
		int start = 0;
		// An optional leading '-' is honoured, digits are not checked, and overflow wraps: "-12"
		// followed by a zero byte gives -12. buf must hold at least one byte.
		if (buf[0] == 45) {
			start = 1;
		}
		for (int i = start; i < len; ++i) {
			result = result * 10 + (buf[i] - 48);
		}
		return (buf[0] == 45) ? (-result) : result;
	}
	
	private void drawScrollBar(final int scrollPos, final int itemCount) {
		this.addScene(524288, 369, 24, 43, 43, 0, 0);
		this.addScene(1048576, 369, 290, 43, 43, 0, 0);
		// State 54 freezes the list. 0x404 and 0x900 move the selection by one, while 0x80000 and
		// 0x100000 scroll the window and drag the selection along.
		if (this.state2 != 54) {
			if ((this.heldKeys & 0x404) != 0x0) {
				final int prev = this.selectedItem;
				if (this.selectedItem > 0) {
					--this.selectedItem;
				}
				while (this.firstVisibleItem > this.selectedItem) {
					--this.firstVisibleItem;
				}
				if (prev != this.selectedItem) {
					playEffect(16);
				}
			}
			else if ((this.heldKeys & 0x900) != 0x0) {
				final int prev = this.selectedItem;
				++this.selectedItem;
				if (this.selectedItem >= itemCount) {
					this.selectedItem = itemCount - 1;
				}
				if (this.firstVisibleItem + 14 <= this.selectedItem) {
					++this.firstVisibleItem;
				}
				while (this.firstVisibleItem + 14 > itemCount) {
					--this.firstVisibleItem;
				}
				if (prev != this.selectedItem) {
					playEffect(16);
				}
			}
			else if ((this.heldKeys & 0x80000) != 0x0 && this.firstVisibleItem > 0) {
				--this.firstVisibleItem;
				if (this.selectedItem >= this.firstVisibleItem + 14) {
					--this.selectedItem;
				}
				playEffect(16);
			}
			if ((this.heldKeys & 0x100000) != 0x0 && this.firstVisibleItem + 14 < itemCount) {
				++this.firstVisibleItem;
				if (this.selectedItem < this.firstVisibleItem) {
					++this.selectedItem;
				}
				playEffect(16);
			}
		}
		this.setColor(16765091);
		this.drawVLine(378, 34, 286);
		this.setColor(14064483);
		this.fillArea(379, 34, 20, 286);
		this.setColor(1024);
		this.fillArea(380, 36, 18, 282);
		this.setColor(4926720);
		this.fillArea(381, 54, 16, 246);
		this.setColor(7419648);
		this.drawVLine(399, 34, 286);
		// The two arrow icons bob over a three-step cycle in opposite directions.
		this.drawIconCentered(205, 381, 39 - this.animTick / 2 % 3);
		this.drawIconCentered(204, 381, this.animTick / 2 % 3 + 299);
		// The list shows 14 rows per page. With 30 items there are 3 pages and the thumb is 244 /
		// 3 = 81 high; scrollPos 14 gives page 1 and a top of 1 * 163 / 2 = 81, drawn at y 136.
		// itemCount must be at least 1, or the division fails.
		final int page = scrollPos / 14;
		int visibleCount = (itemCount + 14 - 1) / 14;
		final int verticalOffset = 244 / visibleCount;
		int topOffset = 0;
		if (visibleCount != 1) {
			visibleCount--;
			topOffset = page * (244 - verticalOffset) / visibleCount;
		}
		final int n14 = topOffset + 55;
		this.setColor(16251689);
		this.drawHLine(382, n14, 14);
		this.drawVLine(382, n14, verticalOffset);
		this.setColor(16766222);
		this.fillArea(383, n14 + 1, 12, verticalOffset - 2);
		this.setColor(14514691);
		this.drawVLine(395, n14 + 1, verticalOffset - 1);
		this.drawHLine(382, n14 + verticalOffset - 1, 14);
	}
	
	private void drawCenteredAt(final int textureId, final int x, final int y) {
		// Centres the image horizontally on x by subtracting half its width.
		this.drawIconCentered(textureId, x - this.getImageWidth(textureId) / 2, y);
	}
	
}
