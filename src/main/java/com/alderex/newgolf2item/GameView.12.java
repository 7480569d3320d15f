package com.alderex.newgolf2item;
import android.content.Context;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.StatFs;
import java.io.File;

import javax.microedition.khronos.opengles.GL11;

// GameView: extends GLSurfaceView
// implements Runnable - game loop
public final class GameView extends GLSurfaceView implements Runnable {
    static boolean japanese;
    static boolean finished2;
    boolean frameSkipped;
    private int buttonFlags;
    private int heldKeys;
    private int pressedKeys;
    private int activeSound;
    private float currentVolume;
    private float lastVolume;
    private float scrollX;
    private int clubIndex;
    private int currentSlot;
    private int lastScroll;
    private int clubIndex2;
    private volatile int frameCounter;
    private int menuState;
    int activeHole;
    private Matrix animator;
    private boolean loaded;
    private boolean soundOn;
    private int cursorIndex2;
    private boolean vibrateOn;
    int currentScreen;
    public boolean active;
    private int selectedItem;
    private int animTick2;
    private int holeIndex;
    private int listOffset;
    public newgolf game;
    private int currentCourse;
    private int cursorIndex3;
    public Paint paint;
    public boolean paused;
    public boolean visible;
    int tick;
    private int courseId;
    private int dragY;
    boolean autoAim;
    private int bgEntryCount;
    private int keyState;    // live keys held down
    private int pendingTokens;
    boolean running;
    private String dataSubdir;
    private int readPos;
    private byte[] dataBytes;
    private int dataOffset;
    private boolean textMode;
    private int fontSize;
    private int textColor;
    int frameIndex;
    private String[] dialogStrings;
    int animStep;
    GL11 gl;
    boolean menuVisible;
    private float[][] lookupTable = new float[131][];
    private float[][][][] curveD;
    private int cursorIndex;
    private int[] ballIds;
    private int[] cellIds;
    private int[] frameIndices;
    int currentHole;
    private int[] itemsB;
    private MediaPlayer mediaPlayer;
    private Mesh[] sprites2;
    private SpriteData[] meshes;
    private Vec3 ballPos2;
    private int[] holeFlags;
    private String[][] bgTable;
    GameState gameState;
    private final String[] digitLabels;
    private final int[] clubLimits;
    private String[][] helpTextA;
    private String[] creditLines;
    private String[] optionsEn;
    private String[] optionsJa;
    private String[] hintTexts;
    private String[] actionLabels;
    private Context context;
    public Thread gameThread;

    private void drawSetupMenu()
    {
        String japaneseLabels[] = {
            "コース", "キャラクター", "ボール", "クラブセット", "アイテム"
        };
        String englishLabels[] = {
            "Course", "Character", "Ball", "Clubs", "Item"
        };
        int iconIds[] = {
            408, 409, 410, 411, 412
        };
        drawSprite(352, 0, 0);
        drawSprite(353, 0, 34);
        drawSprite(358, 0, 34);
        textMode = true;
        fontSize = 1;
        textColor = 0;
        setFontSize(0);
        setColor(0xffffff);
        drawTextLine(dialogStrings[1], 240, 45);
        textMode = false;
        setFontSize(1);
        textMode = true;
        fontSize = 1;
        textColor = 0;
        setColor(0xffffff);
        if(japanese)
            drawText("ジャンルを選択して下さい", 101, 10);
        else
            drawText("Please choose a style", 101, 10);
        textMode = false;
        drawStatus();
        // three cards on the first row, two on the second
        for(int i = 0; i < 5; i++)
        {
            int j;
            int k;
            // First row x = 72, 192, 312; second row x = 132, 252, shifted 60 to sit between them.
            if(i < 3)
            {
                j = i * 120 + 72;
                k = 86;
            } else
            {
                j = (i - 3) * 120 + 132;
                k = 206;
            }
            drawScaledSprite(357, j, k, 79, 79, 100, 100);
            addScene(16416, j, k, getImageWidth(354), getImageHeight(354), i, 2);
            drawFrame(j, k, (79 * getImageWidth(354)) / 100, 28);
            setColor(0xffffff);
            if(japanese)
                drawTextLine(japaneseLabels[i], j + 48, k + 7);
            else
                drawTextLine(englishLabels[i], j + 48, k + 7);
            // Centres the icon in a 107x96 area inset (8, 39) within the card, then scales by 79%;
            // e.g. width 67 gives (8 + 20) * 79 / 100 = 22.
            int iconX = j + (79 * (8 + (107 - getImageWidth(iconIds[i])) / 2)) / 100;
            int iconY = k + (79 * (39 + (96 - getImageHeight(iconIds[i])) / 2)) / 100;
            drawScaledSprite(iconIds[i], iconX, iconY, 79, 79, 100, 100);
        }

    }

