package com.alderex.newgolf2item;
import android.opengl.GLSurfaceView;
import java.lang.reflect.Array;
import java.nio.FloatBuffer;

/**
 * Per-model data is kept in parallel arrays indexed by slot, with 131 slots. loadModel fills one
 * slot and then trims every array in it to the length recorded in modelCounts.
 */
public final class GameView extends GLSurfaceView implements Runnable {
    private int frameState;
    int viewState;
    private boolean running;
    int counter;
    public boolean active;
    public newgolf game;
    public boolean ready;
    public boolean pending;
    private int currentIndex;
    private int dataPos;
    private byte[] dataBytes;
    FloatBuffer floatBuffer;
    /**
     * Per slot, lookupTable holds x, y, z for each vertex and frameFloats holds u, v for each
     * vertex. faceIndices holds three indices per triangle and edgeIndices six per quad.
     * colorBytes holds four bytes per vertex and paletteColors three floats per palette entry.
     */
    private float[][] lookupTable = new float[131][];
    private float[][] frameFloats = new float[131][];
    private short[][] faceIndices = new short[131][];
    private short[][] edgeIndices = new short[131][];
    private float[][] paletteColors = new float[131][];
    private byte[][] colorBytes = new byte[131][];
    private int[][] modelCounts = new int[131][];
    private StateSnapshot[][] courseCells;
    private MeshBuffers[][] spriteGrid;
    int stateCode;
    private int[] intTable;
    private Keyword[] sectionTokens;
    private Keyword[] jointTokens;
    public Thread gameThread;

