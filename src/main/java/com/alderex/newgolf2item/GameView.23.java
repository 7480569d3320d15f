package com.alderex.newgolf2item;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class GameView extends GLSurfaceView implements Runnable {
    static boolean japanese;
    boolean sharedFlag;
    private int animTick;
    ScreenPainter renderer2;
    int sharedIndex;
    private boolean localFlag;
    int sharedCount;
    public boolean publicFlag;
    public newgolf game;
    private int state;
    private int pendingSound;
    private int stateId;
    public boolean externalFlag;
    public boolean hostFlag;
    private int localIndex;
    private int category;
    private boolean armed;
    private String cachedEnemyNameC;
    private String cachedEnemyNameD;
    private String cachedEnemyNameE;
    private String cachedEnemyNameF;
    private String cachedVariantName;
    private String cachedEffectNameC;
    private String cachedEffectNameD;
    private String cachedEffectNameE;
    private String cachedEffectNameF;
    private int coinMultiplier;
    boolean loaded;
    int sharedValue;
    private String[] itemNames;
    private int itemNameCount;
    int sharedNumber;
    FloatBuffer floatBuffer;
    ByteBuffer byteBuffer;
    private short[] colorData;
    /**
     * Indexed [slot][entry][frame][k], where k = 0 is the frame number and k = 1 is the value at
     * that frame.
     */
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
    /**
     * One token hash per entry, for each slot.
     */
    private short[][] colorTable;
    int sharedState;
    private byte[] saveData;
    private int[] intTable;
    private String[] variantNames;
    private String[] enemyNameC;
    private String[] enemyNameD;
    private String[] enemyNameE;
    private String[] enemyNameF;
    private String[] effectNameC;
    private String[] effectNameD;
    private String[] effectNameE;
    private String[] effectNameF;
    GameModule module;
    private KeywordEntry[] keywords;
    public Thread thread;

    /** Parses the "Figure" block of the given text data into the keyframe
     *  curves of slot charId (curveA/curveX/curveY/curveZ/animCurveA/
     *  animCurveB/gridD/animCurveD/animCurveE/curveD), the per-entry token
     *  hashes into colorTable[] and the slot value into colorData[].
     *  Always returns 1. */
    private int loadCourse(byte[] b, int charId) {
        // Up to 4096 tokens per line, each in 64 bytes. hashToken reads up to a zero byte, so a
        // token must end before its 64th byte.
        byte[][] tokens = new byte[4096][64];
        // One-element array used as an out parameter: matchKeyword reads the start position from
        // it and writes back the position after the keyword.
        int[] idxHolder = new int[1];
        byte[] data = new byte[20480];

        byte[] ft = null;
        byte[] colorLabel = null;
        byte[] closeLabel = null;
        byte[] slash = null;
        try {
            ft = "Figure".getBytes("SJIS");
            "true".getBytes("SJIS");
            "(".getBytes("SJIS");
            colorLabel = ")".getBytes("SJIS");
            "pnt".getBytes("SJIS");
            "vct".getBytes("SJIS");
            "face".getBytes("SJIS");
            "i3".getBytes("SJIS");
            "i4".getBytes("SJIS");
            "f2".getBytes("SJIS");
            "f3".getBytes("SJIS");
            closeLabel = "".getBytes("SJIS");
            slash = "kf".getBytes("SJIS");
        } catch (Exception ex) {}

        clearTextures(charId);
        // Clears the old slot and requests a collection before the ten large arrays below are
        // allocated, so the old arrays can be reclaimed first.
        System.gc();
        // Fresh arrays drop everything earlier loaded for this slot, so frames that are never
        // written stay 0. Each array is 40 × 150 × 2 = 12000 floats, or 48000 bytes, so the ten
        // curves take about 480 KB per slot.
        curveA[charId] = new float[40][150][2];
        curveX[charId] = new float[40][150][2];
        curveY[charId] = new float[40][150][2];
        curveZ[charId] = new float[40][150][2];
        animCurveA[charId] = new float[40][150][2];
        animCurveB[charId] = new float[40][150][2];
        gridD[charId] = new float[40][150][2];
        animCurveD[charId] = new float[40][150][2];
        animCurveE[charId] = new float[40][150][2];
        curveD[charId] = new float[40][150][2];
        colorTable[charId] = new short[40];
        setDataBuffer(b, b.length);

        // This local shadows the field of the same name, so nothing in this parser changes the
        // view's state field. Here it holds the keyword index of the open sub-block inside an
        // entry, and -1 when none is open.
        int state = -1;
        // entryIndex is not reset between Figure blocks, so entries from a later block follow
        // those of an earlier one in the same slot. It advances only when an entry closes, so it
        // must stay below 40.
        int entryIndex = 0;
        int currentFrame = 0;
        while (readTextLine(data) != 0) {
            if (readUntilToken(data, ft) != 0) {
                int nestDepth = 1;
                int section = -1;
                // nestDepth counts open blocks, and the Figure block itself is 1. Every recognised
                // keyword opens one level and every ')' closes one. The inner loop ends once the
                // Figure block closes or the input runs out.
                while (nestDepth > 0 && readTextLine(data) != 0) {
                    int c = parseTokens(data, tokens);
                    // pos is the index of the last token consumed, and -1 means the line is used
                    // up. Each search starts at pos + 1, so -1 scans from the first token, and the
                    // do-while ends once pos returns to -1.
                    int pos = -1;
                    do {
                        // a ';' token starts a comment: the rest of the line is skipped
                        if (c > 0 && pos != -1 && tokens[pos][0] == ';') {
                            c = 0;
                            pos = -1;
                        }
                        switch (section) {
                            case -1:
                                if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                    if (nestDepth > 0)
                                        nestDepth--;
                                    if (nestDepth <= 1) {
                                        pos = -1;
                                        section = -1;
                                    }
                                    break;
                                }
                                idxHolder[0] = pos;
                                section = matchKeyword(keywords, tokens, c, idxHolder);
                                pos = idxHolder[0];
                                // An unknown top-level keyword throws away the rest of the line
                                // without changing the depth.
                                if (section == -1) {
                                    currentFrame = 0;
                                    pos = -1;
                                    state = -1;
                                    break;
                                }
                                nestDepth++;
                                currentFrame = 0;
                                state = -1;
                                break;
                            case 0:
                                {
                                    // A section 0 block holds its value on the same line as the
                                    // keyword and closes right after it, so the depth is lowered
                                    // at once with no ')' needed.
                                    pos++;
                                    int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos);
                                    if (tokenIdx >= 0)
                                        colorData[charId] = (short) parseIntBytes(tokens[tokenIdx]);
                                    pos = -1;
                                    if (--nestDepth <= 1) {
                                        pos = -1;
                                        section = -1;
                                    }
                                    break;
                                }
                            case 1:
                                switch (state) {
                                    case -1:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            pos = -1;
                                            nestDepth--;
                                            // Only a ')' at entry level closes an entry and moves
                                            // on to the next entry index.
                                            entryIndex++;
                                            if (nestDepth <= 1) {
                                                pos = -1;
                                                section = -1;
                                            }
                                            break;
                                        }
                                        idxHolder[0] = pos + 1;
                                        state = matchKeyword(keywords, tokens, c, idxHolder);
                                        pos = idxHolder[0];
                                        // A keyword with nothing after it ends this line, so its
                                        // block content starts on the next line.
                                        if (pos >= c) {
                                            c = 0;
                                            pos = -1;
                                        }
                                        // Only a recognised keyword opens a level and restarts the
                                        // frame count. An unknown word leaves the depth as it was.
                                        if (state != -1) {
                                            nestDepth++;
                                            currentFrame = 0;
                                        }
                                        break;
                                    case 1:
                                        // A state 1 block takes up exactly one line, which is
                                        // ignored.
                                        pos = -1;
                                        state = -1;
                                        break;
                                    case 3:
                                        {
                                            int idxClose = searchTable(tokens, c, colorLabel, 0, pos + 1);
                                            if (idxClose >= 0) {
                                                idxClose--;
                                                // Stores the hash of the token just before ')',
                                                // which gives this entry's colorTable value. If ')'
                                                // is the first token searched, the decrement reaches
                                                // back to the token that came before it.
                                                colorTable[charId][entryIndex] = hashToken(tokens[idxClose]);
                                                if (nestDepth > 0)
                                                    nestDepth--;
                                                // Depth 2 is the entry level, so falling back to it
                                                // ends the curve or name block and returns to
                                                // keyword matching.
                                                if (nestDepth <= 2)
                                                    state = -1;
                                                pos = -1;
                                            }
                                            break;
                                        }
                                    case 4:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        // Only a line holding the key token adds a keyframe: a
                                        // frame number and, in the next matching token, its value.
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                curveA[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                curveA[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]) / 50.0f;
                                            // 終端数値
                                            currentFrame++;
                                            // Marks the curve end with frame number 999 and
                                            // repeats the last value, so a lookup past the final
                                            // key holds that value. The next key line overwrites
                                            // this slot, so only the newest sentinel survives.
                                            // Because the sentinel needs index currentFrame, one
                                            // curve takes at most 149 keys in its 150 frames.
                                            curveA[charId][entryIndex][currentFrame][0] = 999.0f;
                                            curveA[charId][entryIndex][currentFrame][1] = curveA[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        // With no close and no key on this line, move one token
                                        // forward and try again on the same line.
                                        pos++;
                                        break;
                                    case 5:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                curveX[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                curveX[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]) / 50.0f;
                                            // 終端数値
                                            currentFrame++;
                                            curveX[charId][entryIndex][currentFrame][0] = 999.0f;
                                            curveX[charId][entryIndex][currentFrame][1] = curveX[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    case 6:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                curveY[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                curveY[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]) / 50.0f;
                                            // 終端数値
                                            currentFrame++;
                                            curveY[charId][entryIndex][currentFrame][0] = 999.0f;
                                            curveY[charId][entryIndex][currentFrame][1] = curveY[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    case 7:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                curveZ[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            // Unlike cases 4 to 6, this value is kept as parsed,
                                            // with no division by 50.
                                            if (valueIdx >= 0)
                                                curveZ[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]);
                                            // 終端数値
                                            currentFrame++;
                                            curveZ[charId][entryIndex][currentFrame][0] = 999.0f;
                                            curveZ[charId][entryIndex][currentFrame][1] = curveZ[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    case 8:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                animCurveA[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                animCurveA[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]);
                                            // 終端数値
                                            currentFrame++;
                                            animCurveA[charId][entryIndex][currentFrame][0] = 999.0f;
                                            animCurveA[charId][entryIndex][currentFrame][1] = animCurveA[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    case 9:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                animCurveB[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                animCurveB[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]);
                                            // 終端数値
                                            currentFrame++;
                                            animCurveB[charId][entryIndex][currentFrame][0] = 999.0f;
                                            animCurveB[charId][entryIndex][currentFrame][1] = animCurveB[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    case 10:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                gridD[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                gridD[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]);
                                            // 終端数値
                                            currentFrame++;
                                            gridD[charId][entryIndex][currentFrame][0] = 999.0f;
                                            gridD[charId][entryIndex][currentFrame][1] = gridD[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    case 11:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                animCurveD[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                animCurveD[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]);
                                            // 終端数値
                                            currentFrame++;
                                            animCurveD[charId][entryIndex][currentFrame][0] = 999.0f;
                                            animCurveD[charId][entryIndex][currentFrame][1] = animCurveD[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    case 12:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                animCurveE[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                animCurveE[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]);
                                            // 終端数値
                                            currentFrame++;
                                            animCurveE[charId][entryIndex][currentFrame][0] = 999.0f;
                                            animCurveE[charId][entryIndex][currentFrame][1] = animCurveE[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    case 13:
                                        if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                            if (nestDepth > 0)
                                                nestDepth--;
                                            if (nestDepth <= 2)
                                                state = -1;
                                            pos = -1;
                                            break;
                                        }
                                        if (searchTable(tokens, c, slash, 0, pos + 1) >= 0) {
                                            pos++;
                                            int tokenIdx = searchTable(tokens, c, closeLabel, 2, pos + 1);
                                            if (tokenIdx >= 0)
                                                curveD[charId][entryIndex][currentFrame][0] = parseIntBytes(tokens[tokenIdx]);
                                            tokenIdx++;
                                            int valueIdx = searchTable(tokens, c, closeLabel, 2, tokenIdx);
                                            if (valueIdx >= 0)
                                                curveD[charId][entryIndex][currentFrame][1] = parseFloatBytes(tokens[valueIdx]);
                                            // 終端数値
                                            currentFrame++;
                                            curveD[charId][entryIndex][currentFrame][0] = 999.0f;
                                            curveD[charId][entryIndex][currentFrame][1] = curveD[charId][entryIndex][currentFrame - 1][1];
                                            pos = -1;
                                            break;
                                        }
                                        pos++;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 3:
                                // Section 3 is a skipped block: its tokens are passed over one at
                                // a time until the ')' that brings the depth back to 1.
                                if (searchTable(tokens, c, colorLabel, 1, pos + 1) >= 0) {
                                    if (nestDepth > 0)
                                        nestDepth--;
                                    if (nestDepth <= 1) {
                                        pos = -1;
                                        section = -1;
                                    }
                                    break;
                                }
                                pos++;
                                break;
                            default:
                                break;
                        }
                        // Running past the last token ends the line, whichever branch moved pos.
                        if (pos >= c) {
                            pos = -1;
                        }
                    } while (pos != -1);
                }
            }
        }
        System.gc();
        // One scratch array of the same per-slot shape is reused by all ten copyFrames calls,
        // which run in the fixed order of the curve arrays.
        float[][][] tmpCurve = new float[40][150][2];
        copyFrames(charId, entryIndex, curveA, tmpCurve);
        copyFrames(charId, entryIndex, curveX, tmpCurve);
        copyFrames(charId, entryIndex, curveY, tmpCurve);
        copyFrames(charId, entryIndex, curveZ, tmpCurve);
        copyFrames(charId, entryIndex, animCurveA, tmpCurve);
        copyFrames(charId, entryIndex, animCurveB, tmpCurve);
        copyFrames(charId, entryIndex, gridD, tmpCurve);
        copyFrames(charId, entryIndex, animCurveD, tmpCurve);
        copyFrames(charId, entryIndex, animCurveE, tmpCurve);
        copyFrames(charId, entryIndex, curveD, tmpCurve);
        // Always returns 1, even when no Figure block was found.
        return 1;
    }

    /** Hash of a zero-terminated token. */
    private static short hashToken(byte[] token) {
        int hash = 0;
        // The loop stops at the first zero byte, so the token must contain a zero byte.
        for (int i = 0; token[i] != 0; i++) {
            // Each byte adds b × (1 + 13 × (i + 1)). For example, "A" gives 65 + 65 × 13 = 910,
            // and "AB" gives 910 + 66 + 66 × 26 = 2692. Java bytes are signed, so bytes of 0x80
            // and above pull the sum down. The short cast wraps long tokens.
            hash = hash + token[i] + token[i] * (i + 1) * 13;
        }
        return (short) hash;
    }

    private void setPendingState(int pendingSound, int stateId) {
        this.pendingSound = pendingSound;
        this.stateId = stateId;
        // Records the pending sound and state id, marks the view as loaded, and moves it to state
        // 1, all in one step.
        loaded = true;
        state = 1;
    }

    private void drawItemInfo(int cat, int bgIdx, int effIdx, int penIdx) {
        String artName = characterArchiveName(cat);
        // Each cache holds the last name loaded, and an entry is reloaded only when its name
        // changes. A cache starts as null, and equals(null) is false, so the first call always
        // loads. The names in the arrays must not be null.
        if (!enemyNameC[bgIdx].equals(cachedEnemyNameC)) {
            addTextEntry(88, artName, enemyNameC[bgIdx]);
            cachedEnemyNameC = enemyNameC[bgIdx];
        }
        if (!enemyNameD[bgIdx].equals(cachedEnemyNameD)) {
            addTextLine(90, artName, enemyNameD[bgIdx]);
            cachedEnemyNameD = enemyNameD[bgIdx];
        }
        // These three names feed a single entry, so a change in any one of them reloads all three
        // together.
        if (!enemyNameE[bgIdx].equals(cachedEnemyNameE) || !enemyNameF[bgIdx].equals(cachedEnemyNameF) || !variantNames[penIdx].equals(cachedVariantName)) {
            addEntry(89, artName, enemyNameE[bgIdx], enemyNameF[bgIdx], variantNames[penIdx], 192);
            cachedEnemyNameE = enemyNameE[bgIdx];
            cachedEnemyNameF = enemyNameF[bgIdx];
            cachedVariantName = variantNames[penIdx];
        }
        // "NULL" means no effect: only slot 91 is released, and only its cache entry is cleared.
        // So the next real effect reloads 91, but reloads 92 and 93 only if their names differ
        // from the cached ones.
        if (!effectNameC[effIdx].equals("NULL")) {
            if (!effectNameC[effIdx].equals(cachedEffectNameC)) {
                addTextEntry(91, artName, effectNameC[effIdx]);
                cachedEffectNameC = effectNameC[effIdx];
            }
            if (!effectNameD[effIdx].equals(cachedEffectNameD)) {
                addTextLine(93, artName, effectNameD[effIdx]);
                cachedEffectNameD = effectNameD[effIdx];
            }
            if (!effectNameE[effIdx].equals(cachedEffectNameE) || !effectNameF[effIdx].equals(cachedEffectNameF)) {
                loadSprite(92, artName, effectNameE[effIdx], effectNameF[effIdx]);
                cachedEffectNameE = effectNameE[effIdx];
                cachedEffectNameF = effectNameF[effIdx];
            }
        } else {
            releaseSprite2(91);
            cachedEffectNameC = null;
        }
    }

    private void drawPurchaseDialog(String title, int price) {
        renderer2.begin();
        setColor(0);
        // Dims the full 480 × 320 area before the dialog box is drawn on top of it.
        drawFilledBox(0, 0, 480, 320, 96);
        drawBox(80, 92, 320, 184);
        // 16777215 is 0xFFFFFF.
        setColor(16777215);
        drawText(title, 114, 106);
        if (japanese) {
            drawText("所持：カップコイン", 114, 142);
        } else {
            drawText("Amount：Cup coins", 114, 142);
        }
        String yes;
        // armed picks between the buy confirmation and the not-enough-coins notice, and sets the
        // button label to match.
        if (armed) {
            if (japanese) {
                drawTextShadow("購入してもよろしいですか？", 240, 178);
                yes = "購入";
            } else {
                drawTextShadow("Are you sure you want to buy this?", 240, 178);
                yes = "Buy";
            }
        } else {
            if (japanese) {
                drawStyledText("カップコインが足りません。", 240, 178, 3, 1);
            } else {
                drawStyledText("You don't have enough cup coins.", 240, 178, 3, 1);
            }
            yes = "OK";
        }
        if (category == 3 || category == 4) {
            setColor(16777215);
            if (coinMultiplier < 10) {
                // Pads the multiplier to two digits, so 7 shows as "x 07" and 12 as "x 12".
                drawLabelText("x 0" + coinMultiplier, 280, 106);
            } else {
                drawLabelText("x " + coinMultiplier, 280, 106);
            }
            drawIcon(219, 335, 190);
            drawNumber(coinMultiplier, 342, 205, 23, 2, true, 298);
            drawScaledSprite(308, 342, 170, 50, 50, 100, 100);
            drawScaledSprite(309, 342, 253, 50, 50, 100, 100);
            // animTick / 2 % 3 moves through 0, 0, 1, 1, 2, 2, so the arrows bob by up to 2 pixels
            // over a 6-tick cycle. The up arrow moves up and the down arrow moves down.
            drawIcon(205, 357, 170 - animTick / 2 % 3);
            drawIcon(204, 357, 253 + animTick / 2 % 3);
            // Each arrow's area uses the size of the arrow image drawn at the same position.
            addScene(1028, 357, 170, getImageWidth(205), getImageHeight(205), 0, 0);
            addScene(2304, 357, 253, getImageWidth(204), getImageHeight(204), 0, 0);
        } else {
            // Every other category shows one unit, and this reset must come before the total line
            // below, which multiplies by coinMultiplier.
            coinMultiplier = 1;
        }
        setColor(16777215);
        // The total is multiplier × price, so 3 units at 150 show as 450.
        drawLabelText(coinMultiplier * price + "", 338, 106);
        drawText("CC", 348, 106);
        // The balance shown is read from saveData at byte offset 92.
        drawLabelText(readIntLe(saveData, 92) + "", 338, 142);
        drawText("CC", 348, 142);
        drawTextCentered(150, 216, 40, yes, 0, 4);
    }

    private boolean containsName(String s) {
        // A null name or "NULL" counts as already present, so empty slots always match.
        if (s == null || s.equals("NULL")) return true;
        // Only the first itemNameCount entries are searched, and later elements of itemNames are
        // ignored.
        for (int i = 0; i < itemNameCount; i++) {
            if (itemNames[i].equals(s)) return true;
        }
        return false;
    }

    private static int abs(int x) {
        // For Integer.MIN_VALUE the negation overflows, and the result stays negative.
        return (x >= 0) ? x : x * -1;
    }
}