    private void drawBallItemMenu()
    {
        String japaneseLabels[] = {
            "ボール", "アイテム"
        };
        String englishLabels[] = {
            "Ball", "Item"
        };
        int iconIds[] = {
            410, 412
        };
        drawTileGrid();
        drawSprite(352, 0, 0);
        textMode = true;
        fontSize = 1;
        textColor = 0;
        setColor(0xffffff);
        if(japanese)
            drawText("ボールとアイテムの選択", 101, 10);
        else
            drawText("Select balls and items", 101, 10);
        textMode = false;
        drawStatus();
        for(int i = 0; i < 2; i++)
        {
            int j = i * 180 + 88;
            drawSprite(357, j, 100);
            addScene(16416, j, 100, getImageWidth(354), getImageHeight(354), i, 2);
            drawFrame(j, 100, getImageWidth(354), 32);
            setColor(0xffffff);
            if(japanese)
                drawTextLine(japaneseLabels[i], j + getImageWidth(354) / 2, 109);
            else
                drawTextLine(englishLabels[i], j + getImageWidth(354) / 2, 109);
            // Same centring as drawSetupMenu, without the 79% scale.
            int k = j + (8 + (107 - getImageWidth(iconIds[i])) / 2);
            int l = 100 + (39 + (96 - getImageHeight(iconIds[i])) / 2);
            drawSprite(iconIds[i], k, l);
        }

    }

    private void drawHoleMenu() {
        int len = clubLimits.length;
        drawSprite(257, 80, 0);
        drawSprite(392, 105, 8);
        drawFrame(80, 34, 320, 286);
        for (int i = 0; i < len; i++) {
            // clubLimits values are indices into digitLabels.
            String txt = japanese ? (new StringBuilder(String.valueOf(digitLabels[clubLimits[i]])))
                    .append("ホール")
                    .toString() : "Hole:" + digitLabels[clubLimits[i]];
            // Centres a field 150% as wide as image 258 on the 480-wide screen; e.g. width 200
            // gives x = (480 - 300) / 2 = 90.
            int x = (480 - getImageWidth(258) * 150 / 100) / 2;
            int y = i * 50 + 84;
            drawTextField(16416, x, y, 0, txt, i, 2, 150);
        }
        drawBackgroundTiles();
    }

    private void drawOptionMenu() {
        drawSprite(257, 80, 0);
        drawSprite(395, 99, 8);
        drawFrame(80, 34, 320, 286);
        for (int i = 0; i < 4; i++) {
            int x = (480 - getImageWidth(258) * 150 / 100) / 2;
            int y = i * 50 + 84;
            if (japanese) {
                drawTextField(16416, x, y, 0, optionsJa[i], i, 2, 150);
            } else {
                drawTextField(16416, x, y, 0,  optionsEn[i], i, 2, 150);
            }
        }
        drawBackgroundTiles();
    }

    // Applies the choice made on the settings screen.
    private void applyMenuChoices() {
        // The flags 1, 2, 4, 8 match the group ids given to drawTextField in drawSettingsMenu;
        // selectedItem 0 is the left column, ON.
        if ((buttonFlags & 1) != 0) {
            if (selectedItem == 0) {
                soundOn = true;
            } else {
                soundOn = false;
                stopSounds();
            }
            playEffect(17);
        }
        if ((buttonFlags & 2) != 0) {
            // The three columns give levels 1..3.
            setLevel(selectedItem + 1);
            playEffect(17);
        }
        if ((buttonFlags & 4) != 0) {
            if (selectedItem == 0)
                autoAim = true;
            else
                autoAim = false;
            playEffect(17);
        }
        if ((buttonFlags & 8) != 0) {
            if (selectedItem == 0) {
                vibrateOn = true;
                vibrate2();
            } else {
                vibrateOn = false;
            }
            playEffect(17);
        }
    }