    // Parses a figure definition into the mesh arrays of the given slot. Section
    // headers are text tokens; uv, face and coordinate lists are binary blocks in dataBytes.
    private int loadModel(byte[] data, int slot) {
        int[] dims = {4096, 64};
        byte[][] tokens = (byte[][]) Array.newInstance(byte.class, dims);
        int lastJoint = -1;
        int vertexCount = 0;
        int triCount = 0;
        int quadCount = 0;
        int splitCount = 0;
        int uvCount = 0;
        int colorCount = 0;
        int materialCount = 0;
        int jointCount = 0;
        int jointVertexCount = 0;
        int[] posHolder = new int[1];
        float[] uvs = new float[40000];
        byte[] vertexUsed = new byte[20000];
        short[] jointVertexCounts = new short[40];
        byte[] line = new byte[20480];
        int hasColors = 0;
        short[] vertexJoint = new short[20000];
        byte[] figureBytes = null;
        byte[] trueBytes = null;
        byte[] closeBytes = null;
        byte[] coordsBytes = null;
        byte[] normalsBytes = null;
        byte[] f3Bytes = null;
        byte[] emptyBytes = null;
        try {
            // Tokens are compared as Shift_JIS bytes. If the encoding is unavailable, the
            // exception is swallowed and these arrays stay null.
            figureBytes = "Figure".getBytes("SJIS");
            trueBytes = "true".getBytes("SJIS");
            "(".getBytes("SJIS");
            closeBytes = ")".getBytes("SJIS");
            coordsBytes = "coords".getBytes("SJIS");
            normalsBytes = "normals".getBytes("SJIS");
            "pnt".getBytes("SJIS");
            "vct".getBytes("SJIS");
            "face".getBytes("SJIS");
            "i3".getBytes("SJIS");
            "i4".getBytes("SJIS");
            "f2".getBytes("SJIS");
            f3Bytes = "f3".getBytes("SJIS");
            emptyBytes = "".getBytes("SJIS");
            "kf".getBytes("SJIS");
        } catch (Exception ignored) {}
        // The slot's old arrays are released and collected before the large work arrays are
        // allocated, which lowers peak memory.
        clearMeshes(slot);
        System.gc();
        lookupTable[slot] = new float[60000];
        frameFloats[slot] = new float[40000];
        faceIndices[slot] = new short[20000];
        edgeIndices[slot] = new short[20000];
        paletteColors[slot] = new float[300];
        colorBytes[slot] = new byte[80000];
        modelCounts[slot] = new int[8];
        spriteGrid[slot] = new MeshBuffers[40];
        courseCells[slot] = new StateSnapshot[15];
        // One state object exists per material; faces use the material byte as the index, so it
        // must be below 15.
        for (int m = 0; m < 15; m++) {
            courseCells[slot][m] = new StateSnapshot(this);
        }
        int subSection = -1;
        for (int v = 0; v < 20000; v++) {
            vertexUsed[v] = 0;
        }
        // -1 marks a material that has no triangles or quads in this slot.
        for (int m = 0; m < 15; m++) {
            courseCells[slot][m].triStart = -1;
            courseCells[slot][m].triEnd = -1;
            courseCells[slot][m].quadStart = -1;
            courseCells[slot][m].quadEnd = -1;
        }
        // Text lines and binary blocks are read from the same buffer through dataPos.
        setDataBuffer(data, data.length);
        short uvIndex = 0;
        while (readTextLine(line) != 0) {
            // Only lines inside a Figure block are parsed. Text before it is skipped line by line.
            if (readUntilToken(line, figureBytes) != 0) {
                int depth = 1;
                int section = -1;
                while (depth > 0 && readTextLine(line) != 0) {
                    // The do/while below visits the tokens of one line. A case sets pos to -1 to
                    // request the next line and leaves pos at a token to go on within the same
                    // line.
                    int count = parseTokens(line, tokens);
                    int pos = -1;
                    do {
                        // ';' starts a comment: drop the rest of the line
                        if (count > 0 && pos != -1 && tokens[pos][0] == 59) {
                            pos = -1;
                            count = 0;
                        }
                        switch (section) {
                            case -1:
                                posHolder[0] = pos;
                                // The index of the matching section name selects the case below,
                                // and depth rises for the section's own parenthesis. An unknown
                                // line is skipped.
                                section = findMatchingEntry(sectionTokens, tokens, count, posHolder);
                                pos = posHolder[0];
                                if (section == -1) {
                                    subSection = -1;
                                    pos = -1;
                                    break;
                                }
                                depth++;
                                subSection = -1;
                                jointVertexCount = 0;
                                break;
                            case 0:
                                {
                                    if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                        if (depth > 0) {
                                            depth--;
                                        }
                                        if (depth <= 1) {
                                            pos = -1;
                                            section = -1;
                                        }
                                        break;
                                    }
                                    // A binary block sits between the text lines. It is one byte,
                                    // a four-byte count n, then n pairs of four-byte floats, then
                                    // one trailing byte. Example: n = 3 consumes 1 + 4 + 24 + 1 =
                                    // 30 bytes. dataPos must end exactly after the block or the
                                    // next text line is read from the wrong place.
                                    dataPos++;
                                    int n = readIntLe(dataBytes, dataPos);
                                    dataPos += 4;
                                    for (int k = 0; k < n; k++) {
                                        uvs[uvCount * 2 + 0] = readFloat(dataBytes, dataPos);
                                        dataPos += 4;
                                        uvs[uvCount * 2 + 1] = readFloat(dataBytes, dataPos);
                                        dataPos += 4;
                                        uvCount++;
                                    }
                                    dataPos++;
                                    pos = -1;
                                    break;
                                }
                            case 1:
                                {
                                    if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                        if (depth > 0) {
                                            depth--;
                                        }
                                        if (depth <= 1) {
                                            pos = -1;
                                            section = -1;
                                        }
                                        // The uv index carried between faces is cleared when the
                                        // face section closes.
                                        uvIndex = 0;
                                        break;
                                    }
                                    short[] faceData = new short[8];
                                    dataPos++;
                                    // The face block uses the same framing: one byte, a four-byte
                                    // face count, the records, and one trailing byte.
                                    int n = readIntLe(dataBytes, dataPos);
                                    dataPos += 4;
                                    for (int k = 0; k < n; k++) {
                                        byte materialIndex = dataBytes[dataPos++];
                                        byte cornerCount = dataBytes[dataPos++];
                                        // Each face record is a material byte and a corner-count
                                        // byte, followed by 2 * cornerCount 16-bit values: first
                                        // the vertex indices, then the uv indices. A count of 4
                                        // fills all 8 entries of faceData, so a count above 4
                                        // overruns it. Any count other than 3 is handled as a
                                        // quad.
                                        for (int c = 0; c < cornerCount * 2; c++) {
                                            faceData[c] = checksum(dataBytes, dataPos);
                                            dataPos += 2;
                                        }
                                        if (cornerCount == 3) {
                                            // Each material gets one draw range per primitive
                                            // kind. The start is fixed by its first face and the
                                            // end is moved past each later face. Example: a
                                            // material's first triangle at triCount 2 and last at
                                            // 5 gives triStart 6 and triEnd 18 into faceIndices.
                                            // Faces of other materials lying between those two
                                            // also fall inside the range.
                                            if (courseCells[slot][materialIndex].triStart == -1) {
                                                courseCells[slot][materialIndex].triStart = triCount * 3;
                                            }
                                            courseCells[slot][materialIndex].triEnd = (triCount + 1) * 3;
                                        } else {
                                            if (courseCells[slot][materialIndex].quadStart == -1) {
                                                courseCells[slot][materialIndex].quadStart = quadCount * 6;
                                            }
                                            courseCells[slot][materialIndex].quadEnd = (quadCount + 1) * 6;
                                        }
                                        for (int c = 0; c < cornerCount; c++) {
                                            short vertex = faceData[c];
                                            uvIndex = faceData[cornerCount + c];
                                            if (cornerCount == 3) {
                                                faceIndices[slot][triCount * 3 + c] = vertex;
                                            } else if (c == 0) {
                                                // A quad with corners a, b, c, d is stored as two
                                                // triangles, a b c and c d a. That is six indices:
                                                // a, b, c, c, d, a. Both vertex paths below must
                                                // keep this slot order.
                                                edgeIndices[slot][quadCount * 6 + 0] = vertex;
                                                edgeIndices[slot][quadCount * 6 + 5] = vertex;
                                            } else if (c == 1) {
                                                edgeIndices[slot][quadCount * 6 + 1] = vertex;
                                            } else if (c == 2) {
                                                edgeIndices[slot][quadCount * 6 + 2] = vertex;
                                                edgeIndices[slot][quadCount * 6 + 3] = vertex;
                                            } else {
                                                edgeIndices[slot][quadCount * 6 + 4] = vertex;
                                            }
                                            // A vertex index may carry only one uv or color. So
                                            // the first face to use a vertex writes its attributes
                                            // in place. Any later use appends a copy at
                                            // vertexCount with the same position and joint, and
                                            // repoints this corner at the copy. splitCount counts
                                            // the copies. Copies share the 20000-vertex capacity
                                            // with the vertices from the coordinate block.
                                            if (vertexUsed[vertex] == 0) {
                                                // Colors come from the material's palette entry and
                                                // uvs from the uv block. Materials and palette
                                                // entries must therefore already be parsed when a
                                                // face refers to them.
                                                if (courseCells[slot][materialIndex].colorIndex != -1) {
                                                    byte colorIdx = courseCells[slot][materialIndex].colorIndex;
                                                    // Palette components in 0..1 become unsigned bytes
                                                    // stored in Java's signed byte. For example, 0.5
                                                    // becomes 127, and 1.0 becomes 255, which is stored
                                                    // as -1. Alpha is always -1, which reads as 255 when
                                                    // treated as unsigned.
                                                    colorBytes[slot][vertex * 4 + 0] = (byte) (int) (paletteColors[slot][colorIdx * 3 + 0] * 255.0F);
                                                    colorBytes[slot][vertex * 4 + 1] = (byte) (int) (paletteColors[slot][colorIdx * 3 + 1] * 255.0F);
                                                    colorBytes[slot][vertex * 4 + 2] = (byte) (int) (paletteColors[slot][colorIdx * 3 + 2] * 255.0F);
                                                    colorBytes[slot][vertex * 4 + 3] = -1;
                                                } else {
                                                    frameFloats[slot][vertex * 2 + 0] = uvs[uvIndex * 2 + 0];
                                                    frameFloats[slot][vertex * 2 + 1] = uvs[uvIndex * 2 + 1];
                                                    // frameFloats is indexed by vertex, not by uv entry.
                                                    // uvCount is raised past the highest vertex written
                                                    // so that the trim at the end copies every uv
                                                    // written. Example: 10 uv entries read and vertex 57
                                                    // written gives uvCount 58 and keeps 116 floats.
                                                    if (vertex >= uvCount) {
                                                        uvCount = vertex + 1;
                                                    }
                                                }
                                            } else {
                                                // vertex already used by another face: duplicate it
                                                lookupTable[slot][vertexCount * 3 + 0] = lookupTable[slot][vertex * 3 + 0];
                                                lookupTable[slot][vertexCount * 3 + 1] = lookupTable[slot][vertex * 3 + 1];
                                                lookupTable[slot][vertexCount * 3 + 2] = lookupTable[slot][vertex * 3 + 2];
                                                short joint = vertexJoint[vertex];
                                                if (joint != -1) {
                                                    // jointVertexCounts[joint] holds the count stored
                                                    // when that joint's block closed. The copy's index
                                                    // therefore lands right after the joint's listed
                                                    // vertices, and the -1 terminator moves one slot on.
                                                    // Joints must be parsed before the faces for this to
                                                    // work.
                                                    spriteGrid[slot][joint].vertexIndices[jointVertexCounts[joint]] = (short) vertexCount;
                                                    vertexJoint[vertexCount] = joint;
                                                    jointVertexCounts[joint]++;
                                                    spriteGrid[slot][joint].vertexIndices[jointVertexCounts[joint]] = -1;
                                                }
                                                vertex = (short) vertexCount;
                                                if (cornerCount == 3) {
                                                    faceIndices[slot][triCount * 3 + c] = vertex;
                                                } else if (c == 0) {
                                                    edgeIndices[slot][quadCount * 6 + 0] = vertex;
                                                    edgeIndices[slot][quadCount * 6 + 5] = vertex;
                                                } else if (c == 1) {
                                                    edgeIndices[slot][quadCount * 6 + 1] = vertex;
                                                } else if (c == 2) {
                                                    edgeIndices[slot][quadCount * 6 + 2] = vertex;
                                                    edgeIndices[slot][quadCount * 6 + 3] = vertex;
                                                } else {
                                                    edgeIndices[slot][quadCount * 6 + 4] = vertex;
                                                }
                                                if (courseCells[slot][materialIndex].colorIndex != -1) {
                                                    byte colorIdx = courseCells[slot][materialIndex].colorIndex;
                                                    colorBytes[slot][vertex * 4 + 0] = (byte) (int) (paletteColors[slot][colorIdx * 3 + 0] * 255.0F);
                                                    colorBytes[slot][vertex * 4 + 1] = (byte) (int) (paletteColors[slot][colorIdx * 3 + 1] * 255.0F);
                                                    colorBytes[slot][vertex * 4 + 2] = (byte) (int) (paletteColors[slot][colorIdx * 3 + 2] * 255.0F);
                                                    colorBytes[slot][vertex * 4 + 3] = -1;
                                                } else {
                                                    frameFloats[slot][vertex * 2 + 0] = uvs[uvIndex * 2 + 0];
                                                    frameFloats[slot][vertex * 2 + 1] = uvs[uvIndex * 2 + 1];
                                                    if (vertex >= uvCount) {
                                                        uvCount = vertex + 1;
                                                    }
                                                }
                                                vertexCount++;
                                                splitCount++;
                                            }
                                            vertexUsed[vertex] = 1;
                                        }
                                        if (cornerCount == 3) {
                                            triCount++;
                                        } else {
                                            quadCount++;
                                        }
                                    }
                                    dataPos++;
                                    pos = -1;
                                    break;
                                }
                            case 2:
                                {
                                    if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                        if (depth > 0) {
                                            depth--;
                                        }
                                        if (depth <= 1) {
                                            section = -1;
                                            break;
                                        }
                                        // A closing parenthesis inside a material block ends that
                                        // material and advances materialCount. Every property line
                                        // applies to the material still open,
                                        // courseCells[slot][materialCount]. Only 15 materials fit.
                                        materialCount++;
                                        break;
                                    }
                                    // A material keyword opens a nested block one level deeper.
                                    // The closing parenthesis that brings depth back to 1 ends the
                                    // whole section without counting a material.
                                    if (findStr(tokens, count, "material", pos + 1) >= 0) {
                                        depth++;
                                        pos = -1;
                                        break;
                                    }
                                    if (findStr(tokens, count, "name", pos + 1) >= 0) {
                                        pos = -1;
                                        break;
                                    }
                                    if (findStr(tokens, count, "blendMode", pos + 1) >= 0) {
                                        // Blend modes map to 0 for normal, 1 for add, 2 for sub
                                        // and 3 for half. Any other word leaves blendMode
                                        // unchanged.
                                        if (findStr(tokens, count, "normal", pos + 1) >= 0) {
                                            courseCells[slot][materialCount].blendMode = 0;
                                            break;
                                        }
                                        if (findStr(tokens, count, "add", pos + 1) >= 0) {
                                            courseCells[slot][materialCount].blendMode = 1;
                                            break;
                                        }
                                        if (findStr(tokens, count, "sub", pos + 1) >= 0) {
                                            courseCells[slot][materialCount].blendMode = 2;
                                            break;
                                        }
                                        if (findStr(tokens, count, "half", pos + 1) >= 0) {
                                            courseCells[slot][materialCount].blendMode = 3;
                                        }
                                        break;
                                    }
                                    int transparentPos = findStr(tokens, count, "transparent", pos + 1);
                                    if (transparentPos >= 0) {
                                        transparentPos++;
                                        // For this flag and the two that follow, the value is the
                                        // token right after the keyword. Only a token containing
                                        // true sets 1, and anything else sets 0.
                                        if (indexOfMulti(tokens[transparentPos], trueBytes) != -1) {
                                            courseCells[slot][materialCount].transparent = 1;
                                            break;
                                        }
                                        courseCells[slot][materialCount].transparent = 0;
                                        break;
                                    }
                                    int doubleFacePos = findStr(tokens, count, "doubleFace", pos + 1);
                                    if (doubleFacePos >= 0) {
                                        doubleFacePos++;
                                        if (indexOfMulti(tokens[doubleFacePos], trueBytes) != -1) {
                                            courseCells[slot][materialCount].doubleFace = 1;
                                            break;
                                        }
                                        courseCells[slot][materialCount].doubleFace = 0;
                                        break;
                                    }
                                    int lightingPos = findStr(tokens, count, "lighting", pos + 1);
                                    if (lightingPos >= 0) {
                                        lightingPos++;
                                        if (indexOfMulti(tokens[lightingPos], trueBytes) != -1) {
                                            courseCells[slot][materialCount].lighting = 1;
                                            break;
                                        }
                                        courseCells[slot][materialCount].lighting = 0;
                                        break;
                                    }
                                    int colorPos = findStr(tokens, count, "colorIndex", pos + 1);
                                    if (colorPos >= 0) {
                                        StateSnapshot target = courseCells[slot][materialCount];
                                        colorPos++;
                                        // A color index other than -1 switches the material from
                                        // uvs to vertex colors, and also makes the slot keep its
                                        // colorBytes at the end. The value is cast to a byte, so
                                        // it must lie in -128..127.
                                        target.colorIndex = (byte) parseNumber(tokens[colorPos]);
                                        if (courseCells[slot][materialCount].colorIndex != -1) {
                                            hasColors = 1;
                                        }
                                        break;
                                    }
                                    int texturePos = findStr(tokens, count, "textureIndex", pos + 1);
                                    if (texturePos >= 0) {
                                        StateSnapshot target = courseCells[slot][materialCount];
                                        texturePos++;
                                        target.textureIndex = (byte) parseNumber(tokens[texturePos]);
                                        break;
                                    }
                                    int alphaPos = findStr(tokens, count, "alpha", pos + 1);
                                    if (alphaPos >= 0) {
                                        StateSnapshot target = courseCells[slot][materialCount];
                                        alphaPos++;
                                        target.alpha = parseFloatToken(tokens[alphaPos]);
                                        break;
                                    }
                                    int specularPos = findStr(tokens, count, "specular", pos + 1);
                                    if (specularPos >= 0) {
                                        StateSnapshot target = courseCells[slot][materialCount];
                                        specularPos++;
                                        target.specular = parseFloatToken(tokens[specularPos]);
                                        break;
                                    }
                                    int shininessPos = findStr(tokens, count, "shininess", pos + 1);
                                    if (shininessPos >= 0) {
                                        StateSnapshot target = courseCells[slot][materialCount];
                                        shininessPos++;
                                        target.shininess = parseFloatToken(tokens[shininessPos]);
                                        break;
                                    }
                                    if (pos != -1) {
                                        pos = shininessPos;
                                    }
                                    break;
                                }
                            case 3:
                                pos = -1;
                                section = -1;
                                break;
                            case 4:
                                if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                    section = -1;
                                    if (depth > 0) {
                                        depth--;
                                    }
                                } else {
                                    pos++;
                                    // Each palette line contributes one entry, built from the
                                    // three number tokens after f3. A component that is not found
                                    // keeps its earlier value, but colorCount still advances.
                                    // paletteColors holds 100 entries.
                                    int f3Pos = tokenCount(tokens, count, f3Bytes, 0, pos);
                                    if (f3Pos >= 0) {
                                        f3Pos++;
                                        int redPos = tokenCount(tokens, count, emptyBytes, 2, f3Pos);
                                        if (redPos >= 0) {
                                            paletteColors[slot][colorCount * 3 + 0] = parseFloatToken(tokens[redPos]);
                                        }
                                        redPos++;
                                        int greenPos = tokenCount(tokens, count, emptyBytes, 2, redPos);
                                        if (greenPos >= 0) {
                                            paletteColors[slot][colorCount * 3 + 1] = parseFloatToken(tokens[greenPos]);
                                        }
                                        greenPos++;
                                        int bluePos = tokenCount(tokens, count, emptyBytes, 2, greenPos);
                                        if (bluePos >= 0) {
                                            paletteColors[slot][colorCount * 3 + 2] = parseFloatToken(tokens[bluePos]);
                                        }
                                        colorCount++;
                                    }
                                }
                                pos = -1;
                                break;
                            case 5:
                                if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                    pos = -1;
                                    depth--;
                                    if (depth <= 1) {
                                        pos = -1;
                                        section = -1;
                                    }
                                    break;
                                }
                                // The coordinate block raises depth because its closing
                                // parenthesis follows on a later line. The normals keyword raises
                                // depth too, and no data is read for it here.
                                if (tokenCount(tokens, count, coordsBytes, 0, pos + 1) >= 0) {
                                    depth++;
                                    dataPos++;
                                    int n = readIntLe(dataBytes, dataPos);
                                    dataPos += 4;
                                    int k = 0;
                                    while (k < n) {
                                        // Positions and joint vectors are divided by 50 when they
                                        // are read. For example, a stored 100.0 becomes 2.0. The
                                        // other vector fields read below are scaled the same way,
                                        // so they stay in the same units.
                                        lookupTable[slot][vertexCount * 3 + 0] = readFloat(dataBytes, dataPos) / 50.0F;
                                        dataPos += 4;
                                        lookupTable[slot][vertexCount * 3 + 1] = readFloat(dataBytes, dataPos) / 50.0F;
                                        dataPos += 4;
                                        lookupTable[slot][vertexCount * 3 + 2] = readFloat(dataBytes, dataPos) / 50.0F;
                                        dataPos += 4;
                                        k++;
                                        // Vertices from more than one coordinate block append
                                        // after each other. Face indices refer to this running
                                        // numbering.
                                        vertexCount++;
                                    }
                                    dataPos++;
                                } else {
                                    pos++;
                                    if (tokenCount(tokens, count, normalsBytes, 0, pos) >= 0) {
                                        depth++;
                                    }
                                }
                                pos = -1;
                                break;
                            case 6:
                                // A joint's buffers are created by the first line seen in its
                                // block, and only once per jointCount. The lists start with -1 so
                                // that a joint with no vertices still has a terminated list and
                                // empty ranges.
                                if (lastJoint != jointCount) {
                                    spriteGrid[slot][jointCount] = new MeshBuffers(this, slot);
                                    spriteGrid[slot][jointCount].vertexIndices[0] = -1;
                                    for (int m = 0; m < 15; m++) {
                                        spriteGrid[slot][jointCount].triStarts[m] = -1;
                                        spriteGrid[slot][jointCount].triEnds[m] = -1;
                                        spriteGrid[slot][jointCount].quadStarts[m] = -1;
                                        spriteGrid[slot][jointCount].quadEnds[m] = -1;
                                    }
                                    lastJoint = jointCount;
                                }
                                switch (subSection) {
                                    case -1:
                                        if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                            pos = -1;
                                            depth--;
                                            if (depth <= 1) {
                                                section = -1;
                                            }
                                            // Closing a joint stores its vertex count, which is
                                            // later used to append split copies, and moves on to
                                            // the next joint. Only 40 joints fit.
                                            jointVertexCounts[jointCount] = (short) jointVertexCount;
                                            jointVertexCount = 0;
                                            jointCount++;
                                        } else {
                                            pos++;
                                            posHolder[0] = pos;
                                            subSection = findMatchingEntry(jointTokens, tokens, count, posHolder);
                                            pos = posHolder[0];
                                            if (subSection == -1) {
                                                pos = -1;
                                                count = 0;
                                            } else {
                                                depth++;
                                            }
                                        }
                                        if (subSection != -1 && section != -1) {
                                            break;
                                        }
                                        pos = -1;
                                        break;
                                    case 0:
                                        pos = -1;
                                        subSection = -1;
                                        jointVertexCount = 0;
                                        break;
                                    case 1:
                                        {
                                            int closePos = tokenCount(tokens, count, closeBytes, 0, pos + 1);
                                            if (closePos >= 0) {
                                                MeshBuffers joint = spriteGrid[slot][jointCount];
                                                closePos--;
                                                // The parent is the token just before the closing
                                                // parenthesis, so the field may span lines until
                                                // that parenthesis appears.
                                                joint.parent = parseValue(tokens[closePos]);
                                                if (depth > 0) {
                                                    depth--;
                                                }
                                                // Depth counts nesting: the Figure block is 1, a
                                                // section 2, a joint 3, and a joint field 4. A field
                                                // closing back to depth 3 returns to reading field
                                                // names for the same joint.
                                                subSection = depth <= 3 ? -1 : subSection;
                                                pos = -1;
                                            }
                                            break;
                                        }
                                    case 2:
                                        if (tokenCount(tokens, count, trueBytes, 1, pos + 1) >= 0) {
                                            spriteGrid[slot][jointCount].visible = 1;
                                        } else {
                                            spriteGrid[slot][jointCount].visible = 0;
                                        }
                                        pos++;
                                        if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                            if (depth > 0) {
                                                depth--;
                                            }
                                            if (depth <= 3) {
                                                pos = -1;
                                                subSection = -1;
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (tokenCount(tokens, count, trueBytes, 1, pos + 1) >= 0) {
                                            spriteGrid[slot][jointCount].locked = 1;
                                        } else {
                                            spriteGrid[slot][jointCount].locked = 0;
                                        }
                                        pos++;
                                        if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                            if (depth > 0) {
                                                depth--;
                                            }
                                            if (depth <= 3) {
                                                pos = -1;
                                                subSection = -1;
                                            }
                                        }
                                        break;
                                    case 4:
                                        {
                                            pos++;
                                            int xPos = tokenCount(tokens, count, emptyBytes, 2, pos);
                                            if (xPos >= 0) {
                                                spriteGrid[slot][jointCount].origin[0] = parseFloatToken(tokens[xPos]) / 50.0F;
                                            }
                                            xPos++;
                                            int yPos = tokenCount(tokens, count, emptyBytes, 2, xPos);
                                            if (yPos >= 0) {
                                                spriteGrid[slot][jointCount].origin[1] = parseFloatToken(tokens[yPos]) / 50.0F;
                                            }
                                            yPos++;
                                            int zPos = tokenCount(tokens, count, emptyBytes, 2, yPos);
                                            if (zPos >= 0) {
                                                spriteGrid[slot][jointCount].origin[2] = parseFloatToken(tokens[zPos]) / 50.0F;
                                            }
                                            zPos++;
                                            pos = tokenCount(tokens, count, closeBytes, 1, zPos);
                                            if (pos >= 0) {
                                                if (depth > 0) {
                                                    depth--;
                                                }
                                                if (depth <= 3) {
                                                    pos = -1;
                                                    subSection = -1;
                                                }
                                            }
                                            break;
                                        }
                                    case 5:
                                        {
                                            pos++;
                                            int xPos = tokenCount(tokens, count, emptyBytes, 2, pos);
                                            if (xPos >= 0) {
                                                spriteGrid[slot][jointCount].translation[0] = parseFloatToken(tokens[xPos]) / 50.0F;
                                            }
                                            xPos++;
                                            int yPos = tokenCount(tokens, count, emptyBytes, 2, xPos);
                                            if (yPos >= 0) {
                                                spriteGrid[slot][jointCount].translation[1] = parseFloatToken(tokens[yPos]) / 50.0F;
                                            }
                                            yPos++;
                                            pos = tokenCount(tokens, count, emptyBytes, 2, yPos);
                                            if (pos >= 0) {
                                                spriteGrid[slot][jointCount].translation[2] = parseFloatToken(tokens[pos]) / 50.0F;
                                            }
                                            if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                                if (depth > 0) {
                                                    depth--;
                                                }
                                                if (depth <= 3) {
                                                    pos = -1;
                                                    subSection = -1;
                                                }
                                            }
                                            break;
                                        }
                                    case 6:
                                        {
                                            pos++;
                                            int xPos = tokenCount(tokens, count, emptyBytes, 2, pos);
                                            if (xPos >= 0) {
                                                spriteGrid[slot][jointCount].offset[0] = parseFloatToken(tokens[xPos]) / 50.0F;
                                            }
                                            xPos++;
                                            int yPos = tokenCount(tokens, count, emptyBytes, 2, xPos);
                                            if (yPos >= 0) {
                                                spriteGrid[slot][jointCount].offset[1] = parseFloatToken(tokens[yPos]) / 50.0F;
                                            }
                                            yPos++;
                                            pos = tokenCount(tokens, count, emptyBytes, 2, yPos);
                                            if (pos >= 0) {
                                                spriteGrid[slot][jointCount].offset[2] = parseFloatToken(tokens[pos]) / 50.0F;
                                            }
                                            if (tokenCount(tokens, count, closeBytes, 1, pos + 1) >= 0) {
                                                if (depth > 0) {
                                                    depth--;
                                                }
                                                if (depth <= 3) {
                                                    pos = -1;
                                                    subSection = -1;
                                                }
                                            }
                                            break;
                                        }
                                    case 7:
                                        pos++;
                                        if (tokenCount(tokens, count, closeBytes, 1, pos) >= 0) {
                                            if (depth > 0) {
                                                depth--;
                                            }
                                            if (depth <= 3) {
                                                pos = -1;
                                                subSection = -1;
                                            }
                                        } else if (tokenCount(tokens, count, emptyBytes, 2, pos) >= 0) {
                                            // Each number token is appended to the joint's vertex
                                            // list, and vertexJoint records the owner for later
                                            // split copies. The list stays terminated by -1. The
                                            // loop goes on token by token until the line is used
                                            // up.
                                            spriteGrid[slot][jointCount].vertexIndices[jointVertexCount] = (short) parseNumber(tokens[pos]);
                                            vertexJoint[spriteGrid[slot][jointCount].vertexIndices[jointVertexCount]] = (short) jointCount;
                                            jointVertexCount++;
                                            spriteGrid[slot][jointCount].vertexIndices[jointVertexCount] = -1;
                                        }
                                        // pos past the last token ends the token loop, and the
                                        // next line continues the same vertex list.
                                        if (pos >= count) {
                                            pos = -1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    } while (pos != -1);
                }
            }
        }
        // modelCounts stores, in order: position floats, triangle indices, quad indices, split
        // floats, uv floats, joint limit, material count, and color bytes. Example: 200 vertices,
        // 50 triangles and 10 quads give 600, 150 and 60.
        modelCounts[slot][0] = vertexCount * 3;
        modelCounts[slot][1] = triCount * 3;
        modelCounts[slot][2] = quadCount * 6;
        modelCounts[slot][3] = splitCount * 3;
        modelCounts[slot][4] = uvCount * 2;
        modelCounts[slot][5] = jointCount - 1;
        modelCounts[slot][6] = materialCount;
        if (hasColors != 0) {
            // Color bytes are kept, four per vertex, only when some material named a palette
            // color. Otherwise the slot's color array becomes empty.
            modelCounts[slot][7] = vertexCount * 4;
        } else {
            modelCounts[slot][7] = 0;
        }
        // The loop below trims joints 0 to jointCount - 2, which is the same limit stored in
        // modelCounts[5].
        int jointLimit = jointCount - 1;
        System.gc();
        // shrink the work arrays to the sizes actually used
        float[] floatTemp = new float[80000];
        short[] shortTemp = new short[80000];
        byte[] byteTemp = new byte[80000];
        // Each array is copied into a scratch buffer, dropped, reallocated at its exact used
        // length, and copied back. The used length must not exceed the 80000 scratch size.
        System.arraycopy(lookupTable[slot], 0, floatTemp, 0, modelCounts[slot][0]);
        lookupTable[slot] = null;
        lookupTable[slot] = new float[modelCounts[slot][0]];
        System.arraycopy(floatTemp, 0, lookupTable[slot], 0, modelCounts[slot][0]);
        System.arraycopy(frameFloats[slot], 0, floatTemp, 0, modelCounts[slot][4]);
        frameFloats[slot] = null;
        frameFloats[slot] = new float[modelCounts[slot][4]];
        System.arraycopy(floatTemp, 0, frameFloats[slot], 0, modelCounts[slot][4]);
        System.arraycopy(faceIndices[slot], 0, shortTemp, 0, modelCounts[slot][1]);
        faceIndices[slot] = null;
        faceIndices[slot] = new short[modelCounts[slot][1]];
        System.arraycopy(shortTemp, 0, faceIndices[slot], 0, modelCounts[slot][1]);
        System.arraycopy(edgeIndices[slot], 0, shortTemp, 0, modelCounts[slot][2]);
        edgeIndices[slot] = null;
        edgeIndices[slot] = new short[modelCounts[slot][2]];
        System.arraycopy(shortTemp, 0, edgeIndices[slot], 0, modelCounts[slot][2]);
        System.arraycopy(colorBytes[slot], 0, byteTemp, 0, modelCounts[slot][7]);
        colorBytes[slot] = null;
        colorBytes[slot] = new byte[modelCounts[slot][7]];
        System.arraycopy(byteTemp, 0, colorBytes[slot], 0, modelCounts[slot][7]);
        for (int j = 0; j < jointLimit; j++) {
            int len;
            // length up to and including the -1 terminator
            for (len = 0; len < 20000 && spriteGrid[slot][j].vertexIndices[len] != -1; len++) {}
            len++;
            System.arraycopy(spriteGrid[slot][j].vertexIndices, 0, shortTemp, 0, len);
            spriteGrid[slot][j].vertexIndices = null;
            spriteGrid[slot][j].vertexIndices = new short[len];
            System.arraycopy(shortTemp, 0, spriteGrid[slot][j].vertexIndices, 0, len);
        }
        // The result is 1 whenever parsing reaches the end.
        return 1;
    }
}
