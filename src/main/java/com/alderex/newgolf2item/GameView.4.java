package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
    static boolean japanese;
    boolean running;
    private int keysPressed;
    private int keysHeld;
    int viewWidth;
    int viewHeight;
    int viewOffsetX;
    int viewOffsetY;
    private int frameCounter;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int pageIndex;
    private int vibrateLevel;
    private int lieType;
    private int clubLevel;
    private int holeIndex;
    private int holePar;
    ScreenRenderer screen;
    private boolean loading;
    int surfaceWidth;
    int surfaceHeight;
    private BallPhysics ballPhysics;
    private SceneObject mainObject;
    private SceneObject subObject;
    private SceneObject extraObject;
    private Stage stage;
    private boolean soundOn;
    private int soundVolume;
    private boolean vibrateOn;
    int counter;
    private int shotSpin;
    private int shotPower;
    private int shotClub;
    private int shotAngle;
    private int scrollSpeed;
    private int clubIndex;
    private int characterId;
    private int strokeCount;
    private int puttCount;
    private boolean dropFlag;
    public boolean surfaceReady;
    private int playerCount;
    private int playMode;
    private int holesToPlay;
    private boolean replayMode;
    private int scoreMode;
    private int courseSelection;
    private int cursorIndex;
    private int cursorTemp;
    private int cursorOffset;
    private int cursorRow;
    private int cursorSaved;
    private int menuLevel;
    public newgolf game;
    private int pendingEvent;
    private boolean newHighScore;
    private boolean newBestRound;
    public Paint textPaint;
    private int customCourseId;
    public boolean needsRedraw;
    public boolean redraw;
    private int itemCount;
    int tick;
    private boolean saveEnabled;
    private boolean previewOutfit;
    private boolean outfitLocked;
    private int wearOutfit;
    private int wearCap;
    private int wearExtra;
    private int trialOutfit;
    private int trialCap;
    private int trialExtra;
    private int courseId;
    private int teeSetting;
    private int greenSetting;
    private int characterSlot;
    private int windPower;
    private int windAngle;
    boolean showGuide;
    private int extraCount;
    private int extraBonus;
    private int shotTime;
    private int totalTime;
    private int longestDrive;
    private int longestPutt;
    private int strokeScore;
    private int timePenalty;
    private int timeScore;
    private int driveScore;
    private int puttScore;
    private int resultBonus;
    private int specialBonus;
    private int penaltyPoints;
    private int penaltyCount;
    private int holeScore;
    private int shotRecord1;
    private int shotRecord2;
    private int shotRecord3;
    private int shotRecord4;
    private int shotRecord5;
    private int shotRecord6;
    private int shotRecord7;
    private int shotRecord8;
    private int totalScore;
    int state;
    private boolean resumeSaved;
    private int shotRecord9;
    private int shotRecord10;
    private int weatherType;
    boolean landscape;
    private String dataDirectory;
    private int clipDepth;
    int frameStep;
    GL11 gl;
    private float[][] vertexArrays = new float[131][];
    private float[][] texCoordArrays = new float[131][];
    private short[][] indexArrays = new short[131][];
    private short[][] lineIndexArrays = new short[131][];
    private float[][] normalArrays = new float[131][];
    private byte[][] colorArrays = new byte[131][];
    private int[][] bufferIds = new int[131][];
    private int[][] gridData;
    private Cell[][] cells;
    private PathNode[][] pathNodes;
    private short[] heightMap;
    private float[][][][] boneRotations;
    private float[][][][] bonePositions;
    private float[][][][] boneScales;
    private float[][][][] boneOffsets;
    int mode;
    private byte[] saveData;
    private int[][] tableData;
    int frameTime;
    private ShotController shotController;
    private SceneObject[] effects;
    private PlayerState[] players;
    private Actor[] actors;
    private int[] holeScores;
    private Vec3 ballPosition;
    private Vec3 shotOrigin;
    private short[][][] scoreCard;
    private int[] markerCurrent;
    private int[] markerStart;
    private int[] markerLimit;
    private byte[][] holeStrokes;
    private byte[][] holePutts;
    private int[] itemStates;
    private String[] itemNames;
    private int[] courseIds;
    private int[] objectKinds;
    private int[] objectStates;
    private float[][] clubStats;
    Controller controller;
    private int[][] clipStack;
    private String[] rewardNames;
    private int[] rewardCourses;
    public Thread gameThread;

    // True when the data directory reports other storage figures than the storage root.
    private boolean isDataOnSeparateStorage() {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dataPath = new StringBuilder(String.valueOf(absolutePath)).append(dataDirectory).toString();
        try {
            long rootSize = storageSize(absolutePath);
            long rootAvailable = availableBytes(absolutePath);
            long dataSize = storageSize(dataPath);
            long dataAvailable = availableBytes(dataPath);
            if (rootSize != dataSize && rootAvailable != dataAvailable) {
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Saves the current clip rectangle without changing it; every push needs one matching popClip,
     * as the depth is not checked.
     */
    private void pushClip() {
        clipStack[clipDepth][0] = clipX;
        clipStack[clipDepth][1] = clipY;
        clipStack[clipDepth][2] = clipWidth;
        clipStack[clipDepth][3] = clipHeight;
        clipDepth++;
    }

    private void enterState(int newState) {
        changeState(newState, true);
    }

    private void popClip() {
        clipDepth--;
        setClip(clipStack[clipDepth][0], clipStack[clipDepth][1], clipStack[clipDepth][2], clipStack[clipDepth][3]);
    }

    // Uses the first free actor among slots 11..20 as a marker at the ball position.
    private void spawnMarker(int type) {
        int slot = 0;
        while (slot < 10) {
            int actorIndex = slot + 11;
            if (actors[actorIndex].active) {
                slot++;
                continue;
            }
            markerStart[slot] = getTableValue(type, 1);
            markerCurrent[slot] = markerStart[slot];
            markerLimit[slot] = getTableValue(type, 2);
            resetActor(actorIndex);
            actors[actorIndex].kind = (short) type;
            copyVector(actors[actorIndex].position, ballPosition);
            break;
        }
    }

    private int getFontHeight() {
        // Paint reports ascent as a negative number, so it is negated; adding 0.5 rounds. Ascent
        // -11.2 and descent 3.1 give 14.
        return (int) (textPaint.ascent() * -1.0F + textPaint.descent() + 0.5F);
    }

    private void finishShot(int result) {
        // Horizontal distance only; y is set to 0 for both points so height changes do not count.
        float distance = 2.25F * distance3d(shotOrigin.x, 0.0F, shotOrigin.z, ballPosition.x, 0.0F, ballPosition.z);
        int rounded = roundToInt(distance);
        // A recorded shot is at least 1, so a stored 0 can mean "no shot yet".
        if (rounded == 0) {
            rounded = 1;
        }
        if (rounded > longestDrive) {
            longestDrive = rounded;
        }
        if (clubIndex >= 9) {
            // Putt distance is kept in tenths: a raw distance of 3.0 gives 27.
            longestPutt = (int) (0.9144F * distance * 10.0F);
            if (longestPutt == 0) {
                longestPutt = 1;
            }
        }
        totalTime += shotTime;
        shotTime = 0;
        if (result == 46) {
            resultBonus = 200;
        }
        if (result == 45) {
            specialBonus = 500;
        }
        if (lieType == 6 || lieType == 9) {
            penaltyPoints -= 100;
            penaltyCount++;
        }
        shotRecord1 = 0;
        shotRecord2 = 0;
        shotRecord3 = 0;
        // shotRecord4 survives only when the result is 43 and its value is not 1.
        if (shotRecord4 == 1) {
            shotRecord4 = 0;
        }
        shotRecord5 = 0;
        if (result != 43) {
            shotRecord4 = 0;
        }
        // Clears the 100 bytes at 9512..9611 before the settings are written out.
        for (int i = 0; i < 100; i++) {
            saveData[i + 9512] = 0;
        }
        saveSettings();
        if (result == 43 && !replayMode) {
            // Run the simulation on the current ball state and put that state back afterwards
            Vec3 savedPosition = new Vec3(this);
            int savedStrokes = this.strokeCount;
            boolean savedDropFlag = this.dropFlag;
            copyVector(savedPosition, ballPosition);
            byte savedSlot = saveData[characterSlot + 10411];
            runSimulation();
            // Progress is stored mid-hole only in play mode 0 and only when the simulated hole
            // ends under three times par.
            if (this.strokeCount < holePar * 3 && playMode == 0) {
                saveProgress(2);
            }
            this.strokeCount = savedStrokes;
            this.dropFlag = savedDropFlag;
            copyVector(ballPosition, savedPosition);
            saveData[characterSlot + 10411] = (byte) savedSlot;
            resumeSaved = true;
        }
    }

    // Held left/right keys scroll faster the longer they are held.
    private int scrollWithAcceleration(int position) {
        if ((keysHeld & 0x1000) != 0) {
            if (scrollSpeed <= 0) {
                scrollSpeed = 6;
            } else if (scrollSpeed < 30) {
                scrollSpeed += 3;
            }
        } else if ((keysHeld & 0x2000) != 0) {
            if (scrollSpeed >= 0) {
                scrollSpeed = -6;
            } else if (abs(scrollSpeed) < 30) {
                scrollSpeed -= 3;
            }
        } else {
            scrollSpeed = 0;
        }
        return scrollSpeed + position;
    }

    private void pushMatrix() {
        gl.glPushMatrix();
    }

    /**
     * Every index except 4 moves up by one: 2 becomes 3 and 7 becomes 8. The result is never 0 or
     * 5.
     */
    private static int mapSlotIndex(int index) {
        if (index < 4) {
            index++;
        }
        return index > 4 ? index + 1 : index;
    }

    private void popMatrix() {
        gl.glPopMatrix();
    }

    // Distance of the index from 4, at most 4.
    private static int distanceFromCenter(int index) {
        int result = 4;
        int distance = 0;
        if (index < 4) {
            distance = 4 - index;
        }
        if (index > 4) {
            distance = index - 4;
            if (distance > 4) {
                return result;
            }
        }
        result = distance;
        return result;
    }

    /**
     * shotController must already exist, as it is given the new BallPhysics; the effects array
     * needs at least ten slots.
     */
    private void createObjects() {
        int index = 0;
        stage = new Stage(this);
        ballPhysics = new BallPhysics(this);
        mainObject = new SceneObject(this);
        subObject = new SceneObject(this);
        extraObject = new SceneObject(this);
        shotController.physics = ballPhysics;
        for (int i = 0; i < players.length; i++) {
            players[i] = new PlayerState(this);
            players[i].index = i;
        }
        for (; index < 10; index++) {
            effects[index] = new SceneObject(this);
        }
    }

    private void begin2D() {
        // depth test, lighting and light 0 off
        gl.glDisable(2929);
        gl.glDisable(2896);
        gl.glDisable(16384);
        // 2D drawing uses a fixed 480 by 320 canvas fitted into the view, and the clip is reset to
        // cover all of it.
        screen.setupProjection(viewOffsetX, viewOffsetY, 480, 320, viewWidth, viewHeight, surfaceWidth, surfaceHeight);
        setClip(0, 0, 480, 320);
    }

    /**
     * Modes 1 and 2 show the round in progress; any other mode shows the stored best round of the
     * selected course.
     */
    private void openScoreCard(int newMode) {
        this.scoreMode = newMode;
        pendingEvent = 0;
        if (newMode == 1 || newMode == 2) {
            for (int player = 0; player < playerCount; player++) {
                for (int hole = 0; hole < holeIndex; hole++) {
                    scoreCard[hole][0][player] = holeStrokes[hole][player];
                    scoreCard[hole][1][player] = holePutts[hole][player];
                }
            }
            // Mode 2 queues event 61 once the round is complete: 18 holes in play mode 0,
            // holesToPlay holes otherwise.
            if (newMode == 2 && (playMode == 0 && holeIndex == 18 || playMode != 0 && holeIndex == holesToPlay)) {
                pendingEvent = 61;
            }
            return;
        }
        courseId = courseIds[courseSelection];
        int base = courseId * 50 + 4495;
        totalScore = readIntLe(saveData, base + 4);
        if (courseId == 99 && saveData[9622] != customCourseId) {
            totalScore = 0;
        }
        loadCourseFile(courseArchiveName(courseId), "course" + getCourseCode(courseArchiveName(courseId), courseId) + ".cse", 0);
        playMode = 0;
        // A stored score above 0 marks a saved best round; without one the settings are set to -1.
        if (totalScore > 0) {
            holeIndex = 18;
            teeSetting = saveData[base + 0];
            greenSetting = saveData[base + 1];
            characterSlot = saveData[base + 2];
            for (int hole = 0; hole < holeIndex; hole++) {
                scoreCard[hole][0][0] = saveData[base + 8 + hole];
                scoreCard[hole][1][0] = saveData[base + 27 + hole];
            }
        } else {
            holeIndex = 0;
            teeSetting = -1;
            greenSetting = -1;
            characterSlot = -1;
        }
    }

    /**
     * All bytes end at zero except the coins at 92, which are set to 500, and the byte at 10411,
     * which is set to 5.
     */
    private void resetSaveData() {
        for (int i = 0; i < 10634; i++) {
            saveData[i] = 0;
        }
        for (int i = 91; i < 492; i++) {
            saveData[i] = 0;
        }
        writeInt(500, saveData, 92);
        for (int i = 10410; i < 10633; i++) {
            saveData[i] = 0;
        }
        saveData[10411] = 5;
        wearExtra = 0;
    }

    private void incrementCounter(int offset) {
        // Counters stop at 9999.
        int value = readShort(saveData, offset) + 1;
        writeShort(value <= 9999 ? value : 9999, saveData, offset);
    }

    /**
     * Nothing is stored while saveEnabled is false. A locked outfit leaves bytes 20..22 as they
     * were; a preview stores the trial outfit.
     */
    private void saveSettings() {
        if (saveEnabled) {
            if (soundOn) {
                saveData[1] = 1;
            } else {
                saveData[1] = 0;
            }
            saveData[2] = (byte) soundVolume;
            if (vibrateOn) {
                saveData[3] = 1;
            } else {
                saveData[3] = 0;
            }
            saveData[4] = (byte) vibrateLevel;
            if (showGuide) {
                saveData[5] = 1;
            } else {
                saveData[5] = 0;
            }
            if (!outfitLocked) {
                if (previewOutfit) {
                    saveData[20] = (byte) trialOutfit;
                    saveData[21] = (byte) trialCap;
                    saveData[22] = (byte) trialExtra;
                } else {
                    saveData[20] = (byte) wearOutfit;
                    saveData[21] = (byte) wearCap;
                    saveData[22] = (byte) wearExtra;
                }
            }
            writeSaveData(saveData);
        }
    }

    private void unlockRewards(int course) {
        // Item 0 and items with state -1 are skipped; a match sets the item's bit in the bit field
        // at 443.
        for (int item = 1; item < itemCount; item++) {
            if (itemStates[item] != -1) {
                for (int reward = 0; reward < rewardNames.length; reward++) {
                    if (itemNames[item].equals(rewardNames[reward]) && course == rewardCourses[reward]) {
                        setSaveBit(1, saveData, 443, item);
                    }
                }
            }
        }
        saveSettings();
    }

    private void advanceCursor() {
        // cursorSaved is passed through cursorTemp around stepCursor, and cursorTemp is 0
        // afterwards.
        cursorTemp = cursorSaved;
        cursorRow = stepCursor(cursorRow, 1, 2);
        cursorSaved = cursorTemp;
        cursorTemp = 0;
    }

    // kind 0: hole started, 1: hole finished, 2: also stores the state in the middle of a hole
    private void saveProgress(int kind) {
        saveData[9682] = (byte) kind;
        if (kind == 2) {
            writeShort(shotAngle, saveData, 9651);
            saveData[9653] = (byte) shotClub;
            writeShort(shotPower, saveData, 9654);
            saveData[9656] = (byte) shotSpin;
            writeFloat(ballPosition.x, saveData, 9657);
            writeFloat(ballPosition.y, saveData, 9661);
            writeFloat(ballPosition.z, saveData, 9665);
            saveData[9669] = (byte) strokeCount;
            saveData[9670] = (byte) puttCount;
            writeShort(totalTime, saveData, 9671);
            writeShort(longestDrive, saveData, 9673);
            writeShort(penaltyPoints, saveData, 9675);
            saveData[9677] = (byte) penaltyCount;
            writeShort(extraCount, saveData, 9678);
            writeShort(extraBonus, saveData, 9680);
            // Actors 22..71 hold the course objects; each coordinate goes into its own 200-byte
            // block of four-byte floats.
            for (int i = 0; i < 50; i++) {
                saveData[i + 9683] = (byte) objectKinds[i];
                saveData[i + 9734] = (byte) objectStates[i];
                writeFloat(actors[i + 22].position.x, saveData, i * 4 + 9785);
                writeFloat(actors[i + 22].position.y, saveData, i * 4 + 9986);
                writeFloat(actors[i + 22].position.z, saveData, i * 4 + 10187);
            }
            saveData[10388] = (byte) weatherType;
            if (dropFlag) {
                saveData[10389] = 1;
            } else {
                saveData[10389] = 0;
            }
            saveData[10390] = (byte) shotRecord1;
            saveData[10391] = (byte) shotRecord2;
            saveData[10392] = (byte) shotRecord3;
            saveData[10393] = (byte) shotRecord4;
            saveData[10394] = (byte) shotRecord5;
            saveData[10395] = (byte) shotRecord6;
            saveData[10396] = (byte) shotRecord7;
            saveData[10397] = (byte) shotRecord8;
            saveData[10398] = (byte) shotRecord9;
            saveData[10399] = (byte) shotRecord10;
        }
        for (int i = 0; i < 18; i++) {
            saveData[i + 9633] = (byte) holeScores[i];
        }
        holeStrokes[holeIndex][0] = (byte) strokeCount;
        holePutts[holeIndex][0] = (byte) puttCount;
        saveData[41] = 1;
        saveData[28] = (byte) courseId;
        saveData[29] = (byte) teeSetting;
        saveData[30] = (byte) this.greenSetting;
        saveData[31] = (byte) characterSlot;
        if (courseId == 99) {
            saveData[37] = (byte) customCourseId;
        } else {
            saveData[37] = 0;
        }
        writeShort(windPower, saveData, 32);
        writeShort(windAngle, saveData, 34);
        saveData[43] = (byte) characterId;
        saveData[holeIndex + 53] = holeStrokes[holeIndex][0];
        saveData[holeIndex + 72] = holePutts[holeIndex][0];
        if (kind == 0) {
            writeInt(0, saveData, 49);
            saveData[36] = 0;
        } else if (kind == 1) {
            holeIndex++;
            int[] baseScores = {2000, 1500, 1200, 1050, 1000};
            int scoreIndex;
            if (strokeCount == 1) {
                scoreIndex = 0;
            } else {
                // Hole in one scores 2000; otherwise par minus 2 gives 1200, par minus 1 gives
                // 1050, par gives 1000.
                scoreIndex = 4 - (holePar - strokeCount);
            }
            if (scoreIndex < baseScores.length) {
                strokeScore = baseScores[scoreIndex];
            } else {
                // Over par loses 50 per stroke: par 4 in 6 strokes scores 900.
                strokeScore = baseScores[4] + (holePar - strokeCount) * 50;
            }
            driveScore = (int) (longestDrive * 0.2F);
            puttScore = longestPutt * 2 / 10;
            // One point is lost per 15 time units, at most 99.
            timePenalty = totalTime / 15;
            if (timePenalty > 99) {
                timePenalty = 99;
            }
            timeScore = timePenalty * -1;
            holeScore = strokeScore + timeScore + driveScore + puttScore + extraBonus + resultBonus + specialBonus + penaltyPoints;
            int gained = holeScore + 0;
            // A negative hole score adds nothing, so the total never goes down.
            totalScore = (gained < 0 ? 0 : gained) + totalScore;
            // The running total is only written while holes remain; kind 0 resets it to 0 at the
            // start of a round.
            if (holeIndex < 18) {
                writeInt(totalScore, saveData, 49);
            }
        }
        // After the 18th hole the in-progress flag at 41 is cleared and the round is compared with
        // the course record.
        if (holeIndex == 18) {
            saveData[41] = 0;
            // Each course owns 50 bytes from 4495: +0 tee, +1 green, +2 character slot, +3 best
            // strokes, +4 best score, +8 strokes and +27 putts per hole. Course 2 starts at 4595.
            int base = courseId * 50 + 4495;
            int bestScore = readIntLe(saveData, base + 4);
            int bestStrokes = saveData[base + 3] & 0xff;
            // The custom course record only counts when it was made for the current custom course
            // id.
            if (courseId == 99 && saveData[9622] != customCourseId) {
                bestStrokes = 0;
                bestScore = 0;
            }
            newHighScore = false;
            newBestRound = false;
            if (totalScore > bestScore) {
                writeInt(totalScore, saveData, base + 4);
                newHighScore = true;
            }
            int roundStrokes = 0;
            for (int hole = 0; hole < 18; hole++) {
                roundStrokes += holeStrokes[hole][0];
            }
            // A best stroke count of 0 means no round stored yet, so any finished round replaces
            // it.
            if (roundStrokes < bestStrokes || bestStrokes == 0) {
                saveData[base + 3] = (byte) roundStrokes;
                for (int hole = 0; hole < 18; hole++) {
                    saveData[base + 8 + hole] = holeStrokes[hole][0];
                    saveData[base + 27 + hole] = holePutts[hole][0];
                }
                saveData[base + 0] = (byte) teeSetting;
                saveData[base + 1] = (byte) this.greenSetting;
                saveData[base + 2] = (byte) characterSlot;
                if (courseId == 99) {
                    saveData[9622] = (byte) customCourseId;
                }
                newBestRound = true;
            }
            int strokeSum = 0;
            for (int hole = 0; hole < 18; hole++) {
                strokeSum += holeStrokes[hole][0];
            }
            // Stroke totals are not kept for the custom course; the score is kept for all courses.
            if (courseId == 99) {
                writeInt(0, saveData, 9613);
            } else {
                writeInt(strokeSum, saveData, 9613);
            }
            writeInt(totalScore, saveData, 9617);
            saveData[9621] = (byte) courseId;
        } else {
            saveData[42] = (byte) holeIndex;
        }
        saveSettings();
    }

    private void drawUseBuyMenu() {
        screen.begin();
        setColor(0);
        fillRectAlpha(0, 0, 480, 320, 96);
        drawWindow(145, 114, 190, 92);
        String[] labels = {"Use", "Buy"};
        String[] labelsJa = {"\u4f7f\u7528\u3059\u308b", "\u8cfc\u5165\u3059\u308b"};
        // Entries are centered by the width of image 258 and placed 40 pixels apart from y 126.
        int y = 126;
        for (int i = 0; i < 2; i++) {
            if (japanese) {
                drawMenuItem(16416, (480 - getImageWidth(258)) / 2, y, 0, labelsJa[i], i, 4, 100);
            } else {
                drawMenuItem(16416, (480 - getImageWidth(258)) / 2, y, 0, labels[i], i, 4, 100);
            }
            y += 40;
        }
    }

    // The selected entry blinks while no key is pressed.
    private boolean isItemShown(int index) {
        // The selected entry of state 30 is hidden for frames 0..6 of every 14 and shown for
        // 7..13, unless one of the listed keys is pressed.
        return state != 30 || cursorIndex != index || frameCounter / 7 % 2 != 0 || (keysPressed & 0x1010) != 0 || (keysPressed & 0x2040) != 0;
    }

    private void drawWearMenu() {
        screen.begin();
        setColor(0);
        fillRectAlpha(0, 0, 480, 320, 96);
        drawWindow(110, 74, 260, 172);
        setColor(16776960);
        if (japanese) {
            drawCenteredText("\u30b3\u30fc\u30c7\u30a3\u30cd\u30fc\u30c8\u3092\u9078\u3093\u3067\u304f\u3060\u3055\u3044", 240, 86);
        } else {
            drawCenteredText("Choose an item for wearing.", 240, 86);
        }
        int y = 126;
        String[] labels = {"Outfit", "Cap", "Exit"};
        String[] labelsJa = {"\u30a6\u30a7\u30a2", "\u30ad\u30e3\u30c3\u30d7", "\u7d42\u4e86"};
        for (int i = 0; i < 3; i++) {
            if (japanese) {
                drawMenuItem(16416, (480 - getImageWidth(258)) / 2, y, 0, labelsJa[i], i, 4, 100);
            } else {
                drawMenuItem(16416, (480 - getImageWidth(258)) / 2, y, 0, labels[i], i, 4, 100);
            }
            y += 40;
        }
    }

    private void addCoins(int amount) {
        // Coins stop at 999999 and are written out at once.
        int coins = readIntLe(saveData, 92) + amount;
        writeInt(coins <= 999999 ? coins : 999999, saveData, 92);
        saveSettings();
    }

    private void resetCursor() {
        cursorIndex = 0;
        cursorOffset = 0;
        cursorRow = 0;
    }

    private void resetMenu() {
        menuLevel = 0;
        resetCursor();
    }

    // Arctangent in radians by a continued fraction.
    private static double atan(double value) {
        int side;
        if (value > 1.0) {
            side = 1;
            value = 1.0 / value;
        } else if (value < -1.0) {
            side = -1;
            value = 1.0 / value;
        } else {
            side = 0;
        }
        double fraction = 0.0;
        for (int n = 10; n > 0; n--) {
            fraction = n * n * value * value / (fraction + (n * 2 + 1));
        }
        return side > 0 ? 1.5707963267945 - value / (1.0 + fraction) : side < 0 ? -1.5707963267945 - value / (1.0 + fraction) : value / (1.0 + fraction);
    }

    private static float sinDegrees(float degrees) {
        // 0 and 180 return exactly zero instead of the small residue Math.sin leaves at pi.
        return degrees != 0.0F && degrees != 180.0F ? (float) Math.sin(Math.toRadians(degrees)) : 0.0F;
    }

    // Distance a shot travels for the given power and launch angle.
    private float estimateDistance(float power, float angle) {
        float minLift = 5.0F;
        float distance;
        if (clubIndex >= 9) {
            distance = 0.0F;
            float friction = clubStats[3][0] * 2.25F;
            for (; power >= 0.1F; power -= friction / 15.0F) {
                distance += power / 15.0F;
            }
            return distance;
        }
        // Projectile range from power and angle, then raised by (40 - angle) percent with a floor
        // of 5 percent: angle 20 gives 1.20 times the range, angle 38 gives 1.05.
        float range = cosDegrees(angle) * power * (sinDegrees(angle) * power * 2.0F) / 10.7174F;
        float lift = 40.0F - angle;
        distance = ((!(lift < 5.0F) ? lift : minLift) / 100.0F + 1.0F) * range;
        return distance;
    }

    // Direction in degrees from (x1, z1) to (x2, z2).
    private static float angleBetween(float x1, float z1, float x2, float z2) {
        double radians = 0.0;
        float dx = x2 - x1;
        float dz = z2 - z1;
        float degrees;
        // A zero-length vector gives 0 degrees; a vector along +x also keeps radians at 0.
        if ((float) Math.sqrt(dx * dx + dz * dz) != 0.0F) {
            if (dx != 0.0F || dz != 0.0F) {
                if (dx == 0.0F) {
                    radians = dz > 0.0F ? 1.5707963267945 : 4.7123889803834995;
                } else if (dz == 0.0F) {
                    if (!(dx > 0.0F)) {
                        radians = 3.141592653589;
                    }
                } else {
                    double slope = dz / dx;
                    // Math on the slope alone cannot tell opposite quadrants apart, so pi or 2 pi
                    // is added by the signs of dx and dz to give 0..2 pi.
                    radians = dz > 0.0F && dx > 0.0F ? atan(slope)
                            : dz > 0.0F && dx < 0.0F ? atan(slope) + 3.141592653589
                            : dz < 0.0F && dx < 0.0F ? atan(slope) + 3.141592653589 : atan(slope) + 6.283185307178;
                }
            }
            // 0.01745328 is radians per degree, so this turns radians into degrees.
            degrees = normalizeAngle((float) radians / 0.01745328F);
        } else {
            degrees = 0.0F;
        }
        return degrees;
    }

    private static float distance3d(float x1, float y1, float z1, float x2, float y2, float z2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + ((y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2)));
    }

    // Searches the power whose estimated distance matches the target for the club.
    private float findPowerForDistance(float distance, float angle, int club) {
        float target = clubStats[club][3] * distance;
        if (clubLevel >= 2) {
            // Club level 2 divides the target by 1.05 and level 3 by 1.10, so a stronger club
            // needs less power for the same distance.
            target /= (clubLevel - 2 + 1) * 0.05F + 1.0F;
        }
        float high = 100.0F;
        float low = 0.0F;
        while (low < high) {
            float middle = (low + high) / 2.0F;
            float carry = estimateDistance(middle, angle);
            if (target == carry) {
                break;
            }
            if (target < carry) {
                high = middle - 0.5F;
                continue;
            }
            low = middle + 0.5F;
        }
        float start;
        if (low > 0.5F) {
            start = low - 0.5F;
        } else {
            start = 0.0F;
        }
        float end;
        if (high < 99.5F) {
            end = high + 0.5F;
        } else {
            end = 100.0F;
        }
        // Takes whichever of the two bracketing powers lands closer to the target; if no 0.5 step
        // brackets it, the power is 0.
        while (true) {
            float power;
            if (!(start < end)) {
                power = 0.0F;
            } else {
                float carry = estimateDistance(start, angle);
                float nextCarry = estimateDistance(start + 0.5F, angle);
                if (!(target >= carry) || !(target <= nextCarry)) {
                    start += 0.5F;
                    continue;
                }
                power = target - carry > nextCarry - target ? start + 0.5F : start;
            }
            // Dividing by 2.25 undoes the 2.25 distance scale used when a shot is measured.
            return power / 2.25F;
        }
    }
}