    // Settings screen: hint lines and four option rows, the current value highlighted.
    private void drawSettingsMenu() {
        final String[] onOff = {"ON", "OFF"};
        final String[] col2 = {"1","2","3"};

        drawSprite(257, 80, 0);          // frame card
        drawSprite(394, 89, 8);          // settings heading
        drawFrame(80, 34, 320, 286);     // list slot

        textColor = 12457984;            // hint text
        setColor(16239901);
        if (japanese) {
            for (int k = 0; k < actionLabels.length; k++)
                drawTextLine(actionLabels[k], 240, k * 65 + 54);
        } else {
            // Hint lines are 65 px apart like the option rows at 74, 139, 204 and 269, each 20 px
            // above its row.
            for (int k = 0; k < hintTexts.length; k++)
                drawTextLine(hintTexts[k], 240, k * 65 + 54);
        }

        for (int col = 0; col < 2; col++) {
            boolean on0 = (col == 0 && soundOn) || (col == 1 && !soundOn);
            drawTextField(1, col * 75 + 172, 74,
                on0 ? 3 : 1, onOff[col], col, 2, 50);
        }
        for (int col = 0; col < 3; col++) {
            // cursorIndex2 is read as 1..3; column 0 lights for 1.
            boolean on0 = (col == cursorIndex2 - 1);
            drawTextField(2, col * 75 + 135, 139,
                on0 ? 3 : 1, col2[col], col, 2, 50);
        }
        for (int col = 0; col < 2; col++) {
            boolean on0 = (col == 0 && autoAim) || (col == 1 && !autoAim);
            drawTextField(4, col * 75 + 172, 204,
                on0 ? 3 : 1, onOff[col], col, 2, 50);
        }
        for (int col = 0; col < 2; col++) {
            boolean on0 = (col == 0 && vibrateOn) || (col == 1 && !vibrateOn);
            drawTextField(8, col * 75 + 172, 269,
                on0 ? 3 : 1, onOff[col], col, 2, 50);
        }
        textMode = false;
        drawBackgroundTiles();
    }

    // Scrolls the hole description page by 14 lines and resets the offset
    // when another hole is chosen.
    private void scrollHoleList() {
        final int last = holeIndex;
        final int lines = rowCount(holeIndex);

        // Offsets move by whole 14-line pages, so listOffset stays a multiple of 14; e.g. 30 lines
        // give pages at 0, 14 and 28. Up stops at 0, and down only moves when another page starts
        // below lines.
        if ((heldKeys & 0x80404) != 0 && listOffset > 0) {
            playEffect(16); listOffset -= 14;
        }
        if ((heldKeys & 0x100900) != 0
                && (listOffset + 14) < lines) {
            playEffect(16); listOffset += 14;
        }

        holeIndex = playSoundAt(holeIndex, 0, 9);
        // A different hole starts at its first page.
        if (holeIndex != last) listOffset = 0;
    }

