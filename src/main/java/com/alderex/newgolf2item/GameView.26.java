package com.alderex.newgolf2item;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * A GLSurfaceView that also runs as a Runnable. Menu data is kept in parallel arrays per list,
 * each indexed by item, and the visible arrays hold the filtered result for the current mode.
 */
public final class GameView extends GLSurfaceView implements Runnable {
    static boolean debugEnabled;
    boolean paused;
    boolean ready;
    private SoundPool soundPool;
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;
    private volatile int state;
    GameRenderer renderer;
    int scale;
    int count;
    public boolean dirty;
    private int menuItem;
    private int pagedCount;
    private int roundCount;
    private int listSize0;
    private int listSize1;
    public boolean loaded;
    private int listSize3;
    private int listSize4;
    private int listSize2;
    private int listSize6;
    private int taikaiTarget;
    private int filteredCount;
    private int matchCount;
    private int listSize5;
    private boolean filterActive;
    private boolean filterSecondary;
    private int sortKeyA;
    private int stageIndex;
    private int sortKeyB;
    private int sortKeyC;
    private int sortKeyD;
    private int sortKeyE;
    private int sortKeyF;
    private int currentMode;
    private String titleA;
    private String titleB;
    private String[] itemNames;
    private int itemNameCount;
    FloatBuffer vertexBuffer;
    ByteBuffer indexBuffer;
    GL11 gl;
    boolean glReady;
    private ItemCache itemCache;
    int lastError;
    private MediaPlayer mediaPlayer;
    private byte[] flagBytes;
    private int[] holeIndices;
    private int[] itemMaxes0;
    private String[] itemNamesA0;
    private String[] itemNamesB0;
    private int[] itemCosts0;
    private int[] itemGroups0;
    private String[] itemDescs0;
    private String[][] itemExtras0;
    private int[] itemOrder0;
    private int[] itemTypes1;
    private int[] itemMaxes1;
    private String[] itemNamesA1;
    private String[] itemNamesB1;
    private int[] itemCosts1;
    private int[] itemGroups1;
    private String[] itemDescs1;
    private String[][] itemExtras1;
    private int[] itemOrder1;
    private int[] itemTypes2;
    private int[] itemMaxes2;
    private String[] itemNamesA2;
    private String[] itemNamesB2;
    private String[] itemNamesC2;
    private int[] itemCosts2;
    private int[] itemGroups2;
    private String[] itemDescs2;
    private String[][] itemExtras2;
    private int[] itemOrder2;
    private int[] itemTypes3;
    private int[] itemMaxes3;
    private String[] itemNamesA3;
    private String[] itemNamesB3;
    private String[] itemNamesC3;
    private String[] itemNamesD3;
    private String[] itemNamesE3;
    private int[] itemCosts3;
    private int[] itemGroups3;
    private String[] itemDescs3;
    private String[][] itemExtras3;
    private int[] itemOrder3;
    private int[] itemTypes4;
    private int[] itemMaxes4;
    private String[] itemNamesA4;
    private String[] itemNamesB4;
    private int[] itemCosts4;
    private int[] itemGroups4;
    private String[] itemDescs4;
    private String[][] itemExtras4;
    private int[] itemOrder4;
    private int[] itemTypes5;
    private int[] itemMaxes5;
    private int[] itemKeys5;
    private String[] itemNamesA5;
    private String[] itemNamesB5;
    private String[] itemNamesC5;
    private String[] itemNamesD5;
    private String[] itemNamesE5;
    private String[] itemNamesF5;
    private int[] itemCosts5;
    private int[] itemGroups5;
    private String[] itemDescs5;
    private String[][] itemExtras5;
    private int[] itemOrder5;
    private int[] itemTypes6;
    private int[] itemMaxes6;
    private int[] itemKeys6;
    private String[] itemNamesA6;
    private String[] itemNamesB6;
    private String[] itemNamesC6;
    private String[] itemNamesD6;
    private String[] itemNamesE6;
    private String[] itemNamesF6;
    private int[] itemCosts6;
    private int[] itemGroups6;
    private String[] itemDescs6;
    private String[][] itemExtras6;
    private int[] itemOrder6;
    private int[] visibleTypes;
    private int[] visibleMaxes;
    private String[] visibleNames;
    private String[] visibleNamesB;
    private String[] visibleDescs;
    private String[][] visibleExtras;
    private int[] visibleCosts;
    private int[] visibleGroups;
    private int[] visibleStatus;
    float[] vertexData;
    int tempFlag;
    private int[] flagOffsets;
    private String[][] slotNames;

