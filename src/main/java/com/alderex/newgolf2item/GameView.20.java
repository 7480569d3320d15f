package com.alderex.newgolf2item;
import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import java.io.InputStream;

// Part of GameView: draws framed boxes and right-aligned text, advances path points,
// takes cross products, and starts loading or reads save data from storage.
public final class GameView extends GLSurfaceView implements Runnable {
    int activeHole;
    private boolean running;

    private Vec3[][] pathPoints2;
    private int ballSet;
    private int ballSpin3;
    public Thread gameThread;

    private Context context;
    private int menuState;
    private Thread renderThread;
    private int loadProgress;
    public Paint paint;
    String dataPath2;
    int animStep;
    int errorCode;
    private String[] fileNames;
    int frameCount2;
    public boolean finished3;
    int cursorIndex3;
    public newgolf game;
    private float[][] frameFloats = new float[131][];
    private short[][] faceIndices = new short[131][];
    private float[][][][] gridD;
    private float[] frictionTable;
    int frameIndex;

    private void drawBevelFrame(int x, int y, int w, int h) {
        pushStack();
        drawRect(x, y, w, h);
        // Ceiling of (w - 7) / 52 fills the inner area with 52-pixel tiles. For example, w = 100
        // gives (93 + 51) / 52 = 2 tiles.
        int tiles = (w - 7 + 52 - 1) / 52;
        int rows = (h - 7 + 52 - 1) / 52;
        for(int r = 0; r < rows; r++) {
            for(int c = 0; c < tiles; c++) {
                drawTile(238, x + 3 + (c * 52), y + 3 + (r * 52));
            }
        }
        popStack();
        // The border is drawn after the tiles so it covers any tile overhang. Top and left edges
        // are light and bottom and right edges dark, each three lines deep.
        setColor(0xFFEFE0);
        drawHLine(x, y, w - 1);
        setColor(0xD69B63);
        drawHLine(x + 1, y + 1, w - 2);
        setColor(0x713700);
        drawHLine(x + 2, y + 2, w - 5);
        setColor(0xFFEFE0);
        drawVLine(x, y, h - 1);
        setColor(0xD69B63);
        drawVLine(x + 1, y + 1, h - 2);
        setColor(0x713700);
        drawVLine(x + 2, y + 2, h - 5);
        setColor(0x713700);
        drawVLine((x + w) + -4, y + 2, h - 5);
        setColor(0xFFD0A3);
        drawVLine((x + w) + -3, y + 2, h - 4);
        setColor(0xD69B63);
        drawVLine((x + w) + -2, y + 1, h - 2);
        setColor(0x532800);
        drawVLine((x + w) + -1, y, h);
        setColor(0x713700);
        drawHLine(x + 2, (y + h) + -4, w - 5);
        setColor(0xFFD0A3);
        drawHLine(x + 2, (y + h) + -3, w - 4);
        setColor(0xD69B63);
        drawHLine(x + 1, (y + h) + -2, w - 2);
        setColor(0x532800);
        drawHLine(x, (y + h) + -1, w);
    }

    private void drawFrame(int x, int y, int w, int h, int z) {
        setupViewport(x, y, w, h, z, 0.1f);
    }

    /**
     * Stores v at index ballSpin3, which must stay below pathPoints2.length, then advances the
     * index.
     */
    private void advancePoint(Vec3 v) {
        copyVector(pathPoints2[ballSpin3][0], v);
        float f = frictionTable[ballSet];
        if (f > 0.05f) {
            pathPoints2[ballSpin3][0].posY += f * 0.5f;
        }
        ballSpin3++;
    }

    /**
     * Overwrites v1 with v1 × v2. Each result component reads v1, so it is built in a temporary
     * first to keep v1 intact until all three are computed.
     */
    private void crossInto(Vec3 v1, Vec3 v2) {
        Vec3 r = new Vec3(this);
        r.posX = (v1.posY * v2.posZ) - (v1.posZ * v2.posY);
        r.posY = (v1.posZ * v2.posX) - (v1.posX * v2.posZ);
        r.posZ = (v1.posX * v2.posY) - (v1.posY * v2.posX);
        copyVector(v1, r);
    }

    /**
     * Progress fields are reset before the thread starts, so it never sees values from a previous
     * load.
     */
    private void startLoad(String name) {
        dataPath2 = name;
        cursorIndex3 = 0;
        loadProgress = 0;
        errorCode = 2;
        if(renderThread != null) {
            renderThread = null;
        }
        LoadThread lt = new LoadThread(this);
        renderThread = lt;
        if(lt != null) {
            lt.start();
        }
    }

    /**
     * Here x is the right edge of the text.
     */
    private void drawTextRight(String text, int x, int y) {
        drawText(text, x - measureTextWidth(text), y);
    }

    /**
     * Makes at most five attempts, counting fails 0 to 4. After the last failure it returns
     * silently, and buf keeps whatever it held before.
     */
    private void loadSaveBytes(byte[] buf, int len) {
        String file = fileNames[1];
        InputStream in = null;
        boolean retry;
        int fails = 0;
        // up to five attempts, pausing between failures
        do {
            try {
                in = context.openFileInput(file);
                in.skip(0L);
                in.read(buf, 0, len);
                in.close();
                retry = false;
                in = null;
            } catch(Exception e) {
                // Closes the stream if the failure came after opening, so a retry does not leave
                // it open.
                if(in != null) {
                    try { in.close(); } catch(Exception ignored) {}
                }
                sleep(100);
                retry = true;
            }
            if(!retry) return;
            fails++;
        } while(fails <= 4);
    }
}