    // Per-hole help page: title, hole arrows and number, scrollable description lines.
    private void drawHoleDetail() {
        drawSprite(242, 80, 0);          // frame
        drawSprite(396, 109, 8);         // heading
        setColor(0xffffff);

        // Row 0 of each hole's entry is the title; description lines start at row 1, hence the +1
        // below.
        drawTextLine(helpTextA[holeIndex][0], 272, 10);     // hole title
        // (animTick2 / 2) % 3 nudges the arrows outward by 0, 1 or 2 pixels, changing every two
        // ticks.
        drawSprite(200, 200 - (animTick2 / 2) % 3, 8);
        addScene(4112, 188, -5, 43, 43, 0, 0);
        drawSprite(201, 330 + (animTick2 / 2) % 3, 8);
        addScene(8256, 318, -5, 43, 43, 0, 0);
        drawNumber(holeIndex + 1, 355, 8, 11, 1, false, 259);
        drawSprite(269, 366, 8);
        drawNumber(9, 377, 8, 11, 1, false, 259);

        drawFrame(80, 34, 298, 286);
        final int lines = rowCount(holeIndex);
        drawScrollBar(listOffset, lines);
        final int x = japanese ? 80 : 64;

        for (int k = 0; k < 14; k++) {
            if ((listOffset + k) < lines) {
                final String line = helpTextA[holeIndex][listOffset + k + 1];
                setColor(0xffffff);
                // Lines starting with '@' are drawn further right; empty lines are tested first so
                // charAt(0) is never called on them.
                if (line.length() <= 0 || line.charAt(0) != '@')
                    drawString(line, x + 30, k * 17 + 58);
                else if (japanese)
                    drawString(line, x + 149, k * 17 + 58);
                else
                    drawString(line, x + 158, k * 17 + 58);
            }
        }
        drawBackgroundTiles();
    }

    // Credits page: heading 405 and scrollable lines; lines starting with '@' are indented.
    private void drawTextPage() {
        final int lines = creditLines.length;
        drawSprite(257, 80, 0);
        drawSprite(405, 109, 8);
        drawFrame(80, 34, 298, 286);
        drawScrollBar(listOffset, lines);
        for (int k = 0; k < 14; k++) {
            if ((listOffset + k) < lines) {
                // creditLines has no title row, so unlike drawHoleDetail there is no +1.
                final String line = creditLines[listOffset + k];
                setColor(0xffffff);
                if (line.length() <= 0 || line.charAt(0) != '@')
                    drawString(line, 110, k * 17 + 58);
                else
                    drawString(line, 229, k * 17 + 58);
            }
        }
        drawBackgroundTiles();
    }

    // Two-tone 40px checker in the 80px side margins.
    private void drawBackgroundTiles() {
        for (int i = 0; i < 2; i++) {
            for (int k = 0; k < 8; k++) {
                for (int j = 0; j < 2; j++) {
                    // i * 400 puts the columns at 0..79 and 400..479; (j + k) % 2 alternates
                    // sprites 340 and 341.
                    drawSprite((j + k) % 2 + 340,
                        i * 400 + j * 40, k * 40);
                }
            }
        }
    }

    // Two-tone 40px checker over the whole 480x320 screen.
    private void drawTileGrid() {
        for (int i = 0; i < 8; i++) {
            for (int k = 0; k < 12; k++) {
                drawSprite((k + i) % 2 + 340, k * 40, i * 40);
            }
        }
    }

    private void resetTouch() {
        cursorIndex3 = 0;
        currentCourse = 0;
    }

    private void ensureBaseFile() {
        // Loads sys03.png from base.zip only while slot 6 is not yet loaded.
        if (!isLoaded(sprites2[6])) {
            addLabel(6, "base.zip", "sys03.png", (String)null);
        }
    }

    private void loadCourseAssets() {
        final String archive = courseArchiveName(courseId);
        final String num = getCourseCode(archive, courseId);
        loadCourse(archive, "course" + num + ".cse", 0);
        loadSprite(9, archive, "sys_06_" + num + ".png", (String) null);
        addTextEntry(101, archive, "bg_" + num + ".bac");
        loadSprite(95, archive, "bg_" + num + ".png", (String) null);
        loadSprite(96, archive, "bg_" + num + "a.png", (String) null);
        loadAsset(104, archive, "bg_" + num + ".tra");
        loadSprite(97, archive, "p00_" + num + ".png", (String) null);
        loadSprite(98, archive, "o00_" + num + ".png", (String) null);
        loadSprite(99, archive, "t00_" + num + ".png", (String) null);
        loadSprite(100, archive, "r00_" + num + ".png", (String) null);

        for (int k = 0; k < bgEntryCount; k++) {
            // "NULL" marks an unused column. Slots per entry are k + 107, k + 115 and k + 123,
            // eight apart, so a bgEntryCount above 8 reaches the next range's numbers.
            if (!bgTable[k][0].equals("NULL"))
                addTextEntry(k + 115, archive, bgTable[k][0]);
            if (!bgTable[k][1].equals("NULL"))
                loadAsset(k + 123, archive, bgTable[k][1]);
            // BG and BG_A are not loaded per entry; the course's bg_ images go to slots 95 and 96
            // above.
            if ((!bgTable[k][2].equals("NULL")) && (!bgTable[k][2].equals("BG"))
                    && (!bgTable[k][2].equals("BG_A"))) {
                loadSprite(k + 107, archive, bgTable[k][2], (String) null);
            }
        }
    }

