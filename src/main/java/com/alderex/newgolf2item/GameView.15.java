package com.alderex.newgolf2item;
import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import java.nio.ByteBuffer;
import java.util.Calendar;

public final class GameView extends GLSurfaceView implements Runnable {
    /**
     * This flag is read by state 67, where -1 means no answer yet.
     */
    static int pendingDialogAction;
    private static short[] uiRectsA = {
            1, 1, 480, 34, 1, 36, 480, 286, 1, 323, 122, 143, 124, 323, 122, 143, 247, 323, 122, 143, 370, 323, 122, 143, 1, 467, 480, 44
    };
    private static short[] cellSizes;
    private static short[] spriteRects;
    private static short[] spriteOffsets;
    private static short[] spriteWidths;
    static boolean japanese;
    boolean initialized;
    long frameStartTime;
    private int buttonFlags;
    private int heldKeys;
    private int touchStartX;
    private int touchStartY;
    private int touchMoveX;
    int touchMoveY;
    private int touchCount;
    private int touchTimer;
    private int dragX;
    private int dragY;
    private int keyRepeat;
    private float cameraYaw;
    private float cameraPitch;
    private int cameraDistance;
    private volatile int drawPhase;
    private int introTimer;
    private int lieType;
    private int gameMode;
    private int holeNumber;
    private int parScore;
    private int bgmId;
    private int seId;
    private int soundVolume;
    private boolean soundEnabled;
    int screenWidth;
    int screenHeight;
    private int loadStep;
    private boolean vibrateOn;
    private int vibrateTimer;
    int frameCount;
    private int cursorCol;
    private int cursorRow;
    private int animFrame;
    private int animStart;
    private int animEnd;
    private int menuCenter;
    private int clubIndex2;
    private int strokeCount3;
    public boolean finished3;
    private int courseFlag;
    private int holeCount;
    private boolean strokeLimitReached;
    private boolean ballOnGreen;
    private int clubMessageState;
    private int fadeStepB;
    private int fadeStepC;
    private float shakeAmount;
    private int gameMode2;
    private int courseIndex2;
    private int selectedItem;
    private int confirmChoice;
    private int listOffset;
    private int hazardType;
    public newgolf activity;
    private int flightTimer;
    private int clubIndex3;
    private boolean fastForward;
    private int nextState;
    private boolean gridVisible;
    private boolean autoPlay;
    private int flightFrames;
    private int delayTimer;
    private int replayDelay;
    private boolean previewShown;
    public Paint paint;
    private int currentDay;
    private int eventStart;
    private int eventEnd;
    private boolean hasMenu;
    private int cursorStep;
    private int cursorDir;
    public boolean surfaceCreated;
    private int routeCount;
    private int stageTotal;
    private boolean courseClosed;
    private int itemTotal;
    int currentScreen;
    private int messageState;
    private int pendingScreen;
    private int tempFlag;
    private int resultFlag;
    private int resultStep;
    private int resultPending;
    private boolean isHoleDone;
    private boolean autoMode;
    private boolean extraMode;
    private boolean hasTitle;
    private int charaSel;
    private int charIndex2;
    private int clubSel;
    private int ballIndex2;
    private int selectedSlot;
    private int charRank;
    private int savedCharaSel;
    private int savedCharIndex;
    private int savedClubSel;
    private int savedBallIndex;
    private int savedSlot;
    private int savedRank;
    private int courseId;
    private int ballSet;
    boolean contextLost;
    private int bonusPoints;
    private int retryCount;
    private int pendingCoins;
    int state2;
    private String lastPng;
    private int introTimer2;
    private boolean dialogShown;
    private int dialogType;
    private String dataPath;
    private boolean touchIntroPending;
    private boolean touchShotPending;
    private boolean touchAimPending;
    private boolean touchSwingPending;
    private boolean touchClubPending;
    private boolean touchFlightPending;
    private boolean touchResultPending;
    private boolean touchLandingPending;
    private boolean touchNoticePending;
    private boolean touchFadeBPending;
    private boolean touchFadeCPending;
    private boolean touchFinishPending;
    private boolean touchSelectPending;
    private int pendingBonus;
    private int rewardIndex;
    private int scriptIndex;
    private int exitPending;
    private boolean challengeActive;
    boolean isPaused;
    private int loadIndex;
    private int unlockFlag;
    private boolean exitRequested;
    int errorCode;
    ByteBuffer byteBuffer;
    private float[][] frameFloats = new float[131][];
    private short[][] edgeIndices = new short[131][];
    private int[][] spriteRectTable;
    private Cell[][] spriteGrid;
    private short[] colorData;
    private float[][][][] curveX;
    private float[][][][] curveZ;
    private float[][][][] motionCurves;
    private float[][][][] poseCurves;
    private float[][][][] cameraCurves;
    private float[][][][] effectCurves;
    private short[][] colorTable;
    private ModelRenderer modelRenderer;
    private int modelCount;
    private int[] modelIds;
    private int[] textureIds;
    private int[] bufferIds;
    int frameNumber;
    private byte[] saveData;
    private int[][] actorTable;
    int selectedModel;
    private ItemCache itemCache;
    private ViewBounds ballPos;
    private ViewBounds ballVel;
    private Vec3 ballB;
    private Vec3 aimPoint;
    private Vec3 aimDir;
    private float[][] cameraPaths;
    private int[] frameCounts;
    private boolean[] menuDone;
    private int[] frameIndices;
    private String[] scriptLines;
    private int[] charaGear;
    private int[] charaWear;
    private int[] clubGear;
    private int[] clubWear;
    private int[] ballGear;
    private int[] ballWear;
    private String[] courseNames2;
    private int[] courseVersions;
    MenuScreen menuScreen;
    private byte[] assetBytes;
    float[] modelMatrix;
    float[] viewMatrix;
    private int waitCountdown;
    private int waitRestart;
    private int busy;
    private int noticeTimer;
    private int noticeStep;
    private final int[] holeCountOptions;
    private String[] creditLines;
    private Context context;
    public Thread gameThread;

