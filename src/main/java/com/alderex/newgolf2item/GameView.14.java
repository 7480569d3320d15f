package com.alderex.newgolf2item;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {
    static boolean japanese;
    boolean initDone;
    private int buttonFlags;
    private int heldKeys;
    private int menuState;
    private int club;
    private int gameMode;
    private int charIndex;
    private int holeNumber;
    private int parScore;
    private float ballDistance;
    private int chargeLevel;
    private boolean ballInFlight;
    int frameCount2;
    int cameraPitch;
    private Matrix animator;
    int frameIndex;
    private int cursorCol;
    private int cursorRow;
    private boolean ballInAir;
    private int ballSpin;
    private float powerGauge;
    private int penaltyAnimLeft;
    private int splashAnimLeft;
    private int parTime;
    private int aimRow;
    private int aimAngle2;
    private int aimColumn;
    private int aimOffset;
    private float spinForce;
    private float spinAngle;
    private float curveForce;
    private float curveAngle;
    private int bounceCount;
    private float cameraAngle;
    private int clubIndex2;
    private int strokeCount3;
    private int ballSpin2;
    private boolean ballInAir2;
    private boolean hazardHit;
    public boolean finished3;
    private int courseFlag;
    private boolean ballOnGreen;
    private int selectedItem;
    public newgolf game;
    private int ballSpin3;
    private boolean ballLanded;
    private float horizonY;
    private int nextState;
    private boolean allowZeroDistance;
    private float clubDistance;
    private float clubAccuracy;
    private float clubRoll;
    private float clubWeight;
    private float clubHeight;
    private boolean puttMode;
    private int waitFrames;
    private float curveDirection;
    private float curveDirectionCopy;
    private float headingAngle;
    public boolean active;
    private int holeCount;
    private boolean gotBonus;
    private int courseId;
    private int ballState;
    private int ballSet;
    private int cupY;
    private int iconCountC;
    private int colorMode;
    private int difficulty;
    int state2;
    private int conditionIndex;
    private int conditionFlag;
    boolean loaded;
    GL11 gl;
    private short[][] faceIndices = new short[131][];
    private float[][] paletteColors = new float[131][];
    private MeshBuffers[][] spriteGrid;
    int activeHole;
    private byte[] saveData;
    int ballIndex;
    private SpriteData[] meshes;
    private PlayerState[] objects;
    private ViewBounds ballVel;
    private Vec3 ballPos4;
    private Vec3 aimPoint;
    private Vec3 ballVel2;
    private Vec3 ballB;
    private byte[][] cardValues;
    private int[] frameIndices;
    private float[] frictionTable;
    private float[] spinTable;
    private float[] slopeTable;
    private int[] holeIds;
    private String[] holeNameA;
    private String[] holeNameB;
    private String[] holeNameC;
    private float[][] clubTable;
    MenuScreen menu;
    private final int[][] angleTable;
    private String[] infoLines;
    private int[] infoValues;
    public Thread gameThread;

    /**
     * Builds the launch velocity from powerGauge and the camera heading, then resets all per-shot
     * state and counts the stroke.
     */
    private void prepareShot() {
        float power = this.powerGauge;
        float heading = normalizeAngle(this.cameraAngle + 90.0F);
        this.headingAngle = heading;
        float launchAngle;
        if(this.clubIndex2 >= 9) {
            launchAngle = 0.0F;
        } else {
            // The integer *100/100 has no effect. Example: base angle 30 with cursorRow 2 gives 35
            // plus the bounds offset.
            launchAngle = normalizeAngle((float)this.angleTable[this.clubIndex2][4] + (this.cursorRow - 1) * 5 * 100 / 100 + this.boundsOffset(this.ballVel));
            // Clamps the angle into 15..60. Normalized values of 180 or more count as below zero
            // and become 15. Example: 350 gives 15, 70 gives 60.
            if(launchAngle >= 60.0F && launchAngle < 180.0F) {
                launchAngle = 60.0F;
            }

            if(launchAngle < 15.0F || launchAngle >= 180.0F) {
                launchAngle = 15.0F;
            }
        }

        // cursorRow 0, 1, 2 maps to roll curve +1, 0, -1. The copy keeps the start value, since
        // stepBallPhysics clears curveDirection after 22 contacts.
        if(this.cursorRow == 0) {
            this.curveDirection = 1.0F;
        } else if(this.cursorRow == 2) {
            this.curveDirection = -1.0F;
        } else {
            this.curveDirection = 0.0F;
        }

        this.curveDirectionCopy = this.curveDirection;

        this.penaltyAnimLeft = 0;
        this.splashAnimLeft = 0;
        // A mishit comes when |ballSpin| is within 3 of parTime. Power falls (÷1.2 on lie 5, else
        // ÷3) and the heading turns 20 degrees toward the spin's sign.
        if(abs(this.ballSpin) >= this.parTime - 3 && this.clubIndex2 < 9) {
            this.splashAnimLeft = 20;
            this.playEffect(18);
            power = this.club == 5 ? power / 1.2F : power / 3.0F;
            heading = normalizeAngle(this.ballSpin > 0 ? heading + 20.0F : heading + -20.0F);
        } else {
            if(this.clubIndex2 >= 9) {
                this.playEffect(10);
            } else if(this.club == 5) {
                this.playEffect(9);
            } else if(this.hazardHit) {
                this.playEffect(7);
            } else {
                this.playEffect(6);
            }

            // A nearly centred hit sets penaltyAnimLeft, which selects slot 61 instead of 60.
            if(abs(this.ballSpin) <= 1 && this.clubIndex2 < 9) {
                this.penaltyAnimLeft = 20;
            }
        }

        float speed = this.solveInverseDistance(power, launchAngle, this.club);
        float horizontal = cosDegrees(launchAngle) * speed;
        this.ballVel2.posX = cosDegrees(heading) * horizontal;
        // Z is negated throughout: a positive sine moves toward -Z.
        this.ballVel2.posZ = sinDegrees(heading) * horizontal * -1.0F;
        this.ballVel2.posY = sinDegrees(launchAngle) * speed;
        if(this.clubIndex2 >= 9) {
            this.ballVel2.posY = -0.3175526F;
        }

        // Spin pushes at right angles to the heading: +90 for positive spin, +270 for negative.
        if(this.ballSpin != 0) {
            this.spinForce = Math.abs(this.ballSpin * horizontal / 100.0F);
            if(this.angleTable[this.clubIndex2][2] == 212) {
                this.spinForce /= this.clubDistance;
            }

            if(this.angleTable[this.clubIndex2][2] == 213) {
                this.spinForce /= this.clubAccuracy;
            }

            if(this.ballSpin > 0) {
                this.spinAngle = heading + 90.0F;
            } else {
                this.spinAngle = 270.0F + heading;
            }

            this.spinAngle = normalizeAngle(this.spinAngle);
        } else {
            this.spinForce = 0.0F;
        }

        // cursorCol 1 is neutral; columns 0 and 2 give curve -6 and +6. Example: horizontal speed
        // 50 gives curveForce 3.
        if(this.cursorCol != 1) {
            float curve = (this.cursorCol - 1) * 6.0F;
            this.curveForce = Math.abs(curve * horizontal / 100.0F);
            if(curve > 0.0F) {
                this.curveAngle = heading + 90.0F;
            } else {
                this.curveAngle = 270.0F + heading;
            }

            this.curveAngle = normalizeAngle(this.curveAngle);
        } else {
            this.curveForce = 0.0F;
        }

        this.bounceCount = 0;
        ++this.strokeCount3;
        this.waitFrames = 0;
        this.ballSpin3 = 0;
        this.ballLanded = false;
        this.horizonY = 0.0F;
        this.nextState = 0;
        this.resetBallPosition(this.aimPoint);
        if(this.club == 3) {
            ++this.ballSpin2;
        }

        this.updateSelection(false);
        if(this.clubIndex2 < 9) {
            if(this.penaltyAnimLeft > 0) {
                this.assignSlot(61);
            } else {
                this.assignSlot(60);
            }

            if(this.club == 5) {
                this.assignSlot(63);
            }
        }

        // Needs at least 245 entries in objects.
        for(int i = 0; i < 245; ++i) {
            this.objects[i].active = false;
        }

        this.clearIcons();
    }

    /**
     * Lies 9 and 6 add a stroke and decrement the ball set's save byte, never below zero. Lie 6
     * moves the ball; lie 9 takes the target's X and Z and keeps the height.
     */
    private void updateBallTarget() {
        if(this.club != 9) {
            this.ballInAir2 = false;
        }

        if(this.club == 9 || this.club == 6) {
            ++this.strokeCount3;
            if(this.saveData[this.ballSet + 10411] > 0) {
                --this.saveData[this.ballSet + 10411];
            }

            if(this.club == 6) {
                Vec3 target = this.ballB;
                Vec3 start = this.aimPoint;
                // The step count is the truncated horizontal distance. Under 2, the loop never
                // runs and the ball goes straight to the target.
                int steps = (int)distance3D(target.posX, 0.0F, target.posZ, start.posX, 0.0F, start.posZ);
                Vec3 point = new Vec3(this);
                boolean found = false;

                // walk from the current spot toward the target and stop at the first point whose surroundings are all playable
                for(int step = 1; step < steps; ++step) {
                    point.posX = start.posX + (target.posX - start.posX) * step / steps;
                    point.posZ = start.posZ + (target.posZ - start.posZ) * step / steps;
                    // The centre and four diagonal corners one unit away must all avoid lies 9, 6
                    // and 7.
                    float[][] offsets = new float[][]{{0.0F, 0.0F}, {-1.0F, -1.0F}, {-1.0F, 1.0F}, {1.0F, 1.0F}, {1.0F, -1.0F}};
                    int count = offsets.length;
                    ViewBounds hit = new ViewBounds(this);
                    int offset = 0;
                    boolean clear;

                    while(true) {
                        if(offset >= count) {
                            clear = true;
                            break;
                        }

                        this.scoreBestTarget(point.posX + offsets[offset][0], point.posZ + offsets[offset][1], hit);
                        int lie = this.resolveLieCode(hit);
                        if(lie == 9 || lie == 6 || lie == 7) {
                            clear = false;
                            break;
                        }

                        ++offset;
                    }

                    if(clear) {
                        found = true;
                        break;
                    }
                }

                if(!found) {
                    this.copyVector(point, target);
                }

                // aimPoint becomes a new object. The low height lets the ground test in
                // stepBallPhysics lift it onto the surface.
                point.posY = -100.0F;
                this.aimPoint = point;
                return;
            }

            this.aimPoint.posX = this.ballB.posX;
            this.aimPoint.posZ = this.ballB.posZ;
        }

    }

    /**
     * Advances the ball one step; velocities are divided by 15 per step. Returns true while the
     * ball still moves; holing out or hitting the pin returns false early and leaves the follow-up
     * in nextState and waitFrames.
     */
    private boolean stepBallPhysics() {
        boolean moving = false;
        Vec3 next = new Vec3(this);
        next.posX = this.aimPoint.posX + this.ballVel2.posX / 15.0F;
        next.posY = this.aimPoint.posY + this.ballVel2.posY / 15.0F;
        next.posZ = this.aimPoint.posZ + this.ballVel2.posZ / 15.0F;
        Math.sqrt(this.ballVel2.posX * this.ballVel2.posX + this.ballVel2.posZ * this.ballVel2.posZ);
        float nextGroundY = this.scoreBestTarget(next.posX, next.posZ, null);
        if(next.posY < nextGroundY) {
            next.posY = nextGroundY;
        }

        boolean blocked = this.updateBallCollisions(this.aimPoint, next);
        boolean hitPin;
        boolean holedOut;
        if(!blocked) {
            Vec3 origin = this.aimPoint;
            Vec3 move = this.subtractVec(next, origin);
            Vec3 toCup = this.subtractVec(this.ballPos4, origin);
            move.posY = 0.0F;
            toCup.posY = 0.0F;
            float rimY = this.ballPos4.posY + 0.35F;
            // The ball can drop only while it is below the rim (cup height plus 0.35); the cup
            // test uses a horizontal sweep against a sphere of radius 0.165.
            if(this.aimPoint.posY < rimY && this.collideSphere(move, toCup, 0.165F, null, false)) {
                float speed = (float)Math.sqrt(this.ballVel2.posX * this.ballVel2.posX + this.ballVel2.posZ * this.ballVel2.posZ);
                // The ball drops in only at or below the speed limit: 2.185 when cupY is positive,
                // else 1.9 times clubWeight. Above it the ball lips out.
                if(!(speed > (this.cupY > 0 ? 2.185F : 1.9F * this.clubWeight))) {
                    this.ballVel2.posX = 0.0F;
                    this.ballVel2.posY = 0.0F;
                    this.ballVel2.posZ = 0.0F;
                    this.copyVector(this.aimPoint, this.ballPos4);
                    // A holed ball sits 0.2 plus half the ball set's frictionTable entry below the
                    // cup point.
                    this.aimPoint.posY = this.ballPos4.posY - 0.2F - this.frictionTable[this.ballSet] * 0.5F;
                    holedOut = true;
                } else {
                    // too fast: the ball lips out and is deflected to one side
                    if(!this.puttMode) {
                        float direction = angleBetween(0.0F, 0.0F, this.ballVel2.posX, this.ballVel2.posZ * -1.0F);
                        int deflection = this.nextSeededValue() % 15 + 18;
                        float newDirection = normalizeAngle((this.nextSeededValue() % 100 < 50 ? -deflection : deflection) + direction);
                        float newSpeed = speed * 0.9F;
                        this.ballVel2.posX = cosDegrees(newDirection) * newSpeed;
                        this.ballVel2.posZ = sinDegrees(newDirection) * newSpeed * -1.0F;
                        this.ballVel2.posY = this.ballVel2.posY + 1.0F;
                        next.posY += 0.03F;
                        this.puttMode = true;
                    }

                    holedOut = false;
                }
            } else {
                holedOut = false;
            }

            if(!holedOut) {
                Vec3 pinOrigin = this.aimPoint;
                Vec3 pinMove = this.subtractVec(next, pinOrigin);
                Vec3 toPin = this.subtractVec(this.ballPos4, pinOrigin);
                // The pin is tested as a sphere 3.08 above the cup point; a hit stops the ball
                // dead on the cup position.
                toPin.posY += 3.08F;
                if(this.collideSphere(pinMove, toPin, this.cupY > 0 ? 0.23F : this.clubWeight * 0.2F, null, false)) {
                    this.ballVel2.posX = 0.0F;
                    this.ballVel2.posY = 0.0F;
                    this.ballVel2.posZ = 0.0F;
                    this.copyVector(this.aimPoint, this.ballPos4);
                    hitPin = true;
                } else {
                    hitPin = false;
                }
            } else {
                hitPin = false;
            }

            if(holedOut || hitPin) {
                this.ballDistance = 0.0F;
                this.allowZeroDistance = true;
            }
        } else {
            hitPin = false;
            holedOut = false;
        }

        // When the move is blocked, the horizontal position stays put and only the height follows
        // the reduced vertical speed.
        if(blocked) {
            this.ballVel2.posY = this.ballVel2.posY - 0.3175526F;
            this.aimPoint.posY = this.aimPoint.posY + this.ballVel2.posY / 15.0F;
        } else {
            if(holedOut) {
                if(this.gameMode != 3) {
                    this.waitFrames = 10;
                    this.nextState = 46;
                    return moving;
                }

                this.waitFrames = 10;
                this.nextState = 47;
                this.playEffect(14);
                return moving;
            }

            if(hitPin) {
                this.nextState = 45;
                return moving;
            }

            this.copyVector(this.aimPoint, next);
        }

        float groundY = this.scoreBestTarget(this.aimPoint.posX, this.aimPoint.posZ, this.ballVel);
        // club is overwritten here with the lie code of the ball's current spot, so every later
        // test of club, here and in prepareShot and updateBallTarget, asks where the ball lies
        // rather than which club is held.
        this.club = this.resolveLieCode(this.ballVel);
        float charFactor;
        // charFactor is 1.0 for charIndex 0 and 1, then 1.1, 1.2 and up. Example: charIndex 4
        // gives 1.3. It divides bounce retention and multiplies friction.
        if(this.charIndex >= 2) {
            charFactor = (this.charIndex - 2 + 1) * 0.1F + 1.0F;
        } else {
            charFactor = 1.0F;
        }

        // A slow descent (no faster than one step decrement) within about 0.106 of the surface
        // counts as ground contact.
        if(this.ballVel2.posY <= 0.0F && Math.abs(this.ballVel2.posY) <= 0.3175526F && Math.abs(this.aimPoint.posY - groundY) <= 0.10585087F) {
            this.aimPoint.posY = groundY;
        }

        if(this.aimPoint.posY <= groundY) {
            this.aimPoint.posY = groundY;
            float horizontalKeep = this.clubTable[this.club][1] * this.slopeTable[this.ballSet] / charFactor;
            float verticalKeep = this.clubTable[this.club][2] * this.slopeTable[this.ballSet] / charFactor;
            boolean canRoll;
            // On lie 7, ground rising 0.1 ahead along the travel direction makes the ball bounce
            // instead of roll.
            if(this.club == 7) {
                Vec3 flat = new Vec3(this, this.ballVel2.posX, 0.0F, this.ballVel2.posZ);
                this.normalize(flat);
                float aheadX = this.aimPoint.posX + flat.posX / 10.0F;
                float aheadY = this.scoreBestTarget(aheadX, flat.posZ / 10.0F + this.aimPoint.posZ, null);
                if(this.aimPoint.posY < aheadY) {
                    canRoll = false;
                } else {
                    canRoll = true;
                }
            } else {
                canRoll = true;
            }

            // Rolling needs a vertical speed of at most 0.34930786, which is 1.1 times the
            // 0.3175526 taken off each step.
            if(Math.abs(this.ballVel2.posY) <= 0.34930786F && canRoll) {
                // rolling on the ground
                float rollDirection = angleBetween(0.0F, 0.0F, this.ballVel2.posX, this.ballVel2.posZ * -1.0F);
                ViewBounds ground = this.ballVel;
                Vec3 slope = new Vec3(this, 0.0F, 0.0F, 0.0F);
                // touchId of -1 means no triangle was hit, so the slope stays zero. The two cross
                // products turn the up vector into a direction in the triangle's plane; a flat
                // face gives a zero vector, which must not be normalized.
                if(ground.touchId != -1) {
                    int[] triangle = new int[4];
                    SpriteData mesh = this.meshes[ground.touchY];
                    slope.posY = 1.0F;
                    this.pickTriangle(mesh, triangle, ground.dragX, ground.dragY, ground.touchId);
                    Vec3 normal = this.computeNormal(mesh, triangle);
                    this.crossProductInto(slope, normal);
                    this.crossProductInto(slope, normal);
                    if(slope.posX != 0.0F || slope.posY != 0.0F || slope.posZ != 0.0F) {
                        this.normalize(slope);
                    }
                }

                float slopeAccel = slope.posY * -10.0F * 0.3175526F / 15.0F;
                float pushX = slope.posX * slopeAccel;
                float pushZ = slope.posZ * slopeAccel;
                if(this.club == 3) {
                    pushX *= 2.0F;
                    pushZ *= 2.0F;
                }

                this.ballVel2.posX = pushX + this.ballVel2.posX;
                this.ballVel2.posZ = pushZ + this.ballVel2.posZ;
                float friction = this.clubTable[this.club][0] * this.spinTable[this.ballSet];
                // Past 45 ground contacts, non-zero friction grows by 0.05 per contact so long
                // rolls stop. Example: friction 1.0 at count 55 gives 1.5 / 15 = 0.1 per step,
                // times charFactor.
                float frictionStep = charFactor * ((this.bounceCount > 45 && friction != 0.0F ? friction + (this.bounceCount - 45) * 0.05F : friction) / 15.0F);
                float frictionX = cosDegrees(rollDirection) * frictionStep * -1.0F;
                float frictionZ = sinDegrees(rollDirection) * frictionStep;
                this.ballVel2.posY = 0.0F;
                // Each axis is zeroed instead of overshooting, so friction never reverses the
                // ball.
                if(Math.abs(this.ballVel2.posX) > Math.abs(frictionX)) {
                    this.ballVel2.posX = frictionX + this.ballVel2.posX;
                } else {
                    this.ballVel2.posX = 0.0F;
                }

                if(Math.abs(this.ballVel2.posZ) > Math.abs(frictionZ)) {
                    this.ballVel2.posZ = frictionZ + this.ballVel2.posZ;
                } else {
                    this.ballVel2.posZ = 0.0F;
                }

                float rollSpeed = (float)Math.sqrt(this.ballVel2.posX * this.ballVel2.posX + this.ballVel2.posZ * this.ballVel2.posZ);
                if(this.curveDirection != 0.0F && this.club != 6 && this.club != 5) {
                    // The roll curve is stronger for a negative direction (2.0 against 1.3), fades
                    // by 0.03 per contact, never goes below zero and is cleared after 22 contacts.
                    float spin = (this.curveDirection < 0.0F ? 2.0F : 1.3F) - this.bounceCount * 0.03F;
                    float spinStep = (spin < 0.0F ? 0.0F : spin) * this.clubRoll / 15.0F;
                    float spinX = cosDegrees(this.headingAngle) * spinStep * this.curveDirection;
                    float spinZ = spinStep * sinDegrees(this.headingAngle) * this.curveDirection * -1.0F;
                    this.ballVel2.posX = spinX + this.ballVel2.posX;
                    this.ballVel2.posZ = spinZ + this.ballVel2.posZ;
                    if(this.bounceCount >= 22) {
                        this.curveDirection = 0.0F;
                    }

                    moving = true;
                } else if(!(rollSpeed < 0.1F) || !(slopeAccel < frictionStep)) {
                    moving = true;
                }

                // Even a rolling ball leaves with one step of downward speed, so the next step
                // touches the ground again.
                this.ballVel2.posY = this.ballVel2.posY - 0.3175526F;
            } else {
                // bouncing off the ground
                if(this.club == 6) {
                    if(this.bounceCount < 3) {
                        this.assignSlot(65);
                        this.playEffect(13);
                    }

                    float speed = (float)Math.sqrt(this.ballVel2.posX * this.ballVel2.posX + this.ballVel2.posZ * this.ballVel2.posZ);
                    if(speed >= 10.0F || this.iconCountC > 0) {
                        float fall = Math.abs(this.ballVel2.posY);
                        // A zero fall divides by -0.0001 instead, giving a negative ratio, so only
                        // iconCountC can then reach the skim branch.
                        float ratio = speed / (fall == 0.0F ? -0.0001F : fall);
                        if(ratio >= 1.4F || this.iconCountC > 0) {
                            verticalKeep = ratio * 0.15F;
                            if(verticalKeep > 0.28F) {
                                verticalKeep = 0.28F;
                            }

                            if(this.iconCountC > 0) {
                                verticalKeep = 0.4F;
                            }

                            horizontalKeep = verticalKeep;
                        }
                    }
                }

                if(this.ballVel.touchId != -1) {
                    // reflect the velocity on the plane of the hit triangle
                    Vec3 position = this.aimPoint;
                    Vec3 velocity = this.ballVel2;
                    int[] triangle = new int[4];
                    SpriteData mesh = this.meshes[this.ballVel.touchY];
                    this.pickTriangle(mesh, triangle, this.ballVel.dragX, this.ballVel.dragY, this.ballVel.touchId);
                    int vertex0 = triangle[0];
                    int vertex1 = triangle[1];
                    int vertex2 = triangle[2];
                    Vec3 point0 = new Vec3(this, mesh.vertices[vertex0 * 3 + 0], mesh.vertices[vertex0 * 3 + 1], mesh.vertices[vertex0 * 3 + 2]);
                    Vec3 point1 = new Vec3(this, mesh.vertices[vertex1 * 3 + 0], mesh.vertices[vertex1 * 3 + 1], mesh.vertices[vertex1 * 3 + 2]);
                    Vec3 point2 = new Vec3(this, mesh.vertices[vertex2 * 3 + 0], mesh.vertices[vertex2 * 3 + 1], mesh.vertices[vertex2 * 3 + 2]);
                    new Vec3(this, point0.posX - position.posX, point0.posY - position.posY, point0.posZ - position.posZ);
                    Vec3 incoming = new Vec3(this);
                    Vec3 normal = new Vec3(this, point1.posX - point0.posX, point1.posY - point0.posY, point1.posZ - point0.posZ);
                    this.crossProductInto(normal, new Vec3(this, point2.posX - point0.posX, point2.posY - point0.posY, point2.posZ - point0.posZ));
                    this.normalize(normal);
                    this.copyVector(incoming, velocity);
                    // Reflection v - 2(n·v)n; flipping the normal's sign gives the same result.
                    float reflect = 2.0F * dotProduct(normal, incoming);
                    Vec3 scaled = new Vec3(this);
                    this.copyVector(scaled, normal);
                    scaled.posX *= reflect;
                    scaled.posY *= reflect;
                    scaled.posZ *= reflect;
                    this.copyVector(velocity, this.subtractVec(incoming, scaled));
                } else {
                    this.ballVel2.posY = -this.ballVel2.posY;
                }

                // Loss per contact shrinks as contacts add up. Example: horizontalKeep 0.6 gives
                // 0.6, then 0.8, then about 0.867.
                float damping = 1.0F - (1.0F - horizontalKeep) / (this.bounceCount + 1);
                this.ballVel2.posX = this.ballVel2.posX * damping;
                this.ballVel2.posZ = damping * this.ballVel2.posZ;
                // The first three contacts add 0.1 per prior contact to the vertical retention.
                float bounce = this.bounceCount < 3 ? verticalKeep + this.bounceCount * 0.1F : verticalKeep;
                this.ballVel2.posY = bounce * this.ballVel2.posY;
                moving = true;
            }

            ++this.bounceCount;
        } else {
            // Wind acts only at least 1.0 above the ground, from one of two layers split at height
            // 8.0; a positive colorMode removes it. Example: wind speed 5 with clubHeight 1 adds
            // about 0.033 per step.
            if(this.aimPoint.posY >= groundY + 1.0F) {
                // wind: upper layer above 8.0, lower layer below
                float windDirection;
                float windSpeed;
                if(this.aimPoint.posY >= 8.0F) {
                    windDirection = this.aimAngle2;
                    windSpeed = this.aimRow;
                } else {
                    windDirection = this.aimOffset;
                    windSpeed = this.aimColumn;
                }

                float scaledWind = windSpeed / this.clubHeight;
                float windStep = (this.colorMode > 0 ? 0.0F : scaledWind) / 15.0F * 0.1F;
                float windX = cosDegrees(windDirection) * windStep;
                float windZ = windStep * sinDegrees(windDirection) * -1.0F;
                this.ballVel2.posX = windX + this.ballVel2.posX;
                this.ballVel2.posZ = windZ + this.ballVel2.posZ;
            }

            if(this.spinForce != 0.0F) {
                float spinStep = this.spinForce / 15.0F * 0.6F;
                float spinX = cosDegrees(this.spinAngle) * spinStep;
                float spinZ = spinStep * sinDegrees(this.spinAngle) * -1.0F;
                this.ballVel2.posX = spinX + this.ballVel2.posX;
                this.ballVel2.posZ = spinZ + this.ballVel2.posZ;
            }

            if(this.curveForce != 0.0F) {
                float curveStep = this.curveForce / 15.0F * 0.6F;
                float curveX = cosDegrees(this.curveAngle) * curveStep;
                float curveZ = curveStep * sinDegrees(this.curveAngle) * -1.0F;
                this.ballVel2.posX = curveX + this.ballVel2.posX;
                this.ballVel2.posZ = curveZ + this.ballVel2.posZ;
            }

            this.ballVel2.posY = this.ballVel2.posY - 0.3175526F;
            moving = true;
        }

        if(this.ballVel2.posY < 0.0F) {
            this.ballInAir = true;
        }

        // horizonY keeps the peak height of the current shot; prepareShot resets it to 0.
        if(this.aimPoint.posY >= this.horizonY) {
            this.horizonY = this.aimPoint.posY;
        }

        return moving;
    }

    /**
     * Up and down wrap over six items. The decrease keys sit in an else-if chain, but the increase
     * check is separate and can apply in the same frame.
     */
    private void handleMenuInput() {
        int previousHole = this.holeNumber;
        int difficulty = this.difficulty;
        if((this.heldKeys & 1028) != 0) {
            this.playEffect(16);
            --this.selectedItem;
            if(this.selectedItem < 0) {
                this.selectedItem = 5;
            }
        } else if((this.heldKeys & 2304) != 0) {
            this.playEffect(16);
            ++this.selectedItem;
            if(this.selectedItem > 5) {
                this.selectedItem = 0;
            }
        } else if((this.heldKeys & 4112) != 0) {
            this.playEffect(16);
            switch(this.selectedItem) {
                case 0:
                    this.holeNumber = (this.holeNumber - 1 + 18) % 18;
                    break;
                case 1:
                    // Wraps over 0..difficulty-1; a zero difficulty would throw
                    // ArithmeticException.
                    this.charIndex = (this.charIndex - 1 + difficulty) % difficulty;
                    this.setPaintColor(this.charIndex);
                    this.linkButtons();
                    break;
                case 2:
                    this.aimAngle2 = this.getSpinOffset(this.aimAngle2);
                    break;
                case 3:
                    this.aimRow = (this.aimRow - 1 + 10) % 10;
                    break;
                case 4:
                    this.aimOffset = this.getSpinOffset(this.aimOffset);
                    break;
                case 5:
                    this.aimColumn = (this.aimColumn - 1 + 10) % 10;
                    break;
                default:
                    break;
            }
        }

        if((this.heldKeys & 8256) != 0) {
            this.playEffect(16);
            switch(this.selectedItem) {
                case 0:
                    this.holeNumber = (this.holeNumber + 1) % 18;
                    break;
                case 1:
                    this.charIndex = (this.charIndex + 1) % difficulty;
                    this.setPaintColor(this.charIndex);
                    this.linkButtons();
                    break;
                case 2:
                    this.aimAngle2 = this.getSpinOffset(this.aimAngle2);
                    break;
                case 3:
                    this.aimRow = (this.aimRow + 1) % 10;
                    break;
                case 4:
                    this.aimOffset = this.getSpinOffset(this.aimOffset);
                    break;
                case 5:
                    this.aimColumn = (this.aimColumn + 1) % 10;
                    break;
                default:
                    break;
            }
        }

        // A hole change restarts through state 33; confirm is checked only when the hole is
        // unchanged.
        if(this.holeNumber != previousHole) {
            this.changeState(33, true);
        } else if((this.buttonFlags & 65536) != 0) {
            this.playEffect(17);
            this.pushFrame(0, this.state2);
            this.changeState(31, true);
        }

    }

    /**
     * Searches only while conditionIndex is -1. Index 0 is never checked. The first index whose
     * save bit at 422 is clear and whose condition holds gets its bit set, the save written and
     * the stage reset. With no match, -1 is stored and the search repeats next call.
     */
    private void checkConditions() {
        int total = 0;
        if(this.conditionIndex == -1) {
            this.conditionFlag = 0;
            int index = 1;

            search:
            while(true) {
                if(index >= this.holeCount) {
                    index = -1;
                    break;
                }

                if(this.holeIds[index] != -1 && this.readBit(this.saveData, 422, index) == 0) {
                    for(int info = 0; info < this.infoLines.length; ++info) {
                        // A stat line meeting its threshold ends the search at this index; the
                        // stroke checks only decide conditionFlag. parseInt throws on a
                        // non-numeric holeNameB.
                        if(this.holeNameA[index].equals(this.infoLines[info]) && this.readShort(this.saveData, this.infoValues[info]) >= Integer.parseInt(this.holeNameB[index])) {
                            if(this.strokeCount3 == 1) {
                                if(this.infoValues[info] != 9496) {
                                    this.conditionFlag = 1;
                                }
                                break search;
                            }

                            if(this.strokeCount3 - this.parScore == -3) {
                                if(this.infoValues[info] != 9498) {
                                    this.conditionFlag = 1;
                                }
                                break search;
                            }

                            if(this.strokeCount3 - this.parScore == -2) {
                                if(this.infoValues[info] != 9500) {
                                    this.conditionFlag = 1;
                                }
                                break search;
                            }

                            if(this.strokeCount3 - this.parScore == -1) {
                                if(this.infoValues[info] != 9502) {
                                    this.conditionFlag = 1;
                                }
                                break search;
                            }

                            if(this.strokeCount3 == this.parScore * 3 && this.infoValues[info] != 9504) {
                                this.conditionFlag = 1;
                            }
                            break search;
                        }
                    }

                    if(this.holeNameA[index].equals("SCORE")) {
                        int course = Integer.parseInt(this.holeNameC[index]);
                        // The best score is read as an unsigned byte. It qualifies from 1 up to
                        // the threshold plus 72.
                        int bestScore = this.saveData[course * 50 + 4495 + 3] & 255;
                        if(bestScore > 0 && bestScore <= Integer.parseInt(this.holeNameB[index]) + 72) {
                            if(!this.ballOnGreen && this.courseFlag == 0 && this.holeNumber == 18) {
                                total = 0;

                                for(int hole = 0; hole < 18; ++hole) {
                                    total += this.cardValues[hole][0];
                                }
                            }

                            // Unless the round total was summed above, total stays 0, so a
                            // positive best score never equals it and conditionFlag is set.
                            if(bestScore == total && this.courseId == course) {
                                break;
                            }

                            this.conditionFlag = 1;
                            break;
                        }
                    }
                }

                ++index;
            }

            this.conditionIndex = index;
            if(this.conditionIndex != -1) {
                this.gotBonus = true;
                this.setBit(1, this.saveData, 422, this.conditionIndex);
                this.writeSaveFlags();
                this.resetStage(5);
            }
        }

    }
}
