package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import java.nio.ByteBuffer;

/**
 * HUD drawing is driven by the state2 value. debugEnabled selects Japanese text and layout, and
 * all coordinates assume a 480 x 320 screen.
 */
public final class GameView extends GLSurfaceView implements Runnable {
    static boolean debugEnabled;
    static boolean finished2;
    private static int frameCount4;
    private static int penaltyTimer;
    boolean aimingMode;
    private int animTick;
    private int aimIndex;
    private int menuState;
    private int club;
    private int gameMode;
    private int holeNumber;
    private int parScore;
    private int distanceLeft;
    private float ballDistance;
    int frameCount2;
    private ViewHolder camera;
    private Matrix animator;
    private Matrix tempMatrix;
    private Matrix flagSprite;
    int frameIndex;
    private int cursorCol;
    private int cursorRow;
    private float aimAngle;
    private float aimAngleAlt;
    private float powerGauge;
    private int penaltyAnimLeft;
    private int splashAnimLeft;
    private int parTime;
    private int aimRow;
    private int aimColumn;
    private int clubIndex2;
    private int bonusCount;
    private int strokeCount3;
    private boolean ballInAir2;
    private boolean hazardHit;
    public boolean finished3;
    private int courseFlag;
    private boolean ballInAir3;
    private boolean ballOnGreen;
    private int clubMessageState;
    private int fadeStepB;
    private int fadeStepC;
    private int selectedItem;
    private int hazardType;
    private boolean allowZeroDistance;
    private boolean autoPlay;
    private int hitAnimLeft;
    public Paint textPaint;
    int currentScreen;
    private boolean iconsLoaded;
    private int ballState;
    private int ballSet;
    private int bonusPoints;
    private int bounceTimer;
    private int cupY;
    private int iconCountC;
    private int iconCountD;
    private int colorMode;
    private int activeEffectA;
    private int activeEffectB;
    private int activeEffectC;
    private int bonusStrokes;
    int state2;
    private int introTimer2;
    private int activeEffectD;
    private int activeEffectE;
    private int conditionIndex;
    private int conditionFlag;
    boolean loaded;
    int animStep;
    int cursorIndex3;
    int errorCode;
    ByteBuffer byteBuffer;
    private float[][] frameFloats = new float[131][];
    private short[][] faceIndices = new short[131][];
    private byte[][] colorBytes = new byte[131][];
    private int[][] intRows = new int[131][];
    int activeHole;
    private byte[] saveData;
    private Vec3 ballPos4;
    private Vec3 aimPoint;
    private Vec3 ballB;
    private String[] itemDescs3;
    private String[] iconFilesA;
    private String[] iconFilesB;
    private String[] conditionNames;
    private String[][] conditionDetails;
    MenuScreen menu;
    private final int[][] angleTable;
    private final int[][] clubTable3;
    private final int[] offsetTable;
    GameView parentView;
    public Thread gameThread;

    private void drawWindPanel() {
        int panelWidth;
        if (debugEnabled) {
            panelWidth = 80;
        } else {
            panelWidth = 118;
        }
        // For panelWidth 118 the arrow x values are 21 + 2 - 8 = 15 and 200 + 2 - 8 = 194. For 80
        // they are 8 and 130. Integer division truncates the percentages.
        int leftArrowX = ((panelWidth * 18) / 100) + 2 - 8;
        int rightArrowX = (((panelWidth * 170) / 100) + 2) - 8;
        String[] englishLabels = new String[]{"Hole", "Weather", "Wind direction aloft", "Wind speed aloft", "Surface wind direction", "Surface wind speed"};
        String[] japaneseLabels = new String[]{"ホール", "天気", "上空の風向き", "上空の風速", "地上の風向き", "地上の風速"};
        String[] labels;
        if (debugEnabled) {
            labels = japaneseLabels;
        } else {
            labels = englishLabels;
        }
        this.setColor(0xFFFFFF);
        for (int row = 0; row < labels.length; ++row) {
            // Rows are spaced 48 px apart. The loop follows labels.length, so both label arrays
            // must stay the same length.
            this.drawScaled(256, 2, (row * 0x30) + 47, panelWidth, 100);
            if (!debugEnabled) {
                // Outside debug mode the arrows are always drawn. In debug mode, only when
                // finished2 is set, the selected row's arrows are hidden while bit 2 of
                // frameCount4 is set, which gives 4 frames off and 4 on.
                this.drawSprite(0xC8, leftArrowX - (this.animTick % 3), (row * 0x30) + 54);
                this.drawSprite(0xC9, (this.animTick % 3) + rightArrowX, (row * 0x30) + 54);
            } else if (!(GameView.finished2 && this.selectedItem == row && (frameCount4 >> 2 & 1) != 0)) {
                // the selected row's arrows blink
                this.drawSprite(0xC8, leftArrowX - (this.animTick % 3), (row * 0x30) + 54);
                this.drawSprite(0xC9, (this.animTick % 3) + rightArrowX, (row * 0x30) + 54);
            }

            this.setColor(0xFFFFFF);
            this.drawText(labels[row], ((panelWidth * 94) / 100) + 2, (row * 0x30) + 54 + 2);
            // Each touch area is a 43 x 43 box starting 12 px above and left of its arrow. It
            // carries the row index, so a hit can be mapped back to its label row.
            this.addScene(0x1010, leftArrowX - 12, ((row * 0x30) + 54) - 12, 43, 43, row, 2);
            this.addScene(0x2040, rightArrowX - 12, ((row * 0x30) + 54) - 12, 43, 43, row, 2);
        }

    }

