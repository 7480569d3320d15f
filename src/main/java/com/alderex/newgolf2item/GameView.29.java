package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.util.Log;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Drawing surface and per-frame game loop. tick() reads input, updates timers and hotspots,
 * handles the soft keys and draws the screen chosen by state2.
 */
public final class GameView extends GLSurfaceView implements Runnable
{
    static int displayMode;
    private static int comboCount = 0;
    private static int keyState = 0;
    static boolean japanese;
    private static int frameCount4;
    boolean surfaceReady;
    boolean touchEnabled;
    private int fadeStep;
    private int buttonFlags;
    private int frameCount;
    private int heldKeys;
    private int cursorIndex;
    private int clearKeysTimer;
    private int maskTimer;
    private int layoutMode;
    private int animFrame;
    private int irqCounter;
    private int activeLayer;
    private float zoom;
    private float rotation;
    private int viewLeft;
    private int viewTop;
    private int viewWidth;
    private volatile int frameCounter;
    private boolean hasTimer;
    private int drawLock;
    private int lastScene;
    private int delayCount;
    FrameRenderer renderer;
    private int bufGroup;
    private int heldSnapshot;
    private int bgState;
    private int chargeLevel;
    private boolean ballInFlight;
    int surfaceState;
    private boolean running;
    private int bufferIndex;
    private int buildStep;
    int sessionCounter;
    private int levelIndex;
    private int bonusCount;
    private boolean zoomMax;
    public boolean needsRedraw;
    private int courseFlag;
    private boolean ballOnGreen;
    private int gameMode2;
    private int clubSelect;
    private int previousClubSelect;
    private int cameraMode;
    private int subScreenDepth;
    public newgolf game;
    private int viewFrameCount;
    public Paint paint;
    private boolean menuListOpen;
    private boolean flagOpen;
    public boolean surfaceCreated;
    public boolean initialized;
    private boolean courseClosed;
    private boolean effectAlreadyActive;
    private boolean gateB;
    private boolean gateC;
    private int messageState;
    private int endReason;
    private int setIndex;
    private int charIndex2;
    private int clubSel;
    private int ballIndex2;
    private int selectedSlot;
    private int charRank;
    private int savedChara;
    private int altA;
    private int altB;
    private int altC;
    private int courseId;
    private int previousBall;
    private boolean exitRequested;
    boolean paused;
    private int skyBlockCount;
    int state2;
    private int keyDown;
    private int scriptIndex;
    boolean loaded;
    private boolean outlineText;
    private int outlineWidth;
    private int clubSelectA;
    private int clubSelectB;
    private boolean boardLocked;
    private int holeTimer;
    private int savedIndex;
    private int dragX;
    private int dragY2;
    private int rowCursor;
    private int rowCount;
    private int pathA;
    private int pathB;
    private int dimW;
    private int dragMinY;
    private int cellIndex;
    private int cursorCol2;
    private int cursorRow2;
    boolean hasMenu;
    private int outlineColor;
    int menuLayer;
    int screenMode;
    int errorCode;
    String name;
    ByteBuffer buffer;
    GL11 gl;
    private Cell[][] spriteGrid;
    private float[][][][] gridD;
    private float[][][][] animCurveA;
    private float[][][][] animCurveD;
    private short[][] colorTable;
    private int[] ballIds;
    private int[] cellIds;
    private int[] slotIds;
    int activeCount;
    private int[] channelVolumes;
    private byte[] saveData;
    private int[][] actorTable;
    private GameResource resource;
    private String[] setNames;
    private String[] playerNames;
    private String[] clubNames;
    private String[] ballNames;
    CourseData courseData;
    private int[][] grid;
    private int tickCount;
    float[] coords;
    float[] matrix2;
    private int busy;
    private int fadeTimer;
    private int tempStateA;
    private int pressTimer;
    int musicState;
    public Thread gameThread;