    private static float cosDegrees(float angle) {
        // Math.cos of these two angles gives a tiny nonzero value, so exactly 0 is returned;
        // equivalents such as -90 or 450 still go through Math.cos.
        return !(angle == 90F) && !(angle == 270F) ? (float)Math.cos(Math.toRadians(angle)) : 0.0F;
    }

    private static float scaledProjection(float f, float f1, float f2, float f3)
    {
        // Both y arguments are 0, so only the x/z difference counts; the result is scaled by 2.25.
        return distance3D(f, 0.0F, f1, f2, 0.0F, f3) * 2.25F;
    }

    // Splits a line into tokens (comma, space or tab separated, quotes kept together,
    // "//" starts a comment). Lines starting with "EX" add their token count to pendingTokens.
    private int parseCsvLine(String line, String[] out, int start) {
        final char delim = ',';
        String token = "";
        int outPos = start;
        boolean inQuote = false;
        boolean count = false;
        int csvLen = 0;
        // "EX" lines drop their first three characters, the prefix and its separator, and only
        // they add to pendingTokens; e.g. EX a,"b c" stores "a" and "b c" and adds 2.
        if (line.indexOf("EX") == 0) {
            count = true;
            csvLen = 3;
        }

        for(int loop = csvLen; loop < line.length(); loop++) {
            // A closing quote always stores the token, so "" yields an empty string; a quote
            // opened mid-token keeps the text before it.
            if (line.charAt(loop) == '"') {
                if (inQuote) {
                    out[outPos++] = token;
                    token = "";
                }

                inQuote = !inQuote;
            } else if (!inQuote && (line.charAt(loop) == delim || line.charAt(loop) == ' ' || line.charAt(loop) == '\t')) {
                if (token.length() > 0) {
                    out[outPos++] = token;
                    token = "";
                }
            } else {
                // "//" inside quotes stays text; outside, it drops the rest of the line, but a
                // token already begun is still stored below.
                if (!inQuote && line.charAt(loop) == '/' && loop + 1 < line.length() && line.charAt(loop + 1) == '/') {
                    break;
                }

                token = token + line.charAt(loop);
            }
        }

        if (token.length() > 0) {
            out[outPos++] = token;
        }

        if (count) {
            pendingTokens += outPos - start;
        }

        // Returns the next free index of out; out must have room for every token of the line.
        return outPos;
    }

    // Copies the next line of dataBytes into line (zero-terminated), skips the
    // following line breaks and returns the line's length.
    private int readTextLine(byte[] line) {
        int result = 0;
        if (readPos < this.dataOffset) {
            boolean eol = false;
            int used = 0;
            // Only single-byte characters are checked for terminators, so multi-byte UTF-8
            // sequences are copied whole. A zero byte, CR or CR LF ends the line; a lone LF does
            // not and is copied.
            while (!eol && used < 20479 && readPos < this.dataOffset) {
                int charLength = utf8CharLength(this.dataBytes, readPos);
                if (charLength == 1) {
                    switch (this.dataBytes[readPos]) {
                        case 0:
                            readPos++;
                            eol = true;
                            break;
                        case 13:
                            if (this.dataBytes[readPos + 1] == 10) {
                                readPos++;
                            }
                            readPos++;
                            eol = true;
                            break;
                        default:
                            break;
                    }
                }
                if (!eol) {
                    while (charLength > 0) {
                        line[used] = this.dataBytes[readPos++];
                        charLength--;
                        used++;
                    }
                }
            }
            // The terminator takes one byte past the text, so line must be longer than the longest
            // line read.
            line[used] = 0;

            boolean nextFound = false;
            // Skips whole runs of line breaks, so blank lines between entries are never returned;
            // a 0 result means readPos has reached dataOffset, apart from an empty first line.
            while (!nextFound && readPos < this.dataOffset) {
                switch (this.dataBytes[readPos]) {
                    case 0:
                    case 13:
                        readPos++;
                        if (this.dataBytes[readPos] == 10) {
                            readPos++;
                        }
                        continue;
                    default:
                        nextFound = true;
                        continue;
                }
            }
            result = used;
        }
        return result;
    }

