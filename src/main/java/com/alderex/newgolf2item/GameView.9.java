package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
    /**
     * Static, so the count is shared across instances and outlives any one view.
     */
    private static int comboCount = 0;
    static boolean japanese;
    boolean paused;
    boolean finished;
    boolean initDone;
    private SoundPool soundPool;
    private int fadeStep;
    private int buttonFlags;
    private int frameCount;
    private int heldKeys;
    private int cursorIndex;
    int shotCount;
    int strokeCount;
    private int offsetX;
    private int offsetY;
    int offsetX2;
    int courseIndex;
    private int courseLength;
    private int animTick;
    private int blinkTimer;
    private int clipY;
    private int ballFrame;
    private int aimIndex;
    private int menuState;
    private int angle;
    private volatile int frameCounter;
    private int club;
    private int gameMode;
    private int charIndex;
    private int holeNumber;
    int frameCount2;
    int frameIndex;
    private float swingPower;
    private float swingSpin;
    private float swingLift;
    private int animFrame;
    private int animStart;
    private int animEnd;
    private int chargeTicks;
    private int aimRow;
    private int aimAngle2;
    private int aimColumn;
    private int aimOffset;
    private int bonusCount;
    public boolean dirty;
    private int courseRows;
    private int courseFlag;
    private int activePlayer;
    private int currentTurn;
    private boolean ballOnGreen;
    private int selectedItem;
    private int animTick2;
    private int firstVisibleItem;
    private int frameCount3;
    public newgolf game;
    private int currentCourse;
    private int dragY;
    private float clubLoft;
    private float clubDistance;
    private float clubAccuracy;
    private float clubSpin;
    private float clubRoll;
    private float clubWeight;
    private float clubHeight;
    public Paint paint;
    private boolean hasMenu;
    public boolean needsRedraw;
    public boolean active;
    private int hole2Count;
    private boolean courseClosed;
    private int listedBackgroundCount;
    int currentScreen;
    private int messageState;
    private int pendingKind;
    private int charIndex2;
    private int selectedSlot;
    private int charRank;
    private int courseId;
    private int charaId;
    private int ballState;
    private int ballSet;
    private int ballIndex3;
    private int coursePar;
    private int bounceTimer;
    private int cupY;
    private int iconCountC;
    private int iconCountD;
    private int colorMode;
    private int difficulty;
    private int flagFrame;
    int holeCount;
    private boolean dateChecked;
    private int dailyBonus;
    private int bonusScore;
    private int conditionIndex;
    private int rankPlace;
    private int dialogType;
    private boolean holeLoaded2;
    boolean loaded;
    int animStep;
    int cursorIndex3;
    int errorCode;
    String dataPath2;
    ByteBuffer byteBuffer;
    GL11 gl;
    private Cell[][] spriteGrid;
    private float[][][][] curveX;
    private float[][][][] animCurveA;
    private float[][][][] animCurveB;
    private float[][][][] gridD;
    private float[][][][] animCurveD;
    int activeHole;
    private MediaPlayer mediaPlayer;
    private HashMap resourceCache;
    private int[] channelVolumes;
    private byte[] saveData;
    private int[] eventFlags;
    private PlayerState[] objects;
    private ViewBounds ballPos;
    private ViewBounds ballVel;
    private int[] cameraSteps;
    private Vec3 ballPos2;
    private Vec3 ballPoint;
    private Vec3 aimPoint;
    private Vec3 ballB;
    private int[][] frameLog;
    private byte[][] cardValues;
    private byte[][] cardPositions;
    private int[] frameIndices;
    private int[] holeDistance;
    private int[] backgroundIds;
    private int[] backgroundType;
    private int[] backgroundOrder;
    private int[] backgroundY;
    private int[] listedBackgrounds;
    private int[] activeFlagsB;
    private int[] effectType;
    private int[] effectOrder;
    private int[] effectY;
    private int[] listedEffects;
    private String[] buttonLabelsEn;
    private String[] buttonLabelsJa;
    private String[] descriptions;
    private String[] categoryNames;
    private String[] buttonLabels;
    private String[] menuLabelsEn;
    private String[] menuLabelsJa;
    private int[] creditScores;
    private int pendingMode;
    MenuScreen menu;
    float[] matrix2;
    public Thread gameThread;

    /**
     * Builds the 18-entry cameraSteps table: two special slots get 3 or 2, the rest start at -1,
     * and lower difficulty then flattens the values.
     */
    private void generateHoleLayout() {
        // one special slot in each half of the 18 holes
        int slotA = nextRandom() % 9;
        int slotB = nextRandom() % 9 + 9;
        for (int slot = 0; slot < 18; slot++) {
            cameraSteps[slot] = -1;
        }
        if (nextRandom() % 100 < 20) {
            cameraSteps[slotA] = 3;
        } else {
            cameraSteps[slotA] = 2;
        }
        if (nextRandom() % 100 < 25) {
            cameraSteps[slotB] = 3;
        } else {
            cameraSteps[slotB] = 2;
        }
        // A neighbour of a 3 becomes 2 only if it is still -1, so the other special slot is never
        // overwritten. Only 2 is written, so the marking does not spread further. The guards keep
        // slot - 1 and slot + 1 inside 0..17.
        for (int slot = 0; slot < 18; slot++) {
            if (cameraSteps[slot] == 3) {
                if (slot > 0 && cameraSteps[slot - 1] == -1) {
                    cameraSteps[slot - 1] = 2;
                }
                if (slot < 17 && cameraSteps[slot + 1] == -1) {
                    cameraSteps[slot + 1] = 2;
                }
            }
        }
        // Runs after neighbours are marked, so updateGrid sees the special slots and their
        // neighbours already set.
        updateGrid(slotA - 1, 0, -1);
        updateGrid(slotA + 1, slotB - 1, 1);
        updateGrid(slotB + 1, 17, 1);
        // The thresholds cascade. Difficulty 3 only turns 3s into 2s. Difficulty 2 also turns each
        // 2 into 0 or 1 at even odds. Difficulty 1 or below ends with every slot at 0.
        if (difficulty <= 3) {
            for (int slot = 0; slot < 18; slot++) {
                if (cameraSteps[slot] == 3) {
                    cameraSteps[slot] = 2;
                }
            }
        }
        if (difficulty <= 2) {
            for (int slot = 0; slot < 18; slot++) {
                if (cameraSteps[slot] == 2) {
                    if (nextRandom() % 100 < 50) {
                        cameraSteps[slot] = 0;
                    } else {
                        cameraSteps[slot] = 1;
                    }
                }
            }
        }
        if (difficulty <= 1) {
            for (int slot = 0; slot < 18; slot++) {
                cameraSteps[slot] = 0;
            }
        }
    }

    private void resetState() {
        courseRows = 1;
        activePlayer = 0;
        courseFlag = 0;
        ballOnGreen = false;
        holeNumber = 0;
        flagFrame = 0;
        bounceTimer = 0;
        cupY = 0;
        iconCountC = 0;
        iconCountD = 0;
        colorMode = 0;
        bonusCount = 3;
        // cardValues and cardPositions are indexed [hole][player]: 18 holes, 2 players.
        for (int i1 = 0; i1 < 2; i1++) {
            for (int i2 = 0; i2 < 18; i2++) {
                cardValues[i2][i1] = 0;
                cardPositions[i2][i1] = 0;
            }
        }
        resetMenuFlags();
        hasMenu = false;
        conditionIndex = -1;
        bonusScore = 0;
    }

    private void resetRound() {
        resetState();
    }

    private void loadSaveData() {
        // Resetting first returns every field the save does not hold to its default, including
        // player 1's card column, which is never restored.
        resetState();
        holeNumber = saveData[42];
        bonusCount = saveData[43];
        courseId = saveData[28];
        charaId = saveData[29];
        ballState = saveData[30];
        ballSet = saveData[31];
        ballIndex3 = readShort(saveData, 32);
        coursePar = readShort(saveData, 34);
        // Four bytes at 49..52, ending just before the card values at 53.
        flagFrame = readIntLe(saveData, 49);
        // holeNumber comes from a signed save byte and bounds this loop, so it must not exceed the
        // 18 rows that resetState clears. For 18 holes, card values sit at bytes 53..70 and
        // positions at 72..89.
        for (int i1 = 0; i1 < holeNumber; i1++) {
            cardValues[i1][0] = saveData[i1 + 53];
            cardPositions[i1][0] = saveData[i1 + 72];
        }
    }

    private void resetForNewCourse() {
        resetState();
        // resetState clears ballOnGreen, so this must come after it.
        ballOnGreen = true;
    }

    private void placeBallOnTee() {
        copyVector(ballB, aimPoint);
        scoreBestTarget(aimPoint.posX, aimPoint.posZ, ballVel);
        copyInfo(ballPos, ballVel);
        // The lie code found at the aim point sets both club and gameMode.
        club = resolveLieCode(ballVel);
        gameMode = club;
    }

    private boolean isReadyToSwing() {
        // When courseFlag is 2, only the player whose turn it is may swing; any other flag always
        // allows it.
        return courseFlag != 2 || activePlayer == currentTurn;
    }

    /**
     * Moves per-slot pending values at bytes 9512..9611 into totals at 10512..10611, and pays
     * coins for totals above 99, weighted by holeDistance.
     */
    private void applyPendingScores() {
        int anyChanged = 0;
        int pointSum = 0;
        for (int slot = 0; slot < 100; slot++) {
            byte value = this.saveData[slot + 9512];
            if (value > 0) {
                byte[] saveBytes = this.saveData;
                int pos = slot + 10512;
                // Totals are bytes, so a sum past 127 wraps to a negative value, which fails the
                // over-99 test below and earns nothing.
                saveBytes[pos] = (byte) (value + saveBytes[pos]);
                int pts;
                // Only the part of the total above 99 scores. A total of 105 gives 6 points, and
                // with a holeDistance of 3 that adds 18 to pointSum.
                if (this.saveData[slot + 10512] > 99) {
                    pts = this.saveData[slot + 10512] - 99;
                } else {
                    pts = 0;
                }
                // The bit at offset 156 is set for each slot that receives a pending value;
                // nothing here clears it.
                if (readBit(this.saveData, 156, slot) == 0) {
                    setBit(1, this.saveData, 156, slot);
                }
                pointSum = pts > 0 && holeDistance[slot] > 0 ? pts * holeDistance[slot] + pointSum : pointSum;
                anyChanged = 1;
            }
        }
        // Every pending slot is cleared, including those with zero or negative values that were
        // skipped above.
        for (int slot = 0; slot < 100; slot++) {
            this.saveData[slot + 9512] = 0;
        }
        // Coins and flags are written only when at least one slot had a positive pending value.
        if (anyChanged != 0) {
            addCoins(pointSum);
            writeSaveFlags();
        }
    }

    private void loadCourse() {
        // All 245 objects are hidden before the new hole's data is loaded.
        for (int i1 = 0; i1 < 245; i1++) {
            objects[i1].visible = false;
        }
        unloadGroupB();
        String courseDir = courseArchiveName(courseId);
        // File names use the hole number plus 1, so hole index 0 maps to tag 1.
        String holeTag = padLeft(holeNumber + 1, "0");
        String courseTag = getCourseCode(courseDir, courseId);
        loadRecords(courseArchiveName(courseId), "course" + courseTag + "_kotei.txt", 13);
        loadCourseFile(courseDir, "course" + courseTag + ".cse", 1);
        addTextEntry(103, courseDir, "h" + holeTag + "_" + courseTag + ".bac");
        // Slot 1 is released before the new mesh is loaded into it.
        releaseSprite(1);
        loadMesh(1, courseDir, "h" + holeTag + "_" + courseTag + ".atr");
        eventFlags[44] = 0;
        eventFlags[103] = 1;
        setTarget(-1, 0);
    }

    private void updateCharge() {
        // A nonzero fadeStep holds the animation at its start unless holeCount is 51.
        if (fadeStep != 0 && holeCount != 51) {
            animFrame = animStart;
            chargeTicks = 0;
        } else {
            chargeTicks++;
        }
        if (chargeTicks >= 40) {
            // Once at animEnd, the next call snaps back to animStart and restarts the 40-tick
            // wait. With animStart 0 and animEnd 200, the frames after the wait are 66, 132, 198,
            // 200, then 0.
            if (animFrame == animEnd) {
                animFrame = animStart;
                chargeTicks = 0;
            } else {
                animFrame += 66;
                if (animFrame > animEnd) {
                    animFrame = animEnd;
                }
            }
        } else {
            animFrame = animStart;
        }
    }

    /**
     * Z is negated before angleBetween and 90 is subtracted; updatePhysics adds the 90 back to get
     * the travel heading. Returns 0 when ballPos2.posX and ballPoint.posZ are both 0.
     */
    private float computeAimAngle() {
        return ballPos2.posX != 0.0F || ballPoint.posZ != 0.0F ? normalizeAngle(angleBetween(ballPos2.posX, ballPos2.posZ * -1.0F, ballPoint.posX, ballPoint.posZ * -1.0F) - 90.0F) : 0.0F;
    }

    private void updatePhysics() {
        float[] rotated = new float[2];
        // The power before scaling is kept so effect 16 plays only on a frame with buttons pressed
        // while power was still zero.
        float prevPower = this.swingPower;
        this.swingPower = scaleByPower(this.swingPower);
        swingSpin = clampSwing(2304, 1028, swingSpin, 5.0F, 0.25F);
        swingLift = clampSwing(4194304, 16777216, swingLift, 5.0F, 0.25F);
        if ((heldKeys & 0x1010) != 0) {
            rotatePoint(ballPos2.posX, ballPos2.posZ, this.ballPoint.posX, this.ballPoint.posZ, rotated, this.swingPower);
            this.ballPoint.posX = rotated[0];
            this.ballPoint.posZ = rotated[1];
        }
        if ((heldKeys & 0x2040) != 0) {
            rotatePoint(ballPos2.posX, ballPos2.posZ, this.ballPoint.posX, this.ballPoint.posZ, rotated, this.swingPower);
            this.ballPoint.posX = rotated[0];
            this.ballPoint.posZ = rotated[1];
        }
        float heading = normalizeAngle(computeAimAngle() + 90.0F);
        if ((heldKeys & 0x404) != 0 || (heldKeys & 0x900) != 0) {
            // Z moves by the negated step, matching the negated Z in computeAimAngle.
            float step = swingSpin * -1.0F;
            float prevX = ballPos2.posX;
            float prevZ = ballPos2.posZ;
            // A fresh ViewBounds receives the probe, so ballPos and ballVel keep their values.
            ViewBounds bounds = new ViewBounds(this);
            ballPos2.posX = ballPos2.posX + cosDegrees(heading) * swingSpin;
            ballPos2.posZ = ballPos2.posZ + sinDegrees(heading) * step;
            scoreBestTarget(ballPos2.posX, ballPos2.posZ, bounds);
            // lie code 9 blocks movement, so step back
            if (resolveLieCode(bounds) == 9) {
                ballPos2.posX = prevX;
                ballPos2.posZ = prevZ;
            } else {
                // The aim point moves by the same offset, so the aim direction is unchanged.
                this.ballPoint.posX = this.ballPoint.posX + cosDegrees(heading) * swingSpin;
                Vec3 endPoint = this.ballPoint;
                float endZ = this.ballPoint.posZ;
                endPoint.posZ = sinDegrees(heading) * step + endZ;
            }
        }
        if ((heldKeys & 0x400000) != 0) {
            ballPos2.posY = ballPos2.posY + swingLift;
        }
        if ((heldKeys & 0x1000000) != 0) {
            ballPos2.posY = ballPos2.posY + swingLift;
        }
        if ((buttonFlags & 0x1403d54) != 0 && prevPower == 0.0F) {
            playEffect(16);
        }
        // Passing null only reads the ground height; the ball is kept 0.9 above it.
        float groundHeight = scoreBestTarget(ballPos2.posX, ballPos2.posZ, null) + 0.9F;
        if (ballPos2.posY < groundHeight) {
            ballPos2.posY = groundHeight;
        }
        // The 50 cap is applied after the ground clamp, so it wins where ground plus 0.9 exceeds
        // 50.
        if (ballPos2.posY > 50.0F) {
            ballPos2.posY = 50.0F;
        }
        this.ballPoint.posY = ballPos2.posY;
        updateCharge();
        // comboCount is static, so this reset affects every GameView instance.
        if (fadeStep == 0 && buttonFlags == 0 && heldKeys == 0) {
            comboCount = 0;
        }
        // pendingMode takes buttonFlags only one frame after a change. Flags going from 0 to 4
        // give -1 on the first frame and 4 on the next.
        if (pendingMode != buttonFlags) {
            if (pendingMode == -1) {
                pendingMode = buttonFlags;
            } else {
                pendingMode = -1;
            }
        }
    }

    private void setupHole() {
        prepareLoad(6);
        System.gc();
        if (currentCourse != dragY) {
            unloadPanels();
        }
        unloadGroupA();
        unloadOtherPack();
        unloadGroupB();
        loadRecords(characterArchiveName(charaId), "cha" + padLeft(charaId, "0") + "_inf.txt", 11);
        loadRecords(courseArchiveName(courseId), "course" + getCourseCode(courseArchiveName(courseId), courseId) + "_inf.txt", 12);
        setPaintColor(-1);
        generateHoleLayout();
        // A saved layout from bytes 9633..9650 replaces the generated one. generateHoleLayout
        // still runs first, so its random draws are taken either way.
        if (holeLoaded2) {
            for (int i1 = 0; i1 < 18; i1++) {
                cameraSteps[i1] = saveData[i1 + 9633];
            }
        }
        charIndex = 0;
        aimOffset = 90;
        aimColumn = 3;
        aimAngle2 = 90;
        aimRow = 3;
        // Club stats are recomputed only when courseFlag is 0; otherwise the values from the
        // previous setup stay.
        if (courseFlag == 0) {
            clubLoft = computeShotCurve(0, charaId, ballState, ballSet);
            clubDistance = computeShotCurve(1, charaId, ballState, ballSet);
            clubAccuracy = computeShotCurve(2, charaId, ballState, ballSet);
            clubSpin = computeShotCurve(3, charaId, ballState, ballSet);
            clubRoll = computeShotCurve(4, charaId, ballState, ballSet);
            clubWeight = computeShotCurve(5, charaId, ballState, ballSet);
            clubHeight = computeShotCurve(6, charaId, ballState, ballSet);
        }
        resetTouch();
        drawItemInfo(charaId, ballIndex3, coursePar, ballState);
        loadCourseAssets();
        loadOtherPack();
        resetAndLoad(33);
    }

    private Vec3 getBallPosition() {
        return anchorToVec(objects[0].anchor);
    }

    private void popState() {
        // frameCount3 counts the entries in frameLog and is decremented first to index the top
        // one, so it must be above 0. Each row holds the selected item, state and first visible
        // item at 0, 1 and 2.
        frameCount3--;
        changeState(frameLog[frameCount3][1], false);
        // Selection is restored after changeState, so these values override anything changeState
        // sets.
        selectedItem = frameLog[frameCount3][0];
        firstVisibleItem = frameLog[frameCount3][2];
        animTick2 = 0;
    }

    /**
     * Grants the bonus at most once per run, and only when the stamp is strictly greater than the
     * one at bytes 96..99. A repeat on the same day or a clock set back gives nothing. Returns
     * true only when coins were added.
     */
    private boolean checkDailyBonus() {
        boolean result = true;
        if (!dateChecked) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(1);
            // Calendar fields 1, 2 and 5 are year, month and day of month; months start at 0,
            // hence the +1.
            int month = calendar.get(2) + 1;
            // date encoded as yyyymmdd
            int stamp = calendar.get(5) + (year * 10000 + month * 100);
            dateChecked = true;
            if (stamp > readIntLe(saveData, 96)) {
                writeIntLE(stamp, saveData, 96);
                // A remainder of 0, 1, 2 or 3 gives 100, 150, 200 or 250 coins.
                dailyBonus = (nextRandom() % 4 * 10 + 20) * 5;
                addCoins(dailyBonus);
                resetStage(5);
                return result;
            }
        }
        return false;
    }

    private void drawMenu() {
        // Row n holds n x,y pairs for n visible buttons; rows 0 and 1 are single-zero
        // placeholders.
        int[][] slotPositions = {new int[1], new int[1], {110, 251, 250, 251}, {51, 251, 181, 251, 311, 251},
                {110, 232, 250, 232, 110, 274, 250, 274}, {51, 232, 181, 232, 311, 232, 110, 274, 250, 274},
                {51, 232, 181, 232, 311, 232, 51, 274, 181, 274, 311, 274}};
        setCursorPos(6, 0, 0);
        // Anchors image 247 to the bottom of the 320-pixel-high screen.
        setCursorPos(247, 10, 320 - getImageHeight(247));
        switch (holeCount) {
            case 7:
                currentScreen = 1;
                break;
            case 8:
            case 59:
                {
                    // Visible count: 6 when bytes 41 and 11 are both nonzero, 5 when only byte 41
                    // is zero, and 4 when byte 11 is zero. This matches the buttons skipped in the
                    // loop below.
                    int layout = 6;
                    if (saveData[41] == 0 || saveData[11] == 0) {
                        layout = 5;
                    }
                    if (saveData[11] == 0) {
                        layout--;
                    }
                    int slot = 0;
                    setTextSize(15);
                    for (int index = 0; index < 6; index++) {
                        int mode;
                        // While courseClosed, every button gets id -1 instead of its index.
                        if (courseClosed) {
                            mode = -1;
                        } else {
                            mode = index;
                        }
                        // Button 1 needs both bytes nonzero and button 2 needs byte 11. slot
                        // advances only for drawn buttons, so the shown ones pack into the chosen
                        // row.
                        if ((index != 1 || saveData[41] != 0 && saveData[11] != 0) && (saveData[11] != 0 || index != 2)) {
                            if (index == 0 && frameIndices[99] != -1) {
                                // The icon is centred over button image 258 and drawn 62 pixels
                                // above it.
                                setCursorPos(11, slotPositions[layout][slot * 2] + getImageWidth(258) / 2 - getImageWidth(11) / 2, slotPositions[layout][slot * 2 + 1] - 62);
                            }
                            if (japanese) {
                                drawTextField(16416, slotPositions[layout][slot * 2], slotPositions[layout][slot * 2 + 1], 0, buttonLabelsJa[index], mode, 2, 100);
                            } else {
                                drawTextField(16416, slotPositions[layout][slot * 2], slotPositions[layout][slot * 2 + 1], 0, buttonLabelsEn[index], mode, 2, 100);
                            }
                            if (index == 0 && frameIndices[99] != -1 && !courseClosed) {
                                // The touch area is stretched 62 pixels upward to cover the icon
                                // too.
                                addScene(16416, slotPositions[layout][slot * 2], slotPositions[layout][slot * 2 + 1] - 62, getImageWidth(258), getImageHeight(258) + 62, 0, 0);
                            }
                            slot++;
                        }
                    }
                    setFontSize(1);
                    int mode = 7;
                    if (courseClosed) {
                        mode = -1;
                    }
                    if (saveData[11] == 0) {
                        setTextSize(15);
                        if (japanese) {
                            drawTextField(16416, 400, 284, 0, "\u8cfc\u5165", mode, 2, 40);
                        } else {
                            drawTextField(16416, 400, 284, 0, "Buy", mode, 2, 40);
                        }
                        setFontSize(1);
                    }
                    if (holeCount == 8) {
                        setCursorPos(13, 0, 0);
                        addScene(131072, 0, 0, getImageWidth(13), getImageHeight(13), 0, 0);
                        if (courseClosed) {
                            setColor(0);
                            drawBackdrop(0, 0, 480, 320, 96);
                            showMessageDialog("\u4ee5\u524d\u306e\u5927\u4f1a\u306f\u7d42\u4e86\u3057\u3066\u3044\u308b\u305f\u3081\n\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f",
                                    1);
                        }
                    }
                    break;
                }
            case 9:
                if (japanese) {
                    showCongratsDialog("\u30b3\u30a4\u30f3\u3092\u30d7\u30ec\u30bc\u30f3\u30c8!\n\n\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3\u3092 "
                            + dailyBonus + "\u679a \u30b2\u30c3\u30c8!");
                    break;
                }
                showCongratsDialog("Present cup coins to you\n\nYou got " + dailyBonus + "cup coins!");
                break;
            case 10:
                {
                    int handled = 0;
                    // A nonzero messageState takes priority over the unsent-data prompt.
                    if (messageState != 0) {
                        if (messageState == 4) {
                            showMessageDialog("\u4ee5\u524d\u306e\u5927\u4f1a\u306f\u7d42\u4e86\u3057\u3066\u3044\u308b\u305f\u3081\n\u30dd\u30a4\u30f3\u30c8\u306f\u9001\u4fe1\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f",
                                    1);
                        } else if (messageState == 2) {
                            showMessageDialog("", 2);
                        } else {
                            drawLoading(1);
                        }
                        handled = 1;
                    }
                    if (handled == 0) {
                        String label = "";
                        // The label gets one word for each nonzero value at 9613 and 9617, with a
                        // joining character when both are set.
                        if (readIntLe(saveData, 9613) != 0) {
                            label = "\u30b9\u30b3\u30a2";
                        }
                        if (readIntLe(saveData, 9617) != 0) {
                            if (label.length() > 0) {
                                label = new StringBuilder(String.valueOf(label)).append("\u3068").toString();
                            }
                            label = new StringBuilder(String.valueOf(label)).append("\u30dd\u30a4\u30f3\u30c8").toString();
                        }
                        switch (pendingKind) {
                            case 0:
                                showMessageDialog("\u524d\u56de\u306e" + label
                                        + "\u304c\n\u9001\u4fe1\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u304c\n\u4eca\u9001\u4fe1\u3057\u307e\u3059\u304b\uff1f",
                                        2);
                                break;
                            case 1:
                                showMessageDialog("\u672a\u9001\u4fe1\u306e" + label
                                        + "\u3092\n\u4eca\u5f8c\u3082\u9001\u4fe1\u3057\u307e\u305b\u3093\u304b\uff1f\n\nc2\u203b\u306f\u3044\u3092\u9078\u629e\u3059\u308b\u3068\u672a\u9001\u4fe1\u306e\n"
                                        + label + "\u304c\u6d88\u53bb\u3055\u308c\u307e\u3059", 2);
                                break;
                            case 2:
                                showMessageDialog("\u672a\u9001\u4fe1\u306e\u60c5\u5831\u3092\u6d88\u53bb\u3057\u307e\u3057\u305f", 1);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            case 11:
                switch (dialogType) {
                    case 1:
                        if (errorCode != 0) {
                            if (errorCode == 98) {
                                showMessageDialog("\u30c7\u30fc\u30bf\u306e\n\u901a\u4fe1\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\n\u30ea\u30c8\u30e9\u30a4\u3057\u307e\u3059\u304b\uff1f",
                                        2);
                            } else {
                                drawLoading(0);
                            }
                        }
                        return;
                    case 2:
                        if (messageState != 0) {
                            if (messageState == 2) {
                                showMessageDialog("", 2);
                            } else {
                                drawLoading(1);
                            }
                        }
                        return;
                    case 3:
                        {
                            String label = new StringBuilder(String.valueOf("\u524d\u56de\u53c2\u52a0\u3057\u305f\u5927\u4f1a\u306e\u7d50\u679c\u767a\u8868!\n"))
                                    .append("\u3042\u306a\u305f\u306e\u9806\u4f4d\u306f ").append(rankPlace)
                                    .append("\u4f4d\u3067\u3059\n").toString();
                            String msg;
                            // rankPlace must be at least 1. Places 1..10 read creditScores[0..9];
                            // any other place reads creditScores[10].
                            if (rankPlace <= 10) {
                                String part = new StringBuilder(String.valueOf(label))
                                        .append("\u5165\u8cde\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059!\n\n")
                                        .toString();
                                msg = new StringBuilder(String.valueOf(part)).append("\u8cde\u91d1 ").append(creditScores[rankPlace - 1])
                                        .append("CC\u3092\u7372\u5f97").toString();
                            } else {
                                String part = new StringBuilder(String.valueOf(label))
                                        .append("\u5165\u8cde\u306f\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\n\n")
                                        .toString();
                                msg = new StringBuilder(String.valueOf(part)).append("\u53c2\u52a0\u8cde ").append(creditScores[10])
                                        .append("CC\u3092\u7372\u5f97").toString();
                            }
                            showCongratsDialog(msg);
                            return;
                        }
                    default:
                        return;
                }
            case 12:
                {
                    int[] positions = {80, 251, 252, 251};
                    setTextSize(15);
                    for (int col = 0; col < 2; col++) {
                        if (japanese) {
                            drawTextField(16416, positions[col * 2], positions[col * 2 + 1], 0, categoryNames[col], col, 2, 125);
                        } else {
                            drawTextField(16416, positions[col * 2], positions[col * 2 + 1], 0, descriptions[col], col, 2, 125);
                        }
                    }
                    setFontSize(1);
                    break;
                }
            case 13:
                {
                    int[] positions = {80, 251, 252, 251};
                    setTextSize(15);
                    for (int col = 0; col < 2; col++) {
                        if (japanese) {
                            drawTextField(16416, positions[col * 2], positions[col * 2 + 1], 0, buttonLabels[col], col, 2, 125);
                        }
                    }
                    setFontSize(1);
                    break;
                }
            case 14:
                // Uses row 4 of slotPositions, the four-button layout.
                setTextSize(15);
                for (int col = 0; col < 4; col++) {
                    if (japanese) {
                        drawTextField(16416, slotPositions[4][col * 2], slotPositions[4][col * 2 + 1], 0, menuLabelsEn[col], col, 2, 100);
                    } else {
                        drawTextField(16416, slotPositions[4][col * 2], slotPositions[4][col * 2 + 1], 0, menuLabelsJa[col], col, 2, 100);
                    }
                }
                setFontSize(1);
                break;
            default:
                break;
        }
    }

    private void updateCursorSelection() {
        int scan = 0;
        // A background is blocked when its type is positive and its bit at 170 is unset, or when
        // its Y is positive and the bit at 422 for that Y is unset.
        int haveA = backgroundType[selectedSlot] > 0 && readBit(saveData, 170, selectedSlot) == 0 ? 1 : 0;
        int blockedA = backgroundY[selectedSlot] > 0 && readBit(saveData, 422, backgroundY[selectedSlot]) == 0 ? 1 : haveA;
        // The current pick stays only if it belongs to charIndex2, is not blocked and has a type
        // other than -1. Otherwise the first listed entry of that order with type 0 is taken, and
        // if none exists the old pick is kept.
        if (backgroundOrder[selectedSlot] != charIndex2 || blockedA != 0 || backgroundType[selectedSlot] == -1) {
            for (int pos = 0; pos < listedBackgroundCount; pos++) {
                int cand = listedBackgrounds[pos];
                if (backgroundIds[cand] != -1 && backgroundOrder[cand] == charIndex2 && backgroundType[cand] == 0) {
                    selectedSlot = cand;
                    break;
                }
            }
        }
        // Effects follow the same rule, using the bits at 296 and 422.
        int haveB = effectType[charRank] > 0 && readBit(saveData, 296, charRank) == 0 ? 1 : 0;
        int blockedB = effectY[charRank] > 0 && readBit(saveData, 422, effectY[charRank]) == 0 ? 1 : haveB;
        if (effectOrder[charRank] != charIndex2 || blockedB != 0 || effectType[charRank] == -1) {
            for (; scan < hole2Count; scan++) {
                int cand2 = listedEffects[scan];
                if (activeFlagsB[cand2] != -1 && effectOrder[cand2] == charIndex2 && effectType[cand2] == 0) {
                    charRank = cand2;
                    break;
                }
            }
        }
        // Each charIndex2 owns two-byte fields; for charIndex2 3 these are bytes 499 and 2500.
        writeShort(selectedSlot, saveData, charIndex2 * 2 + 493);
        writeShort(charRank, saveData, charIndex2 * 2 + 2494);
    }
}