    /**
     * Runs one tick of the state machine keyed by state2. Tutorial text and open menus return
     * early and block everything else. Only state 41, and state 40 on its final tick, leave the
     * switch and reach the flight loop.
     */
    private void updateGameState() {
        busy = 1;

        // The timer counts down once per tick, and turning vibrateOn off zeroes it at once. While
        // it was positive on entry, the vibrator is cancelled on this tick, and any exception from
        // the service lookup is swallowed.
        if (vibrateTimer > 0) {
            vibrateTimer--;
            if (vibrateOn == false) {
                vibrateTimer = 0;
            }
            try {
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.cancel();
            } catch (Exception e) {
            }
        }

        // Scripted tutorial text: a tap advances to the next "NEXT" block or ends at "END".
        if (state2 == 36 && courseId == 99 && holeNumber == 0 && scriptIndex != 999) {
            if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                // The scan starts one line past the current index. scriptLines must hold "END"
                // somewhere after it, because nothing else stops the loop before the array ends.
                for (; ; ) {
                    scriptIndex++;
                    if (scriptLines[scriptIndex].equals("END")) {
                        // Setting 999 turns this branch off, because its guard requires
                        // scriptIndex != 999.
                        scriptIndex = 999;
                        break;
                    }
                    if (scriptLines[scriptIndex].equals("NEXT")) {
                        // This steps past the "NEXT" marker, so scriptIndex rests on the first
                        // line of the next block.
                        scriptIndex++;
                        break;
                    }
                }
                startMessage(3);
            }
            // This returns even when no tap came. While tutorial text is up nothing below runs,
            // including the busy watchdog.
            return;
        }

        // cursorStep moves in steps of 6 and is clamped to 0..6, so opening and closing each take
        // a single tick. Confirm is honoured only when the menu is fully open (6). When the step
        // is back at 0 while closing, the menu is marked done and the direction reset to opening.
        if (hasMenu) {
            int menuIndex = findMenuIndex();
            if (menuIndex != -1) {
                if ((buttonFlags & (0x4000 | 0x20)) != 0 && cursorStep == 6) {
                    playEffect(17);
                    cursorDir = -1;
                }
                if (cursorStep == 0 && cursorDir == -1) {
                    menuDone[menuIndex] = true;
                    // Sprite 35 is released only while lastPng is set, and lastPng is cleared
                    // right after, so the release happens once.
                    if (lastPng != null) {
                        releaseSprite2(35);
                        lastPng = null;
                        currentScreen = 1;
                    }

                    cursorStep = 0;
                    cursorDir = +1;
                    return;

                }

                cursorStep += (6 * cursorDir);
                if (cursorStep < 0) cursorStep = 0;
                if (cursorStep > 6) cursorStep = 6;
                // Every tick with an active menu returns here, so the state switch below does not
                // run until the menu is done.
                return;
            }
        }

        // States 34 and 38 always clear autoPlay, so the shot confirm in state 36, which requires
        // !autoPlay, can be taken again after them.
        if (state2 == 34 || state2 == 38) autoPlay = false;

        // While saveData[11] is nonzero (state 71 sets it to 1 on result 0), postAndWait runs on
        // every tick and busy is cleared for this tick.
        if (saveData[11] != 0) {
            activity.postAndWait();
            busy = 0;
        }

        // busy was set to 1 at the top of the tick, so it is 0 here only when the save flag above
        // cleared it. Otherwise a watchdog runs: waitCountdown counts 160 ticks, then busy is
        // forced to 0 on every tick for 180 ticks, and then the 160-tick count starts over.
        if (busy == 0) {
            waitCountdown = 160;
            waitRestart = 0;
        } else {
            if (waitCountdown > 0) {
                waitCountdown--;
                if (waitCountdown == 0) {
                    waitRestart = 180;
                }
            }
            // This check comes after the decrement, so the tick that brings the countdown to zero
            // already clears busy.
            if (waitCountdown == 0) busy = 0;

            // The restart window is decremented on the same tick it is armed, so it spans 180
            // ticks counting that one. When it runs out, the countdown is rearmed at 160, but busy
            // stays 0 for that tick.
            if (waitRestart > 0) {
                waitRestart--;
                if (waitRestart == 0) {
                    waitCountdown = 160;
                    waitRestart = 0;
                }
            }
        }

