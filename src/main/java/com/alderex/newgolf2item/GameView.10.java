package com.alderex.newgolf2item;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable
{
ByteBuffer byteBuffer;

GL11 gl;

public Thread gameThread;
boolean paused;

int animStep;

int activeHole;

int errorCode;
int currentScreen;

public boolean running;

public newgolf activity;

private int fadeStep;

private int buttonFlags;

private int heldKeys;
boolean loaded;

private int selectedItem;

private int cameraMode;

private int firstVisibleItem;

private int lastCursorX;

private int scrollOffset;

private boolean exitRequested;

private boolean bossNext;

private boolean autoMode;

private boolean confirmUse;

private boolean gateB;

private boolean courseClosed;

private boolean confirmPending;

private boolean effectAlreadyActive;

private boolean exitRequested2;

private boolean isWaiting;

private boolean armed;

String dataPath2;

int state2;

private int category;

private int messageState;

private int colorMode;

private int clubSel;

private int ballIndex2;

private int currentDay;

private int lastDay;

private int charIndex2;

private int coinMultiplier;

private int bonusCount;

private int selectedSlot;

private int charRank;

private int charaSel;

private int bounceTimer;

private boolean ballOnGreen;

private int cupY;

private int iconCountC;

private int iconCountD;

private int activeEffectA;

private int activeEffectB;

private int activeEffectC;

private int activeEffectD;

private int activeEffectE;

float[] coords;
private short[] colorData;
private float[][][][] animCurveA;
private float[][][][] curveD;
private float[][][][] animCurveE;
private float[][][][] animCurveD;

private int[] cellReqs;

private int[] categoryFlags;

private int[] cellIds2;

private int[] itemCosts5;

private int[] cellPrices;

private byte[] saveData;

private byte[] backupA;

private byte[] backupB;

private String[][] itemInfo;

static boolean debugEnabled;

int scale;



private void processInput()
{
  boolean croseSelected = false;
  boolean ballSelected = true;
  boolean powerupSelected = false;

  // Reduce buttonFlags to a single group, highest priority first (32768, then 16416, 1, 2, 4).
  // Every later check sees at most one group, so 32768 pressed together with 16416 is handled as
  // 32768 only. 16416 itself covers two bits.
  if((this.buttonFlags & 32768) != 0)
    this.buttonFlags = 32768;
  else if((this.buttonFlags & 16416) != 0)
    this.buttonFlags = 16416;
  else if((this.buttonFlags & 1) != 0)
    this.buttonFlags = 1;
  else if((this.buttonFlags & 2) != 0)
    this.buttonFlags = 2;
  else if((this.buttonFlags & 4) != 0)
    this.buttonFlags = 4;

  if(this.lastCursorX != -1 && this.lastCursorX != selectedItem)
    playEffect(16);

  // This if-else chain handles top-priority modal prompts before falling back to the
  // normal browse handling near the bottom of the method.
  if(this.messageState != 0) {
    if(this.messageState == 2) {
      if((buttonFlags & 16416) != 0) {
        playEffect(17);
        if(this.cameraMode == 0)
          loadSaveData2();
        else
          this.messageState = 0;
      } else
        swapCursor();
    } else if(this.messageState == 3) {
      this.messageState = 0;
      exitRequested2 = true;
    }
  } else if(this.errorCode != 0) {
    if(this.errorCode == 98) {
      if((buttonFlags & 16416) != 0) {
      playEffect(17);
      if(cameraMode == 0)
        loadFile(dataPath2);
      else
        errorCode = 0;
      } else {
      swapCursor();
      }
    } else if(this.errorCode == 3) {
      this.errorCode = 0;
      powerupSelected = true;
    }
  } else if((this.armed || this.isWaiting) && ((this.heldKeys & 0x404) != 0 || (this.heldKeys & 0x900) != 0)) {
    // Adjust the purchase quantity while a buy prompt is open.
    int budgetAvailable = readIntLe(this.saveData, 92);
    int baseCost = cellPrices[this.selectedItem];
    if((this.heldKeys & 0x404) != 0) {
        int slotIndex = this.cellIds2[this.selectedItem];
        int maxCount;
        // The quantity is capped so the stored count never passes 99. With 97 held, maxCount is 2
        // and coinMultiplier stops there. With 99 held it never increases.
        if(this.category == 3)
        maxCount = 99 - this.saveData[slotIndex + 10411];
        else
        maxCount = 99 - this.saveData[slotIndex + 10512];
        if(coinMultiplier < maxCount)
            coinMultiplier++;
    } else if(coinMultiplier > 1)
        coinMultiplier--;
    // Exactly one of armed or isWaiting ends up set, and armed only when the total is affordable.
    // A base cost of 50 times 3 is 150, so with a balance of 100 isWaiting is set instead.
    int total = coinMultiplier * baseCost;
      this.armed = false;
      this.isWaiting = false;
    if(total <= budgetAvailable)
    this.armed = true;
    else
    this.isWaiting = true;
    // Clearing ballSelected skips the fade transition at the end after a quantity change.
    ballSelected = false;
  } else if(this.confirmPending) {
      if((this.buttonFlags & 32768) != 0) {
        playEffect(17);
        this.confirmPending = false;
      } else if((this.buttonFlags & 16416) != 0) {
        playEffect(17);
        if(this.cameraMode == 0){
          markPowerup(this.cellIds2[this.selectedItem], false);
        } else {
          coinMultiplier = 1;
          this.armed = true;
        }
        this.confirmPending = false;
      } else
        swapCursor();
  } else if(this.exitRequested) {
      if((this.buttonFlags & 32768) != 0) {
        playEffect(17);
        this.exitRequested = false;
        if(bossNext && category != 1)
          setCategory(1);
        popState();
      } else if((this.buttonFlags & 16416) != 0) {
        playEffect(17);
        if(cameraMode == 0)
          setCategory(5);
        else if(cameraMode == 1)
          setCategory(6);
        else {
          if(bossNext && category != 1)
            setCategory(1);
        popState();
        }
        this.exitRequested = false;
      } else
        swapCursor();
  } else if((this.buttonFlags & 32768) == 0 && (this.buttonFlags & 16416) == 0 && (this.buttonFlags & 1) == 0 && (this.buttonFlags & 2) == 0) {
    // Page scrolling moves the visible window by six cells.
    if((this.buttonFlags & 0x1010) != 0) {
      playEffect(17);
      scrollOffset -= 6;
      // A page moves six cells and refreshes slots 17 to 22.
      for(int cell = 0; cell < 6; cell++)
        updateSlot(cell + 17);
    } else if((this.buttonFlags & 0x2040) != 0) {
      playEffect(17);
      scrollOffset += 6;
      for(int cell = 0; cell < 6; cell++)
        updateSlot(cell + 17);
    } else if((this.buttonFlags & 4) != 0) {
      playEffect(17);
      pushFrame(this.selectedItem, this.state2);
      changeState(28, true);
    }
  } else {
    boolean cancelPressed;
    if((this.buttonFlags & 32768) != 0)
        cancelPressed = true;
    else {
        cancelPressed = false;
    }

    // Confirm counts as cancel while isWaiting, or when confirmUse is set with cameraMode 1.
    if(this.confirmUse && (this.buttonFlags & 16416) != 0 && cameraMode == 1) {
        cancelPressed = true;
    }

    if((this.buttonFlags & 16416) != 0 && isWaiting) {
        cancelPressed = true;
    }

    if((this.buttonFlags & 16416) == 0 || this.lastCursorX == this.selectedItem)
        playEffect(17);
    // Each cancel unwinds one layer: armed first, then isWaiting, then confirmUse, then the screen
    // is left. Categories 5 and 6 open the exit prompt instead of leaving.
    if(cancelPressed) {
        if(this.armed)
        this.armed = false;
        else if(isWaiting)
        this.isWaiting = false;
        else if(this.confirmUse)
        this.confirmUse = false;
        else if(category != 5 && category != 6)
        popState();
        else
        this.exitRequested = true;
    }
    // courseClosed absorbs exactly one input after the closed-course check.
    if(this.courseClosed)
    {
        this.courseClosed = false;
    }
    else if(!cancelPressed && this.selectedItem != -1) {
        int itemId = this.cellIds2[this.selectedItem];
      if(this.exitRequested2) {
        this.exitRequested2 = false;
        this.lastCursorX = -1;
        croseSelected = category == 4;
        powerupSelected = true;
      } else if(this.confirmUse) {
        // Using an item takes one from its count at 10512. When the count reaches zero, its
        // ownership bit is cleared as well.
        this.saveData[10512 + itemId]--;
          if(this.saveData[10512 + itemId] == 0) {
          setBit(0, this.saveData, this.categoryFlags[this.category], itemId);
        }
          if(this.itemInfo[itemId][0].equals("HEART")) {
          // The second itemInfo column must parse as an integer, or parseInt throws. HEART adds to
          // bonusCount, capped at 3.
          this.bonusCount += Integer.parseInt(this.itemInfo[itemId][1]);
          if(this.bonusCount > 3)
          this.bonusCount = 3;
        } else if(this.itemInfo[itemId][0].equals("LAZER")) {
          this.bounceTimer = Integer.parseInt(this.itemInfo[itemId][1]);
          this.activeEffectA = itemId;
        } else if(this.itemInfo[itemId][0].equals("LUCKY")) {
          this.cupY = Integer.parseInt(this.itemInfo[itemId][1]);
          activeEffectB = itemId;
        } else if(this.itemInfo[itemId][0].equals("WATER")) {
          iconCountC = Integer.parseInt(this.itemInfo[itemId][1]);
          activeEffectC = itemId;
        }else if(this.itemInfo[itemId][0].equals("LINE")) {
          iconCountD = Integer.parseInt(this.itemInfo[itemId][1]);
          activeEffectD = itemId;
        } else if(this.itemInfo[itemId][0].equals("RAINBOW")) {
          colorMode = Integer.parseInt(this.itemInfo[itemId][1]);
          activeEffectE = itemId;
        }
        // Off the green, shot data is written. On the green, the counter at 9512 + itemId is
        // incremented for every effect except HEART.
        if(!ballOnGreen)
          writeShotData(2);
          else if(!this.itemInfo[itemId][0].equals("HEART"))
        {
          this.saveData[9512 + itemId]++;
        }
          this.confirmUse = false;
        this.gateB = true;
        playEffect(24);
      } else if(this.effectAlreadyActive) {
        this.effectAlreadyActive = false;
      } else if(this.gateB) {
        this.gateB = false;
      } else {
        int canBuyItem = readIntLe(this.saveData, 92);
        int itemCost = cellPrices[this.selectedItem];
        boolean finish;
        boolean ccReturnedToZero;

        // Ownership check depends on the active category.
        if(category == 3) {
          // Categories 3 and 4 keep a per-item count byte, at 10411 and 10512, that tops out at
          // 99. Every other category keeps one ownership bit per item.
          finish = this.saveData[itemId + 10411] == 99;
          ccReturnedToZero = this.saveData[itemId + 10411] > 0;
        } else if(category != 4) {
          finish = readBit(this.saveData, this.categoryFlags[category], itemId) == 1;
          ccReturnedToZero = false;
        } else {
          finish = this.saveData[itemId + 10512] == 99;
          ccReturnedToZero = this.saveData[itemId + 10512] > 0;
        }

        if((category == 3 || category == 4) && (armed || isWaiting))
            itemCost *= coinMultiplier;

        // The item must be selectable and its prerequisite met before it can be bought.
        if((isSelectable(this.selectedItem)) && (cellReqs[this.selectedItem] <= 0 || readBit(this.saveData, 422, cellReqs[this.selectedItem]) != 0 || (this.buttonFlags & 0x8000) != 0)) {
          // && binds tighter than ||. An item that is maxed, free or already in stock is selected
          // rather than bought. In autoMode, stock selects only on the first press after the
          // cursor moved, and a repeat press on the same item falls through to the buy path.
          if(finish || itemCost == 0 || autoMode && ccReturnedToZero && lastCursorX != this.selectedItem || !autoMode && ccReturnedToZero) {
            powerupSelected = true;
          } else if(autoMode && (this.buttonFlags & 1) == 0 && (this.buttonFlags & 2) == 0) {
            if(itemCost <= canBuyItem) {
              if(this.armed) {
                // The purchase is applied to copies, not to saveData. backupA mirrors
                // saveData[91..491] and backupB mirrors saveData[10410..10632], so every offset
                // here is shifted: offset 1 of backupA is the balance at 92, and the flag base
                // drops by 91.
                for(int idx = 0; idx < 401; idx++)
                  this.backupA[idx] = this.saveData[idx + 91];
                  for(int idx = 0; idx < 223; idx++)
                  this.backupB[idx] = this.saveData[idx + 10410];
                setBit(1, this.backupA, this.categoryFlags[this.category] - 91, itemId);
                  writeIntLE(canBuyItem - itemCost, this.backupA, 1);
                if(category == 3)
                {
                  // backupB[itemId + 1] is saveData[itemId + 10411], and backupB[itemId + 102] is
                  // saveData[itemId + 10512]. For item 5 in category 4 that is backupB[107], which
                  // mirrors saveData[10517].
                  backupB[itemId + 1] += coinMultiplier;
                }
                  if(this.category == 4)
                {
                  backupB[itemId + 102] += coinMultiplier;
                }
                loadSaveData2();
                scale = 1;
                this.armed = false;
              } else {
                this.coinMultiplier = 1;
                this.armed = true;
              }
            } else if(this.isWaiting) {
              pushFrame(this.selectedItem, this.state2);
              changeState(28, true);
                this.isWaiting = false;
            } else {
              coinMultiplier = 1;
              this.isWaiting = true;
            }
          }
        }
      }
      // Courses and characters need their archive before they can be selected.
      if(powerupSelected && (this.category == 0 || this.category == 1)) {
          String archiveName;
          if(this.category == 0)
            archiveName = courseArchiveName(itemId);
          else
            archiveName = characterArchiveName(itemId);
          // The archive is loaded only when it is missing under both 0 and 99. Selection is then
          // deferred to a later press.
          if(!hasResource(archiveName, 0) && !hasResource(archiveName, 99)) {
            loadFile(archiveName);
            powerupSelected = false;
          }
      }
    }
  }

  if(powerupSelected) {
  int cellIndex = cellIds2[this.selectedItem];
  int previousCategory = this.category;
    switch(this.category) {
      case 0:
          this.charaSel = cellIndex;
          if(!autoMode && lastCursorX == this.selectedItem) {
            // For course 99 the records are reloaded. If currentDay differs from lastDay,
            // courseClosed blocks entering state 23.
            if(charaSel == 99) {
              loadRecords(courseArchiveName(charaSel),"taikai_num.txt", 15);
              if(currentDay != lastDay) {
                  this.courseClosed = true;
              }
          }
          if(!this.courseClosed) {
              pushFrame(this.selectedItem, state2);
              changeState(23, true);
          }
        }
        break;
        case 1:
          this.charIndex2 = cellIndex;
          // These are per-character shorts, two bytes each. Index 3 reads offsets 499 and 2500.
          this.selectedSlot = readShort(this.saveData, (charIndex2 * 2) + 493);
          this.charRank = readShort(this.saveData, (charIndex2 * 2) + 2494);
          loadRecords(characterArchiveName(charIndex2), "cha" + padLeft(charIndex2, "0") + "_inf.txt", 11);
          updateCursorSelection();
          if(bossNext && lastCursorX == this.selectedItem) {
              pushFrame(this.selectedItem, state2);
              this.exitRequested = true;
              setCategory(5);
              resetAndLoad(24);
          }
          break;
        case 2:
          this.clubSel = cellIndex;
          break;
        case 3:
          this.ballIndex2 = cellIndex;
          break;
        case 4:
          markPowerup(cellIndex, croseSelected);
          break;
        case 5:
          this.selectedSlot = cellIndex;
          // An odd itemCosts5 entry resets charRank to 0.
          if((itemCosts5[selectedSlot] & 1) != 0)
          this.charRank = 0;
          updateCursorSelection();
          break;
        case 6:
          this.charRank = cellIndex;
          updateCursorSelection();
          break;
        default:
          break;
      }

    // This handles a second confirm on the same item. Categories 5 and 6 open the exit prompt, and
    // categories 1 to 3 leave the screen unless autoMode is set.
    if(lastCursorX == this.selectedItem) {
        if(previousCategory == 5 || previousCategory == 6) {
        this.exitRequested = true;
      } else if(!autoMode && (previousCategory == 1 || previousCategory == 2 || previousCategory == 3)) {
        popState();
      }
      }
  }

  if((this.fadeStep != 0) && (ballSelected)) {
    startTransition(5);
  }
}

private void drawStatus()
{
  setColor(16777215);
  	if(debugEnabled) {
		drawText("\u6240\u6301", 335, 10);
	} else {
		drawText("Possession", 335, 10);
	}
  // This shows the same little-endian balance at offset 92 that purchases spend.
  drawBoxedText("" + readIntLe(this.saveData, 92), 444, 10);
  drawText("CC", 452, 10);
}
}
