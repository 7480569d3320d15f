package com.alderex.newgolf2item;

import android.content.Context;
import android.graphics.Paint;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
    static boolean debugEnabled;
    private SoundPool soundPool;
    private int frameCount;
    private int animStep;
    private int maskTimer;
    private int cursorStep;
    private int clearKeysTimer;
    private int heldKeys;
    private int cellIndex;
    private int scriptIndex;
    private int animTick;
    private int fontSize;
    private int gameMode;
    private int charIndex;
    RenderState renderState;
    int textBaseY;
    private Matrix tempMatrix;
    private boolean running;
    int currentLevel;
    public boolean ready;
    private int hazardType;
    public newgolf game;
    public Paint paint;
    private int fadeStep;
    private int hintPage;
    private boolean hintClosing;
    private int cursorIndex;
    private int ballSet;
    private int colorMode;
    private String panelTitle;
    private String panelText;
    private String panelCaption;
    private String panelNote;
    private String panelLabel;
    private String panelHint;
    private String panelValue;
    private String panelFooter;
    private String panelInfo;
    private int bgEntryCount;
    int screenId;
    private String lastPng;
    private int scriptIndex2;
    private boolean outlined;
    private int outlineWidth;
    private int menuState;
    private int outlineColor;
    int musicState;
    int ballState;
    ByteBuffer byteBuffer;
    GL11 gl;
    private short[][] faceIndices = new short[131][];
    private short[][] edgeIndices = new short[131][];
    private float[][] paletteColors = new float[131][];
    private byte[][] colorBytes = new byte[131][];
    int frameIndex;
    private HashMap resourceCache;
    private int[] channelVolumes;
    int activeHole;
    private Camera camera;
    private Mesh[] sprites2;
    private PlayerState[] objects;
    private Vec3 ballB;
    private boolean[] menuDone;
    private int[] frameIndices;
    private String[] scriptBig;
    private String[] courseNames;
    private String[] bulletNameC;
    private String[] bulletNameD;
    private String[] bulletNameE;
    private String[][] bgTable;
    private String[][] clubTable2;
    SceneData sceneData;
    private String[] fileNames;
    private Matrix projMatrix;
    private int busy;
    int ballIndex;
    private String[][] helpTextB;
    private Context context;
    public Thread gameThread;

    private void drawOutlinedText(String text, int x, int y, int colorSet, int align) {
        // each entry: outline color, text color
        int[][] colors = {{0, 16777215}, {16711680, 16776960}, {0, 16711680}, {16711680, 16777215}};
        // colorSet picks a row from 0 to 3. The outline flag stays on only for the single draw
        // call.
        this.outlined = true;
        this.outlineWidth = 1;
        this.outlineColor = colors[colorSet][0];
        setColor(colors[colorSet][1]);
        if (align == 0) {
            drawTextLeft(text, x, y);
        } else {
            drawCenteredText(text, x, y);
        }
        this.outlined = false;
    }

    private void setEffectShown(boolean shown) {
        if (!shown) {
            // Hiding clears only the first active kind-64 object in slots 11 to 20.
            for (int i = 0; i < 10; i++) {
                int slot = i + 11;
                if (this.objects[slot].active && this.objects[slot].kind == 64) {
                    this.objects[slot].active = false;
                    return;
                }
            }
            return;
        }
        assignSlot(64);
    }

    private void writeSaveFile(byte[] data) {
        String fileName = this.fileNames[1];
        OutputStream stream = null;
        // up to five attempts, pausing between failures
        for (int attempt = 0; attempt < 5; attempt++) {
            int failed;
            try {
                stream = this.context.openFileOutput(fileName, 0);
                // Always writes exactly 10634 bytes, so data must be at least that long. Mode 0
                // (MODE_PRIVATE) replaces any previous file.
                stream.write(data, 0, 10634);
                stream.close();
                failed = 0;
                stream = null;
            } catch (Exception e) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception ignored) {}
                }
                // After the fifth failure the save is dropped without notice.
                sleepMillis(100);
                failed = 1;
            }
            if (failed == 0) {
                break;
            }
        }
    }

    // Overwrites palette entries of a PNG held in memory and recomputes the CRC of its PLTE chunk.
    private static void patchPalette(byte[] png, int length, int firstEntry, byte[] rgb, int entryCount) {
        // Finds the PLTE chunk by its type bytes; a failed match restarts the count at the next
        // byte.
        int pos = 0;
        int matched = 0;
        int chunkStart = 0;
        while (true) {
            if (pos >= length) {
                chunkStart = 0;
                break;
            }
            if ((png[pos] & 0xff) == ("PLTE".charAt(matched) & 0xff)) {
                if (matched == 0) {
                    // chunkStart points at the 4-byte length field before the type. A PNG's 8-byte
                    // signature means a real PLTE never yields 0, so 0 serves as "not found".
                    chunkStart = pos - 4;
                }
                matched++;
                if (matched == "PLTE".length()) {
                    break;
                }
            } else {
                matched = 0;
            }
            pos++;
        }
        // When no PLTE chunk was found the buffer is left untouched.
        if (chunkStart != 0) {
            int src = 0;
            // Palette data begins 8 bytes past chunkStart (length plus type), 3 bytes per entry,
            // so entry 2 lands at chunkStart + 14. rgb is read as packed r,g,b triples from its
            // start, and firstEntry + entryCount must stay within the chunk's entries.
            for (; entryCount > 0; entryCount--) {
                int green = src + 1;
                png[firstEntry * 3 + 8 + chunkStart] = rgb[src];
                int blue = green + 1;
                png[firstEntry * 3 + 8 + 1 + chunkStart] = rgb[green];
                src = blue + 1;
                png[chunkStart + (firstEntry * 3 + 8 + 2)] = rgb[blue];
                firstEntry++;
            }
            int dataLength = (png[chunkStart + 0] & 0xff) << 24 | (png[chunkStart + 1] & 0xff) << 16
                    | (png[chunkStart + 2] & 0xff) << 8 | png[chunkStart + 3] & 0xff;
            int crcStart = chunkStart + 4;
            // The CRC covers the type and data but not the length. With 4 palette entries the
            // length is 12, so 16 bytes are hashed from crcStart.
            int crcLength = dataLength + 4;
            // Standard CRC-32 as PNG requires: reflected polynomial 0xEDB88320, all-ones start and
            // final inversion. The table is rebuilt on every call.
            long[] table = new long[256];
            long crc = 4294967295L;
            for (long entry = 0L; entry < 256L; entry = 1L + entry) {
                long value = (int) entry;
                for (long bit = 0L; bit < 8L; bit += 1L) {
                    if ((1L & value) != 0L) {
                        value = value >> 1 ^ 0xedb88320L;
                    } else {
                        value >>= 1;
                    }
                }
                table[(int) entry] = value;
            }
            for (long offset = 0L; offset < crcLength; offset += 1L) {
                crc = crc >> 8 ^ table[((int) crc ^ png[(int) offset + crcStart] & 0xff) & 0xff];
            }
            long result = 0xffffffffL ^ crc;
            // Stored big-endian right after the data, at crcStart + crcLength through +3, with the
            // low byte written last.
            for (int i = 0; i < 4; i++) {
                png[crcLength + 3 - i + crcStart] = (byte) ((int) (0xffL & result) & 0xff & 0xff);
                result >>= 8;
            }
            return;
        }
    }

    private void drawLineStrip(float[] vertices, byte[] colors, float[] modelMatrix) {
        // Draws with the camera view times modelMatrix. colors needs 4 bytes per vertex.
        this.renderState.reset();
        // Lighting (2896, GL_LIGHTING) is off and blending (3042, GL_BLEND) is on only for this
        // draw; both are restored at the end.
        this.gl.glDisable(2896);
        this.gl.glEnable(3042);
        this.gl.glMatrixMode(5888);
        this.gl.glLoadIdentity();
        pushMatrix();
        this.projMatrix.set(this.camera.viewMatrix.values);
        this.projMatrix.multiply(modelMatrix);
        this.gl.glMultMatrixf(this.projMatrix.values, 0);
        this.gl.glLineWidth(3.0f);
        this.gl.glVertexPointer(3, 5126, 0, toFloatBuffer(vertices));
        this.gl.glEnableClientState(32886);
        this.gl.glColorPointer(4, 5121, 0, putBytes(colors));
        this.gl.glDrawArrays(3, 0, vertices.length / 3);
        popMatrix();
        this.gl.glDisable(3042);
        this.gl.glEnable(2896);
    }

    private void drawSegments(Vec3[][] segments, int start, int count) {
        drawSegmentsMode(segments, 0, start, count);
    }

    private void drawSegmentsMode(Vec3[][] segments, int start, int count, int mode) {
        if (mode == 0) {
            new Vec3(this);
            // Mode 0 draws each segment as a flat ribbon quad: two triangles, 6 vertices, 18
            // floats and 24 color bytes per segment.
            float[] vertices = new float[count * 18];
            byte[] colors = new byte[count * 24];
            float[] cornerAngles = {-135.0f, -45.0f, 135.0f, 45.0f};
            // two triangles per segment, built from four corners
            int[] corners = {0, 1, 2, 0, 2, 3};
            for (int seg = 0; seg < count; seg++) {
                new Vec3(this);
                int index = seg + start;
                // Heading is measured in the x/-z plane, hence the negated z here and in the sine
                // offset below.
                float heading = angleBetween(segments[index][0].posX, segments[index][0].posZ * (-1.0f), segments[index][1].posX, segments[index][1].posZ * (-1.0f));
                for (int corner = 0; corner < 6; corner++) {
                    int vertexPos = corner * 3 + seg * 18;
                    int colorPos = corner * 4 + seg * 24;
                    int cornerIndex = corners[corner];
                    int end;
                    // Corners 0 and 3 sit at the segment's first point, corners 1 and 2 at its
                    // second.
                    if (cornerIndex != 0 && cornerIndex != 3) {
                        end = 1;
                    } else {
                        end = 0;
                    }
                    float angle = wrapAngle(cornerAngles[cornerIndex] + heading);
                    // Corners are 0.05 from the endpoint at ±45° and ±135° off the heading, so the
                    // ribbon is about 0.07 wide.
                    float offsetX = cosDegrees(angle) * 0.05f;
                    float offsetZ = sinDegrees(angle) * (-0.05f);
                    float height = segments[index][end].posY + 0.08f;
                    vertices[vertexPos + 0] = offsetX + segments[index][end].posX;
                    vertices[vertexPos + 1] = height;
                    vertices[vertexPos + 2] = segments[index][end].posZ + offsetZ;
                    // Brightness follows height above the ball. Level with the ball gives 0.5
                    // (127,127,0), 0.05 higher gives full yellow and 0.05 lower gives black.
                    float shade = 0.5f + (height - (this.ballB.posY + 0.08f)) * 10.0f;
                    if (shade < 0.0f) {
                        shade = 0.0f;
                    }
                    if (shade > 1.0f) {
                        shade = 1.0f;
                    }
                    colors[colorPos + 0] = (byte) ((int) (255.0f * shade));
                    colors[colorPos + 1] = (byte) ((int) (shade * 255.0f));
                    colors[colorPos + 2] = 0;
                    colors[colorPos + 3] = -1;
                }
            }
            this.tempMatrix.setIdentity();
            // Depth writes are on only for this draw and are left off afterwards.
            this.gl.glDepthMask(true);
            float[] modelMatrix = this.tempMatrix.values;
            this.renderState.reset();
            this.gl.glDisable(2896);
            this.gl.glEnable(3042);
            this.gl.glMatrixMode(5888);
            this.gl.glLoadIdentity();
            pushMatrix();
            this.projMatrix.set(this.camera.viewMatrix.values);
            this.projMatrix.multiply(modelMatrix);
            this.gl.glMultMatrixf(this.projMatrix.values, 0);
            this.gl.glVertexPointer(3, 5126, 0, toFloatBuffer(vertices));
            this.gl.glEnableClientState(32886);
            this.gl.glColorPointer(4, 5121, 0, putBytes(colors));
            this.gl.glDrawArrays(4, 0, vertices.length / 3);
            popMatrix();
            this.gl.glDisable(3042);
            this.gl.glEnable(2896);
            this.gl.glDepthMask(false);
            return;
        }
        if (mode == 1 || mode == 3) {
            // Modes 1 (yellow) and 3 (red) emit two vertices per segment and pass them to the
            // line-strip drawer.
            float[] vertices = new float[count * 6];
            byte[] colors = new byte[count * 8];
            for (int seg = 0; seg < count; seg++) {
                int index = seg + start;
                int vertex = seg * 2;
                vertices[vertex * 3 + 0] = segments[index][0].posX;
                vertices[vertex * 3 + 1] = segments[index][0].posY;
                vertices[vertex * 3 + 2] = segments[index][0].posZ;
                vertices[(vertex + 1) * 3 + 0] = segments[index][1].posX;
                vertices[(vertex + 1) * 3 + 1] = segments[index][1].posY;
                vertices[(vertex + 1) * 3 + 2] = segments[index][1].posZ;
                if (mode == 1) {
                    colors[vertex * 4 + 0] = -1;
                    colors[(vertex + 1) * 4 + 0] = -1;
                    colors[vertex * 4 + 1] = -1;
                    colors[(vertex + 1) * 4 + 1] = -1;
                    colors[vertex * 4 + 2] = 0;
                    colors[(vertex + 1) * 4 + 2] = 0;
                    colors[vertex * 4 + 3] = -1;
                    colors[(vertex + 1) * 4 + 3] = -1;
                } else if (mode == 3) {
                    colors[vertex * 4 + 0] = -1;
                    colors[(vertex + 1) * 4 + 0] = -1;
                    colors[vertex * 4 + 1] = 0;
                    colors[(vertex + 1) * 4 + 1] = 0;
                    colors[vertex * 4 + 2] = 0;
                    colors[(vertex + 1) * 4 + 2] = 0;
                    colors[vertex * 4 + 3] = -1;
                    colors[(vertex + 1) * 4 + 3] = -1;
                }
            }
            this.tempMatrix.setIdentity();
            this.gl.glDepthMask(true);
            drawLineStrip(vertices, colors, this.tempMatrix.values);
            this.gl.glDepthMask(false);
            return;
        }
        // Other modes read only the first point of each entry, so segments[start] through
        // segments[start + count] must all exist.
        float[] vertices = new float[(count + 1) * 3];
        byte[] colors = new byte[(count + 1) * 4];
        for (int point = 0; point < count + 1; point++) {
            int index = point + start;
            vertices[point * 3 + 0] = segments[index][0].posX;
            vertices[point * 3 + 1] = segments[index][0].posY;
            vertices[point * 3 + 2] = segments[index][0].posZ;
            if (this.screenId == 42) {
                vertices[point * 3 + 1] = vertices[point * 3 + 1] + 0.35f;
            } else {
                vertices[point * 3 + 1] = vertices[point * 3 + 1] + 0.035f;
            }
            if (this.screenId == 36 || this.screenId == 42) {
                // Brightness steps by 32 from 159 to 255 and shifts one step per tick. Tick 0 and
                // point 0 give 64 + 159 = 223.
                int level = (3 - this.animTick % 4 + (point + 3)) * 32 % 128 + 159;
                colors[point * 4 + 0] = (byte) level;
                colors[point * 4 + 1] = (byte) level;
                colors[point * 4 + 2] = 0;
                colors[point * 4 + 3] = -1;
            } else {
                if (this.colorMode > 0) {
                    int[] rainbow = {16711680, 16776960, 65280, 65535, 255, 16711935};
                    colors[point * 4 + 0] = (byte) (rainbow[(this.animTick + (count - point)) % rainbow.length] >> 16 & 0xff);
                    colors[point * 4 + 1] = (byte) (rainbow[(this.animTick + (count - point)) % rainbow.length] >> 8 & 0xff);
                    colors[point * 4 + 2] = (byte) (rainbow[(this.animTick + (count - point)) % rainbow.length] & 0xff);
                    // Half alpha. The color cycles through the six entries along the trail as
                    // animTick advances.
                    colors[point * 4 + 3] = Byte.MIN_VALUE;
                } else {
                    // Fades toward the start: the last point is 255, and two points earlier is
                    // 195.
                    colors[point * 4 + 0] = (byte) (255 - (count - point) * 30);
                    colors[point * 4 + 1] = (byte) (255 - (count - point) * 30);
                    colors[point * 4 + 2] = 0;
                    colors[point * 4 + 3] = -1;
                }
            }
        }
        this.tempMatrix.setIdentity();
        this.gl.glDepthMask(true);
        drawLineStrip(vertices, colors, this.tempMatrix.values);
        this.gl.glDepthMask(false);
    }

    // Point-in-polygon test against the edges' cross products; points are x,y pairs.
    private static boolean isInsidePolygon(float px, float py, float[] points, int count) {
        // Edge i runs from point i to point i+1, wrapping to point 0 after the last. Any cross
        // product above 0.005 puts the point outside, so the test holds only for convex polygons
        // wound so the inside gives non-positive values. For (0,0),(0,1),(1,1),(1,0), the point
        // (0.5,0.5) gives -0.5 on the first edge. Points up to 0.005 past an edge still count as
        // inside, and count 0 returns true.
        for (int i = 0; i < count; i++) {
            int startPos = i * 2;
            int endPos = (i * 2 + 2) % (count * 2);
            float x0 = points[startPos];
            float y0 = points[startPos + 1];
            float cross = (points[endPos] - x0) * (py - y0) - (points[endPos + 1] - y0) * (px - x0);
            if ((cross > 0.005f ? 1 : cross < 0.005f ? -1 : 0) == 1) {
                return false;
            }
        }
        return true;
    }

    // Ray/sphere test; on a hit the x and z of the result vector are moved along the ray to the hit point.
    private boolean collideSphere(Vec3 direction, Vec3 center, float radius, Vec3 result, boolean frontOnly) {
        // center is taken relative to the ray origin. The ray runs from the origin along
        // direction, and its length is the length of direction.
        Vec3 unit = new Vec3(this, direction.posX, direction.posY, direction.posZ);
        float hitDistance = 0.0f;
        if (unit.posX != 0.0f || unit.posY != 0.0f || unit.posZ != 0.0f) {
            normalize(unit);
        }
        // Distance along the ray to the point closest to the center. The discriminant below is
        // radius squared minus the squared perpendicular distance.
        float projection = dotProduct(center, unit);
        float centerDistance = distance3D(0.0f, 0.0f, 0.0f, center.posX, center.posY, center.posZ);
        boolean hit = false;
        float discriminant = (radius * radius) - ((centerDistance * centerDistance) - (projection * projection));
        if (discriminant >= 0.0f) {
            // Example: direction (0,0,10), center (0,0,5) and radius 1 give projection 5,
            // discriminant 1 and a hit at 4, within the ray's length of 10.
            hitDistance = projection - ((float) Math.sqrt(discriminant));
            if (hitDistance >= 0.0f && distance3D(0.0f, 0.0f, 0.0f, direction.posX, direction.posY, direction.posZ) >= hitDistance) {
                hit = true;
            }
        }
        // An origin inside the sphere always counts as a hit. hitDistance is then negative, so
        // result moves back to where the ray would enter.
        if (centerDistance * centerDistance < radius * radius) {
            hit = true;
        }
        // frontOnly drops spheres whose center lies behind the origin, even one the origin is
        // inside.
        if (frontOnly && hit && projection < 0.0f) {
            hit = false;
        }
        // Only x and z move; the y of result is left as it is.
        if (hit && result != null && hitDistance != 0.0f) {
            result.posX += unit.posX * hitDistance;
            result.posZ += unit.posZ * hitDistance;
        }
        return hit;
    }

    private static boolean hasItem(Mesh mesh) {
        return (mesh.model == null && mesh.alphaMask == null && mesh.texture == null && !mesh.pending) ? false : true;
    }

    private boolean hasResource(String str, int i) {
        // 99 looks the name up as a raw resource with its extension removed. A missing resource
        // gives identifier 0.
        if (i == 99) {
            return getResources().getIdentifier(stripExtension(str), "raw", this.context.getPackageName()) != 0;
        }
        return hasFile(str, i);
    }

    private void unloadGroupA() {
        releaseSprite2(9);
        releaseSprite2(101);
        releaseSprite2(95);
        releaseSprite2(96);
        releaseSprite2(104);
        releaseSprite2(97);
        releaseSprite2(98);
        releaseSprite2(99);
        releaseSprite2(100);
        // Frees the same three banks of eight that linkButtons fills from bgTable.
        for (int i = 0; i < 8; i++) {
            releaseSprite2(i + 107);
            releaseSprite2(115 + i);
            releaseSprite2(123 + i);
        }
        System.gc();
    }

    private void unloadGroupB() {
        releaseSprite2(103);
        // Deactivates objects 72 through 191.
        int slot = 72;
        while (true) {
            if (slot >= 192) {
                System.gc();
                return;
            } else {
                this.objects[slot].active = false;
                slot++;
            }
        }
    }

    private void linkButtons() {
        // each entry: target sprite, texture source, alpha mask source (-1 for none)
        int[][] links = {new int[]{103, 97, -1}, new int[]{44, 98, -1}, new int[]{45, 98, 68}, new int[]{46, 98, -1}, new int[]{48, 98, -1}, new int[]{49, 98, -1}, new int[]{50, 98, -1}, new int[]{51, 98, -1}, new int[]{59, 99, -1}, new int[]{60, 37, 72}, new int[]{61, 37, 73}, new int[]{62, 37, 74}, new int[]{63, 37, 75}, new int[]{64, 37, 76}, new int[]{65, 37, 77}, new int[]{66, 37, 78}, new int[]{102, 100, -1}};
        for (int i = 0; i < links.length; i++) {
            // Each target's model shares the source sprite's texture object rather than a copy.
            this.sprites2[links[i][0]].model.texture = this.sprites2[links[i][1]].texture;
            if (links[i][2] != -1) {
                this.sprites2[links[i][0]].model.setAlphaMask(this.sprites2[links[i][2]].alphaMask, 0);
            }
        }
        int entry = 0;
        while (true) {
            // bgTable rows map onto banks of eight: texture at 107+entry, model at 115+entry and
            // alpha mask at 123+entry. A bgEntryCount above 8 therefore runs into the next bank.
            if (entry >= this.bgEntryCount) {
                break;
            }
            // A "NULL" name skips the row. "BG" and "BG_A" in column 2 reuse the shared textures
            // of sprites 95 and 96 instead of the row's own texture.
            if (!this.bgTable[entry][0].equals("NULL")) {
                if (!this.bgTable[entry][2].equals("NULL")) {
                    if (this.bgTable[entry][2].equals("BG")) {
                        this.sprites2[115 + entry].model.texture = this.sprites2[95].texture;
                    } else if (this.bgTable[entry][2].equals("BG_A")) {
                        this.sprites2[115 + entry].model.texture = this.sprites2[96].texture;
                    } else {
                        this.sprites2[115 + entry].model.texture = this.sprites2[107 + entry].texture;
                    }
                }
                if (!this.bgTable[entry][1].equals("NULL")) {
                    this.sprites2[115 + entry].model.setAlphaMask(this.sprites2[123 + entry].alphaMask, 0);
                }
            }
            entry++;
        }
        // Any value other than "BG", including "BG_A", selects sprite 96.
        if (this.clubTable2[charIndex][0].equals("BG")) {
            this.sprites2[101].model.texture = this.sprites2[95].texture;
            this.sprites2[43].model.texture = this.sprites2[95].texture;
        } else {
            this.sprites2[101].model.texture = this.sprites2[96].texture;
            this.sprites2[43].model.texture = this.sprites2[96].texture;
        }
        this.sprites2[101].model.setAlphaMask(this.sprites2[104].alphaMask, 0);
    }

    private void beginFrame() {
        // Links are set only when the target is loaded or pending.
        if (hasItem(this.sprites2[88])) {
            this.sprites2[88].model.texture = this.sprites2[89].texture;
            this.sprites2[88].model.setAlphaMask(this.sprites2[90].alphaMask, 0);
        }
        if (hasItem(this.sprites2[91])) {
            this.sprites2[91].model.texture = this.sprites2[92].texture;
            this.sprites2[91].model.setAlphaMask(this.sprites2[93].alphaMask, 0);
        }
    }

    private void unloadPanels() {
        releaseSprite2(88);
        releaseSprite2(89);
        releaseSprite2(90);
        releaseSprite2(91);
        releaseSprite2(92);
        releaseSprite2(93);
        this.panelTitle = null;
        this.panelText = null;
        this.panelCaption = null;
        this.panelNote = null;
        this.panelLabel = null;
        this.panelHint = null;
        this.panelValue = null;
        this.panelFooter = null;
        this.panelInfo = null;
    }

    private void loadOtherPack() {
        addTextEntry(105, "other.zip", this.bulletNameC[this.ballSet]);
        if (!this.bulletNameD[this.ballSet].equals("NULL")) {
            loadSprite(106, "other.zip", this.bulletNameD[this.ballSet], this.bulletNameE[this.ballSet]);
        }
    }

    private void linkOtherPack() {
        if (hasItem(this.sprites2[106])) {
            this.sprites2[105].model.texture = this.sprites2[106].texture;
        }
    }

    private void unloadOtherPack() {
        releaseSprite2(105);
        releaseSprite2(106);
    }

    private void resetHints() {
        for (int i = 0; i < 10; i++) {
            this.menuDone[i] = false;
        }
        this.fadeStep = 0;
        this.hintPage = 1;
        this.hintClosing = false;
    }

    private int findMenuIndex() {
        int found = -1;
        // each entry: screen id, hint number
        int[][] hints = {new int[]{36, 0}, new int[]{36, 1}, new int[]{36, 2}, new int[]{36, 3}, new int[]{36, 4}, new int[]{36, 5}, new int[]{37, 6}, new int[]{38, 7}, new int[]{36, 8}, new int[]{48, 9}};
        // Only the first not-yet-shown hint for the current screen is considered. If its condition
        // fails the result is -1, even when a later hint would qualify. Hint 8 needs gameMode 3,
        // and hint 9 needs a hazardType of at least 50.
        int i = 0;
        while (i < 10) {
            if (hints[i][0] != this.screenId || this.menuDone[i]) {
                i++;
                continue;
            }
            if ((hints[i][1] != 8 || this.gameMode == 3) && (hints[i][1] != 9 || this.hazardType >= 50)) {
                found = i;
            }
            break;
        }
        return found;
    }

    private void drawHelpDialog() {
        int fontHeight = getFontHeight();
        int line = this.scriptIndex2;
        int lineCount = 0;
        // Lines run from scriptIndex2 up to "END" or "NEXT", never past index 99.
        while (line < 100 && !this.scriptBig[line].equals("END") && !this.scriptBig[line].equals("NEXT")) {
            line++;
            lineCount++;
        }
        // One spare line plus 50 pixels of margin. Each LIST row adds ten more lines, and it draws
        // eleven because its own line is already counted. Example: three text lines at font height
        // 16 give 114, centered at top 103 on the 480x320 screen.
        int height = ((lineCount + 1) * fontHeight) + 50;
        int maxWidth = 240;
        int i = 0;
        while (i < lineCount) {
            // The box is at least 240 plus 50 pixels wide, even for short lines.
            int widest = Math.max(maxWidth, measureTextWidth(this.scriptBig[this.scriptIndex2 + i]));
            if (this.scriptBig[this.scriptIndex2 + i].equals("LIST")) {
                height += fontHeight * 10;
            }
            i++;
            maxWidth = widest;
        }
        int width = maxWidth + 50;
        int left = (480 - width) / 2;
        int top = (320 - height) / 2;
        drawBox(left, top, width, height);
        drawScaledImage(358, left + 2, top + 0, (float) (width - 5) / getImageWidth(358), 30.0f / getImageHeight(358), 100, 100);
        setColor(16777215);
        drawCenteredText(this.courseNames[99] + "　ルール説明", 240, top + 10);
        int y = top + 50;
        setColor(16777215);
        for (int row = 0; row < lineCount; row++) {
            if (this.scriptBig[this.scriptIndex2 + row].equals("LIST")) {
                drawCredits(y);
                y += fontHeight * 11;
            } else {
                drawString("@" + this.scriptBig[this.scriptIndex2 + row], 240, y);
                y += fontHeight;
            }
        }
        addScene(16416, 0, 44, 480, 276, 0, 0);
    }

    private void drawMenuList() {
        int menuIndex = findMenuIndex();
        if (menuIndex == -1) {
            return;
        }
        this.busy = 0;
        int lineCount = 0;
        for (int i = 0; i < 15; i++) {
            if (this.helpTextB[menuIndex][i] != null) {
                lineCount++;
            }
        }
        // Height counts only non-null lines, but rows are placed by slot index, so a null slot in
        // the middle leaves a gap.
        int height = (lineCount * 15) + 15;
        int top = (320 - height) / 2;
        cosDegrees((float) (this.fadeStep * 15));
        if (debugEnabled) {
            drawBox(100, top, 280, height);
            // The arrow bobs by 0 to 2 pixels with animTick.
            drawImage(204, 356, height + top - 24 + (this.animTick % 3));
        } else {
            top -= 8;
            drawBox(92, top, 296, height + 28);
            drawImage(204, 364, height + top + 28 - 24 + (this.animTick % 3));
            top += 6;
        }
        addScene(16416, 0, 0, 480, 320, 0, 0);
        // A first line naming a .png shows that image instead of text. Sprite 35 is reloaded only
        // when the name differs from lastPng.
        if (this.helpTextB[menuIndex][0].indexOf(".png") >= 0) {
            if (!this.helpTextB[menuIndex][0].equals(this.lastPng)) {
                releaseSprite2(35);
                addLabel(35, "base.zip", this.helpTextB[menuIndex][0], null);
                this.lastPng = this.helpTextB[menuIndex][0];
            }
            drawImage(35, 0, 0);
            drawImage(204, 450, 290 + (this.animTick % 3));
            return;
        }
        for (int i = 0; i < 15; i++) {
            setColor(16777215);
            if (this.helpTextB[menuIndex][i] != null) {
                // Lines starting with '@' are drawn from x 240; all others are drawn from x 105.
                if (this.helpTextB[menuIndex][i].length() > 0 && this.helpTextB[menuIndex][i].charAt(0) == '@') {
                    drawString(this.helpTextB[menuIndex][i], 240, top + 8 + (i * 15));
                } else {
                    drawString(this.helpTextB[menuIndex][i], 105, top + 8 + (i * 15));
                }
            }
        }
    }
}
