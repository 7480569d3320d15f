package com.alderex.newgolf2item;

import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class GameView extends GLSurfaceView implements Runnable {
    static int sceneCode;
    static boolean japanese;
    boolean initialized;
    boolean layoutReady;
    private SoundPool soundPool;
    private int loadStep;
    private int stopQueueCount;
    private int playQueueCount;
    private float targetVolume;
    private float musicVolume;
    private float savedVolume;
    private int muteRequest;
    private int lastMuteRequest;
    private int soundCooldown;
    private volatile int suspendState;
    private int obstacleMode;
    HudLayer hudLayer;
    int stageIndex;
    private Model previewModel;
    private Transform previewTransform;
    private boolean redrawRequested;
    private LightState lightState;
    int frameTick;
    private int previewFrame;
    private int previewFrameStart;
    private int previewFrameEnd;
    private int selectedClub;
    private float aimAngle;
    public boolean active;
    private int pointTag;
    private int pointStackSize;
    public newgolf game;
    private int loadedCount;
    private int loadTarget;
    public Paint paint;
    public boolean ready;
    private boolean singlePartMode;
    private int previewItem;
    private int previewVariant;
    private int itemScroll;
    private int selectedPart;
    private int stageScore;
    private int heightCheckMode;
    private float previewHeight;
    private int totalScore;
    boolean running;
    private int readPosition;
    private byte[] readBuffer;
    private int readLength;
    int screenState;
    int subState;
    ByteBuffer byteBuffer;
    private short[][] shortTables = new short[131][];
    private int[][] intTables;
    private float[][][][] curveData;
    private SoundState soundState;
    private int singleShotTrack;
    private int[] playQueueIds;
    private int[] stopQueueIds;
    private int[] playQueueChannels;
    private int[] stopQueueChannels;
    int soundDelay;
    private int[] streamIds;
    private MediaPlayer mediaPlayer;
    private HashMap soundIds;
    private ModelRenderer modelRenderer;
    private AnimatedModel[] models;
    private GameObject[] objects;
    private Vec3 ballPos;
    private Vec3 ballVel;
    private int[][] pointStack;
    private Vec3 previewUp;
    private int[] courseTable;
    private int[] firstPartStat0;
    private int[] firstPartStat1;
    private int[] firstPartStat2;
    private int[] firstPartStat3;
    private int[] firstPartStat4;
    private int[] firstPartStat5;
    private int[] firstPartStat6;
    private int[] secondPartStat0;
    private int[] secondPartStat1;
    private int[] secondPartStat2;
    private int[] secondPartStat3;
    private int[] secondPartStat4;
    private int[] secondPartStat5;
    private int[] secondPartStat6;
    private int[] thirdPartStat0;
    private int[] thirdPartStat1;
    private int[] thirdPartStat2;
    private int[] thirdPartStat3;
    private int[] thirdPartStat4;
    private int[] thirdPartStat5;
    private int[] thirdPartStat6;
    private int[] itemFlags;
    private int[] targetKinds;
    private int[] targetFlags;
    GameRecord record;
    int musicOff;
    public Thread thread;

    private float clubCurveValue(float value) {
        return curveValue(8256, 4112, value, 15.0F, 1.0F);
    }

    // Sums the level values of one stat over the three equipment parts (or only the selected part).
    private int statLevelSum(int stat, int firstLevel, int secondLevel, int thirdLevel) {
        int sum = 0;
        int[][][] tables = {
                {firstPartStat0, firstPartStat1, firstPartStat2, firstPartStat3, firstPartStat4, firstPartStat5, firstPartStat6},
                {secondPartStat0, secondPartStat1, secondPartStat2, secondPartStat3, secondPartStat4, secondPartStat5, secondPartStat6},
                {thirdPartStat0, thirdPartStat1, thirdPartStat2, thirdPartStat3, thirdPartStat4, thirdPartStat5, thirdPartStat6}};
        // In singlePartMode only the selected part (1, 2 or 3) adds its level. Otherwise all three
        // parts are summed. The plain assignment is safe because sum is still 0 here.
        if (!singlePartMode || selectedPart == 1) {
            sum = tables[0][stat][firstLevel];
        }
        if (!singlePartMode || selectedPart == 2) {
            sum += tables[1][stat][secondLevel];
        }
        return !singlePartMode || selectedPart == 3 ? sum + tables[2][stat][thirdLevel] : sum;
    }

    private int textWidth(String text) {
        // Rounds the measured width to the nearest pixel.
        return (int) (paint.measureText(text) + 0.5F);
    }

    private Vec3 subtract(Vec3 from, Vec3 to) {
        Vec3 result = new Vec3(this);
        result.x = from.x - to.x;
        result.y = from.y - to.y;
        result.z = from.z - to.z;
        return result;
    }

    // Parses an ASCII decimal number such as "-12.5".
    private static Float parseFloat(byte[] bs) {
        int length = byteStringLength(bs);
        long value = 0L;
        int divisor;
        int pos;
        if (bs[0] == 45) {
            divisor = 0;
            pos = 1;
        } else {
            divisor = 0;
            pos = 0;
        }
        for (; pos < length; pos++) {
            // Digits before the '.' multiply a zero divisor and leave it at 0.
            if (bs[pos] == 46) {
                divisor = 1;
            } else {
                value = value * 10L + (bs[pos] - 48);
                divisor *= 10;
            }
        }
        if (bs[0] == 45) {
            value = -value;
        }
        return divisor == 0 ? (float) value : (float) value / divisor;
    }

    private void updateSound(int mode) {
        if (mode == 0 && soundCooldown > 0) {
            soundCooldown--;
        }
        // Volumes run 0..100 and are divided by 100 for MediaPlayer and SoundPool. A nonzero mode
        // only records the target in savedVolume, and music fading happens only in mode 0.
        if (targetVolume != this.musicVolume || lastMuteRequest != muteRequest) {
            lastMuteRequest = muteRequest;
            if (mode != 0) {
                savedVolume = targetVolume;
            } else if (soundState.channelSound[0] != -1) {
                if (muteRequest != 0) {
                    // A mute fades the music by quarters per call and snaps below 1 to 0, which
                    // stops channel 0. For example 100 → 25 → 6.25 → 1.56 → 0.39 → 0.
                    if (this.musicVolume > 0.0F) {
                        this.musicVolume /= 4.0F;
                    }
                    if (this.musicVolume < 1.0F) {
                        this.musicVolume = 0.0F;
                    }
                    if (mediaPlayer != null && musicOff == 0) {
                        float volume = this.musicVolume;
                        // While suspended the player is silenced, but musicVolume keeps its value
                        // so it can be restored later.
                        if (suspendState != 0) {
                            volume = 0.0F;
                        }
                        mediaPlayer.setVolume(1.0F * volume / 100.0F, volume * 1.0F / 100.0F);
                    }
                    if (this.musicVolume == 0.0F) {
                        stopChannel(0);
                    }
                } else {
                    // Without a mute the volume moves toward the target in steps of 50 and never
                    // overshoots it.
                    if (this.musicVolume < targetVolume) {
                        this.musicVolume += 50.0F;
                        if (this.musicVolume >= targetVolume) {
                            this.musicVolume = targetVolume;
                        }
                    } else if (this.musicVolume > targetVolume) {
                        this.musicVolume -= 50.0F;
                        if (this.musicVolume <= targetVolume) {
                            this.musicVolume = targetVolume;
                        }
                    }
                    if (mediaPlayer != null && musicOff == 0) {
                        float volume = this.musicVolume;
                        if (suspendState != 0) {
                            volume = 0.0F;
                        }
                        mediaPlayer.setVolume(1.0F * volume / 100.0F, volume * 1.0F / 100.0F);
                    }
                }
            }
        }
        float effectVolume = targetVolume;
        if (muteRequest != 0) {
            effectVolume = 0.0F;
        }
        // Mode 0 drains the stop queue. A nonzero mode drains the play queue, but only while
        // musicOff is 0, so plays stay queued while music is off. Each drain waits until
        // soundDelay has run down, and only the play path counts it down.
        if (mode == 0) {
            if (soundDelay <= 0) {
                for (int i = 0; i < stopQueueCount; i++) {
                    if (soundState.playing[stopQueueIds[i]] != -1) {
                        if (stopQueueChannels[i] == 0) {
                            // MediaPlayer.stop can throw in some states. It is retried about every
                            // millisecond, giving up after 100 failures.
                            int tries = 0;
                            while (true) {
                                try {
                                    mediaPlayer.stop();
                                    break;
                                } catch (Exception ex) {
                                    sleepMillis(1);
                                    if (++tries > 100) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            try {
                                // Only effect channels below 8 have stream ids to stop. Any other
                                // channel is just marked not playing.
                                if (stopQueueChannels[i] < 8 && streamIds[stopQueueChannels[i]] != -1) {
                                    soundPool.stop(streamIds[stopQueueChannels[i]]);
                                    streamIds[stopQueueChannels[i]] = -1;
                                }
                            } catch (Exception ex) {}
                        }
                        soundState.playing[stopQueueIds[i]] = -1;
                    }
                }
                stopQueueCount = 0;
                return;
            }
        } else if (musicOff == 0) {
            if (soundDelay <= 0) {
                for (int i = 0; i < playQueueCount; i++) {
                    if (soundState.playing[playQueueIds[i]] == -1) {
                        prepareSound(playQueueIds[i], 1, 0);
                    }
                    if (playQueueChannels[i] == 0) {
                        // Music starts only when soundDelay is exactly 0. It loops unless the
                        // track is singleShotTrack.
                        if (soundDelay == 0) {
                            this.musicVolume = targetVolume;
                            try {
                                if (musicOff == 0) {
                                    if (singleShotTrack != soundState.channelSound[0]) {
                                        mediaPlayer.setLooping(true);
                                    } else {
                                        mediaPlayer.setLooping(false);
                                    }
                                    mediaPlayer.start();
                                    float volume = this.musicVolume;
                                    if (suspendState != 0) {
                                        volume = 0.0F;
                                    }
                                    mediaPlayer.setVolume(1.0F * volume / 100.0F, volume * 1.0F / 100.0F);
                                }
                            } catch (Exception ex) {}
                        }
                    } else if (soundState.playing[playQueueIds[i]] != -1) {
                        try {
                            // Effects play at zero volume while a mute is requested. A missing
                            // sound id makes the unboxing throw, and that play is dropped.
                            streamIds[playQueueChannels[i]] = soundPool.play((Integer) soundIds.get(playQueueIds[i]),
                                    1.0F * effectVolume / 100.0F, 1.0F * effectVolume / 100.0F, 1, 0, 1.0F);
                        } catch (Exception ex) {}
                    }
                }
                playQueueCount = 0;
                return;
            }
            soundDelay--;
        }
    }

    private void pushPoint(int x, int y) {
        lockState();
        // The point and its count change under the state lock so other lock holders never see a
        // half-written entry.
        pointStack[pointStackSize][0] = x;
        pointStack[pointStackSize][1] = y;
        pointStack[pointStackSize][2] = pointTag;
        pointStackSize++;
        unlockState();
    }

    private void drawHLine(int x, int y, int length) {
        drawLine(x, y, x + length, y);
    }

    private void drawDoubleBand(int x, int y, int width, int topColor, int bottomColor) {
        // The second band starts 6 pixels lower with the colours swapped, so the pair mirrors
        // around the seam.
        drawGradientBand(x, y, width, bottomColor, topColor);
        drawGradientBand(x, y + 6, width, topColor, bottomColor);
    }

    private void findHitTargetPosition(Vec3 out) {
        for (int i = 22; i < 72; i++) {
            // Finds the first active target already marked as hit. out is left unchanged if there
            // is none.
            if (objects[i].active && (targetFlags[i - 22] & 1) != 0) {
                copyVector(out, objects[i].position);
                break;
            }
        }
    }

    private void setReadBuffer(byte[] data, int length) {
        this.readBuffer = data;
        this.readLength = length;
        readPosition = 0;
    }

    private boolean dataFileExists(String name, int location) {
        File file = getDataFile(name, location);
        // Returns false both when no file is resolved and when the path is not a regular file.
        return file != null && file.isFile();
    }

    private float statValue(int stat, int firstLevel, int secondLevel, int thirdLevel) {
        float[][] ranges = {{1.0F, 0.02F, 18.0F}, {1.0F, 0.04F, 18.0F}, {1.0F, 0.04F, 18.0F}, {6.0F, 1.0F, 6.0F},
                {1.0F, 0.1F, 12.0F}, {1.0F, 0.05F, 6.0F}, {1.0F, 0.2F, 6.0F}};
        int level = statLevelSum(stat, firstLevel, secondLevel, thirdLevel);
        // Each stat row is {centre, step, span}. The base is chosen so a level sum of span/2 gives
        // the centre. For stat 0: 1 - 0.02 * 18 / 2 = 0.82, so a level sum of 9 gives 0.82 + 0.18
        // = 1.0 and a sum of 18 gives 1.18.
        float base = ranges[stat][0] - ranges[stat][1] * ranges[stat][2] / 2.0F;
        return ranges[stat][1] * level + base;
    }

    private int isCurrentTrack(int track) {
        // Returns 1 when the music channel is playing the given track, otherwise 0.
        return soundState.channelSound[0] == track ? 1 : 0;
    }

    // Shift-JIS lead bytes start a two-byte character.
    private static int charByteCount(byte[] bs, int index) {
        int b = bs[index] & 0xFF;
        // Lead bytes are 0x80..0x9F and 0xE0..0xFF. Bytes 0xA0..0xDF count as single characters.
        return b >= 128 && (b < 160 || b >= 224) ? 2 : 1;
    }

    private Vec3 aimPoint(float fraction) {
        Vec3 point = new Vec3(this);
        // The aim length is the club distance divided by 2.25, scaled by fraction. Adding 90 makes
        // aimAngle 0 point along -z: cos 90 = 0 and -sin 90 = -1. The height is taken from the
        // ground at that spot.
        float distance = clubDistance(selectedClub) / 2.25F;
        float angle = aimAngle + 90.0F;
        float length = distance * fraction;
        point.x = ballPos.x + cosDeg(angle) * length;
        float z = ballPos.z;
        point.z = length * -1.0F * sinDeg(angle) + z;
        point.y = groundHeight(point.x, point.z, null);
        return point;
    }

    private ByteBuffer toByteBuffer(byte[] bs) {
        byteBuffer.put(bs);
        ((Buffer) byteBuffer).position(0);
        return byteBuffer;
    }

    private void drawItemPreview(int firstPart, int secondPart) {
        try {
            Vec3 eye = new Vec3(this, 0.0F, previewHeight / 2.0F, 2.0F);
            Vec3 target = new Vec3(this, 0.0F, previewHeight / 2.0F, 0.0F);
            boolean loadStarted;
            // When everything queued is loaded, the next preview model is queued. The second check
            // then draws only if that load finished at once. Otherwise a loading box is shown, and
            // loading is advanced only on frames that did not just start a load.
            if (loadedCount == loadTarget) {
                prepareModelLoad();
                loadPreviewModel(previewItem, firstPart, secondPart, previewVariant);
                loadStarted = true;
            } else {
                loadStarted = false;
            }
            if (loadedCount == loadTarget) {
                beginModelDraw();
                setViewport(305, 40, 160, 270, -1);
                lightState.a(1.0F);
                lookAt(previewTransform, eye, target, previewUp);
                modelRenderer.a(previewModel, previewTransform);
                previewTransform.a();
                previewTransform.b(0.75F, 0.75F, 0.75F);
                if (isModelReady(models[88])) {
                    setModelFrame(models[88], previewFrame);
                    modelRenderer.a(models[88], previewTransform);
                }
                // The second model is skipped for parts whose item flag has bit 1 set.
                if (isModelReady(models[91]) && (itemFlags[firstPart] & 1) == 0) {
                    setModelFrame(models[91], previewFrame);
                    modelRenderer.a(models[91], previewTransform);
                }
                // The animation advances 50 per frame and wraps from previewFrameEnd back to
                // previewFrameStart.
                previewFrame += 50;
                if (previewFrame >= previewFrameEnd) {
                    previewFrame = previewFrameStart;
                }
                endModelDraw();
            } else {
                drawWindow(330, 160, 100, 30);
                setColor(16777215);
                drawCenteredText("Loading...", 380, 168);
                if (!loadStarted) {
                    continueLoading(2);
                }
            }
        } catch (Exception ex) {
            // Any failure in loading or drawing falls back to item 0, variant 0 on the next frame.
            previewItem = 0;
            previewVariant = 0;
        }
    }

    private void drawVLine(int x, int y, int length) {
        drawLine(x, y, x, y + length);
    }

    private void drawCongratulationsDialog(String text) {
        // At most 20 lines fit. A trailing newline adds no empty line.
        String[] lines = new String[20];
        int maxWidth = 0;
        hudLayer.a();
        setColor(0);
        fillRectAlpha(0, 0, 480, 320, 96);
        int lineCount = 0;
        int end;
        for (int start = 0; start < text.length(); start = end) {
            end = text.indexOf("\n", start);
            if (end == -1) {
                end = text.length();
            }
            lines[lineCount] = text.substring(start, end);
            end++;
            lineCount++;
        }
        // The box is at least 240 wide and widens to the longest line. maxWidth is kept separately
        // so left-aligned lines form a block centred in the box.
        int contentWidth = 240;
        int index = 0;
        while (index < lineCount) {
            int width = textWidth(lines[index]);
            maxWidth = width > maxWidth ? width : maxWidth;
            if (width <= contentWidth) {
                width = contentWidth;
            }
            index++;
            contentWidth = width;
        }
        int rowHeight = lineHeight();
        int boxWidth = contentWidth + 50;
        // The extra row and 104 pixels leave room for the title band and the OK button. For
        // example, 3 lines of height 20 give 184, placed at y = (320 - 184) / 2 = 68 on the
        // 480x320 screen.
        int boxHeight = (lineCount + 1) * rowHeight + 50 + 40 + 14;
        int boxX = (480 - boxWidth) / 2;
        int boxY = (320 - boxHeight) / 2;
        drawWindow(boxX, boxY, boxWidth, boxHeight);
        // The header image is stretched to the box width minus 5 and to 30 pixels high.
        drawImageScaled(358, boxX + 2, boxY + 0, (float) (boxWidth - 5) / imageWidth(358), 30.0F / imageHeight(358), 100, 100);
        setColor(16777215);
        drawCenteredText("Congratulations!", 240, boxY + 10);
        int y = boxY + 50;
        setColor(16777215);
        for (int i = 0; i < lineCount; i++) {
            // Lines starting with '@' are drawn centered
            if (lines[i].length() > 0 && lines[i].charAt(0) == '@') {
                drawText(lines[i], 240, y);
            } else {
                drawText(lines[i], (boxWidth - maxWidth) / 2 + boxX, y);
            }
            y += rowHeight;
        }
        drawButton(150, y + rowHeight, 40, "OK", 0, 4);
    }

    // buttons: 1 = OK, 2 = Yes/No
    private void drawMessageDialog(String text, int buttons) {
        String[] lines = new String[20];
        hudLayer.a();
        setColor(0);
        fillRectAlpha(0, 0, 480, 320, 96);
        int lineCount = 0;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf("\n", start);
            if (end == -1) {
                end = text.length();
            }
            lines[lineCount] = text.substring(start, end);
            start = end + 1;
            lineCount++;
        }
        // The box is at least 160 wide. Each line gets 6 extra pixels and each button row gets 40.
        // Values of buttons other than 1 or 2 still reserve height but draw no buttons.
        int contentWidth = 160;
        int index = 0;
        while (index < lineCount) {
            int width = textWidth(lines[index]);
            if (width <= contentWidth) {
                width = contentWidth;
            }
            index++;
            contentWidth = width;
        }
        int rowHeight = lineHeight();
        int boxWidth = contentWidth + 30;
        int boxHeight = (rowHeight + 6) * lineCount + 12 + buttons * 40;
        int boxY = (320 - boxHeight) / 2;
        drawWindow((480 - boxWidth) / 2, boxY, boxWidth, boxHeight);
        int y = boxY + 12;
        setColor(16777215);
        for (int i = 0; i < lineCount; i++) {
            // The '@' prefix makes every line of this dialog centred.
            drawText("@" + lines[i], 240, y);
            y += rowHeight + 6;
        }
        if (buttons == 1) {
            drawImageButton(16416, (480 - imageWidth(258)) / 2, y, 0, "OK", 0, 4, 100);
        } else if (buttons == 2) {
            String[] englishChoices = {"Yes", "No"};
            // These are the Japanese labels, in the same order as englishChoices. The index i is
            // the button id passed on.
            String[] japaneseChoices = {"\u306f\u3044", "\u3044\u3044\u3048"};
            for (int i = 0; i < 2; i++) {
                if (japanese) {
                    drawImageButton(16416, (480 - imageWidth(258)) / 2, y, 0, japaneseChoices[i], i, 4, 100);
                } else {
                    drawImageButton(16416, (480 - imageWidth(258)) / 2, y, 0, englishChoices[i], i, 4, 100);
                }
                y += 40;
            }
        }
    }

    // Tests the ball's movement from one position to the next against the course obstacles and targets.
    private boolean checkObstacleCollisions(Vec3 from, Vec3 to) {
        boolean collided = false;
        // direction is to - from. flatDirection is the same vector with y dropped, used for tests
        // on the x/z plane.
        Vec3 direction = subtract(to, from);
        Vec3 flatDirection = subtract(to, from);
        Vec3 toObject = new Vec3(this);
        int obstacleCount = 0;
        int targetIndex = -1;
        boolean hitPole = false;
        int[] points = {0, 250, 500, 50, 100, 50};
        int[] spareScores = {0, 250, 500, 50, 100, 50};
        float[][] offsets = {{-3.5F, -1.5F}, {3.5F, -1.5F}};
        flatDirection.y = 0.0F;
        // Objects 22..71 are targets whose flags and kinds sit at index i - 22. Objects up to 191
        // are tested as obstacles.
        for (int i = 22; i < 192; i++) {
            if (objects[i].active) {
                if (objects[i].type == 59) {
                    if (obstacleMode == 3) {
                        continue;
                    }
                    // In obstacleMode 2 only every second type-59 object counts: the 1st, 3rd and
                    // so on are skipped. Mode 3 ignores them all.
                    if (obstacleMode == 2) {
                        obstacleCount++;
                        if (obstacleCount % 2 == 1) {
                            continue;
                        }
                    }
                }
                if (i >= 22 && i < 72) {
                    targetIndex = i - 22;
                    // Bit 1 of a target flag marks it as already scored, so it is never tested
                    // again.
                    if ((targetFlags[targetIndex] & 1) != 0) {
                        continue;
                    }
                }
                // The five collidable types are tested only when within 3 units of the ball on the
                // x/z plane. Any other type falls through to the empty default.
                if (objects[i].type != 59 && objects[i].type != 44 && objects[i].type != 56 && objects[i].type != 57
                        && objects[i].type != 58
                        || !(distance3(objects[i].position.x, 0.0F, objects[i].position.z, ballPos.x, 0.0F,
                                ballPos.z) > 3.0F)) {
                    switch (objects[i].type) {
                        case 44:
                            {
                                // The two posts are tested only while the ball is below 0.6 above
                                // the object. They are tested on the x/z plane only, as radius
                                // 0.25 circles at (-3.5, -1.5) and (3.5, -1.5), rotated by the
                                // object's y rotation.
                                float top = objects[i].position.y + 0.6F;
                                if (ballPos.y < top) {
                                    for (int side = 0; side < 2; side++) {
                                        float[] post = new float[2];
                                        rotatePoint(objects[i].position.x, objects[i].position.z,
                                                objects[i].position.x + offsets[side][0],
                                                objects[i].position.z + offsets[side][1], post,
                                                objects[i].rotation.y);
                                        float postX = post[0];
                                        float postZ = post[1];
                                        toObject.x = postX - from.x;
                                        toObject.y = 0.0F;
                                        toObject.z = postZ - from.z;
                                        if (intersectsSphere(flatDirection, toObject, 0.25F, ballPos, true)) {
                                            // Only the first contact reverses velocity and plays
                                            // the sound, so a ball resting against a post is not
                                            // bounced on every step. Later contacts still count as
                                            // a collision.
                                            if (!objects[i].hit) {
                                                ballVel.x = ballVel.x / -10.0F;
                                                ballVel.y = ballVel.y / -10.0F;
                                                ballVel.z = ballVel.z / -10.0F;
                                                objects[i].hit = true;
                                                playSound(20);
                                            }
                                            collided = true;
                                            // The z values are negated so the angle matches the
                                            // cos / -sin mapping used for positions. A ball inside
                                            // the post is moved 0.35 out along the line from the
                                            // post.
                                            if (distance3(postX, 0.0F, postZ, ballPos.x, 0.0F, ballPos.z) < 0.25F) {
                                                float angle = angleBetween(postX, -1.0F * postZ, ballPos.x,
                                                        ballPos.z * -1.0F);
                                                ballPos.x = ballPos.x + 0.35F * cosDeg(angle);
                                                float z = ballPos.z;
                                                ballPos.z = sinDeg(angle) * 0.35F * -1.0F + z;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        case 56:
                        case 57:
                        case 58:
                            {
                                float scale = objects[i].scale;
                                toObject.x = objects[i].position.x - from.x;
                                toObject.y = objects[i].position.y - from.y;
                                toObject.z = objects[i].position.z - from.z;
                                // Radii are 1.8, 1.5 and 0.8 for types 56, 57 and 58, scaled by
                                // the object. Types 56 and 58 bounce the ball back at half speed.
                                // Type 57 lets it pass and only scores.
                                if (intersectsSphere(direction, toObject,
                                        (objects[i].type == 56 ? 1.8F : objects[i].type == 57 ? 1.5F : 0.8F) * scale,
                                        ballPos, true) && !objects[i].hit) {
                                    if (objects[i].type == 56 || objects[i].type == 58) {
                                        ballVel.x = ballVel.x / -2.0F;
                                        ballVel.y = ballVel.y / -2.0F;
                                        ballVel.z = ballVel.z / -2.0F;
                                        collided = true;
                                    }
                                    // The score comes from the points table by target kind: kind 1
                                    // = 250, 2 = 500, 3 = 50, 4 = 100, 5 = 50.
                                    totalScore += points[targetKinds[targetIndex]];
                                    stageScore += points[targetKinds[targetIndex]];
                                    objects[i].hit = true;
                                    if (objects[i].type == 56) {
                                        playSound(25);
                                    } else {
                                        playSound(26);
                                    }
                                    targetFlags[targetIndex] |= 1;
                                }
                                break;
                            }
                        case 59:
                            {
                                boolean poleHit = false;
                                float scale = objects[i].scale;
                                // The pole is a vertical cylinder of radius 0.2 * scale, up to 1.1
                                // * scale above the base. It is tested on the x/z plane only.
                                float top = objects[i].position.y + 1.1F * scale;
                                float radius = 0.2F * scale;
                                if (ballPos.y < top) {
                                    toObject.x = objects[i].position.x - from.x;
                                    toObject.y = 0.0F;
                                    toObject.z = objects[i].position.z - from.z;
                                    poleHit = intersectsSphere(flatDirection, toObject, radius, ballPos, true);
                                    if (poleHit) {
                                        if (!objects[i].hit) {
                                            ballVel.x = ballVel.x / -10.0F;
                                            ballVel.y = ballVel.y / -10.0F;
                                            ballVel.z = ballVel.z / -10.0F;
                                            hitPole = true;
                                            objects[i].hit = true;
                                            playSound(20);
                                        }
                                        if (distance3(objects[i].position.x, 0.0F, objects[i].position.z, ballPos.x,
                                                0.0F, ballPos.z) < radius) {
                                            float angle = angleBetween(objects[i].position.x,
                                                    objects[i].position.z * -1.0F, ballPos.x, ballPos.z * -1.0F);
                                            // The ball is pushed 0.01 past the radius so the next
                                            // step does not start inside the pole.
                                            float pushOut = radius + 0.01F;
                                            ballPos.x = ballPos.x + cosDeg(angle) * pushOut;
                                            float z = ballPos.z;
                                            ballPos.z = pushOut * sinDeg(angle) * -1.0F + z;
                                        }
                                        collided = true;
                                    }
                                }
                                // When the pole is missed and heightCheckMode is 0, a sphere of
                                // radius 1.77 * scale centred 2.87 * scale above the base is
                                // tested in 3D. Its bounce is damped to 1/20.
                                if (!poleHit && heightCheckMode == 0) {
                                    toObject.x = objects[i].position.x - from.x;
                                    toObject.y = objects[i].position.y + 2.8700001F * scale - from.y;
                                    toObject.z = objects[i].position.z - from.z;
                                    if (intersectsSphere(direction, toObject, 1.7700001F * scale, ballPos, true)) {
                                        if (!objects[i].hit) {
                                            ballVel.x = ballVel.x / -20.0F;
                                            ballVel.y = ballVel.y / -20.0F;
                                            ballVel.z = ballVel.z / -20.0F;
                                            hitPole = true;
                                            objects[i].hit = true;
                                            playSound(20);
                                        }
                                        collided = true;
                                    }
                                }
                                // hitPole is set only on a first contact, so a repeat touch awards
                                // nothing.
                                if (hitPole) {
                                    // Award the kind-4 target standing at the same spot
                                    for (int j = 22; j < 72; j++) {
                                        if (objects[j].active) {
                                            targetIndex = j - 22;
                                            // The positions must be exactly equal, so the target
                                            // has to share the pole's x and z. It is then retyped
                                            // to 57 and marked scored.
                                            if (targetKinds[targetIndex] == 4 && (targetFlags[targetIndex] & 1) == 0
                                                    && objects[i].position.x == objects[j].position.x
                                                    && objects[i].position.z == objects[j].position.z) {
                                                targetFlags[targetIndex] |= 1;
                                                objects[j].type = 57;
                                                totalScore += points[targetKinds[targetIndex]];
                                                stageScore += points[targetKinds[targetIndex]];
                                                playSound(26);
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        default:
                            break;
                    }
                }
            }
        }
        return collided;
    }

    private int stopChannel(int channel) {
        // Returns 1 if the channel had a sound and 0 if it was idle. Music on channel 0 is only
        // queued here and is stopped by updateSound in mode 0. Effect channels are stopped at
        // once, retrying for up to about 100 ms. Either way the channel is marked empty now.
        int stopped = 1;
        int tries = 0;
        if (soundState.channelSound[channel] != -1) {
            if (channel != 0) {
                while (true) {
                    try {
                        if (streamIds[channel] != -1) {
                            soundPool.stop(streamIds[channel]);
                            streamIds[channel] = -1;
                        }
                        break;
                    } catch (Exception ex) {
                        sleepMillis(1);
                        if (++tries > 100) {
                            break;
                        }
                    }
                }
            } else {
                stopQueueChannels[stopQueueCount] = channel;
                stopQueueIds[stopQueueCount++] = soundState.channelSound[channel];
            }
            soundState.channelSound[channel] = -1;
        } else {
            stopped = 0;
        }
        return stopped;
    }

    private int checkTouch(int x, int y, int target) {
        return checkTouchArea(x, y, target, null);
    }
}