    /**
     * Frees slots 24 to 33, the range drawHud loads effect icons into, and clears iconsLoaded so
     * the next HUD pass loads them again.
     */
    private void clearIcons() {
        for (int slot = 0; slot < 10; ++slot) {
            this.releaseSprite2(slot + 24);
        }

        this.iconsLoaded = false;
    }

    private void drawHud() {
        boolean inMenu = this.isMenuState();
        int unitMode = 0;
        this.drawSprite(0xF4, 80, 0);
        // The hole number is drawn one-based (holeNumber + 1) everywhere except state 48 when the
        // ball is not on the green.
        if (this.state2 == 48 && !this.ballOnGreen) {
            this.drawHoleNumber(this.holeNumber);
        } else {
            this.drawHoleNumber(this.holeNumber + 1);
        }

        this.drawSprite(0xEB, 121, 11);
        this.drawNumber(this.parScore, 174, 4, 11, 2, false, 0x103);
        this.drawNumber(this.distanceLeft, 150, 24, 11, 3, false, 0x103);
        this.drawSprite(400, 215, 8);
        this.drawSprite(401, 313, 8);
        if (this.state2 >= 36 && this.state2 <= 51) {
            if (this.gameMode == 3) {
                unitMode = 1;
            }

            // 0.9144 converts yards to meters
            if (this.ballDistance * 0.9144f < 10.0f && unitMode == 1) {
                // Tenths of a metre. For example, 5 yards gives 4.572 m, which is 45 tenths and is
                // drawn as "4" and "5" with sprite 0x110 between them.
                int tenths = (int) (this.ballDistance * 0.9144f * 10.0f);
                // Unless allowZeroDistance is set, a distance under 0.1 m shows as 0.1 rather than
                // 0.0.
                if (!this.allowZeroDistance && tenths == 0) {
                    tenths = 1;
                }

                this.drawSprite(0xFD, 278, 26);
                this.drawNumber(tenths / 10, 246, 22, 11, 1, false, 0x103);
                this.drawSprite(0x110, 257, 22);
                this.drawNumber(tenths % 10, 0x10A, 22, 11, 1, false, 0x103);
            } else {
                this.drawDistance(0xF4, 22, this.ballDistance, unitMode, false);
            }

            this.drawNumber(this.strokeCount3, 344, 22, 11, 3, false, 0x103);
        }

        if (this.state2 >= 36 && this.state2 <= 39 || this.state2 >= 29 && this.state2 <= 31) {
            this.drawSprite(398, 0x14C, 48);
            this.drawScaled(220, 350, 71, 100, 100);
            this.drawNumber(this.aimRow, 0x163, 99, 11, 3, false, 0x103);
            this.drawSprite(276, 392, 99);
            this.drawSprite(397, 0x14C, 0x77);
            this.drawScaled(0x17E, 342, 147, 100, 100);
            this.drawNumber(this.aimColumn, 0x163, 180, 11, 3, false, 0x103);
            this.drawSprite(276, 392, 180);
            int iconCount = 0;
            int[] pulse = new int[]{99, 95, 90, 85, 90, 95, 99};
            if (this.bounceTimer > 0) {
                if (!this.iconsLoaded) {
                    this.addLabel(24, "icon.zip", this.iconFilesA[this.activeEffectA], this.iconFilesB[this.activeEffectA]);
                }

                iconCount = 1;
            }

            // Icons pack into consecutive slots from 24, so an effect's slot depends on which
            // earlier effects are active. For example, with bounceTimer at 0 and cupY above 0,
            // effect B takes slot 24, not 25.
            if (this.cupY > 0) {
                if (!this.iconsLoaded) {
                    this.addLabel(iconCount + 24, "icon.zip", this.iconFilesA[this.activeEffectB], this.iconFilesB[this.activeEffectB]);
                }

                ++iconCount;
            }

            if (this.iconCountC > 0) {
                if (!this.iconsLoaded) {
                    this.addLabel(iconCount + 24, "icon.zip", this.iconFilesA[this.activeEffectC], this.iconFilesB[this.activeEffectC]);
                }

                ++iconCount;
            }

            if (this.iconCountD > 0) {
                if (!this.iconsLoaded) {
                    this.addLabel(iconCount + 24, "icon.zip", this.iconFilesA[this.activeEffectD], this.iconFilesB[this.activeEffectD]);
                }

                ++iconCount;
            }

            if (this.colorMode > 0) {
                if (!this.iconsLoaded) {
                    this.addLabel(iconCount + 24, "icon.zip", this.iconFilesA[this.activeEffectE], this.iconFilesB[this.activeEffectE]);
                }

                ++iconCount;
            }

            for (int icon = 0; icon < iconCount; ++icon) {
                // The pulse table gives a 7-frame vertical scale cycle (99 down to 85 and back)
                // indexed by animTick. Icons sit 30 px apart from x 80.
                this.drawScaledSprite(icon + 0x18, (icon * 30) + 80, 45, 30, 30, 100, pulse[this.animTick % pulse.length]);
            }

            // addLabel runs only while iconsLoaded is false, so icon images are fetched once and
            // then reused. If any effect starts or stops, the same slot can need a different
            // image, so clearIcons must run first or stale images stay on screen.
            this.iconsLoaded = true;
        }

        if (this.state2 == 36 && this.courseFlag != 0) {
            this.drawPanel(170, 48, 140, 24);
            this.setColor(0xFFFFFF);
            if (debugEnabled) {
                this.drawText(this.localize("の番です", ""), 240, 53);
            } else {
                this.drawText(this.localize("'s turn", ""), 240, 53);
            }
        }

        if (this.state2 >= 38 && this.state2 <= 39 || this.hitAnimLeft > 0) {
            int strokeDistance = this.getStrokeDelta(this.clubIndex2);
            // Gauge layout sits 30 px lower in game mode 3.
            int baseY = (this.gameMode == 3 ? 30 : 0) + 90;
            if (this.clubIndex2 < 9) {
                if (this.hazardHit) {
                    // With hazardHit, an extra reading of 120% of the stroke distance is drawn.
                    // For example, 200 shows as 240.
                    this.drawDistance(0xD6, baseY - 35, (strokeDistance * 0x78) / 100, 1, true);
                }

                this.drawDistance(156, baseY - 17, strokeDistance, 0, true);
                // Half the stroke distance is drawn lower on the panel, in integer division, so
                // 155 shows 77.
                this.drawDistance(90, baseY + 86, strokeDistance / 2, 0, true);
            } else {
                this.drawDistance(86, baseY + 86, this.toPixels(strokeDistance * 0.9144f), 0, false);
            }

            // hitAnimLeft counts down one per HUD pass, so it measures frames.
            if (this.hitAnimLeft > 0) {
                --this.hitAnimLeft;
            }

            this.drawSprite(251, 0xD1, baseY + 159);
            this.drawSprite(0xFC, 0xF4, baseY + 155);
            if (this.clubIndex2 < 9) {
                this.pushStack();
                this.drawGauge(0xEF - this.parTime, 0, this.parTime * 2, 320);
                this.drawSprite(0xF9, 0xD1, baseY + 159);
                this.drawSprite(250, 244, baseY + 155);
                this.popStack();
            }

            if (this.clubIndex2 < 9) {
                this.drawSprite(0xE0, 122, baseY);
            } else {
                this.drawSprite(0xF8, 122, baseY + 92);
                this.drawSprite(0xD7, 123, baseY + 85);
            }

            if (this.hazardHit) {
                this.drawSprite(278, 197, baseY - 16);
            }

            // The needle angle is pulled 2% toward 270°. For example, aimAngle 360 is drawn at 270
            // + 90 * 0.98 = 358.2°. The radii are 78 px across and 76 px down, and sin is
            // subtracted because screen y grows downward.
            int needleX = this.toPixels(78f * GameView.cosDegrees(270f + (this.aimAngle - 270f) * 98f / 100f));
            int needleY = this.toPixels(76f * GameView.sinDegrees(270f + (this.aimAngle - 270f) * 98f / 100f));
            // A zero aimAngleAlt means no second needle. When it is set, the main needle is hidden
            // for clubs 9 and up.
            if (this.aimAngleAlt == 0f || this.clubIndex2 < 9) {
                needleX += 235;
                this.drawSprite(0xCE, needleX, baseY + 164 - needleY - 76);
            }

            // The second needle uses the same 98% compression and radii as the main one.
            if (this.aimAngleAlt != 0f) {
                this.drawSprite(0xCE, this.toPixels(78f * GameView.cosDegrees(270f + (this.aimAngleAlt - 270f) * 98f / 100f)) + 235,
                        baseY + 164 - this.toPixels(76f * GameView.sinDegrees(270f + (this.aimAngleAlt - 270f) * 98f / 100f)) - 76);
            }

            this.drawSprite(0xDD, 288, baseY + 133);
            if (this.clubIndex2 >= 9) {
                unitMode = 1;
            }

            // The final flag is true in state 38 or whenever the gauge is not above 0.
            if (this.state2 != 38 && this.powerGauge > 0f) {
                this.drawDistance(0x122, baseY + 136, this.powerGauge, unitMode, false);
            } else {
                this.drawDistance(0x122, baseY + 136, this.powerGauge, unitMode, true);
            }
        }

        if (this.gameMode != 3 && !inMenu && this.state2 >= 36 && this.state2 <= 39) {
            // The bonus bar is centred on a 480 x 320 screen, 2 px above the bottom edge. Dots are
            // spaced 38 px apart.
            int barX = (480 - this.getImageWidth(0xF0)) / 2;
            int barY = (320 - this.getImageHeight(0xF0)) - 2;
            this.drawSprite(0xF0, barX, barY);
            for (int dot = 0; dot < this.bonusCount; ++dot) {
                this.drawSprite(0xDA, (barX + 20) + (dot * 38), barY + 11);
            }
        }

        if (this.state2 == 36) {
            this.drawSprite(0x117, 114, 250);
            this.addScene(2, 114, 250, this.getImageWidth(0x117), this.getImageHeight(0x117), 0, 0);
        }

        if (this.state2 == 36 || this.state2 == 49) {
            this.drawSprite(0xDB, 31, 237);
            // angleTable rows hold three sprite ids per club, drawn at x 36, 45 and 48.
            this.drawSprite(this.angleTable[this.clubIndex2][2], 45, 241);
            this.drawSprite(this.angleTable[this.clubIndex2][0], 36, 241);
            this.drawSprite(this.angleTable[this.clubIndex2][1], 48, 241);
            this.drawDistance(36, 277,
                    (float) this.getStrokeDelta(this.clubIndex2),
                    this.clubIndex2 >= 9 ? 1 : 0, false);
            if (this.clubIndex2 > 0) {
                this.drawSprite(0xCD, 52, 218 - (this.animTick % 3));
                // 0x404, 0x900, 0x1010 and 0x2040 accompany the upper, lower, left and right
                // arrows on every screen here, and 0x4020 accompanies the action button at 363,
                // 255.
                this.addScene(0x404, 40, 206,
                        0x2B, 0x2B, 0, 0);
            }

            // clubIndex2 runs from 0 to 11. The up arrow is offered only above 0 and the down
            // arrow only below 11. Clubs 9 to 11 show their distance in metres (unit mode 1).
            if (this.clubIndex2 < 11) {
                this.drawSprite(0xCC, 52, (this.animTick % 3) + 301);
                this.addScene(0x900, 40, 289,
                        0x2B, 0x2B, 0, 0);
            }
        }

        if (this.state2 == 37) {
            this.drawSprite(223, 47, 221);
            if (this.ballInAir2) {
                this.drawSprite(378, 37, 247);
            } else {
                this.drawSprite(this.clubTable3[this.club][2], 37, 239);
            }

            this.setColor(0xFF0000);
            // The cursor is two overlapping rectangles, 8 x 6 and 6 x 8, offset by 1 px. cursorCol
            // and cursorRow are one-based on a 16 px grid starting at 77, 251.
            this.drawSpriteSized(((this.cursorCol - 1) * 16) + 77, ((this.cursorRow - 1) * 16) + 251 + 1, 8, 6);
            this.drawSpriteSized(((this.cursorCol - 1) * 16) + 77 + 1, ((this.cursorRow - 1) * 16) + 251, 6, 8);
            this.drawSprite(200, 27 - (this.animTick % 3), 246);
            this.addScene(4112, 15, 234,
                    0x2B, 0x2B, 0, 0);
            this.drawSprite(201, (this.animTick % 3) + 118, 246);
            this.addScene(8256, 106, 234,
                    0x2B, 0x2B, 0, 0);
            this.drawSprite(203, 73, 202 - (this.animTick % 3));
            this.addScene(0x404, 61, 190,
                    0x2B, 0x2B, 0, 0);
            this.drawSprite(202, 73, (this.animTick % 3) + 294);
            this.addScene(0x900, 61, 282,
                    0x2B, 0x2B, 0, 0);
        }

        if (this.state2 == 36) {
            this.drawSprite(350, 5, 55);
            this.addScene(0x40000, 6, 46,
                    0x2B, 0x2B, 0, 0);
            if (GameView.finished2) {
                this.drawSprite(359, 13, 52);
            }
        }

        if (this.state2 == 51) {
            this.drawSprite(216, 5, 49);
            this.drawSprite(0x15A, 15, 91);
            this.addScene(0x404, 15, 91,
                    this.getImageWidth(0x15A),
                    this.getImageHeight(0x15A), 0, 0);
            this.drawSprite(0x15B, 14, 238);
            this.addScene(0x900, 14, 238,
                    this.getImageWidth(0x15B),
                    this.getImageHeight(0x15B), 0, 0);
            this.drawSprite(0x15C, 423, 86);
            this.addScene(0x1000000, 423, 86,
                    this.getImageWidth(0x15C),
                    this.getImageHeight(0x15C), 0, 0);
            this.drawSprite(0x15D, 422, 230);
            this.addScene(0x400000, 422, 230,
                    this.getImageWidth(0x15D),
                    this.getImageHeight(0x15D), 0, 0);
            this.drawSprite(0x158, 10, 160);
            this.addScene(0x1010, 10, 160,
                    this.getImageWidth(0x158),
                    this.getImageHeight(0x158), 0, 0);
            this.drawSprite(0x159, 416, 160);
            this.addScene(0x2040, 416, 160,
                    this.getImageWidth(0x159),
                    this.getImageHeight(0x159), 0, 0);
            if (GameView.finished2) {
                this.drawSprite(366, 22, 98);
                this.drawSprite(0x16F, 22, 241);
                this.drawSprite(0x16A, 429, 105);
                this.drawSprite(0x16B, 428, 245);
                this.drawSprite(0x16C, 22, 169);
                this.drawSprite(0x16D, 433, 169);
            }
        }

        if (this.state2 == 36 || this.state2 == 49) {
            this.drawSprite(0x158, 10, 120);
            this.addScene(0x1010, 10, 120,
                    this.getImageWidth(0x158),
                    this.getImageHeight(0x158), 0, 0);
            this.drawSprite(0x159, 416, 120);
            this.addScene(0x2040, 416, 120,
                    this.getImageWidth(0x159),
                    this.getImageHeight(0x159), 0, 0);
            if (GameView.finished2) {
                this.drawSprite(0x16C, 22, 129);
                this.drawSprite(0x16D, 433, 129);
            }
        }

        if (this.state2 == 36) {
            // arrows pointing towards the ball when it is off to one side of the screen
            Vec3 ballOnScreen = this.projectToScreen(new Vec3(this, this.ballPos4.posX, this.ballPos4.posY + 0.25f, this.ballPos4.posZ));
            // The point is projected 0.25 above the ball. A result with posZ at or above 0 widens
            // the trigger from the 160 / 320 margins to the 240 centre line. Both arrows can show
            // at once.
            if (ballOnScreen.posX < 160f || ballOnScreen.posX < 240f && ballOnScreen.posZ >= 0f) {
                this.drawSprite(0xD9, 226, 74);
                this.drawSprite(200, 208, 80);
            }

            if (ballOnScreen.posX > 320f || ballOnScreen.posX > 240f && ballOnScreen.posZ >= 0f) {
                this.drawSprite(0xD9, 226, 74);
                this.drawSprite(201, 256, 80);
            }
        }

        if (this.state2 == 36) {
            this.drawSprite(0xFE, 363, 255);
            this.addScene(0x4020, 363, 255,
                    this.getImageWidth(0xFE),
                    this.getImageHeight(0xFE), 0, 0);
            this.drawSprite(0x151, 374, 269);
        }

        if (this.state2 == 37) {
            this.drawSprite(0xFE, 363, 255);
            this.addScene(0x4020, 363, 255,
                    this.getImageWidth(0xFE),
                    this.getImageHeight(0xFE), 0, 0);
            this.drawSprite(0x152, 375, 271);
        }

        if (this.state2 >= 38 && this.state2 <= 39) {
            this.drawSprite(0xFE, 363, 255);
            this.addScene(0x4020, 363, 255,
                    this.getImageWidth(0xFE),
                    this.getImageHeight(0xFE), 0, 0);
            this.drawSprite(0x153, 375, 271);
        }

        if (this.state2 == 41) {
            this.drawTextField(0x4020, 355, 264, 0, "SKIP", 0, 0, 80);
            if (this.penaltyAnimLeft > 0) {
                // The penalty sound is tied to the counter value 17, so it fires once per
                // countdown that passes through 17.
                if (this.penaltyAnimLeft == 17) {
                    this.playEffect(8);
                }

                this.drawOverlay(0x14E, 240, 52);
                --this.penaltyAnimLeft;
            }

            if (this.splashAnimLeft > 0) {
                Vec3 ballPosition = this.getBallPosition();
                ballPosition.posY += 0.9f;
                Vec3 splashOnScreen = this.projectToScreen(ballPosition);
                this.drawSprite(222, (((int) splashOnScreen.posX) - 39) - 15, (((int) splashOnScreen.posY) - 34) - 15);
                --this.splashAnimLeft;
            }
        }

        if (this.state2 == 43) {
            // clubTable3 rows hold the message x and y in columns 0 and 1 and a sprite id in
            // column 2.
            int messageX = this.clubTable3[this.club][0];
            int messageY = this.clubTable3[this.club][1];
            int textY = 222;
            if (this.gameMode != 3 && this.club == 3 && this.strokeCount3 < this.parScore) {
                this.drawOverlay(0x14F, 240, 52);
            }

            this.drawMessageBox(messageX, messageY, this.mapIndex(this.clubMessageState));
            if (this.bonusStrokes > 0) {
                this.setFontSize(0);
                this.drawStyledText("GET " + this.bonusStrokes + "CC", 240, 222, 1, 1);
                // Each extra line moves the next one down by 25 px, starting at y 222.
                textY = 247;
                this.setFontSize(1);
            }

            if (this.bonusPoints > 0) {
                this.setFontSize(0);
                this.drawStyledText("GET " + this.bonusPoints + "ポイント", 240, textY, 1, 1);
                textY += 25;
                this.setFontSize(1);
            }

            // In game mode 3 the distance line is never shown.
            if (this.gameMode != 3 && this.introTimer2 == 0) {
                // The distance is measured in the horizontal plane only, since both Y values are
                // 0, and scaled by 2.25. For example, 40 units becomes 90 y. It is never shown as
                // 0.
                int yards = this.toPixels(GameView.distance3D(this.ballB.posX, 0f, this.ballB.posZ, this.aimPoint.posX, 0f, this.aimPoint.posZ) * 2.25f);
                if (yards == 0) {
                    yards = 1;
                }

                if (debugEnabled) {
                    this.drawStyledText("飛距離：" + yards + "y", 240, textY, 0, 1);
                } else {
                    this.drawStyledText("Distance:" + yards + "y", 240, textY, 0, 1);
                }
            }

            // The club sound is chosen at step 3, before mapIndexSkipCenter advances
            // clubMessageState.
            if (this.clubMessageState == 3) {
                if (this.club == 6) {
                    this.playEffect(12);
                } else if (this.club == 9) {
                    this.playEffect(19);
                } else {
                    this.playEffect(11);
                }
            }

            this.clubMessageState = this.mapIndexSkipCenter(this.clubMessageState);
            // The lost-ball dialog appears only on the pass where introTimer2 equals 1.
            if (this.introTimer2 == 1) {
                String message;
                if (debugEnabled) {
                    message = "ボール（" + this.itemDescs3[this.ballSet] + "）を1つ失くしました";
                } else {
                    message = "You lost（" + this.itemDescs3[this.ballSet] + "）a golf ball.";
                }

                // When this save byte for the current ball set equals 1, the message also names
                // itemDescs3[99] as the ball used from the next shot.
                if (this.saveData[this.ballSet + 10411] == 1) {
                    if (debugEnabled) {
                        message += "\n次のショットから" + this.itemDescs3[99] + "に変更されます";
                    } else {
                        message += "\nIt\'ll be changed to" + this.itemDescs3[99] + "from the next shot.";
                    }
                }

                this.showMessageDialog(message, 1);
            }
        }

        if (this.state2 == 45) {
            this.drawMessageBox(287, 376, this.mapIndex(this.fadeStepB));
            this.fadeStepB = this.mapIndexSkipCenter(this.fadeStepB);
        }

        if (this.state2 == 46) {
            if (this.strokeCount3 > 1) {
                this.drawOverlay(0x150, 240, 52);
            }

            this.drawMessageBox(284, 372, this.mapIndex(this.fadeStepC));
            if (this.fadeStepC == 3) {
                // The sound plays only while the shared penaltyTimer is 0. penaltyTimer is then
                // zeroed at every step-3 pass.
                if (GameView.penaltyTimer == 0) {
                    this.playEffect(11);
                }

                GameView.penaltyTimer = 0;
            }

            this.fadeStepC = this.mapIndexSkipCenter(this.fadeStepC);
        }

        if (this.state2 == 48) {
            // A one-stroke hole shows overlay 333 in place of the score banner.
            if (this.strokeCount3 == 1) {
                this.drawOverlay(333, 240, 148);
            } else {
                if (!this.ballInAir3) {
                    this.drawOverlay(291, 240, 148);
                }

                int hazardType = this.hazardType;
                // The local hazardType, capped at 6, works as a slide step. At 0 the banner x is
                // cos 0° * 320 + 80 = 400, and at 6 it is cos 90° * 320 + 80 = 80, so the banner
                // moves left as the value rises.
                int bannerX = this.toPixels(GameView.cosDegrees((hazardType >= 6 ? 6 : hazardType) * 15.0f) * 320f) + 80;
                this.drawSprite(0xF5, bannerX, 190);
                int overPar = this.strokeCount3 - this.parScore;
                // Scores from 3 under to 2 over par use a prepared image, offsetTable[overPar +
                // 3], so offsetTable needs at least 6 entries. Any other difference is drawn as a
                // number instead.
                if (overPar >= -3 && overPar <= 2) {
                    int[] offsetTable = this.offsetTable;
                    overPar += 3;
                    this.drawOverlay(offsetTable[overPar], bannerX + 160, 199);
                } else {
                    // single-digit scores are shifted to stay centred
                    int shift = 0;
                    if (overPar < 10) {
                        shift = 5;
                    }

                    this.drawSprite(0x134, bannerX + 123 + shift, 200);
                    bannerX += 123;
                    this.drawNumber(overPar, bannerX + 23 - shift, 199, 23, 2, false, 0x12A);
                }
            }
        }

        if (this.state2 == 36 && this.autoPlay) {
            if (debugEnabled) {
                this.drawStyledText("その方向には", 240, 120, 1, 1);
                this.drawStyledText("打てません", 240, 140, 1, 1);
            } else {
                this.drawStyledText("Can\'t hit in", 240, 120, 1, 1);
                this.drawStyledText("that direction", 240, 140, 1, 1);
            }
        }

        if (this.state2 == 29) {
            this.drawWindPanel();
        }

    }

    private void showConditions() {
        // -1 means no condition is selected and nothing is shown.
        if (this.conditionIndex != -1) {
            String text;
            if (debugEnabled) {
                // Only the first detail string is shown, indented with a full-width space.
                text = this.conditionNames[this.conditionIndex] + "\n\n" + "条件\n" + "　" + this.conditionDetails[this.conditionIndex][0];
            } else {
                text = this.conditionNames[this.conditionIndex] + "\n\n" + "Conditions\n" + "　" + this.conditionDetails[this.conditionIndex][0];
            }

            // When conditionFlag is 1, a note is appended saying the condition was met in an
            // earlier play.
            this.showCongratsDialog(this.conditionFlag == 1
                    ? text + "\n\nc2この条件は以前のプレイ時に達成しています"
                    : text);
        }
    }

}
