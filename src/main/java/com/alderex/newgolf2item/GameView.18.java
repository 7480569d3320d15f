package com.alderex.newgolf2item;

import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import java.lang.reflect.Array;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
    static boolean debugEnabled;
    boolean loaded;
    boolean dirty;
    private int animTick;
    private int shotCount;
    private int holeScore;
    private int courseIndex;
    private int playerIndex;
    private int ballMode;
    private int club;
    private int gameMode;
    private int charIndex;
    private int menuIndex;
    int frameCount2;
    private Camera scene;
    private Matrix viewMatrix;
    private Matrix matrixGLtemp;
    private Matrix projection;
    private Effect effect;
    private int ballCount;
    private boolean paused;
    private int stageIndex;
    private boolean soundEnabled;
    private int retryCount;
    int frameIndex;
    private boolean ballInAir;
    private int clubMode;
    private int animFrame;
    private int endFrame;
    private int stopFrame;
    private int rollCounter;
    private int penaltyCounter;
    private int aimRow;
    private int aimAngle2;
    private int spinDirection;
    private int aimOffset;
    private int rollState;
    private float cameraAngle;
    private int clubIndex2;
    private int bonusCount;
    public boolean running;
    private int courseFlag;
    private int activePlayer;
    private float shakeAmount;
    private float invTotalLength;
    private int hazardType;
    private float slopeFactor;
    private float cameraDistance;
    private int shotClubIndex;
    public newgolf game;
    private int selectionSub;
    private float ballRotation;
    private boolean ballHidden;
    private boolean ballSunk;
    private int bounceCount;
    private int blinkCounter;
    private boolean blinking;
    private float clubSpin;
    private float verticalSpeed;
    private float headingAngle;
    private boolean gridVisible;
    private float ballOffsetX;
    private float ballOffsetZ;
    private boolean isTeeMode;
    public Paint paint;
    private int drawMode;
    private int messageState;
    private boolean gotBonus;
    private int itemSlot;
    private int ballSet;
    private int itemIndex;
    boolean initDone;
    private int hitCount;
    private int previewSteps;
    private float ballSpin4;
    private int difficulty;
    private int mode;
    private int flags;
    int state2; // game state
    private int cameraYaw2;
    private int cameraPitch2;
    boolean touched;
    GL11 gl;
    private int[][] tileMap;
    private float[][][][] meshData;
    int frameTime;
    private Renderer ballPhysics;
    private Matrix[] markerMatrices;
    private Sprite[] sprites2;
    private Actor[] objects;
    private Cup[] drawOrder;
    private Vec3 ballPos2;
    private Vec3 ballPoint;
    private Vec3 ballPos4;
    private Vec3 aimPoint;
    private Vec3 ballVel2;
    private Vec3 ballB;
    private Vec3 aimDir;
    private float[][] pathPoints;
    private int[] frameCounts;
    private boolean[] flagged;
    private Vec3[] markers;
    private boolean[] markerDone;
    private float[] offsets;
    private Vec3 cameraStart;
    private FloatBuffers course;
    private int[] scores;
    private float[] bulletRadius;
    private int[] itemFlags;
    private int[] heroStatsA;
    private int[] itemCounts;
    private int[] heroStatsB;
    private String[][] bgTable;
    private String[][] clubTable2;
    float[] matrix2;
    private final int[][] shotTypes;
    private final int[] frameScale;
    private final int[][] swingFrames;
    GameView view;
    public Thread thread;

    /**
     * Renders one frame in three stages: camera and per-frame object placement, depth-ordered mesh
     * drawing, then overlays, HUD and dialogs. If the first stage throws, all object drawing is
     * skipped, but the frame is still flushed and the HUD is still drawn.
     */
    private void drawFrame() {
        boolean isMenu = isMenuState();
        Vec3 vec3_pos2 = new Vec3(this);
        Vec3 vec3_pos3 = new Vec3(this);
        // hitCount counts rendered frames spent in states 36–38, 49 and 51.
        if ((state2 >= 36 && state2 <= 38) || state2 == 49 || state2 == 51) {
            hitCount++;
        }
        // There is one clear colour per charIndex, so charIndex must stay within 0..3.
        int[] intencolor = new int[]{0x44A0FF, 0xB6B6B6, 0x787878, 0x545454};
        if (isMenu) {
            setupViewport(0, 0, 480, 320, intencolor[charIndex], 2.0f);
        } else {
            fillRect(0, 0, 480, 320, intencolor[charIndex]);
        }
        int markerIndex = 0;
        drawing: {
            float f2;
            int visibleCount;
            try {
                blinking = false;
                // The blink runs only while the counter advances, and it is frozen in states
                // 45–48. Within each block of 100 counts it is on at counts 0, 2, 4, 6 and 8.
                // Sound 21 plays once at the start of each block.
                if (mode == 0 && difficulty == 4 && charIndex == 3) {
                    boolean bl = true;
                    if (state2 >= 45 && state2 <= 48) {
                        bl = false;
                    }
                    if (bl && blinkCounter % 100 < 10 && blinkCounter % 2 == 0) {
                        if (blinkCounter % 100 == 0) {
                            playSound(21);
                        }
                        blinking = true;
                    } else {
                        blinking = false;
                    }
                    if (bl) {
                        blinkCounter++;
                    }
                }
                setPaintColor(charIndex);
                switch (state2) {
                    case 29:
                    case 30:
                    case 31:
                    case 49:
                    case 50: {
                        // The orbit offset (0, 0, -cameraDistance) is turned by the aim yaw and
                        // then by the pitch. In tee mode the distance is fixed at 50 and the orbit
                        // centres on the ground point (ballOffsetX, 0, ballOffsetZ).
                        Vec3 vec3 = new Vec3(this, 0.0f, 0.0f, cameraDistance * -1.0f);
                        if (isTeeMode) vec3.posZ = -50.0f;
                        matrixGLtemp.loadIdentity();
                        matrixGLtemp.rotate(aimDir.posY, 0, 1, 0);
                        matrixGLtemp.rotate(aimDir.posX, 1, 0, 0);
                        transform(matrixGLtemp, vec3);
                        if (isTeeMode) {
                            ballPos2.posX = ballOffsetX + vec3.posX;
                            ballPos2.posY = vec3.posY;
                            ballPos2.posZ = ballOffsetZ + vec3.posZ;
                            ballPoint.posX = ballOffsetX;
                            ballPoint.posZ = ballOffsetZ;
                            ballPoint.posY = 0.0f;
                        } else {
                            ballPos2.posX = vec3.posX;
                            ballPos2.posY = vec3.posY;
                            ballPos2.posZ = vec3.posZ;
                            updateCamera(ballPoint, 5);
                        }
                        break;
                    }
                    case 40:
                    case 41:
                    case 43:
                    case 45:
                    case 46:
                        if (ballInAir && clubIndex2 < 9) {
                            updateCamera(ballPos2, 3);
                            updateCamera(ballPoint, 7);
                            drawBallShadow(ballPoint);
                            float ground = scoreBestTarget(aimPoint.posX, aimPoint.posZ, null);
                            // Keeps the eye at least 1 unit above the ground height sampled at
                            // aimPoint.
                            if (ballPos2.posY < 1.0f + ground) {
                                ballPos2.posY = ground + 1.0f;
                            }
                        } else {
                            switch (clubMode) {
                                case 3:
                                    updateCamera(ballPos2, 14);
                                    updateCamera(ballPoint, 7);
                                    break;
                                case 2:
                                    updateCamera(ballPos2, 4);
                                    updateCamera(ballPoint, 6);
                                    drawBallShadow(ballPoint);
                                    break;
                                case 1:
                                    updateCamera(ballPos2, 1);
                                    updateCamera(ballPoint, 7);
                                    drawBallShadow(ballPoint);
                                    break;
                                case 0: {
                                    updateCamera(ballPos2, 0);
                                    // cameraStart is captured only while bounceCount is 0. After
                                    // that the look-at point is blended from cameraStart toward
                                    // the current target over the first 10 bounces. For example,
                                    // bounce 3 puts it 30% of the way, and bounce 10 or later puts
                                    // it all the way.
                                    if (bounceCount == 0) updateCamera(cameraStart, 8);
                                    if (bounceCount == 0) updateCamera(vec3_pos3, 9);
                                    else updateCamera(vec3_pos3, 10);
                                    Vec3 vec_sub1 = subtract(vec3_pos3, cameraStart);
                                    int n = bounceCount > 10 ? 10 : bounceCount;
                                    ballPoint.posX = cameraStart.posX + ((vec_sub1.posX * n) / 10.0f);
                                    ballPoint.posY = cameraStart.posY + ((vec_sub1.posY * n) / 10.0f);
                                    ballPoint.posZ = cameraStart.posZ + ((vec_sub1.posZ * n) / 10.0f);
                                    drawBallShadow(ballPoint);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 47:
                    case 48: {
                        int n7 = shotClubIndex;
                        // Path samples are taken at 15 per 1000 frame units. For example, 400
                        // units elapsed gives sample 6. The index is clamped to the last stored
                        // sample.
                        int n8 = animFrame - endFrame;
                        int n9 = frameCounts[n7];
                        int n10 = n8 * 15 / 1000;
                        if (n10 >= n9) n10 = n9 - 1;
                        vec3_pos2.posX = pathPoints[n7][n10 * 3 + 0];
                        vec3_pos2.posY = pathPoints[n7][n10 * 3 + 1];
                        // Path points are stored as xyz triplets with z negated. The point is
                        // turned by cameraAngle + 90 about Y and then offset from ballB.
                        vec3_pos2.posZ = -1.0f * pathPoints[n7][n10 * 3 + 2];
                        matrixGLtemp.loadIdentity();
                        matrixGLtemp.rotate(cameraAngle + 90.0f, 0, 1, 0);
                        transform(matrixGLtemp, vec3_pos2);
                        ballPos2.posX = ballB.posX + vec3_pos2.posX;
                        ballPos2.posY = ballB.posY + vec3_pos2.posY;
                        ballPos2.posZ = ballB.posZ + vec3_pos2.posZ;
                        updateCamera(ballPoint, 11);
                        ballPoint.posY = ballPoint.posY + (ballSpin4 * 0.13f);
                        break;
                    }
                    case 42:
                        updateCamera(ballPoint, 13);
                        updateCamera(ballPos2, 12);
                        selectionSub++;
                        break;
                    case 34: {
                        float f = shakeAmount;
                        // shakeAmount is the fraction of the way along the course path. It is
                        // capped at 0.96 so that the look-ahead point at f + 0.02 stays inside the
                        // path.
                        if (f > 0.96f) f = 0.96f;
                        Vec3 vec_25 = buildPose(f, course);
                        ballPos2.posX = vec_25.posX;
                        ballPos2.posZ = vec_25.posY;
                        ballPos2.posY = scoreBestTarget(ballPos2.posX, ballPos2.posZ, null);
                        ballPos2.posY = ballPos2.posY + 2.0f;
                        // The eye sits 2 units above the ground, with extra height early in the
                        // pass. At f = 0 it is 0.15 × 60 = 9 units higher, and the extra height
                        // falls to zero at f = 0.15.
                        if (f < 0.15f) ballPos2.posY = ballPos2.posY + ((0.15f - f) * 60.0f);
                        vec_25 = buildPose(f + 0.02f, course);
                        ballPoint.posX = vec_25.posX;
                        ballPoint.posZ = vec_25.posY;
                        ballPoint.posY = ballPos2.posY;
                        shakeAmount += invTotalLength;
                        break;
                    }
                    default:
                        // In state 51 both camera points keep whatever values they had before.
                        if (state2 != 51) {
                            updateCamera(ballPos2, 0);
                            updateCamera(ballPoint, 8);
                        }
                        break;
                }
                lookAt(viewMatrix, ballPos2, ballPoint);
                ballPhysics.render(scene, viewMatrix);
                // Slots 0–10 are cleared here, and only the ones placed again below by setVertex
                // are drawn this frame.
                for (int i = 0; i < 11; i++) objects[i].active = false;
                f2 = computeAimAngle();
                clearBallFlags();

                if (!isMenu && state2 != 34) {
                    if (!ballHidden && !ballSunk) {
                        setVertex(0, 88, ballB, 0.75f);
                        objects[0].rotationOrder = 1;
                        computeAim();
                        int n11 = animFrame;
                        // The swing timing row comes from shot type 212 or 213, plus 2 when
                        // slopeFactor ≥ 0.3. Key frames are rescaled by frameScale[1] /
                        // frameScale[0].
                        if ((state2 == 40 || state2 == 41) && slopeFactor < 0.6f) {
                            int n12 = frameScale[0];
                            int n13 = frameScale[1];
                            int n14 = -1;
                            if (shotTypes[clubIndex2][2] == 212) n14 = 0;
                            if (shotTypes[clubIndex2][2] == 213) n14 = 1;
                            if (n14 >= 0) {
                                if (!(slopeFactor < 0.3f)) n14 += 2;
                                int n10 = swingFrames[n14][0] * n13 / n12;
                                int n15 = swingFrames[n14][1] * n13 / n12;
                                int n16 = swingFrames[n14][2] * n13 / n12;
                                stopFrame = swingFrames[n14][3] * n13 / n12;
                                // Between key 0 and key 1 the shown frame holds at key 0. Between
                                // key 1 and key 2 it jumps to key 2, and that value is written
                                // back to animFrame.
                                if (n11 > n10 && n11 < n15) {
                                    n11 = n10;
                                } else if (n11 >= n15 && n11 < n16) {
                                    n11 = n16;
                                    animFrame = n11;
                                }
                            }
                        }
                        setMeshFrame(sprites2[88], n11);
                        if (hasItem(sprites2[91])) setMeshFrame(sprites2[91], n11);
                        vec3_pos2 = getBallPosition();
                        setVertex(2, 53, vec3_pos2, 0.75f);
                        objects[2].rotationOrder = 1;
                        ViewBounds bounds = new ViewBounds(this);
                        objects[2].position.posY = scoreBestTarget(objects[2].position.posX, objects[2].position.posZ, bounds);
                        // Both lifts keep the mesh above the sampled ground. Lie code 4 gets an
                        // extra 0.25.
                        if (resolveLieCode(bounds) == 4) objects[2].position.posY = objects[2].position.posY + 0.25f;
                        objects[2].position.posY = objects[2].position.posY + 0.01f;
                        if (state2 == 47 || state2 == 48) objects[0].position.posY = objects[2].position.posY;
                        objects[2].angles = resolveAnchor(bounds);
                    }
                    setVertex(1, 105, aimPoint, 1.0f);
                    objects[1].scale = 0.5f;
                    float f3 = objects[1].scale;
                    objects[1].position.posY = objects[1].position.posY + bulletRadius[ballSet] * 0.5f;
                    distance3D(aimPoint.posX, aimPoint.posY, aimPoint.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                    float ground = scoreBestTarget(aimPoint.posX, aimPoint.posZ, null);
                    // The aim-point shadow is placed only when aimPoint is within 1 unit of the
                    // ground. Its scale is 0.5 / 8 × radius / 0.05; for example, a radius of 0.05
                    // gives 0.0625.
                    if (aimPoint.posY < ground + 1.0f) {
                        setVertex(3, 53, aimPoint, f3 / 8.0f * bulletRadius[ballSet] / 0.05f);
                        objects[3].position.posY = ground + 0.01f;
                    }

                    clearBallFlags();
                    if (gridVisible) {  // slope grid
                        // The slope grid has 4 columns spaced 1 apart (−1.5 to 1.5) and n28 rows,
                        // turned by cameraAngle around ballB. vec3Array holds 32 points, so n28
                        // must not exceed 8. For example, n28 = 3 places the rows at −1.5, −0.5
                        // and 0.5.
                        int n28 = countRows(clubSpin);
                        float f9 = (n28 - 1 - 0.5f) * 1.0f;
                        Vec3[] vec3Array = new Vec3[32];
                        Vec3[][] vec3ArrayArray = (Vec3[][]) Array.newInstance(Vec3.class, new int[]{52, 2});
                        for (int i4 = 0; i4 < 32; ++i4) {
                            vec3Array[i4] = new Vec3(this);
                        }
                        for (int i = 0; i < 52; ++i) {
                            for (int i5 = 0; i5 < 2; ++i5) {
                                vec3ArrayArray[i][i5] = new Vec3(this);
                            }
                        }
                        float f10 = ballB.posX;
                        float f11 = ballB.posZ;
                        int n29 = 0;
                        for (int i6 = 0; i6 < n28; ++i6) {
                            for (int n32 = 0; n32 < 4; ++n32) {
                                float f12 = n32 * 1.0f - 1.5f;
                                float f14 = i6 * 1.0f - f9;
                                float[] fArray3 = new float[2];
                                rotatePoint(0.0f, 0.0f, f12, f14, fArray3, cameraAngle);
                                vec3Array[n29].posX = fArray3[0] + f10;
                                vec3Array[n29].posZ = fArray3[1] + f11;
                                vec3Array[n29].posY = scoreBestTarget(vec3Array[n29].posX, vec3Array[n29].posZ, null);
                                ++n29;
                            }
                        }
                        int n31 = 192;
                        int n32 = 0;
                        int n = 0;
                        int n33 = 0;
                        while (n33 < 2) {
                            // The first pass makes horizontal segments (3 per row, neighbour at
                            // +1). The second pass makes vertical segments (4 per gap, neighbour
                            // at +4, the next row). For n28 = 8 this gives 24 + 28 = 52 segments,
                            // which fits vec3ArrayArray and actor slots 192..243.
                            int n34 = n33 == 0 ? n28 * 3 : (n28 - 1) * 4;
                            int l = 0;
                            while (l < n34) {
                                int n36;
                                int n37;
                                if (n33 == 0) {
                                    n36 = l / 3;
                                    n36 = l % 3 + n36 * 4;
                                    n37 = n36 + 1;
                                } else {
                                    n36 = l / 4;
                                    n36 = l % 4 + n36 * 4;
                                    n37 = n36 + 4;
                                }
                                Vec3 vec_sub2 = subtract(vec3Array[n37], vec3Array[n36]);
                                float dy = vec_sub2.posY;
                                // Each segment keeps a phase in [0, 1) in offsets. The phase
                                // advances by 0.88 × the drop, capped at 0.3 per frame. A negative
                                // step wraps back into [0, 1) after truncation toward zero. For
                                // example, a drop of 0.2 moves the arrow 0.176 of the segment per
                                // frame.
                                dy *= -1.0f;
                                dy *= 0.88f;
                                if (dy > 0.3f) dy = 0.3f;
                                dy += offsets[n32];
                                int n38 = (int) dy;
                                float f16 = dy - n38;
                                if (f16 < 0.0f) f16 += 1.0f;
                                offsets[n32] = f16;
                                resetActor(n31);
                                objects[n31].type = 47;
                                float f17 = angleBetween(0.0f, 0.0f, (float) Math.sqrt(vec_sub2.posX * vec_sub2.posX + vec_sub2.posZ * vec_sub2.posZ), vec_sub2.posY);
                                // The pitch (Z) and yaw (Y) are flipped when the far end is
                                // higher, so the arrow faces downhill.
                                if (vec3Array[n36].posY < vec3Array[n37].posY) {
                                    f17 = 360.0f - f17;
                                }
                                objects[n31].angles.posZ = 360.0f - f17;
                                f17 = angleBetween(vec3Array[n36].posX, vec3Array[n36].posZ * -1.0f, vec3Array[n37].posX, vec3Array[n37].posZ * -1.0f);
                                if (vec3Array[n36].posY < vec3Array[n37].posY) {
                                    f17 += 180.0f;
                                }
                                objects[n31].angles.posY = wrapAngle(f17 + 180.0f);
                                objects[n31].position.posX = vec3Array[n36].posX + vec_sub2.posX * f16;
                                objects[n31].position.posY = vec3Array[n36].posY + vec_sub2.posY * f16;
                                objects[n31].position.posY = objects[n31].position.posY + 0.08f;
                                objects[n31].position.posZ = vec3Array[n36].posZ + vec_sub2.posZ * f16;
                                objects[n31].scale = 0.1f;
                                vec3ArrayArray[n][0] = vec3Array[n36];
                                vec3ArrayArray[n][1] = vec3Array[n37];
                                ++n;
                                ++n31;
                                ++n32;
                                ++l;
                            }
                            ++n33;
                        }
                        drawSegments(vec3ArrayArray, n, 0);
                    }
                }
                updateObjects();
                if ((state2 == 36 || state2 == 49) && courseFlag != 0) {
                    for (int n = 0; n < 2; ++n) {
                        // Marker slots 4 and 5 show the non-active player's marker. In state 49 it
                        // is drawn even if flagged, and it is pitched with the aim instead of
                        // facing the camera.
                        if (n != activePlayer && !markerDone[n] && (!flagged[n] || state2 == 49)) {
                            int n41 = n + 4;
                            setVertex(n41, 49 + n, markers[n], 1.0f);
                            float f20 = distance3D(objects[n41].position.posX, objects[n41].position.posY, objects[n41].position.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                            // Scaling by distance keeps these markers about the same size on
                            // screen.
                            objects[n41].scale = f20 / 8.5f;
                            if (state2 != 49) {
                                objects[n41].angles.posY = f2;
                            } else {
                                objects[n41].angles.posY = 0.0f;
                                objects[n41].angles.posX = 360.0f - (180.0f - aimDir.posX);
                            }
                        }
                    }
                }
                if (state2 == 36 || state2 == 49 || state2 == 51) {
                    vec3_pos2 = ballPosAtDistance(1.0f);
                    setVertex(7, 54, vec3_pos2, 1.0f);
                    float f22 = distance3D(vec3_pos2.posX, vec3_pos2.posY, vec3_pos2.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                    objects[7].scale = f22 / 7.0f;
                    if (state2 == 49 && bonusCount > 0 && clubIndex2 < 9) {
                        vec3_pos2 = ballPosAtDistance(1.2f);
                        setVertex(8, 55, vec3_pos2, 1.0f);
                        float f23 = distance3D(vec3_pos2.posX, vec3_pos2.posY, vec3_pos2.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                        objects[8].scale = f23 / 7.0f;
                    }
                }
                if (state2 == 36 || isMenu || state2 == 51) {
                    // The bob offset cycles 0.1, 0.067, 0.033, 0 over every 8 animTicks.
                    float f24 = (3 - (animTick / 2) % 4) / 30.0f;
                    setVertex(6, 51, ballPos4, 1.0f);
                    objects[6].position.posY = objects[6].position.posY + 0.25f;
                    objects[6].position.posY = f24 + objects[6].position.posY;
                    float f25 = distance3D(objects[6].position.posX, objects[6].position.posY, objects[6].position.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                    if (isMenu) {
                        objects[6].scale = f25 / 15.0f;
                    } else if (club == 3) {
                        objects[6].scale = f25 / 10.0f;
                    } else {
                        objects[6].scale = f25 / 12.0f;
                        objects[6].position.posY = (f25 / 15.0f + 2.0f) + objects[6].position.posY;
                    }
                    objects[6].angles.posY = f2;
                }
                setVertex(10, 43, objects[10].position, 1.0f);
                visibleCount = 0;
                int n44 = 0;
                for (int i = 0; i < 245; ++i) {
                    if (!objects[i].active) continue;
                    int n45 = objects[i].type;
                    float f22 = ballPos2.posX - objects[i].position.posX;
                    float f23 = ballPos2.posZ - objects[i].position.posZ;
                    int n46 = (int) (f22 * f22 + f23 * f23);
                    // Types 115–122 index bgTable, whose column 3 holds flags. Bit 1 hides the
                    // object in menus. Bit 2 moves it to the final pass after all other meshes.
                    // Bit 8 pushes its key up so it is drawn first. Only the two indices listed in
                    // columns 5 and 6 of the character's clubTable2 row are shown.
                    if (n45 >= 115 && n45 < 123) {
                        int n54 = n45 - 115;
                        int n61 = Integer.parseInt(bgTable[n54][3]);
                        int n62 = Integer.parseInt(clubTable2[charIndex][5]);
                        int n63 = Integer.parseInt(clubTable2[charIndex][6]);
                        if ((n61 & 1) != 0 && isMenu || (n61 & 2) != 0 || n54 != n62 && n54 != n63) continue;
                        if ((n61 & 8) != 0) n46 += 8000000;
                    }
                    if (n45 == 59) {
                        if (ballMode == 3) {
                            continue;
                        }
                        // ballMode 3 hides every type-59 object, and ballMode 2 skips every other
                        // one.
                        if (ballMode == 2 && ++n44 % 2 == 1) continue;
                    }
                    // The cull radius grows with camera height. For example, at height 10 the
                    // limit is 16500, or about 128 units.
                    if (n45 == 59 && !isMenu && n46 > 7500 + ((int) ballPos2.posY) * 900) continue;
                    if (n45 == 59 && n46 < 5) continue;
                    if (n45 == 52 && (isMenu || n46 > 2500)) continue;
                    // Sort keys are the squared horizontal distance plus a category bias:
                    // 4,000,000 for type 103, 2,000,000 for type 43, and 1,000,000 for anything
                    // outside 49–53, 59 and 60–66. Largest keys are drawn first, so biased objects
                    // always come before the nearby unbiased ones.
                    if (n45 == 103) {
                        n46 += 4000000;
                    } else if (n45 == 43) {
                        n46 += 2000000;
                    } else {
                        boolean bl = n45 >= 60 && n45 < 67 || n45 >= 49 && n45 <= 53 || n45 == 59;
                        if (!bl) {
                            n46 += 1000000;
                        } else {
                            n46 += 0;
                        }
                    }
                    drawOrder[visibleCount].index = i;
                    drawOrder[visibleCount].sortKey = n46;
                    ++visibleCount;
                }
                // Sort by key: quicksort down to short ranges, then one insertion-sort pass;
                // the result is stored largest key first.
                Cup[] cups = drawOrder;
                int n = 0;
                int[] nArray1 = new int[visibleCount];
                int[] nArray2 = new int[visibleCount];
                for (int i = 0; i < visibleCount; ++i) {
                    nArray1[i] = cups[i].sortKey;
                    nArray2[i] = cups[i].index;
                }
                // The loop keeps working on the smaller partition and pushes only the larger one.
                // This keeps the stack depth within log2 of the count, so 32 entries are enough.
                // An empty or short list exits on the first check.
                int[] nArray3 = new int[32];
                int[] nArray4 = new int[32];
                int l = 0;
                int n48 = visibleCount - 1;
                while (true) {
                    // Ranges of 10 or fewer are left unsorted here and are finished by the
                    // insertion pass below. Every pushed range is longer than 10.
                    if (n48 - n <= 10) {
                        if (l == 0) break;
                        --l;
                        n = nArray3[l];
                        n48 = nArray4[l];
                    }
                    int n49 = nArray1[(n + n48) / 2];
                    int n50 = n48;
                    int n51 = n;
                    while (true) {
                        if (nArray1[n51] < n49) {
                            ++n51;
                            continue;
                        }
                        while (n49 < nArray1[n50]) {
                            --n50;
                        }
                        if (n51 < n50) {
                            int n52 = nArray1[n51];
                            nArray1[n51] = nArray1[n50];
                            nArray1[n50] = n52;
                            int n53 = nArray2[n51];
                            nArray2[n51] = nArray2[n50];
                            nArray2[n50] = n53;
                            ++n51;
                            --n50;
                            continue;
                        }
                        break;
                    }
                    if (n51 - n > n48 - n50) {
                        if (n51 - n > 10) {
                            nArray3[l] = n;
                            nArray4[l] = n51 - 1;
                            ++l;
                        }
                        n = n50 + 1;
                        continue;
                    }
                    if (n48 - n50 > 10) {
                        nArray3[l] = n50 + 1;
                        nArray4[l] = n48;
                        ++l;
                    }
                    n48 = n51 - 1;
                }

                for (int i = 1; i < visibleCount; ++i) {
                    int n55 = nArray1[i];
                    int n56 = nArray2[i];
                    l = i - 1;
                    while (l >= 0 && nArray1[l] > n55) {
                        nArray1[l + 1] = nArray1[l];
                        nArray2[l + 1] = nArray2[l];
                        --l;
                    }
                    nArray1[l + 1] = n55;
                    nArray2[l + 1] = n56;
                }
                // The arrays are ascending, so they are copied back reversed to give farthest
                // first.
                for (int i = 0; i < visibleCount; ++i) {
                    cups[i].sortKey = nArray1[visibleCount - 1 - i];
                    cups[i].index = nArray2[visibleCount - 1 - i];
                }
                matrixGLtemp.loadIdentity();
                if (isMenu) {
                    float f26 = cameraDistance / 500.0f;
                    matrixGLtemp.translate(0.0f, -10f, 0.0f);
                    matrixGLtemp.scale(f26, f26, f26);
                    sprites2[101].buffers.setPivot(sprites2[104].position, 131072);
                } else {
                    // Above height 6 the backdrop drops by (y − 6) / 8. For example, y = 14 moves
                    // it from −0.2 down to −1.2.
                    float f27 = ballPos2.posY > 6.0f ? (ballPos2.posY - 6.0f) / 8.0f : 0.0f;
                    matrixGLtemp.translate(0.0f, -0.2f - f27, 0.0f);
                    if (charIndex == 0) {
                        sprites2[101].buffers.setPivot(sprites2[104].position, 0);
                    } else {
                        sprites2[101].buffers.setPivot(sprites2[104].position, 65536);
                    }
                }
                // Slot 10 takes its position from the backdrop's translation column.
                objects[10].position.posX = matrixGLtemp.values[12];
                objects[10].position.posY = matrixGLtemp.values[13];
                objects[10].position.posZ = matrixGLtemp.values[14];
                ballPhysics.drawMesh(sprites2[101], matrixGLtemp);
                if (charIndex == 0) {
                    matrixGLtemp.multiply(viewMatrix);
                    matrixGLtemp.translate(0.0f, 0.0f, 0.0f);
                    // Mesh 102 is drawn with the view-combined matrix transposed and then offset
                    // from ballPos2 by (−50, 35, −50).
                    matrixGLtemp = transposeMatrix(matrixGLtemp);
                    matrixGLtemp.translate(-50.0f + ballPos2.posX, 35.0f + ballPos2.posY, -50.0f + ballPos2.posZ);
                    ballPhysics.drawMesh(sprites2[102], matrixGLtemp);
                }
            } catch (Exception e) {
                break drawing;
            }

            try {
                for (int i = 0; i < visibleCount; ++i) {
                    int n = drawOrder[i].index;
                    int n44 = objects[n].type;
                    matrixGLtemp.loadIdentity();
                    copyVector(vec3_pos2, objects[n].position);
                    if (n >= 22 && n < 72) {
                        int n60 = n - 22;
                        int n61 = heroStatsA[n60];
                        // Row 0 has no entries, so an item in state 0 has no texture or frame
                        // range here. Rows 1–5 give the texture sprite, the start and end frames,
                        // and the mesh animation.
                        int[][] nArrayArray = new int[][]{{}, {38, -1, -1, 60, 90, 69}, {39, -1, -1, 60, 90, 69}, {40, -1, -1, 60, 90, 70}, {41, -1, -1, 60, 90, 70}, {42, -1, -1, 60, 90, 71}};
                        if (n44 == -1) continue;
                        // An item flagged in bit 1 of heroStatsB while in state 5 switches to
                        // state 3 and type 57 before drawing.
                        if ((heroStatsB[n60] & 1) != 0 && n61 == 5) {
                            heroStatsA[n60] = 3;
                            n61 = 3;
                            n44 = 57;
                            objects[n].type = 57;
                        }
                        sprites2[n44].buffers.texture = sprites2[nArrayArray[n61][0]].materialId;
                        if ((heroStatsB[n60] & 1) != 0) {
                            int n62 = itemCounts[n60];
                            int n7 = nArrayArray[n61][3];
                            int n8 = nArrayArray[n61][4];
                            int n9 = frameScale[0];
                            int n10 = frameScale[1];
                            // The playback counter is held inside [start + 10, end − 10] after
                            // rescaling, and it becomes −1 once it passes the end. When frameScale
                            // is 1:1, row 1 gives the window 70..80, so a counter of 0 becomes 70,
                            // then 136, then −1.
                            int n63 = n7 * n10 / n9 + 10;
                            int n64 = n8 * n10 / n9 - 10;
                            if (n62 >= n63) n63 = n62;
                            if (n63 > n64) n63 = -1;
                            itemCounts[n60] = n63;
                        }
                        if ((heroStatsB[n60] & 1) == 0) {
                            if (n61 == 3) objects[n].angles.posY += 10.0f;
                            if (n61 == 1 || n61 == 2) {
                                objects[n].angles.posY += 3.0f;
                                objects[n].position.posY = objects[n].origin.posY + wobble((float) (animTick * 10 % 360)) * 0.2f;
                            }
                            setMeshAnim(sprites2[n44], 0, nArrayArray[n61][5]);
                        } else {
                            setMeshAnim(sprites2[n44], itemCounts[n60], nArrayArray[n61][5]);
                        }
                        // −1 ends the item: its state returns to 0 and it stops being drawn.
                        if (itemCounts[n60] == -1) {
                            heroStatsA[n60] = 0;
                            objects[n].active = false;
                            continue;
                        }
                        if ((heroStatsB[n60] & 1) != 0) itemCounts[n60] += 66;
                    }
                    if (n44 == 44) {
                        markerIndex = n;
                    } else if (n44 == 45) {
                        if (gameMode != 3) {
                            objects[n].angles.posY = f2;
                            objects[n].scale = 2.0f;
                            penaltyCounter += spinDirection * 66 / 9;
                            setMeshFrame(sprites2[45], penaltyCounter);
                        } else {
                            continue;
                        }
                    } else if (n44 == 52 || n44 == 59) {
                        objects[n].angles.posY = f2;
                        if (isMenu) objects[n].angles.posX = aimDir.posX + 180.0f;
                        else objects[n].angles.posX = 0.0f;
                    } else if (n44 == 105) {
                        if (state2 == 41) {
                            // Pitch follows the heading and is flipped 180 while descending. With
                            // rollState 0 it also flips at zero vertical speed.
                            cameraPitch2 = ((int) headingAngle - 270 + 360) % 360;
                            if (rollState == 0) {
                                if (verticalSpeed <= 0.0f) cameraPitch2 = (cameraPitch2 + 180) % 360;
                            } else if (verticalSpeed < 0.0f) cameraPitch2 = (cameraPitch2 + 180) % 360;
                            int n7 = (int) ((float) Math.sqrt(ballVel2.posX * ballVel2.posX + ballVel2.posZ * ballVel2.posZ) * 15.0f);
                            // The spin per frame is horizontal speed × 15 degrees, capped at 110.
                            // For example, a speed of 2 gives 30 degrees.
                            if (n7 > 110) n7 = 110;
                            cameraYaw2 = (n7 + cameraYaw2) % 360;
                        }
                        objects[n].angles.posX = cameraYaw2;
                        objects[n].angles.posY = cameraPitch2;
                        objects[n].rotationOrder = 1;
                    }
                    matrixGLtemp.translate(vec3_pos2.posX, vec3_pos2.posY, vec3_pos2.posZ);
                    // Order 0 applies Z, X, Y and any other order applies Y, X, Z. Zero angles are
                    // skipped.
                    if (objects[n].rotationOrder == 0) {
                        if (objects[n].angles.posZ != 0.0f) matrixGLtemp.rotate(objects[n].angles.posZ, 0, 0, 1.0f);
                        if (objects[n].angles.posX != 0.0f) matrixGLtemp.rotate(objects[n].angles.posX, 1.0f, 0, 0);
                        if (objects[n].angles.posY != 0.0f) matrixGLtemp.rotate(objects[n].angles.posY, 0, 1.0f, 0);
                    } else {
                        if (objects[n].angles.posY != 0.0f) matrixGLtemp.rotate(objects[n].angles.posY, 0, 1.0f, 0);
                        if (objects[n].angles.posX != 0.0f) matrixGLtemp.rotate(objects[n].angles.posX, 1.0f, 0, 0);
                        if (objects[n].angles.posZ != 0.0f) matrixGLtemp.rotate(objects[n].angles.posZ, 0, 0, 1.0f);
                    }
                    if (n44 == 66) matrixGLtemp.rotate(ballRotation, 1.0f, 0, 0);
                    if (n44 == 59 && (flags & 1) != 0) {
                        float[] fArray = new float[]{0.0f, 0.01f, 0.02f, 0.03f, 0.02f, 0.01f};
                        // With flags bit 1 set, type 59 pulses in x and y by up to 0.03. The pulse
                        // uses a 6-step cycle offset by draw position, so neighbours are out of
                        // phase.
                        matrixGLtemp.scale(objects[n].scale + fArray[(animTick / 3 + i) % fArray.length], objects[n].scale + fArray[(animTick / 3 + i) % fArray.length], objects[n].scale);
                    } else if (objects[n].scale != 1.0f) {
                        matrixGLtemp.scale(objects[n].scale, objects[n].scale, objects[n].scale);
                    }
                    // Slots 7 and 8 keep their final model matrix so that the menu overlay can
                    // redraw them.
                    if (n == 7) markerMatrices[0].multiply(matrixGLtemp);
                    if (n == 8) markerMatrices[1].multiply(matrixGLtemp);
                    drawMode = 0;
                    // Type 59 has no bias, so a key below 20 means it lies within about 4.5 units
                    // horizontally.
                    if (n44 == 59 && drawOrder[i].sortKey < 20) drawMode = 3;
                    ballPhysics.drawMesh(sprites2[n44], matrixGLtemp);
                    if (n44 == 88 && hasItem(sprites2[91]) && (itemFlags[itemIndex] & 1) == 0) {
                        ballPhysics.drawMesh(sprites2[91], matrixGLtemp);
                    }
                }
                matrixGLtemp.loadIdentity();
                matrixGLtemp.translate(ballPos4.posX, ballPos4.posY + 0.02f, ballPos4.posZ);
                matrixGLtemp.scale(0.25f, 0.25f, 0.25f);
                ballPhysics.drawMesh(sprites2[53], matrixGLtemp);
                drawMode = 0;
                if (state2 == 41 || state2 == 42) drawPath();
                if (state2 == 36 && previewSteps > 0) {
                    simulateShot();
                    drawPath();
                }

                // This pass draws the bit-2 background objects after everything else.
                for (int i = 0; i < 245; ++i) {
                    if (!objects[i].active) continue;
                    int n44 = objects[i].type;
                    if (n44 < 115 || n44 >= 123) continue;
                    int n65 = n44 - 115;
                    int n66 = Integer.parseInt(bgTable[n65][3]);
                    int n67 = Integer.parseInt(clubTable2[charIndex][5]);
                    int n68 = Integer.parseInt(clubTable2[charIndex][6]);
                    if ((n66 & 2) == 0) continue;
                    if (n65 != n67 && n65 != n68) continue;
                    matrixGLtemp.loadIdentity();
                    matrixGLtemp.translate(objects[i].position.posX, objects[i].position.posY, objects[i].position.posZ);
                    if (objects[i].rotationOrder == 0) {
                        if (objects[i].angles.posZ != 0.0f) matrixGLtemp.rotate(objects[i].angles.posZ, 0, 0, 1.0f);
                        if (objects[i].angles.posX != 0.0f) matrixGLtemp.rotate(objects[i].angles.posX, 1.0f, 0, 0);
                        if (objects[i].angles.posY != 0.0f) matrixGLtemp.rotate(objects[i].angles.posY, 0, 1.0f, 0);
                    } else {
                        if (objects[i].angles.posY != 0.0f) matrixGLtemp.rotate(objects[i].angles.posY, 0, 1.0f, 0);
                        if (objects[i].angles.posX != 0.0f) matrixGLtemp.rotate(objects[i].angles.posX, 1.0f, 0, 0);
                        if (objects[i].angles.posZ != 0.0f) matrixGLtemp.rotate(objects[i].angles.posZ, 0, 0, 1.0f);
                    }
                    ballPhysics.drawMesh(sprites2[n44], matrixGLtemp);
                }
            } catch (Exception e) {
                // a failed object is left out of this frame
            }
        }
        flushDraw();
        if (isMenu) {
            fillRect(0, 0, 480, 320, -1);
            try {
                // markerIndex is the last type-44 object in draw order, or 0 if there is none. The
                // marker is drawn by itself between two full-screen fills.
                copyVector(vec3_pos2, objects[markerIndex].position);
                matrixGLtemp.loadIdentity();
                matrixGLtemp.translate(vec3_pos2.posX, vec3_pos2.posY, vec3_pos2.posZ);
                matrixGLtemp.rotate(objects[markerIndex].angles.posY, 0, 1.0f, 0);
                ballPhysics.drawMesh(sprites2[44], matrixGLtemp);
                flushDraw();
                fillRect(0, 0, 480, 320, -1);
                if (state2 == 49) {
                    Vec3[][] vec3ArrayArray = new Vec3[1][2];
                    Vec3 vec = ballPosAtDistance(1.0f);
                    vec3ArrayArray[0][0] = new Vec3(this);
                    vec3ArrayArray[0][1] = new Vec3(this);
                    copyVector(vec3ArrayArray[0][0], aimPoint);
                    copyVector(vec3ArrayArray[0][1], vec);
                    drawSegments(vec3ArrayArray, 1, 1);
                    if (bonusCount > 0 && clubIndex2 < 9) {
                        vec = ballPosAtDistance(1.0f);
                        copyVector(vec3ArrayArray[0][0], vec);
                        vec = ballPosAtDistance(1.2f);
                        copyVector(vec3ArrayArray[0][1], vec);
                        drawSegments(vec3ArrayArray, 1, 3);
                    }
                    ballPhysics.drawMesh(sprites2[54], markerMatrices[0]);
                    if (bonusCount > 0 && clubIndex2 < 9) {
                        ballPhysics.drawMesh(sprites2[55], markerMatrices[1]);
                    }
                }
            } catch (Exception e) {
                // the menu overlay is skipped for this frame
            }
            flushDraw();
        }
        if (mode == 0 && charIndex >= 2) startSparkles();
        drawHud();
        // The conditions panel appears only in state 48, for hazardType above 50, when courseFlag
        // is 0.
        if (state2 == 48 && hazardType > 50 && courseFlag == 0) showConditions();
        if ((state2 >= 36 && state2 <= 39) || (state2 >= 29 && state2 <= 31)) {
            setPaintColor(-1);
            boolean br = isCursorVisible(0);
            // rollCounter advances 66 per frame while these states are shown.
            rollCounter += 66;
            if (br && aimRow > 0) drawRotatedItem(62, aimAngle2);
            if (isCursorVisible(1) && spinDirection > 0) drawRotatedItem(143, aimOffset);
            setPaintColor(charIndex);
        }
        if (state2 == 31) {
            // debugEnabled chooses the first text, and otherwise the English text is shown.
            if (debugEnabled) showMessageDialog("\u3053\u306e\u8a2d\u5b9a\u3067\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", 2);
            else showMessageDialog("Proceed with\nthese settings?", 2);
        }
        if (state2 == 48) {
            // Without a bonus, message state 2 is downgraded to 3, so the loading indicator shows
            // instead of the dialog.
            if (!gotBonus && messageState == 2) messageState = 3;
            if (messageState != 0) {
                if (messageState == 2) showMessageDialog("", 2);
                else drawLoading(1);
            }
        }
    }
}