    // Rebuilds the visible list for the given mode from the entries whose resources are present.
    private void setMode(int mode) {
        this.currentMode = mode;
        this.matchCount = 0;
        this.itemNames = null;
        this.itemNames = new String[2000];
        this.itemNameCount = 0;
        // The names from icon.zip and other.zip are gathered for every mode, in one array with
        // room for 2000 names in total. The array is dropped again once filtering is done.
        this.itemNameCount = listArchiveEntries("icon.zip", this.itemNames, this.itemNameCount);
        this.itemNameCount = listArchiveEntries("other.zip", this.itemNames, this.itemNameCount);
        switch (mode) {
            case 0:
                for (int i = 0; i < listSize0; i++) {
                    // visibleStatus is indexed by item, not by position in the order list. It
                    // starts at the entry's max, and -1 is the only value that makes the second
                    // pass drop the entry.
                    int item = itemOrder0[i];
                    visibleStatus[item] = itemMaxes0[item];
                    if (holeIndices[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA0[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB0[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        // With the filter off, an entry whose flag bit is clear is hidden only
                        // when its max is positive, so entries with a max of 0 or less stay
                        // listed. matchCount is taken one step earlier, so it counts entries with
                        // all their resources present, whether or not the flag bit is set.
                        if (visible && !filterActive && readBit(flagBytes, flagOffsets[currentMode], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 1:
                for (int i = 0; i < listSize1; i++) {
                    int item = itemOrder1[i];
                    visibleStatus[item] = itemMaxes1[item];
                    if (itemTypes1[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA1[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB1[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        if (visible && !filterActive && readBit(flagBytes, flagOffsets[currentMode], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 2:
                for (int i = 0; i < listSize2; i++) {
                    int item = itemOrder2[i];
                    visibleStatus[item] = itemMaxes2[item];
                    if (itemTypes2[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA2[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB2[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesC2[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        if (visible && !filterActive && readBit(flagBytes, flagOffsets[currentMode], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 3:
                for (int i = 0; i < listSize3; i++) {
                    int item = itemOrder3[i];
                    visibleStatus[item] = itemMaxes3[item];
                    if (itemTypes3[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA3[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB3[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesC3[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesD3[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesE3[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        // this list keeps one flag byte per entry
                        if (visible && !filterActive && flagBytes[item + 10411] == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 4:
                for (int i = 0; i < listSize4; i++) {
                    int item = itemOrder4[i];
                    visibleStatus[item] = itemMaxes4[item];
                    if (itemTypes4[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA4[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB4[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        // This uses the same one-byte-per-entry layout as list 3, starting at
                        // offset 10512.
                        if (visible && !filterActive && flagBytes[item + 10512] == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 5:
                // Modes 5 and 6 also add the entries of the archive for the current stageIndex.
                // They then require itemKeys to equal stageIndex.
                itemNameCount = listArchiveEntries(characterArchiveName(stageIndex), itemNames, itemNameCount);
                for (int i = 0; i < listSize5; i++) {
                    int item = itemOrder5[i];
                    visibleStatus[item] = itemMaxes5[item];
                    if (itemTypes5[item] != -1) {
                        boolean visible = true;
                        if (itemKeys5[item] != stageIndex)
                            visible = false;
                        if (visible && !containsName(itemNamesA5[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB5[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesC5[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesD5[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesE5[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesF5[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        if (visible && !filterActive && readBit(flagBytes, flagOffsets[currentMode], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 6:
                itemNameCount = listArchiveEntries(characterArchiveName(stageIndex), itemNames, itemNameCount);
                for (int i = 0; i < listSize6; i++) {
                    int item = itemOrder6[i];
                    visibleStatus[item] = itemMaxes6[item];
                    if (itemTypes6[item] != -1) {
                        boolean visible = true;
                        if (itemKeys6[item] != stageIndex)
                            visible = false;
                        if (visible && !containsName(itemNamesA6[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB6[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesC6[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesD6[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesE6[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesF6[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        if (visible && !filterActive && readBit(flagBytes, flagOffsets[currentMode], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 14:
                for (int i = 0; i < listSize0; i++) {
                    int item = itemOrder0[i];
                    visibleStatus[item] = itemMaxes0[item];
                    if (holeIndices[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA0[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB0[item]))
                            visible = false;
                        if (visible) {
                            // Mode 14 reuses list 0, but the course archive for the item must also
                            // have resource 0 or resource 99.
                            String archive = courseArchiveName(item);
                            if (hasResource(archive, 0) || hasResource(archive, 99)) {
                                // Item 99 has one more condition. It stays visible only when
                                // roundCount equals taikaiTarget once the taikai_num.txt records
                                // are loaded.
                                if (item == 99) {
                                    loadRecords(archive, "taikai_num.txt", 15);
                                    if (roundCount != taikaiTarget)
                                        visible = false;
                                }
                            } else {
                                visible = false;
                            }
                        }
                        if (visible)
                            matchCount++;
                        // Flags are read at mode 0's offset because mode 14 shows list 0.
                        if (visible && !filterActive && readBit(flagBytes, flagOffsets[0], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        // A nonzero group also needs its own bit set in the flag block at offset
                        // 422. Group 0 skips this check.
                        if (visible && itemGroups0[item] != 0 && readBit(flagBytes, 422, itemGroups0[item]) == 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;
        }
        // The second pass compacts the surviving entries into the visible arrays in itemOrder
        // sequence, and mode 14 shares list 0's copy. Only the first two extras of each entry are
        // copied.
        itemNames = null;
        int visibleCount = 0;
        switch (mode) {
            case 0:
            case 14:
                for (int i = 0; i < listSize0; i++) {
                    int item = itemOrder0[i];
                    if (visibleStatus[item] != -1) {
                        visibleTypes[visibleCount] = holeIndices[item];
                        visibleMaxes[visibleCount] = itemMaxes0[item];
                        visibleNames[visibleCount] = itemNamesA0[item];
                        visibleNamesB[visibleCount] = itemNamesB0[item];
                        visibleCosts[visibleCount] = itemCosts0[item];
                        visibleGroups[visibleCount] = itemGroups0[item];
                        visibleDescs[visibleCount] = itemDescs0[item];
                        for (int j = 0; j < 2; j++)
                            visibleExtras[visibleCount][j] = itemExtras0[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 1:
                for (int i = 0; i < listSize1; i++) {
                    int item = itemOrder1[i];
                    if (visibleStatus[item] != -1) {
                        visibleTypes[visibleCount] = itemTypes1[item];
                        visibleMaxes[visibleCount] = itemMaxes1[item];
                        visibleNames[visibleCount] = itemNamesA1[item];
                        visibleNamesB[visibleCount] = itemNamesB1[item];
                        visibleCosts[visibleCount] = itemCosts1[item];
                        visibleGroups[visibleCount] = itemGroups1[item];
                        visibleDescs[visibleCount] = itemDescs1[item];
                        for (int j = 0; j < 2; j++)
                            visibleExtras[visibleCount][j] = itemExtras1[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 2:
                for (int i = 0; i < listSize2; i++) {
                    int item = itemOrder2[i];
                    if (visibleStatus[item] != -1) {
                        visibleTypes[visibleCount] = itemTypes2[item];
                        visibleMaxes[visibleCount] = itemMaxes2[item];
                        visibleNames[visibleCount] = itemNamesA2[item];
                        visibleNamesB[visibleCount] = itemNamesB2[item];
                        visibleCosts[visibleCount] = itemCosts2[item];
                        visibleGroups[visibleCount] = itemGroups2[item];
                        visibleDescs[visibleCount] = itemDescs2[item];
                        for (int j = 0; j < 2; j++)
                            visibleExtras[visibleCount][j] = itemExtras2[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 3:
                for (int i = 0; i < listSize3; i++) {
                    int item = itemOrder3[i];
                    if (visibleStatus[item] != -1) {
                        visibleTypes[visibleCount] = itemTypes3[item];
                        visibleMaxes[visibleCount] = itemMaxes3[item];
                        visibleNames[visibleCount] = itemNamesA3[item];
                        visibleNamesB[visibleCount] = itemNamesB3[item];
                        visibleCosts[visibleCount] = itemCosts3[item];
                        visibleGroups[visibleCount] = itemGroups3[item];
                        visibleDescs[visibleCount] = itemDescs3[item];
                        for (int j = 0; j < 2; j++)
                            visibleExtras[visibleCount][j] = itemExtras3[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 4:
                for (int i = 0; i < listSize4; i++) {
                    int item = itemOrder4[i];
                    if (visibleStatus[item] != -1) {
                        visibleTypes[visibleCount] = itemTypes4[item];
                        visibleMaxes[visibleCount] = itemMaxes4[item];
                        visibleNames[visibleCount] = itemNamesA4[item];
                        visibleNamesB[visibleCount] = itemNamesB4[item];
                        visibleCosts[visibleCount] = itemCosts4[item];
                        visibleGroups[visibleCount] = itemGroups4[item];
                        visibleDescs[visibleCount] = itemDescs4[item];
                        for (int j = 0; j < 2; j++)
                            visibleExtras[visibleCount][j] = itemExtras4[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 5:
                for (int i = 0; i < listSize5; i++) {
                    int item = itemOrder5[i];
                    if (visibleStatus[item] != -1) {
                        visibleTypes[visibleCount] = itemTypes5[item];
                        visibleMaxes[visibleCount] = itemMaxes5[item];
                        visibleNames[visibleCount] = itemNamesA5[item];
                        visibleNamesB[visibleCount] = itemNamesB5[item];
                        visibleCosts[visibleCount] = itemCosts5[item];
                        visibleGroups[visibleCount] = itemGroups5[item];
                        visibleDescs[visibleCount] = itemDescs5[item];
                        for (int j = 0; j < 2; j++)
                            visibleExtras[visibleCount][j] = itemExtras5[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 6:
                for (int i = 0; i < listSize6; i++) {
                    int item = itemOrder6[i];
                    if (visibleStatus[item] != -1) {
                        visibleTypes[visibleCount] = itemTypes6[item];
                        visibleMaxes[visibleCount] = itemMaxes6[item];
                        visibleNames[visibleCount] = itemNamesA6[item];
                        visibleNamesB[visibleCount] = itemNamesB6[item];
                        visibleCosts[visibleCount] = itemCosts6[item];
                        visibleGroups[visibleCount] = itemGroups6[item];
                        visibleDescs[visibleCount] = itemDescs6[item];
                        for (int j = 0; j < 2; j++)
                            visibleExtras[visibleCount][j] = itemExtras6[item][j];

                        visibleCount++;
                    }
                }

                break;
        }
        // Visible slots from filteredCount onward keep whatever an earlier mode left there, so
        // readers must stop at filteredCount.
        filteredCount = visibleCount;
        // Six sprite slots, 17 to 22, are released, matching the page size of 6 used below.
        for (int i = 0; i < 6; i++)
            releaseSprite2(i + 17);

        menuItem = findVisibleIndex(currentMode);
        // This is the first index of the six-entry page holding the selection; for example,
        // menuItem 14 gives 12.
        pagedCount = (menuItem / 6) * 6;
    }

    /**
     * Returns the visible position whose type equals the stored selection for this mode, or 0 when
     * nothing matches.
     */
    private int findVisibleIndex(int mode) {
        // Index 4 is never set and stays 0; mode 4 returns before it would be read.
        int selected[] = new int[7];
        selected[0] = sortKeyA;
        selected[1] = stageIndex;
        selected[2] = sortKeyB;
        selected[3] = sortKeyC;
        selected[5] = sortKeyD;
        selected[6] = sortKeyE;
        if (mode == 4)
            return 0;
        // Modes 7 and above, including 14, have no stored selection.
        if (mode >= selected.length)
            return 0;
        // While the filter is active, only mode 1 with filterSecondary, mode 5 and mode 6 still
        // search.
        if (filterActive && ((mode != 1 || !filterSecondary) && mode != 5) && mode != 6) {
            return 0;
        } else {
            for (int j = 0; j < filteredCount; j++)
                if (selected[mode] == visibleTypes[j])
                    return j;

            return 0;
        }
    }

    /**
     * This covers sound slots 0 to 7.
     */
    private void stopAllSounds() {
        for (int i = 0; i < 8; i++)
            stopSoundSlot(i);

    }

    /**
     * Sounds are stopped before the cache slots are marked free with -1.
     */
    private void resetItemCache() {
        stopAllSounds();
        for (int i = 0; i < itemCache.count; i++)
            if (itemCache.slots[i] != -1)
                itemCache.slots[i] = -1;

    }

    /**
     * Returns true when flag byte 11 is set, when the mode is not 1, 2, 3, 5 or 6, or when a
     * mode-3 entry has type 0. It is also true when the entry's max is 0 or less, except for a
     * mode-1 entry of type 3. index is a visible position and must be below filteredCount.
     */
    private boolean isLocked(int index) {
        return flagBytes[11] != 0 || currentMode != 1 && currentMode != 2 && currentMode != 3 && currentMode != 5 && currentMode != 6 || currentMode == 3 && visibleTypes[index] == 0 || (currentMode != 1 || visibleTypes[index] != 3) && visibleMaxes[index] <= 0;
    }

    /**
     * Returns the index of the last non-null name before the first null, scanning at most 100. An
     * empty slot gives -1, and three names give 2.
     */
    private int countSlotNames(int slot) {
        int j;
        for (j = 0; j < 100 && slotNames[slot][j] != null; j++);
        return j - 1;
    }

    /**
     * soundPool is nulled after release, so a repeat call does not release it twice.
     */
    private void releaseResources() {
        if (itemCache.slots != null)
            itemCache.slots = null;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (itemCache != null)
            itemCache = null;
    }

    // Returns the write result, -2 when mode 1 is not allowed now, or -1 on any failure.
    final int downloadAsset(String url, String path, int mode) {
        int result = -1;
        // isAnimating() gates mode 1 only; other modes always attempt the download.
        if (mode == 1 && !isAnimating())
            result = -2;
        else {
            HttpURLConnection connection = null;
            BufferedInputStream stream = null;
            try {
                connection = (HttpURLConnection) (new URL(url)).openConnection();
                connection.setRequestMethod("GET");
                // The 30 s limits cover connecting and the header exchange that getContentLength
                // waits for.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.connect();
                // The length is -1 when the server sends no length, and it is passed to
                // writeStreamToFile as is.
                int contentLength = connection.getContentLength();
                // The read timeout is raised to 120 s before the body stream is opened.
                connection.setReadTimeout(120000);
                stream = new BufferedInputStream(connection.getInputStream());
                result = writeStreamToFile(path, stream, mode, contentLength);
                stream.close();
                stream = null;
                connection.disconnect();
                connection = null;
                // A failed check deletes the file and returns -1, whatever the write returned. The
                // finally block still runs.
                if (verifyDownload(path, mode) != 0) {
                    deleteFile(path, mode);
                    return -1;
                }
            } catch (Exception e) {
                // Any exception, including a malformed URL or a timeout, yields -1.
                result = -1;
            } finally {
                // After the normal path both references are already null, so these calls throw and
                // the empty catches absorb it. They matter only when an exception left the stream
                // or connection open.
                try {
                    stream.close();
                    stream = null;
                } catch (Exception ignored) {
                }
                try {
                    connection.disconnect();
                    connection = null;
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    public final FloatBuffer putFloats(float values[]) {
        // Writing starts at the current position, which the previous call left at 0, so each call
        // overwrites from the start. More values than the remaining capacity throw
        // BufferOverflowException.
        vertexBuffer.put(values);
        ((Buffer) vertexBuffer).position(0);
        return vertexBuffer;
    }

    final void stopMusic() {
        if (mediaPlayer != null)
            try {
                mediaPlayer.setVolume(0.0F, 0.0F);
            } catch (Exception ignored) {
            }
        // state is set to 1 even when there is no player or muting failed. It is volatile, so
        // other threads see the write.
        state = 1;
    }

    // Clips the bounds to the 480x320 screen before passing them on.
    final void setViewBounds(int x, int y, int width, int height) {
        // Example: x = -10 and width = 100 give x = 0 and width = 90. Later, x = 450 and width =
        // 100 give width = 30.
        if (x < 0) {
            width += x;
            x = 0;
        }
        if (y < 0) {
            height += y;
            y = 0;
        }
        if (x + width > 480)
            width = 480 - x;
        if (y + height > 320)
            height = 320 - y;
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
        // This is the ratio of scale to the 480-wide base; for example, scale 960 gives 2.0.
        float f = (float) scale / 480F;
        renderer.setViewport(x, y, width, height, f);
    }

    /**
     * A value of 1 selects titleA; any other value selects titleB.
     */
    public final void setTitle(int which, String title) {
        if (which == 1)
            titleA = title;
        else
            titleB = title;
    }

}