        switch (state2) {
            case 1:
                changeState(3, true);
                return;

            case 3:
                if (messageState == 3) {
                    messageState = 0;
                }

                // While messageState stays 2, a new title dialog runnable is posted on every tick.
                if (messageState == 2) {
                    TitleDialogRunnable runnable = new TitleDialogRunnable(this);
                    activity.handler.post(runnable);
                    return;
                }

                if (messageState == 0) {
                    changeState(4, true);
                }
                return;

            case 4:
                // introTimer is compared before the increment, so starting from 0 the state
                // changes on the 32nd tick.
                if (introTimer == 31) {
                    changeState(5, true);
                }
                introTimer++;
                return;

            case 5: {
                // The state moves to 6 first, and all the loading below runs in this same tick.
                changeState(6, true);

                loadSaveData();
                int size = readAssetBytes("base.zip", "camera.cam", assetBytes);
                byte[] data = assetBytes;
                // camera.cam is read as 4-byte floats, three per camera frame. A 1200-byte file
                // gives 300 floats and 100 frames. Leftover bytes that do not fill a float, or
                // floats that do not fill a frame, are dropped.
                int count = size / 4;
                cameraPaths[0] = new float[count];
                int offset = 0;
                for (int n = 0; n < count; n++) {
                    cameraPaths[0][n] = readFloat(data, offset);
                    offset += 4;
                }
                frameCounts[0] = count / 3;
                loadImage(7, "base.zip", "sys04.png", null);
                setFaces(3, titleRects, 200);
                setFaces(4, menuRects, 283);
                setFaces(5, uiRectsA, 352);
                setFaces(8, cellSizes, 359);
                setFaces(9, spriteRects, 368);
                setFaces(10, spriteOffsets, 383);
                // Slots 14 and 15 are built from the same spriteWidths table.
                setFaces(14, spriteWidths, 406);
                setFaces(15, spriteWidths, 415);

                loadSprite(3, "base.zip", "sys00new.png", null);
                loadSprite(4, "base.zip", "sys01new.png", null);
                loadSprite(5, "base.zip", "sys02new.png", null);
                loadSprite(8, "base.zip", "sys05.png", null);
                // Slots 10 and 12 get language-specific images. Every other slot loads the same
                // file in both languages.
                if (japanese) {
                    loadSprite(10, "base.zip", "sys_lag_j.png", null);
                }
                else {
                    loadSprite(10, "base.zip", "sys_lag_e.png", null);
                }
                loadSprite(11, "base.zip", "t_taikai.png", null);
                if (japanese) {
                    loadSprite(12, "base.zip", "t_shop.png", null);
                }
                else {
                    loadSprite(12, "base.zip", "t_shop_e.png", null);
                }
                loadSprite(14, "base.zip", "i_menu00.png", null);
                loadSprite(15, "base.zip", "i_menu01.png", null);
                loadSprite(16, "base.zip", "i_batu00.png", null);
                loadSprite(1, "base.zip", "entag_logo_s.png", null);
                loadSprite(2, "base.zip", "comu.png", null);
                loadSprite(13, "base.zip", "whatsnow.png", null);
                loadSprite(37, "base.zip", "ef00.png", null);
                loadSprite(38, "base.zip", "o20a.png", null);
                loadSprite(39, "base.zip", "o20b.png", null);
                loadSprite(40, "base.zip", "o21a.png", null);
                loadSprite(41, "base.zip", "o21b.png", null);
                loadSprite(42, "base.zip", "o22.png", null);

                addTextEntry(43, "base.zip", "bg_ob.bac");

                addTextEntry(44, "base.zip", "o00.bac");
                addTextEntry(45, "base.zip", "o01.bac");
                addTextEntry(46, "base.zip", "o03.bac");
                addTextEntry(47, "base.zip", "o04.bac");
                addTextEntry(48, "base.zip", "o06.bac");
                addTextEntry(49, "base.zip", "o07.bac");
                addTextEntry(50, "base.zip", "o08.bac");
                addTextEntry(51, "base.zip", "o09.bac");
                addTextEntry(52, "base.zip", "o11.bac");
                addTextEntry(53, "base.zip", "o12.bac");
                addTextEntry(54, "base.zip", "o13.bac");
                addTextEntry(55, "base.zip", "o14.bac");
                addTextEntry(56, "base.zip", "o20.bac");
                addTextEntry(57, "base.zip", "o21.bac");
                addTextEntry(58, "base.zip", "o22.bac");
                addTextEntry(59, "base.zip", "t00.bac");
                addTextEntry(102, "base.zip", "r00.bac");

                addTextEntry(60, "base.zip", "f00.bac");
                addTextEntry(61, "base.zip", "f01.bac");
                addTextEntry(62, "base.zip", "f02.bac");
                addTextEntry(63, "base.zip", "f05.bac");
                addTextEntry(64, "base.zip", "f07.bac");
                addTextEntry(65, "base.zip", "f08.bac");
                addTextEntry(66, "base.zip", "f10.bac");

                loadTrack(68, "base.zip", "o01.tra");
                loadTrack(69, "base.zip", "o20.tra");
                loadTrack(70, "base.zip", "o21.tra");
                loadTrack(71, "base.zip", "o22.tra");

                loadTrack(72, "base.zip", "f00.tra");
                loadTrack(73, "base.zip", "f01.tra");
                loadTrack(74, "base.zip", "f02.tra");
                loadTrack(75, "base.zip", "f05.tra");
                loadTrack(76, "base.zip", "f07.tra");
                loadTrack(77, "base.zip", "f08.tra");
                loadTrack(78, "base.zip", "f10.tra");

                loadAttributes(0, "base.zip", "o00.atr");

                setTarget(7, -1);
                exitPending = 0;
                lastPng = null;
                dialogType = -1;
                return;
            }

            case 7:
                // errorCode sequences this state. At 0 with loadIndex 0 it moves to 3. State 3
                // reads ver_chk.txt once and bumps loadIndex to 1, and then 0 walks the routes. At
                // 98 it waits for a confirm.
                if (errorCode == 0) {
                    if (loadIndex == 0) {
                        errorCode = 3;
                        routeCount = 0;
                        return;
                    }

                    // loadIndex runs one ahead of the route index j. stageTotal is reset for each
                    // route, so a route with no resource or no ver.txt counts as up to date.
                    int j = -1 + loadIndex;
                    if (j < routeCount) {
                        for (; ; ) {
                            stageTotal = 0;
                            if (hasResource(courseNames2[j], 0) || hasResource(courseNames2[j], 99)) {
                                loadRecords(courseNames2[j], "ver.txt", 10);
                            }
                            if (stageTotal > 0 && courseVersions[j] > stageTotal) {
                                // This returns without advancing loadIndex, so the same route is
                                // checked again the next time state 7 runs.
                                updateCourse(courseNames2[j]);
                                return;
                            }
                            loadIndex++;
                            j++;
                            // After the last route, loadIndex-1 equals routeCount, so the next
                            // tick falls through to the full load below.
                            if (j >= routeCount) break;
                        }
                        return;
                    }

                    loadRecords(dataPath, "course.txt", 0);

                    // The event course stays only while today is inside the event period.
                    boolean fo3 = false;
                    if (frameIndices[99] != -1) {
                        Calendar cal = Calendar.getInstance();
                        int y = cal.get(Calendar.YEAR);
                        int m = cal.get(Calendar.MONTH) + 1;
                        int d = cal.get(Calendar.DATE);
                        // This encodes today as yyyymmdd for comparison with eventStart and
                        // eventEnd; Calendar months start at 0, hence the +1. For month 3, day 7
                        // the low four digits are 0307. Both ends of the period count as inside.
                        int date = y * 10000 + m * 100 + d;
                        if (date >= eventStart && date <= eventEnd) {
                            fo3 = true;
                        }
                    }

                    if (fo3 == false) {
                        frameIndices[99] = -1;
                    }

                    loadRecords(dataPath, "cha.txt", 1);
                    loadRecords(dataPath, "club.txt", 2);
                    loadRecords(dataPath, "ball.txt", 3);
                    loadRecords(dataPath, "item.txt", 4);
                    loadRecords(dataPath, "wear.txt", 5);
                    loadRecords(dataPath, "hat.txt", 6);
                    loadRecords(dataPath, "medal.txt", 8);

                    // When the chosen character's info file cannot be loaded, character 0 is used
                    // and its file is loaded instead.
                    if (loadRecords(characterArchiveName(charIndex2), "cha" + padLeft(charIndex2, "0") + "_inf.txt", 11) == false) {
                        charIndex2 = 0;
                        loadRecords(characterArchiveName(charIndex2), "cha" + padLeft(charIndex2, "0") + "_inf.txt", 11);
                    }

                    // A character, club or ball with a nonzero gear or wear entry falls back to 0
                    // unless its bit in saveData is set. Gear bits sit at per-kind offsets 114,
                    // 128 and 142, and all wear bits share offset 422.
                    boolean changed = false;
                    if (charaGear[charIndex2] > 0) {
                        if (readBit(saveData, 114, charIndex2) == 0) changed = true;
                    }
                    if (charaWear[charIndex2] > 0) {
                        if (readBit(saveData, 422, charaWear[charIndex2]) == 0) changed = true;
                    }
                    if (changed) charIndex2 = 0;

                    changed = false;
                    if (clubGear[clubSel] > 0) {
                        if (readBit(saveData, 128, clubSel) == 0) changed = true;
                    }
                    if (clubWear[clubSel] > 0) {
                        if (readBit(saveData, 422, clubWear[clubSel]) == 0) changed = true;
                    }
                    if (changed) clubSel = 0;

                    changed = false;
                    if (ballGear[ballIndex2] > 0) {
                        if (readBit(saveData, 142, ballIndex2) == 0) changed = true;
                    }
                    if (ballWear[ballIndex2] > 0) {
                        if (readBit(saveData, 422, ballWear[ballIndex2]) == 0) changed = true;
                    }
                    if (changed) ballIndex2 = 0;

                    // setupHole runs before applyPendingScores, and both run before screen 8 is
                    // loaded.
                    setupHole();
                    applyPendingScores();

                    currentScreen = 1;
                    resetAndLoad(8);

                } else if (errorCode == 98) {

                    if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                        playEffect(17);
                        if (confirmChoice == 0) {
                            errorCode = 0;
                            return;
                        }
                        // Any choice other than 0 sets loadIndex past every route, skipping the
                        // remaining checks. Choice 0 only clears errorCode, so the current route
                        // is checked again.
                        loadIndex = routeCount + 1;
                        errorCode = 0;
                        return;
                    }
                    updatePhysics();
                } else if (errorCode == 3) {
                    if (loadIndex == 0) {
                        loadRecords(dataPath, "ver_chk.txt", 9);
                    }
                    loadIndex++;
                    errorCode = 0;
                }
                return;

