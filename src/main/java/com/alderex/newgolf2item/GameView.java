package com.alderex.newgolf2item;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

public final class GameView extends GLSurfaceView implements Runnable {

    private int pendingMode;

    private int touchState;

    private float touchScale;

    public Thread renderThread;

    GameView parentView;

    private byte[] activeBuffer;
    int frameCount2;
    private Context context;
    private static final BitmapFactory.Options decodeOptions;

    static boolean japanese;
    static boolean finished2;

    private static String[] soundFiles;
    private static int soundSlot;

    // UI labels: Japanese and English variants at matching indices
    private static String[] japaneseLabels;
    private static String[] englishLabels;

    private static short[] spriteOffsets;

    // x, y, width, height per sprite
    private static short[] spriteRects;

    private static short[] labelRects;

    private static short[] cellRects;

    static {
        // Thirty-six entries. Those not set stay 0, and the rest are 28 or 56.
        short[] offsets = new short[36];
        offsets[2] = 28;
        offsets[3] = 28;
        offsets[4] = 28;
        offsets[6] = 28;
        offsets[7] = 28;
        offsets[8] = 56;
        offsets[10] = 28;
        offsets[11] = 28;
        offsets[13] = 28;
        offsets[14] = 28;
        offsets[15] = 28;
        offsets[16] = 28;
        offsets[17] = 28;
        offsets[18] = 28;
        offsets[19] = 28;
        offsets[20] = 56;
        offsets[21] = 28;
        offsets[22] = 28;
        offsets[23] = 28;
        offsets[25] = 56;
        offsets[26] = 28;
        offsets[27] = 28;
        offsets[28] = 28;
        offsets[29] = 56;
        offsets[30] = 28;
        offsets[31] = 28;
        offsets[32] = 56;
        offsets[33] = 56;
        offsets[34] = 28;
        offsets[35] = 28;
        spriteOffsets = offsets;
        // Groups of four shorts give fifteen sprites packed with a one-pixel gap. The second
        // column starts at x 160, which is 1 plus width 158 plus 1.
        spriteRects = new short[]{1, 1, 158, 109, 1, 111, 148, 100, 1, 212, 148, 100, 160, 1, 148, 100, 309, 1, 148, 100, 160,
                102, 148, 100, 309, 102, 148, 100, 160, 203, 148, 100, 309, 203, 148, 100, 1, 321, 89, 67, 91, 321, 89,
                66, 181, 304, 89, 75, 271, 304, 89, 75, 362, 304, 89, 75, 1, 389, 70, 39};
        // Same four-short layout as spriteRects, giving 23 entries.
        labelRects = new short[]{1, 1, 60, 16, 62, 1, 51, 16, 1, 18, 45, 17, 47, 18, 66, 17, 1, 36, 45, 17, 165, 18, 50, 18, 47,
                36, 66, 18, 114, 18, 50, 18, 1, 55, 56, 18, 114, 1, 63, 16, 185, 57, 54, 16, 114, 37, 95, 19, 58, 57,
                70, 18, 129, 57, 55, 18, 216, 18, 34, 16, 210, 37, 38, 16, 1, 74, 44, 16, 178, 1, 30, 15, 209, 1, 45,
                15, 136, 76, 100, 19, 180, 76, 56, 19, 46, 76, 89, 16, 1, 93, 56, 17};
        // Nine 84 by 84 cells in a three by three grid, stepping 85 pixels. x and y both run 1,
        // 86, 171.
        cellRects = new short[]{1, 1, 84, 84, 86, 1, 84, 84, 171, 1, 84, 84, 1, 86, 84, 84, 86, 86, 84, 84, 171, 86, 84, 84, 1,
                171, 84, 84, 86, 171, 84, 84, 171, 171, 84, 84};
        decodeOptions = new BitmapFactory.Options();
        // No density scaling on decode, so a bitmap keeps its file's pixel size on every screen
        // and pixel coordinates measured on the file stay valid.
        decodeOptions.inScaled = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        japanese = false;
        finished2 = false;
        soundFiles = new String[]{"golf01.ogg", "golf02.ogg", "golf03.ogg", "stage02.ogg", "ng_05.ogg", "ng_06.ogg", "n9.ogg",
                "ng_09.ogg", "niceshot.ogg", "ng_11.ogg", "n6.ogg", "ng_14.ogg", "water.ogg", "hane.ogg", "cup.ogg",
                "haku.ogg", "ac_15.ogg", "ac_16.ogg", "n0.ogg", "n1.ogg", "n2.ogg", "kaminari.ogg", "kansei2.ogg",
                "cupin_good.ogg", "se22.ogg", "ufo_boms.ogg", "coin.ogg"};
        soundSlot = 0;
        // Both label arrays hold nine entries in the same order, so add or remove entries in
        // pairs.
        japaneseLabels = new String[]{"\u7121\u6599", "\u30b7\u30e7\u30c3\u30d7", "\u65b0\u7740\u60c5\u5831",
                "\u30b5\u30f3\u30d7\u30eb\u30b9\u30bf\u30b8\u30aa\u306e\u65b0\u7740\u60c5\u5831\u30da\u30fc\u30b8\u3078\u79fb\u52d5\u3057\u307e\u3059\u304b\uff1f",
                "\u306f\u3044", "\u3044\u3044\u3048", "\u8cfc\u5165", "\u6c7a\u5b9a", "\u4f7f\u7528"};
        englishLabels = new String[]{"Free", "Shop", "Update Info", "Do you want to move to SAMPLE STUDIO website page?", "Yes", "No",
                "Buy", "Apply", "Use"};
        // These statics are declared further down. Writing them in this block is legal Java, but
        // reading them here would be an illegal forward reference. menuSelection starts at 1 and
        // the others at 0.
        menuSelection = 1;
        selectedOption = 0;
        playerTurn = 0;
        nextWindowState = 0;
    }


    private final String[][] itemTable;

    private String[] creditLines;
    private String[] buttonLabelsEn;
    private String[] buttonLabelsJa;
    private String[] descriptions;

    private String[] buttonLabels;
    private String[] messageTexts;
    private String[] dialogOptions;
    private String[] dialogLabels;
    private String[][] pageTexts;
    private String[][] menuTexts;
    private String[] optionsEn;
    private String[] optionsJa;
    private String[] menuLabelsEn;
    private String[] menuLabelsJa;
    private String[] hintTexts;
    private String[] actionLabels;
    private int[] blinkColors;
    private String[] creditNames;
    private int[] creditScores;
    private int[] infoValues;
    private String[] infoLines;

    private static int menuSelection;

    private static int selectedOption;

    private static int playerTurn;

    private static int nextWindowState;

}