    private static int readIntLe(byte[] me, int offset) {
        // Little-endian; the top byte is left unmasked so its sign carries into the result, e.g.
        // bytes 01 00 00 80 give 0x80000001. The + acts as | since the four byte ranges never
        // overlap.
        return (me[offset] & 255) + ((me[offset + 1] & 255) << 8) + ((me[offset + 2] & 255) << 16) + (me[offset + 3] << 24);
    }

    private static int indexOfBytes(byte[] haystack, byte[] needle) {
        int haystackLen = arrayLength(haystack);
        int needleLen = arrayLength(needle);

        for(int i = 0; i < haystackLen; ++i) {
            int l;
            for(l = 0; l < needleLen && haystack[i + l] == needle[l]; ++l) {
            }

            if (l == needleLen) {
                return i;
            }
        }

        return -1;
    }

    private static long availableBytes(String dir) {
        long l = 0L;

        try {
            StatFs statfs = new StatFs(dir);
            // Widened to long before multiplying: 4096-byte blocks times 1,000,000 already exceeds
            // the int range. Any failure of StatFs yields 0.
            l = (long)statfs.getBlockSize() * (long)statfs.getAvailableBlocks();
        } catch (Exception e) {
        }

        return l;
    }

    private TileInfo createStreamReader(byte[] in_data, int in_dataLen, int name) {
        byte[] data = new byte[in_dataLen];
        // loadModel gets an array of exactly in_dataLen bytes, not the caller's possibly larger
        // buffer.
        System.arraycopy(in_data, 0, data, 0, in_dataLen);

        try {
            loadModel(data, name);
        } catch (Exception e) {
        }

        // Load failures are swallowed; a TileInfo for name is returned either way.
        return new TileInfo(this, name);
    }

    // Projects a world point onto the 480x320 screen.
    private Vec3 projectToScreen(Vec3 v) {
        Matrix matrix = new Matrix(this);
        Vec3 v1 = subtractVec(v, this.ballPos2);
        matrix.set(this.animator);
        transformPoint(matrix, v1);
        // A zero depth would divide by zero, so it is treated as 1. Using |z| keeps the sign of x
        // and y for points behind the eye.
        if (v1.posZ == 0.0F) {
            v1.posZ = 1.0F;
        }

        // Focal length 385, centre (240, 160), y flipped to point up; e.g. (10, 5, 100) lands at
        // (278.5, 140.75).
        v1.posX = v1.posX * 385.0F / Math.abs(v1.posZ);
        v1.posX += 240.0F;
        v1.posY = v1.posY * 385.0F / Math.abs(v1.posZ);
        v1.posY *= -1.0F;
        v1.posY += 160.0F;
        return v1;
    }

    private Vec3 resolveAnchor(ViewBounds sf) {
        // touchY -1 means no mesh, and zero angles are returned. With touchId -1 the normal stays
        // zero.
        if (sf.touchY == -1) {
            return new Vec3(this, 0.0F, 0.0F, 0.0F);
        } else {
            int[] indices = new int[4];
            SpriteData mesh = this.meshes[sf.touchY];
            Vec3 v = new Vec3(this, 0.0F, 0.0F, 0.0F);
            Vec3 v1 = new Vec3(this);
            if (sf.touchId != -1) {
                pickTriangle(mesh, indices, sf.dragX, sf.dragY, sf.touchId);
                v = computeNormal(mesh, indices);
            }

            v1.posZ = angleBetween(0.0F, 0.0F, v.posY, v.posX * -1.0F);
            v1.posX = angleBetween(0.0F, 0.0F, v.posY, v.posZ * 1.0F);
            v1.posY = 0.0F;
            return v1;
        }
    }