            case 8: {
                // This screen keeps busy set with a shorter 100-tick countdown.
                busy = 1;
                waitCountdown = 100;
                // The daily bonus takes priority over every input on this menu. pushFrame lets
                // state 9 come back here with popState.
                if (checkDailyBonus()) {
                    pushFrame(selectedItem, state2);
                    resetAndLoad(9);
                    return;
                }

                if ((buttonFlags & 0x20000) != 0) {
                    playEffect(17);
                    newgolf.dialogOpen = 1;
                    MenuDialogRunnable runnable = new MenuDialogRunnable(this);
                    activity.handler.post(runnable);
                    return;
                }

                // While the closed-course notice is up, only a confirm is read, and it just
                // dismisses the notice.
                if (courseClosed) {
                    if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                        playEffect(17);
                        courseClosed = false;
                    }
                    return;
                }

                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    int choice = selectedItem;
                    playEffect(17);
                    pushFrame(selectedItem, state2);
                    autoMode = false;
                    extraMode = false;
                    hasTitle = false;
                    challengeActive = false;
                    scriptIndex = 0;
                    currentScreen = 1;

                    switch (choice) {
                        case 0:
                            // postAndWait runs and the notice timer starts only with saveData[11]
                            // == 0. busy is cleared either way.
                            if (saveData[11] == 0) {
                                activity.postAndWait();
                                noticeTimer = 10;
                                noticeStep = 0;
                            }
                            busy = 0;
                            resetRound();
                            resetAndLoad(12);
                            break;
                        case 1:
                            // Course 99 can be played only while frameIndices[99] is still set and
                            // currentDay equals saveData[37]. Otherwise the notice is raised and
                            // the menu frame popped.
                            if (saveData[28] == 99) {
                                if (frameIndices[99] == -1 || currentDay != saveData[37]) {
                                    courseClosed = true;
                                }
                            }
                            if (courseClosed) {
                                popState();
                                return;
                            }
                            challengeActive = true;
                            scriptIndex = 999;
                            prepareChallenge();
                            resetRound2();
                            unloadPanels();
                            resetAndLoad(32);
                            break;
                        case 2:
                            resetForNewCourse();
                            resetAndLoad(12);
                            break;
                        case 3:
                            autoMode = true;
                            hasTitle = false;
                            // These copy the current selections before state 25.
                            savedCharaSel = charaSel;
                            savedCharIndex = charIndex2;
                            savedClubSel = clubSel;
                            savedBallIndex = ballIndex2;
                            savedSlot = selectedSlot;
                            savedRank = charRank;
                            resetAndLoad(25);
                            break;
                        case 4:
                            resetAndLoad(14);
                            break;
                        case 5:
                            exitRequested = true;
                            popState();
                            break;
                        case 7:
                            resetAndLoad(65);
                            break;
                    }
                    return;
                }

                // No entry is disabled on this menu.
                boolean flags[] = new boolean[6];
                for (int n = 0; n < 6; n++) flags[n] = true;

                selectedItem = nextSelectableIndex(selectedItem, 1, 6, flags);
                return;
            }

            case 9:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);
                    popState();
                    return;
                }
                return;

            case 12:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    int choice = selectedItem;
                    playEffect(17);
                    pushFrame(selectedItem, state2);

                    switch (choice) {
                        case 0:
                            hasMenu = false;
                            break;
                        case 1:
                            hasMenu = true;
                            break;
                    }

                    resetRound2();
                    charaSel = 99;
                    resetStage(0);
                    resetAndLoad(24);
                    return;
                }

                selectedItem = cycleSelection(selectedItem, 1, 2);
                return;

            case 14:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    int choice = selectedItem;
                    playEffect(17);
                    pushFrame(selectedItem, state2);

                    switch (choice) {
                        case 0:
                            resetAndLoad(53);
                            break;
                        case 1:
                            ballOnGreen = false;
                            courseIndex2 = 0;
                            resetStage(14);
                            setGameMode(0);
                            resetAndLoad(56);
                            break;
                        case 2:
                            resetAndLoad(54);
                            break;
                        case 3:
                            resetAndLoad(55);
                            break;
                    }
                    return;
                }

                selectedItem = cycleSelection(selectedItem, 1, 4);
                return;

            case 17:
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchSelectPending) {
                    // holeCountOptions is indexed by a selection cycled over 4 entries, so it must
                    // have at least four.
                    holeCount = holeCountOptions[selectedItem];
                    touchSelectPending = false;
                    playEffect(17);
                    pushFrame(selectedItem, state2);
                    resetRound2();
                    resetAndLoad(18);
                    return;
                }

                selectedItem = cycleSelection(selectedItem, 1, 4);
                return;

            case 21:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);
                    if (confirmChoice == 0) {
                        finishRound();

                        // finishRound may already change the state, so tab 32 opens only if it
                        // left state2 at 21.
                        if (state2 != 21) return;
                        openTab(32);
                        return;
                    }
                    popState();
                    return;
                }
                updatePhysics();
                return;

            case 23:
                updateState23();
                return;

            case 24:
                updateState24();
                return;

            case 25:
                updateState25();
                return;

            case 26:
                updateState26();
                return;

            case 27:
                updateState27();
                return;

            case 29:
                updateState29();
                return;

            case 31:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);
                    if (confirmChoice == 0) {
                        initLevel(0);
                        resetRound2();
                        resetAndLoad(34);
                    } else {
                        popState();
                    }
                    return;
                }
                updatePhysics();
                return;

            case 32:
                updateState32();
                return;

            case 33:
                updateState33();
                return;

            case 34: {
                addScene(16416, 0, 0, 480, 320, 0, 5);
                // The state moves on when shakeAmount reaches 1.1, or on a tap or touch.
                if (!(shakeAmount >= 1.1f) && (buttonFlags & (0x4000 | 0x20)) == 0 && touchIntroPending == false) {
                    return;
                }
                openTab(35);
                touchIntroPending = false;
                return;
            }

            case 35:
                // Only the tick that takes delayTimer exactly to 0 loads 36, so delayTimer must be
                // positive on entry.
                delayTimer--;
                if (delayTimer == 0) resetAndLoad(36);
                return;

            case 36:
                // This branch does not return, so the same tick goes on to test the shot confirm.
                // ballIndex2 is saved before being swapped to ballSet.
                if ((buttonFlags & 0x2) != 0) {
                    playEffect(17);
                    pushFrame(0, state2);
                    savedBallIndex = ballIndex2;
                    ballIndex2 = ballSet;
                    hasTitle = true;
                    currentScreen = 1;
                    resetAndLoad(27);
                }
                if ((buttonFlags & (0x4000 | 0x20)) != 0 && !autoPlay || touchShotPending) {
                    gridVisible = false;
                    previewShown = false;
                    if (touchShotPending == false) playEffect(17);
                    pushFrame(0, state2);

                    // Clubs 9 and up skip the aim grid (37) and go straight to 38 with the cursor
                    // centred at (1,1).
                    if (clubIndex2 >= 9) {
                        cursorCol = 1;
                        cursorRow = 1;
                        openTab(38);
                    } else {
                        openTab(37);
                    }

                    animFrame = animStart;
                    touchShotPending = false;
                    return;
                }

                if ((buttonFlags & 0x80) != 0 || (buttonFlags & 0x200) != 0) {
                    gridVisible = !gridVisible;
                    return;
                }

                if ((buttonFlags & 0x40000) != 0) {
                    playEffect(17);
                    resetAndLoad(51);
                    return;
                }

                updateShotInput();
                return;

            case 37:
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchAimPending) {
                    if (touchAimPending == false) playEffect(17);
                    pushFrame(0, state2);
                    openTab(38);
                    touchAimPending = false;
                    return;
                }

                {
                    int cx = cursorCol;
                    int cy = cursorRow;

                    // The aim grid is 3x3, with column and row each kept in 0..2. The move sound
                    // plays only when the cursor actually moved and isReadyToSwing agrees.
                    if ((heldKeys & (0x1000 | 0x10)) != 0 && cursorCol > 0) cursorCol--;
                    if ((heldKeys & (0x2000 | 0x40)) != 0 && cursorCol < 2) cursorCol++;
                    if ((heldKeys & (0x0400 | 0x04)) != 0 && cursorRow > 0) cursorRow--;
                    if ((heldKeys & (0x0800 | 0x100)) != 0 && cursorRow < 2) cursorRow++;

                    if (cx != cursorCol || cy != cursorRow) {
                        if (isReadyToSwing()) playEffect(16);
                    }
                }
                return;

            case 38:
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchClubPending || touchSwingPending) {
                    playEffect(17);
                    openTab(39);
                    touchClubPending = false;
                    touchSwingPending = false;
                    return;
                }
                return;

            case 39:
                updateState39();
                return;

            case 40:
                // animFrame advances 66 per tick. The tick that reaches menuCenter ends the flight
                // and breaks out of the switch, so the flight loop below also runs in that same
                // tick.
                animFrame += 11 * 6;
                if (animFrame >= menuCenter) {
                    onFlightEnd();

                    resetAndLoad(41);
                    break;
                }
                return;

            case 41:
                // Breaking here sends state 41 straight to the flight loop after the switch on
                // every tick.
                break;

            case 42:
                addScene(16416, 0, 0, 480, 320, 0, 5);
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchResultPending) {
                    playEffect(17);
                    resetAndLoad(nextState);
                    touchResultPending = false;
                }
                return;

            case 43:
                if (introTimer2 != 1) addScene(16416, 0, 0, 480, 320, 0, 5);
                animFrame = animStart;
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchLandingPending) {
                    // Confirm advances clubMessageState only at step 4. Once the state passes 8,
                    // the block below runs.
                    if (clubMessageState == 4) {
                        playEffect(17);
                        clubMessageState++;
                        touchLandingPending = false;
                    }
                }

                if (clubMessageState > 8) {
                    // For lie 9 or 6, unless ballSet is 99, message 10 is shown once. introTimer2
                    // goes from 0 to 1 here, and a confirm moves it to 2 so the shot can continue
                    // on a later tick.
                    if ((lieType == 9 || lieType == 6) && introTimer2 == 0 && ballSet != 99) {
                        introTimer2 = 1;
                        startMessage(10);
                        return;
                    }

                    if (introTimer2 == 1) {
                        if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            introTimer2 = 2;
                        }
                        return;
                    }

                    ballInFlight();
                    dialogShown = false;

                    if (lieType == 9 || lieType == 6) {
                        // For these lies, ballB.posY and lieType are recomputed before being
                        // copied into gameMode and aimPoint.
                        ballB.posY = scoreBestTarget(ballB.posX, ballB.posZ, ballVel);
                        lieType = resolveLieCode(ballVel);
                    }

                    gameMode = lieType;
                    copyInfo(ballPos, ballVel);
                    copyVector(aimPoint, ballB);

                    // Pending coins are added and cleared in the same step, so they count once.
                    addCoins(pendingCoins);
                    pendingCoins = 0;
                    bonusPoints = 0;

                    // The stroke limit is three times par; par 4, for example, caps at 12.
                    // Reaching it stores the cap and ends the hole through state 47.
                    if (strokeCount3 >= (parScore * 3)) {
                        strokeLimitReached = true;
                        strokeCount3 = parScore * 3;
                        resetAndLoad(47);
                    } else {
                        if (courseFlag == 0) {
                            resetAndLoad(36);
                        } else {
                            resetAndLoad(44);
                        }
                    }
                }
                return;

            case 44:
                addScene(16416, 0, 0, 480, 320, 0, 5);
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchNoticePending) {
                    playEffect(17);
                    resetAndLoad(36);
                    touchNoticePending = false;
                }
                return;

            case 45:
                addScene(16416, 0, 0, 480, 320, 0, 5);
                if (((buttonFlags & (0x4000 | 0x20)) != 0) || touchFadeBPending) {
                    if (fadeStepB == 4) {
                        playEffect(17);
                        fadeStepB++;
                        touchFadeBPending = false;
                    }
                }
                if (fadeStepB > 8) {
                    resetAndLoad(46);
                }
                return;

            case 46:
                addScene(16416, 0, 0, 480, 320, 0, 5);
                if (((buttonFlags & (0x4000 | 0x20)) != 0) || touchFadeCPending) {
                    if (fadeStepC == 4) {
                        playEffect(17);
                        fadeStepC++;
                        touchFadeCPending = false;
                    }
                }
                if (fadeStepC > 8) {
                    resetAndLoad(47);
                }
                return;

            case 47:
                // animFrame runs from animStart to animEnd in steps of 66. Result setup runs on
                // any tick where animFrame is in [animStart, animStart+66), which is the first
                // tick when it starts at animStart. Cursor 4 is chosen at or under par, and 5 over
                // par.
                if (animFrame >= animStart && animFrame < animStart + 11 * 6) {
                    startResult(0);
                    if (strokeCount3 <= parScore) {
                        setCursor(4);
                    } else {
                        setCursor(5);
                    }
                }

                if (animFrame >= animEnd) {
                    resetAndLoad(48);
                    return;
                }

                animFrame += 11 * 6;

                // Sound 15 plays on the first advance only when animFrame started exactly at
                // animStart.
                if (animFrame == (animStart + (11 * 6))) {
                    playEffect(15);
                }
                // The clamp makes the next tick's >= animEnd test pass, which moves on to 48.
                if (animFrame >= animEnd) animFrame = animEnd;

                return;

            case 48:
                // hazardType counts ticks in this state and is not reset here. The first 50 ticks
                // only wait, and the reward prompt ignores confirm until the count exceeds 52.
                hazardType++;
                if (hazardType > 50) {
                    if (courseFlag == 0) {
                        checkRewards();
                        if (rewardIndex != -1) {
                            if ((buttonFlags & (0x4000 | 0x20)) != 0 && hazardType > 52) {
                                playEffect(17);
                                rewardIndex = -1;
                                startMessage(5);
                            }
                            return;
                        }
                    }

                    // A finished message (3) counts as none, and at resultStep 1 it also clears
                    // resultPending.
                    if (rewardIndex == -1) {
                        if (messageState == 3) {
                            messageState = 0;
                            if (resultStep == 1) {
                                resultPending = 0;
                            }
                        }

                        if (messageState == 0) {
                            addScene(16416, 0, 0, 480, 320, 0, 5);
                            if (((buttonFlags & (0x4000 | 0x20)) == 0) && !touchFinishPending) {
                                return;
                            }
                            if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                                playEffect(17);
                            }
                            // With ballOnGreen set, the next level starts in state 29. Otherwise
                            // the summary in 56 follows with game mode 2.
                            if (ballOnGreen) {
                                initLevel(1);
                                resetRound2();
                                resetAndLoad(29);
                                hasMenu = false;

                                return;
                            }

                            if (courseFlag == 0) hasMenu = false;
                            if (state2 == 48) {
                                setGameMode(2);
                                resetRound2();
                                resetAndLoad(56);
                                return;
                            }
                        }
                        return;
                    }
                }

                return;

            case 49: {
                busy = 0;

                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    resetAndLoad(36);
                    return;
                }

                // Aim X moves 5 per tick while the key is held and stays within 90..145.
                if ((heldKeys & 2) != 0) {
                    aimDir.posX += -5.0f;
                    if (aimDir.posX < 90.0f) aimDir.posX = 90.0f;
                }
                if ((heldKeys & 8) != 0) {
                    aimDir.posX += 5.0f;
                    if (aimDir.posX > 145.0f) aimDir.posX = 145.0f;
                }

                updateAimAngle();
                adjustClub();
            }
            return;

            case 50: {
                aimDir.posY += (-3.0f);
                aimDir.posY = normalizeAngle(aimDir.posY);
                return;
            }

            case 51:
                busy = 0;

                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    resetAndLoad(36);
                    return;
                }

                updateViewMode();
                return;

            case 52:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    int choice = selectedItem;
                    playEffect(17);
                    pushFrame(selectedItem, state2);
                    switch (choice) {
                        case 0:
                            resetAndLoad(53);
                            break;
                        case 1:
                            setGameMode(1);
                            resetAndLoad(56);
                            break;
                        case 2:
                            resetAndLoad(54);
                            break;
                        case 3:
                            selectedItem = choice;
                            resetAndLoad(57);
                            break;
                    }
                    return;
                }

                {
                    boolean flags[] = new boolean[4];
                    for (int n = 0; n < 4; n++) flags[n] = true;

                    // Option 1 cannot be selected while ballOnGreen is set.
                    if (ballOnGreen) flags[1] = false;

                    selectedItem = nextSelectableIndex(selectedItem, 1, 4, flags);
                }
                return;

            case 53:
                applyMenuChoices();
                return;

            case 54:
                scrollHoleList();
                return;

            case 55: {
                int length = creditLines.length;

                // Each press scrolls a page of 14 credit lines, and a page opens only if it starts
                // before the end. With 30 lines the offsets are 0, 14 and 28.
                if ((heldKeys & (0x80000 | 0x0400 | 0x04)) != 0) {
                    if (listOffset > 0) {
                        playEffect(16);
                        listOffset -= 14;
                    }
                }
                if ((heldKeys & (0x100000 | 0x0800 | 0x100)) != 0) {
                    if (listOffset + 14 < length) {
                        playEffect(16);
                        listOffset += 14;
                    }
                }
                return;
            }

            case 56:
                // Once a cancel in 57 or 58 sets isHoleDone, this screen only waits for a confirm
                // to open 58.
                if (isHoleDone) {
                    addScene(16416, 0, 0, 480, 320, 0, 5);
                    if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                        playEffect(17);
                        pushFrame(selectedItem, state2);

                        resetAndLoad(58);
                    }
                    return;
                }

                // pendingScreen is loaded as soon as no message is running. messageState 4 needs a
                // confirm, and 3 is taken as finished.
                if (pendingScreen != -1) {

                    if (messageState == 4) {
                        if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            messageState = 0;
                        }
                    }
                    if (messageState == 3) {
                        messageState = 0;
                    }
                    if (messageState == 0) {
                        resetAndLoad(pendingScreen);
                    }
                    return;
                }

                // On hole 18 in game mode 2, a pending bonus or reward must be acknowledged with
                // its own confirm before the round can advance.
                if (gameMode2 == 2 && clubIndex3 <= 1 && holeNumber == 18) {
                    if (pendingBonus > 0) {
                        if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            pendingBonus = 0;
                            startMessage(5);
                            return;
                        }
                    } else {
                        checkRewards();
                        if (rewardIndex != -1 && (buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            rewardIndex = -1;
                            startMessage(5);
                            return;
                        }
                    }
                }

                if (pendingBonus == 0 && rewardIndex == -1) {
                    addScene(16416, 0, 0, 480, 320, 0, 5);
                    if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                        if (gameMode2 == 2 && clubIndex3 <= 1) {
                            playEffect(17);
                            // The first two confirms (retryCount 0 and 1) show message 10 instead
                            // of advancing. Only the third goes on.
                            if (retryCount < 2) {
                                retryCount++;
                                startMessage(10);
                                return;
                            }

                            // The round ends at hole 18, or at holeCount when courseFlag is set.
                            // pendingScreen 58 is then loaded by the block above on a later tick.
                            if (holeNumber == 18 || (courseFlag != 0 && holeNumber == holeCount)) {
                                int choice = selectedItem;
                                pushFrame(selectedItem, state2);

                                selectedItem = choice;

                                if (courseId == 99) {
                                    tempFlag = 1;
                                } else {
                                    tempFlag = 0;
                                }
                                resultStep = 0;
                                resultFlag = 1;
                                pendingScreen = 58;
                                return;
                            }

                            // Without the full version, play stops from the third hole on.
                            if (saveData[11] == 0) {
                                if (holeNumber >= 3) {
                                    // This blocks the calling thread for one second before the
                                    // round is finished.
                                    sleep(1000);

                                    finishRound();

                                    menuScreen.mode = 8;
                                    resetAndLoad(66);
                                    return;
                                }
                            }
                            pendingScreen = 33;
                        }
                        return;
                    }
                    // For courses over 9 holes with courseFlag set, input moves selectedItem
                    // rather than the course.
                    if (courseFlag != 0 && holeCount > 9) {
                        selectedItem = cycleSelection(selectedItem, 0, 2);
                        return;
                    }

                    if (gameMode2 == 0) {
                        int previous = courseIndex2;
                        courseIndex2 = cycleSelection(courseIndex2, 0, itemTotal);
                        // setGameMode(0) is called again only when the course actually changed.
                        if (courseIndex2 != previous) setGameMode(0);
                    }
                    return;
                }
                return;

            case 57:
            case 58: {
                boolean fo4 = true;

                if (state2 == 58) {
                    if (messageState != 0) {
                        if (messageState == 3) {
                            messageState = 0;
                            resultStep = 2;
                        }
                    }

                    // In state 58 the confirm below is read only at resultStep 0 or 3. A finished
                    // message moves the step to 2, and a confirm at 2 moves it to 3, so the next
                    // tick accepts the final choice.
                    if (resultStep == 0 || resultStep == 3) {
                    } else {
                        fo4 = false;
                    }
                    if (resultStep == 2) {
                        if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            resultStep = 3;
                        }
                    }
                }

                if (fo4 == false) return;

                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);

                    // Choice 0 returns to the main menu, with state 57 first applying pending
                    // scores. Any other choice pops back and marks the hole done, so state 56
                    // waits for a confirm.
                    if (confirmChoice == 0) {
                        if (state2 == 57) {
                            applyPendingScores();
                        }

                        resetRound2();
                        resetAndLoad(8);
                        return;
                    }
                    popState();

                    isHoleDone = true;
                    return;
                }

                updatePhysics();
                return;
            }

            case 59:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);

                    if (confirmChoice == 0) {
                        // This only sets finished3; nothing in this method reads it.
                        finished3 = true;
                        return;
                    }
                    popState();
                    return;
                }
                updatePhysics();
                return;

            case 65: {
                newgolf.dialogOpen = 1;

                GameLoopTask runnable = new GameLoopTask(this);
                activity.handler.post(runnable);
                resetAndLoad(67);
                busy = 0;
                return;
            }

            case 66: {
                newgolf.dialogOpen = 1;

                RenderTask runnable = new RenderTask(this);
                activity.handler.post(runnable);

                resetAndLoad(67);
                busy = 0;
                return;
            }

            case 67: {
                busy = 0;
                // State 67 idles while pendingDialogAction is -1. A value of 1 starts the flow in
                // 70, and any other value returns to the menu through 76.
                if (pendingDialogAction != -1) {
                    if (pendingDialogAction == 1) {
                        resetAndLoad(70);
                        newgolf.dialogOpen = 1;
                        PurchaseRunnable runnable = new PurchaseRunnable(this);
                        activity.handler.post(runnable);
                        return;
                    }
                    resetAndLoad(76);
                }
                return;
            }

            case 70:
                busy = 0;
                activity.beginPurchase("exe", "unlock_cupcup3dcute");
                resetAndLoad(71);
                return;

            case 71:
                busy = 0;

                // unlockFlag is cleared on every pass and set only for result 0 when
                // newgolf.purchaseFlag is nonzero.
                unlockFlag = 0;
                // The takeResult codes work as follows. -99 goes straight to 76, -98 and any
                // unlisted code go to the error dialog (73), and -97 goes to the cancel dialog
                // (74). Code 0 sets saveData[11] to 1 and writes it out.
                switch (activity.takeResult()) {
                    case -99:
                        resetAndLoad(76);
                        break;

                    case -98:
                        resetAndLoad(73);
                        break;

                    case -97:
                        resetAndLoad(74);
                        break;

                    case 0:
                        if (newgolf.purchaseFlag != 0) unlockFlag = 1;
                        saveData[11] = 1;
                        writeSaveFlags();
                        resetAndLoad(76);
                        break;

                    default:
                        resetAndLoad(73);
                        break;
                }
                return;

            case 73: {
                newgolf.dialogOpen = 1;

                // The dialog is posted to the UI handler and the state moves on at once, without
                // waiting for it.
                PurchaseErrorRunnable runnable = new PurchaseErrorRunnable(this);
                activity.handler.post(runnable);

                busy = 0;
                resetAndLoad(76);
                return;
            }

            case 74: {
                newgolf.dialogOpen = 1;

                PurchaseCancelRunnable runnable = new PurchaseCancelRunnable(this);
                activity.handler.post(runnable);

                busy = 0;
                resetAndLoad(76);
                return;
            }

            case 76:
                busy = 0;

                resetAndLoad(8);
                return;

            default:
                return;
        }

        // Ball flight; after a tap it fast-forwards, running up to about one second of steps per frame.
        long startTime = System.currentTimeMillis();
        int steps = 0;
        // Without fast-forward this loop makes one flight step and returns, so the flight advances
        // one step per tick. After a tap it keeps stepping in the same tick until a next state is
        // reached or the time check below ends the tick.
        while (true) {
            // A tap turns on fast-forward only once replayDelay has run out, so taps during the
            // delay are ignored. Once set, fastForward is never cleared here.
            if (((buttonFlags & (0x4000 | 0x20)) != 0 || touchFlightPending) && replayDelay == 0) {
                if (!fastForward) {
                    playEffect(17);
                }
                fastForward = true;
                touchFlightPending = false;
            }
            if (fastForward) {
                replayDelay = 0;
            }
            // Each delay tick still moves the ball one step but leaves animFrame and flightFrames
            // untouched.
            if (replayDelay > 0) {
                // flightTimer at 300 marks a flight that has not stepped yet. The first step drops
                // it to 299, and later steps leave it alone.
                if (flightTimer == 300) {
                    flightTimer--;
                }
                updateBallStep(ballB);
                replayDelay--;
                return;
            }
            // nextState is acted on one iteration after stepFlight sets it, so prepareEvent always
            // runs before that state loads. A fast-forwarded flight goes to screen 42 first, and
            // 42 loads nextState on the next confirm.
            if (nextState != 0) {
                if (fastForward) {
                    prepareEvent(nextState);
                    resetAndLoad(42);
                    return;
                }
                prepareEvent(nextState);
                resetAndLoad(nextState);
                return;
            }
            animFrame += 66;
            if (animFrame >= animEnd) {
                animFrame = animEnd;
            }
            flightFrames++;
            // 43 is only the default for when stepFlight reports the flight over. A nextState
            // already stored is kept.
            if (!stepFlight() && nextState == 0) {
                nextState = 43;
            }
            if (flightTimer == 300) {
                flightTimer--;
            }
            updateBallStep(ballB);
            if (!fastForward) {
                return;
            }
            steps++;
            // The clock is read once per ten steps. Because now < startTime also ends the tick, a
            // clock set backwards cannot keep the loop running.
            if (steps % 10 == 0) {
                long now = System.currentTimeMillis();
                if (now - startTime > 1000L || now < startTime) {
                    return;
                }
            }
        }
    }
}
