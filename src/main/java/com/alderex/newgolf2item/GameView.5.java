package com.alderex.newgolf2item;
import android.content.Context;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable
{
    int frameIndex;
    int animStep;
    int activeHole;
    int frameCount2;
    private int heldKeys;
    private int lastTick;
    private int animTick;
    private int animTick2;

    private int loadProgress;

    private int bgmIndex;
    private int fadeStep;

    private int ballFlags;

    private int menuState;
    private final int[][] lieTable;

    private byte activeBuffer[];

    private SpriteData meshes[];
    private PlayerState objects[];
    private int eventFlags[];
    private int soundIds[];

    public newgolf activity;
    public Paint paint;
    boolean active;

    ScreenPoint menu;
    GL11 gl;
    FloatBuffer vertexBuffer;
    private Context context;
    private boolean running;
    private String dataSubdir;
    private int colorTable3[];
    public Thread gameThread;

    /**
     * Finds the highest surface under (anchorX, anchorZ) among enabled objects in slots 72 to 191.
     * Returns that world height, or 0 when nothing is hit. When hitInfo is given, a miss leaves
     * all three of its ids at -1. A hit fills in the object's meshIndex, the mesh index, the
     * polygon and the local point.
     */
    private float scoreBestTarget(float anchorX, float anchorZ, ViewBounds hitInfo)
    {
        float bestScore = -100F;
        ViewBounds bounds = new ViewBounds(this);
        if(hitInfo != null)
        {
            hitInfo.touchX = -1;
            hitInfo.touchY = -1;
            hitInfo.touchId = -1;
        }
        for(int i = 72; i < 0xc0; i++)
        {
            if(!objects[i].enabled)
                continue;
            int meshIndex = eventFlags[objects[i].meshIndex];
            if(meshIndex == -1)
                continue;
            float localPos[] = new float[2];
            float sinA = -objects[i].rotation.posY + 360F;
            // Rotating the anchor about the pivot by 360 minus the object's Y rotation, then
            // subtracting the pivot, moves it into the mesh's local X-Z frame.
            rotatePoint(objects[i].pivot.posX, objects[i].pivot.posZ, anchorX, anchorZ, localPos, sinA);
            localPos[0] -= objects[i].pivot.posX;
            localPos[1] -= objects[i].pivot.posZ;
            float localX = localPos[0];
            float localZ = localPos[1];
            SpriteData hitMesh = meshes[meshIndex];
            float cornerBuf[] = new float[12];
            // The cast truncates toward zero, so a point less than one cell below offsetX or
            // offsetY still maps to column or row 0.
            int gridX = (int)((localX - hitMesh.offsetX) / hitMesh.scaleX);
            int gridZ = (int)((localZ - hitMesh.offsetY) / hitMesh.scaleY);
            /** 65535 は該当する三角形なし。 */
            int triIndex = 65535;
            if(gridX >= 0 && gridX < hitMesh.animStart && gridZ >= 0 && gridZ < hitMesh.animEnd)
            {
                // keyframes holds cumulative end offsets into pivots, one per grid cell in
                // row-major order with row width animStart. Cell c covers pivots from keyframes[c
                // - 1] up to keyframes[c], and cell 0 starts at 0. Example: keyframes {3, 5} gives
                // cell 1 the candidates 3 and 4.
                int startIndex = gridX != 0 || gridZ != 0 ? hitMesh.keyframes[(hitMesh.animStart * gridZ + gridX) - 1] : 0;
                int endIndex = hitMesh.keyframes[gridX + (gridZ * hitMesh.animStart)];
                for(int i2 = startIndex; i2 < endIndex; i2++)
                {
                    int candidate = hitMesh.pivots[i2];
                    // Each polygon record in indices is five shorts: the vertex count, then that
                    // many vertex indices. Only X and Z of each vertex go into cornerBuf, so the
                    // inside test works in the horizontal plane.
                    short vertexCount = hitMesh.indices[(candidate * 5) + 0];
                    int k = 0;
                    for(int l = 0; l < vertexCount; l++)
                    {
                        int vertexIndex = hitMesh.indices[(candidate * 5) + (l + 1)];
                        cornerBuf[k++] = hitMesh.vertices[(vertexIndex * 3) + 0];
                        cornerBuf[k++] = hitMesh.vertices[(vertexIndex * 3) + 2];
                    }

                    if(isInsidePolygon(localX, localZ, cornerBuf, vertexCount))
                    {
                        triIndex = candidate;
                        break;
                    }
                }

            }
            float surfaceY = -100F;
            if(triIndex != 65535)
            {
                bounds.touchId = triIndex;
                // The 0.02 lift places the reported height just above the surface.
                surfaceY = sampleSurfaceHeight(hitMesh, localX, localZ, triIndex, null) + 0.02F;
            }
            if(surfaceY == -100F)
                continue;
            // The pivot height is added so that objects are compared by world height.
            surfaceY += objects[i].pivot.posY;
            if(surfaceY > bestScore)
            {
                bestScore = surfaceY;
                if(hitInfo != null)
                {
                    hitInfo.touchX = objects[i].meshIndex;
                    hitInfo.touchY = meshIndex;
                    hitInfo.touchId = bounds.touchId;
                    hitInfo.dragX = localPos[0];
                    hitInfo.dragY = localPos[1];
                }
            }
        }

        if(bestScore == -100F)
            bestScore = 0.0F;
        return bestScore;
    }

    /** 区間ごとの三次多項式で t の値を補間する。 */
    private static float evalCurve(float t, int n, float times[], float values[], float derivs[])
    {
        int i = 0;
        for(int j = n - 1; i < j;)
        {
            int k = (i + j) / 2;
            if(times[k] < t)
                i = k + 1;
            else
                j = k;
        }

        // The search stops at the first knot with times[i] >= t, and stepping back one selects
        // segment [i, i+1]. A t before times[0] extrapolates the first segment, and a t past the
        // end uses the last one (i = n - 2). n must be at least 2 and times strictly increasing,
        // otherwise h is zero.
        if(i > 0)
            i--;
        // f4, f2 and f1/dt0 are the linear, quadratic and cubic coefficients of a cubic spline
        // whose derivs hold each knot's second derivative divided by 6. Example: times {0, 1},
        // values {0, 2}, derivs {0, 0} and t = 0.5 give f4 = 2 and a result of 1.
        float h = times[i + 1] - times[i];
        float dt0 = t - times[i];
        float f1 = ((derivs[i + 1] - derivs[i]) * dt0) / h;
        float f2 = 3F * derivs[i];
        float f3 = (f1 + f2) * dt0;
        float f4 = ((values[i + 1] - values[i]) / h) - (h * ((2.0F * derivs[i]) + derivs[i + 1]));
        float f5 = (f3 + f4) * dt0;
        return values[i] + f5;
    }

    /**
     * Bit mask1 of fadeStep drives value negative and bit mask2 drives it positive, one step per
     * call, until its size reaches limit. mask1 wins when both are set, and a value on the wrong
     * side is first reset to 0. With neither bit set the result is 0. The value can overshoot by
     * less than one step: limit 1 with step 0.3 ends at -1.2.
     */
    private float clampSwing(int mask1, int mask2, float value, float limit, float step)
    {
        if((fadeStep & mask1) != 0)
        {
            if(value > 0.0F)
                value = 0.0F;
            if(Math.abs(value) < limit)
                value -= step;
        } else
        if((fadeStep & mask2) != 0)
        {
            if(value < 0.0F)
                value = 0.0F;
            if(value < limit)
                value += step;
        } else
        {
            value = 0.0F;
        }
        return value;
    }

    private float sampleSurfaceHeight(SpriteData mesh, float x, float z, int triIndex, float outBary[])
    {
        int indices[] = new int[4];
        Vec3 vecA = new Vec3(this);
        Vec3 vecB = new Vec3(this);
        Vec3 vecC = new Vec3(this, 0.0F, -100F, 0.0F);
        pickTriangle(mesh, indices, x, z, triIndex);
        Vec3 normal = computeNormal(mesh, indices);
        int triVertCount = indices[0];
        vecA.posX = mesh.vertices[(triVertCount * 3) + 0];
        vecA.posY = mesh.vertices[(triVertCount * 3) + 1];
        vecA.posZ = mesh.vertices[(triVertCount * 3) + 2];
        vecB.posX = vecA.posX - x;
        vecB.posY = vecA.posY - 50F;
        vecB.posZ = vecA.posZ - z;
        float dotB = dot(vecB, normal);
        float dotC = dot(vecC, normal);
        // A vertical plane makes dotC zero. Using 0.001 instead avoids a division by zero but
        // yields a very large height.
        if(dotC == 0.0F)
            dotC = 0.001F;
        // Intersects the vertical line through (x, z), which starts at height 50 and points down
        // by 100, with the triangle's plane. Example: a flat plane at y = 2 with normal (0, 1, 0)
        // gives dotB = -48 and dotC = -100, so finalY = 0.48 * -100 + 50 = 2.
        float finalY = ((dotB / dotC) * vecC.posY) + 50F;
        if(outBary != null)
        {
            Vec3 pDiff = new Vec3(this, x, finalY, z);
            Vec3 pVs = subtractVec(pDiff, vecA);
            int t1 = indices[1];
            int t2 = indices[2];
            Vec3 pV1 = new Vec3(this,
                mesh.vertices[(t1 * 3) + 0] - mesh.vertices[(triVertCount * 3) + 0],
                mesh.vertices[(t1 * 3) + 1] - mesh.vertices[(triVertCount * 3) + 1],
                mesh.vertices[(t1 * 3) + 2] - mesh.vertices[(triVertCount * 3) + 2]);
            Vec3 pV2 = new Vec3(this,
                mesh.vertices[(t2 * 3) + 0] - mesh.vertices[(triVertCount * 3) + 0],
                mesh.vertices[(t2 * 3) + 1] - mesh.vertices[(triVertCount * 3) + 1],
                mesh.vertices[(t2 * 3) + 2] - mesh.vertices[(triVertCount * 3) + 2]);
            float dotVsV1 = dot(pVs, pV1);
            float dotVsV2 = dot(pVs, pV2);
            float dotV1V1 = dot(pV1, pV1);
            float dotV2V2 = dot(pV2, pV2);
            float dotV1V2 = dot(pV1, pV2);
            // This holds the negated Gram determinant of the two edges, and both numerators carry
            // the matching sign. outBary[0] weights the edge from indices[0] to indices[1], and
            // outBary[1] weights the edge to indices[2]. Collinear edges make the determinant
            // zero, so the weights become infinite or NaN.
            float invDenom = dotV1V2 * dotV1V2 - dotV2V2 * dotV1V1;
            outBary[1] = (dotVsV1 * dotV1V2 - dotVsV2 * dotV1V1) / invDenom;
            outBary[0] = (dotVsV2 * dotV1V2 - dotVsV1 * dotV2V2) / invDenom;
        }
        return finalY;
    }

    /**
     * Moves a cursor one step per call while a direction is held, wraps at both ends and skips
     * entries whose enabled flag is false. Modes 0 and 2 each use their own key masks, and all
     * other modes share one pair. At least one entry must be enabled, otherwise the skip loops
     * never end.
     */
    private int nextSelectableIndex(int current, int mode, int count, boolean enabled[])
    {
        int keyUp = 4112;
        int keyDown = 1028;
        int keyRight = 2304;
        if(mode == 0)
        {
            keyRight = 8256;
            keyDown = 4112;
        }
        if(mode == 2)
            keyDown = 8256;
        else
            keyUp = keyRight;
        // animTick2 counts ticks since the cursor last moved and is reset whenever the index
        // changes.
        if(animTick != lastTick)
            animTick2++;
        lastTick = animTick;
        int index = current;
        if((keyDown & heldKeys) != 0)
            do
                if(index == 0)
                    index = count - 1;
                else
                    index--;
            while(enabled != null && !enabled[index]);
        // When both directions are held, the two steps run in turn and can cancel out.
        if((keyUp & heldKeys) != 0)
            do
                if(index == count - 1)
                    index = 0;
                else
                    index++;
            while(enabled != null && !enabled[index]);
        if(current != index)
        {
            playEffect(16);
            animTick2 = 0;
        }
        return index;
    }

    /**
     * With primaryUrl null, reads the whole stream named by fallbackUrl. Otherwise reads the
     * archive entry "<primaryUrl without extension>/<fallbackUrl>", matched case-insensitively.
     * Location 99 opens an app raw resource named after the URL without its extension, and any
     * other value goes through resolveStorageFile. Returns the byte count, or 0 if nothing matches
     * or any step throws, because totalRead is set only after a read loop finishes.
     */
    private int readResourceBytes(int resId, String primaryUrl, String fallbackUrl, byte dest[])
    {
        int totalRead = 0;
        String checkUrl = primaryUrl != null ? primaryUrl : fallbackUrl;
        InputStream input = null;
        try
        {
            if(resId == 99)
            {
                String resourceName = stripExtension(checkUrl);
                int id = getResources().getIdentifier(resourceName, "raw", context.getPackageName());
                input = getResources().openRawResource(id);
            } else
            {
                File file = resolveStorageFile(checkUrl, resId);
                if(file != null && file.isFile())
                    input = new FileInputStream(file);
            }
            if(input != null)
            {
                /** 先頭 128 バイトのヘッダを読み飛ばす。 */
                input.skip(128L);
                if(primaryUrl == null)
                {
                    int read = 0;
                    // dest must hold 1048576 bytes.
                    for(int bytesIn = 0; (bytesIn = input.read(dest, read, 1048576 - read)) != -1; read += bytesIn);
                    totalRead = read;
                } else
                {
                    String entryName = stripExtension(primaryUrl) + '/' + fallbackUrl;
                    ZipInputStream zip = null;
                    try
                    {
                        zip = new ZipInputStream(new BufferedInputStream(input));
                        ZipEntry entry = null;
                        while((entry = zip.getNextEntry()) != null)
                            if(entry.getName().equalsIgnoreCase(entryName))
                            {
                                // The entry's declared size bounds the read, so dest must be at
                                // least that large.
                                int size = (int)entry.getSize();
                                int n = 0;
                                for(int read = 0; (read = zip.read(dest, n, size - n)) != -1; n += read);
                                totalRead = n;
                                break;
                            }
                        zip.close();
                    }
                    catch(Exception exception)
                    {
                        if(zip != null)
                            try
                            {
                                zip.close();
                            }
                            catch(Exception exception1) { }
                    }
                }
                input.close();
            }
        }
        catch(Exception exception)
        {
            if(input != null)
                try
                {
                    input.close();
                }
                catch(Exception exception2) { }
        }
        return totalRead;
    }

    /**
     * Appends the archive's entry names to names starting at nameCount and returns the new count.
     * Everything up to and including the first '/' is dropped, so "a/b/c" becomes "b/c". A failure
     * partway keeps the names already added. names must have room for every entry.
     */
    private int listArchiveEntries(int resId, String archive, String names[], int nameCount)
    {
        InputStream input = null;
        try
        {
            if(resId == 99)
            {
                String resourceName = stripExtension(archive);
                int id = getResources().getIdentifier(resourceName, "raw", context.getPackageName());
                input = getResources().openRawResource(id);
            } else
            {
                File file = resolveStorageFile(archive, resId);
                if(file != null && file.isFile())
                    input = new FileInputStream(file);
            }
            if(input != null)
            {
                input.skip(128L);
                ZipInputStream zip = null;
                try
                {
                    zip = new ZipInputStream(new BufferedInputStream(input));
                    ZipEntry entry = null;
                    while((entry = zip.getNextEntry()) != null) 
                    {
                        names[nameCount] = entry.getName();
                        int sepIndex = names[nameCount].indexOf("/");
                        if(sepIndex >= 0)
                            names[nameCount] = names[nameCount].substring(sepIndex + 1, names[nameCount].length());
                        nameCount++;
                    }
                    zip.close();
                }
                catch(Exception exception)
                {
                    if(zip != null)
                        try
                        {
                            zip.close();
                        }
                        catch(Exception exception3) { }
                }
                input.close();
            }
        }
        catch(Exception exception1)
        {
            if(input != null)
                try
                {
                    input.close();
                }
                catch(Exception exception2) { }
        }
        return nameCount;
    }

    /**
     * Maps the surface that scoreBestTarget recorded in bounds to a lie code. No surface gives 9,
     * or 6 when bit 0 of ballFlags is set. A terrain with no lieTable row gives 0.
     */
    private int resolveLieCode(ViewBounds bounds)
    {
        int lie = 0;
        if(bounds.touchId != -1)
        {
            int terrainId = -1;
            if(bounds.touchId != -1)
            {
                SpriteData mesh = meshes[bounds.touchY];
                // channels holds (terrainId, end polygon index) pairs in ascending order of end.
                // The first pair whose end exceeds touchId names the terrain.
                for(int j = 0; j < mesh.layer; j++)
                    if(bounds.touchId < mesh.channels[(j * 2) + 1])
                    {
                        terrainId = mesh.channels[j * 2];
                        break;
                    }
            }
            if(terrainId != -1)
            {
                int tableIndex = -1;
                int row = 0;
                int tableLen = lieTable.length;
                while(row < tableLen) 
                {
                    if(lieTable[row][0] == terrainId)
                    {
                        tableIndex = row;
                        break;
                    }
                    row++;
                }
                if(tableIndex != -1)
                {
                    int variant;
                    // A zero in column 2 means the row has a single value, in column 1. Otherwise
                    // the interpolated texture U picks column 1 (below 0.5) or column 2. When
                    // column 3 is nonzero, a V of 0.5 or more adds 2. Example: U 0.7, V 0.6 and
                    // column 3 set give column 4.
                    if(lieTable[row][0x00000002] == 0)
                    {
                        variant = 1;
                    } else
                    {
                        SpriteData mesh = meshes[bounds.touchY];
                        float bary[] = new float[2];
                        int triIndices[] = new int[4];
                        // The weights refer to the same indices[0..2] that pickTriangle returns,
                        // so both calls need identical point and polygon arguments.
                        sampleSurfaceHeight(mesh, bounds.dragX, bounds.dragY, bounds.touchId, bary);
                        pickTriangle(mesh, triIndices, bounds.dragX, bounds.dragY, bounds.touchId);
                        int i2 = triIndices[0];
                        int j2 = triIndices[1];
                        int k2 = triIndices[2];
                        Vec3 uvEdge1 = new Vec3(this,
                            mesh.texCoords[(j2 * 2) + 0] - mesh.texCoords[(i2 * 2) + 0],
                            mesh.texCoords[(j2 * 2) + 1] - mesh.texCoords[(i2 * 2) + 1],
                            0.0F);
                        Vec3 uvEdge2 = new Vec3(this,
                            mesh.texCoords[(k2 * 2) + 0] - mesh.texCoords[(i2 * 2) + 0],
                            mesh.texCoords[(k2 * 2) + 1] - mesh.texCoords[(i2 * 2) + 1],
                            0.0F);
                        float uvCoords[] = new float[2];
                        uvCoords[0] = mesh.texCoords[(i2 * 2) + 0] + ((bary[0] * uvEdge1.posX) + (bary[1] * uvEdge2.posX));
                        uvCoords[1] = mesh.texCoords[(i2 * 2) + 1] + ((bary[0] * uvEdge1.posY) + (bary[1] * uvEdge2.posY));
                        if(uvCoords[0] < 0.5F)
                            variant = 1;
                        else
                            variant = 2;
                        if(lieTable[tableIndex][0x00000003] != 0 && !(uvCoords[1] < 0.5F))
                            variant += 2;
                    }
                    lie = lieTable[tableIndex][variant];
                }
                // touchX holds the object's meshIndex as filled in by scoreBestTarget. Object 44
                // forces lie 1 regardless of the table.
                if(bounds.touchX == 44)
                    lie = 1;
            }
        } else
        {
            lie = 9;
            if((ballFlags & 1) != 0)
                lie = 6;
        }
        return lie;
    }

    /**
     * Draws or only measures text starting at x and returns the x after the last run, so x = 0
     * with draw false yields the width in pixels. "c" plus a digit selects colorTable3[digit], so
     * the table needs ten entries. Neither a color code nor '@' counts toward maxChars, and output
     * stops once maxChars characters are kept.
     */
    private int drawWrappedText(String text, int x, int y, boolean draw, int maxChars)
    {
        int advanceX = 0;
        if(text == null)
            return advanceX;
        int charCount = 0;
        String line = "";
        int idx = 0;
        int textLen = text.length();
        while(idx < textLen) 
        {
            char ch = text.charAt(idx);
            switch(ch)
            {
            /** 'c' の直後の数字で文字色を切り替える。 */
            case 'c':
                if(idx < textLen - 1)
                {
                    char nextChar = text.charAt(idx + 1);
                    if(nextChar >= '0' && nextChar <= '9')
                    {
                        // line is only ever reset to the literal "", so this reference test
                        // detects a pending run. Flushing it first keeps the earlier text in the
                        // old color.
                        if(line != "")
                        {
                            if(draw)
                                drawText(line, x, y);
                            x += (int)(paint.measureText(line) + 0.5F);
                            line = "";
                        }
                        int colorCode = text.charAt(++idx) - '0';
                        setColor(colorTable3[colorCode]);
                    } else
                    if(charCount < maxChars)
                    {
                        line += ch;
                        charCount++;
                    }
                } else
                if(charCount < maxChars)
                {
                    line += ch;
                    charCount++;
                }
                break;
            /** '@' は全体の幅の半分だけ左へずらして中央寄せにする。 */
            case '@':
                if(draw)
                    x -= drawWrappedText(text, 0, 0, false, maxChars) / 2;
                break;
            default:
                if(charCount < maxChars)
                {
                    line += ch;
                    charCount++;
                }
                break;
            }
            if(charCount >= maxChars)
                break;
            idx++;
        }
        if(line != "")
        {
            if(draw)
                drawText(line, x, y);

            x += (int)(paint.measureText(line) + 0.5F);
        }
        return x;
    }

    /**
     * Copies src to an app-private file (storageType 0) or to a path on external storage. That
     * path appends dataSubdir directly after the storage root, then the package name, and missing
     * folders are created. Returns the bytes written, or -1 on any exception; a partial file may
     * then remain.
     */
    private int writeStreamToFile(String fileName, InputStream src, int storageType, int totalSize)
    {
        FileOutputStream fos = null;
        int totalWritten = 0;
        try
        {
            if(storageType == 0)
            {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            } else
            {
                File sdDir = Environment.getExternalStorageDirectory();
                File outFile = new File(sdDir.getPath() + dataSubdir + "/" + context.getPackageName() + "/" + fileName);
                File parentDir = outFile.getParentFile();
                if(!parentDir.exists())
                    parentDir.mkdirs();
                fos = new FileOutputStream(outFile);
            }
            int bytesRead;
            int cumulativeRead = 0;
            do
            {
                bytesRead = src.read(activeBuffer);
                if(bytesRead != -1)
                {
                    fos.write(activeBuffer, 0, bytesRead);
                    cumulativeRead += bytesRead;
                    // loadProgress is a percentage of totalSize. Example: 512 of 2048 bytes gives
                    // 25. A totalSize of 0 throws, so the method returns -1. cumulativeRead * 100
                    // overflows int after 21,474,836 bytes.
                    loadProgress = (cumulativeRead * 100) / totalSize;
                    totalWritten += bytesRead;
                } else
                {
                    loadProgress = 100;
                }
            } while(bytesRead != -1 && bytesRead > 0);
            fos.close();
        }
        catch(Exception exception)
        {
            if(fos != null)
                try
                {
                    fos.close();
                }
                catch(Exception exception2) { }
            return -1;
        }
        return totalWritten;
    }

    /** アプリ内リソースがあれば優先し、次にローカルファイルを使う。 */
    private int readAssetBytes(String primaryUrl, String fallbackUrl, byte dest[])
    {
        String checkUrl = primaryUrl != null ? primaryUrl : fallbackUrl;
        // When neither check succeeds, location stays 99 and the raw-resource lookup throws, so
        // the read returns 0.
        int storageType = 99;
        if(hasResource(checkUrl, 0))
            storageType = 0;
        int location = storageType;
        if(hasResource(checkUrl, 99))
            location = 99;
        return readResourceBytes(location, primaryUrl, fallbackUrl, dest);
    }

    private int listAssetEntries(String archive, String names[], int nameCount)
    {
        int storageType = 99;
        if(hasResource(archive, 0))
            storageType = 0;
        int location = storageType;
        if(hasResource(archive, 99))
            location = 99;
        return listArchiveEntries(location, archive, names, nameCount);
    }

    /**
     * Bits are numbered from the low end of each byte. Example: bitIndex 10 tests mask 1 << 2 in
     * buf[offset + 1].
     */
    private static int readBit(byte buf[], int offset, int bitIndex)
    {
        return (buf[offset + (bitIndex / 8)] & 1 << bitIndex % 8) != 0 ? 1 : 0;
    }

    /**
     * Reads lines into buf until one contains pattern and returns that line's length, with the
     * line left in buf. At end of input it returns the last count, which is 0 or less.
     */
    private int readUntilToken(byte buf[], byte pattern[])
    {
        boolean done = false;
        int count = 0;
        while(!done) 
        {
            count = readTextLine(buf);
            if(count > 0)
            {
                if(indexOfBytes(buf, pattern) != -1)
                    break;
            } else
            {
                done = true;
            }
        }
        return count;
    }

    /** 1 行をトークンに分割し、トークン数を返す。引用符が閉じていなければ -1。 */
    private static int parseTokens(byte src[], byte tokens[][])
    {
        int inQuotes = 0;
        int lineIdx = 0;
        int srcPos = 0;
        while(true)
        {
            if(src[srcPos] == '\t' || src[srcPos] == ' ')
            {
                srcPos += utf8CharLength(src, srcPos);
                continue;
            }
            if(src[srcPos] == 0 || src[srcPos] == '\n')
                return lineIdx;
            // A comma here is skipped along with any whitespace after it. A second comma right
            // after that makes the line invalid.
            if((src[srcPos] & 0xff) == ',')
            {
                do
                    srcPos += utf8CharLength(src, srcPos);
                while(src[srcPos] == '\t' || src[srcPos] == ' ');
                if(src[srcPos] == ',')
                    return -1;
            }
            int byteIdx = 0;
            boolean overflow = false;
            while((src[srcPos] != 0) && !overflow &&
                  (utf8CharLength(src, srcPos) == 2 ||
                   src[srcPos] != '\t' && src[srcPos] != '\r' && src[srcPos] != '\n' && 
                           (inQuotes != 0 || src[srcPos] != ' ' && src[srcPos] != '{' && src[srcPos] != '}' && src[srcPos] != '(' && 
                            src[srcPos] != ')' && 
                            src[srcPos] != ','))) 
            {
                // A byte that utf8CharLength reports as two bytes long is copied together with its
                // successor, so the second byte is never taken as a delimiter or quote.
                if(utf8CharLength(src, srcPos) == 2)
                {
                    tokens[lineIdx][byteIdx++] = src[srcPos];
                    tokens[lineIdx][byteIdx] = src[++srcPos];
                } else
                {
                    // Quote marks stay in the token. inQuotes tracks open/close parity, and inside
                    // quotes spaces, braces, parentheses and commas are kept.
                    if((src[srcPos] & 0xff) == '"')
                    {
                        inQuotes++;
                        inQuotes &= 1;
                    }
                    // Single-byte characters are capped at 64 per token, and the token is cut to
                    // 63 bytes at the cap. The terminator below then lands at index 65, so each
                    // row needs at least 66 bytes.
                    if(byteIdx >= 64)
                    {
                        tokens[lineIdx][byteIdx - 1] = 0;
                        overflow = true;
                    } else
                    {
                        tokens[lineIdx][byteIdx] = src[srcPos];
                    }
                }
                byteIdx++;
                srcPos++;
            }
            tokens[lineIdx][byteIdx] = 0;
            // Outside quotes, braces and parentheses become one-character tokens of their own, and
            // a comma ends the current token.
            if(inQuotes == 0)
                if(src[srcPos] == '{' || src[srcPos] == '}')
                {
                    if(byteIdx != 0)
                        lineIdx++;
                    tokens[lineIdx][0] = src[srcPos];
                    tokens[lineIdx][1] = 0;
                    lineIdx++;
                    srcPos++;
                } else
                if(src[srcPos] == '(' || src[srcPos] == ')')
                {
                    if(byteIdx != 0)
                        lineIdx++;
                    tokens[lineIdx][0] = src[srcPos];
                    tokens[lineIdx][1] = 0;
                    lineIdx++;
                    srcPos++;
                } else
                if((src[srcPos] & 0xff) == ',')
                {
                    lineIdx++;
                    srcPos++;
                } else
                {
                    if(src[srcPos] != '\t' && src[srcPos] != '\r' && src[srcPos] != '\n' && src[srcPos] != 0)
                        srcPos++;
                    lineIdx++;
                }
            if(src[srcPos] == '\r' || src[srcPos] == '\n' || src[srcPos] == 0)
            {
                if(inQuotes != 0)
                    lineIdx = -1;
                return lineIdx;
            }
        }
    }

    /**
     * table ends at the first entry whose encoded is null. Returns the charLimit of the first
     * entry that matches a line at or after startRef[0], with a negative start treated as 0, and
     * stores that line's index in startRef[0]. The caller must pass a later index to find the next
     * match, otherwise the same line matches again. A -1 result leaves startRef unchanged.
     */
    private static int findMatchingEntry(TextBytes table[], byte lines[][], int linesLen, int startRef[])
    {
        int startIdx = startRef[0];
        if(startIdx < 0)
            startIdx = 0;
        for(int lineIdx = startIdx; lineIdx < linesLen; lineIdx++)
        {
            for(int entryIdx = 0; table[entryIdx].encoded != null; entryIdx++)
                if(compareBytes(table[entryIdx].encoded, lines[lineIdx]) == 0)
                {
                    startRef[0] = lineIdx;
                    return table[entryIdx].charLimit;
                }

        }

        return -1;
    }

    private static int findStringIndex(byte table[][], int tableLen, String key, int startIndex)
    {
        byte keyBytes[] = null;
        try
        {
            // If this encoding fails, keyBytes stays null.
            keyBytes = key.getBytes("SJIS");
        } catch(Exception e) { }
        return searchTable(table, tableLen, keyBytes, 0, startIndex);
    }

    /** mode 0: 一致する要素を検索、1: 開始位置の要素だけを比較、2: 数値表記の要素を検索。 */
    private static int searchTable(byte table[][], int tableLen, byte pattern[], int mode, int startIndex)
    {
        if(tableLen > startIndex)
        {
            for(; tableLen > startIndex; startIndex++)
            {
                switch(mode)
                {
                case 0:
                    if(compareBytes(table[startIndex], pattern) == 0)
                        return startIndex;
                    break;

                case 1:
                    return compareBytes(table[startIndex], pattern) == 0 ? startIndex : -1;

                case 2:
                    int j;
                    for(j = 0; table[startIndex][j] != 0; j++)
                    {
                        // Mode 2 accepts rows made only of digits, '-', '.' and 'e' in any order,
                        // so an empty row or "-e" also qualifies.
                        if((char)table[startIndex][j] != 'e' && (char)table[startIndex][j] != '-' && (char)table[startIndex][j] != '.' && ((char)table[startIndex][j] < '0' || (char)table[startIndex][j] > '9'))
                            break;
                    }

                    if(table[startIndex][j] == 0)
                        return startIndex;
                    break;

                default:
                    break;
                }
            }
            return -1;
        }
        return -1;
    }
}