    private File resolveStorageFile(String fileName, int type) {
    	File file = null;
        String sdCardPath;
        if (type == 0) {
            file = context.getFileStreamPath(fileName);
            return file;
        } else {
            sdCardPath = Environment.getExternalStorageDirectory().getPath() + dataSubdir + "/"
            		+ context.getPackageName() + "/";
            file = new File(sdCardPath + fileName);
            String state = Environment.getExternalStorageState();
            // With no subdir, mounted or read-only external storage is enough; otherwise
            // checkSaveFiles decides. Returns null in the other cases, so callers must check.
            if(dataSubdir.equals("")?
                state.equals("mounted") || state.equals("mounted_ro"):
                checkSaveFiles())
                return file;
            else
                return null;
        }

    }

    // Pads value on the left with pad to at least two digits.
    private static String padLeft(int value, String pad) {
        // Pads only one-digit values: padLeft(5, "0") gives "05", while 12 and 123 come back
        // unchanged.
        int digits = 1;
        StringBuffer retBuf = new StringBuffer("");
        int rest = value;
        while (true) {
            rest /= 10;
            if (rest == 0) {
                for (int k = 1 - digits; k >= 0; k--) {
                    retBuf.append(pad);
                }
                return retBuf.append(value).toString();
            }
            digits++;
        }
    }

    // Key down (action 0) sets and key up (action 1) clears the key's bit in keyState;
    // bits newly set on key down are added to pressedKeys.
    private synchronized void updateKeyMask(int action, int keyCode) {
        // Actions other than 0 and 1, and unlisted key codes, leave both masks unchanged. Being
        // synchronized, calls on this view update the two masks one at a time.
        if (action == 0 || action == 1) {
            if (action == 0) {
                int oldState = this.keyState;
                if (keyCode >= 7 && keyCode <= 16) {
                    // Shift binds looser than minus, so keyCodes 7..16 map to bits 0..9, e.g. 7 to
                    // 0x1 and 16 to 0x200.
                    this.keyState |= 1 << keyCode - 7;
                } else if (keyCode == 1) {
                    this.keyState |= 0x8000;
                } else if (keyCode == 2) {
                    this.keyState |= 0x10000;
                } else if (keyCode == 17) {
                    this.keyState |= 0x20000;
                } else if (keyCode == 18) {
                    this.keyState |= 0x40000;
                } else {
                    switch (keyCode) {
                        case 19:
                            this.keyState |= 0x400;
                            break;
                        case 20:
                            this.keyState |= 0x800;
                            break;
                        case 21:
                            this.keyState |= 0x1000;
                            break;
                        case 22:
                            this.keyState |= 0x2000;
                            break;
                        case 66:
                            this.keyState |= 0x4000;
                            break;
                        default:
                            break;
                    }
                }
                int pressed = this.pressedKeys;
                // Minus binds tighter than |, and keyState only gains bits on key down, so
                // keyState - oldState is exactly the newly set bits; e.g. old 0x400, new 0x401
                // adds 0x1. A key already held adds nothing, and key up never clears pressedKeys.
                this.pressedKeys = this.keyState - oldState | pressed;
            } else if (action == 1) {
                if (keyCode >= 7 && keyCode <= 16) {
                    this.keyState &= ~(1 << keyCode - 7);
                } else if (keyCode == 1) {
                    this.keyState &= ~0x8000;
                } else if (keyCode == 2) {
                    this.keyState &= ~0x10000;
                } else if (keyCode == 17) {
                    this.keyState &= ~0x20000;
                } else if (keyCode == 18) {
                    this.keyState &= ~0x40000;
                } else {
                    switch (keyCode) {
                        case 19:
                            this.keyState &= ~0x400;
                            break;
                        case 20:
                            this.keyState &= ~0x800;
                            break;
                        case 21:
                            this.keyState &= ~0x1000;
                            break;
                        case 22:
                            this.keyState &= ~0x2000;
                            break;
                        case 66:
                            this.keyState &= ~0x4000;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