    /**
     * One frame: timers, input sampling, hotspot layout and cursor, soft keys, then drawing for
     * state2. animFrame advances on every call, even when a delay, a pending state or a dialog
     * skips the rest.
     */
    public final void tick() {
        // fadeTimer counts down only while busy is 0.
        if (fadeTimer > 0 && busy == 0) {
            fadeTimer--;
        }
        if (fadeTimer == 0 && busy != 0) {
            busy = 3;
        }
        if (busy > 0) {
            // While busy, tempStateA and pressTimer count down in turn. When pressTimer ends,
            // postAndWait runs and tempStateA restarts at 20. When not busy, postAndWait runs
            // every tick and tempStateA is held at 20.
            if (tempStateA > 0) {
                tempStateA--;
                // prepareAdView(1) needs saveData to be loaded with byte 11 at zero. pressTimer is
                // cleared, so the countdown cycle stops until pressTimer is set again.
                if (tempStateA == 0 && saveData != null && saveData[11] == 0) {
                    game.prepareAdView(1);
                    pressTimer = 0;
                }
            } else if (pressTimer > 0) {
                pressTimer--;
                if (pressTimer == 0) {
                    tempStateA = 20;
                    pressTimer = 0;
                    game.postAndWait();
                }
            }
        } else {
            game.postAndWait();
            tempStateA = 20;
            pressTimer = 0;
        }

        // busy is cleared on every tick, and most screen cases below clear it again.
        busy = 0;
        frameCount4++;
        running = true;

        angleBetween(0, 0, 480, 320);
        setFontSize(0);

        // A pending state or an open dialog takes the whole tick, so input is neither sampled nor
        // drawn.
        if (newgolf.activeState != 0) {
            game.processPendingState();
        } else if (newgolf.dialogShowing == 0) {
            // While delayCount is above zero, the whole update and drawing is skipped. Only
            // delayCount and animFrame change.
            if (delayCount <= 0) {
                lastScene = -1;
                if (hasMenu) {
                    resetStage(5);
                }

                // Key state: held, newly pressed and repeat-pressed
                keyDown = 0;
                cursorIndex = 0;
                fadeStep = keyDown;
                fadeStep |= cursorIndex;
                // Edge detection: a bit survives only if it is set in fadeStep and clear in
                // frameCount, which still holds last tick's held mask. With 0x8000 held before and
                // 0x18000 held now, the new press is 0x10000.
                buttonFlags = (fadeStep ^ frameCount) & fadeStep;
                buttonFlags |= cursorIndex;
                cursorIndex = 0;
                boardLocked = true;
                // bgState and chargeLevel are read while boardLocked is true. Bit 0x8000 of
                // bgState and all of chargeLevel are then cleared, so each press is delivered only
                // once.
                heldSnapshot = bgState;
                bufGroup = chargeLevel;
                buttonFlags |= bufGroup;
                fadeStep |= (heldSnapshot | buttonFlags);
                bgState &= ~0x8000;
                chargeLevel = 0;
                boardLocked = false;

                for (int i = 0; i < 20; i++) {
                    // A slot is free when column 5 is -1. Column 7 counts down once per tick and
                    // frees the slot when it reaches zero or below.
                    if (actorTable[i][5] != -1) {
                        actorTable[i][7]--;
                        if (actorTable[i][7] <= 0) {
                            actorTable[i][5] = -1;
                        }
                    }
                }

                int recentPresses = 0;
                // channelVolumes is a six-tick history of presses. After the shift, entries 1 to 5
                // are the previous five ticks, so recentPresses holds every key pressed in those
                // ticks.
                for (int i = 5; i > 0; i--) {
                    channelVolumes[i] = channelVolumes[i - 1];
                    recentPresses |= channelVolumes[i];
                }
                channelVolumes[0] = buttonFlags;
                heldKeys = buttonFlags;
                // heldKeys is this tick's new presses plus held keys that had no press in the last
                // five ticks. A key pressed at tick N shows at N, is hidden from N+1 to N+5, and
                // then repeats every tick from N+6 while it stays held.
                heldKeys |= fadeStep & ~recentPresses;
                // frameCount becomes the held mask for next tick's edge detection. It is saved
                // before the masking below, so masked or cleared bits do not look like fresh
                // presses next tick.
                frameCount = fadeStep;
                if (maskTimer > 0) {
                    // 0x18000 is 0x8000 (left soft key) plus 0x10000 (right soft key), the bits
                    // the soft key handlers test. While maskTimer runs, only those two pass.
                    fadeStep &= 0x18000;
                    buttonFlags &= 0x18000;
                    heldKeys &= 0x18000;
                    maskTimer--;
                }
                // This runs after the mask, so it wins. It also runs before the pending club and
                // camera values are applied, so a clear drops them as well.
                if (clearKeysTimer > 0) {
                    fadeStep = 0;
                    buttonFlags = 0;
                    heldKeys = 0;
                    clubSelectA = -1;
                    clubSelectB = -1;
                    clearKeysTimer--;
                }
                if (clubSelectA != -1) {
                    clubSelect = clubSelectA;
                    clubSelectA = -1;
                }
                if (clubSelectB != -1) {
                    cameraMode = clubSelectB;
                    clubSelectB = -1;
                }
                setFontSize(1);
                // sessionCounter counts down only while not loaded, so loading pauses it.
                if (sessionCounter > 0) {
                    hasTimer = true;
                    if (!loaded) {
                        sessionCounter--;
                    }
                    irqCounter = 1;
                } else {
                    hasTimer = false;
                }
                if (irqCounter > 0) {
                    irqCounter--;
                }

                nextRandom();
                if (courseFlag != 2) {
                    // With courseFlag 2, the seeded sequence is not advanced this tick.
                    nextSeededValue();
                }
                angleBetween(0, 0, 480, 320);

                if (hasMenu) {
                    resetStage(5);
                }

                if (hasMenu && menuLayer == 0) {
                    updateFade();
                } else if (loaded) {
                    drawSoftKey(1, (String) null);
                    drawSoftKey(2, (String) null);
                    processLoadQueue(0);
                }

                if (!loaded) {
                    if (musicState > 0) {
                        musicState--;
                        if (musicState == 0) {
                            onCountdownEnd();
                        }
                    }
                    // This counts down to zero and clamps a negative value back to zero.
                    if (comboCount > 0) {
                        comboCount--;
                    } else {
                        comboCount = 0;
                    }

                    // States 47 and 48 leave the sound selection untouched. Other states outside
                    // the listed ranges stop slot 0.
                    if (state2 != 47 && state2 != 48) {
                        if (state2 >= 8 && state2 <= 17) {
                            setSelection(0);
                        } else if (state2 >= 18 && state2 <= 21 || state2 >= 23 && state2 <= 28
                                || state2 >= 52 && state2 <= 56 || state2 >= 29 && state2 <= 31) {
                            setSelection(2);
                        } else if (state2 >= 34 && state2 <= 43 || state2 == 49 || state2 == 51) {
                            // skyBlockCount must be 0 or 1. It picks selection 1 or 3, and any
                            // other value throws.
                            setSelection(new int[]{1, 3}[skyBlockCount]);
                        } else {
                            stopSoundSlot(0);
                        }
                    }

                    updateSounds(0);
                    updateSounds(1);

                    if (!hasMenu || menuLayer != 0) {
                        // Arrange the active hotspots into rows, ordered by position
                        ballInFlight = true;
                        cellIndex = -1;
                        rowCount = 0;
                        rowCursor = 0;
                        boolean done = false;
                        while (!done) {
                            int lastKey = cellIndex;
                            int bestKey = 99999;
                            int best = -1;
                            if (lastKey != -1) {
                                int col = actorTable[lastKey][1] / 4;
                                lastKey = actorTable[lastKey][2] / 4 * 1024 + col;
                            }
                            for (int slot = 0; slot < 20; slot++) {
                                if (actorTable[slot][5] != -1) {
                                    switch (actorTable[slot][0]) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 8:
                                        case 16:
                                        case 32:
                                        case 64:
                                        case 128:
                                        case 256:
                                        case 512:
                                        case 16416:
                                            // The sort key is row, then column, in 4-pixel cells:
                                            // y/4 * 1024 + x/4. A hotspot at (200, 100) gives
                                            // 25*1024 + 50 = 25650. The order holds while x/4
                                            // stays below 1024. Only keys under 99999 can be
                                            // found, which covers y up to about 390.
                                            int key = actorTable[slot][1] / 4 + actorTable[slot][2] / 4 * 1024;
                                            // Each pass picks the smallest key strictly above the
                                            // last one, so hotspots come out in reading order, one
                                            // per pass. When hotspots share a key, only the lowest
                                            // slot is placed and the others never are.
                                            if (key < bestKey && key > lastKey) {
                                                bestKey = key;
                                                best = slot;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            if (cellIndex == -1 && best != -1) {
                                pathA = 0;
                                pathB = 0;
                                cellIndex = best;
                            } else if (best != -1) {
                                // Any increase in the 4-pixel row value starts a new row. The
                                // unused columns of the finished row are set to -1.
                                if (actorTable[best][2] / 4 > dragMinY) {
                                    for (int i = rowCursor; i < 10; i++) {
                                        grid[i][rowCount] = -1;
                                    }
                                    rowCount++;
                                    rowCursor = 0;
                                }
                                cellIndex = best;
                            } else {
                                done = true;
                            }
                            if (!done && cellIndex != -1) {
                                // grid is indexed [column][row] with 10 columns. dragMinY keeps
                                // the row value of the last placed hotspot for the new-row test.
                                grid[rowCursor][rowCount] = cellIndex;
                                dimW = actorTable[cellIndex][1] / 4;
                                dragMinY = actorTable[cellIndex][2] / 4;
                                rowCursor++;
                            }
                        }
                        // This closes the last row. With no hotspots, rowCount stays 0 and the
                        // cursor code below does nothing.
                        if (rowCursor > 0) {
                            for (int i = rowCursor; i < 10; i++) {
                                grid[i][rowCount] = -1;
                            }
                            rowCount++;
                        }
                        if (holeTimer == 1) {
                            keyState = 0;
                            holeTimer = 2;
                            // The cursor must be on a filled cell here, since a -1 entry would
                            // index actorTable with -1. savedIndex keeps this hotspot so the
                            // holeTimer < 0 branch can select it again with mode 1.
                            int selected = grid[cursorCol2][cursorRow2];
                            savedIndex = selected;
                            selectHotspot(actorTable[selected][1], actorTable[selected][2], 0);
                            dragY2 = 0;
                            dragX = 0;
                        } else if (holeTimer < 0) {
                            keyState = 0;
                            holeTimer = 0;
                            selectHotspot(actorTable[savedIndex][1], actorTable[savedIndex][2], 1);
                            dragY2 = 0;
                            dragX = 0;
                        }
                        if (keyState == 1) {
                            tickCount = 0;
                            keyState = 2;
                        }
                        // Move the hotspot cursor every few ticks
                        if ((tickCount >> 3 & 3) == 0 && keyState != 0) {
                            int moveX = dragX;
                            int moveY = dragY2;
                            if (rowCount > 0 && (moveX != 0 || moveY != 0)) {
                                int oldCol = cursorCol2;
                                int oldRow = cursorRow2;
                                cursorCol2 += moveX;
                                cursorRow2 = moveY + cursorRow2;
                                try {
                                    while (cursorRow2 < 0) {
                                        cursorRow2 += rowCount;
                                    }
                                    // A row past the end wraps to row 0. A negative row wraps by
                                    // adding rowCount.
                                    while (cursorRow2 >= rowCount) {
                                        cursorRow2 = 0;
                                    }
                                    while (cursorCol2 < 0) {
                                        cursorCol2 += 10;
                                    }
                                    // Over an empty (-1) cell, moving right wraps to column 0;
                                    // otherwise the cursor steps left to the nearest filled cell.
                                    // The >= 0 test ends the left walk, and the clamp below sets
                                    // the column to 0.
                                    while (cursorCol2 >= 0 && grid[cursorCol2][cursorRow2] == -1) {
                                        if (moveX > 0) {
                                            cursorCol2 = 0;
                                            continue;
                                        }
                                        cursorCol2--;
                                    }
                                    if (cursorCol2 < 0) {
                                        cursorCol2 = 0;
                                    }
                                    Log.e("", "check_dim_key_csr_x=" + cursorCol2 + " check_dim_key_csr_y=" + cursorRow2);
                                } catch (Exception localException) {
                                    Log.e("", "Error check_dim_key_csr_x=" + cursorCol2 + " check_dim_key_csr_y=" + cursorRow2);
                                }
                                // The move sound plays only when the cursor actually changed cell.
                                if (oldCol != cursorCol2 || oldRow != cursorRow2) {
                                    playEffect(16);
                                }
                            }
                            dragY2 = 0;
                            dragX = 0;
                        }
                        if (keyState == 3) {
                            keyState = 0;
                        }
                        tickCount++;

                        boolean handled = false;
                        if (loaded) {
                            drawSoftKey(1, (String) null);
                            drawSoftKey(2, (String) null);
                        } else {
                            if (hasMenu) {
                                resetStage(5);
                            }
                            int leftScreen = state2;
                            // On these screens, while subScreenDepth is above zero, the left soft
                            // key becomes a Back key. It is handled as pseudo-screen 1000 instead
                            // of the screen's own key.
                            if ((state2 >= 12 && state2 <= 17 || state2 >= 18 && state2 <= 21 || state2 == 23
                                    || state2 >= 25 && state2 <= 26 || state2 == 27 || state2 >= 30 && state2 <= 31
                                    || state2 >= 37 && state2 <= 38 || state2 >= 52 && state2 <= 55
                                    || state2 == 56 && gameMode2 != 2 || state2 == 57 || state2 == 59 || state2 == 62)
                                    && subScreenDepth > 0) {
                                leftScreen = 1000;
                            }
                            // Left soft key
                            switch (leftScreen) {
                                case 24:
                                    if (!exitRequested && !effectAlreadyActive && !gateB && messageState == 0
                                            && errorCode == 0 && !courseClosed) {
                                        if (japanese) {
                                            drawSoftKey(1, "戻る");
                                            break;
                                        }
                                        drawSoftKey(1, "Back");
                                        break;
                                    }
                                    drawSoftKey(1, (String) null);
                                    break;
                                case 28:
                                    if (!gateC && messageState == 0) {
                                        if (japanese) {
                                            drawSoftKey(1, "戻る");
                                            break;
                                        }
                                        drawSoftKey(1, "Back");
                                        break;
                                    }
                                    drawSoftKey(1, (String) null);
                                    break;
                                case 29:
                                case 36:
                                    if (leftScreen == 36 && menuListOpen && findMenuIndex() != -1) {
                                        drawSoftKey(1, (String) null);
                                        break;
                                    }
                                    if (japanese) {
                                        drawSoftKey(1, "ﾒﾆｭｰ");
                                    } else {
                                        drawSoftKey(1, "Menu");
                                    }
                                    // 0x8000 in buttonFlags is a new left soft key press this
                                    // tick. Setting handled stops the right soft key from acting
                                    // in the same tick.
                                    if ((buttonFlags & 0x8000) != 0) {
                                        playEffect(17);
                                        pushFrame(clubSelect, state2);
                                        resetAndLoad(52);
                                        handled = true;
                                    }
                                    break;
                                case 49:
                                case 51:
                                    if (japanese) {
                                        drawSoftKey(1, "戻る");
                                    } else {
                                        drawSoftKey(1, "Back");
                                    }
                                    if ((buttonFlags & 0x8000) != 0) {
                                        playEffect(17);
                                        resetAndLoad(36);
                                        handled = true;
                                    }
                                    break;
                                case 1000:
                                    if (japanese) {
                                        drawSoftKey(1, "戻る");
                                    } else {
                                        drawSoftKey(1, "Back");
                                    }
                                    if ((buttonFlags & 0x8000) != 0) {
                                        boolean backToSetup = false;
                                        playEffect(17);
                                        if (state2 == 38) {
                                            updateSelection(false);
                                            zoomMax = false;
                                        }
                                        if (state2 == 53) {
                                            writeSaveFlags();
                                        }
                                        if (state2 == 18) {
                                            resetRound2();
                                        }
                                        if (state2 == 62) {
                                            flagOpen = true;
                                        }
                                        // state2 is read before popState, so the setup check is
                                        // recorded here and setCategory(0) runs only after the
                                        // pop.
                                        if (state2 == 23) {
                                            backToSetup = true;
                                        }
                                        if (state2 == 25) {
                                            // Restore the saved set selection
                                            setIndex = savedChara;
                                            charIndex2 = altA;
                                            clubSel = altB;
                                            ballIndex2 = altC;
                                            // Each character has two bytes. For charIndex2 = 3 the
                                            // reads are at 499 and 2500.
                                            selectedSlot = readShort(saveData, charIndex2 * 2 + 493);
                                            charRank = readShort(saveData, charIndex2 * 2 + 2494);
                                            writeStreamToFileHelper(characterArchiveName(charIndex2),
                                                    "cha" + padLeft(charIndex2, "0") + "_inf.txt", 11);
                                            updateCursorSelection();
                                        }
                                        if (state2 == 27) {
                                            // previousBall records the ball being left before the
                                            // pack reload. ballIndex2 is set back to altC only
                                            // after linkOtherPack.
                                            previousBall = ballIndex2;
                                            resetTouch();
                                            loadOtherPack();
                                            processLoadQueue(1);
                                            linkOtherPack();
                                            ballIndex2 = altC;
                                        }
                                        popState();
                                        if (backToSetup) {
                                            setCategory(0);
                                        }
                                        handled = true;
                                    }
                                    break;
                                default:
                                    drawSoftKey(1, (String) null);
                                    break;
                            }
                            // Right soft key
                            int rightScreen = state2 == 38 && (bonusCount == 0 || levelIndex >= 9) ? -1 : state2;
                            // If the left key already acted, -1 blanks the right key. Screen 38
                            // also blanks it when bonusCount is 0 or levelIndex is 9 or more.
                            switch (handled ? -1 : rightScreen) {
                                case 29:
                                    if (japanese) {
                                        drawSoftKey(2, "決定");
                                        break;
                                    }
                                    drawSoftKey(2, "Apply");
                                    break;
                                case 36:
                                    if (menuListOpen && findMenuIndex() != -1) {
                                        drawSoftKey(2, (String) null);
                                        break;
                                    }
                                    if (japanese) {
                                        drawSoftKey(2, "全体");
                                    } else {
                                        drawSoftKey(2, "All");
                                    }
                                    // 0x10000 in buttonFlags is a new right soft key press this
                                    // tick.
                                    if ((buttonFlags & 0x10000) != 0) {
                                        playEffect(17);
                                        resetAndLoad(49);
                                    }
                                    break;
                                case 38:
                                    if (zoomMax) {
                                        if (japanese) {
                                            drawSoftKey(2, "普通");
                                        } else {
                                            drawSoftKey(2, "Normal");
                                        }
                                    } else if (japanese) {
                                        drawSoftKey(2, "最大");
                                    } else {
                                        drawSoftKey(2, "Max");
                                    }
                                    if ((buttonFlags & 0x10000) != 0) {
                                        playEffect(17);
                                        zoomMax = !zoomMax;
                                        if (zoomMax) {
                                            updateSelection(true);
                                        } else {
                                            updateSelection(false);
                                        }
                                    }
                                    break;
                                default:
                                    drawSoftKey(2, (String) null);
                                    break;
                            }
                        }
                        processSoftKeys();
                        // Drawing is skipped while drawLock is nonzero. Input and soft keys above
                        // are still processed.
                        if ((!hasMenu || menuLayer != 0) && drawLock == 0) {
                            System.currentTimeMillis();
                            if (state2 >= 34 && state2 <= 51 || state2 >= 29 && state2 <= 31) {
                                drawGameScreen();
                                drawOverlay(-1);
                                if (state2 == 39) {
                                    viewFrameCount++;
                                }
                            } else {
                                switch (state2) {
                                    case 4:
                                        // 16777215 is 0xFFFFFF, white. 16776960, used below, is
                                        // 0xFFFF00, yellow.
                                        setColor(16777215);
                                        fillRect(0, 0, 480, 320);
                                        drawImage(0, 129, 117);
                                        break;
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                    case 16:
                                        busy = 0;
                                        drawPlayScreen();
                                        break;
                                    case 17:
                                        busy = 0;
                                        drawResultScreen();
                                        break;
                                    case 23:
                                        busy = 0;
                                        drawSetupScreen();
                                        drawImage(242, 80, 0);
                                        drawImage(392, 105, 8);
                                        setColor(16777215);
                                        if (japanese) {
                                            drawText("\u8a2d\u5b9a\u3092\u9078\u629e\u3057\u3066\u4e0b\u3055\u3044", 200, 10);
                                        } else {
                                            drawText("Please choose Set Up", 200, 10);
                                        }
                                        drawImage(353, 0, 34);
                                        drawImage(358, 0, 34);
                                        // The outline settings apply to all text drawn until
                                        // outlineText is cleared again.
                                        outlineText = true;
                                        outlineWidth = 1;
                                        outlineColor = 0;
                                        setFontSize(0);
                                        setColor(16777215);
                                        drawCenteredText(setNames[setIndex], 240, 45);
                                        outlineText = false;
                                        setFontSize(1);
                                        drawFrame(100, 78, 220, 194);
                                        outlineText = true;
                                        outlineWidth = 1;
                                        outlineColor = 0;
                                        setColor(16776960);
                                        if (japanese) {
                                            drawCenteredText("\u30d7\u30ec\u30a4\u30e4\u30fc", 210, 85);
                                            drawCenteredText("\u30af\u30e9\u30d6\u30bb\u30c3\u30c8", 210, 131);
                                            drawCenteredText("\u30dc\u30fc\u30eb", 210, 177);
                                            drawCenteredText("\u30b3\u30fc\u30c7\u30a3\u30cd\u30fc\u30c8", 210, 223);
                                        } else {
                                            drawCenteredText("Player", 210, 85);
                                            drawCenteredText("Clubs", 210, 131);
                                            drawCenteredText("Ball", 210, 177);
                                            drawCenteredText("Coordinate", 210, 223);
                                        }
                                        outlineText = false;
                                        drawMenuItem(122, 100, 30, playerNames[charIndex2], 0, 2);
                                        drawMenuItem(122, 146, 30, clubNames[clubSel], 1, 2);
                                        drawMenuItem(122, 192, 30, ballNames[ballIndex2], 2, 2);
                                        drawOutfitPreview(selectedSlot, charRank);
                                        if (japanese) {
                                            drawMenuItem(122, 238, 30,
                                                    "\u30a6\u30a7\u30a2\uff65\u30ad\u30e3\u30c3\u30d7\u306e\u5909\u66f4",
                                                    3, 2);
                                        } else {
                                            // The English label is drawn at 12 px, and font size 1
                                            // is restored for the items after it.
                                            setFontPixelSize(12);
                                            drawMenuItem(122, 238, 30, "Changing Clothes and Caps", 3, 2);
                                            setFontSize(1);
                                        }
                                        drawSetPreview(charIndex2, clubSel, ballIndex2, charIndex2, clubSel, ballIndex2);
                                        // animFrame % 3 gives a repeating 0, 1, 2 offset, which
                                        // moves this image between x 366 and 368.
                                        drawImage(281, animFrame % 3 + 366, 198);
                                        registerButton(1, 366, 196, imageWidth(281), imageHeight(281), 0, 0);
                                        break;
                                    case 24:
                                        busy = 0;
                                        drawListScreen();
                                        break;
                                    case 25:
                                        busy = 0;
                                        drawPlayerSelectScreen();
                                        break;
                                    case 26:
                                        busy = 0;
                                        drawClubScreen();
                                        break;
                                    case 27:
                                        busy = 0;
                                        drawBallSelectScreen();
                                        break;
                                    case 52:
                                        busy = 0;
                                        drawMenuScreen();
                                        break;
                                    case 53:
                                        busy = 0;
                                        drawRecordScreen();
                                        break;
                                    case 54:
                                        busy = 0;
                                        drawOptionsScreen();
                                        break;
                                    case 55:
                                        busy = 0;
                                        drawHelpScreen();
                                        break;
                                    case 56:
                                        busy = 0;
                                        drawScoreCard();
                                        break;
                                    case 57:
                                        busy = 0;
                                        // ballInFlight is cleared only for this draw call and set
                                        // back right after it.
                                        ballInFlight = false;
                                        drawMenuScreen();
                                        ballInFlight = true;
                                        if (courseFlag != 2) {
                                            if (japanese) {
                                                showConfirm("\u30bf\u30a4\u30c8\u30eb\u753b\u9762\u306b\n\u623b\u308a\u307e\u3059\u304b\uff1f",
                                                        2);
                                                break;
                                            }
                                            showConfirm("Return to\ntitle screen?", 2);
                                        }
                                        break;
                                    case 58:
                                        busy = 0;
                                        ballInFlight = false;
                                        drawScoreCard();
                                        ballInFlight = true;
                                        if (endReason == 0 || endReason == 3) {
                                            if (japanese) {
                                                showConfirm("\u304a\u75b2\u308c\u3055\u307e\u3067\u3057\u305f\n\u30bf\u30a4\u30c8\u30eb\u753b\u9762\u306b\n\u623b\u308a\u307e\u3059\u304b\uff1f",
                                                        2);
                                            } else {
                                                showConfirm("Good game!\nReturn to\ntitle screen?", 2);
                                            }
                                        }
                                        if (endReason == 2) {
                                            showConfirm("\u30b9\u30b3\u30a2\u3068\u30dd\u30a4\u30f3\u30c8\u3092\n\u767a\u4fe1\u3057\u307e\u3057\u305f",
                                                    1);
                                        }
                                        if (messageState != 0) {
                                            if (messageState == 2) {
                                                showConfirm("", 2);
                                                break;
                                            }
                                            updateMessage(1);
                                        }
                                        break;
                                    case 59:
                                        busy = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (errorCode == 0 && messageState == 0 && hasActiveBall() && (state2 == 42 || state2 == 43
                                    || state2 == 45 || state2 == 46 || state2 == 48 || state2 == 56 && gameMode2 == 2)) {
                                drawImage(204, 450, animFrame % 3 + 290);
                            }
                            renderer.render();
                            if (state2 == 36 && courseId == 99 && scriptIndex != 999 && !ballOnGreen) {
                                drawHelpDialog();
                            } else if (menuListOpen) {
                                drawMenuList();
                            }
                            previousClubSelect = clubSelect;
                            setFontSize(0);
                        }
                    }
                }
            } else {
                delayCount--;
            }
        }
        animFrame++;
    }

    /**
     * Text is drawn without anti-aliasing. The renderer is built from the current gl, so gl must
     * be set before this is called.
     */
    final void initView() {
        paint = new Paint();
        paint.setAntiAlias(false);
        renderer = new FrameRenderer(this, gl);
        setFontSize(0);
        clearFrame();
    }

}
