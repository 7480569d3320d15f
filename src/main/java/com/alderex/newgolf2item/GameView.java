package com.alderex.newgolf2item;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.microedition.khronos.opengles.GL11;

/**
 * A GLSurfaceView that is also the Runnable for its own loop thread. Most state lives in
 * fixed-size arrays that share an index with sibling arrays, so each array size is a contract
 * across every array in its group.
 */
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
    private int[] soundResIds;
    private static short[] titleRects;
    private static short[] menuRects;
    private static int soundSlot;

    // UI labels: Japanese and English variants at matching indices
    private static String[] japaneseLabels;
    private static String[] englishLabels;
    private static short[] spriteOffsets;

    // x, y, width, height per sprite
    private static short[] spriteRects;
    private static short[] labelRects;
    private static short[] cellRects;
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
    private int loadStep;
    private int drawMode;
    private int texCount;
    int tickCount;
    private Matrix currentMatrix;
    int screenWidth;
    public newgolf game;
    int screenHeight;
    private int pauseFrames;
    int currentScreen;
    FloatBuffer vertexBuffer;
    GL11 gl;
    private int[][] modelFlags;
    private StateSnapshot[][] modelParts;
    private MeshBuffers[][] modelNodes;
    private short[] modelPartCounts;
    private float[][][][] curveX;
    private float[][][][] curveY;
    private float[][][][] curveZ;
    private float[][][][] curveA;
    private float[][][][] curveD;
    private float[][][][] animCurveA;
    private float[][][][] animCurveB;
    private float[][][][] animCurveD;
    private float[][][][] animCurveE;
    private float[][][][] gridD;
    private short[][] modelIndices;
    private ItemCache loadedModel;
    private int currentSlot;
    private int[] ids;
    private int[] cellIds;
    private int[] itemsB;
    private int[] ballIds;
    int activeHole;
    private int[] holeFlags;
    private MediaPlayer mediaPlayer;
    private HashMap resourceCache;
    private int[] channelVolumes;
    private byte[] saveData;
    private int[][] scoreTable;
    int frameIndex;
    private BallPhysics ballPhysics;
    private Matrix[] matrices;
    private SpriteEntry[] modelInfos;
    private int[] modelTextureIds;
    private PlayerState[] players;
    private PlayerState[] courseObjects;
    private Cup[] courseColliders;
    private boolean[] modelLoaded;
    private int[] modelUseCounts;
    private boolean[] stageFlags;
    private boolean[] trialFlags;
    private ViewBounds ballPos;
    private ViewBounds ballVel;
    private int[] cameraSteps;
    private Vec3 tmpVector;
    private Vec3 vecB;
    private Vec3 vecC;
    private Vec3 vecD;
    private Vec3 vecE;
    private Vec3 tmpF;
    private Vec3 vecG;
    private int[] itemGroups0;
    private int[] itemMaxes0;
    private int[] itemCosts0;
    private short[][][] cardPositions2;
    private int[][] actorTable;
    private Vec3 aimPoint;
    private int[] animOffsets;
    private int[] frameIndices;
    private int[] frameLog;
    private Vec3 cameraPos;
    private float[][] pathPoints;
    private int[] frameCounts;
    private int[] stepA;
    private int[] stepB;
    private int[] stepC;
    private int[] stepD;
    private int[] stepE;
    private int[] stepF;
    private int[] stepG;
    private boolean[] flagged;
    private Vec3[] markers;
    private boolean[] markerDone;
    private byte[] cardCodes;
    private byte[][] cardValues;
    private byte[][] cardPositions;
    private float[] offsets;
    private Vec3 pinPos;
    private ItemCache renderItems;
    private Vec3[][] pathPoints2;
    private boolean[] visitedFlags;
    private int[] commandTypes;
    private int[] commandTargets;
    private String[] commandArgs1;
    private String[] commandArgs2;
    private String[] commandArgs3;
    private int[] commandArgs4;
    private String[] commandArgs5;
    private int[] commandArgs6;
    private short[] flagsA;
    private short[] flagsB;
    private short[] groupIds;
    private short[] quadV0;
    private short[] quadV1;
    private short[] quadV2;
    private short[] quadV3;
    private boolean[] clubUnlocked;
    private int[] clubIds;
    private int[] clubKinds;
    private String[] clubNames;
    private String[] clubLabels;
    private int[] clubCosts;
    private int[] clubPowers;
    private int[] clubControls;
    private int[] clubIcons;
    private String[] clubTitles;
    private String[] clubCaptions;
    private String[][] clubDescriptions;
    private int[] clubUnlockFlags;
    private int[] ballTypeIds;
    private int[] ballKinds;
    private int[] ballCosts;
    private int[] ballDistances;
    private int[] ballSpins;
    private int[] ballControls;
    private int[] ballSpeeds;
    private int[] ballIcons;
    private int[] ballColors;
    private String[] ballNames;
    private String[] ballLabels;
    private int[] ballLevels;
    private int[] ballLimits;
    private String[] ballTitles;
    private String[][] ballDescriptions;
    private int[] ballUnlockFlags;
    private int[] wearIds;
    private int[] wearKinds;
    private int[] wearCosts;
    private int[] wearPowers;
    private int[] wearControls;
    private int[] wearSpins;
    private int[] wearLuck;
    private int[] wearIcons;
    private int[] wearColors;
    private String[] wearNames;
    private String[] wearLabels;
    private String[] wearCaptions;
    private int[] wearLevels;
    private int[] wearLimits;
    private String[] wearTitles;
    private String[][] wearDescriptions;
    private int[] wearUnlockFlags;
    private int[] charaIds;
    private int[] charaKinds;
    private int[] charaCosts;
    private int[] charaPowers;
    private int[] charaControls;
    private int[] charaSpins;
    private int[] charaLuck;
    private int[] charaIcons;
    private int[] charaColors;
    private String[] charaNames;
    private String[] charaLabels;
    private String[] charaCaptions;
    private String[] charaVoices;
    private String[] charaModels;
    private int[] charaLevels;
    private int[] charaLimits;
    private float[] charaScaleX;
    private float[] charaScaleY;
    private float[] charaScaleZ;
    private float[] charaHeights;
    private String[] charaTitles;
    private String[][] charaDescriptions;
    private int[] charaUnlockFlags;
    private int[] courseIds;
    private int[] courseKinds;
    private String[][] courseHoleNames;
    private String[] courseNames;
    private String[] courseLabels;
    private int[] courseLevels;
    private int[] courseLimits;
    private String[] courseTitles;
    private String[][] courseDescriptions;
    private int[] courseUnlockFlags;
    private int[] eventIds;
    private int[] eventKinds;
    private int[] eventTargets;
    private String[] eventNames;
    private String[] eventLabels;
    private String[] eventCaptions;
    private String[] eventTexts;
    private String[] eventSubTexts;
    private String[] eventNotes;
    private int[] eventLevels;
    private int[] eventLimits;
    private String[] eventTitles;
    private String[][] eventDescriptions;
    private int[] eventUnlockFlags;
    private int[] missionIds;
    private int[] missionKinds;
    private int[] missionTargets;
    private String[] missionNames;
    private String[] missionLabels;
    private String[] missionCaptions;
    private String[] missionTexts;
    private String[] missionSubTexts;
    private String[] missionNotes;
    private int[] missionLevels;
    private int[] missionLimits;
    private String[] missionTitles;
    private String[][] missionDescriptions;
    private int[] missionUnlockFlags;
    private int[] trophyIds;
    private String[] trophyNames;
    private String[] trophyLabels;
    private String[] trophyCaptions;
    MenuScreen scene;
    static int pendingDialogAction;
    static boolean S_bCurrentlyRunning;
    private static int penaltyTimer;
    boolean finished;
    boolean aimingMode;
    long frameStartTime;
    boolean paused;
    boolean loaded;
    boolean dirty;
    private SoundPool soundPool;
    private int fadeStep;
    private int menuState;
    int renderThreadCount;
    private int frameCount;
    private int lastState;
    private int ballLie;
    private int club;
    private int holeNumber;
    private float ballDistance;
    int animStep;
    SpriteRenderer renderer2;
    private int seed;
    private boolean vibrateOn;
    private int vibrateTimer;
    int mode;
    private boolean ballInAir;
    private int animFrame;
    private int animStart;
    private int animEnd;
    private int menuCenter;
    private int aimRow;
    private int aimAngle2;
    private int aimColumn;
    private int aimOffset;
    private float aimAngle3;
    private int clubIndex2;
    private int bonusCount;
    private int strokeCount3;
    private int ballSpin2;
    private boolean ballInAir2;
    private float aimAngle4;
    private boolean puttMode;
    public boolean active;
    private int courseFlag;
    private int activePlayer;
    private boolean ballInAir3;
    private boolean ballOnGreen;
    private int selectedItem;
    private boolean allowZeroDistance;
    private boolean holeStarted;
    private int currentCourse;
    private int dragY;
    int state;
    private int pendingSound;
    private boolean ballLanded2;
    private int bounceCount;
    private int holeTimer;
    private boolean blinking;
    private float clubLoft;
    private boolean bounceApplied;
    private boolean ballStopped;
    public Paint paint;
    private int stateId;
    private boolean hasMenu;
    private boolean ballHidden;
    public boolean needsRedraw;
    public boolean pauseRequested;
    private int ballState;
    private int ballSet;
    private int bonusCoins;
    private int bonusPoints;
    private int bonusPoints2;
    private int hitCount;
    private int parFace;
    private int holeBonus;
    private int hazardCount;
    private int basePoints;
    private int distanceBonus;
    private int longestShotPoints;
    private int longestPuttPoints;
    private int holePointsTotal;
    private int chipInBonus;
    private int fairwayCount;
    private int chipInPoints;
    private int penaltyCount;
    private int flagX;
    private int bounceTimer;
    private int cupY;
    private int iconCountC;
    private int iconCountD;
    private int colorMode;
    private int activeEffectA;
    private int activeEffectB;
    private int activeEffectC;
    private int bgEntryCount;
    private int bonusStrokes;
    int state2;
    private float cameraYaw;
    private boolean bunkerHit;
    private boolean pendingBack;
    private boolean pendingNext;
    private boolean pendingRetry;
    private boolean sandHit;
    private boolean greenHit;
    private boolean fairwayHit;
    private boolean cupHit;
    private boolean pendingDone;
    private boolean pendingTap;
    private boolean pendingCancel;
    private boolean lieHit;
    private boolean pendingNo;
    private boolean gustHit;
    private int activeEffectD;
    private int activeEffectE;
    private int cameraYaw2;
    private int cameraPitch2;
    private boolean customCourse;
    private int customCount;
    private int holeX2;
    private int holeYPos;
    private int holeWidth;
    private int holeHeight;
    private int holeDepth;
    private boolean customLoaded;
    private boolean holeLoaded2;
    boolean initialized;
    private String dataSubdir;
    private boolean boardLocked;
    private boolean rendering;
    private int dragDeltaX;
    private int dragDeltaY;
    private int dragCount;
    private int touchX;
    private int touchY;
    private int touchStartX;
    private int touchStartY;
    private int touchId;
    private int flickX;
    private int flickY;
    int musicState;
    ByteBuffer byteBuffer;
    private float[][] lookupTable = new float[131][];
    private short[][] faceIndices = new short[131][];
    private short[][] edgeIndices = new short[131][];
    private short[] colorData;
    private ItemCache renderer;
    private SpriteEntry[] sprites2;
    private int[] eventFlags;
    private SpriteData[] meshes;
    private PlayerState[] objects;
    private Vec3 ballPos3;
    private Vec3 ballPos4;
    private Vec3 ballB;
    private int[] playerScores;
    private int[] playerStrokes;
    private int[] heroStatsA;
    private int[] itemCounts;
    private int[] heroStatsB;
    private String[][] clubTable2Names;
    private int[] objectTypes2;
    private Vec3[] objects3;
    MenuScreen menu;
    private byte[] assetBytes;
    int m_sndToggle;
    private final int[][] angleTable;
    private final int[] viewport;
    public Thread gameThread;
    private boolean running;
    private int keysPressed;
    private int keysHeld;
    private int viewWidth;
    int viewHeight;
    int viewOffsetX;
    int viewOffsetY;
    private volatile int frameCounter;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private int pageIndex;
    private int vibrateLevel;
    private int lieType;
    private int clubLevel;
    private int holeIndex;
    private int holePar;
    private boolean loading;
    int surfaceWidth;
    int surfaceHeight;
    private PlayerState mainObject;
    private PlayerState subObject;
    private PlayerState extraObject;
    private boolean soundOn;
    int counter;
    private int shotSpin;
    private int shotPower;
    private int shotClub;
    private int shotAngle;
    private int scrollSpeed;
    private int clubIndex;
    private int characterId;
    int strokeCount;
    private int puttCount;
    private boolean dropFlag;
    public boolean surfaceReady;
    private int playerCount;
    private int playMode;
    private int holesToPlay;
    private boolean replayMode;
    private int scoreMode;
    private int courseSelection;
    private int cursorIndex;
    private int cursorTemp;
    private int cursorOffset;
    private int cursorRow;
    private int cursorSaved;
    private int menuLevel;
    private int pendingEvent;
    private boolean newHighScore;
    private boolean newBestRound;
    public Paint textPaint;
    private int customCourseId;
    public boolean redraw;
    private int itemCount;
    int tick;
    private boolean saveEnabled;
    private boolean previewOutfit;
    private boolean outfitLocked;
    private int wearOutfit;
    private int wearCap;
    private int wearExtra;
    private int trialOutfit;
    private int trialCap;
    private int trialExtra;
    private int courseId;
    private int teeSetting;
    private int greenSetting;
    private int characterSlot;
    private int windPower;
    private int windAngle;
    boolean showGuide;
    private int extraCount;
    private int extraBonus;
    private int shotTime;
    private int totalTime;
    private int longestDrive;
    private int longestPutt;
    private int strokeScore;
    private int timePenalty;
    private int timeScore;
    private int driveScore;
    private int puttScore;
    private int resultBonus;
    private int specialBonus;
    private int penaltyPoints;
    private int holeScore;
    private int shotRecord1;
    private int shotRecord2;
    private int shotRecord3;
    private int shotRecord4;
    private int shotRecord5;
    private int shotRecord6;
    private int shotRecord7;
    private int shotRecord8;
    private int totalScore;
    private boolean resumeSaved;
    private int shotRecord9;
    private int shotRecord10;
    private int weatherType;
    boolean landscape;
    private String dataDirectory;
    private int clipDepth;
    int frameStep;
    private float[][] vertexArrays = new float[131][];
    private float[][] texCoordArrays = new float[131][];
    private short[][] indexArrays = new short[131][];
    private short[][] lineIndexArrays = new short[131][];
    private float[][] normalArrays = new float[131][];
    private byte[][] colorArrays = new byte[131][];
    private int[][] bufferIds = new int[131][];
    private int[][] gridData;
    private Cell[][] cells;
    private short[] heightMap;
    private float[][][][] boneRotations;
    private float[][][][] bonePositions;
    private float[][][][] boneScales;
    private float[][][][] boneOffsets;
    private int[][] tableData;
    int frameTime;
    private PlayerState[] effects;
    private PlayerState[] actors;
    private int[] holeScores;
    private Vec3 ballPosition;
    private Vec3 shotOrigin;
    private int[] markerCurrent;
    private int[] markerStart;
    private int[] markerLimit;
    private byte[][] holeStrokes;
    private byte[][] holePutts;
    private int[] itemStates;
    private String[] itemNames;
    private int[] objectKinds;
    private int[] objectStates;
    private float[][] clubStats;
    private int[][] clipStack;
    private String[] rewardNames;
    private int[] rewardCourses;
    private int heldKeys;
    private int lastTick;
    private int animTick;
    private int animTick2;
    private int loadProgress;
    private int bgmIndex;
    private int ballFlags;
    private final int[][] lieTable;
    private int[] soundIds;
    public newgolf activity;
    private int[] colorTable3;
    private static int highlightState;
    private static int selectedItem2;
    private static int frameCount4;
    private int effectCount;
    public boolean finished3;
    private float scrollX;
    private int lastScroll;
    private int activeSound;
    private int ballMode;
    private boolean ballInFlight;
    private int buttonLockCount;
    private ViewHolder camera;
    private int currentTurn;
    private int cursorRow2;
    private int cursorCol2;
    int courseIndex;
    private int fontSize;
    private boolean tableBusy;
    boolean autoAim;
    private boolean textMode;
    private int textColor;
    int animFrame4;
    int offsetX2;
    private int[][] grid;
    private FloatBuffers course;
    private int cursorCol;
    private String[][] itemInfo;
    private int gameMode;
    private byte[] smallBuffer;
    private int loadFailed;
    private int subState;
    private int timer;
    int level;
    int turn;
    private int[] slots;
    private Matrix animator;
    private Matrix tempMatrix;
    private int ballSpin3;
    private float horizonY;
    private int chosenStep;
    private int selectionSub;
    private int delayTimer;
    private boolean confirmUse;
    private boolean effectAlreadyActive;
    private boolean autoMode;
    private float ballSpin4;
    private Vec3 ballPos2;
    private Vec3 ballPoint;
    private Vec3 floorPoint;
    private Quaternion tempQuaternion;
    static boolean debugEnabled;
    private int maskTimer;
    private int cursorStep;
    private int clearKeysTimer;
    private int cellIndex;
    private int scriptIndex;
    private int charIndex;
    int textBaseY;
    int currentLevel;
    public boolean ready;
    private int hazardType;
    private int hintPage;
    private boolean hintClosing;
    private String panelTitle;
    private String panelText;
    private String panelCaption;
    private String panelNote;
    private String panelLabel;
    private String panelHint;
    private String panelValue;
    private String panelFooter;
    private String panelInfo;
    int screenId;
    private String lastPng;
    private int scriptIndex2;
    private boolean outlined;
    private int outlineWidth;
    private int outlineColor;
    private float[][] paletteColors = new float[131][];
    private byte[][] colorBytes = new byte[131][];
    private boolean[] menuDone;
    private String[] scriptLines;
    private String[] bulletNameC;
    private String[] bulletNameD;
    private String[] bulletNameE;
    private String[][] bgTable;
    private String[][] clubTable2;
    private String[] fileNames;
    private Matrix projMatrix;
    private int busy;
    int ballIndex;
    private String[][] helpTextB;
    /**
     * Static, so the count is shared across instances and outlives any one view.
     */
    private static int comboCount = 0;
    boolean initDone;
    private int buttonFlags;
    int shotCount;
    private int offsetX;
    private int offsetY;
    private int courseLength;
    private int blinkTimer;
    private int ballFrame;
    private int aimIndex;
    private int angle;
    private float swingPower;
    private float swingSpin;
    private float swingLift;
    private int chargeTicks;
    private int courseRows;
    private int firstVisibleItem;
    private int pointStackSize;
    private float clubDistance;
    private float clubAccuracy;
    private float clubSpin;
    private float clubRoll;
    private float clubWeight;
    private float clubHeight;
    private int hole2Count;
    private boolean courseClosed;
    private int listedBackgroundCount;
    private int messageState;
    private int pendingKind;
    private int charIndex2;
    private int selectedSlot;
    private int charRank;
    private int charaId;
    private int ballIndex3;
    private int coursePar;
    private int difficulty;
    private int flagFrame;
    private int holeCount;
    private boolean dateChecked;
    private int dailyBonus;
    private int bonusScore;
    private int conditionIndex;
    private int rankPlace;
    private int dialogType;
    int cursorIndex3;
    int errorCode;
    String dataPath2;
    private MeshBuffers[][] spriteGrid;
    private int[] holeDistance;
    private int[] backgroundIds;
    private int[] backgroundType;
    private int[] backgroundOrder;
    private int[] backgroundY;
    private int[] listedBackgrounds;
    private int[] activeFlagsB;
    private int[] effectType;
    private int[] effectOrder;
    private int[] effectY;
    private int[] listedEffects;
    private String[] categoryNames;
    float[] matrix2;
    private int cameraMode;
    private int lastCursorX;
    private int scrollOffset;
    private boolean exitRequested;
    private boolean bossNext;
    private boolean gateB;
    private boolean confirmPending;
    private boolean exitRequested2;
    private boolean isWaiting;
    private boolean armed;
    private int category;
    private int clubSel;
    private int ballIndex2;
    private int currentDay;
    private int lastDay;
    private int coinMultiplier;
    private int charaSel;
    float[] coords;
    private int[] cellReqs;
    private int[] categoryFlags;
    private int[] cellIds2;
    private int[] itemCosts5;
    private int[] cellPrices;
    private byte[] backupA;
    private byte[] backupB;
    int scale;
    private static final int STATE_TITLE = 24;
    private static final int LOADING_IDLE = 0;
    private static final int LOADING_LOAD = 1;
    private String[] dialogStrings;
    private String[][] conditionDetails;
    private String[] iconKeys;
    private String[] iconUrls;
    private int[] backgroundX;
    private int[] tileData;
    private int[] slotFlags;
    private int itemTotal;
    private int itemEnd;
    private final String[] jpLabels;
    private final String[] enLabels;
    private boolean hasTitle;
    private short[][] colorTable;
    boolean frameSkipped;
    private int pressedKeys;
    private float currentVolume;
    private float lastVolume;
    private int cursorIndex2;
    private int listOffset;
    public boolean visible;
    private static int keyState = 0;    // live keys held down
    private int pendingTokens;
    private byte[] dataBytes;
    private int readLength;
    boolean menuVisible;
    int currentHole;
    private final String[] digitLabels;
    private final int[] clubLimits;
    private String[][] helpTextA;
    private static int aimSoundCounter = 0;
    static boolean      isPlaying;
    static boolean      pendingQuit;
    boolean             threadRunning;
    boolean             resumed;
    private int         textOffsetY;
    private int parScore;
    private int         frameTimer;
    private int bgState;
    private int chargeLevel;
    private boolean     keyHeld;
    private float aimAngle;
    private int         swingPhase;	// -1 = backswing, 1 = forward, 0 = stopped
    private float       aimAngleAlt;	// gauge angle where the swing was started
    private float       clubAngle;
    private int         ballSpin;
    private float powerGauge;
    private int         clubMode;
    private int parTime;
    private int         cardPage;
    private int         specialShotCount;
    private float       aimVelocity;
    private boolean hazardHit;
    private int clubMessageState;
    private int fadeStepC;
    private int         outStep;
    private float shakeAmount;
    private float       invTotalLength;	// 2.0f / total length of the course path
    private int         reverseMode;
    private float       slopeFactor;
    private float       cameraDistance;
    private int         shotClubIndex;
    private int         flightTimer;
    private int         replayIndex;
    private int         replayTimer;
    private int         counterE2;
    private float       ballRotation;
    private boolean     aimOverWater;
    private int         hitAnimLeft;
    private boolean     gridShown;
    private boolean     isTeeMode;
    private int fadeStepB;
    private boolean     messageVisible;
    private boolean gridVisible;
    private int         lastHole;
    private int         menuTimer;
    private int         shotFlag;
    private int         endReason;
    private int         bonusType;
    private boolean     isHoleDone;
    private int         splashTimer;
    private boolean gotBonus;
    private int retryCount;
    private boolean     promptShown;
    boolean             touching;
    private int         loadIndex;
    private int         currentColor;
    private int clubSelectA;
    private int clubSelectB;
    ByteBuffer          indexBuffer;
    private StateSnapshot[][] courseCells;
    int                 base;
    private Vec3        cameraEye;
    private Vec3        cameraTarget;
    private Vec3        holePosition;
    private int[]       animLimits;
    private Vec3        cameraOffset;
    private int[]       commandTypes2;
    private int[]       commandTargets2;
    private float[]     ballPowerScale;
    private int[]       holeIds;
    private String[]    holeNameA;
    private String[]    holeNameC;
    private float[][]   cartPoints;
    private float[][]   clubTable;
    GameView            view;
    int cameraPitch;
    private int penaltyAnimLeft;
    private int splashAnimLeft;
    private float spinForce;
    private float spinAngle;
    private float curveForce;
    private float curveAngle;
    private float cameraAngle;
    private boolean ballLanded;
    private int nextState;
    private int waitFrames;
    private float curveDirection;
    private float curveDirectionCopy;
    private float headingAngle;
    private int conditionFlag;
    private Vec3 ballVel2;
    private float[] frictionTable;
    private float[] spinTable;
    private float[] slopeTable;
    private String[] holeNameB;
    private static short[] uiRectsA = {
            1, 1, 480, 34, 1, 36, 480, 286, 1, 323, 122, 143, 124, 323, 122, 143, 247, 323, 122, 143, 370, 323, 122, 143, 1, 467, 480, 44
    };
    private static short[] cellSizes;
    private static short[] spriteWidths;
    private int touchMoveX;
    int touchMoveY;
    private int touchCount;
    private int touchTimer;
    private int dragX;
    private int keyRepeat;
    private volatile int drawPhase;
    private int introTimer;
    private int bgmId;
    private int seId;
    private boolean soundEnabled;
    private boolean strokeLimitReached;
    private int gameMode2;
    private int courseIndex2;
    private int confirmChoice;
    private int clubIndex3;
    private boolean fastForward;
    private boolean autoPlay;
    private int flightFrames;
    private int replayDelay;
    private boolean previewShown;
    private int eventStart;
    private int eventEnd;
    private int cursorDir;
    public boolean surfaceCreated;
    private int routeCount;
    private int stageTotal;
    private int pendingScreen;
    private int tempFlag;
    private int resultFlag;
    private int resultStep;
    private int resultPending;
    private boolean extraMode;
    private int savedCharaSel;
    private int savedCharIndex;
    private int savedClubSel;
    private int savedBallIndex;
    private int savedSlot;
    private int savedRank;
    boolean contextLost;
    private int pendingCoins;
    private int introTimer2;
    private boolean dialogShown;
    private String dataPath;
    private boolean touchIntroPending;
    private boolean touchShotPending;
    private boolean touchAimPending;
    private boolean touchSwingPending;
    private boolean touchClubPending;
    private boolean touchFlightPending;
    private boolean touchResultPending;
    private boolean touchLandingPending;
    private boolean touchNoticePending;
    private boolean touchFadeBPending;
    private boolean touchFadeCPending;
    private boolean touchFinishPending;
    private boolean touchSelectPending;
    private int pendingBonus;
    private boolean exitPending;
    private boolean challengeActive;
    boolean isPaused;
    private int unlockFlag;
    private float[][] frameFloats = new float[131][];
    private int[][] spriteRectTable;
    private float[][][][] motionCurves;
    private float[][][][] poseCurves;
    private float[][][][] cameraCurves;
    private float[][][][] effectCurves;
    private ItemCache modelRenderer;
    private int modelCount;
    private int[] modelIds;
    private int[] textureIds;
    int frameNumber;
    int selectedModel;
    private ItemCache itemCache;
    private Vec3 aimDir;
    private float[][] cameraPaths;
    private int[] charaGear;
    private int[] charaWear;
    private int[] clubGear;
    private int[] clubWear;
    private int[] ballGear;
    private int[] ballWear;
    private String[] courseNames2;
    private int[] courseVersions;
    MenuScreen menuScreen;
    float[] modelMatrix;
    private Matrix viewMatrix;
    private int waitCountdown = 160;
    private int waitRestart;
    private int noticeTimer;
    private int noticeStep;
    private int distanceLeft;
    private Matrix flagSprite;
    private boolean iconsLoaded;
    private int[][] intRows = new int[131][];
    private String[] itemDescs3;
    private String[] iconFilesA;
    private String[] iconFilesB;
    private String[] conditionNames;
    private final int[][] clubTable3;
    private final int[] offsetTable;
    static boolean debugMode;
    private int frameTick;
    private boolean shotLocked;
    private int sparkleStartTick;
    private int menuCursor;
    private boolean retryFlag3;
    private int coursePhase;
    private boolean hasEagleBonus;
    private boolean hasHoleInOne;
    boolean fadeActive;
    int activeIndex;
    private short[][][] scoreCard;
    private byte[] holePars;
    private String[] itemLabelC;
    private String[] enemyTag;
    private String[] bulletTag;
    private Matrix matrix;
    public Thread wgRunnable;
    private int playerIndex;
    private int menuIndex;
    private Matrix matrixGLtemp;
    private Matrix projection;
    private int ballCount;
    private int stageIndex;
    private int endFrame;
    private int stopFrame;
    private int rollCounter;
    private int penaltyCounter;
    private int spinDirection;
    private int rollState;
    private boolean ballSunk;
    private int blinkCounter;
    private float verticalSpeed;
    private float ballOffsetX;
    private float ballOffsetZ;
    private int itemSlot;
    private int itemIndex;
    private int previewSteps;
    private int flags;
    boolean touched;
    private int[][] tileMap;
    private float[][][][] meshData;
    private Matrix[] markerMatrices;
    private Cup[] drawOrder;
    private Vec3 cameraStart;
    private int[] scores;
    private float[] bulletRadius;
    private int[] itemFlags;
    private final int[][] swingFrames;
    public Thread thread;
	// Key mapping: first element is an Android keycode, second is the
    private static int[][] keyMap = new int[][] {
		{100, 16777216},
		{23, 4194304},
		{4, 4194304},
		{109, 16416},
		{23, 16416},
		{23, 32768},
		{23, 65536},
		{19, 524288},
		{20, 1048576},
		{19, 1028},
		{20, 2304},
		{22, 8256},
		{21, 4112},
		{102, 262144},
		{-1, -1}
	};
    static boolean hasKeyboard;
    private int keyLockCount;
    private int commandCount;
    public boolean needsRedraw2;
    private float startHeading;
    private int holeTime;
    private int ballChoice;
    private String leftLabel;
    private String rightLabel;
    private int cursorDx;
    private float[][] rotationMatrix;
    private int[] typeCodes;
    private int loadState;
    int screenMode;
    private int goodsTagType;
    private int goodsTagParam1;
    private int goodsTagParam2;
    private int goodsCount;
    private int clubCount;
    private int charaCount;
    private int wearCount;
    private int companionCount;
    private int rankingCount;
    private int globalSetting;
    private int courseSetting;
    private int vehicleCount;
    private int lightMode;
    private float lightScale;
    private int bgId;
    private int weatherPreset;
    private int bgParamMode;
    private int bgEffectCount;
    private int treeSetting;
    private int bgObjectSetting;
    private int extraColumnCount;
    private boolean holeFound;
    private int holeObjectCount;
    private int holeParam1;
    private int holeParam2;
    private int holeParam3;
    private int holeParam4;
    private int holeParam5;
    private int holeParam6;
    private boolean randomObjects;
	/**
	 * Item arrays are indexed by the record id from column 0. A *Ids slot is -1 where no row
	 * supplied that id, and each *List array holds the ids in file order.
	 */
    private int[] goodsIds;
    private int[] goodsTypes;
    private String[] goodsNames;
    private String[] goodsLabels;
    private int[] goodsParam1;
    private int[] goodsParam2;
    private int[] goodsParam3;
    private int[] goodsParam4;
    private String[] goodsTagLines;
    private String[] goodsComments;
    private String[][] goodsDescriptions;
    private int[] goodsList;
    private int[] clubTypes;
    private int[] clubParam1;
    private int[] clubParam2;
    private int[] clubParam3;
    private int[] clubParam4;
    private int[] clubParam5;
    private int[] clubParam6;
    private int[] clubParam7;
    private int[] clubParam8;
    private int[] clubParam9;
    private String[] clubComments;
    private int[] clubList;
    private int[] wearTypes;
    private int[] wearParam1;
    private int[] wearParam2;
    private int[] wearParam3;
    private int[] wearParam4;
    private int[] wearParam5;
    private int[] wearParam6;
    private int[] wearParam7;
    private String[] wearSubLabels;
    private int[] wearParam8;
    private int[] wearParam9;
    private String[] wearComments;
    private int[] wearList;
    private int[] ballTypes;
    private int[] ballParam1;
    private int[] ballParam2;
    private int[] ballParam3;
    private int[] ballParam4;
    private int[] ballParam5;
    private int[] ballParam6;
    private int[] ballParam7;
    private String[] ballSubLabels;
    private String[] ballModels;
    private String[] ballTextures;
    private int[] ballParam8;
    private int[] ballParam9;
    private float[] ballRadius;
    private float[] ballResistance;
    private float[] ballRebound;
    private float[] ballSpot;
    private String[] ballComments;
    private int[] ballList;
    private int[] charaTypes;
    private String[] charaSubLabels;
    private int[] charaParam1;
    private int[] charaParam2;
    private String[] charaComments;
    private int[] charaList;
    private int[] vehicleIds;
    private int[] vehicleTypes;
    private int[] vehicleParam1;
    private String[] vehicleNames;
    private String[] vehicleLabels;
    private String[] vehicleSubLabels;
    private String[] vehicleModels;
    private String[] vehicleTextures;
    private String[] vehicleMotions;
    private int[] vehicleParam2;
    private int[] vehicleParam3;
    private String[] vehicleComments;
    private String[][] vehicleDescriptions;
    private int[] vehicleList;
    private int[] companionIds;
    private int[] companionTypes;
    private int[] companionParam1;
    private String[] companionNames;
    private String[] companionLabels;
    private String[] companionSubLabels;
    private String[] companionModels;
    private String[] companionTextures;
    private String[] companionMotions;
    private int[] companionParam2;
    private int[] companionParam3;
    private String[] companionComments;
    private String[][] companionDescriptions;
    private int[] companionList;
    private int[] bonusIds;
    private String[] bonusNames;
    private String[] bonusLabels;
    private String[] bonusSubLabels;
    private int[] bonusParam1;
    private int[] bonusParam2;
    private String[] bonusComments;
    private String[][] bonusDescriptions;
    private String[] rankingNames;
    private int[] rankingScores;
    private float[][] lightVectors;
    private float[][] lightColors;
    private float[][] bgParams;
    private String[][] bgEffects;
    private String[][] weatherLayers;
    private int[] holeObjectTypes;
	/**
	 * Entries are kept between hole loads. Only empty slots get a new HoleObject, so stale fields
	 * stay until overwritten.
	 */
    private Vec3[] holeObjects;
    private byte[] dataBuffer;
    static int sceneCode;
    boolean layoutReady;
    private int stopQueueCount;
    private float targetVolume;
    private float musicVolume;
    private float savedVolume;
    private int muteRequest;
    private int lastMuteRequest;
    private int soundCooldown;
    private volatile int suspendState;
    private int obstacleMode;
    private boolean redrawRequested;
    private int previewFrame;
    private int previewFrameStart;
    private int previewFrameEnd;
    private int selectedClub;
    private int pointTag;
    private int loadedCount;
    private int loadTarget;
    private boolean singlePartMode;
    private int previewItem;
    private int previewVariant;
    private int itemScroll;
    private int selectedPart;
    private int stageScore;
    private int heightCheckMode;
    private float previewHeight;
    private int readPosition;
    private byte[] readBuffer;
    int screenState;
    private short[][] shortTables = new short[131][];
    private int[][] intTables;
    private float[][][][] curveData;
    private int singleShotTrack;
    private int[] playQueueIds;
    private int[] stopQueueIds;
    private int[] playQueueChannels;
    private int[] stopQueueChannels;
    int soundDelay;
    private int[] streamIds;
    private int[][] pointStack;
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
    private int[] targetKinds;
    private int[] targetFlags;
    int musicOff;
    boolean sharedFlag;
    int sharedIndex;
    private boolean localFlag;
    int sharedCount;
    public boolean publicFlag;
    public boolean externalFlag;
    public boolean hostFlag;
    private int localIndex;
    private String cachedEnemyNameC;
    private String cachedEnemyNameD;
    private String cachedEnemyNameE;
    private String cachedEnemyNameF;
    private String cachedVariantName;
    private String cachedEffectNameC;
    private String cachedEffectNameD;
    private String cachedEffectNameE;
    private String cachedEffectNameF;
    int sharedValue;
    private int itemNameCount;
    int sharedNumber;
    FloatBuffer floatBuffer;
    int sharedState;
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
    private Keyword[] keywords;
    private int frameState;
    int viewState;
    public boolean pending;
    private int currentIndex;
    private int dataPos;
    private int[][] modelCounts = new int[131][];
    int stateCode;
    private Keyword[] sectionTokens;
    private Keyword[] jointTokens;
    private static int sfxIndex = 0;
    private int soundVolume;
    boolean waiting;
    int showItemTimer;
	//コース名表
    private String[] courseNames3;
    private int courseCount;
    int scoreRate;
    FloatBuffer texCoordBuffer;
    private int[][] indexRows = new int[131][];
    private int[][] gridCells;
    private int[] holeGrades;
    float[] normals;
    private final int[][] itemTable2;
    int viewX;
    int viewY;
    int count;
    private int menuItem;
    private int pagedCount;
    private int roundCount;
    private int listSize0;
    private int listSize1;
    private int listSize3;
    private int listSize4;
    private int listSize2;
    private int listSize6;
    private int taikaiTarget;
    private int filteredCount;
    private int matchCount;
    private int listSize5;
    private boolean filterActive;
    private boolean filterSecondary;
    private int sortKeyA;
    private int sortKeyB;
    private int sortKeyC;
    private int sortKeyD;
    private int sortKeyE;
    private int sortKeyF;
    private int currentMode;
    private String titleA;
    private String titleB;
    boolean glReady;
    int lastError;
    private byte[] flagBytes;
    private int[] holeIndices;
    private String[] itemNamesA0;
    private String[] itemNamesB0;
    private String[] itemDescs0;
    private String[][] itemExtras0;
    private int[] itemOrder0;
    private int[] itemTypes1;
    private int[] itemMaxes1;
    private String[] itemNamesA1;
    private String[] itemNamesB1;
    private int[] itemCosts1;
    private int[] itemGroups1;
    private String[] itemDescs1;
    private String[][] itemExtras1;
    private int[] itemOrder1;
    private int[] itemTypes2;
    private int[] itemMaxes2;
    private String[] itemNamesA2;
    private String[] itemNamesB2;
    private String[] itemNamesC2;
    private int[] itemCosts2;
    private int[] itemGroups2;
    private String[] itemDescs2;
    private String[][] itemExtras2;
    private int[] itemOrder2;
    private int[] itemTypes3;
    private int[] itemMaxes3;
    private String[] itemNamesA3;
    private String[] itemNamesB3;
    private String[] itemNamesC3;
    private String[] itemNamesD3;
    private String[] itemNamesE3;
    private int[] itemCosts3;
    private int[] itemGroups3;
    private String[][] itemExtras3;
    private int[] itemOrder3;
    private int[] itemTypes4;
    private int[] itemMaxes4;
    private String[] itemNamesA4;
    private String[] itemNamesB4;
    private int[] itemCosts4;
    private int[] itemGroups4;
    private String[] itemDescs4;
    private String[][] itemExtras4;
    private int[] itemOrder4;
    private int[] itemTypes5;
    private int[] itemMaxes5;
    private int[] itemKeys5;
    private String[] itemNamesA5;
    private String[] itemNamesB5;
    private String[] itemNamesC5;
    private String[] itemNamesD5;
    private String[] itemNamesE5;
    private String[] itemNamesF5;
    private int[] itemGroups5;
    private String[] itemDescs5;
    private String[][] itemExtras5;
    private int[] itemOrder5;
    private int[] itemTypes6;
    private int[] itemMaxes6;
    private int[] itemKeys6;
    private String[] itemNamesA6;
    private String[] itemNamesB6;
    private String[] itemNamesC6;
    private String[] itemNamesD6;
    private String[] itemNamesE6;
    private String[] itemNamesF6;
    private int[] itemCosts6;
    private int[] itemGroups6;
    private String[] itemDescs6;
    private String[][] itemExtras6;
    private int[] itemOrder6;
    private int[] visibleIds;
    private int[] visibleTypes;
    private String[] visibleNames;
    private String[] visibleNamesB;
    private String[] visibleDescs;
    private String[][] itemDescriptions;
    private int[] visibleCosts;
    private int[] visibleGroups;
    private int[] visibleStatus;
    float[] vertexData;
    private int[] flagOffsets;
    private String[][] slotNames;
    private int[][] bufferSizes = new int[131][];
    private float[] vertexOut;
    private float[] faceScaleX;
    private float[] faceScaleY;
    private float[] faceScaleZ;
    private Vec3 vertexA;
    private Vec3 deltaB;
    private Vec3 offsetE;
    private Vec3 prevVertex;
    private Vec3 offsetI;
    private Vec3 tmpJ;
    private Vec3[] stackOffset;
    private Vec3[] stackVertex;
    private Vec3 edge1;
    private Vec3 edge2;
    private Vec3 normal;
    private Vec3 edge3;
    private Vec3 zeroVector;
    private Quaternion rotTmp;
    private int renderPass;
    private Quaternion rotation;
    private Quaternion[] rotationStack;
    private Vec3 prevOffset;
    private int lastTouchY;
    private int keyDown;
    private int blendMode;
    int drawState;
    int sceneState;
    boolean holeLoaded;
    private volatile int threadState;
    private int nextMode;
    private int waitTimer;
    private int waitLimit;
    int selectedIndex;
    private boolean isTouching;
    boolean started;
    private int gridRow;
    private int gridColumn;
    int frame;
    boolean enabled;
    private float[][][][] tileVertices;
    GameView linkedView;
    static int displayMode;
    boolean touchEnabled;
    private int layoutMode;
    private int irqCounter;
    private int activeLayer;
    private float zoom;
    private int viewLeft;
    private int viewTop;
    private boolean hasTimer;
    private int drawLock;
    private int lastScene;
    private int delayCount;
    private int bufGroup;
    private int heldSnapshot;
    int surfaceState;
    private int bufferIndex;
    private int buildStep;
    int sessionCounter;
    private int levelIndex;
    private boolean zoomMax;
    private int clubSelect;
    private int previousClubSelect;
    private int subScreenDepth;
    private int viewFrameCount;
    private boolean menuListOpen;
    private boolean flagOpen;
    private boolean gateC;
    private int setIndex;
    private int savedChara;
    private int altA;
    private int altB;
    private int altC;
    private int previousBall;
    private int skyBlockCount;
    private boolean outlineText;
    private int savedIndex;
    private int dragY2;
    private int rowCursor;
    private int rowCount;
    private int pathA;
    private int pathB;
    private int dimW;
    private int dragMinY;
    int menuLayer;
    String name;
    ByteBuffer buffer;
    private int[] slotIds;
    int activeCount;
    private String[] setNames;
    private String[] playerNames;
    FloatBuffers courseData;
    private int fadeTimer;
    private int tempStateA;
    private int pressTimer;
	/**
	 * run() sets this to 1 whenever the window lacks focus or holeLoaded is set. It is static, so
	 * all instances share it.
	 */
    private static int pauseFlag;
    boolean renderRequested;
    private int boardRows;
    private int boardCols;
    private int fadeStep2;
    private boolean dirty2;
    private GameRenderer renderer3;
    private int[][] tileCounts = new int[131][];
    private Cup[] obstacles;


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
        spriteWidths = offsets;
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
        cellSizes = new short[]{1, 1, 84, 84, 86, 1, 84, 84, 171, 1, 84, 84, 1, 86, 84, 84, 86, 86, 84, 84, 171, 86, 84, 84, 1,
                171, 84, 84, 86, 171, 84, 84, 171, 171, 84, 84};
        // Same four-short layout for the 83 sprites of sys00new.png, ids 200 to 282.
        titleRects = new short[]{608, 361, 19, 19, 628, 361, 19, 19, 648, 361, 19, 19, 668, 361, 19, 19, 805, 361, 16, 16, 822, 361, 16, 16, 337,
                386, 10, 10, 856, 361, 11, 16, 868, 361, 11, 16, 880, 361, 11, 16, 892, 361, 11, 16, 73, 386, 10, 16, 688, 361,
                16, 18, 705, 361, 16, 18, 722, 361, 16, 18, 348, 386, 234, 8, 511, 326, 72, 32, 776, 326, 30, 30, 533, 361, 24,
                22, 408, 188, 60, 60, 807, 326, 56, 28, 482, 361, 50, 22, 699, 1, 108, 98, 238, 188, 68, 68, 1, 1, 236, 186, 94,
                386, 10, 14, 105, 386, 10, 14, 116, 386, 10, 14, 127, 386, 10, 14, 138, 386, 10, 14, 149, 386, 10, 14, 160, 386,
                10, 14, 171, 386, 10, 14, 182, 386, 10, 14, 193, 386, 10, 14, 864, 326, 28, 28, 583, 386, 8, 8, 592, 386, 8, 8,
                570, 188, 52, 52, 601, 386, 8, 8, 322, 283, 140, 40, 610, 386, 8, 8, 518, 283, 320, 34, 1, 361, 480, 24, 1, 283,
                320, 42, 623, 188, 320, 48, 839, 361, 16, 16, 238, 1, 460, 100, 1, 188, 236, 94, 204, 386, 60, 12, 558, 361, 24,
                20, 265, 386, 60, 12, 583, 361, 24, 20, 326, 386, 10, 12, 469, 188, 100, 56, 705, 326, 70, 30, 322, 326, 188,
                34, 1, 326, 320, 34, 584, 326, 120, 30, 904, 361, 11, 16, 916, 361, 11, 16, 928, 361, 11, 16, 940, 361, 11, 16,
                952, 361, 11, 16, 964, 361, 11, 16, 976, 361, 11, 16, 988, 361, 11, 16, 1000, 361, 11, 16, 1012, 361, 11, 16, 1,
                386, 11, 16, 13, 386, 11, 16, 25, 386, 11, 16, 84, 386, 9, 16, 37, 386, 11, 16, 49, 386, 11, 16, 61, 386, 11,
                16, 780, 361, 24, 16, 619, 386, 8, 8, 739, 361, 40, 16, 463, 283, 54, 40, 628, 386, 8, 8, 307, 188, 100, 60,
                637, 386, 8, 8};
        // And the 69 sprites of sys01new.png, ids 283 to 351.
        menuRects = new short[]{1, 284, 160, 28, 162, 284, 160, 28, 323, 284, 160, 28, 484, 284, 160, 28, 645, 284, 160, 28, 806, 284, 160, 28,
                1, 313, 160, 28, 162, 313, 160, 28, 300, 1, 300, 48, 242, 216, 200, 30, 443, 216, 200, 30, 644, 216, 200, 30, 1,
                253, 200, 30, 202, 253, 200, 30, 403, 253, 200, 30, 685, 253, 22, 30, 708, 253, 22, 30, 731, 253, 22, 30, 754,
                253, 22, 30, 777, 253, 22, 30, 800, 253, 22, 30, 823, 253, 22, 30, 846, 253, 22, 30, 869, 253, 22, 30, 892, 253,
                22, 30, 915, 253, 22, 30, 938, 253, 22, 30, 744, 313, 7, 11, 752, 313, 7, 11, 760, 313, 7, 11, 768, 313, 7, 11,
                776, 313, 7, 11, 784, 313, 7, 11, 792, 313, 7, 11, 800, 313, 7, 11, 808, 313, 7, 11, 816, 313, 7, 11, 824, 313,
                7, 11, 832, 313, 6, 11, 839, 313, 6, 11, 1, 1, 35, 124, 71, 1, 24, 124, 37, 1, 33, 124, 688, 313, 27, 18, 716,
                313, 27, 18, 747, 126, 200, 40, 1, 175, 200, 40, 202, 175, 200, 40, 1, 126, 280, 48, 323, 313, 160, 28, 601, 1,
                300, 48, 485, 175, 240, 36, 726, 175, 240, 36, 1, 216, 240, 36, 604, 253, 80, 30, 484, 313, 78, 28, 563, 313,
                78, 28, 403, 175, 40, 40, 444, 175, 40, 40, 673, 126, 36, 44, 710, 126, 36, 44, 563, 126, 54, 48, 618, 126, 54,
                48, 96, 1, 50, 56, 147, 1, 50, 56, 198, 1, 50, 56, 249, 1, 50, 56, 642, 313, 45, 25, 282, 126, 280, 48};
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
        sfxIndex = 0;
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

    /**
     * Order matters here. Every table and buffer is allocated first, then parentView and context are
     * set, then createObjects() runs, and only after that is the loop thread started.
     */
    GameView(Context context) {
        super(context);
        int[] modelFlagDims = {131, 6};
        // Array.newInstance with a dimension array builds a full rectangular array: 131 rows of 6
        // ints, all zero. By contrast, the arrays below declared as new X[131][] leave every row
        // null until one is assigned.
        this.gridCells = (int[][]) Array.newInstance(int.class, modelFlagDims);
        // Each row of modelParts, and of the nested float arrays below, stays null until it is
        // assigned, so a model index with nothing loaded has a null row.
        this.courseCells = new StateSnapshot[131][];
        this.spriteGrid = new MeshBuffers[131][];
        // The per-model arrays all hold 131 entries and are indexed by the same model number, 0 to
        // 130. Changing that count means changing every one of them, including modelInfos,
        // modelTextureIds, modelLoaded, modelUseCounts and visitedFlags.
        this.colorData = new short[131];
        this.curveX = new float[131][][][];
        this.curveY = new float[131][][][];
        this.curveZ = new float[131][][][];
        this.curveA = new float[131][][][];
        this.curveD = new float[131][][][];
        this.animCurveA = new float[131][][][];
        this.animCurveB = new float[131][][][];
        this.animCurveD = new float[131][][][];
        this.animCurveE = new float[131][][][];
        this.gridD = new float[131][][][];
        this.colorTable = new short[131][];
        this.renderer = null;
        // -1 marks that no slot has been chosen yet. It can never match an array index.
        this.currentSlot = -1;
        // ids, cellIds, itemsB and ballIds all hold five entries and start at 0.
        this.playQueueIds = new int[5];
        this.stopQueueIds = new int[5];
        this.itemsB = new int[5];
        this.stopQueueChannels = new int[5];
        // activeHole starts at 5, while holeFlags below has 8 entries.
        this.activeHole = 5;
        this.streamIds = new int[8];
        this.mediaPlayer = null;
        // The field is a raw HashMap, so keys and values come back typed as Object.
        this.resourceCache = new HashMap<>();
        this.channelVolumes = new int[6];
        // The save buffer is a fixed 10634 bytes and starts zero-filled.
        this.saveData = new byte[10634];
        int[] scoreTableDims = {20, 12};
        this.actorTable = (int[][]) Array.newInstance(int.class, scoreTableDims);
        this.frameIndex = 0;
        this.ballPhysics = new BallPhysics(this);
        this.markerMatrices = new Matrix[10];
        this.sprites2 = new SpriteEntry[131];
        this.eventFlags = new int[131];
        this.meshes = new SpriteData[2];
        // courseObjects and courseColliders are parallel, with 245 entries each, and every element
        // starts null.
        this.objects = new PlayerState[245];
        this.drawOrder = new Cup[245];
        this.modelLoaded = new boolean[131];
        this.modelUseCounts = new int[131];
        this.stageFlags = new boolean[25];
        this.trialFlags = new boolean[2];
        this.ballPos = new ViewBounds(this);
        this.ballVel = new ViewBounds(this);
        this.cameraSteps = new int[18];
        this.ballPos2 = new Vec3(this);
        this.ballPoint = new Vec3(this);
        this.ballPos3 = new Vec3(this);
        this.ballPos4 = new Vec3(this);
        this.aimPoint = new Vec3(this);
        this.ballVel2 = new Vec3(this);
        this.ballB = new Vec3(this);
        this.itemGroups0 = new int[3];
        this.itemMaxes0 = new int[3];
        this.itemCosts0 = new int[3];
        // All the card arrays use 18 as their first dimension. cardPositions2 is 18 × 3 × 2 = 108
        // zeroed shorts, and cardCodes, cardValues and cardPositions below also have 18 rows.
        int[] cardPositionDims = {18, 3, 2};
        this.scoreCard = (short[][][]) Array.newInstance(short.class, cardPositionDims);
        int[] actorTableDims = {20, 3};
        this.pointStack = (int[][]) Array.newInstance(int.class, actorTableDims);
        this.aimDir = new Vec3(this);
        this.animOffsets = new int[10];
        this.markerStart = new int[10];
        this.animLimits = new int[10];
        this.cameraPos = new Vec3(this);
        this.pathPoints = new float[1][];
        this.frameCounts = new int[1];
        // stepA to stepG, flagged, markers and markerDone hold two entries each, the same length
        // as players and trialFlags.
        this.playerScores = new int[2];
        this.playerStrokes = new int[2];
        this.stepC = new int[2];
        this.stepD = new int[2];
        this.stepE = new int[2];
        this.stepF = new int[2];
        this.stepG = new int[2];
        this.flagged = new boolean[2];
        this.markers = new Vec3[2];
        this.markerDone = new boolean[2];
        this.holePars = new byte[18];
        int[] cardValueDims = {18, 2};
        this.cardValues = (byte[][]) Array.newInstance(byte.class, cardValueDims);
        int[] cardPositionByteDims = {18, 2};
        this.holePutts = (byte[][]) Array.newInstance(byte.class, cardPositionByteDims);
        this.offsets = new float[52];
        this.cameraStart = new Vec3(this);
        this.course = new FloatBuffers(this);
        int[] pathPointDims = {300, 2};
        // This creates 300 rows of 2 null references and no Vec3 objects at all. Each slot needs
        // its own instance before use. The same holds for markers, trailPoints, trailNormals,
        // boneQuats, particlePositions, matrices and sprites.
        this.pathPoints2 = (Vec3[][]) Array.newInstance(Vec3.class, pathPointDims);
        this.visitedFlags = new boolean[131];
        // The command arrays share index i, with room for 300 entries. The String arrays start
        // with every element null and the int arrays start with every element 0.
        this.commandTypes = new int[300];
        this.commandTargets = new int[300];
        this.commandArgs1 = new String[300];
        this.commandArgs2 = new String[300];
        this.commandArgs3 = new String[300];
        this.commandArgs4 = new int[300];
        this.commandArgs5 = new String[300];
        this.commandArgs6 = new int[300];
        // flagsA, flagsB, groupIds and quadV0 to quadV3 are parallel arrays of 424 shorts, all
        // starting at 0.
        this.flagsA = new short[424];
        this.flagsB = new short[424];
        this.groupIds = new short[424];
        this.quadV0 = new short[424];
        this.quadV1 = new short[424];
        this.quadV2 = new short[424];
        this.quadV3 = new short[424];
        // clubUnlocked has 10 entries while the club arrays below have 100. An index above 9 fits
        // the club arrays but not this one.
        this.menuDone = new boolean[10];
        // Each catalog (club, ball, wear, chara, course) is a set of parallel arrays of 100 that
        // share one index. Its description array is 100 rows of 2 strings, all null until
        // assigned.
        this.frameIndices = new int[100];
        this.goodsTypes = new int[100];
        this.itemNamesA0 = new String[100];
        this.itemNamesB0 = new String[100];
        this.goodsParam1 = new int[100];
        this.goodsParam2 = new int[100];
        this.goodsParam3 = new int[100];
        this.goodsParam4 = new int[100];
        this.scriptLines = new String[100];
        this.courseNames = new String[100];
        int[] clubDescriptionDims = {100, 2};
        this.goodsDescriptions = (String[][]) Array.newInstance(String.class, clubDescriptionDims);
        this.itemOrder0 = new int[100];
        this.clubIds = new int[100];
        this.clubTypes = new int[100];
        this.clubParam1 = new int[100];
        this.clubParam2 = new int[100];
        this.clubParam3 = new int[100];
        this.clubParam4 = new int[100];
        this.clubParam5 = new int[100];
        this.clubParam6 = new int[100];
        this.clubParam7 = new int[100];
        this.itemNamesA1 = new String[100];
        this.itemNamesB1 = new String[100];
        this.clubParam8 = new int[100];
        this.charaWear = new int[100];
        this.clubComments = new String[100];
        int[] ballDescriptionDims = {100, 2};
        this.clubDescriptions = (String[][]) Array.newInstance(String.class, ballDescriptionDims);
        this.itemOrder1 = new int[100];
        this.wearIds = new int[100];
        this.wearTypes = new int[100];
        this.wearParam1 = new int[100];
        this.wearParam2 = new int[100];
        this.wearParam3 = new int[100];
        this.wearParam4 = new int[100];
        this.wearParam5 = new int[100];
        this.wearParam6 = new int[100];
        this.wearParam7 = new int[100];
        this.wearNames = new String[100];
        this.wearLabels = new String[100];
        this.variantNames = new String[100];
        this.wearParam8 = new int[100];
        this.clubWear = new int[100];
        this.wearComments = new String[100];
        int[] wearDescriptionDims = {100, 2};
        this.wearDescriptions = (String[][]) Array.newInstance(String.class, wearDescriptionDims);
        this.itemOrder2 = new int[100];
        this.ballIds = new int[100];
        this.ballTypes = new int[100];
        this.ballParam1 = new int[100];
        this.ballParam2 = new int[100];
        this.ballParam3 = new int[100];
        this.ballParam4 = new int[100];
        this.ballParam5 = new int[100];
        this.ballParam6 = new int[100];
        this.ballParam7 = new int[100];
        this.itemNamesA3 = new String[100];
        this.itemNamesB3 = new String[100];
        this.ballSubLabels = new String[100];
        this.bulletNameD = new String[100];
        this.ballTextures = new String[100];
        this.ballParam8 = new int[100];
        this.ballWear = new int[100];
        this.ballRadius = new float[100];
        this.ballResistance = new float[100];
        this.ballRebound = new float[100];
        this.ballSpot = new float[100];
        this.itemDescs3 = new String[100];
        int[] charaDescriptionDims = {100, 2};
        this.ballDescriptions = (String[][]) Array.newInstance(String.class, charaDescriptionDims);
        this.itemOrder3 = new int[100];
        this.charaIds = new int[100];
        this.charaTypes = new int[100];
        int[] courseHoleNameDims = {100, 2};
        this.itemInfo = (String[][]) Array.newInstance(String.class, courseHoleNameDims);
        this.iconFilesA = new String[100];
        this.iconFilesB = new String[100];
        this.charaParam1 = new int[100];
        this.charaParam2 = new int[100];
        this.charaComments = new String[100];
        int[] courseDescriptionDims = {100, 2};
        this.charaDescriptions = (String[][]) Array.newInstance(String.class, courseDescriptionDims);
        this.itemOrder4 = new int[100];
        // Event, mission and reward arrays use 1000 entries and trophy arrays use 160. Within each
        // group, every array shares the same index.
        this.vehicleIds = new int[1000];
        this.backgroundType = new int[1000];
        this.backgroundOrder = new int[1000];
        this.itemNamesA5 = new String[1000];
        this.itemNamesB5 = new String[1000];
        this.enemyNameC = new String[1000];
        this.enemyNameD = new String[1000];
        this.enemyNameE = new String[1000];
        this.enemyNameF = new String[1000];
        this.itemCosts5 = new int[1000];
        this.backgroundY = new int[1000];
        this.vehicleComments = new String[1000];
        int[] eventDescriptionDims = {1000, 2};
        this.vehicleDescriptions = (String[][]) Array.newInstance(String.class, eventDescriptionDims);
        this.itemOrder5 = new int[1000];
        this.companionIds = new int[1000];
        this.effectType = new int[1000];
        this.effectOrder = new int[1000];
        this.itemNamesA6 = new String[1000];
        this.itemNamesB6 = new String[1000];
        this.effectNameC = new String[1000];
        this.effectNameD = new String[1000];
        this.effectNameE = new String[1000];
        this.effectNameF = new String[1000];
        this.companionParam2 = new int[1000];
        this.effectY = new int[1000];
        this.companionComments = new String[1000];
        int[] missionDescriptionDims = {1000, 2};
        this.companionDescriptions = (String[][]) Array.newInstance(String.class, missionDescriptionDims);
        this.itemOrder6 = new int[1000];
        this.bonusIds = new int[160];
        this.holeNameA = new String[160];
        this.holeNameB = new String[160];
        this.holeNameC = new String[160];
        this.bonusParam1 = new int[160];
        this.bonusParam2 = new int[160];
        this.conditionNames = new String[160];
        int[] trophyDescriptionDims = {160, 2};
        this.conditionDetails = (String[][]) Array.newInstance(String.class, trophyDescriptionDims);
        this.courseNames2 = new String[200];
        this.rankingScores = new int[200];
        this.visibleIds = new int[1000];
        this.visibleTypes = new int[1000];
        this.visibleNames = new String[1000];
        this.visibleNamesB = new String[1000];
        this.visibleDescs = new String[1000];
        int[] rewardDescriptionDims = {1000, 2};
        this.itemDescriptions = (String[][]) Array.newInstance(String.class, rewardDescriptionDims);
        this.cellPrices = new int[1000];
        this.cellReqs = new int[1000];
        this.visibleStatus = new int[1000];
        this.backupA = new byte[401];
        this.backupB = new byte[223];
        this.heroStatsA = new int[50];
        this.itemCounts = new int[50];
        this.heroStatsB = new int[50];
        int[] rotationMatrixDims = {3, 3};
        this.rotationMatrix = (float[][]) Array.newInstance(float.class, rotationMatrixDims);
        int[] lightColorDims = {2, 4};
        this.cartPoints = (float[][]) Array.newInstance(float.class, lightColorDims);
        int[] shotParamDims = {10, 5};
        this.clubTable = (float[][]) Array.newInstance(float.class, shotParamDims);
        int[] menuLabelDims = {8, 5};
        this.bgTable = (String[][]) Array.newInstance(String.class, menuLabelDims);
        int[] optionLabelDims = {4, 7};
        this.clubTable2 = (String[][]) Array.newInstance(String.class, optionLabelDims);
        this.holeObjectTypes = new int[50];
        this.holeObjects = new Vec3[50];
        this.menu = new MenuScreen(this);
        int[] cellGridDims = {10, 10};
        // cellGrid is a full 10 by 10 grid of zeros, with every row allocated.
        this.grid = (int[][]) Array.newInstance(int.class, cellGridDims);
        // 1048576 bytes is 1024 × 1024. It is allocated once here, so it lives as long as the view
        // does.
        this.assetBytes = new byte[1048576];
        this.smallBuffer = new byte[768];
        this.fileNames = new String[]{"", "save.dat"};
        int[] holeRectDims = {10, 4};
        this.clipStack = (int[][]) Array.newInstance(int.class, holeRectDims);
        int[] colors = new int[5];
        colors[1] = 16777215;
        colors[2] = 16776960;
        colors[3] = 3732015;
        colors[4] = 16711680;
        // Entry 0 is left at 0. Written in hex, entries 1 to 4 are 0xFFFFFF, 0xFFFF00, 0x38F22F
        // and 0xFF0000.
        this.colorTable3 = colors;
        this.tmpVector = new Vec3(this);
        this.vertexA = new Vec3(this);
        this.tempQuaternion = new Quaternion(this);
        // Keywords recognised when parsing animation, model and bone data
        this.keywords = new Keyword[]{new Keyword(this, "totalFrame", 0), new Keyword(this, "bone", 1), new Keyword(this, "Bones", 2),
                new Keyword(this, "name", 3), new Keyword(this, "translate.x", 4), new Keyword(this, "translate.y", 5),
                new Keyword(this, "translate.z", 6), new Keyword(this, "scale.x", 7), new Keyword(this, "scale.y", 8),
                new Keyword(this, "scale.z", 9), new Keyword(this, "rotate.x", 10), new Keyword(this, "rotate.y", 11),
                new Keyword(this, "rotate.z", 12), new Keyword(this, "roll", 13), new Keyword(this, null, -1)};
        // A keyword is identified by its id, not its position: "Materials" is listed first but has
        // id 3. "Bones" is id 2 in keywords and id 6 here, so an id only has meaning within
        // its own table.
        this.sectionTokens = new Keyword[]{new Keyword(this, "Materials", 3), new Keyword(this, "material", 2), new Keyword(this, "Polygons", 1),
                new Keyword(this, "TextureCoords", 0), new Keyword(this, "Bones", 6), new Keyword(this, "Colors", 4),
                new Keyword(this, "Vertices", 5), new Keyword(this, null, -1)};
        // Like the two tables above, this one ends with an entry whose name is null and whose id
        // is -1. New keywords go before that entry so it stays last.
        this.jointTokens = new Keyword[]{new Keyword(this, "bone", 0), new Keyword(this, "name", 1), new Keyword(this, "hasChild", 2),
                new Keyword(this, "hasBrother", 3), new Keyword(this, "translate", 4), new Keyword(this, "rotate", 5),
                new Keyword(this, "handle", 6), new Keyword(this, "vertexIndices", 7), new Keyword(this, null, -1)};
        this.projMatrix = new Matrix(this);
        this.deltaB = new Vec3(this);
        // 60000 floats take 240000 bytes, allocated up front.
        this.vertexOut = new float[60000];
        this.faceScaleX = new float[20];
        this.faceScaleY = new float[20];
        this.faceScaleZ = new float[20];
        this.offsetE = new Vec3(this);
        this.tmpF = new Vec3(this);
        this.prevVertex = new Vec3(this);
        this.offsetI = new Vec3(this);
        this.rotation = new Quaternion(this);
        this.rotationStack = new Quaternion[20];
        this.edge1 = new Vec3(this);
        this.edge2 = new Vec3(this);
        this.normal = new Vec3(this);
        this.edge3 = new Vec3(this);
        this.tmpJ = new Vec3(this);
        this.stackOffset = new Vec3[20];
        this.stackVertex = new Vec3[20];
        this.prevOffset = new Vec3(this);
        // zeroVector is given explicit zero coordinates, unlike the other Vec3 fields, which use the
        // one-argument constructor.
        this.zeroVector = new Vec3(this, 0.0F, 0.0F, 0.0F);
        this.rotTmp = new Quaternion(this);
        this.matrix = new Matrix(this);
        this.cameraYaw = 0.0F;
        // The camera starts at distance 4.
        this.cameraDistance = 4.0F;
        this.touchStartX = 0;
        this.touchStartY = 0;
        this.touchX = 0;
        this.touchY = 0;
        this.touchState = 0;
        this.cursorDx = 0;
        this.dragY = 0;
        int[][] clubRows = new int[12][];
        clubRows[0] = new int[]{260, 210, 212, 260, 19};
        clubRows[1] = new int[]{262, 210, 212, 240, 22};
        clubRows[2] = new int[]{261, 275, 213, 210, 24};
        clubRows[3] = new int[]{263, 275, 213, 185, 28};
        clubRows[4] = new int[]{265, 275, 213, 165, 33};
        clubRows[5] = new int[]{267, 275, 213, 140, 37};
        clubRows[6] = new int[]{207, 210, 213, 115, 42};
        clubRows[7] = new int[]{273, 210, 213, 95, 45};
        clubRows[8] = new int[]{208, 210, 213, 60, 50};
        int[] clubRow9 = new int[5];
        clubRow9[0] = 207;
        clubRow9[1] = 209;
        clubRow9[2] = 214;
        clubRow9[3] = 55;
        clubRows[9] = clubRow9;
        int[] clubRow10 = new int[5];
        clubRow10[0] = 207;
        clubRow10[1] = 209;
        clubRow10[2] = 214;
        clubRow10[3] = 33;
        clubRows[10] = clubRow10;
        int[] clubRow11 = new int[5];
        clubRow11[0] = 207;
        clubRow11[1] = 209;
        clubRow11[2] = 214;
        clubRow11[3] = 11;
        clubRows[11] = clubRow11;
        // Rows 0 to 8 give all five values. Rows 9 to 11 set only four, so index 4 of those rows
        // stays at its default of 0.
        this.angleTable = clubRows;
        // One row per lie, from "NULL" at 0 to "OB" at 9. Rows 3 and 4 hold identical values.
        this.clubTable3 = new int[][]{{-1, -1, -1}, {288, 369, 379}, {285, 370, 381}, {286, 371, 377}, {286, 371, 377},
                {283, 374, 380}, {290, 375, 381}, {-1, -1, 381}, {289, 373, 381}, {332, -1, 381}};
        int[][] tutorialRows = new int[21][];
        int[] tutorialRow0 = new int[5];
        tutorialRow0[1] = 9;
        tutorialRows[0] = tutorialRow0;
        int[] tutorialRow1 = new int[5];
        tutorialRow1[0] = 1;
        tutorialRow1[1] = 2;
        tutorialRows[1] = tutorialRow1;
        int[] tutorialRow2 = new int[5];
        tutorialRow2[0] = 2;
        tutorialRow2[1] = 1;
        tutorialRows[2] = tutorialRow2;
        int[] tutorialRow3 = new int[5];
        tutorialRow3[0] = 3;
        tutorialRow3[1] = 3;
        tutorialRows[3] = tutorialRow3;
        int[] tutorialRow4 = new int[5];
        tutorialRow4[0] = 4;
        tutorialRow4[1] = 5;
        tutorialRows[4] = tutorialRow4;
        int[] tutorialRow5 = new int[5];
        tutorialRow5[0] = 5;
        tutorialRow5[1] = 6;
        tutorialRows[5] = tutorialRow5;
        int[] tutorialRow6 = new int[5];
        tutorialRow6[0] = 6;
        tutorialRow6[1] = 9;
        tutorialRows[6] = tutorialRow6;
        int[] tutorialRow7 = new int[5];
        tutorialRow7[0] = 7;
        tutorialRow7[1] = 9;
        tutorialRow7[2] = 2;
        tutorialRows[7] = tutorialRow7;
        int[] tutorialRow8 = new int[5];
        tutorialRow8[0] = 8;
        tutorialRow8[1] = 2;
        tutorialRow8[2] = 1;
        tutorialRows[8] = tutorialRow8;
        int[] tutorialRow9 = new int[5];
        tutorialRow9[0] = 9;
        tutorialRow9[1] = 1;
        tutorialRow9[2] = 3;
        tutorialRows[9] = tutorialRow9;
        int[] tutorialRow10 = new int[5];
        tutorialRow10[0] = 10;
        tutorialRow10[1] = 9;
        tutorialRow10[2] = 5;
        tutorialRows[10] = tutorialRow10;
        tutorialRows[11] = new int[]{11, 9, 5, 2, 5};
        int[] tutorialRow12 = new int[5];
        tutorialRow12[0] = 12;
        tutorialRow12[1] = 2;
        tutorialRow12[2] = 5;
        tutorialRows[12] = tutorialRow12;
        tutorialRows[13] = new int[]{13, 2, 5, 1, 5};
        int[] tutorialRow14 = new int[5];
        tutorialRow14[0] = 14;
        tutorialRow14[1] = 1;
        tutorialRow14[2] = 5;
        tutorialRows[14] = tutorialRow14;
        int[] tutorialRow15 = new int[5];
        tutorialRow15[0] = 15;
        tutorialRow15[1] = 2;
        tutorialRow15[2] = 7;
        tutorialRows[15] = tutorialRow15;
        int[] tutorialRow16 = new int[5];
        tutorialRow16[0] = 16;
        tutorialRow16[1] = 7;
        tutorialRows[16] = tutorialRow16;
        int[] tutorialRow17 = new int[5];
        tutorialRow17[0] = 17;
        tutorialRow17[1] = 5;
        tutorialRow17[2] = 6;
        tutorialRows[17] = tutorialRow17;
        tutorialRows[18] = new int[]{18, 5, 6, 7, 7};
        int[] tutorialRow19 = new int[5];
        tutorialRow19[0] = 19;
        tutorialRow19[1] = 1;
        tutorialRows[19] = tutorialRow19;
        int[] tutorialRow20 = new int[5];
        tutorialRow20[0] = 20;
        tutorialRow20[1] = 4;
        tutorialRows[20] = tutorialRow20;
        // Each row holds five ints, and its first value equals its row index, 0 to 20. Row 0 gets
        // its 0 from the default. Every position not set above is 0.
        this.lieTable = tutorialRows;
        int[] gaugeValues = new int[20];
        gaugeValues[0] = 215;
        gaugeValues[1] = 14333;
        gaugeValues[3] = 30;
        gaugeValues[4] = 35;
        gaugeValues[5] = 35;
        gaugeValues[6] = 70;
        gaugeValues[7] = 20;
        gaugeValues[8] = 95;
        gaugeValues[9] = 35;
        gaugeValues[10] = 130;
        gaugeValues[11] = 20;
        gaugeValues[12] = 155;
        gaugeValues[13] = 35;
        gaugeValues[14] = 190;
        gaugeValues[15] = 20;
        gaugeValues[16] = 215;
        gaugeValues[17] = 45;
        gaugeValues[18] = 265;
        gaugeValues[19] = 45;
        // Index 2 is never set and stays 0. The other 19 entries are set above.
        this.viewport = gaugeValues;
        // buttonRects holds four rows of four ints each.
        this.swingFrames = new int[][]{{75, 78, 86, 87}, {135, 138, 146, 147}, {78, 81, 85, 87}, {138, 141, 145, 147}};
        int[][] unlockRows = new int[8][];
        unlockRows[0] = new int[]{60, 40, 166};
        unlockRows[1] = new int[]{61, 20, 500};
        int[] unlockRow2 = new int[3];
        unlockRow2[0] = 62;
        unlockRow2[2] = 1300;
        unlockRows[2] = unlockRow2;
        unlockRows[3] = new int[]{63, 200, 666};
        int[] unlockRow4 = new int[3];
        unlockRow4[0] = 64;
        unlockRow4[2] = 100000000;
        unlockRows[4] = unlockRow4;
        int[] unlockRow5 = new int[3];
        unlockRow5[0] = 65;
        unlockRow5[2] = 560;
        unlockRows[5] = unlockRow5;
        int[] unlockRow6 = new int[3];
        unlockRow6[0] = 66;
        unlockRow6[2] = 1260;
        unlockRows[6] = unlockRow6;
        int[] unlockRow7 = new int[3];
        unlockRow7[0] = 115;
        unlockRow7[2] = 100000000;
        unlockRows[7] = unlockRow7;
        // Each row holds three ints. Rows 2 and 4 to 7 leave the middle value at its default of 0.
        // Rows 4 and 7 both use 100000000 as the third value.
        this.itemTable2 = unlockRows;
        // Nineteen entries, indexed 0 to 18. The last nine are two characters long.
        this.digitLabels = new String[]{"\uff10", "\uff11", "\uff12", "\uff13", "\uff14", "\uff15", "\uff16", "\uff17", "\uff18",
                "\uff19", "\uff11\uff10", "\uff11\uff11", "\uff11\uff12", "\uff11\uff13", "\uff11\uff14",
                "\uff11\uff15", "\uff11\uff16", "\uff11\uff17", "\uff11\uff18"};
        this.offsetTable = new int[]{293, 297, 292, 295, 296, 294};
        this.clubLimits = new int[]{3, 6, 9, 18};
        this.typeCodes = new int[]{44, 45, 59};
        this.flagOffsets = new int[]{100, 114, 128, 142, 156, 170, 296};
        int[] helpPageDims = {9, 100};
        this.helpTextA = (String[][]) Array.newInstance(String.class, helpPageDims);
        int[] newsLineDims = {10, 15};
        this.helpTextB = (String[][]) Array.newInstance(String.class, newsLineDims);
        // Each English text array here has a Jp counterpart of the same length, and index i in one
        // matches index i in the other.
        this.enLabels = new String[]{"Not possible with trial version", " "};
        this.jpLabels = new String[]{"\u4f53\u9a13\u7248\u3067\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093", ""};
        // These arrays have zero length rather than being null, so a loop over them runs no times
        // and reading length is always valid.
        this.creditLines = new String[]{"@c2Credits", "", "@Cup\u2605CupGolfCute", "", "", "@c3Director", "@Alex Carter", "", "",
                "@c3Programmer", "@Ben Morgan", "@Chris Palmer", "", "", "@c3Graphic Designer",
                "@Dana Reed", "@Erin Walsh", "", "", "@c33DGraphic Designer", "@Frank Hollis",
                "@Grace Lin", "", "", "@c3Sound", "@Example Sound Inc.", "@Hana Brooks", "", "",
                "@c3Special Thanks", "@Ivan Stone", "@Julia Fenn", "", "", "", "@c3Producer",
                "@Chris Palmer", "", "", "", "", "", "", "", "", "", "", "@c3Developer/Publisher", "",
                "@Example Games Inc.", "", "", "", "", "", ""};
        this.buttonLabelsEn = new String[]{"Play Game", "Continue", "Lesson", "Shop", "Options", "Exit"};
        this.buttonLabelsJa = new String[]{"\u30d7\u30ec\u30a4\u30b2\u30fc\u30e0", "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc",
                "\u30ec\u30c3\u30b9\u30f3", "\u30b7\u30e7\u30c3\u30d7", "\u30aa\u30d7\u30b7\u30e7\u30f3",
                "\u7d42\u4e86"};
        this.descriptions = new String[]{"Tutorial OFF", "Tutorial ON"};
        this.categoryNames = new String[]{"\u30c1\u30e5\u30fc\u30c8\u30ea\u30a2\u30eb OFF",
                "\u30c1\u30e5\u30fc\u30c8\u30ea\u30a2\u30eb ON"};
        this.buttonLabels = new String[]{"\u30b3\u30df\u30e5\u30cb\u30c6\u30a3\u30b5\u30a4\u30c8",
                "\u53cb\u9054\u3092\u62db\u5f85\u3057\u3088\u3046\uff01"};
        // battleModeNames and battleModeDescriptions hold one entry each, and their Jp versions
        // match that count.
        this.optionsEn = new String[]{"Setup", "Score", "Help", "Go to title screen"};
        this.optionsJa = new String[]{"\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7", "\u30b9\u30b3\u30a2", "\u30d8\u30eb\u30d7",
                "\u30bf\u30a4\u30c8\u30eb\u3078"};
        this.menuLabelsJa = new String[]{"\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7", "\u30d9\u30b9\u30c8\u30b9\u30b3\u30a2",
                "\u30d8\u30eb\u30d7", "\u30b9\u30bf\u30c3\u30d5"};
        this.menuLabelsEn = new String[]{"Setup", "Best Score", "Help", "Staff"};
        this.hintTexts = new String[]{"Sound", "Volume", "Rotate Screen", "Vibration"};
        this.actionLabels = new String[]{"\u30b5\u30a6\u30f3\u30c9", "\u30dc\u30ea\u30e5\u30fc\u30e0", "\u753b\u9762\u56de\u8ee2",
                "\u632f\u52d5"};
        int[] volumes = new int[10];
        volumes[0] = 99;
        volumes[1] = 80;
        volumes[2] = 60;
        volumes[3] = 40;
        volumes[4] = 20;
        volumes[6] = 20;
        volumes[7] = 40;
        volumes[8] = 60;
        volumes[9] = 80;
        // Index 5 is left at 0, so the table falls 99, 80, 60, 40, 20, 0 and then rises 20, 40,
        // 60, 80.
        this.blinkColors = volumes;
        this.creditNames = new String[]{"\u512a\u52dd\u8005", "2\u4f4d", "3\u4f4d", "4\u4f4d", "5\u4f4d", "6\u4f4d", "7\u4f4d",
                "8\u4f4d", "9\u4f4d", "10\u4f4d", "\u53c2\u52a0\u8cde"};
        // prizeAmounts pairs with prizeRankLabels by index. Both hold 11 entries, so a rank index
        // runs from 0 to 10, and amounts fall from 5000 at 0 to 250 at 10.
        this.creditScores = new int[]{5000, 3000, 2000, 1500, 1250, 1000, 800, 700, 600, 500, 250};
        this.shakeAmount = 0.0F;
        this.infoLines = new String[]{"HOLE_IN_ONE", "ALBATROSS", "EAGLE", "BIRDIE", "OVER_HOLE_OUT"};
        // infoValues pairs with infoLines by index, five entries each. The ids
        // rise by 2, from 9496 to 9504.
        this.infoValues = new int[]{9496, 9498, 9500, 9502, 9504};
        // parentView has to be assigned before the Thread below is built from it. A Thread given a
        // null Runnable starts and then does nothing.
        this.parentView = this;
        this.context = context;
        // activeBuffer starts as the very same array as assetBytes, not a copy. Writes through
        // either field show up through the other until activeBuffer is pointed somewhere else.
        this.activeBuffer = this.assetBytes;
        // Lets the view take focus while the device is in touch mode, so key events can still
        // reach it after touch input.
        setFocusableInTouchMode(true);
        // createObjects() runs before the loop thread exists, so anything it builds is already in
        // place for the loop's first pass. Moving this below the thread start would let the loop
        // run against state createObjects() has not yet built.
        createObjects();
        // Start the game loop thread only once
        if (this.gameThread == null) {
            // Thread.start() happens-before every action of the new thread, so all fields assigned
            // above, including whatever createObjects() sets, are visible to the loop when it starts
            // running this view through parentView.
            this.gameThread = new Thread(this.parentView);
            this.gameThread.start();
        }
    }

	private void playMenuSound() {
		loadSounds(6, 21, 0);
	}

	private void resetActor(int index) {
		this.objects[index].active = true;
		this.objects[index].velocity.posX = 0.0F;
		this.objects[index].velocity.posY = 0.0F;
		this.objects[index].velocity.posZ = 0.0F;
		this.objects[index].scale = 1.0F;
		this.objects[index].timer = 0;
	}

	private void stopSounds() {
		for (int channel = 0; channel < 8; ++channel) {
			if (channel != 0) {
				this.stopChannel(channel);
			} else {
				// Channel 0 is played through MediaPlayer. A failing stop is ignored so the player
				// is still released and dropped.
				if (this.mediaPlayer != null) {
					try {
						this.mediaPlayer.stop();
					} catch (Exception ignored) {
					}
					this.mediaPlayer.release();

					this.mediaPlayer = null;
				}

				if (this.renderer.channelSounds[channel] != -1) {
					// The id mapping is cleared so the sound loads again when it is next used.
					this.renderer.soundIds[this.renderer.channelSounds[channel]] = -1;
				}

				this.renderer.channelSounds[channel] = -1;
			}
		}

	}

	private void releaseSprite(int index) {
		SpriteData mesh = meshes[index];
		if (mesh.vertices != null) {
			mesh.vertices = null;
		}

		if (mesh.keyframes != null) {
			mesh.keyframes = null;
		}

		if (mesh.texCoords != null) {
			mesh.texCoords = null;
		}

		if (mesh.pivots != null) {
			mesh.pivots = null;
		}

		if (mesh.indices != null) {
			mesh.indices = null;
		}

		if (mesh.channels != null) {
			mesh.channels = null;
		}

		mesh.visible = false;
	}

	private static int nextRandom() {
		// Math.random() is below 1, so the result is 0..2147483646 and never negative; every %
		// taken on it below yields a non-negative value.
		return (int) (Math.random() * 2.147483647E9D);
	}

	private static String characterArchiveName(int number) {
		return "cha" + padLeft(number, "0") + ".zip";
	}

	// 9-bit linear congruential step
	private int nextSeededValue() {
		// seed always stays in 0..511, so the returned value is 0..255. From seed 0 the next seed
		// is 1021 & 511 = 509, which returns 254.
		seed = (seed * 109 + 1021) & 511;
		return seed >> 1;
	}

	private static String courseArchiveName(int number) {
		return "course" + padLeft(number, "0") + ".zip";
	}

	private void clearFrame() {
		int index = 0;
		String[] labelList = soundFiles;
		renderer.musicStart = 0;
		renderer.musicCount = 6;
		renderer.soundOffset = 6;
		renderer.effectCount = 21;
		renderer.names = labelList;
		if (renderer.soundIds != null) {
			stopAllSounds();
			resetItemCache();
			renderer.soundIds = null;
		}
		// 27 ids cover 6 music entries (0..5) and 21 effects (6..26); -1 means not loaded.
		renderer.soundIds = new int[27];
		renderer.count = 27;
		while (index < 27) {
			renderer.soundIds[index] = -1;
			index++;
		}
		// The previous pool is released before a new one is built, so its native resources are not
		// left behind. Stream type 3 is the music stream.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		soundPool = new SoundPool(21, 3, 100);
		playMenuSound();
		lastState = 1;
	}

	private void processLoadQueue(int phase) {
		long startTime = System.currentTimeMillis();
		if (phase == 0) {
			if (this.currentCourse == dragY) {
				switch (this.stateId) {
				case 0:
					for (int index = 72; index < 192; index++) {
						if (objects[index].active) {
							// -999 marks a height still unset; it is filled from the terrain once
							// all commands have run.
							if (objects[index].position.posY == -999F) {
								objects[index].position.posY = scoreBestTarget(
										objects[index].position.posX, objects[index].position.posZ, null);
							}
						}
					}
					if (ballOnGreen) {
						initLevel(1);
					} else {
						initLevel(0);

					}

					beginFrame();
					linkOtherPack();
					linkButtons();
					holeStarted = false;
					if (ballOnGreen) {
						changeState(29, true);
					} else {
						if (holeNumber == 0) {
							saveProgress(0);
						}

						saveProgress(2);
						if (holeLoaded2) {
							changeState(36, true);
							holeLoaded2 = false;
						} else {
							changeState(34, true);
						}
					}
					break;

				}
				loaded = false;
				if (pendingSound != -1) {
					changeState(pendingSound, true);
				}

				if (state2 == 18) {
					selectedItem = 0;
				}

				return;
			}

			// While state is positive, each call only draws progress and counts down, and no
			// commands run.
			if (state > 0) {
				drawProgressBar(0, 1);
				state--;
				return;
			}
		}

		// currentCourse is the next command to run and dragY is the queue length; equality in
		// phase 0 means loading is finished.
		while (this.currentCourse < dragY) {
			int index = this.currentCourse;

			try {
				int slot;
				switch (commandTypes[index]) {
				case 0:
					loadSpriteTexture(commandTargets[index], commandArgs1[index],
							commandArgs2[index], commandArgs3[index],
							commandArgs4[index], commandArgs5[index],
							commandArgs6[index]);
					break;
				case 1:
					slot = commandTargets[index];
					int imageLength = readAssetBytes(commandArgs1[index], commandArgs2[index],
							assetBytes);
					// The slot is emptied before the length check, so a failed or empty read
					// leaves it cleared rather than holding the previous data.
					releaseSprite2(slot);
					if (imageLength > 0) {
						sprites2[slot].model = createStreamReader(assetBytes, imageLength, slot);
					}
					break;
				case 2:
					slot = commandTargets[index];
					int blockLength = readAssetBytes(commandArgs1[index], commandArgs2[index],
							assetBytes);
					releaseSprite2(slot);
					if (blockLength > 0) {
						sprites2[slot].cell = createCell(assetBytes, blockLength,
								slot);
					}
					break;
				}
			} catch (Exception ignored) {
			}

			++this.currentCourse;
			// && binds tighter than ||, so phase 0 gets a 1000 ms budget per call and phase 2 gets
			// 500 ms. Any other phase drains the whole queue in one call. The check comes after
			// the increment, so each call runs at least one command.
			if (phase == 0 && System.currentTimeMillis() > startTime + 1000L
					|| phase == 2 && System.currentTimeMillis() > startTime + 500L) {
				break;
			}
		}

		if (phase == 0) {
			drawProgressBar(this.currentCourse, dragY);
		}

	}

	private float spanOfBalls(int axis) {
		float min = 10000.0F;
		float max = -10000.0F;
		boolean found = false;
		for (int index = 72; index < 192; ++index) {
			if (objects[index].active) {
				int meshIndex = eventFlags[objects[index].type];
				if (meshIndex != -1) {
					SpriteData mesh = meshes[meshIndex];
					float low;
					float high;
					if (axis == 0) {
						low = mesh.originX + objects[index].position.posX;
						high = mesh.originX + mesh.animStart * mesh.cellWidth + objects[index].position.posX;
					} else {
						low = mesh.originZ + objects[index].position.posZ;
						high = mesh.originZ + mesh.animEnd * mesh.cellDepth + objects[index].position.posZ;
					}

					if (low < min) {
						min = low;
					}

					if (high > max) {
						max = high;
					}

					found = true;
				}
			}
		}

		// Mesh extents are taken along x when axis is 0 and along z otherwise. Extents from -10 to
		// 20 and from 5 to 40 give 50; with no mesh the span is 0.
		return found ? max - min : 0.0F;
	}

	private void vibrate2() {
		if (vibrateOn) {
			vibrateTimer = 2;

			try {
				// A missing service or a refused call is ignored, so the game carries on without
				// vibration.
				Vibrator vibrator = (Vibrator) game
						.getSystemService("vibrator");
				vibrator.vibrate(2000L);
			} catch (Exception ignored) {
			}
		}

	}

	private void resetCounters() {
		touchY = 0;
		touchX = 0;
		// 9999 marks no touch start and -1 marks no tracked pointer.
		touchStartX = 9999;
		touchStartY = 9999;
		touchId = -1;
		dragDeltaX = 0;
		dragDeltaY = 0;
		dragCount = 0;
		resetTimers();
	}

	private void drawCredits(int top) {
		int lineHeight = getFontHeight();
		setColor(16777215);

		// creditNames and creditScores need at least 11 entries.
		for (int line = 0; line < 11; ++line) {
			drawText(creditNames[line], 230, top);
			drawText(new StringBuilder(String.valueOf(creditScores[line])).append(
					"CC").toString(), 290, top);
			top += lineHeight;
		}

	}

	private void resetTimers() {
		flickY = 0;
		flickX = 0;
	}

	private void initLevel(int mode) {
		for (int index = 0; index < 245; ++index) {
			if (objects[index].active) {
				// If several type 44 or 45 objects exist, the last one wins. Heights always come
				// from the terrain, not from the object.
				if (objects[index].type == 44) {
					ballPos3.posX = objects[index].position.posX;
					ballPos3.posZ = objects[index].position.posZ;
					ballPos3.posY = scoreBestTarget(ballPos3.posX, ballPos3.posZ, null);
				}

				if (objects[index].type == 45) {
					ballPos4.posX = objects[index].position.posX;
					ballPos4.posZ = objects[index].position.posZ;
					ballPos4.posY = scoreBestTarget(ballPos4.posX, ballPos4.posZ, null);
				}
			}
		}

		if (!ballOnGreen) {
			charIndex = cameraSteps[holeNumber];
			// A multiple of 3 in 0..357.
			aimOffset = nextRandom() % 120 * 3;
			aimRow = charIndex * 2 + nextRandom() % 3;
			// aimColumn comes from aimRow before aimRow is clamped. Club 5 gives aimRow 10..12 and
			// aimColumn 8..12, and both are then clamped to 9.
			aimColumn = aimRow - nextRandom() % 3;
			if (aimColumn > 9) {
				aimColumn = 9;
			}

			if (aimColumn < 0) {
				aimColumn = 0;
			}

			// The +360 keeps the sum non-negative before %, so the angle lands within 70 degrees
			// of aimOffset. aimOffset 30 with a roll of 0 gives (30 - 70 + 360) % 360 = 320.
			aimAngle2 = (aimOffset + nextRandom() % 140 - 70 + 360) % 360;
			if (aimRow > 9) {
				aimRow = 9;
			}

			if (aimRow < 0) {
				aimRow = 0;
			}

			// A saved hole in progress (flag 2) overrides the random aim values, and a custom
			// course overrides both. There, -1 means the value is left as is.
			if (holeLoaded2 && saveData[9682] == 2) {
				aimOffset = readShort(saveData, 9651);
				aimColumn = saveData[9653];
				aimAngle2 = readShort(saveData, 9654);
				aimRow = saveData[9656];
			}

			if (holeFound) {
				if (holeX2 != -1) {
					charIndex = holeX2;
				}

				if (holeYPos != -1) {
					aimOffset = holeYPos;
				}

				if (holeWidth != -1) {
					aimColumn = holeWidth;
				}

				if (holeHeight != -1) {
					aimAngle2 = holeHeight;
				}

				if (holeDepth != -1) {
					aimRow = holeDepth;
				}
			}
		}

		holeTimer = 0;
		blinking = false;
		if (ballOnGreen) {
			bonusCount = 3;
		}

		if (courseFlag != 0) {
			for (int player = 0; player < 2; ++player) {
				playerScores[player] = 0;
				playerStrokes[player] = 0;
				flagged[player] = true;
				markerDone[player] = false;
				copyVector(markers[player], ballPos3);
			}

			int hole = holeNumber - 1;
			int leader;

			// the player who won the latest decided hole starts
			while (true) {
				if (hole < 0) {
					leader = 0;
					break;
				}

				// A lower card value wins the hole. A tie moves back one more hole, and if no
				// earlier hole was decided, player 0 starts.
				if (cardValues[hole][1] < cardValues[hole][0]) {
					leader = 1;
					break;
				}

				if (cardValues[hole][0] < cardValues[hole][1]) {
					leader = 0;
					break;
				}

				--hole;
			}

			activePlayer = leader;
		} else {
			strokeCount3 = 0;
			ballSpin2 = 0;
			ballInAir2 = true;
			copyVector(aimPoint, ballPos3);
			placeBallOnTee();
		}

		if (hasMenu) {
			resetHints();
		}

		ballHidden = false;
		ballStopped = false;
		ballLanded2 = false;
		dialogShown = false;
		allowZeroDistance = false;

		for (int entry = 0; entry < bgEffectCount; ++entry) {
			assignSlot(entry + 115);
		}

		// Slots 22..71 hold placed items; item n uses slot 22 + n and its kind is stored in
		// heroStatsA[n].
		for (int slot = 22; slot < 72; ++slot) {
			objects[slot].active = false;
		}

		if (mode == 0) {
			int objectIndex = 0;
			int[] candidates = new int[245];
			// per item kind: copies, object type, spawn chance in percent
			int[][] itemKinds = new int[][] { new int[1], { 1, 56, 15 }, { 1, 56, 5 },
					{ 5, 57, 80 }, { 5, -1, 80 }, { 2, 58, 80 } };

			for (int item = 0; item < 50; ++item) {
				heroStatsA[item] = 0;
				itemCounts[item] = 0;
				heroStatsB[item] = 0;
			}

			int candidateCount = 0;

			for (int slot = 72; slot < 192; ++slot) {
				if (objects[slot].active && objects[slot].type == 59) {
					candidates[candidateCount++] = slot;
				}
			}

			int placed = 0;
			if (holeLoaded2 && saveData[9682] == 2) {
				for (int item = 0; item < 50; ++item) {
					heroStatsA[item] = saveData[item + 9683];
					heroStatsB[item] = saveData[item + 9734];
					// Bit 1 of the saved item flags clears the item, so it is not placed again.
					if ((heroStatsB[item] & 1) != 0) {
						heroStatsA[item] = 0;
					}

					if (heroStatsA[item] != 0) {
						float x = readFloat(saveData, item * 4 + 9785);
						float y = readFloat(saveData, item * 4 + 9986);
						float z = readFloat(saveData, item * 4 + 10187);
						setVertex(item + 22, itemKinds[heroStatsA[item]][1],
								new Vec3(this, x, y, z), 1.0F);
						copyVector(objects[item + 22].origin, objects[item + 22].position);
					}
				}
			} else if (holeFound && !randomObjects) {
				for (int entry = 0; entry < holeObjectCount; ++entry) {
					int kind = holeObjectTypes[entry];
					if (kind == 4) {
						int candidate = (int) holeObjects[entry].posX;
						if (candidates[candidate] != -1) {
							setVertex(placed + 22, itemKinds[kind][1],
									objects[candidates[candidate]].position, 1.0F);
							objects[placed + 22].position.posY += 3.0F;
							candidates[candidate] = -1;
							heroStatsA[placed] = kind;
							++placed;
						}
					} else {
						float height;
						if (kind == 5) {
							height = scoreBestTarget(holeObjects[entry].posX,
									holeObjects[entry].posZ, null);
						} else {
							height = holeObjects[entry].posY;
						}

						setVertex(placed + 22, itemKinds[kind][1],
								new Vec3(this, holeObjects[entry].posX, height,
										holeObjects[entry].posZ), 1.0F);
						copyVector(objects[placed + 22].origin, objects[placed + 22].position);
						heroStatsA[placed] = kind;
						++placed;
					}
				}
			} else {
				for (int kind = 0; kind < itemKinds.length; ++kind) {
					for (int copy = 0; copy < itemKinds[kind][0]; ++copy) {
						if (nextRandom() % 100 < itemKinds[kind][2]) {
							// Kind 4 reuses the position of an unused type 59 object, lifted by 3.
							// A used candidate is marked -1 so it is not chosen twice. With no type
							// 59 object there is none to place.
							if (kind == 4) {
								for (int attempt = 0; attempt < 10 && candidateCount > 0; ++attempt) {
									int candidate = nextRandom() % candidateCount;
									if (candidates[candidate] != -1) {
										setVertex(placed + 22,
												itemKinds[kind][1],
												objects[candidates[candidate]].position, 1.0F);
										objects[placed + 22].position.posY += 3.0F;
										candidates[candidate] = -1;
										heroStatsA[placed] = kind;
										++placed;
										break;
									}
								}
							} else {
								SpriteData terrain = meshes[1];
								float maxXf = terrain.originX + terrain.cellWidth * terrain.animStart;
								float maxZf = terrain.originZ + terrain.cellDepth
										* terrain.animEnd;
								int minX = (int) terrain.originX;
								int maxX = (int) maxXf;
								int minZ = (int) terrain.originZ;
								int maxZ = (int) maxZf;

								ViewBounds probe = new ViewBounds(this);
								int x = 0;
								int z = 0;
								// try random spots on suitable ground that are not too close to another object;
								// objectIndex reaches 245 only for a spot found in this search
								objectIndex = 0;
								search: for (int attempt = 0; attempt < 100; ++attempt) {
									// x falls in minX..maxX-1 and z in minZ..maxZ-1, within the
									// bounds of terrain mesh 1.
									x = minX + nextRandom()
											% (maxX - minX);
									z = nextRandom()
											% (maxZ - minZ) + minZ;
									scoreBestTarget(x, z, probe);
									int lie = resolveLieCode(probe);
									if (lie == 1 || lie == 2
											|| lie == 5) {
										for (objectIndex = 0; objectIndex < 245; ++objectIndex) {
											if (objects[objectIndex].active) {
												int dx = (int) (x - objects[objectIndex].position.posX);
												int dz = (int) (z - objects[objectIndex].position.posZ);
												// A squared distance under 36 means another active
												// object lies within 6 units, so the spot is
												// rejected.
												if (dx * dx + dz * dz < 36) {
													break;
												}
											}
										}

										// objectIndex reaches 245 only when the scan found no
										// object that close.
										if (objectIndex == 245) {
											break search;
										}
									}
								}

								if (objectIndex == 245) {
									float height;
									if (kind == 5) {
										height = scoreBestTarget(x, z,
												null);
									} else {
										// Kind 5 sits on the ground; other kinds float 3 to 8
										// units above it.
										height = scoreBestTarget(x, z,
												null)
												+ nextRandom() % 6
												+ 3.0F;
									}

									setVertex(placed + 22, itemKinds[kind][1],
											new Vec3(this, x, height, z),
											1.0F);
									copyVector(objects[placed + 22].origin, objects[placed + 22].position);
									heroStatsA[placed] = kind;
									++placed;
								}
							}
						}
					}
				}
			}
		}

		hitCount = 0;
		totalTime = 0;
		holeBonus = 0;
		hazardCount = 0;
		basePoints = 0;
		distanceBonus = 0;
		longestShotPoints = 0;
		longestPuttPoints = 0;
		holePointsTotal = 0;
		chipInBonus = 0;
		fairwayCount = 0;
		chipInPoints = 0;
		penaltyCount = 0;
		flagX = 0;
		bonusCoins = 0;
		bonusPoints2 = 0;
		clearClubBoardState();
		cameraYaw2 = 0;
		cameraPitch2 = 0;
		if (holeLoaded2 && saveData[9682] == 2) {
			strokeCount3 = saveData[9669];
			ballSpin2 = saveData[9670];
			if (saveData[10389] == 0) {
				ballInAir2 = false;
			} else {
				ballInAir2 = true;
			}

			aimPoint.posX = readFloat(saveData, 9657);
			aimPoint.posZ = readFloat(saveData, 9665);
			aimPoint.posY = scoreBestTarget(aimPoint.posX, aimPoint.posZ, null);
			placeBallOnTee();
			totalTime = readShort(saveData, 9671);
			holeBonus = readShort(saveData, 9673);
			chipInPoints = readShort(saveData, 9675);
			penaltyCount = saveData[9677];
			bonusCoins = readShort(saveData, 9678);
			bonusPoints2 = readShort(saveData, 9680);
			bounceTimer = saveData[10390];
			cupY = saveData[10391];
			iconCountC = saveData[10392];
			iconCountD = saveData[10393];
			colorMode = saveData[10394];
			activeEffectA = saveData[10395];
			activeEffectB = saveData[10396];
			activeEffectC = saveData[10397];
			activeEffectD = saveData[10398];
			activeEffectE = saveData[10399];
		}

	}

	private void flushFrame() {
		// Waits for the render pass to end before the actor table changes, so a frame never draws
		// a half-cleared table.
		while (this.isTouching) {
			sleep(0);
		}

		boardLocked = true;

		for (int index = 0; index < 20; ++index) {
			// -1 in column 5 marks an actor entry as free; hasActiveBall relies on the same
			// marker.
			actorTable[index][5] = -1;
		}

		boardLocked = false;
		resetCounters();
		resetTimers();
	}

	private void computeCursorBounds(int kind) {
		int offset = 0;
		int baseSize = this.viewport[0];
		int screenSize = this.viewport[1];
		switch (kind) {
		case 0:
			offset = 2;
			break;
		case 1:
		case 2:
			switch (angleTable[clubIndex2][2]) {
			case 212:
				offset = 4;
				break;
			case 213:
				offset = 8;
				break;
			case 214:
				offset = 12;
				break;
			}

			if (kind == 2) {
				// Kind 2 uses the pair after the one chosen for the current club.
				offset += 2;
			}
			break;
		case 3:
			offset = 16;
			break;
		case 4:
			offset = 18;
		}

		int start = this.viewport[offset];
		int width = this.viewport[offset + 1];
		// Viewport pairs are scaled from the base size in viewport[0] to the screen size in
		// viewport[1] and inset by 10 pixels. Start 100, width 200, base 480 and screen 960 give
		// animStart 210 and animEnd 590.
		animStart = 10 + start * screenSize / baseSize;
		animEnd = (width + start) * screenSize / baseSize - 10;
		if (kind == 2) {
			menuCenter = 10 + (start + 16) * screenSize / baseSize;
		}

		animFrame = animStart;
	}

	private void setPaintColor(int color) {
		float alpha = 1.0F;
		if (color == -1) {
			// 16777215 is 0xFFFFFF (white); 16776960 below is 0xFFFF00 (yellow).
			this.renderer2.setColor(16777215);
		} else if (this.blinking) {
			this.renderer2.setColor(16776960);
		} else {
			// Fields 1..4 of the club row are decimal strings for opacity, red, green and blue.
			// Opacity 128 gives alpha 128 / 255 = 0.50.
			int red = Integer.parseInt(this.clubTable2[charIndex][2]);
			int green = Integer.parseInt(this.clubTable2[charIndex][3]);
			int blue = Integer.parseInt(this.clubTable2[charIndex][4]);
			int opacity = Integer.parseInt(this.clubTable2[charIndex][1]);
			this.renderer2.setColor(red << 16 | green << 8 | blue);
			alpha = opacity / 255.0F;
		}

		this.renderer2.setAlpha(alpha);
	}

	private boolean hasActiveBall() {
		boolean found = false;
		for (int index = 0; index < 20; ++index) {
			if (actorTable[index][5] != -1 && actorTable[index][6] == 5) {
				found = true;
				break;
			}
		}

		return found;
	}

	private int getStrokeDelta(int clubIndex) {
		return (int) (angleTable[clubIndex][3] * this.clubLoft);
	}

	private boolean isAnimating() {
		String storageState = Environment.getExternalStorageState();
		if (!dataSubdir.equals("")) {
			return isDataOnSeparateStorage();
		} else {
			// "mounted" is Environment.MEDIA_MOUNTED. When a data subdirectory is set, the save
			// file check decides instead.
			return storageState.equals("mounted");
		}
	}

	private void resetRound(int shotType) {
		penaltyTimer = 0;
		resetMenu();
		ballInAir = false;
		puttMode = false;
		ballInAir3 = false;
		ballLanded2 = false;
		bounceCount = 0;
		bounceApplied = false;
		touchIntroPending = false;
		touchShotPending = false;
		touchAimPending = false;
		touchSwingPending = false;
		touchClubPending = false;
		touchFlightPending = false;
		touchResultPending = false;
		touchLandingPending = false;
		touchNoticePending = false;
		touchFadeBPending = false;
		touchFadeCPending = false;
		touchFinishPending = false;
		touchSelectPending = false;
		this.ballDistance = scaledProjection(aimPoint.posX, aimPoint.posZ, ballPos4.posX,
				ballPos4.posZ);
		// Shot types 49 and 51 keep the current aim and club.
		if (shotType != 51 && shotType != 49) {
			// z is negated on both points before the angle is taken.
			aimAngle4 = angleBetween(ballB.posX, ballB.posZ * -1.0F, ballPos4.posX,
					ballPos4.posZ * -1.0F);
			if (strokeCount3 == 0) {
				// On the first stroke the aim follows the camera yaw instead of the direction to
				// the target. Yaw 0 gives 90, then 360 before normalizeAngle.
				aimAngle4 = (cameraYaw + 90.0F) % 360.0F;
			}

			aimAngle4 += 270.0F;
			aimAngle4 = normalizeAngle(aimAngle4);
			aimAngle3 = aimAngle4;
			int bestGap = 999;
			int distance = roundToInt(ballDistance);
			clubIndex2 = 0;

			// pick the shortest club that still reaches the distance
			for (int clubIndex = 0; clubIndex < 12; ++clubIndex) {
				int reach = getStrokeDelta(clubIndex);
				// If no club reaches the distance, club 0 is kept. On equal gaps the lower index
				// stays because the test is strict.
				if (reach >= distance && abs(reach - distance) < bestGap) {
					clubIndex2 = clubIndex;
					bestGap = abs(reach - distance);
				}
			}

			// Lie 3 always gets one of clubs 9..11. Every other lie is capped at club 8.
			if (club == 3 && distance > getStrokeDelta(10)) {
				clubIndex2 = 9;
			} else if (club == 3 && distance > getStrokeDelta(11)) {
				clubIndex2 = 10;
			} else if (club == 3) {
				clubIndex2 = 11;
			} else if (clubIndex2 >= 9) {
				clubIndex2 = 8;
			}

			computeCursorBounds(1);
		}

		bonusStrokes = 0;
		bonusPoints = 0;
		// A ball set whose save byte is zero falls back to set 99.
		if (saveData[ballSet + 10411] == 0) {
			ballSet = 99;
		}

	}

    // True when the data directory reports other storage figures than the storage root.
    private boolean isDataOnSeparateStorage() {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dataPath = new StringBuilder(String.valueOf(absolutePath)).append(dataSubdir).toString();
        try {
            long rootSize = storageBytes(absolutePath);
            long rootAvailable = availableBytes(absolutePath);
            long dataSize = storageBytes(dataPath);
            long dataAvailable = availableBytes(dataPath);
            if (rootSize != dataSize && rootAvailable != dataAvailable) {
                return true;
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Saves the current clip rectangle without changing it; every push needs one matching popClip,
     * as the depth is not checked.
     */
    private void pushClip() {
        clipStack[clipDepth][0] = clipX;
        clipStack[clipDepth][1] = clipY;
        clipStack[clipDepth][2] = clipWidth;
        clipStack[clipDepth][3] = clipHeight;
        clipDepth++;
    }

    private void openTab(int newState) {
        changeState(newState, true);
    }

    private void popClip() {
        clipDepth--;
        setClipRect(clipStack[clipDepth][0], clipStack[clipDepth][1], clipStack[clipDepth][2], clipStack[clipDepth][3]);
    }

    // Uses the first free actor among slots 11..20 as a marker at the ball position.
    private void assignSlot(int type) {
        int slot = 0;
        while (slot < 10) {
            int actorIndex = slot + 11;
            if (objects[actorIndex].active) {
                slot++;
                continue;
            }
            markerStart[slot] = getTableValue(type, 1);
            animOffsets[slot] = markerStart[slot];
            animLimits[slot] = getTableValue(type, 2);
            resetActor(actorIndex);
            objects[actorIndex].type = (short) type;
            copyVector(objects[actorIndex].position, aimPoint);
            break;
        }
    }

    private int getFontHeight() {
        // Paint reports ascent as a negative number, so it is negated; adding 0.5 rounds. Ascent
        // -11.2 and descent 3.1 give 14.
        return (int) (paint.ascent() * -1.0F + paint.descent() + 0.5F);
    }

    private void finishShot(int result) {
        // Horizontal distance only; y is set to 0 for both points so height changes do not count.
        float distance = 2.25F * distance3D(ballB.posX, 0.0F, ballB.posZ, aimPoint.posX, 0.0F, aimPoint.posZ);
        int rounded = roundToInt(distance);
        // A recorded shot is at least 1, so a stored 0 can mean "no shot yet".
        if (rounded == 0) {
            rounded = 1;
        }
        if (rounded > longestDrive) {
            longestDrive = rounded;
        }
        if (clubIndex2 >= 9) {
            // Putt distance is kept in tenths: a raw distance of 3.0 gives 27.
            longestPutt = (int) (0.9144F * distance * 10.0F);
            if (longestPutt == 0) {
                longestPutt = 1;
            }
        }
        totalTime += hitCount;
        hitCount = 0;
        if (result == 46) {
            resultBonus = 200;
        }
        if (result == 45) {
            specialBonus = 500;
        }
        if (lieType == 6 || lieType == 9) {
            penaltyPoints -= 100;
            penaltyCount++;
        }
        shotRecord1 = 0;
        shotRecord2 = 0;
        shotRecord3 = 0;
        // shotRecord4 survives only when the result is 43 and its value is not 1.
        if (shotRecord4 == 1) {
            shotRecord4 = 0;
        }
        shotRecord5 = 0;
        if (result != 43) {
            shotRecord4 = 0;
        }
        // Clears the 100 bytes at 9512..9611 before the settings are written out.
        for (int i = 0; i < 100; i++) {
            saveData[i + 9512] = 0;
        }
        saveSettings();
        if (result == 43 && !ballOnGreen) {
            // Run the simulation on the current ball state and put that state back afterwards
            Vec3 savedPosition = new Vec3(this);
            int savedStrokes = this.strokeCount3;
            boolean savedDropFlag = this.dropFlag;
            copyVector(savedPosition, aimPoint);
            byte savedSlot = saveData[characterSlot + 10411];
            updateBallTarget();
            // Progress is stored mid-hole only in play mode 0 and only when the simulated hole
            // ends under three times par.
            if (this.strokeCount3 < parScore * 3 && courseFlag == 0) {
                saveProgress(2);
            }
            this.strokeCount3 = savedStrokes;
            this.dropFlag = savedDropFlag;
            copyVector(aimPoint, savedPosition);
            saveData[characterSlot + 10411] = (byte) savedSlot;
            dialogShown = true;
        }
    }

    // Held left/right keys scroll faster the longer they are held.
    private int scrollWithAcceleration(int position) {
        if ((heldKeys & 0x1000) != 0) {
            if (scrollSpeed <= 0) {
                scrollSpeed = 6;
            } else if (scrollSpeed < 30) {
                scrollSpeed += 3;
            }
        } else if ((heldKeys & 0x2000) != 0) {
            if (scrollSpeed >= 0) {
                scrollSpeed = -6;
            } else if (abs(scrollSpeed) < 30) {
                scrollSpeed -= 3;
            }
        } else {
            scrollSpeed = 0;
        }
        return scrollSpeed + position;
    }

    private void pushMatrix() {
        gl.glPushMatrix();
    }

    /**
     * Every index except 4 moves up by one: 2 becomes 3 and 7 becomes 8. The result is never 0 or
     * 5.
     */
    private static int mapSlotIndex(int index) {
        if (index < 4) {
            index++;
        }
        return index > 4 ? index + 1 : index;
    }

    private void popMatrix() {
        gl.glPopMatrix();
    }

    // Distance of the index from 4, at most 4.
    private static int distanceFromCenter(int index) {
        int result = 4;
        int distance = 0;
        if (index < 4) {
            distance = 4 - index;
        }
        if (index > 4) {
            distance = index - 4;
            if (distance > 4) {
                return result;
            }
        }
        result = distance;
        return result;
    }

    /**
     * Creates the camera, its matrices and the pool objects; the arrays must already exist, with
     * markerMatrices at least ten slots.
     */
    private void createObjects() {
        int index = 0;
        camera = new ViewHolder(this);
        animator = new Matrix(this);
        matrixGLtemp = new Matrix(this);
        flagSprite = new Matrix(this);
        for (int i = 0; i < meshes.length; i++) {
            meshes[i] = new SpriteData(this);
        }
        for (; index < 10; index++) {
            markerMatrices[index] = new Matrix(this);
        }
        for (int i = 0; i < sprites2.length; i++) {
            sprites2[i] = new SpriteEntry(this);
        }
        // the sound cache and the sound settings
        reset();
        // the raw resources of the sounds, in the order of soundFiles
        soundResIds = new int[soundFiles.length];
        for (int i = 0; i < soundFiles.length; i++) {
            soundResIds[i] = getResources().getIdentifier(stripExtension(soundFiles[i]), "raw", context.getPackageName());
        }
    }

    private void begin2D() {
        // depth test, lighting and light 0 off
        gl.glDisable(2929);
        gl.glDisable(2896);
        gl.glDisable(16384);
        // 2D drawing uses a fixed 480 by 320 canvas fitted into the view, and the clip is reset to
        // cover all of it.
        renderer2.setViewport(offsetX2, courseIndex, 480, 320, shotCount, strokeCount, frameCount2, cameraPitch);
        setClipRect(0, 0, 480, 320);
    }

    /**
     * Modes 1 and 2 show the round in progress; any other mode shows the stored best round of the
     * selected course.
     */
    private void openScoreCard(int newMode) {
        this.gameMode2 = newMode;
        coursePhase = 0;
        if (newMode == 1 || newMode == 2) {
            for (int player = 0; player < playerCount; player++) {
                for (int hole = 0; hole < holeNumber; hole++) {
                    scoreCard[hole][0][player] = cardValues[hole][player];
                    scoreCard[hole][1][player] = holePutts[hole][player];
                }
            }
            // Mode 2 queues event 61 once the round is complete: 18 holes in play mode 0,
            // holesToPlay holes otherwise.
            if (newMode == 2 && (courseFlag == 0 && holeNumber == 18 || courseFlag != 0 && holeNumber == holeCount)) {
                coursePhase = 61;
            }
            return;
        }
        courseId = visibleIds[courseIndex2];
        int base = courseId * 50 + 4495;
        totalScore = readIntLe(saveData, base + 4);
        if (courseId == 99 && saveData[9622] != customCourseId) {
            totalScore = 0;
        }
        loadHoleData(courseArchiveName(courseId), "course" + getCourseCode(courseArchiveName(courseId), courseId) + ".cse", 0);
        courseFlag = 0;
        // A stored score above 0 marks a saved best round; without one the settings are set to -1.
        if (totalScore > 0) {
            holeNumber = 18;
            teeSetting = saveData[base + 0];
            greenSetting = saveData[base + 1];
            characterSlot = saveData[base + 2];
            for (int hole = 0; hole < holeNumber; hole++) {
                scoreCard[hole][0][0] = saveData[base + 8 + hole];
                scoreCard[hole][1][0] = saveData[base + 27 + hole];
            }
        } else {
            holeNumber = 0;
            teeSetting = -1;
            greenSetting = -1;
            characterSlot = -1;
        }
    }

    /**
     * All bytes end at zero except the coins at 92, which are set to 500, and the byte at 10411,
     * which is set to 5.
     */
    private void resetSaveData() {
        for (int i = 0; i < 10634; i++) {
            saveData[i] = 0;
        }
        for (int i = 91; i < 492; i++) {
            saveData[i] = 0;
        }
        writeIntLE(500, saveData, 92);
        for (int i = 10410; i < 10633; i++) {
            saveData[i] = 0;
        }
        saveData[10411] = 5;
        ballIndex2 = 0;
    }

    private void incrementCounter(int offset) {
        // Counters stop at 9999.
        int value = readShort(saveData, offset) + 1;
        writeShort(value <= 9999 ? value : 9999, saveData, offset);
    }

    /**
     * Nothing is stored while saveEnabled is false. A locked outfit leaves bytes 20..22 as they
     * were; a preview stores the trial outfit.
     */
    private void saveSettings() {
        if (dirty2) {
            if (soundOn) {
                saveData[1] = 1;
            } else {
                saveData[1] = 0;
            }
            saveData[2] = (byte) soundVolume;
            if (vibrateOn) {
                saveData[3] = 1;
            } else {
                saveData[3] = 0;
            }
            saveData[4] = (byte) ballMode;
            if (autoAim) {
                saveData[5] = 1;
            } else {
                saveData[5] = 0;
            }
            if (!hasTitle) {
                if (autoMode) {
                    saveData[20] = (byte) savedCharIndex;
                    saveData[21] = (byte) savedClubSel;
                    saveData[22] = (byte) savedBallIndex;
                } else {
                    saveData[20] = (byte) charIndex2;
                    saveData[21] = (byte) clubSel;
                    saveData[22] = (byte) ballIndex2;
                }
            }
            writeSaveFile(saveData);
        }
    }

    private void unlockRewards(int course) {
        // Item 0 and items with state -1 are skipped; a match sets the item's bit in the bit field
        // at 443.
        for (int item = 1; item < itemCount; item++) {
            if (bonusIds[item] != -1) {
                for (int reward = 0; reward < rewardNames.length; reward++) {
                    if (holeNameA[item].equals(rewardNames[reward]) && course == rewardCourses[reward]) {
                        setBit(1, saveData, 443, item);
                    }
                }
            }
        }
        saveSettings();
    }

    private void advanceCursor() {
        // cursorSaved is passed through cursorTemp around stepCursor, and cursorTemp is 0
        // afterwards.
        cursorTemp = cursorSaved;
        cursorRow = nextSelectableIndex(cursorRow, 1, 2);
        cursorSaved = cursorTemp;
        cursorTemp = 0;
    }

    // kind 0: hole started, 1: hole finished, 2: also stores the state in the middle of a hole
    private void saveProgress(int kind) {
        saveData[9682] = (byte) kind;
        if (kind == 2) {
            writeShort(aimOffset, saveData, 9651);
            saveData[9653] = (byte) aimColumn;
            writeShort(aimAngle2, saveData, 9654);
            saveData[9656] = (byte) aimRow;
            writeFloat(aimPoint.posX, saveData, 9657);
            writeFloat(aimPoint.posY, saveData, 9661);
            writeFloat(aimPoint.posZ, saveData, 9665);
            saveData[9669] = (byte) strokeCount3;
            saveData[9670] = (byte) ballSpin2;
            writeShort(totalTime, saveData, 9671);
            writeShort(longestDrive, saveData, 9673);
            writeShort(penaltyPoints, saveData, 9675);
            saveData[9677] = (byte) penaltyCount;
            writeShort(bonusCoins, saveData, 9678);
            writeShort(bonusPoints2, saveData, 9680);
            // Actors 22..71 hold the course objects; each coordinate goes into its own 200-byte
            // block of four-byte floats.
            for (int i = 0; i < 50; i++) {
                saveData[i + 9683] = (byte) heroStatsA[i];
                saveData[i + 9734] = (byte) heroStatsB[i];
                writeFloat(objects[i + 22].position.posX, saveData, i * 4 + 9785);
                writeFloat(objects[i + 22].position.posY, saveData, i * 4 + 9986);
                writeFloat(objects[i + 22].position.posZ, saveData, i * 4 + 10187);
            }
            saveData[10388] = (byte) ballChoice;
            if (dropFlag) {
                saveData[10389] = 1;
            } else {
                saveData[10389] = 0;
            }
            saveData[10390] = (byte) shotRecord1;
            saveData[10391] = (byte) shotRecord2;
            saveData[10392] = (byte) shotRecord3;
            saveData[10393] = (byte) shotRecord4;
            saveData[10394] = (byte) shotRecord5;
            saveData[10395] = (byte) activeEffectA;
            saveData[10396] = (byte) activeEffectB;
            saveData[10397] = (byte) activeEffectC;
            saveData[10398] = (byte) activeEffectD;
            saveData[10399] = (byte) activeEffectE;
        }
        for (int i = 0; i < 18; i++) {
            saveData[i + 9633] = (byte) cameraSteps[i];
        }
        cardValues[holeNumber][0] = (byte) strokeCount3;
        holePutts[holeNumber][0] = (byte) ballSpin2;
        saveData[41] = 1;
        saveData[28] = (byte) courseId;
        saveData[29] = (byte) teeSetting;
        saveData[30] = (byte) this.greenSetting;
        saveData[31] = (byte) characterSlot;
        if (courseId == 99) {
            saveData[37] = (byte) customCourseId;
        } else {
            saveData[37] = 0;
        }
        writeShort(ballIndex3, saveData, 32);
        writeShort(coursePar, saveData, 34);
        saveData[43] = (byte) bonusCount;
        saveData[holeNumber + 53] = cardValues[holeNumber][0];
        saveData[holeNumber + 72] = holePutts[holeNumber][0];
        if (kind == 0) {
            writeIntLE(0, saveData, 49);
            saveData[36] = 0;
        } else if (kind == 1) {
            holeNumber++;
            int[] baseScores = {2000, 1500, 1200, 1050, 1000};
            int scoreIndex;
            if (strokeCount3 == 1) {
                scoreIndex = 0;
            } else {
                // Hole in one scores 2000; otherwise par minus 2 gives 1200, par minus 1 gives
                // 1050, par gives 1000.
                scoreIndex = 4 - (parScore - strokeCount3);
            }
            if (scoreIndex < baseScores.length) {
                strokeScore = baseScores[scoreIndex];
            } else {
                // Over par loses 50 per stroke: par 4 in 6 strokes scores 900.
                strokeScore = baseScores[4] + (parScore - strokeCount3) * 50;
            }
            driveScore = (int) (longestDrive * 0.2F);
            puttScore = longestPutt * 2 / 10;
            // One point is lost per 15 time units, at most 99.
            timePenalty = totalTime / 15;
            if (timePenalty > 99) {
                timePenalty = 99;
            }
            timeScore = timePenalty * -1;
            holeScore = strokeScore + timeScore + driveScore + puttScore + bonusPoints2 + resultBonus + specialBonus + penaltyPoints;
            int gained = holeScore + 0;
            // A negative hole score adds nothing, so the total never goes down.
            totalScore = (gained < 0 ? 0 : gained) + totalScore;
            // The running total is only written while holes remain; kind 0 resets it to 0 at the
            // start of a round.
            if (holeNumber < 18) {
                writeIntLE(totalScore, saveData, 49);
            }
        }
        // After the 18th hole the in-progress flag at 41 is cleared and the round is compared with
        // the course record.
        if (holeNumber == 18) {
            saveData[41] = 0;
            // Each course owns 50 bytes from 4495: +0 tee, +1 green, +2 character slot, +3 best
            // strokes, +4 best score, +8 strokes and +27 putts per hole. Course 2 starts at 4595.
            int base = courseId * 50 + 4495;
            int bestScore = readIntLe(saveData, base + 4);
            int bestStrokes = saveData[base + 3] & 0xff;
            // The custom course record only counts when it was made for the current custom course
            // id.
            if (courseId == 99 && saveData[9622] != customCourseId) {
                bestStrokes = 0;
                bestScore = 0;
            }
            hasEagleBonus = false;
            hasHoleInOne = false;
            if (totalScore > bestScore) {
                writeIntLE(totalScore, saveData, base + 4);
                hasEagleBonus = true;
            }
            int roundStrokes = 0;
            for (int hole = 0; hole < 18; hole++) {
                roundStrokes += cardValues[hole][0];
            }
            // A best stroke count of 0 means no round stored yet, so any finished round replaces
            // it.
            if (roundStrokes < bestStrokes || bestStrokes == 0) {
                saveData[base + 3] = (byte) roundStrokes;
                for (int hole = 0; hole < 18; hole++) {
                    saveData[base + 8 + hole] = cardValues[hole][0];
                    saveData[base + 27 + hole] = holePutts[hole][0];
                }
                saveData[base + 0] = (byte) teeSetting;
                saveData[base + 1] = (byte) this.greenSetting;
                saveData[base + 2] = (byte) characterSlot;
                if (courseId == 99) {
                    saveData[9622] = (byte) customCourseId;
                }
                hasHoleInOne = true;
            }
            int strokeSum = 0;
            for (int hole = 0; hole < 18; hole++) {
                strokeSum += cardValues[hole][0];
            }
            // Stroke totals are not kept for the custom course; the score is kept for all courses.
            if (courseId == 99) {
                writeIntLE(0, saveData, 9613);
            } else {
                writeIntLE(strokeSum, saveData, 9613);
            }
            writeIntLE(totalScore, saveData, 9617);
            saveData[9621] = (byte) courseId;
        } else {
            saveData[42] = (byte) holeNumber;
        }
        saveSettings();
    }

    private void drawUseBuyMenu() {
        renderer2.flush();
        setColor(0);
        fillRectAlpha(0, 0, 480, 320, 96);
        drawBox(145, 114, 190, 92);
        String[] labels = {"Use", "Buy"};
        String[] labelsJa = {"\u4f7f\u7528\u3059\u308b", "\u8cfc\u5165\u3059\u308b"};
        // Entries are centered by the width of image 258 and placed 40 pixels apart from y 126.
        int y = 126;
        for (int i = 0; i < 2; i++) {
            if (japanese) {
                drawTextField(16416, (480 - getImageWidth(258)) / 2, y, 0, labelsJa[i], i, 4, 100);
            } else {
                drawTextField(16416, (480 - getImageWidth(258)) / 2, y, 0, labels[i], i, 4, 100);
            }
            y += 40;
        }
    }

    // The selected entry blinks while no key is pressed.
    private boolean isItemShown(int index) {
        // The selected entry of state 30 is hidden for frames 0..6 of every 14 and shown for
        // 7..13, unless one of the listed keys is pressed.
        return state2 != 30 || cursorIndex != index || frameCounter / 7 % 2 != 0 || (fadeStep & 0x1010) != 0 || (fadeStep & 0x2040) != 0;
    }

    private void drawWearMenu() {
        renderer2.flush();
        setColor(0);
        fillRectAlpha(0, 0, 480, 320, 96);
        drawBox(110, 74, 260, 172);
        setColor(16776960);
        if (japanese) {
            drawCenteredText("\u30b3\u30fc\u30c7\u30a3\u30cd\u30fc\u30c8\u3092\u9078\u3093\u3067\u304f\u3060\u3055\u3044", 240, 86);
        } else {
            drawCenteredText("Choose an item for wearing.", 240, 86);
        }
        int y = 126;
        String[] labels = {"Outfit", "Cap", "Exit"};
        String[] labelsJa = {"\u30a6\u30a7\u30a2", "\u30ad\u30e3\u30c3\u30d7", "\u7d42\u4e86"};
        for (int i = 0; i < 3; i++) {
            if (japanese) {
                drawTextField(16416, (480 - getImageWidth(258)) / 2, y, 0, labelsJa[i], i, 4, 100);
            } else {
                drawTextField(16416, (480 - getImageWidth(258)) / 2, y, 0, labels[i], i, 4, 100);
            }
            y += 40;
        }
    }

    private void addCoins(int amount) {
        // Coins stop at 999999 and are written out at once.
        int coins = readIntLe(saveData, 92) + amount;
        writeIntLE(coins <= 999999 ? coins : 999999, saveData, 92);
        saveSettings();
    }

    private void resetCursor() {
        cursorIndex = 0;
        listOffset = 0;
        cursorRow = 0;
    }

    private void resetMenu() {
        pointStackSize = 0;
        resetCursor();
    }

    // Arctangent in radians by a continued fraction.
    private static double atan(double value) {
        int side;
        if (value > 1.0) {
            side = 1;
            value = 1.0 / value;
        } else if (value < -1.0) {
            side = -1;
            value = 1.0 / value;
        } else {
            side = 0;
        }
        double fraction = 0.0;
        for (int n = 10; n > 0; n--) {
            fraction = n * n * value * value / (fraction + (n * 2 + 1));
        }
        return side > 0 ? 1.5707963267945 - value / (1.0 + fraction) : side < 0 ? -1.5707963267945 - value / (1.0 + fraction) : value / (1.0 + fraction);
    }

    private static float sinDegrees(float degrees) {
        // 0 and 180 return exactly zero instead of the small residue Math.sin leaves at pi.
        return degrees != 0.0F && degrees != 180.0F ? (float) Math.sin(Math.toRadians(degrees)) : 0.0F;
    }

    // Distance a shot travels for the given power and launch angle.
    private float estimateDistance(float power, float angle) {
        float minLift = 5.0F;
        float distance;
        if (clubIndex2 >= 9) {
            distance = 0.0F;
            float friction = clubTable[3][0] * 2.25F;
            for (; power >= 0.1F; power -= friction / 15.0F) {
                distance += power / 15.0F;
            }
            return distance;
        }
        // Projectile range from power and angle, then raised by (40 - angle) percent with a floor
        // of 5 percent: angle 20 gives 1.20 times the range, angle 38 gives 1.05.
        float range = cosDegrees(angle) * power * (sinDegrees(angle) * power * 2.0F) / 10.7174F;
        float lift = 40.0F - angle;
        distance = ((!(lift < 5.0F) ? lift : minLift) / 100.0F + 1.0F) * range;
        return distance;
    }

    // Direction in degrees from (x1, z1) to (x2, z2).
    private static float angleBetween(float x1, float z1, float x2, float z2) {
        double radians = 0.0;
        float dx = x2 - x1;
        float dz = z2 - z1;
        float degrees;
        // A zero-length vector gives 0 degrees; a vector along +x also keeps radians at 0.
        if ((float) Math.sqrt(dx * dx + dz * dz) != 0.0F) {
            if (dx != 0.0F || dz != 0.0F) {
                if (dx == 0.0F) {
                    radians = dz > 0.0F ? 1.5707963267945 : 4.7123889803834995;
                } else if (dz == 0.0F) {
                    if (!(dx > 0.0F)) {
                        radians = 3.141592653589;
                    }
                } else {
                    double slope = dz / dx;
                    // Math on the slope alone cannot tell opposite quadrants apart, so pi or 2 pi
                    // is added by the signs of dx and dz to give 0..2 pi.
                    radians = dz > 0.0F && dx > 0.0F ? atan(slope)
                            : dz > 0.0F && dx < 0.0F ? atan(slope) + 3.141592653589
                            : dz < 0.0F && dx < 0.0F ? atan(slope) + 3.141592653589 : atan(slope) + 6.283185307178;
                }
            }
            // 0.01745328 is radians per degree, so this turns radians into degrees.
            degrees = normalizeAngle((float) radians / 0.01745328F);
        } else {
            degrees = 0.0F;
        }
        return degrees;
    }

    private static float distance3D(float x1, float y1, float z1, float x2, float y2, float z2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + ((y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2)));
    }

    // Searches the power whose estimated distance matches the target for the club.
    private float findPowerForDistance(float distance, float angle, int club) {
        float target = clubTable[club][3] * distance;
        if (charIndex >= 2) {
            // Club level 2 divides the target by 1.05 and level 3 by 1.10, so a stronger club
            // needs less power for the same distance.
            target /= (charIndex - 2 + 1) * 0.05F + 1.0F;
        }
        float high = 100.0F;
        float low = 0.0F;
        while (low < high) {
            float middle = (low + high) / 2.0F;
            float carry = estimateDistance(middle, angle);
            if (target == carry) {
                break;
            }
            if (target < carry) {
                high = middle - 0.5F;
                continue;
            }
            low = middle + 0.5F;
        }
        float start;
        if (low > 0.5F) {
            start = low - 0.5F;
        } else {
            start = 0.0F;
        }
        float end;
        if (high < 99.5F) {
            end = high + 0.5F;
        } else {
            end = 100.0F;
        }
        // Takes whichever of the two bracketing powers lands closer to the target; if no 0.5 step
        // brackets it, the power is 0.
        while (true) {
            float power;
            if (!(start < end)) {
                power = 0.0F;
            } else {
                float carry = estimateDistance(start, angle);
                float nextCarry = estimateDistance(start + 0.5F, angle);
                if (!(target >= carry) || !(target <= nextCarry)) {
                    start += 0.5F;
                    continue;
                }
                power = target - carry > nextCarry - target ? start + 0.5F : start;
            }
            // Dividing by 2.25 undoes the 2.25 distance scale used when a shot is measured.
            return power / 2.25F;
        }
    }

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
            if(!objects[i].active)
                continue;
            int meshIndex = eventFlags[objects[i].type];
            if(meshIndex == -1)
                continue;
            float localPos[] = new float[2];
            float sinA = -objects[i].angles.posY + 360F;
            // Rotating the anchor about the pivot by 360 minus the object's Y rotation, then
            // subtracting the pivot, moves it into the mesh's local X-Z frame.
            rotatePoint(objects[i].position.posX, objects[i].position.posZ, anchorX, anchorZ, localPos, sinA);
            localPos[0] -= objects[i].position.posX;
            localPos[1] -= objects[i].position.posZ;
            float localX = localPos[0];
            float localZ = localPos[1];
            SpriteData hitMesh = meshes[meshIndex];
            float cornerBuf[] = new float[12];
            // The cast truncates toward zero, so a point less than one cell below offsetX or
            // offsetY still maps to column or row 0.
            int gridX = (int)((localX - hitMesh.originX) / hitMesh.cellWidth);
            int gridZ = (int)((localZ - hitMesh.originZ) / hitMesh.cellDepth);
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
            surfaceY += objects[i].position.posY;
            if(surfaceY > bestScore)
            {
                bestScore = surfaceY;
                if(hitInfo != null)
                {
                    hitInfo.touchX = objects[i].type;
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
        float dotB = dotProduct(vecB, normal);
        float dotC = dotProduct(vecC, normal);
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
            Vec3 pVs = subtract(pDiff, vecA);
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
            float dotVsV1 = dotProduct(pVs, pV1);
            float dotVsV2 = dotProduct(pVs, pV2);
            float dotV1V1 = dotProduct(pV1, pV1);
            float dotV2V2 = dotProduct(pV2, pV2);
            float dotV1V2 = dotProduct(pV1, pV2);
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

    /** Same as the four-argument form with every entry enabled. */
    private int nextSelectableIndex(int current, int mode, int count) {
        return nextSelectableIndex(current, mode, count, null);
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
                                for(int read = 0; n < size && (read = zip.read(dest, n, size - n)) != -1; n += read);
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
     * table ends at the first entry whose encoded is null. Returns the id of the first
     * entry that matches a line at or after startRef[0], with a negative start treated as 0, and
     * stores that line's index in startRef[0]. The caller must pass a later index to find the next
     * match, otherwise the same line matches again. A -1 result leaves startRef unchanged.
     */
    private static int findMatchingEntry(Keyword table[], byte lines[][], int linesLen, int startRef[])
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
                    return table[entryIdx].id;
                }

        }

        return -1;
    }

    private static int findStr(byte table[][], int tableLen, String key, int startIndex)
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

   static void sleep(int millis) {
      // Zero or less yields instead of sleeping. A caught interrupt leaves the thread's interrupt
      // flag cleared.
      if (millis <= 0) {
         Thread.yield();
      } else {
         try {
            Thread.sleep(millis);
         } catch (InterruptedException e) {
            ;
         }
      }

   }

   private void playSound(int soundId, int slot) {
      // Slot 0 ignores a request for the id it already holds. Other slots always restart.
      if (slot != 0 || this.renderer.channelSounds[slot] != soundId) {
         this.stopChannel(slot);
         if (slot == 0) {
            // Slot 0 is only recorded and queued in itemsB and ids; it is not played here.
            this.renderer.channelSounds[slot] = soundId;
            this.itemsB[this.effectCount] = slot;
            this.playQueueIds[this.effectCount++] = soundId;
         } else if (this.clubIndex <= 0) {
            // A nonzero lastScroll mutes the sound. Otherwise scrollX is a percentage, so 50 gives
            // level 0.5.
            float volume = this.muteRequest != 0 ? 0.0F : this.targetVolume;
            this.renderer.channelSounds[slot] = soundId;
            this.itemsB[this.effectCount] = slot;
            float level = volume * 1.0F / 100.0F;
            // Keys follow loadSounds, which stores each pool id under its index minus soundOffset.
            int key = soundId;
            if (soundId >= -this.renderer.soundOffset) {
               key = soundId - this.renderer.soundOffset;
            }

            try {
               // The stream id is kept so the slot can be stopped later. A missing key or a failed
               // play is swallowed and leaves holeFlags unchanged.
               this.streamIds[slot] = this.soundPool
                  .play((Integer)this.resourceCache.get(key), level, level, 1, 0, 1.0F);
            } catch (Exception e) {
               ;
            }
         }
      }

   }

   private void loadSounds(int start, int count, int mode) {
	   int recursion = 0;
	   int end;
       // A start of -1 means every entry. Otherwise count entries are taken from start, capped at
       // renderer.count.
       if (start == -1) {
           end = this.renderer.count;
           start = 0;
       } else {
           end = start + count;
       }
              while (start < end && start < this.renderer.count) {
                  if (this.renderer.names[start] != null && !this.renderer.names[start].equals("")) {
                      String name = this.renderer.names[start];
                      if (name.charAt(0) == '@') {
                          // In mode 1 an '@' entry replaces the active one. The old entry's
                          // streams are stopped and it is marked unloaded. This entry is then
                          // loaded alone in mode 2 and made active, and the call returns.
                          if (mode == 1) {
                              this.renderer.names[start].substring(1);
                              if (this.activeSound != -1 && this.activeSound != start) {
                                  if (this.renderer.soundIds[this.activeSound] != -1) {
                                      if (this.renderer.soundIds[this.activeSound] != -1) {
                                          while (recursion < 8) {
                                              try {
                                                  if (this.streamIds[recursion] != -1) {
                                                      this.soundPool.stop(this.streamIds[recursion]);
                                                      this.streamIds[recursion] = -1;
                                                  }
                                                  recursion++;
                                              } catch (Exception e) {
                                                  break;
                                              }
                                          }
                                      }
                                      this.renderer.soundIds[this.activeSound] = -1;
                                  }
                                  this.activeSound = -1;
                              }

                              this.loadSounds(start, 1, 2);
                              this.activeSound = start;
                              return;
                          }

                          if (mode == 2) {
                              name = this.renderer.names[start].substring(1);
                          }
                      }

                      // Outside modes 1 and 2, '@' names keep their prefix and are not loaded.
                      if (name.charAt(0) != '@') {
                          // Entries in the music range go to the single MediaPlayer and are marked
                          // -2, so each load replaces the previous track.
                          if (start >= this.renderer.musicStart && start < this.renderer.musicStart + this.renderer.musicCount) {
                              this.renderer.soundIds[start] = -2;

                              try {
                                  if (this.mediaPlayer == null) {
                                      this.mediaPlayer = new MediaPlayer();
                                  }

                                  // reset returns the player to the idle state that setDataSource
                                  // requires. prepare blocks until the track is ready.
                                  this.mediaPlayer.reset();
                                  this.mediaPlayer
                                      .setDataSource(this.context, Uri.parse("android.resource://" + this.context.getPackageName() + "/" + soundResIds[start]));
                                  this.mediaPlayer.prepare();
                              } catch (Exception e) {
                              }
                          } else {
                              try {
                                  int soundId = this.soundPool.load(this.context, soundResIds[start], 1);
                                  if (soundId != -1) {
                                      this.resourceCache.put(start - this.renderer.soundOffset, soundId);
                                  }
                              } catch (Exception e) {
                              }
                          }
                      }

                      ++start;
                      continue;
                  }

                  // A null or empty name ends the whole loop, not just that entry.
                  start = this.renderer.count;
              }
   }

   private void drawSprite(int spriteId, int x, int y, float width, float height, int tint, int alpha) {
      // Ids from 200 draw a region of a shared texture. quadV0 to quadV3 give its source
      // rectangle, flagsA and flagsB an anchor offset, and width and height scale it.
      if (spriteId >= 200) {
         this.renderer2.drawModel(
            this.sprites2[this.groupIds[spriteId]].texture,
            (float)x - (float)this.flagsA[spriteId] * width,
            (float)y - (float)this.flagsB[spriteId] * height,
            (float)this.quadV2[spriteId] * width,
            (float)this.quadV3[spriteId] * height,
            (float)this.quadV0[spriteId],
            (float)this.quadV1[spriteId],
            (float)this.quadV2[spriteId],
            (float)this.quadV3[spriteId],
            tint,
            alpha
         );
      } else {
         int width2 = this.getImageWidth(spriteId);
         int height2 = this.getImageHeight(spriteId);
         this.renderer2
            .drawModel(this.sprites2[spriteId].texture, (float)x, (float)y, (float)width2 * width, (float)height2 * height, 0.0F, 0.0F, (float)width2, (float)height2, tint, alpha);
      }
   }

   private void drawScaled(int imageId, int x, int y, int w, int h) {
      this.drawScaledSprite(imageId, x, y, w, h, 100, 100);
   }

   private void setupViewport(int vx, int vy, int vw, int vh, int bgColor, float nearPlane) {
      int viewX;
      int viewY;
      // autoAim mirrors the rectangle within the 480x320 layout, so vx 0 with vw 100 starts at
      // 380. The frustum below is flipped to match.
      if (this.autoAim) {
         viewX = 480 - vx - vw;
         viewY = 320 - vy - vh;
      } else {
         viewY = vy;
         viewX = vx;
      }

      float scale = (float)this.frameCount2 / 480.0F;
      int height = (int)(scale * (float)vh);
      // GL viewport y counts from the bottom, so the top-based rectangle is flipped against
      // strokeCount, and offsetX2 and courseIndex shift the result. Example: frameCount2 960 gives
      // scale 2, so vh 320 becomes 640 pixels.
      this.gl.glViewport((int)((float)viewX * scale) + this.offsetX2, this.strokeCount - height - ((int)((float)viewY * scale) + this.courseIndex), (int)((float)vw * scale), height);
      this.setClipRect(vx, vy, vw, vh);
      this.gl.glMatrixMode(5888);
      this.gl.glLoadIdentity();
      // Clearing to bgColor (0xRRGGBB) happens only in ballMode 3, and a negative colour skips it.
      if (bgColor >= 0 && this.ballMode == 3) {
         this.gl.glClearColor(((float)(bgColor >> 16 & 255) / 255.0F), ((float)(bgColor >> 8 & 255) / 255.0F), ((float)(bgColor & 255) / 255.0F), 1.0F);
         this.gl.glClear(16384);
      }

      GameView view = this.camera.gameView;
      // The angle is half the vertical field of view, so top is the half height at the near plane.
      // left follows from the vw/vh aspect.
      float top = (float)(Math.tan(0.3932400047779083) * nearPlane);
      float bottom = -top;
      float left = (float)vw / vh * bottom;
      float right = -left;
      view.gl.glMatrixMode(5889);
      view.gl.glLoadIdentity();
      if (!view.autoAim) {
         view.gl.glFrustumf(left, right, bottom, top, nearPlane, 1000.0F);
      } else {
         // Swapping both pairs of bounds turns the projected image by 180 degrees.
         view.gl.glFrustumf(right, left, top, bottom, nearPlane, 1000.0F);
      }
      view.gl.glMatrixMode(5888);
      this.gl.glDepthMask(true);
      this.gl.glEnable(2929);
      // glClear honours the depth mask, so writing must be on for the depth clear (256) to work.
      // It is then turned off, so later draws test depth but do not write it.
      this.gl.glClear(256);
      this.gl.glDepthMask(false);
      this.gl.glEnable(2896);
      // Here 16384 enables GL_LIGHT0, not the colour buffer bit that glClear took above. 2896 is
      // lighting.
      this.gl.glEnable(16384);
   }

   private void drawStatBars(int firstA, int firstB, int firstC, int secondA, int secondB, int secondC) {
      int[] icons = new int[]{384, 385, 386, 387, 388, 389};
      this.drawSprite(243, 0, 272);
      this.drawSprite(243, 0, 296);

      // Six stats sit in a 3 by 2 grid, 159 pixels apart across and 24 down.
      for (int stat = 0; stat < 6; ++stat) {
         int column = stat % 3 * 159;
         int row = stat / 3 * 24;
         this.drawSprite(icons[stat], column + 32, row + 275);
         int firstSum;
         int secondSum;
         if (firstA == -1) {
            firstSum = 0;
            secondSum = 0;
         } else {
            secondSum = this.statLevelSum(stat, secondA, secondB, secondC);
            firstSum = this.statLevelSum(stat, firstA, firstB, firstC);
         }

         int barX = column + 67;
         int barY = row + 277;
         // Sums are out of 18, so 9 gives 50%. A full bar is 88 pixels.
         int firstPercent = firstSum * 100 / 18;
         int secondPercent = secondSum * 100 / 18;
         int diff = firstPercent - secondPercent;
         int[][] colors = new int[][]{{14548336, 3188828}, {14155953, 8333312}, {16768872, 16734493}};
         if (diff < 0) {
            secondPercent = firstPercent;
         }

         int baseWidth = (secondPercent * 88 + 50) / 100;
         // The extra 50 rounds the difference up only when the base bar was rounded down, so base
         // plus difference matches the larger value rounded on its own. Example: 50% against 60%
         // gives 44 plus 9, which is 53, the same as 60% alone.
         int diffWidth = ((baseWidth == secondPercent * 88 / 100 ? 50 : 0) + abs(diff) * 88) / 100;
         this.drawDoubleBand(barX, barY, baseWidth, colors[2][0], colors[2][1]);
         int colorIndex;
         if (diff > 0) {
            colorIndex = 0;
         } else {
            colorIndex = 1;
         }

         if (diffWidth > 0) {
            this.drawDoubleBand(barX + baseWidth, barY, diffWidth, colors[colorIndex][0], colors[colorIndex][1]);
         }
      }

   }

   private void addScene(int id, int x, int y, int w, int h, int param6, int param7) {
      // Entries are recorded only while ballInFlight is set and no button lock is held.
      if (this.buttonLockCount > 0 || !this.ballInFlight) {
         return;
      }

      // Waits, yielding, until the table is free. boardLocked marks this writer while it works.
      while (this.isTouching) {
         sleep(0);
      }

      this.boardLocked = true;
      int found = 0;

      while (true) {
         if (found >= 20) {
            found = -1;
            break;
         }

         // A column 5 of -1 marks a free row. A row matches on id, column 5 and column 6.
         if (actorTable[found][5] != -1
            && actorTable[found][0] == id
            && actorTable[found][5] == param6
            && actorTable[found][6] == param7) {
            break;
         }

         ++found;
      }

      // Reuse a matching entry, otherwise take a free one (searched from the end for type 5)
      int slot;
      search: {
         if (found == -1) {
            if (param7 == 5) {
               for (slot = 19; slot >= 0; slot--) {
                  if (actorTable[slot][5] == -1) {
                     break search;
                  }
               }

               slot = found;
            } else {
               for (slot = 0; slot < 20; slot++) {
                  if (actorTable[slot][5] == -1) {
                     break search;
                  }
               }

               slot = found;
            }
         } else {
            slot = found;
         }
      }

      // With no match and no free row, slot stays -1 and nothing is stored.
      if (slot != -1) {
         if (param7 == 5) {
            // Type 5 always covers the whole 480x320 screen.
            w = 480;
            h = 320;
            y = 0;
            x = 0;
         }

         this.actorTable[slot][0] = id;
         this.actorTable[slot][1] = x;
         this.actorTable[slot][2] = y;
         this.actorTable[slot][3] = w;
         this.actorTable[slot][4] = h;
         this.actorTable[slot][5] = param6;
         this.actorTable[slot][6] = param7;
         this.actorTable[slot][7] = 2;
         // Columns 8 to 11 start as a copy of the rectangle in columns 1 to 4.
         this.actorTable[slot][8] = x;
         this.actorTable[slot][9] = y;
         this.actorTable[slot][10] = w;
         this.actorTable[slot][11] = h;
      }

      this.boardLocked = false;
   }

   private void drawNumber(int value, int x, int y, int spacing, int digits, boolean zeroPad, int spriteId) {
      this.drawDigits(value, x, y, spacing, digits, zeroPad, spriteId, 0);
   }

   private void drawDigits(int value, int x, int y, int spacing, int digits, boolean zeroPad, int spriteId, int signMode) {
      int absVal = abs(value);
      int divisor = 1;
      boolean hasWritten = false;
      int xStart = -999;
      int maxDigits = digits - 1;

      for (int k = 0; k < maxDigits; ++k) {
         divisor *= 10;
      }

      for (int k = 0; k < digits; ++k) {
         int digit = absVal / divisor;
         absVal -= digit * divisor;
         divisor /= 10;
         // Leading zeros are skipped unless zeroPad is set, but x still advances, so numbers stay
         // right-aligned. The last place always draws, so 0 shows as one digit. Example: 42 in 3
         // digits draws nothing, 4, 2.
         if (digit != 0 || zeroPad || hasWritten || k == digits - 1) {
            if (xStart == -999) {
               xStart = x + 0;
            }

            this.drawSprite(spriteId + digit, x + 0, y);
            hasWritten = true;
         }

         x += spacing;
      }

      // With signMode 1, sprite 321 (positive) or 322 (negative) goes 6 pixels left of the first
      // drawn digit. 0 gets no sign.
      if (signMode == 1) {
         if (value > 0) {
            xStart -= 6;
            this.drawSprite(321, xStart, y);
         } else if (value < 0) {
            xStart -= 6;
            this.drawSprite(322, xStart, y);
         }
      }

   }

   private void drawTextField(int imageId, int x, int y, int width, String text, int colorIndex, int style, int mode) {
      this.drawTextField(imageId, x, y, width, text, colorIndex, style, mode, 100);
   }

   private void drawTextField(int flag, int x, int y, int style, String text, int tag, int type, int widthPercent, int heightPercent) {
      int[][] colors = new int[][]{{16777215, 0}, {16777215, 0}, {10855845, 0}, {16777215, 0}};
      int width = this.getImageWidth(258) * widthPercent / 100;
      int height = this.getImageHeight(258) * heightPercent / 100;
      if (style == 3 || style == 1) {
         float[] light = new float[]{0.0F, 0.0F, 0.0F, 1.0F};
         float[] pulse = new float[]{1.0F, 0.9F, 0.8F, 0.7F, 0.8F, 0.9F};
         float level = 0.7F;
         this.gl.glEnable(2896);
         this.gl.glEnable(16385);
         // Style 3 pulses through six levels with animTick. Style 1 stays at 0.7, which gives
         // ambient 3.5 on light 16385.
         if (style == 3) {
            level = pulse[this.animTick % pulse.length];
         }

         for (int i = 0; i < 3; ++i) {
            light[i] = 5.0F * level;
         }

         this.gl.glLightfv(16385, 4608, light, 0);
      }

      // The grid cell must hold an actorTable row index from 0 to 19.
      int entry = this.grid[this.cursorCol2][this.cursorRow2];
      selectedItem2 = this.actorTable[entry][5];
      int flagIndex = -1;
      switch (flag) {
         case 1:
            flagIndex = 0;
            break;
         case 2:
            flagIndex = 1;
            break;
         case 4:
            flagIndex = 2;
            break;
         case 8:
            flagIndex = 3;
            break;
         case 16:
            flagIndex = 4;
            break;
         case 32:
            flagIndex = 5;
            break;
         case 64:
            flagIndex = 6;
            break;
         case 128:
            flagIndex = 7;
            break;
         case 256:
            flagIndex = 8;
            break;
         case 512:
            flagIndex = 9;
            break;
         default:
            break;
      }

      int grow = 0;
      // The highlight blinks: bit 2 of frameCount4 is on for four frames and off for four. A flag
      // that is not a single bit from 1 to 512 matches every cursor row.
      if (finished2 && (flagIndex == -1 || this.cursorRow2 == flagIndex) && highlightState != 0 && tag != -1 && selectedItem2 == tag && (frameCount4 >> 2 & 1) != 0) {
         grow = 4;
      }

      this.drawScaled(258, x - grow / 4, y - grow / 3, widthPercent + grow, heightPercent + grow);
      this.gl.glDisable(16385);
      this.gl.glDisable(2896);
      if (tag != -1) {
         // The hit area is padded by 5 pixels above and below the label.
         this.addScene(flag, x, y - 5, width, height + 10, tag, type);
      }

      this.textMode = true;
      this.fontSize = 1;
      // colors is indexed by style, so style must be 0 to 3.
      this.textColor = colors[style][1];
      this.setColor(colors[style][0]);
      this.drawCenteredText(text, width / 2 + x, y + 7 + (height - 30) / 2);
      this.textMode = false;
   }

   private void drawDate(int x, int y, int value, int unit, boolean toLocal) {
      int offsetX = 6;
      // Unit 0 shifts 1-, 2- and 3-digit values by 12, 6 and 0 pixels, and unit 1 by 6, 3 and 0.
      // Other units are not shifted, and negative values count as one digit.
      if (unit == 0) {
         if (value >= 10) {
            if (value >= 100) {
               offsetX = 0;
            }
         } else {
            offsetX = 12;
         }
      } else if (unit == 1) {
         if (value >= 10) {
            if (value >= 100) {
               offsetX = 0;
            } else {
               offsetX = 3;
            }
         }
      } else {
         offsetX = 0;
      }

      String fmt;
      if (toLocal) {
         fmt = value + "y";
      } else {
         fmt = value + "m";
      }

      drawStyledText(fmt, x + offsetX, y, 0, 0);
   }

   private void drawTextCentered(int x, int y, int height, String text, int color, int style) {
      // The width percentage always makes the label 180 pixels wide, so image width 90 gives 200%.
      // Integer division truncates.
      drawTextField(16416, x, y, 0, text, color, style, 18000 / this.getImageWidth(258), height * 100 / this.getImageHeight(258));
   }

   private void setVertex(int x, int y, Vec3 position, float scale) {
      // Reset first so that fields not set below start from the reset state.
      this.resetActor(x);
      this.objects[x].type = (short)y;
      copyVector(this.objects[x].position, position);
      this.objects[x].scale = scale;
   }

   /**
    * Shrinks a1[i] to [len][longest path][2]. a2 is scratch and needs len rows of 150 points.
    */
   private static void copyFrames(int i, int len, float[][][][] a1, float[][][] a2) {
	    int maxFrame = 0;

	    // Copy from a1[i][j] into a2
	    for (int j = 0; j < len; j++) {
	        int count = 0;
	        for (int k = 0; k < 150; k++) {
	            for (int n = 0; n < 2; n++) {
	                a2[j][k][n] = a1[i][j][k][n];
	            }
	            count++;
	            // The 999 end marker is copied and counted, so a path ending at index 9 has length
	            // 10.
	            if (a1[i][j][k][0] == 999f) {
	                break;
	            }
	        }
	        if (count > maxFrame) {
	            maxFrame = count;
	        }
	    }

	    // Reallocate a1[i] with dimensions [len][maxFrame][2]
	    a1[i] = null;
	    a1[i] = new float[len][maxFrame][2];

	    // Copy back from a2 into a1[i]
	    for (int j = 0; j < len; j++) {
	        for (int k = 0; k < maxFrame; k++) {
	            for (int n = 0; n < 2; n++) {
	                a1[i][j][k][n] = a2[j][k][n];
	            }
	        }
	    }
	}

   // Index of the first of the 150 frames whose first value exceeds the given one, or 0 if none does
   private static int findFrame(float[][] frames, short value) {
      int index = 0;
      // A result of 0 cannot be told apart from a match at the first frame.
      while (!(frames[index][0] > value)) {
         if (++index >= 150) {
            index = 0;
            break;
         }
      }
      return index;
   }

   private void drawDistance(int x, int y, float yard, int measure, boolean suffix) {
      int cells;
      if (measure == 0) {
         cells = roundToInt(yard);
         this.drawSprite(211, x + 33 + 1, y);
      } else {
         // 0.9144 converts yards to metres, and the metre icon is drawn 4 pixels lower.
         cells = roundToInt(0.9144F * yard);
         this.drawSprite(253, x + 33 + 1, y + 4);
      }

      // With suffix set, a zero result draws no number. Without it, zero shows as 1.
      if (cells != 0 || !suffix) {
         drawNumber(cells == 0 ? 1 : cells, x, y, 11, 3, false, 259);
      }

   }

   private static void writeFloat(float value, byte[] buffer, int pos) {
      // floatToIntBits maps every NaN to one bit pattern.
      int bits = Float.floatToIntBits(value);
      writeIntLE(bits, buffer, pos);
   }

   private static void rotatePoint(float targetX, float targetY, float pivotX, float pivotY, float[] out, float radians) {
      float dx = pivotX - targetX;
      // y is negated before and after rotating, so the turn matches math axes on a y-down screen.
      // The second point turns about the first.
      float dy = pivotY * -1.0F - targetY * -1.0F;
      float angle = normalizeAngle(radians);

      float rotX = cosDegrees(angle) * dx - sinDegrees(angle) * dy;
      float rotY = dx * sinDegrees(angle) + dy * cosDegrees(angle);

      out[0] = targetX + rotX;
      out[1] = rotY * -1.0F + targetY;
   }

   private Vec3 buildPose(float time, FloatBuffers segment) {
	    Vec3 res = new Vec3(this);

	    // Only x and y are interpolated, so posZ keeps the Vec3 default.
	    res.posX = evalCurve(time, segment.pointCount, segment.params, segment.xs, segment.xSpline);
	    res.posY = evalCurve(time, segment.pointCount, segment.params, segment.zs, segment.zSpline);
	    return res;
	}

   private Vec3 computeNormal(SpriteData mesh, int[] indices) {
	   int first = indices[0];
	   int second = indices[1];
	   int third = indices[2];

	   Vec3 ab = new Vec3(this,
	      mesh.vertices[second * 3 + 0] - mesh.vertices[first * 3 + 0],
	      mesh.vertices[second * 3 + 1] - mesh.vertices[first * 3 + 1],
	      mesh.vertices[second * 3 + 2] - mesh.vertices[first * 3 + 2]
	   );

	   Vec3 ac = new Vec3(this,
	      mesh.vertices[third * 3 + 0] - mesh.vertices[first * 3 + 0],
	      mesh.vertices[third * 3 + 1] - mesh.vertices[first * 3 + 1],
	      mesh.vertices[third * 3 + 2] - mesh.vertices[first * 3 + 2]
	   );

	   // The result is AB×AC in ab, so the triangle's winding sets the normal's direction.
	   crossInto(ab, ac);

	   // Now normalize if needed
	   if (ab.posX != 0 || ab.posY != 0 || ab.posZ != 0) {
	      normalize(ab);
	   }

	   return ab;
	}

   private Quaternion buildQuaternion(Vec3 axis, float angle) {
	    Quaternion quat = new Quaternion(this);

	    // half the angle, in radians
	    float angleRad = -angle * 0.008738667F;

	    float cosHalf = (float)Math.cos(angleRad);
	    float sinHalf = (float)Math.sin(angleRad);

	    // tmpVector is shared scratch and is overwritten on every call.
	    normalizeInto(axis, tmpVector);

	    quat.w = cosHalf;
	    quat.x = -tmpVector.posX * sinHalf;
	    quat.y = -tmpVector.posY * sinHalf;
	    quat.z = sinHalf * -tmpVector.posZ;

	    return quat;
	}

   private Matrix transposeMatrix(Matrix source) {
	    Matrix m2 = new Matrix(this);
	    m2.set(source);
	    // temp[r*4+c] takes values[c*4+r], and the source is not written.
	    m2.temp[0] = m2.values[0];
	    m2.temp[4] = m2.values[1];
	    m2.temp[8] = m2.values[2];
	    m2.temp[12] = m2.values[3];
	    m2.temp[1] = m2.values[4];
	    m2.temp[5] = m2.values[5];
	    m2.temp[9] = m2.values[6];
	    m2.temp[13] = m2.values[7];
	    m2.temp[2] = m2.values[8];
	    m2.temp[6] = m2.values[9];
	    m2.temp[10] = m2.values[10];
	    m2.temp[14] = m2.values[11];
	    m2.temp[3] = m2.values[12];
	    m2.temp[7] = m2.values[13];
	    m2.temp[11] = m2.values[14];
	    m2.temp[15] = m2.values[15];
	    m2.set(m2.temp);
	    return m2;
	}

   private static String stripExtension(String name) {
      int dot;
      // Cuts at the first dot, so "a.b.png" becomes "a".
      return (dot = name.indexOf(".")) >= 0 ? name.substring(0, dot) : name;
   }

   private String localize(String input, String suffix) {
      // 0 returns input. 1 prefixes a tag picked by activePlayer, which must be 0 or 1. 2 prefixes
      // the player or opponent name by whether activePlayer equals currentTurn. Other values
      // return suffix.
      switch (this.courseFlag) {
         case 0:
            break;
         case 1:
            String tag = new StringBuilder(String.valueOf(new String[]{"１Ｐ", "２Ｐ"}[this.activePlayer])).append(input).toString();
            return tag;
         case 2:
            String[] names = new String[]{japanese ? "あなた" : "You", japanese ? "相手" : "Opponent"};
            if (this.activePlayer == this.currentTurn) {
               return new StringBuilder(String.valueOf(names[0])).append(input).toString();
            }

            return new StringBuilder(String.valueOf(names[1])).append(input).toString();
         default:
            return suffix;
      }

      return input;
   }

   private static short readShort(byte[] data, int off) {
      // Little-endian and signed: the low byte is masked and the high byte sign-extended.
      // 0x34,0x12 gives 0x1234, and 0xFF,0xFF gives -1.
      return (short)((data[off] & 255) + (data[off + 1] << 8));
   }

	// Reads a binary mesh (vertices, texture coords, faces, keyframes, pivots, channels)
	private void loadMesh(final int index, final String txtAsset,
			final String entryName) {
		// Layout read in order: four little-endian floats at bytes 0–15, then each section as a
		// short count followed by its data. A count above 32767 reads as negative, and the array
		// allocation then throws.
		readAssetBytes(txtAsset, entryName, assetBytes);
		final byte[] array = assetBytes;
		final SpriteData mesh = meshes[index];
		mesh.visible = true;
		mesh.originX = readFloat(array, 0);
		mesh.originZ = readFloat(array, 4);
		mesh.cellWidth = readFloat(array, 8);
		mesh.cellDepth = readFloat(array, 12);
		final short short1 = readShort(array, 16);
		// Example: two vertices take bytes 18–41 at 12 bytes each, so the texture coordinate count
		// sits at 42.
		int nextShortRead = 18;
		mesh.vertices = new float[short1 * 3];
		if (mesh.vertices == null) {
			loadFailed = 1;
			return;
		}
		for (int i = 0; i < short1; ++i) {
			for (int j = 0; j < 3; ++j) {
				mesh.vertices[i * 3 + j] = readFloat(array, nextShortRead);
				nextShortRead += 4;
			}
		}
		final short short2 = readShort(array, nextShortRead);
		nextShortRead += 2;
		mesh.texCoords = new float[short2 * 2];
		if (mesh.texCoords == null) {
			loadFailed = 1;
			return;
		}
		for (int k = 0; k < short2; ++k) {
			for (int l = 0; l < 2; ++l) {
				mesh.texCoords[k * 2 + l] = readFloat(array, nextShortRead);
				nextShortRead += 4;
			}
		}
		final short short3 = readShort(array, nextShortRead);
		nextShortRead += 2;
		// Each face record is five shorts: the corner count (3 or 4, as pickTriangle reads it) and
		// then four vertex indices.
		mesh.indices = new short[short3 * 5];
		if (mesh.indices == null) {
			loadFailed = 1;
			return;
		}
		for (int n = 0; n < short3 * 5; ++n) {
			mesh.indices[n] = readShort(array, nextShortRead);
			nextShortRead += 2;
		}
		mesh.animStart = readShort(array, nextShortRead);
		nextShortRead += 2;
		mesh.animEnd = readShort(array, nextShortRead);
		nextShortRead += 2;
		// The keyframe table holds animStart × animEnd shorts, so both values must be read before
		// it is sized.
		mesh.keyframes = new short[mesh.animStart * mesh.animEnd];
		if (mesh.keyframes == null) {
			loadFailed = 1;
			return;
		}
		for (int n2 = 0; n2 < mesh.animStart * mesh.animEnd; ++n2) {
			mesh.keyframes[n2] = readShort(array, nextShortRead);
			nextShortRead += 2;
		}
		final short short4 = readShort(array, nextShortRead);
		nextShortRead += 2;
		mesh.pivots = new short[short4];
		if (mesh.pivots == null) {
			loadFailed = 1;
			return;
		}
		for (int n3 = 0; n3 < short4; ++n3) {
			mesh.pivots[n3] = readShort(array, nextShortRead);
			nextShortRead += 2;
		}
		mesh.layer = readShort(array, nextShortRead);
		nextShortRead += 2;
		// Two shorts per channel, so the loop runs to layer × 2.
		mesh.channels = new short[mesh.layer * 2];
		if (mesh.channels == null) {
			loadFailed = 1;
			return;
		}
		for (int n4 = 0; n4 < mesh.layer * 2; ++n4) {
			mesh.channels[n4] = readShort(array, nextShortRead);
			nextShortRead += 2;
		}
	}

	private void loadSprite(final int i, final String s,
			final String s2, final String s3) {
		addEntry(i, s, s2, s3, null, 0);
	}

	private void loadSpriteTexture(final int index, final String zipName, final String entryName, final String palName,
			final int palInsertOffset, final String sparePalName, final int sparePalInsertOffset) {
		// The old sprite texture is released even when the read fails, which leaves the slot
		// empty.
		int bs = readAssetBytes(zipName, entryName, assetBytes);
		releaseSprite2(index);
		if (bs > 0) {
			// The literal "NULL" means no palette, just as null does.
			if (palName != null && !palName.equals("NULL")) {
				final int readAssetBytes = readAssetBytes(zipName, palName, smallBuffer);
				if (readAssetBytes > 0) {
					// Three bytes per palette entry, so a 48-byte palette inserts 16 entries.
					patchPalette(assetBytes, bs, palInsertOffset, smallBuffer, readAssetBytes / 3);
				}
			}
			if (sparePalName != null && !sparePalName.equals("NULL")) {
				// The spare palette always comes from other.zip, whatever zipName is, and it is
				// inserted after the main palette.
				final int readAssetBytes2 = readAssetBytes("other.zip", sparePalName, smallBuffer);
				if (readAssetBytes2 > 0) {
					patchPalette(assetBytes, bs, sparePalInsertOffset, smallBuffer, readAssetBytes2 / 3);
				}
			}
			final SpriteEntry mesh = sprites2[index];
			final Bitmap decodeByteArray = BitmapFactory.decodeByteArray(assetBytes, 0, bs, GameView.decodeOptions);
			mesh.texture = renderer2.createTexture(decodeByteArray);
			// The bitmap is recycled right after upload, so it must not be used past
			// createTexture.
			decodeByteArray.recycle();
		}
	}

	private void addEntry(final int type, final String arg1, final String arg2, final String arg3, final String arg5,
			final int arg6) {
		// Appends at slot dragY, which is also the running entry count. Nothing checks capacity,
		// so a full table throws. The type and the fourth argument are always 0 here.
		commandTypes[dragY] = 0;
		commandTargets[dragY] = type;
		commandArgs1[dragY] = arg1;
		commandArgs2[dragY] = arg2;
		commandArgs3[dragY] = arg3;
		commandArgs4[dragY] = 0;
		commandArgs5[dragY] = arg5;
		commandArgs6[dragY] = arg6;
		dragY++;
	}

	private void markPowerup(final int id, final boolean available) {
		// Effects already in force: HEART at bonusCount 3, or a positive timer/count for the
		// others. Those set effectAlreadyActive only when not available. Any other item asks for
		// confirmation. autoMode suppresses both, and neither flag is cleared here.
		if ((itemInfo[id][0].equals("HEART") && bonusCount == 3)
				|| (itemInfo[id][0].equals("LAZER") && bounceTimer > 0)
				|| (itemInfo[id][0].equals("LUCKY") && cupY > 0)
				|| (itemInfo[id][0].equals("WATER") && iconCountC > 0)
				|| (itemInfo[id][0].equals("LINE") && iconCountD > 0) || (itemInfo[id][0].equals("RAINBOW")
				&& colorMode > 0)) {
			if (!available && !autoMode) {
				effectAlreadyActive = true;
			}
		} else if (!autoMode) {
			confirmUse = true;
		}
	}

	/**
	 * Low byte first: 0x1234 is written as 0x34, 0x12. Bits above 16 are dropped.
	 */
	private static void writeShort(final int n, final byte[] array, final int n2) {
		for (int i = 0; i < 2; ++i) {
			array[n2 + i] = (byte) (n >> i * 8 & 0xFF);
		}
	}

	private static void setBit(final int n, final byte[] array, final int n2, final int n3) {
		// Bit n3 counts from byte n2, least significant bit first. Bit 11 lands in byte n2+1 with
		// mask 0x08. A nonzero n sets the bit, zero clears it.
		final int n4 = n3 / 8 + n2;
		final int n5 = n3 % 8;
		if (n == 0) {
			array[n4] &= (byte) ~(1 << n5 & 0xFF);
		} else {
			array[n4] |= (byte) (1 << n5 & 0xFF);
		}
	}

	/**
	 * Natural cubic spline: the end values of array3 are fixed at zero. With no factor of 6 on the
	 * right-hand side, array3 ends up holding the second derivatives divided by six. n must be 3
	 * to 10, because the scratch arrays hold 10 entries, and the x values in array must differ to
	 * avoid division by zero.
	 */
	private static void solveSpline(final int n, final float[] array, final float[] array2, final float[] array3) {
		final float[] array4 = new float[10];
		final float[] array5 = new float[10];
		array3[0] = 0.0f;
		array3[n - 1] = 0.0f;
		for (int i = 0; i < n - 1; ++i) {
			array5[i] = array[i + 1] - array[i];
			array4[i + 1] = (array2[i + 1] - array2[i]) / array5[i];
		}
		array3[1] = array4[2] - array4[1] - array5[0] * array3[0];
		// array4 is reused. It first holds the slopes, then the diagonal. Each slope is read on
		// the line above its index is overwritten, so these two lines must keep their order.
		array4[1] = (array[2] - array[0]) * 2.0f;
		for (int j = 1; j < n - 2; ++j) {
			final float n2 = array5[j] / array4[j];
			array3[j + 1] = array4[j + 2] - array4[j + 1] - array3[j] * n2;
			array4[j + 1] = (array[j + 2] - array[j]) * 2.0f - n2 * array5[j];
		}
		array3[n - 2] = array3[n - 2] - array5[n - 2] * array3[n - 1];
		for (int k = n - 2; k > 0; --k) {
			array3[k] = (array3[k] - array5[k] * array3[k + 1]) / array4[k];
		}
	}

	private void setFaces(final int n, final short[] array, int n2) {
		// Writes array.length/4 quads from slot n2, all tagged with group n. Leftover values
		// beyond a multiple of 4 are ignored, and the caller must advance its own slot index.
		final int n3 = array.length / 4;
		int n4 = 0;
		for (int i = 0; i < n3; i++) {
			groupIds[n2] = (short) n;
			quadV0[n2] = array[n4++];
			quadV1[n2] = array[n4++];
			quadV2[n2] = array[n4++];
			quadV3[n2] = array[n4++];
			flagsA[n2] = 0;
			flagsB[n2] = 0;
			n2++;
		}
	}

	private static void normalize(final Vec3 vec3) {
		float n = (float) Math
				.sqrt(vec3.posX * vec3.posX + (vec3.posY * vec3.posY + vec3.posZ * vec3.posZ));
		// A zero vector divides by 0.0001 instead and stays zero rather than becoming NaN.
		if (n == 0.0f) {
			n = 0.0001f;
		}
		vec3.posX /= n;
		vec3.posY /= n;
		vec3.posZ /= n;
	}

	private void updateCamera(final Vec3 vec3, final int n) {
		final ViewBounds y1 = new ViewBounds(this);
		switch (n) {
			case 0: {
				// Mode 0 rotates the offset by the anchor's roll, pitch, then yaw plus aim. The
				// rotation order matters.
				final Vec3 resolveAnchor = resolveAnchor(ballPos);
				final Vec3 vec3OnStack = new Vec3(this, 0.15f, 0.9f, 4.5f);
				if (gameMode == 3) {
					vec3OnStack.posZ -= 1.0f;
				}
				// Example: delayTimer 10 raises the camera by 1 and pulls it back by 2.
				if (state2 == 35) {
					vec3OnStack.posY += delayTimer * 0.1f;
					vec3OnStack.posZ += delayTimer * 0.2f;
				}
				final float normalizeAngle = normalizeAngle(aimAngle3 + resolveAnchor.posY);
				matrixGLtemp.setIdentity();
				matrixGLtemp.rotate(resolveAnchor.posZ, 0.0f, 0.0f, 1.0f);
				matrixGLtemp.rotate(resolveAnchor.posX, 1.0f, 0.0f, 0.0f);
				matrixGLtemp.rotate(normalizeAngle, 0.0f, 1.0f, 0.0f);
				transformPoint(matrixGLtemp, vec3OnStack);
				vec3.posX = ballB.posX + vec3OnStack.posX;
				vec3.posY = ballB.posY + vec3OnStack.posY;
				vec3.posZ = ballB.posZ + vec3OnStack.posZ;
				// Keeps the camera at least 0.9 above the ground under it. When touchX is 44 the
				// floorPoint height is used instead.
				float n2 = scoreBestTarget(vec3.posX, vec3.posZ, y1) + 0.9f;
				if (y1.touchX == 44) {
					n2 = ballPos3.posY;
				}
				if (vec3.posY < n2) {
					vec3.posY = n2;
				}
				// Mode 3 overrides the ground clamp with a fixed height above the ball.
				if (gameMode == 3) {
					vec3.posY = ballB.posY + 0.9f;
				}
			}
			break;
			case 1: {
				final float normalizeAngle2 = normalizeAngle(aimAngle3 + 30.0f);
				vec3.posX = ballB.posX + cosDegrees(normalizeAngle2) * 6.0f;
				vec3.posZ = ballB.posZ + -6.0f * sinDegrees(normalizeAngle2);
				vec3.posY = ballB.posY + 5.0f;
			}
			break;
			case 2: {
				final float normalizeAngle3 = normalizeAngle(aimAngle3 + 300.0f);
				vec3.posX = ballB.posX + cosDegrees(normalizeAngle3) * 3.0f;
				vec3.posZ = ballB.posZ + -3.0f * sinDegrees(normalizeAngle3);
				vec3.posY = ballB.posY + 2.0f;
			}
			break;
			case 3: {
				final float normalizeAngle4 = normalizeAngle(aimAngle3 + 30.0f);
				// Modes 3 and 4 orbit aimPoint but still take their height from the ball.
				vec3.posX = aimPoint.posX + cosDegrees(normalizeAngle4) * 6.0f;
				vec3.posZ = aimPoint.posZ + -6.0f * sinDegrees(normalizeAngle4);
				vec3.posY = ballB.posY + 5.0f;
			}
			break;
			case 4: {
				final float normalizeAngle5 = normalizeAngle(aimAngle3 + 300.0f);
				vec3.posX = aimPoint.posX + cosDegrees(normalizeAngle5) * 3.0f;
				vec3.posZ = aimPoint.posZ + -3.0f * sinDegrees(normalizeAngle5);
				vec3.posY = ballB.posY + 2.0f;
			}
			break;
			case 5: {
				vec3.posX = 0.0f;
				vec3.posY = 0.0f;
				vec3.posZ = 0.0f;
			}
			break;
			case 6: {
				vec3.posX = aimPoint.posX;
				vec3.posY = aimPoint.posY;
				vec3.posZ = aimPoint.posZ;
			}
			break;
			case 7: {
				vec3.posX = aimPoint.posX;
				vec3.posY = aimPoint.posY + 0.9f;
				vec3.posZ = aimPoint.posZ;
			}
			break;
			case 8: {
				final float normalizeAngle6 = normalizeAngle(aimAngle3 + 180.0f);
				final float n4 = 0.3f;
				float c5f2;
				if (gameMode == 3) {
					// Mode 3 sits closer behind the aim point, about 0.2 instead of 0.3.
					c5f2 = 0.20000002f;
				} else {
					c5f2 = n4;
				}
				vec3.posX = aimPoint.posX + cosDegrees(normalizeAngle6) * c5f2;
				vec3.posY = aimPoint.posY + 0.9f;
				vec3.posZ = aimPoint.posZ + -1.0f * c5f2 * sinDegrees(normalizeAngle6);
				if (gameMode == 3) {
					vec3.posY = ballB.posY + 0.9f;
				}
			}
			break;
			case 9: {
				vec3.posX = aimPoint.posX;
				vec3.posZ = aimPoint.posZ;
				vec3.posY = (aimPoint.posY + ballB.posY) / 2.0f;
			}
			break;
			case 10: {
				vec3.posX = aimPoint.posX;
				vec3.posZ = aimPoint.posZ;
				// Two thirds of the way from the ball height toward the aim height.
				vec3.posY = (aimPoint.posY + (aimPoint.posY + ballB.posY)) / 3.0f;
			}
			break;
			case 11: {
				vec3.posX = ballB.posX;
				vec3.posY = ballB.posY + ballSpin4 / 2.0f;
				vec3.posZ = ballB.posZ;
			}
			break;
			case 12: {
				// Tries rotation steps until both ends of the path project inside the screen area
				for (int n5 = 0; n5 < 30; ++n5) {
					boolean b = true;
					if (chosenStep != -1) {
						// Once a step is chosen it is reused every frame, so the view does not
						// jump between steps.
						n5 = chosenStep;
					}
					Vec3 subtractVec = subtract(aimPoint, ballB);
					matrixGLtemp.setIdentity();
					// Example: step 5 rotates the ball-to-aim vector by 350°, scales it by 1.5 and
					// raises the camera by 15.
					matrixGLtemp.rotate(355.0f - n5, 0.0f, 1.0f, 0.0f);
					transformPoint(matrixGLtemp, subtractVec);
					vec3.posX = ballB.posX + subtractVec.posX * (n5 / 10.0f + 1.0f);
					vec3.posZ = ballB.posZ + subtractVec.posZ * (n5 / 10.0f + 1.0f);
					vec3.posY = (ballB.posY + horizonY) / 2.0f;
					vec3.posY += n5 * 2.0f + 5.0f;
					if (ballSpin3 > 1 && chosenStep == -1) {
						lookAt(animator, ballPos2, ballPoint);
						for (int n6 = 0; n6 < 2; ++n6) {
							if (n6 == 0) {
								copyVector(subtractVec, pathPoints2[0][0]);
								// The path start is raised by 1 before projecting, so a point just
								// above it must also fit.
								++subtractVec.posY;
							} else {
								copyVector(subtractVec, pathPoints2[ballSpin3 - 1][0]);
							}
							subtractVec = projectToScreen(subtractVec);
							// Usable screen area is x 0–480 and y 44–320.
							if (subtractVec.posX < 0.0f || subtractVec.posY < 44.0f
									|| subtractVec.posX > 480.0f || subtractVec.posY > 320.0f) {
								b = false;
								break;
							}
						}
					} else {
						b = true;
					}
					if (!b) {
						continue;
					}
					if (selectionSub >= 2 && chosenStep == -1) {
						chosenStep = n5;
					}
					break;
				}
				if (selectionSub >= 2 && chosenStep == -1) {
					// If no step keeps the path on screen, the widest step, 29, is kept.
					chosenStep = 29;
				}
			}
			break;
			case 13: {
				final Vec3 subtractVec2 = subtract(aimPoint, ballB);
				vec3.posX = ballB.posX + subtractVec2.posX * 0.8f;
				vec3.posY = (ballB.posY + horizonY) / 2.0f;
				vec3.posZ = ballB.posZ + subtractVec2.posZ * 0.8f;
			}
			break;
			case 14: {
				final float normalizeAngle7 = normalizeAngle(aimAngle3 + 270.0f);
				vec3.posX = ballB.posX + cosDegrees(normalizeAngle7) * 4.5f;
				vec3.posZ = ballB.posZ + -4.5f * sinDegrees(normalizeAngle7);
				vec3.posY = ballB.posY + 0.9f;
			}
			break;
		}
	}

	private static void normalizeInto(final Vec3 vec3, final Vec3 vec4) {
		// A zero input gives a zero output. vec3 and vec4 may be the same object, because every
		// component is read before it is overwritten.
		if (vec3.posX == 0.0f && vec3.posY == 0.0f && vec3.posZ == 0.0f) {
			vec4.posZ = 0.0f;
			vec4.posY = 0.0f;
			vec4.posX = 0.0f;
		} else {
			final float n = (float) (1.0 / Math
					.sqrt(vec3.posX * vec3.posX + vec3.posY * vec3.posY + vec3.posZ * vec3.posZ));
			vec4.posX = vec3.posX * n;
			vec4.posY = vec3.posY * n;
			vec4.posZ = n * vec3.posZ;
		}
	}

	private static void rotateVector(final Vec3 vec3, final Vec3 vec4, final Quaternion quaternion, final Quaternion quaternion2) {
		// Treats vec4 as a pure quaternion and returns the vector part of quaternion2 · v ·
		// quaternion. To rotate by q, pass q as quaternion2 and its conjugate as quaternion.
		final float n = quaternion2.w * 0.0f - quaternion2.x * vec4.posX - quaternion2.y * vec4.posY - quaternion2.z
				* vec4.posZ;
		final float n2 = quaternion2.w * vec4.posX + quaternion2.x * 0.0f + quaternion2.y * vec4.posZ - vec4.posY
				* quaternion2.z;
		final float n3 = quaternion2.w * vec4.posY + quaternion2.y * 0.0f + quaternion2.z * vec4.posX - vec4.posZ
				* quaternion2.x;
		final float n4 = quaternion2.w * vec4.posZ + quaternion2.z * 0.0f + quaternion2.x * vec4.posY - vec4.posX
				* quaternion2.y;
		vec3.posX = quaternion.x * n + quaternion.w * n2 + quaternion.z * n3 - quaternion.y * n4;
		vec3.posY = quaternion.y * n + quaternion.w * n3 + quaternion.x * n4 - quaternion.z * n2;
		vec3.posZ = n * quaternion.z + n4 * quaternion.w + n2 * quaternion.y - quaternion.x * n3;
	}

	private void applyAnimation(final SpriteEntry spriteEntry, final int n) {
		applyAnimationFrame(spriteEntry, n, spriteEntry.model.cellId);
	}

	private void applyAnimationFrame(final SpriteEntry spriteEntry, final int n, final int n2) {
		if (n2 == -1) {
			return;
		}
		// Time converted to 16.16 fixed point frame position
		int n3 = (int) (n / 66.665115f * 65536.0f);
		// These sprites loop: the position wraps at their frame count (colorData) in 16.16 form.
		if (n2 == 76 || n2 == 68 || (n2 >= 123 && n2 < 131)) {
			final Cell fillCell = sprites2[n2].cell;
			n3 %= fillCell.owner.colorData[fillCell.index] * 65536;
		}
		spriteEntry.model.updateCell(sprites2[n2].cell, n3);
	}

	private static void conjugateInto(final Quaternion quaternion, final Quaternion quaternion2) {
		quaternion2.w = quaternion.w;
		quaternion2.x = -quaternion.x;
		quaternion2.y = -quaternion.y;
		quaternion2.z = -quaternion.z;
	}

	private void multiplyQuaternions(final Quaternion quaternion, final Quaternion quaternion2, final Quaternion quaternion3) {
		// Builds the Hamilton product quaternion · quaternion2 in a shared temp, so quaternion3
		// may be either input.
		final Quaternion tempQuaternion = this.tempQuaternion;
		tempQuaternion.w = quaternion.w * quaternion2.w - quaternion.x * quaternion2.x - quaternion.y
				* quaternion2.y - quaternion.z * quaternion2.z;
		tempQuaternion.x = quaternion.w * quaternion2.x + quaternion2.w * quaternion.x + quaternion.y
				* quaternion2.z - quaternion2.y * quaternion.z;
		tempQuaternion.y = quaternion.w * quaternion2.y + quaternion2.w * quaternion.y + quaternion.z
				* quaternion2.x - quaternion2.z * quaternion.x;
		tempQuaternion.z = quaternion.w * quaternion2.z + quaternion2.w * quaternion.z + quaternion.x
				* quaternion2.y - quaternion2.x * quaternion.y;
		quaternion3.w = tempQuaternion.w;
		quaternion3.x = tempQuaternion.x;
		quaternion3.y = tempQuaternion.y;
		quaternion3.z = tempQuaternion.z;
	}

	private static void transformPoint(final Matrix matrix, final Vec3 vec3) {
		// w is 0, so the translation column is ignored and only direction is transformed.
		final float[] array = {vec3.posX, vec3.posY, vec3.posZ, 0.0f};
		float n = matrix.values[0] * array[0] + matrix.values[4] * array[1] + matrix.values[8] * array[2] + matrix.values[12]
				* array[3];
		float n2 = matrix.values[1] * array[0] + matrix.values[5] * array[1] + matrix.values[9] * array[2] + matrix.values[13]
				* array[3];
		float n3 = matrix.values[2] * array[0] + matrix.values[6] * array[1] + matrix.values[10] * array[2] + matrix.values[14]
				* array[3];
		final float n4 = matrix.values[3] * array[0] + matrix.values[7] * array[1] + matrix.values[11] * array[2] + matrix.values[15]
				* array[3];
		array[0] = n;
		array[1] = n2;
		array[2] = n3;
		array[3] = n4;
		vec3.posX = array[0];
		vec3.posY = array[1];
		vec3.posZ = array[2];
	}

	private void lookAt(final Matrix matrix, final Vec3 vec3, final Vec3 vec4) {
		final Vec3 vec5 = new Vec3(this);
		copyVector(vec5, cameraPos);
		// The up vector comes from cameraPos and falls back to (0, 0, -1) when it is zero.
		if (vec5.posX == 0.0f && vec5.posY == 0.0f && vec5.posZ == 0.0f) {
			vec5.posZ = -1.0f;
		}
		buildLookAt(matrix, vec3, vec4, vec5);
	}

	private static void buildLookAt(final Matrix matrix, final Vec3 vec3, final Vec3 vec4, final Vec3 vec5) {
		final float posX = vec3.posX;
		final float posY = vec3.posY;
		final float posZ = vec3.posZ;
		final float posX2 = vec4.posX;
		final float posY2 = vec4.posY;
		final float posZ2 = vec4.posZ;
		final float posX3 = vec5.posX;
		final float posY3 = vec5.posY;
		final float posZ3 = vec5.posZ;
		final float[] array = new float[16];
		// The view axis is eye minus target. Its length has a 1e-4 floor, so eye equal to target
		// does not divide by zero.
		final float n = posX - posX2;
		final float n2 = posY - posY2;
		final float n3 = posZ - posZ2;
		float n4 = (float) Math.sqrt(n * n + n2 * n2 + n3 * n3);
		if (n4 == 0.0f) {
			n4 = 1.0E-4f;
		}
		array[2] = n / n4;
		array[6] = n2 / n4;
		array[10] = n3 / n4;
		// The side axis is up × view. The true up axis is then view × side, and the axes are
		// stored column-major.
		final float n5 = array[10] * posY3 - array[6] * posZ3;
		final float n6 = array[2] * posZ3 - array[10] * posX3;
		final float n7 = array[6] * posX3 - array[2] * posY3;
		final float n8 = (float) Math.sqrt(n5 * n5 + n6 * n6 + n7 * n7);
		array[0] = n5 / n8;
		array[4] = n6 / n8;
		array[8] = n7 / n8;
		array[1] = array[6] * array[8] - array[10] * array[4];
		array[5] = array[10] * array[0] - array[2] * array[8];
		array[9] = array[2] * array[4] - array[6] * array[0];
		// The translation is the eye position projected onto each axis and negated.
		array[12] = -(array[0] * posX + array[4] * posY + array[8] * posZ);
		array[13] = -(array[1] * posX + array[5] * posY + array[9] * posZ);
		array[14] = -(array[2] * posX + array[6] * posY + array[10] * posZ);
		array[11] = 0.0f;
		array[7] = 0.0f;
		array[3] = 0.0f;
		array[15] = 1.0f;
		matrix.set(array);
	}

	// Picks which triangle of a face (quad split in two) contains the point (n, n2)
	private static void pickTriangle(final SpriteData spriteData, final int[] array, final float n, final float n2, final int n3) {
		// Faces with 3 corners are returned as they are, with array[3] = 0.
		if (spriteData.indices[n3 * 5 + 0] == 3) {
			for (int i = 0; i < 3; ++i) {
				array[i] = spriteData.indices[n3 * 5 + (i + 1)];
			}
			array[3] = 0;
		} else {
			// Tests only the first triangle (v0, v1, v2) in the XZ plane, using vertex x and z.
			// Only 6 of the 12 slots are filled.
			final float[] poly = new float[12];
			int n4 = 0;
			for (int j = 0; j < 3; ++j) {
				final short short1 = spriteData.indices[n3 * 5 + (j + 1)];
				final float[] array2 = poly;
				final int n5 = n4++;
				array2[n5] = spriteData.vertices[short1 * 3 + 0];
				final float[] array3 = poly;
				final int n6 = n4++;
				array3[n6] = spriteData.vertices[short1 * 3 + 2];
			}
			if (isInsidePolygon(n, n2, poly, 3)) {
				for (int k = 0; k < 3; ++k) {
					array[k] = spriteData.indices[n3 * 5 + (k + 1)];
				}
				array[3] = 0;
			} else {
				// A point outside the first triangle is assumed to lie in the second one (v2, v3,
				// v0). This is marked with array[3] = 1.
				array[0] = spriteData.indices[n3 * 5 + 3];
				array[1] = spriteData.indices[n3 * 5 + 4];
				array[2] = spriteData.indices[n3 * 5 + 1];
				array[3] = 1;
			}
		}
	}

	private static void copyInfo(final ViewBounds viewBounds, final ViewBounds viewBounds2) {
		// Copies from the second argument into the first.
		viewBounds.touchX = viewBounds2.touchX;
		viewBounds.touchY = viewBounds2.touchY;
		viewBounds.touchId = viewBounds2.touchId;
		viewBounds.dragX = viewBounds2.dragX;
		viewBounds.dragY = viewBounds2.dragY;
	}

	private void drawString(final String string, final int n, final int n2) {
		drawWrappedText(string, n, n2, true, 255);
	}

    private void drawStyledText(String text, int x, int y, int colorSet, int align) {
        // each entry: outline color, text color
        int[][] colors = {{0, 16777215}, {16711680, 16776960}, {0, 16711680}, {16711680, 16777215}};
        // colorSet picks a row from 0 to 3. The outline flag stays on only for the single draw
        // call.
        this.textMode = true;
        this.fontSize = 1;
        this.textColor = colors[colorSet][0];
        setColor(colors[colorSet][1]);
        if (align == 0) {
            drawText(text, x, y);
        } else {
            drawCenteredText(text, x, y);
        }
        this.textMode = false;
    }

    private void setEffectShown(boolean shown) {
        if (!shown) {
            // Hiding clears only the first active kind-64 object in slots 11 to 20.
            for (int i = 0; i < 10; i++) {
                int slot = i + 11;
                if (this.objects[slot].active && this.objects[slot].type == 64) {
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
                sleep(100);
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
        this.renderer2.flush();
        // Lighting (2896, GL_LIGHTING) is off and blending (3042, GL_BLEND) is on only for this
        // draw; both are restored at the end.
        this.gl.glDisable(2896);
        this.gl.glEnable(3042);
        this.gl.glMatrixMode(5888);
        this.gl.glLoadIdentity();
        pushMatrix();
        this.projMatrix.set(this.camera.matrix.values);
        this.projMatrix.multiply(modelMatrix);
        this.gl.glMultMatrixf(this.projMatrix.values, 0);
        this.gl.glLineWidth(3.0f);
        this.gl.glVertexPointer(3, 5126, 0, toFloatBuffer(vertices));
        this.gl.glEnableClientState(32886);
        this.gl.glColorPointer(4, 5121, 0, toByteBuffer(colors));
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
                    float angle = normalizeAngle(cornerAngles[cornerIndex] + heading);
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
            this.matrixGLtemp.setIdentity();
            // Depth writes are on only for this draw and are left off afterwards.
            this.gl.glDepthMask(true);
            float[] modelMatrix = this.matrixGLtemp.values;
            this.renderer2.flush();
            this.gl.glDisable(2896);
            this.gl.glEnable(3042);
            this.gl.glMatrixMode(5888);
            this.gl.glLoadIdentity();
            pushMatrix();
            this.projMatrix.set(this.camera.matrix.values);
            this.projMatrix.multiply(modelMatrix);
            this.gl.glMultMatrixf(this.projMatrix.values, 0);
            this.gl.glVertexPointer(3, 5126, 0, toFloatBuffer(vertices));
            this.gl.glEnableClientState(32886);
            this.gl.glColorPointer(4, 5121, 0, toByteBuffer(colors));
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
            this.matrixGLtemp.setIdentity();
            this.gl.glDepthMask(true);
            drawLineStrip(vertices, colors, this.matrixGLtemp.values);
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
            if (this.state2 == 42) {
                vertices[point * 3 + 1] = vertices[point * 3 + 1] + 0.35f;
            } else {
                vertices[point * 3 + 1] = vertices[point * 3 + 1] + 0.035f;
            }
            if (this.state2 == 36 || this.state2 == 42) {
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
        this.matrixGLtemp.setIdentity();
        this.gl.glDepthMask(true);
        drawLineStrip(vertices, colors, this.matrixGLtemp.values);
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

    private static boolean hasItem(SpriteEntry mesh) {
        return (mesh.model == null && mesh.cell == null && mesh.texture == null && !mesh.visible) ? false : true;
    }

    private boolean hasResource(String str, int i) {
        // 99 looks the name up as a raw resource with its extension removed. A missing resource
        // gives identifier 0.
        if (i == 99) {
            return getResources().getIdentifier(stripExtension(str), "raw", this.context.getPackageName()) != 0;
        }
        return dataFileExists(str, i);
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
                this.sprites2[links[i][0]].model.updateCell(this.sprites2[links[i][2]].cell, 0);
            }
        }
        int entry = 0;
        while (true) {
            // bgTable rows map onto banks of eight: texture at 107+entry, model at 115+entry and
            // alpha mask at 123+entry. A bgEntryCount above 8 therefore runs into the next bank.
            if (entry >= this.bgEffectCount) {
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
                    this.sprites2[115 + entry].model.updateCell(this.sprites2[123 + entry].cell, 0);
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
        this.sprites2[101].model.updateCell(this.sprites2[104].cell, 0);
    }

    private void beginFrame() {
        // Links are set only when the target is loaded or pending.
        if (hasItem(this.sprites2[88])) {
            this.sprites2[88].model.texture = this.sprites2[89].texture;
            this.sprites2[88].model.updateCell(this.sprites2[90].cell, 0);
        }
        if (hasItem(this.sprites2[91])) {
            this.sprites2[91].model.texture = this.sprites2[92].texture;
            this.sprites2[91].model.updateCell(this.sprites2[93].cell, 0);
        }
    }

    private void unloadPanels() {
        releaseSprite2(88);
        releaseSprite2(89);
        releaseSprite2(90);
        releaseSprite2(91);
        releaseSprite2(92);
        releaseSprite2(93);
        this.cachedEnemyNameC = null;
        this.cachedEnemyNameD = null;
        this.cachedEnemyNameE = null;
        this.cachedEnemyNameF = null;
        this.cachedVariantName = null;
        this.cachedEffectNameC = null;
        this.cachedEffectNameD = null;
        this.cachedEffectNameE = null;
        this.cachedEffectNameF = null;
    }

    private void loadOtherPack() {
        addTextEntry(105, "other.zip", this.ballSubLabels[this.ballSet]);
        if (!this.bulletNameD[this.ballSet].equals("NULL")) {
            loadSprite(106, "other.zip", this.bulletNameD[this.ballSet], this.ballTextures[this.ballSet]);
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
        this.cursorStep = 0;
        this.cursorDir = 1;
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
            if (hints[i][0] != this.state2 || this.menuDone[i]) {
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
        int line = this.scriptIndex;
        int lineCount = 0;
        // Lines run from scriptIndex2 up to "END" or "NEXT", never past index 99.
        while (line < 100 && !this.scriptLines[line].equals("END") && !this.scriptLines[line].equals("NEXT")) {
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
            int widest = Math.max(maxWidth, textWidth(this.scriptLines[this.scriptIndex + i]));
            if (this.scriptLines[this.scriptIndex + i].equals("LIST")) {
                height += fontHeight * 10;
            }
            i++;
            maxWidth = widest;
        }
        int width = maxWidth + 50;
        int left = (480 - width) / 2;
        int top = (320 - height) / 2;
        drawBox(left, top, width, height);
        drawSprite(358, left + 2, top + 0, (float) (width - 5) / getImageWidth(358), 30.0f / getImageHeight(358), 100, 100);
        setColor(16777215);
        drawCenteredText(this.courseNames[99] + "　ルール説明", 240, top + 10);
        int y = top + 50;
        setColor(16777215);
        for (int row = 0; row < lineCount; row++) {
            if (this.scriptLines[this.scriptIndex + row].equals("LIST")) {
                drawCredits(y);
                y += fontHeight * 11;
            } else {
                drawString("@" + this.scriptLines[this.scriptIndex + row], 240, y);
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
        cosDegrees((float) (this.cursorStep * 15));
        if (japanese) {
            drawBox(100, top, 280, height);
            // The arrow bobs by 0 to 2 pixels with animTick.
            drawSprite(204, 356, height + top - 24 + (this.animTick % 3));
        } else {
            top -= 8;
            drawBox(92, top, 296, height + 28);
            drawSprite(204, 364, height + top + 28 - 24 + (this.animTick % 3));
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
            drawSprite(35, 0, 0);
            drawSprite(204, 450, 290 + (this.animTick % 3));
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

    /**
     * Builds the 18-entry cameraSteps table: two special slots get 3 or 2, the rest start at -1,
     * and lower difficulty then flattens the values.
     */
    private void generateHoleLayout() {
        // one special slot in each half of the 18 holes
        int slotA = nextRandom() % 9;
        int slotB = nextRandom() % 9 + 9;
        for (int slot = 0; slot < 18; slot++) {
            cameraSteps[slot] = -1;
        }
        if (nextRandom() % 100 < 20) {
            cameraSteps[slotA] = 3;
        } else {
            cameraSteps[slotA] = 2;
        }
        if (nextRandom() % 100 < 25) {
            cameraSteps[slotB] = 3;
        } else {
            cameraSteps[slotB] = 2;
        }
        // A neighbour of a 3 becomes 2 only if it is still -1, so the other special slot is never
        // overwritten. Only 2 is written, so the marking does not spread further. The guards keep
        // slot - 1 and slot + 1 inside 0..17.
        for (int slot = 0; slot < 18; slot++) {
            if (cameraSteps[slot] == 3) {
                if (slot > 0 && cameraSteps[slot - 1] == -1) {
                    cameraSteps[slot - 1] = 2;
                }
                if (slot < 17 && cameraSteps[slot + 1] == -1) {
                    cameraSteps[slot + 1] = 2;
                }
            }
        }
        // Runs after neighbours are marked, so updateGrid sees the special slots and their
        // neighbours already set.
        updateGrid(slotA - 1, 0, -1);
        updateGrid(slotA + 1, slotB - 1, 1);
        updateGrid(slotB + 1, 17, 1);
        // The thresholds cascade. Difficulty 3 only turns 3s into 2s. Difficulty 2 also turns each
        // 2 into 0 or 1 at even odds. Difficulty 1 or below ends with every slot at 0.
        if (difficulty <= 3) {
            for (int slot = 0; slot < 18; slot++) {
                if (cameraSteps[slot] == 3) {
                    cameraSteps[slot] = 2;
                }
            }
        }
        if (difficulty <= 2) {
            for (int slot = 0; slot < 18; slot++) {
                if (cameraSteps[slot] == 2) {
                    if (nextRandom() % 100 < 50) {
                        cameraSteps[slot] = 0;
                    } else {
                        cameraSteps[slot] = 1;
                    }
                }
            }
        }
        if (difficulty <= 1) {
            for (int slot = 0; slot < 18; slot++) {
                cameraSteps[slot] = 0;
            }
        }
    }

    private void resetState() {
        playerCount = 1;
        activePlayer = 0;
        courseFlag = 0;
        ballOnGreen = false;
        holeNumber = 0;
        flagFrame = 0;
        bounceTimer = 0;
        cupY = 0;
        iconCountC = 0;
        iconCountD = 0;
        colorMode = 0;
        bonusCount = 3;
        // cardValues and cardPositions are indexed [hole][player]: 18 holes, 2 players.
        for (int i1 = 0; i1 < 2; i1++) {
            for (int i2 = 0; i2 < 18; i2++) {
                cardValues[i2][i1] = 0;
                holePutts[i2][i1] = 0;
            }
        }
        resetHints();
        hasMenu = false;
        conditionIndex = -1;
        bonusScore = 0;
    }

    private void resetRound() {
        resetState();
    }

    private void loadSaveData() {
        // Resetting first returns every field the save does not hold to its default, including
        // player 1's card column, which is never restored.
        resetState();
        holeNumber = saveData[42];
        bonusCount = saveData[43];
        courseId = saveData[28];
        charaId = saveData[29];
        ballState = saveData[30];
        ballSet = saveData[31];
        ballIndex3 = readShort(saveData, 32);
        coursePar = readShort(saveData, 34);
        // Four bytes at 49..52, ending just before the card values at 53.
        flagFrame = readIntLe(saveData, 49);
        // holeNumber comes from a signed save byte and bounds this loop, so it must not exceed the
        // 18 rows that resetState clears. For 18 holes, card values sit at bytes 53..70 and
        // positions at 72..89.
        for (int i1 = 0; i1 < holeNumber; i1++) {
            cardValues[i1][0] = saveData[i1 + 53];
            holePutts[i1][0] = saveData[i1 + 72];
        }
    }

    private void resetForNewCourse() {
        resetState();
        // resetState clears ballOnGreen, so this must come after it.
        ballOnGreen = true;
    }

    private void placeBallOnTee() {
        copyVector(ballB, aimPoint);
        scoreBestTarget(aimPoint.posX, aimPoint.posZ, ballVel);
        copyInfo(ballPos, ballVel);
        // The lie code found at the aim point sets both club and gameMode.
        club = resolveLieCode(ballVel);
        gameMode = club;
    }

    private boolean isReadyToSwing() {
        // When courseFlag is 2, only the player whose turn it is may swing; any other flag always
        // allows it.
        return courseFlag != 2 || activePlayer == currentTurn;
    }

    /**
     * Moves per-slot pending values at bytes 9512..9611 into totals at 10512..10611, and pays
     * coins for totals above 99, weighted by holeDistance.
     */
    private void applyPendingScores() {
        int anyChanged = 0;
        int pointSum = 0;
        for (int slot = 0; slot < 100; slot++) {
            byte value = this.saveData[slot + 9512];
            if (value > 0) {
                byte[] saveBytes = this.saveData;
                int pos = slot + 10512;
                // Totals are bytes, so a sum past 127 wraps to a negative value, which fails the
                // over-99 test below and earns nothing.
                saveBytes[pos] = (byte) (value + saveBytes[pos]);
                int pts;
                // Only the part of the total above 99 scores. A total of 105 gives 6 points, and
                // with a holeDistance of 3 that adds 18 to pointSum.
                if (this.saveData[slot + 10512] > 99) {
                    pts = this.saveData[slot + 10512] - 99;
                } else {
                    pts = 0;
                }
                // The bit at offset 156 is set for each slot that receives a pending value;
                // nothing here clears it.
                if (readBit(this.saveData, 156, slot) == 0) {
                    setBit(1, this.saveData, 156, slot);
                }
                pointSum = pts > 0 && charaParam1[slot] > 0 ? pts * charaParam1[slot] + pointSum : pointSum;
                anyChanged = 1;
            }
        }
        // Every pending slot is cleared, including those with zero or negative values that were
        // skipped above.
        for (int slot = 0; slot < 100; slot++) {
            this.saveData[slot + 9512] = 0;
        }
        // Coins and flags are written only when at least one slot had a positive pending value.
        if (anyChanged != 0) {
            addCoins(pointSum);
            saveSettings();
        }
    }

    private void loadCourse() {
        // All 245 objects are hidden before the new hole's data is loaded.
        for (int i1 = 0; i1 < 245; i1++) {
            objects[i1].active = false;
        }
        unloadGroupB();
        String courseDir = courseArchiveName(courseId);
        // File names use the hole number plus 1, so hole index 0 maps to tag 1.
        String holeTag = padLeft(holeNumber + 1, "0");
        String courseTag = getCourseCode(courseDir, courseId);
        loadRecords(courseArchiveName(courseId), "course" + courseTag + "_kotei.txt", 13);
        loadHoleData(courseDir, "course" + courseTag + ".cse", 1);
        addTextEntry(103, courseDir, "h" + holeTag + "_" + courseTag + ".bac");
        // Slot 1 is released before the new mesh is loaded into it.
        releaseSprite(1);
        loadMesh(1, courseDir, "h" + holeTag + "_" + courseTag + ".atr");
        eventFlags[44] = 0;
        eventFlags[103] = 1;
        setPendingState(-1, 0);
    }

    private void updateCharge() {
        // A nonzero fadeStep holds the animation at its start unless the state is 51.
        if (fadeStep != 0 && state2 != 51) {
            animFrame = animStart;
            chargeTicks = 0;
        } else {
            chargeTicks++;
        }
        if (chargeTicks >= 40) {
            // Once at animEnd, the next call snaps back to animStart and restarts the 40-tick
            // wait. With animStart 0 and animEnd 200, the frames after the wait are 66, 132, 198,
            // 200, then 0.
            if (animFrame == animEnd) {
                animFrame = animStart;
                chargeTicks = 0;
            } else {
                animFrame += 66;
                if (animFrame > animEnd) {
                    animFrame = animEnd;
                }
            }
        } else {
            animFrame = animStart;
        }
    }

    /**
     * Z is negated before angleBetween and 90 is subtracted; updatePhysics adds the 90 back to get
     * the travel heading. Returns 0 when ballPos2.posX and ballPoint.posZ are both 0.
     */
    private float computeAimAngle() {
        return ballPos2.posX != 0.0F || ballPoint.posZ != 0.0F ? normalizeAngle(angleBetween(ballPos2.posX, ballPos2.posZ * -1.0F, ballPoint.posX, ballPoint.posZ * -1.0F) - 90.0F) : 0.0F;
    }

    private void updatePhysics() {
        float[] rotated = new float[2];
        // The power before scaling is kept so effect 16 plays only on a frame with buttons pressed
        // while power was still zero.
        float prevPower = this.swingPower;
        this.swingPower = clubCurveValue(this.swingPower);
        swingSpin = clampSwing(2304, 1028, swingSpin, 5.0F, 0.25F);
        swingLift = clampSwing(4194304, 16777216, swingLift, 5.0F, 0.25F);
        if ((heldKeys & 0x1010) != 0) {
            rotatePoint(ballPos2.posX, ballPos2.posZ, this.ballPoint.posX, this.ballPoint.posZ, rotated, this.swingPower);
            this.ballPoint.posX = rotated[0];
            this.ballPoint.posZ = rotated[1];
        }
        if ((heldKeys & 0x2040) != 0) {
            rotatePoint(ballPos2.posX, ballPos2.posZ, this.ballPoint.posX, this.ballPoint.posZ, rotated, this.swingPower);
            this.ballPoint.posX = rotated[0];
            this.ballPoint.posZ = rotated[1];
        }
        float heading = normalizeAngle(computeAimAngle() + 90.0F);
        if ((heldKeys & 0x404) != 0 || (heldKeys & 0x900) != 0) {
            // Z moves by the negated step, matching the negated Z in computeAimAngle.
            float step = swingSpin * -1.0F;
            float prevX = ballPos2.posX;
            float prevZ = ballPos2.posZ;
            // A fresh ViewBounds receives the probe, so ballPos and ballVel keep their values.
            ViewBounds bounds = new ViewBounds(this);
            ballPos2.posX = ballPos2.posX + cosDegrees(heading) * swingSpin;
            ballPos2.posZ = ballPos2.posZ + sinDegrees(heading) * step;
            scoreBestTarget(ballPos2.posX, ballPos2.posZ, bounds);
            // lie code 9 blocks movement, so step back
            if (resolveLieCode(bounds) == 9) {
                ballPos2.posX = prevX;
                ballPos2.posZ = prevZ;
            } else {
                // The aim point moves by the same offset, so the aim direction is unchanged.
                this.ballPoint.posX = this.ballPoint.posX + cosDegrees(heading) * swingSpin;
                Vec3 endPoint = this.ballPoint;
                float endZ = this.ballPoint.posZ;
                endPoint.posZ = sinDegrees(heading) * step + endZ;
            }
        }
        if ((heldKeys & 0x400000) != 0) {
            ballPos2.posY = ballPos2.posY + swingLift;
        }
        if ((heldKeys & 0x1000000) != 0) {
            ballPos2.posY = ballPos2.posY + swingLift;
        }
        if ((buttonFlags & 0x1403d54) != 0 && prevPower == 0.0F) {
            playEffect(16);
        }
        // Passing null only reads the ground height; the ball is kept 0.9 above it.
        float groundHeight = scoreBestTarget(ballPos2.posX, ballPos2.posZ, null) + 0.9F;
        if (ballPos2.posY < groundHeight) {
            ballPos2.posY = groundHeight;
        }
        // The 50 cap is applied after the ground clamp, so it wins where ground plus 0.9 exceeds
        // 50.
        if (ballPos2.posY > 50.0F) {
            ballPos2.posY = 50.0F;
        }
        this.ballPoint.posY = ballPos2.posY;
        updateCharge();
        // comboCount is static, so this reset affects every GameView instance.
        if (fadeStep == 0 && buttonFlags == 0 && heldKeys == 0) {
            comboCount = 0;
        }
        // pendingMode takes buttonFlags only one frame after a change. Flags going from 0 to 4
        // give -1 on the first frame and 4 on the next.
        if (pendingMode != buttonFlags) {
            if (pendingMode == -1) {
                pendingMode = buttonFlags;
            } else {
                pendingMode = -1;
            }
        }
    }

    private void setupHole() {
        releaseSprite2(6);
        System.gc();
        if (currentCourse != dragY) {
            unloadPanels();
        }
        unloadGroupA();
        unloadOtherPack();
        unloadGroupB();
        loadRecords(characterArchiveName(charaId), "cha" + padLeft(charaId, "0") + "_inf.txt", 11);
        loadRecords(courseArchiveName(courseId), "course" + getCourseCode(courseArchiveName(courseId), courseId) + "_inf.txt", 12);
        setPaintColor(-1);
        generateHoleLayout();
        // A saved layout from bytes 9633..9650 replaces the generated one. generateHoleLayout
        // still runs first, so its random draws are taken either way.
        if (holeLoaded2) {
            for (int i1 = 0; i1 < 18; i1++) {
                cameraSteps[i1] = saveData[i1 + 9633];
            }
        }
        charIndex = 0;
        aimOffset = 90;
        aimColumn = 3;
        aimAngle2 = 90;
        aimRow = 3;
        // Club stats are recomputed only when courseFlag is 0; otherwise the values from the
        // previous setup stay.
        if (courseFlag == 0) {
            clubLoft = computeShotCurve(0, charaId, ballState, ballSet);
            clubDistance = computeShotCurve(1, charaId, ballState, ballSet);
            clubAccuracy = computeShotCurve(2, charaId, ballState, ballSet);
            clubSpin = computeShotCurve(3, charaId, ballState, ballSet);
            clubRoll = computeShotCurve(4, charaId, ballState, ballSet);
            clubWeight = computeShotCurve(5, charaId, ballState, ballSet);
            clubHeight = computeShotCurve(6, charaId, ballState, ballSet);
        }
        resetTouch();
        drawItemInfo(charaId, ballIndex3, coursePar, ballState);
        loadCourseAssets();
        loadOtherPack();
        resetAndLoad(33);
    }

    private Vec3 getBallPosition() {
        return objects[0].position;
    }

    private void popState() {
        // pointStackSize counts the entries in pointStack and is decremented first to index the top
        // one, so it must be above 0. Each row holds the selected item, state and first visible
        // item at 0, 1 and 2.
        pointStackSize--;
        changeState(pointStack[pointStackSize][1], false);
        // Selection is restored after changeState, so these values override anything changeState
        // sets.
        selectedItem = pointStack[pointStackSize][0];
        firstVisibleItem = pointStack[pointStackSize][2];
        animTick2 = 0;
    }

    /**
     * Grants the bonus at most once per run, and only when the stamp is strictly greater than the
     * one at bytes 96..99. A repeat on the same day or a clock set back gives nothing. Returns
     * true only when coins were added.
     */
    private boolean checkDailyBonus() {
        boolean result = true;
        if (!dateChecked) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(1);
            // Calendar fields 1, 2 and 5 are year, month and day of month; months start at 0,
            // hence the +1.
            int month = calendar.get(2) + 1;
            // date encoded as yyyymmdd
            int stamp = calendar.get(5) + (year * 10000 + month * 100);
            dateChecked = true;
            if (stamp > readIntLe(saveData, 96)) {
                writeIntLE(stamp, saveData, 96);
                // A remainder of 0, 1, 2 or 3 gives 100, 150, 200 or 250 coins.
                dailyBonus = (nextRandom() % 4 * 10 + 20) * 5;
                addCoins(dailyBonus);
                resetStage(5);
                return result;
            }
        }
        return false;
    }

    private void drawMenu() {
        // Row n holds n x,y pairs for n visible buttons; rows 0 and 1 are single-zero
        // placeholders.
        int[][] slotPositions = {new int[1], new int[1], {110, 251, 250, 251}, {51, 251, 181, 251, 311, 251},
                {110, 232, 250, 232, 110, 274, 250, 274}, {51, 232, 181, 232, 311, 232, 110, 274, 250, 274},
                {51, 232, 181, 232, 311, 232, 51, 274, 181, 274, 311, 274}};
        drawSprite(6, 0, 0);
        // Anchors image 247 to the bottom of the 320-pixel-high screen.
        drawSprite(247, 10, 320 - getImageHeight(247));
        switch (state2) {
            case 7:
                currentScreen = 1;
                break;
            case 8:
            case 59:
                {
                    // Visible count: 6 when bytes 41 and 11 are both nonzero, 5 when only byte 41
                    // is zero, and 4 when byte 11 is zero. This matches the buttons skipped in the
                    // loop below.
                    int layout = 6;
                    if (saveData[41] == 0 || saveData[11] == 0) {
                        layout = 5;
                    }
                    if (saveData[11] == 0) {
                        layout--;
                    }
                    int slot = 0;
                    setTextSize(15);
                    for (int index = 0; index < 6; index++) {
                        int mode;
                        // While courseClosed, every button gets id -1 instead of its index.
                        if (courseClosed) {
                            mode = -1;
                        } else {
                            mode = index;
                        }
                        // Button 1 needs both bytes nonzero and button 2 needs byte 11. slot
                        // advances only for drawn buttons, so the shown ones pack into the chosen
                        // row.
                        if ((index != 1 || saveData[41] != 0 && saveData[11] != 0) && (saveData[11] != 0 || index != 2)) {
                            if (index == 0 && frameIndices[99] != -1) {
                                // The icon is centred over button image 258 and drawn 62 pixels
                                // above it.
                                drawSprite(11, slotPositions[layout][slot * 2] + getImageWidth(258) / 2 - getImageWidth(11) / 2, slotPositions[layout][slot * 2 + 1] - 62);
                            }
                            if (japanese) {
                                drawTextField(16416, slotPositions[layout][slot * 2], slotPositions[layout][slot * 2 + 1], 0, buttonLabelsJa[index], mode, 2, 100);
                            } else {
                                drawTextField(16416, slotPositions[layout][slot * 2], slotPositions[layout][slot * 2 + 1], 0, buttonLabelsEn[index], mode, 2, 100);
                            }
                            if (index == 0 && frameIndices[99] != -1 && !courseClosed) {
                                // The touch area is stretched 62 pixels upward to cover the icon
                                // too.
                                addScene(16416, slotPositions[layout][slot * 2], slotPositions[layout][slot * 2 + 1] - 62, getImageWidth(258), getImageHeight(258) + 62, 0, 0);
                            }
                            slot++;
                        }
                    }
                    setFontSize(1);
                    int mode = 7;
                    if (courseClosed) {
                        mode = -1;
                    }
                    if (saveData[11] == 0) {
                        setTextSize(15);
                        if (japanese) {
                            drawTextField(16416, 400, 284, 0, "\u8cfc\u5165", mode, 2, 40);
                        } else {
                            drawTextField(16416, 400, 284, 0, "Buy", mode, 2, 40);
                        }
                        setFontSize(1);
                    }
                    if (state2 == 8) {
                        drawSprite(13, 0, 0);
                        addScene(131072, 0, 0, getImageWidth(13), getImageHeight(13), 0, 0);
                        if (courseClosed) {
                            setColor(0);
                            fillRectAlpha(0, 0, 480, 320, 96);
                            showMessageDialog("\u4ee5\u524d\u306e\u5927\u4f1a\u306f\u7d42\u4e86\u3057\u3066\u3044\u308b\u305f\u3081\n\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f",
                                    1);
                        }
                    }
                    break;
                }
            case 9:
                if (japanese) {
                    showCongratsDialog("\u30b3\u30a4\u30f3\u3092\u30d7\u30ec\u30bc\u30f3\u30c8!\n\n\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3\u3092 "
                            + dailyBonus + "\u679a \u30b2\u30c3\u30c8!");
                    break;
                }
                showCongratsDialog("Present cup coins to you\n\nYou got " + dailyBonus + "cup coins!");
                break;
            case 10:
                {
                    int handled = 0;
                    // A nonzero messageState takes priority over the unsent-data prompt.
                    if (messageState != 0) {
                        if (messageState == 4) {
                            showMessageDialog("\u4ee5\u524d\u306e\u5927\u4f1a\u306f\u7d42\u4e86\u3057\u3066\u3044\u308b\u305f\u3081\n\u30dd\u30a4\u30f3\u30c8\u306f\u9001\u4fe1\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f",
                                    1);
                        } else if (messageState == 2) {
                            showMessageDialog("", 2);
                        } else {
                            drawLoading(1);
                        }
                        handled = 1;
                    }
                    if (handled == 0) {
                        String label = "";
                        // The label gets one word for each nonzero value at 9613 and 9617, with a
                        // joining character when both are set.
                        if (readIntLe(saveData, 9613) != 0) {
                            label = "\u30b9\u30b3\u30a2";
                        }
                        if (readIntLe(saveData, 9617) != 0) {
                            if (label.length() > 0) {
                                label = new StringBuilder(String.valueOf(label)).append("\u3068").toString();
                            }
                            label = new StringBuilder(String.valueOf(label)).append("\u30dd\u30a4\u30f3\u30c8").toString();
                        }
                        switch (pendingKind) {
                            case 0:
                                showMessageDialog("\u524d\u56de\u306e" + label
                                        + "\u304c\n\u9001\u4fe1\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u304c\n\u4eca\u9001\u4fe1\u3057\u307e\u3059\u304b\uff1f",
                                        2);
                                break;
                            case 1:
                                showMessageDialog("\u672a\u9001\u4fe1\u306e" + label
                                        + "\u3092\n\u4eca\u5f8c\u3082\u9001\u4fe1\u3057\u307e\u305b\u3093\u304b\uff1f\n\nc2\u203b\u306f\u3044\u3092\u9078\u629e\u3059\u308b\u3068\u672a\u9001\u4fe1\u306e\n"
                                        + label + "\u304c\u6d88\u53bb\u3055\u308c\u307e\u3059", 2);
                                break;
                            case 2:
                                showMessageDialog("\u672a\u9001\u4fe1\u306e\u60c5\u5831\u3092\u6d88\u53bb\u3057\u307e\u3057\u305f", 1);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            case 11:
                switch (dialogType) {
                    case 1:
                        if (errorCode != 0) {
                            if (errorCode == 98) {
                                showMessageDialog("\u30c7\u30fc\u30bf\u306e\n\u901a\u4fe1\u4e2d\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\n\u30ea\u30c8\u30e9\u30a4\u3057\u307e\u3059\u304b\uff1f",
                                        2);
                            } else {
                                drawLoading(0);
                            }
                        }
                        return;
                    case 2:
                        if (messageState != 0) {
                            if (messageState == 2) {
                                showMessageDialog("", 2);
                            } else {
                                drawLoading(1);
                            }
                        }
                        return;
                    case 3:
                        {
                            String label = new StringBuilder(String.valueOf("\u524d\u56de\u53c2\u52a0\u3057\u305f\u5927\u4f1a\u306e\u7d50\u679c\u767a\u8868!\n"))
                                    .append("\u3042\u306a\u305f\u306e\u9806\u4f4d\u306f ").append(rankPlace)
                                    .append("\u4f4d\u3067\u3059\n").toString();
                            String msg;
                            // rankPlace must be at least 1. Places 1..10 read creditScores[0..9];
                            // any other place reads creditScores[10].
                            if (rankPlace <= 10) {
                                String part = new StringBuilder(String.valueOf(label))
                                        .append("\u5165\u8cde\u304a\u3081\u3067\u3068\u3046\u3054\u3056\u3044\u307e\u3059!\n\n")
                                        .toString();
                                msg = new StringBuilder(String.valueOf(part)).append("\u8cde\u91d1 ").append(creditScores[rankPlace - 1])
                                        .append("CC\u3092\u7372\u5f97").toString();
                            } else {
                                String part = new StringBuilder(String.valueOf(label))
                                        .append("\u5165\u8cde\u306f\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\n\n")
                                        .toString();
                                msg = new StringBuilder(String.valueOf(part)).append("\u53c2\u52a0\u8cde ").append(creditScores[10])
                                        .append("CC\u3092\u7372\u5f97").toString();
                            }
                            showCongratsDialog(msg);
                            return;
                        }
                    default:
                        return;
                }
            case 12:
                {
                    int[] positions = {80, 251, 252, 251};
                    setTextSize(15);
                    for (int col = 0; col < 2; col++) {
                        if (japanese) {
                            drawTextField(16416, positions[col * 2], positions[col * 2 + 1], 0, categoryNames[col], col, 2, 125);
                        } else {
                            drawTextField(16416, positions[col * 2], positions[col * 2 + 1], 0, descriptions[col], col, 2, 125);
                        }
                    }
                    setFontSize(1);
                    break;
                }
            case 13:
                {
                    int[] positions = {80, 251, 252, 251};
                    setTextSize(15);
                    for (int col = 0; col < 2; col++) {
                        if (japanese) {
                            drawTextField(16416, positions[col * 2], positions[col * 2 + 1], 0, buttonLabels[col], col, 2, 125);
                        }
                    }
                    setFontSize(1);
                    break;
                }
            case 14:
                // Uses row 4 of slotPositions, the four-button layout.
                setTextSize(15);
                for (int col = 0; col < 4; col++) {
                    if (japanese) {
                        drawTextField(16416, slotPositions[4][col * 2], slotPositions[4][col * 2 + 1], 0, menuLabelsJa[col], col, 2, 100);
                    } else {
                        drawTextField(16416, slotPositions[4][col * 2], slotPositions[4][col * 2 + 1], 0, menuLabelsEn[col], col, 2, 100);
                    }
                }
                setFontSize(1);
                break;
            default:
                break;
        }
    }

    private void updateCursorSelection() {
        int scan = 0;
        // A background is blocked when its type is positive and its bit at 170 is unset, or when
        // its Y is positive and the bit at 422 for that Y is unset.
        int haveA = backgroundType[selectedSlot] > 0 && readBit(saveData, 170, selectedSlot) == 0 ? 1 : 0;
        int blockedA = backgroundY[selectedSlot] > 0 && readBit(saveData, 422, backgroundY[selectedSlot]) == 0 ? 1 : haveA;
        // The current pick stays only if it belongs to charIndex2, is not blocked and has a type
        // other than -1. Otherwise the first listed entry of that order with type 0 is taken, and
        // if none exists the old pick is kept.
        if (backgroundOrder[selectedSlot] != charIndex2 || blockedA != 0 || backgroundType[selectedSlot] == -1) {
            for (int pos = 0; pos < listSize5; pos++) {
                int cand = itemOrder5[pos];
                if (vehicleIds[cand] != -1 && backgroundOrder[cand] == charIndex2 && backgroundType[cand] == 0) {
                    selectedSlot = cand;
                    break;
                }
            }
        }
        // Effects follow the same rule, using the bits at 296 and 422.
        int haveB = effectType[charRank] > 0 && readBit(saveData, 296, charRank) == 0 ? 1 : 0;
        int blockedB = effectY[charRank] > 0 && readBit(saveData, 422, effectY[charRank]) == 0 ? 1 : haveB;
        if (effectOrder[charRank] != charIndex2 || blockedB != 0 || effectType[charRank] == -1) {
            for (; scan < listSize6; scan++) {
                int cand2 = itemOrder6[scan];
                if (companionIds[cand2] != -1 && effectOrder[cand2] == charIndex2 && effectType[cand2] == 0) {
                    charRank = cand2;
                    break;
                }
            }
        }
        // Each charIndex2 owns two-byte fields; for charIndex2 3 these are bytes 499 and 2500.
        writeShort(selectedSlot, saveData, charIndex2 * 2 + 493);
        writeShort(charRank, saveData, charIndex2 * 2 + 2494);
    }



private void processInput()
{
  boolean croseSelected = false;
  boolean ballSelected = true;
  boolean powerupSelected = false;

  // Reduce buttonFlags to a single group, highest priority first (32768, then 16416, 1, 2, 4).
  // Every later check sees at most one group, so 32768 pressed together with 16416 is handled as
  // 32768 only. 16416 itself covers two bits.
  if((this.buttonFlags & 32768) != 0)
    this.buttonFlags = 32768;
  else if((this.buttonFlags & 16416) != 0)
    this.buttonFlags = 16416;
  else if((this.buttonFlags & 1) != 0)
    this.buttonFlags = 1;
  else if((this.buttonFlags & 2) != 0)
    this.buttonFlags = 2;
  else if((this.buttonFlags & 4) != 0)
    this.buttonFlags = 4;

  if(this.lastCursorX != -1 && this.lastCursorX != selectedItem)
    playEffect(16);

  // This if-else chain handles top-priority modal prompts before falling back to the
  // normal browse handling near the bottom of the method.
  if(this.messageState != 0) {
    if(this.messageState == 2) {
      if((buttonFlags & 16416) != 0) {
        playEffect(17);
        if(this.cameraMode == 0)
          loadSaveData2Helper();
        else
          this.messageState = 0;
      } else
        swapCursor();
    } else if(this.messageState == 3) {
      this.messageState = 0;
      exitRequested2 = true;
    }
  } else if(this.errorCode != 0) {
    if(this.errorCode == 98) {
      if((buttonFlags & 16416) != 0) {
      playEffect(17);
      if(cameraMode == 0)
        startLoad(dataPath2);
      else
        errorCode = 0;
      } else {
      swapCursor();
      }
    } else if(this.errorCode == 3) {
      this.errorCode = 0;
      powerupSelected = true;
    }
  } else if((this.armed || this.isWaiting) && ((this.heldKeys & 0x404) != 0 || (this.heldKeys & 0x900) != 0)) {
    // Adjust the purchase quantity while a buy prompt is open.
    int budgetAvailable = readIntLe(this.saveData, 92);
    int baseCost = cellPrices[this.selectedItem];
    if((this.heldKeys & 0x404) != 0) {
        int slotIndex = this.visibleIds[this.selectedItem];
        int maxCount;
        // The quantity is capped so the stored count never passes 99. With 97 held, maxCount is 2
        // and coinMultiplier stops there. With 99 held it never increases.
        if(this.category == 3)
        maxCount = 99 - this.saveData[slotIndex + 10411];
        else
        maxCount = 99 - this.saveData[slotIndex + 10512];
        if(coinMultiplier < maxCount)
            coinMultiplier++;
    } else if(coinMultiplier > 1)
        coinMultiplier--;
    // Exactly one of armed or isWaiting ends up set, and armed only when the total is affordable.
    // A base cost of 50 times 3 is 150, so with a balance of 100 isWaiting is set instead.
    int total = coinMultiplier * baseCost;
      this.armed = false;
      this.isWaiting = false;
    if(total <= budgetAvailable)
    this.armed = true;
    else
    this.isWaiting = true;
    // Clearing ballSelected skips the fade transition at the end after a quantity change.
    ballSelected = false;
  } else if(this.confirmPending) {
      if((this.buttonFlags & 32768) != 0) {
        playEffect(17);
        this.confirmPending = false;
      } else if((this.buttonFlags & 16416) != 0) {
        playEffect(17);
        if(this.cameraMode == 0){
          markPowerup(this.visibleIds[this.selectedItem], false);
        } else {
          coinMultiplier = 1;
          this.armed = true;
        }
        this.confirmPending = false;
      } else
        swapCursor();
  } else if(this.exitRequested) {
      if((this.buttonFlags & 32768) != 0) {
        playEffect(17);
        this.exitRequested = false;
        if(bossNext && category != 1)
          setCategory(1);
        popState();
      } else if((this.buttonFlags & 16416) != 0) {
        playEffect(17);
        if(cameraMode == 0)
          setCategory(5);
        else if(cameraMode == 1)
          setCategory(6);
        else {
          if(bossNext && category != 1)
            setCategory(1);
        popState();
        }
        this.exitRequested = false;
      } else
        swapCursor();
  } else if((this.buttonFlags & 32768) == 0 && (this.buttonFlags & 16416) == 0 && (this.buttonFlags & 1) == 0 && (this.buttonFlags & 2) == 0) {
    // Page scrolling moves the visible window by six cells.
    if((this.buttonFlags & 0x1010) != 0) {
      playEffect(17);
      scrollOffset -= 6;
      // A page moves six cells and refreshes slots 17 to 22.
      for(int cell = 0; cell < 6; cell++)
        releaseSprite2(cell + 17);
    } else if((this.buttonFlags & 0x2040) != 0) {
      playEffect(17);
      scrollOffset += 6;
      for(int cell = 0; cell < 6; cell++)
        releaseSprite2(cell + 17);
    } else if((this.buttonFlags & 4) != 0) {
      playEffect(17);
      pushFrame(this.selectedItem, this.state2);
      changeState(28, true);
    }
  } else {
    boolean cancelPressed;
    if((this.buttonFlags & 32768) != 0)
        cancelPressed = true;
    else {
        cancelPressed = false;
    }

    // Confirm counts as cancel while isWaiting, or when confirmUse is set with cameraMode 1.
    if(this.confirmUse && (this.buttonFlags & 16416) != 0 && cameraMode == 1) {
        cancelPressed = true;
    }

    if((this.buttonFlags & 16416) != 0 && isWaiting) {
        cancelPressed = true;
    }

    if((this.buttonFlags & 16416) == 0 || this.lastCursorX == this.selectedItem)
        playEffect(17);
    // Each cancel unwinds one layer: armed first, then isWaiting, then confirmUse, then the screen
    // is left. Categories 5 and 6 open the exit prompt instead of leaving.
    if(cancelPressed) {
        if(this.armed)
        this.armed = false;
        else if(isWaiting)
        this.isWaiting = false;
        else if(this.confirmUse)
        this.confirmUse = false;
        else if(category != 5 && category != 6)
        popState();
        else
        this.exitRequested = true;
    }
    // courseClosed absorbs exactly one input after the closed-course check.
    if(this.courseClosed)
    {
        this.courseClosed = false;
    }
    else if(!cancelPressed && this.selectedItem != -1) {
        int itemId = this.visibleIds[this.selectedItem];
      if(this.exitRequested2) {
        this.exitRequested2 = false;
        this.lastCursorX = -1;
        croseSelected = category == 4;
        powerupSelected = true;
      } else if(this.confirmUse) {
        // Using an item takes one from its count at 10512. When the count reaches zero, its
        // ownership bit is cleared as well.
        this.saveData[10512 + itemId]--;
          if(this.saveData[10512 + itemId] == 0) {
          setBit(0, this.saveData, this.flagOffsets[this.category], itemId);
        }
          if(this.itemInfo[itemId][0].equals("HEART")) {
          // The second itemInfo column must parse as an integer, or parseInt throws. HEART adds to
          // bonusCount, capped at 3.
          this.bonusCount += Integer.parseInt(this.itemInfo[itemId][1]);
          if(this.bonusCount > 3)
          this.bonusCount = 3;
        } else if(this.itemInfo[itemId][0].equals("LAZER")) {
          this.bounceTimer = Integer.parseInt(this.itemInfo[itemId][1]);
          this.activeEffectA = itemId;
        } else if(this.itemInfo[itemId][0].equals("LUCKY")) {
          this.cupY = Integer.parseInt(this.itemInfo[itemId][1]);
          activeEffectB = itemId;
        } else if(this.itemInfo[itemId][0].equals("WATER")) {
          iconCountC = Integer.parseInt(this.itemInfo[itemId][1]);
          activeEffectC = itemId;
        }else if(this.itemInfo[itemId][0].equals("LINE")) {
          iconCountD = Integer.parseInt(this.itemInfo[itemId][1]);
          activeEffectD = itemId;
        } else if(this.itemInfo[itemId][0].equals("RAINBOW")) {
          colorMode = Integer.parseInt(this.itemInfo[itemId][1]);
          activeEffectE = itemId;
        }
        // Off the green, shot data is written. On the green, the counter at 9512 + itemId is
        // incremented for every effect except HEART.
        if(!ballOnGreen)
          saveProgress(2);
          else if(!this.itemInfo[itemId][0].equals("HEART"))
        {
          this.saveData[9512 + itemId]++;
        }
          this.confirmUse = false;
        this.gateB = true;
        playEffect(24);
      } else if(this.effectAlreadyActive) {
        this.effectAlreadyActive = false;
      } else if(this.gateB) {
        this.gateB = false;
      } else {
        int canBuyItem = readIntLe(this.saveData, 92);
        int itemCost = cellPrices[this.selectedItem];
        boolean finish;
        boolean ccReturnedToZero;

        // Ownership check depends on the active category.
        if(category == 3) {
          // Categories 3 and 4 keep a per-item count byte, at 10411 and 10512, that tops out at
          // 99. Every other category keeps one ownership bit per item.
          finish = this.saveData[itemId + 10411] == 99;
          ccReturnedToZero = this.saveData[itemId + 10411] > 0;
        } else if(category != 4) {
          finish = readBit(this.saveData, this.flagOffsets[category], itemId) == 1;
          ccReturnedToZero = false;
        } else {
          finish = this.saveData[itemId + 10512] == 99;
          ccReturnedToZero = this.saveData[itemId + 10512] > 0;
        }

        if((category == 3 || category == 4) && (armed || isWaiting))
            itemCost *= coinMultiplier;

        // The item must be selectable and its prerequisite met before it can be bought.
        if((isItemUnlocked(this.selectedItem)) && (cellReqs[this.selectedItem] <= 0 || readBit(this.saveData, 422, cellReqs[this.selectedItem]) != 0 || (this.buttonFlags & 0x8000) != 0)) {
          // && binds tighter than ||. An item that is maxed, free or already in stock is selected
          // rather than bought. In autoMode, stock selects only on the first press after the
          // cursor moved, and a repeat press on the same item falls through to the buy path.
          if(finish || itemCost == 0 || autoMode && ccReturnedToZero && lastCursorX != this.selectedItem || !autoMode && ccReturnedToZero) {
            powerupSelected = true;
          } else if(autoMode && (this.buttonFlags & 1) == 0 && (this.buttonFlags & 2) == 0) {
            if(itemCost <= canBuyItem) {
              if(this.armed) {
                // The purchase is applied to copies, not to saveData. backupA mirrors
                // saveData[91..491] and backupB mirrors saveData[10410..10632], so every offset
                // here is shifted: offset 1 of backupA is the balance at 92, and the flag base
                // drops by 91.
                for(int idx = 0; idx < 401; idx++)
                  this.backupA[idx] = this.saveData[idx + 91];
                  for(int idx = 0; idx < 223; idx++)
                  this.backupB[idx] = this.saveData[idx + 10410];
                setBit(1, this.backupA, this.flagOffsets[this.category] - 91, itemId);
                  writeIntLE(canBuyItem - itemCost, this.backupA, 1);
                if(category == 3)
                {
                  // backupB[itemId + 1] is saveData[itemId + 10411], and backupB[itemId + 102] is
                  // saveData[itemId + 10512]. For item 5 in category 4 that is backupB[107], which
                  // mirrors saveData[10517].
                  backupB[itemId + 1] += coinMultiplier;
                }
                  if(this.category == 4)
                {
                  backupB[itemId + 102] += coinMultiplier;
                }
                loadSaveData2Helper();
                scale = 1;
                this.armed = false;
              } else {
                this.coinMultiplier = 1;
                this.armed = true;
              }
            } else if(this.isWaiting) {
              pushFrame(this.selectedItem, this.state2);
              changeState(28, true);
                this.isWaiting = false;
            } else {
              coinMultiplier = 1;
              this.isWaiting = true;
            }
          }
        }
      }
      // Courses and characters need their archive before they can be selected.
      if(powerupSelected && (this.category == 0 || this.category == 1)) {
          String archiveName;
          if(this.category == 0)
            archiveName = courseArchiveName(itemId);
          else
            archiveName = characterArchiveName(itemId);
          // The archive is loaded only when it is missing under both 0 and 99. Selection is then
          // deferred to a later press.
          if(!hasResource(archiveName, 0) && !hasResource(archiveName, 99)) {
            startLoad(archiveName);
            powerupSelected = false;
          }
      }
    }
  }

  if(powerupSelected) {
  int cellIndex = visibleIds[this.selectedItem];
  int previousCategory = this.category;
    switch(this.category) {
      case 0:
          this.charaSel = cellIndex;
          if(!autoMode && lastCursorX == this.selectedItem) {
            // For course 99 the records are reloaded. If currentDay differs from lastDay,
            // courseClosed blocks entering state 23.
            if(charaSel == 99) {
              loadRecords(courseArchiveName(charaSel),"taikai_num.txt", 15);
              if(customCourseId != courseSetting) {
                  this.courseClosed = true;
              }
          }
          if(!this.courseClosed) {
              pushFrame(this.selectedItem, state2);
              changeState(23, true);
          }
        }
        break;
        case 1:
          this.charIndex2 = cellIndex;
          // These are per-character shorts, two bytes each. Index 3 reads offsets 499 and 2500.
          this.selectedSlot = readShort(this.saveData, (charIndex2 * 2) + 493);
          this.charRank = readShort(this.saveData, (charIndex2 * 2) + 2494);
          loadRecords(characterArchiveName(charIndex2), "cha" + padLeft(charIndex2, "0") + "_inf.txt", 11);
          updateCursorSelection();
          if(bossNext && lastCursorX == this.selectedItem) {
              pushFrame(this.selectedItem, state2);
              this.exitRequested = true;
              setCategory(5);
              resetAndLoad(24);
          }
          break;
        case 2:
          this.clubSel = cellIndex;
          break;
        case 3:
          this.ballIndex2 = cellIndex;
          break;
        case 4:
          markPowerup(cellIndex, croseSelected);
          break;
        case 5:
          this.selectedSlot = cellIndex;
          // An odd itemCosts5 entry resets charRank to 0.
          if((itemCosts5[selectedSlot] & 1) != 0)
          this.charRank = 0;
          updateCursorSelection();
          break;
        case 6:
          this.charRank = cellIndex;
          updateCursorSelection();
          break;
        default:
          break;
      }

    // This handles a second confirm on the same item. Categories 5 and 6 open the exit prompt, and
    // categories 1 to 3 leave the screen unless autoMode is set.
    if(lastCursorX == this.selectedItem) {
        if(previousCategory == 5 || previousCategory == 6) {
        this.exitRequested = true;
      } else if(!autoMode && (previousCategory == 1 || previousCategory == 2 || previousCategory == 3)) {
        popState();
      }
      }
  }

  if((this.fadeStep != 0) && (ballSelected)) {
    resetStage(5);
  }
}

private void drawStatus()
{
  setColor(16777215);
  	if(japanese) {
		drawText("\u6240\u6301", 335, 10);
	} else {
		drawText("Possession", 335, 10);
	}
  // This shows the same little-endian balance at offset 92 that purchases spend.
  drawValue("" + readIntLe(this.saveData, 92), 444, 10);
  drawText("CC", 452, 10);
}
	
	private void drawItemList() {
		int i = this.selectedItem;
		String[] jpTitles = {"コース", "キャラクター", "クラブ", "ボール", "アイテム", "ウェア", "キャップ"};
		String[] enTitles = { "Course", "Character", "Golf Clubs", "Golf Ball", "Item", "Outfit", "Cap"};
		// With no items, i becomes -1, so the lock checks and the detail panel below are skipped.
		if(this.itemTotal == 0) i = -1;
		if (this.hasTitle) {
			drawTileGrid();
		} else {
			drawSprite(353,0,34);
		}
		
		drawSprite(352, 0, 0);
	
		int j;
		int n;
		int m;
		int h;
		int p;
		
		int k;

		// outfits and caps use the narrower grid with a preview beside it
		if (this.category == 5 || this.category == 6) h = 1; else h = 0;

		// touch areas are only registered while no dialog is open
		if (!this.isWaiting && !this.exitRequested2 && !this.armed && !this.effectAlreadyActive && !this.gateB && this.messageState == 0 && this.errorCode == 0 && !this.courseClosed && !this.confirmPending && !this.exitRequested && !this.confirmUse) k = 1; else k = 0; 	

		this.textMode = true;
		this.fontSize = 1;
		this.textColor = 0;
		setColor(0xffffff);    
		// debugEnabled selects the Japanese labels throughout.
		if (japanese)
		drawText(jpTitles[this.category], 101, 10);
		else
		drawText(enTitles[this.category], 101, 10);
		this.textMode = false;																
		saveSettings();

		int v;
		
		int iconSlot;
		int itemId;
		int isOwned;
		int alpha;
		int emptySlot;
		int hasStock;
		int locked;
		int baseKey;
		int sceneMode;
		int bgSprite;
		int iconX;
		int iconY;
		byte amount;

		// At most 6 cells are shown per page, two rows of three. For example, itemEnd 10 with
		// firstVisibleItem 6 gives 4 cells.
		v = this.matchCount - this.firstVisibleItem;
		
		if(v > 6) v = 6;

		for (int p0 = 0; p0 < v; p0++) {
			p = this.firstVisibleItem + p0;

			if(h == 0) {
				// Wide grid columns sit at x 103, 203 and 303, and narrow grid columns at 59, 149
				// and 239. Rows sit at y 46 and 136.
				m = p0 % 3 * 100 + 103;
				baseKey = p0 / 3 * 90 + 46;
			} else {
				m = p0 % 3 * 90 + 59;
				baseKey = p0 / 3 * 90 + 46;
			}

			if (p < this.itemTotal) {

				// Visible cells use icon sprite slots 17 to 22, one per cell position.
				iconSlot = p0 + 17;
				itemId = this.visibleIds[p];
				sceneMode = 1;

				// with flag bit 1 on the selected outfit only the first cap can be chosen
				if (this.category == 6 && (this.itemCosts5[this.selectedSlot] & 1) != 0 && p > 0) n = 0; else n = 1;

				if (this.category == 3) {
					// Balls and items keep a per-item count byte in saveData. Other categories
					// keep one ownership bit per item at the categoryFlags offset.
					if (this.saveData[itemId + 0x28ab] > 0) {
						isOwned = 1;
					} else {
						isOwned = 0;
					}
				} else if (this.category == 4) {
					if (this.saveData[itemId + 0x2910] > 0) {
						isOwned = 1;
					} else {
						isOwned = 0;
					}
				} else {
					if (readBit(this.saveData,this.flagOffsets[this.category],itemId) == 1)
						isOwned = 1;
					else
						isOwned = 0;
				}
				// hasStock marks an entry that is unowned with a price, so it can be bought.
				if (isOwned == 0 && this.cellPrices[p] > 0) {
					hasStock = 1;
				} else {
					hasStock = 0;
				}
				if (this.cellReqs[p] > 0 && readBit(this.saveData,0x01A6,this.cellReqs[p]) == 0)
					locked = 1;
				else
					locked = 0;
				// isItemUnlocked can lock an entry even when its requirement bit at 0x01A6 is set.
				if (!isItemUnlocked(p)) {
					locked = 1;
				}

				// An unowned, free entry counts as empty. The first outfit or cap entry is exempt,
				// so it is never shown as empty.
				if (readBit(this.saveData,this.flagOffsets[this.category],itemId) == 0 && this.cellPrices[p] == 0 && !((this.category == 5 || this.category == 6) && p == 0)) {
					emptySlot = 1;
				} else {
					emptySlot = 0;
				}

				if (n != 0) {
					alpha = 100;
				} else {
					alpha = 50;
				}
				// Frame 354 is used for dimmed, buyable or locked entries, and frame 357 for
				// usable ones. Only equip categories get scene mode 2.
				if(n == 0 || hasStock == 1 || locked == 1) {
					bgSprite = 354;
					sceneMode = 1;
				} else {
					bgSprite = 357;
					if(this.category != 0 && this.category != 4) sceneMode = 2;
				}
				drawScaledSprite(bgSprite, m, baseKey, 60, 60, 100, alpha);

				if (k != 0) {
					// The touch area is frame 354 at 60% size, tagged 0x4020, which
					// handleItemTouch tests. It is keyed by the absolute item index, not the cell
					// index.
					if(n != 0) addScene(0x4020, m, baseKey, getImageWidth(354) * 60 / 100, getImageHeight(354) * 60 / 100, this.firstVisibleItem + p0, sceneMode);
				}

				// An icon is requested from icon.zip only while its sprite slot is still empty.
				if(hasItem(this.sprites2[iconSlot]) == false) {
					addLabel(iconSlot, "icon.zip",this.visibleNames[p],this.visibleNamesB[p]);
				}
				
				if (this.selectedItem == p && k != 0) {
					// The highlight alpha cycles through blinkColors, and the modulo keeps
					// animTick in range.
					if(bgSprite == 354)	drawScaledSprite(355, m, baseKey, 60, 60, this.blinkColors[this.animTick % this.blinkColors.length], 100);															
					else	drawScaledSprite(356, m, baseKey, 60, 60, this.blinkColors[this.animTick % this.blinkColors.length], 100);
				}

				// In auto mode the "Selected" mark is hidden for characters, clubs and balls.
				if (this.category != 0 && this.category != 4 && p == findVisibleIndex(this.category) && (!this.autoMode || (this.category != 1 && this.category != 3 && this.category != 2))) {
					this.textMode = true;
					this.fontSize = 1;
					this.textColor = 0xffffff;	
					setColor(0xff0000);																			
					if (japanese)
					drawText("選択中", m + 6, baseKey + 2 + 24);
					else
					drawText("Selected", m + 6, baseKey + 2 + 24);
					this.textMode = false;
				}


				if (this.autoMode && (hasStock == 1 || this.category == 3 || this.category == 4 || emptySlot == 1)) {
					drawBox(m, baseKey, getImageWidth(354) * 60 / 100, 23);
					setColor(0xffffff);																			
					if (emptySlot == 1) {
						drawCenteredText(this.dialogStrings[0], m + 37, baseKey + 5);
					} else {
						drawValue("" + this.cellPrices[p], m + 44, baseKey + 5);
						drawText("CC", m + 49, baseKey + 5);
					}
					if (n == 0) {
						renderer2.flush();																
						setColor(0);																					
						fillRectAlpha(m, baseKey, getImageWidth(354) * 60 / 100, 23, 128);
					}
				} 
				// The icon is centred in a 107x96 area offset by (8,39), then scaled to 60%. For
				// example, an icon 67 wide gives (107-67)/2+8 = 28, and 28*60/100 = 16 px right of
				// the cell.
				iconX = m + ((107 - getImageWidth(iconSlot)) / 2 + 8) * 60 / 100;
				iconY = baseKey + ((96 - getImageHeight(iconSlot)) / 2 + 39) * 60 / 100;

				// Locked icons are drawn fully transparent, with lock sprite 16 laid over them.
				drawScaledSprite(iconSlot, iconX, iconY, 60, 60, 100, (locked == 1)? 0:alpha);
				if (locked == 1) {
					drawScaledSprite(16, iconX, iconY, 60, 60, 100, alpha);
				}

				if (this.category == 3 || this.category == 4) {
					amount = this.category == 3 ? this.saveData[itemId + 0x28ab] : this.saveData[itemId + 0x2910];
					// A price of zero marks an unlimited supply, shown as ∞ instead of a count.
					if (this.cellPrices[p] == 0) {
						this.paint.setTextSize(24.0F);
						this.courseLength = -1;
						this.textMode = true;
						this.fontSize = 1;
						this.textColor = 0;
						setColor(0xffff00);
						drawText("∞", m + 44, baseKey + 58);
						this.textMode = false;
						setFontSize(1);
					} else if (amount > 0) {
						drawNumber(amount, m + 44, baseKey + 60, 10, 2, false, 225);
					}
				}

				// Each item effect is checked against its running counter. When that effect is
				// running, the item that is active shows "In use" and the others show that the
				// same effect is already on.
				if (this.category == 4 && !this.autoMode && ((this.itemInfo[itemId][0].equals("LAZER") && this.bounceTimer > 0) || this.itemInfo[itemId][0].equals("LUCKY") && this.cupY > 0 || this.itemInfo[itemId][0].equals("WATER") && this.iconCountC > 0 || this.itemInfo[itemId][0].equals("LINE") && this.iconCountD > 0 || this.itemInfo[itemId][0].equals("RAINBOW") && this.colorMode > 0)) {
					if (this.activeEffectA == itemId || this.activeEffectB == itemId || this.activeEffectC == itemId || this.activeEffectD == itemId || this.activeEffectE == itemId) {
						if (japanese)
						drawStyledText("使用中", m + 37, baseKey + 36 + 8, 1, 1);
						else
						drawStyledText("In use", m + 37, baseKey + 36 + 8, 1, 1);
					} else {
						if (japanese)
						drawStyledText("同一効果", m + 37, baseKey + 36, 1, 1);
						else
						drawStyledText("The same effect", m + 37, baseKey + 36, 1, 1);
						if (japanese)
						drawStyledText("発動中", m + 37, baseKey + 36 + 16, 1, 1);
						else
						drawStyledText("Activated", m + 37, baseKey + 36 + 16, 1, 1);
					}																				
				}

				// Course 0x63 gets badge 11 at 45% scale. The 10 px shift only affects this cell,
				// because baseKey is recomputed on the next pass.
				if (this.category == 0 && itemId == 0x63) {
					int badgeX = getImageWidth(258) / 2 * 60 / 100 + m - getImageWidth(11) / 2 * 45 / 100;
					baseKey -= 10;
					drawScaledSprite(11, badgeX, baseKey, 45, 45, 100, 100);
				}

			} else {
				// Cells beyond itemTotal on the last page are drawn as empty frames at half alpha.
				drawScaledSprite(354, m, baseKey, 60, 60, 100, 50);
			}
		}
		if (k != 0) {

			// Page arrows appear only when an earlier or later page exists. animTick2/2%3 makes
			// them wobble 0 to 2 px.
			if (this.firstVisibleItem > 0) {
				baseKey = (h == 0) ? 35 : 10;
				drawSprite(343, baseKey - this.animTick2 / 2 % 3, 112);
				addScene(0x1010, baseKey, 112, getImageWidth(343), getImageHeight(343), 0, 0);
			}
			if (this.firstVisibleItem + 6 < this.itemTotal) {
				baseKey = (h == 0) ? 410 : 430;
				drawSprite(342, baseKey + this.animTick2 / 2 % 3, 112);
				addScene(0x2040, baseKey, 112, getImageWidth(342), getImageHeight(342), 0, 0);
			}
		
		}
		
		// The lock state is recomputed here for the selected item, because the loop leaves it set
		// for the last cell.
		if (i != -1) {
			if (this.cellReqs[i] > 0 && readBit(this.saveData,0x01A6,this.cellReqs[i]) == 0) {
				locked = 1;
			} else {
				locked = 0;
			}
		} else {
			locked = 0;
		}
		boolean unlocked;
		if (i != -1) {
			unlocked = isItemUnlocked(i);
		} else {
			unlocked = true;
		}

		// For outfits, the preview takes the highlighted outfit id with charRank. For caps, it
		// takes selectedSlot with the highlighted cap id as p. A locked or absent selection falls
		// back to selectedSlot.
		if (h == 1) {
			int slot = this.selectedSlot;
			p = this.charRank;
			if (i != -1 && locked == 0 && unlocked) {
				n = this.visibleIds[i];
				if (this.category != 5) {
					p = n;
					n = slot;
				}
			} else {
				n = slot;
			}
			drawItemPreview(n, p);
		}
		
		if(this.category != 0 && this.category != 4 && h != 1) {
			// h is reused here as the selected item's id, or -1 when none is selected.
			h = (i != -1) ? this.visibleIds[i] : -1;
			
			// Japanese text uses a 40 px panel. English uses 50 px to fit two description lines.
			if (japanese) {
				j = 232;
				drawBox(0, 232, 480, 40);
			}
			else{
				j = 222;
				drawBox(0, 222, 480, 50);
				
			}
			if (i != -1) {
				setColor(0xffff00);
				if (locked == 0 && unlocked) {
					drawCenteredText(this.visibleDescs[i], 240, 5 + j);
				} else {
					drawCenteredText("----------", 240, 5 + j);
				}
				setColor(0xffffff);
				if (!unlocked) {
					if (japanese)
					drawCenteredText(this.jpLabels[0], 240, j + 5 + 15);
					else
					drawCenteredText(this.enLabels[0], 240, j + 5 + 15);
				} else if (locked != 0) {
					if (this.cellPrices[i] == 0) {
						if (japanese)
						drawString("@c2入手条件：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						else
						drawString("@c2Conditions for acquisition：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
					} else {
						if (japanese)
						drawString("@c2購入条件：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						else
						drawString("@c2Conditions for buying：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						
					}
				} else {
					if (japanese) {
						drawCenteredText(this.itemDescriptions[i][0] + " " + this.itemDescriptions[i][1], 240, j + 5 + 15);
					} else {
						setTextSize(11);
						drawCenteredText(this.itemDescriptions[i][0], 240, j + 5 + 15);
						drawCenteredText(this.itemDescriptions[i][1], 240, j + 5 + 15 + 15);
						setFontSize(1);
					}																							
				}
			}
			// The preview starts from the current character, club and ball, then swaps in the
			// highlighted id for the category being browsed. Only categories 1 to 3 reach here, so
			// default means balls.
			j = this.charIndex2;
			n = this.clubSel;
			m = this.ballIndex2;
			if (i != -1) {
				switch (this.category) {
				case 1:
					j = h;
					break;
				case 2:
					n = h;
					break;
				default:
					m = h;
					break;
				}
			}
			// In auto mode the preview combination is also the comparison. Otherwise the current
			// equipment is compared.
			if (locked == 0 && unlocked) {
				if (this.autoMode) {
					drawStatBars(j, n, m, j, n, m);
				} else {
					drawStatBars(j, n, m, this.charIndex2, this.clubSel, this.ballIndex2);
				}
			} else {
				drawStatBars(-1, -1, -1, -1, -1, -1);
			}
		}
		else {
			if(h == 0)
			{
				j = 232;
				if (this.category == 4) {
					drawBox(0, 288, 480, 32);
					setColor(0xffff00);																			
					if (japanese)
					drawCenteredText("違う効果のアイテムは同時に使用可能です", 240, 290 + 8);
					else
					drawCenteredText("Different effects can be used at the same time.", 240, 290 + 8);
					drawBox(0, j, 480, 56);
				}
				else {
					drawBox(0, j, 480, 88);
				}
			}
			else {
				j = 260;
				drawBox(0, j, 480, 60);
			}
			if (i != -1) {
				setColor(0xffff00);																			
				if (locked == 0 && unlocked) {
					drawCenteredText(this.visibleDescs[i], 240, 5 + j); 
				} else {
					drawCenteredText("----------", 240, 5 + j);
				}
				setColor(0xffffff);																			
				if (!unlocked) {
					if (japanese)
					drawCenteredText(this.jpLabels[0], 240, j + 5 + 15);
					else
					drawCenteredText(this.enLabels[0], 240, j + 5 + 15);
				} else if (locked != 0) {
					if (this.cellPrices[i] == 0) {
						if (japanese)
						drawString("@c2入手条件：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						else
						drawString("@c2Conditions for acquisition：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
					} else {
						if (japanese)
						drawString("@c2購入条件：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						else
						drawString("@c2Conditions for buying：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
					}
				} else {
					for(p = 0; p < 2; p++) {
						drawCenteredText(this.itemDescriptions[i][p], 240, j + 5 + (p + 1) * 15);
					}
				}
			}
		}
		
		// Dialog priority runs messageState first, then errorCode, then the item dialog flags.
		// Error 98 offers a retry and other errors show the idle loading screen.
		if (this.messageState != 0) {
			if (messageState == 2) {
				showMessageDialog("", 2);
			} else {
				drawLoading(LOADING_LOAD);
			}
		} else if (this.errorCode != 0) {
			if (this.errorCode == 98) {
				showMessageDialog("データの\n通信中にエラーが発生しました\nリトライしますか？", 2);
			} else {
				drawLoading(LOADING_IDLE);
			}
		} else {
			if (this.isWaiting || this.armed) {
				drawPurchaseDialog(this.visibleDescs[i], this.cellPrices[i]);
			} else if (this.exitRequested2) {
				showPurchaseDialog(this.visibleDescs[i]);
			} else if (this.confirmUse) {
				String text = (japanese) ? visibleDescs[i] + "\nを使用しますか？" : visibleDescs[i] + "\nAre you going to use ？";
				n = this.visibleIds[i];
				if (this.itemInfo[n][0].equals("HEART")) {
					// The warning appears when the heart total would pass 3. For example,
					// bonusCount 2 plus a heart value of 2 gives 4, so the excess is wasted.
					m = this.bonusCount + Integer.parseInt(this.itemInfo[n][1]);
					if(m > 3) {
						text += (japanese) ? "\nc2MAXを越える分は無駄になります" : "\nc2Heart over MAX will be wasted";
					}
				}
				showMessageDialog(text, 2);
			} else if (this.effectAlreadyActive) {
				n = this.visibleIds[i];
				String text = null;
				if (this.itemInfo[n][0].equals("HEART")) {
					text = (japanese) ? "ハートがMAXなので使用できません" : "Your heart is max.";
				} else {
					text = (japanese) ? "同一効果が発動中なので使用できません" : "Effect is already activated.";
				}		
				showMessageDialog(text, 1);
			} else if (this.gateB) {
				showMessageDialog((japanese) ? visibleDescs[i] + "\nを使用しました"
						: visibleDescs[i] + "\nYou used", 1);
			} else if (this.confirmPending) {
					drawWearMenu();
			}
			// The use/buy menu is drawn on top of any other dialog. The closed-course notice only
			// shows when that menu is absent.
			if (this.exitRequested) {
				drawUseBuyMenu();
			} else {
				if (this.courseClosed) {
					showMessageDialog("大会を選択できません\nアプリを再起動し\nデータを最新にしてください", 1);
				} 
			} 
		} 
		// This counter advances once per draw and drives the arrow wobble.
		this.animTick2++;
	}
	
	
	/**
	 * The selection maps index 0 to 3 onto choices 1, 2, 3 and 5. Choice 5 sets exitRequested
	 * before applyChoice runs. Cancel copies the current selections back, then goes to state 32.
	 */
	private void handleItemTouch() {
		if ((this.buttonFlags & 0x4020) != 0) {
			int[] choices = {1, 2, 3, 5};
			int sel = this.selectedItem;
			playEffect(17);
			pushFrame(this.selectedItem, this.state2);
			if (choices[sel] == 5) {
				exitRequested = true;
			}
			setCategory(choices[sel]);
			changeState(STATE_TITLE, true);
		} else if ((this.buttonFlags & 1) != 0) {
			onCancel();
			playEffect(17);
				resetMenu();
				this.courseId = this.charaSel;
				this.charaId = this.charIndex2;
				this.ballState = this.clubSel;
				this.ballSet = this.ballIndex2;
				this.ballIndex3 = this.selectedSlot;
				this.coursePar = this.charRank;
				changeState(32, true);
		}
	}

	

	/**
	 * Index 0 sets bossNext, resets the character, applies choice 1 and goes to state 24. Index 1
	 * goes to state 26. Any other index only plays the sound and pushes the frame.
	 */
	private void handleMenuTouch() {
		if ((this.buttonFlags & 0x4020) != 0) {
			int sel = this.selectedItem;
			playEffect(17);
			pushFrame(this.selectedItem, this.state2);
			switch (sel) {
			case 1:
				this.bossNext = false;
				changeState(26, true);
				break;
			case 0:
				this.bossNext = true;
				this.charIndex2 = 0;
				setCategory(1);
				changeState(24, true);
				break;
			}

		}
	}

	/**
	 * This draws two shop cells at x 88 and 268. Their touch index is 0 or 1.
	 */
	private void drawShopChoice() {
		int i;
		String[] jpNames = {"コーディネート", "ゴルフショップ"};
		String[] enNames = {"Coordinate","Golfshop"};
		int[] shopIcons = {406,407};
		drawSprite(352, 0, 0);
		drawSprite(353, 0, 34);
		drawSprite(358, 0, 34);

		this.textMode = true;
		this.fontSize = 1;
		this.textColor = 0;
		setFontSize(0);
		setColor(0xffffff);																			
		drawCenteredText(this.dialogStrings[1], 240, 45);
		this.textMode = false;
		setFontSize(1);
		this.textMode = true;
		this.fontSize = 1;
		this.textColor = 0;
		setColor(0xffffff);  
		if (japanese)
		drawText("ショップを選択して下さい", 101, 10);
		else
		drawText("Please select a shop", 101, 10);
		this.textMode = false;
		saveSettings();
		for (i = 0; i < 2; i++) {
			int n = i * 180 + 88;
			drawSprite(357, n, 100);
			addScene(0x4020, n, 100, getImageWidth(354), getImageHeight(354), i, 2);
			drawBox(n, 100, getImageWidth(354), 32);
			setColor(0xffffff);																			
			if (japanese)
			drawCenteredText(jpNames[i], getImageWidth(354) / 2 + n, 109);
			else
			drawCenteredText(enNames[i],  getImageWidth(354) / 2 + n, 109);	
			// This uses the same centring as the item icons, but unscaled.
			int x = (107 - getImageWidth(shopIcons[i])) / 2 + 8 + n;
			int y = (96 - getImageHeight(shopIcons[i])) / 2 + 39 + 100;
			drawSprite(shopIcons[i], x, y);
		}
	}

	private void handleSortTouch() {
		if ((this.buttonFlags & 0x4020) != 0) {
			// Indices 2 and 3 are swapped; the others map to themselves.
			int[] slotMap = new int[5]; slotMap[0] = 0; slotMap[1] = 1; slotMap[2] = 3; slotMap[3] = 2; slotMap[4] = 4;
			int sel = this.selectedItem;
			playEffect(17);
			pushFrame(this.selectedItem, this.state2);
			setCategory(slotMap[sel]);
			changeState(STATE_TITLE, true);
		} 
	}
	
	private void handleTouchPair() {
		if ((this.buttonFlags & 0x4020) != 0) {
			// Index 0 maps to choice 3 and index 1 to choice 4.
			int[] slotMap = {3, 4};
			int sel = this.selectedItem;
			playEffect(17);
			pushFrame(this.selectedItem, this.state2);
			setCategory(slotMap[sel]);
			changeState(STATE_TITLE, true);
		}
	}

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
        drawCenteredText(dialogStrings[1], 240, 45);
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
            drawBox(j, k, (79 * getImageWidth(354)) / 100, 28);
            setColor(0xffffff);
            if(japanese)
                drawCenteredText(japaneseLabels[i], j + 48, k + 7);
            else
                drawCenteredText(englishLabels[i], j + 48, k + 7);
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
            drawBox(j, 100, getImageWidth(354), 32);
            setColor(0xffffff);
            if(japanese)
                drawCenteredText(japaneseLabels[i], j + getImageWidth(354) / 2, 109);
            else
                drawCenteredText(englishLabels[i], j + getImageWidth(354) / 2, 109);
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
        drawBox(80, 34, 320, 286);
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
        drawBox(80, 34, 320, 286);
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
        drawBox(80, 34, 320, 286);     // list slot

        textColor = 12457984;            // hint text
        setColor(16239901);
        if (japanese) {
            for (int k = 0; k < actionLabels.length; k++)
                drawCenteredText(actionLabels[k], 240, k * 65 + 54);
        } else {
            // Hint lines are 65 px apart like the option rows at 74, 139, 204 and 269, each 20 px
            // above its row.
            for (int k = 0; k < hintTexts.length; k++)
                drawCenteredText(hintTexts[k], 240, k * 65 + 54);
        }

        for (int col = 0; col < 2; col++) {
            boolean on0 = (col == 0 && soundOn) || (col == 1 && !soundOn);
            drawTextField(1, col * 75 + 172, 74,
                on0 ? 3 : 1, onOff[col], col, 2, 50);
        }
        for (int col = 0; col < 3; col++) {
            // soundVolume is read as 1..3; column 0 lights for 1.
            boolean on0 = (col == soundVolume - 1);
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
        final int lines = countSlotNames(holeIndex);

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

        holeIndex = nextSelectableIndex(holeIndex, 0, 9);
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
        drawCenteredText(helpTextA[holeIndex][0], 272, 10);     // hole title
        // (animTick2 / 2) % 3 nudges the arrows outward by 0, 1 or 2 pixels, changing every two
        // ticks.
        drawSprite(200, 200 - (animTick2 / 2) % 3, 8);
        addScene(4112, 188, -5, 43, 43, 0, 0);
        drawSprite(201, 330 + (animTick2 / 2) % 3, 8);
        addScene(8256, 318, -5, 43, 43, 0, 0);
        drawNumber(holeIndex + 1, 355, 8, 11, 1, false, 259);
        drawSprite(269, 366, 8);
        drawNumber(9, 377, 8, 11, 1, false, 259);

        drawBox(80, 34, 298, 286);
        final int lines = countSlotNames(holeIndex);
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
        drawBox(80, 34, 298, 286);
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
        dragY = 0;
        currentCourse = 0;
    }

    private void ensureBaseFile() {
        // Loads sys03.png from base.zip only while slot 6 is not yet loaded.
        if (!hasItem(sprites2[6])) {
            addLabel(6, "base.zip", "sys03.png", (String)null);
        }
    }

    private void loadCourseAssets() {
        final String archive = courseArchiveName(courseId);
        final String num = getCourseCode(archive, courseId);
        loadHoleData(archive, "course" + num + ".cse", 0);
        loadSprite(9, archive, "sys_06_" + num + ".png", (String) null);
        addTextEntry(101, archive, "bg_" + num + ".bac");
        loadSprite(95, archive, "bg_" + num + ".png", (String) null);
        loadSprite(96, archive, "bg_" + num + "a.png", (String) null);
        loadTrack(104, archive, "bg_" + num + ".tra");
        loadSprite(97, archive, "p00_" + num + ".png", (String) null);
        loadSprite(98, archive, "o00_" + num + ".png", (String) null);
        loadSprite(99, archive, "t00_" + num + ".png", (String) null);
        loadSprite(100, archive, "r00_" + num + ".png", (String) null);

        for (int k = 0; k < bgEffectCount; k++) {
            // "NULL" marks an unused column. Slots per entry are k + 107, k + 115 and k + 123,
            // eight apart, so a bgEntryCount above 8 reaches the next range's numbers.
            if (!bgTable[k][0].equals("NULL"))
                addTextEntry(k + 115, archive, bgTable[k][0]);
            if (!bgTable[k][1].equals("NULL"))
                loadTrack(k + 123, archive, bgTable[k][1]);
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
    // "//" starts a comment). Lines starting with "EX" add their token count to extraColumnCount.
    private int parseCsvLine(String line, String[] out, int start) {
        final char delim = ',';
        String token = "";
        int outPos = start;
        boolean inQuote = false;
        boolean count = false;
        int csvLen = 0;
        // "EX" lines drop their first three characters, the prefix and its separator, and only
        // they add to extraColumnCount; e.g. EX a,"b c" stores "a" and "b c" and adds 2.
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
            extraColumnCount += outPos - start;
        }

        // Returns the next free index of out; out must have room for every token of the line.
        return outPos;
    }

    // Copies the next line of dataBytes into line (zero-terminated), skips the
    // following line breaks and returns the line's length.
    private int readTextLine(byte[] line) {
        int result = 0;
        if (dataPos < this.readLength) {
            boolean eol = false;
            int used = 0;
            // Only single-byte characters are checked for terminators, so multi-byte UTF-8
            // sequences are copied whole. A zero byte, CR or CR LF ends the line; a lone LF does
            // not and is copied.
            while (!eol && used < 20479 && dataPos < this.readLength) {
                int charLength = utf8CharLength(this.dataBytes, dataPos);
                if (charLength == 1) {
                    switch (this.dataBytes[dataPos]) {
                        case 0:
                            dataPos++;
                            eol = true;
                            break;
                        case 13:
                            if (this.dataBytes[dataPos + 1] == 10) {
                                dataPos++;
                            }
                            dataPos++;
                            eol = true;
                            break;
                        default:
                            break;
                    }
                }
                if (!eol) {
                    while (charLength > 0) {
                        line[used] = this.dataBytes[dataPos++];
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
            // a 0 result means dataPos has reached readLength, apart from an empty first line.
            while (!nextFound && dataPos < this.readLength) {
                switch (this.dataBytes[dataPos]) {
                    case 0:
                    case 13:
                        dataPos++;
                        if (this.dataBytes[dataPos] == 10) {
                            dataPos++;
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
        int haystackLen = stringLength(haystack);
        int needleLen = stringLength(needle);

        for(int i = 0; i + needleLen <= haystackLen; ++i) {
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
        Vec3 v1 = subtract(v, this.ballPos2);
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
                isDataOnSeparateStorage())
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


	/**
	 * Hit-tests (x, y) against the 20 rows of actorTable; each rectangle includes its left/top
	 * edge and excludes its right/bottom edge. Flag 0 sets the hover id, start id and club
	 * selections, and flag 2 sets only the hover id. Flags 1 and 6 match nothing here, so they
	 * clear bgState.
	 */
	private void selectHotspot(int x, int y, int flag) {
		int i = 0, j = 0;
		
		if (flag != 0 && flag != 2 && flag != 1 && flag != 6)
			return;
			
		separateOverlappingObjects();
		for (i = 0; i < 20; i++)
		{
			int value = actorTable[i][5];
			if (value == -1)
				continue;	// hotspot is unused

			if (x >= actorTable[i][1] && x < actorTable[i][1] + actorTable[i][3]  &&  y >= actorTable[i][2] && y < actorTable[i][2] + actorTable[i][4])
			{
				if (flag == 0 || flag == 2)
				{
					boolean flag2 = true;
					// Kind 1 counts only when its value is the selected item, and kind 3 only when
					// its value is the camera mode. Other kinds always count.
					switch (actorTable[i][6])
					{
						default:
							flag2 = true;
							break;

						case 1:
							if (selectedItem == value)
								flag2 = true;
							else
								flag2 = false;
							break;

						case 3:
							if (cameraMode == value)
								flag2 = true;
							else
								flag2 = false;
							break;
					}
					// Once any row has matched, reaching a kind 5 row ends the whole scan.
					if (j > 0)
					{
						if (actorTable[i][6] == 5)
							break;	// only one hotspot of kind 5 is taken
					}

					if (flag2)
					{
						// Later matches overwrite earlier ones, so the last matching row wins.
						bgState = actorTable[i][0];
						if (flag == 0)
						{
							chargeLevel = actorTable[i][0];
						}
						j++;
					}
				}

				if (flag == 0)
				{
					switch (actorTable[i][6])
					{
						case 1:
							clubSelectA = value;
							break;

						case 2:
							clubSelectA = value;
							break;

						case 3:
							clubSelectB = value;
							break;

						case 4:
							clubSelectB = value;
							break;

						default:
							break;
					}
				}
			}
		}

		if (j == 0)
			bgState = 0;

		return;
	}

	private void drawLine(int a, int b, int c, int d) {
		renderer2.drawRectBounds(offsetX + a, offsetY + b, offsetX + c, offsetY + d);
	}

	private void drawGradientBand(int x, int y, int width, int color1, int color2) {
		int r = 0, g = 0, b = 0, r1 = 0, g1 = 0, b1 = 0;
		int r2 = 0, color = 0;

		// Colors are 0xRRGGBB; a nonzero top byte would end up in r.
		r = color1 >> 16;
		g = (color1 >> 8) & 255;
		b = color1 & 255;

		r1 = color2 >> 16;
		g1 = (color2 >> 8) & 255;
		b1 = color2 & 255;

		// six lines blending from color1 to color2
		for (int i = y; i < y + 6; i++)
		{
			// The blend steps through 0, 20, 40, 60, 80 and 100 percent, so the first line is
			// color1 and the sixth is color2. Example: red going from 0 to 100 gives red 40 on the
			// third line.
			r2 = (i - y) * 100 / 5;
			color = (((r1 - r) * r2) / 100 + r << 16) + ((((g1 - g) * r2) / 100 + g) << 8);
			color += (b1 - b) * r2 / 100 + b;

			setColor(color);
			drawLine(x, i, x + width, i);
		}

		return;
	}

	private void drawScaledSprite(int a, int b, int c, int d, int e, int f, int g) {
		// d and e are percentages: 150 becomes 1.5.
		drawSprite(a, b, c, (float)d / 100.0f, (float)e / 100.0f, f, g);
		return;
	}

	private void addTextEntry(int x, String cmd, String arg) {
		// There is no bounds check, so dragY must stay below the array lengths.
		commandTypes[dragY] = 1;
		commandTargets[dragY] = x;
		commandArgs1[dragY] = cmd;
		commandArgs2[dragY] = arg;
		dragY++;
	}

	private void addLabel(int x, String cmd, String arg, String extra) {
		loadSpriteTexture(x, cmd, arg, extra, 0, null, 0);
		return;
	}

	/**
	 * The first switch runs on every call, the second only when from_switch is true. The loop
	 * repeats only when state 44 picks the same player again, re-entering as state 36.
	 */
	private void changeState(int new_state, boolean from_switch) {
		int old_state = 0;

		loop:
		for (;;)
		{
			old_state = this.state2;
			this.state2 = new_state;
			chargeTicks = 0;
			// Only state 39 resets stage 1; every other state resets stage 5.
			if (this.state2 == 39)
			{
				resetStage(1);
			}
			else
			{
				resetStage(5);
			}

			switch (new_state)
			{
				case 8:
					// A resultCode of -1 stores 1, any other nonzero code stores 0, and 0 leaves
					// the byte unchanged.
					if (newgolf.resultCode != 0)
					{
						if (newgolf.resultCode == -1)
						{
							saveData[11] = 1;
							saveSettings();
						}
						else
						{
							saveData[11] = 0;
							saveSettings();
						}
					} 
					releaseSprite2(0);
					System.gc();
					unloadGroupA();
					unloadOtherPack();
					unloadGroupB();
					resetMenu();
					break;
					
				case 36:
					if (club == 3)
					{
						gridShown = true;
						for (int i = 0; i < 52; i++)
						{
							offsets[i] = 0.5f;
						}
						break;
					}
					gridShown = false;
					break;

				default:
					break;
			}

			if (!from_switch)
				return;

			switch (new_state)
			{
				case 2:
					splashTimer = 0;
					return;

				case 4:
					addLabel(0, "base.zip", "exelogo.png", null);
					return;

				case 7:
					ensureBaseFile();
					loadIndex = 0;
					errorCode = 0;
					return;

				case 8:
					if (saveData[ballIndex2 + 10411] == 0)
						ballIndex2 = 99;

					ensureBaseFile();
					return;

				case 17:
					promptShown = false;
					return;

				case 23:
				case 24:
					if (!hasTitle)
						computeCursorBounds(0);
					clearIcons();
					return;

				case 28:
					tempFlag = 0;
					return;

				case 29:
					resetCamera();
					cardPage = 0;
					resetMenu();
					return;

				case 34:
				{
					shakeAmount = 0.0f;
					float total = 0.0f;
					// Only the horizontal length is summed; y is 0 for both points.
					for (int i = 0; i < course.pointCount - 1; i++)
						total += distance3D(course.xs[i], 0.0f, course.zs[i], course.xs[i + 1], 0.0f, course.zs[i + 1]);

					invTotalLength = 2.0f / total;
					return;
				}

				// Only states 35 and 36 break out of the switch and reach resetRound(old_state);
				// all other cases return.
				case 35:
					delayTimer = 10;
					break;

				case 36:
					break;

				case 37:
					ballLanded2 = false;
					cursorCol = 1;
					cursorRow = 1;
					return;

				case 38:	// start of the swing
					// 237 is the gauge's rest position; no start point is recorded yet.
					aimAngle = 237.0f;
					swingPhase = -1;
					aimAngleAlt = 0.0f;
					clubAngle = 0.0f;
					powerGauge = 0.0f;
					hitAnimLeft = 0;
					fadeStepB = 0;
					// The club's fifth column is scaled by the ball's factor and truncated to int
					// both before and after scaling.
					parTime = (int)clubTable[club][4];
					parTime = (int)((float)parTime * ballSpot[ballSet]);
					return;

				case 39:
					flightTimer = 0;
					return;

				case 40:
					computeCursorBounds(2);
					if (!(slopeFactor < 0.3f) && clubIndex2 < 9)
						assignSlot(66);
					if (slopeFactor > 1.0f)
						assignSlot(62);
					return;

				case 42:
					replayIndex = -1;
					replayTimer = 0;
					return;

				case 43:
					clubMessageState = 1;
					messageVisible = true;
					comboCount = 0;
					return;

				case 44:	// pick the player who plays next
					if (courseFlag != 0)
					{
						int active_player = this.activePlayer;

						// && binds tighter than ||. Player 0 plays when its marker is at least as
						// far from the hole as marker 1 and is not done, or when marker 1 is done.
						if (distance2D(markers[0].posX, markers[0].posZ, ballPos4.posX, ballPos4.posZ) >= distance2D(markers[1].posX, markers[1].posZ, ballPos4.posX, ballPos4.posZ) && !markerDone[0] || markerDone[1])
						{
							this.activePlayer = 0;
						}
						else
						{
							this.activePlayer = 1;
						}

						if (active_player == this.activePlayer)
						{
							new_state = 36;
							from_switch = true;
							continue loop;
						}

						resetRound(-1);
					}
					return;

				case 45:
					fadeStepC = 1;
					finished2 = true;
					playEffect(23);
					return;

				case 46:
					outStep = 1;
					playEffect(14);
					penaltyTimer = 1;
					if (!finished2)
						playEffect(23);
					return;

				case 47:
					shotClubIndex = 0;
					if (strokeCount3 <= parScore)
					{
						computeCursorBounds(3);
						return;
					}
					computeCursorBounds(4);
					return;

				case 48:	// hole result
					hazardType = 0;
					bonusType = 0;
					// A hole in one is tested first, so it wins over the under-par checks.
					if (strokeCount3 == 1)
					{
						incrementCounter(9496);
						refreshItems(9496);
						bonusType = 1;
					}
					else if (strokeCount3 - parScore == -3)
					{
						incrementCounter(9498);
						refreshItems(9498);
						bonusType = 2;
					}
					else if (strokeCount3 - parScore == -2)
					{
						incrementCounter(9500);
						refreshItems(9500);
						bonusType = 3;
					}
					else if (strokeCount3 - parScore == -1)
					{
						incrementCounter(9502);
						refreshItems(9502);
						if (nextRandom() % 100 < 10)
							bonusType = 4;
					}
					else
					{
						if (strokeCount3 == parScore * 3)
						{
							incrementCounter(9504);
							refreshItems(9504);
						}
						if (nextRandom() % 100 < 5)
							bonusType = (strokeCount3 - parScore) + 5;
					}

					conditionIndex = -1;
					resultFlag = 1;
					endReason = 0;
					gotBonus = false;

					if (!ballOnGreen && courseFlag == 0)
					{
						saveProgress(1);
						if (holeNumber == 18)
						{
							int courseIdResult = this.courseId;
							for (int i = 1; i < itemCount; i++)
							{
								// The loop starts at 1, so entry 0 is never marked. parseInt
								// throws NumberFormatException on a non-numeric holeNameC.
								if (bonusIds[i] != -1 && holeNameA[i].equals("SCORE") && Integer.parseInt(holeNameC[i]) == courseIdResult)
									setBit(1, saveData, 443, i);
							}

							saveSettings();
							if (saveData[36] == 0)
							{
								int temp2 = 0;
								for (int i = 0; i < 18; i++)
								{
									temp2 += cardValues[i][0];
								}
								// Example: a card total of 66 gives (72 - 66) * 3 + 25 = 43, which
								// is 430 coins after the x10. The cap of 85 applies at totals of
								// 52 or less, so the award ranges from 250 to 850.
								if (temp2 < 72)
								{
									bonusScore = ((72 - temp2) * 3) + 25;
									if (bonusScore > 85)
										bonusScore = 85;
								}
								else
								{
									bonusScore = 25;
								}
								bonusScore *= 10;
								// The bonus is given only while this byte is 0.
								saveData[36] = 1;

								addCoins(bonusScore);
								resetStage(5);
							}
						}
					}
					saveSettings();
					return;

				case 49:
					resetCamera();
					return;

				case 50:
					resetCamera();
					return;

				case 53:
					if (soundOn)
					{
						reverseMode = 0;
						return;
					}
					reverseMode = 1;
					return;

				case 54:
					holeIndex = 0;
					listOffset = 0;
					return;

				case 55:
					listOffset = 0;
					return;

				case 56:
					resetCursor();
					if (courseFlag != 0 && gameMode > 9)
					{
						selectedItem = 1;
					}
					conditionIndex = -1;
					pendingScreen = -1;
					isHoleDone = false;
					retryCount = 0;
					resetStage(5);
					return;

				case 57:
				case 59:
					cameraMode = 1;
					return;

				default:
					return;
			}

			resetRound(old_state);
			return;
		}
	}

	/**
	 * Writes a little-endian value: 0x12345678 is stored as 78, 56, 34, 12 at b[c] to b[c + 3]. b
	 * must hold c + 4 bytes.
	 */
	private static void writeIntLE(int a, byte[] b, int c) {
		for (int i = 0; i < 4; i++)
		{
			b[c + i] = (byte)((a >> (i * 8)) & 0xff);
		}

		return;
	}

	private static void copyVector(Vec3 a, Vec3 b) {
		a.posX = b.posX;
		a.posY = b.posY;
		a.posZ = b.posZ;
		return;
	}

	private void drawText(String cmd, int x, int y) {
		if (textMode)
		{
			// In text mode nothing is drawn while fontSize is 0.
			if (fontSize != 0)
				renderer2.drawStringPaint(cmd, x, y + courseLength, paint, currentColor, textColor);
		}
		else
		{
			renderer2.drawStringPaint(cmd, x, y + courseLength, paint, paint.getColor(), -1);
		}
		return;
	}

	/**
	 * Restores saveData[91..491] from backupA and saveData[10410..10632] from backupB, then writes
	 * them out.
	 */
	private void loadSaveData2Helper()
	{
		int i = 0;

		for (i = 0; i < 401; i++) {
			saveData[91 + i] = backupA[i];
		}
		for (i = 0; i < 223; i++) {
			saveData[10410 + i] = backupB[i];
		}
		saveSettings();
		messageState = 3;
		return;
	}

	private boolean isMenuState() {
		// States 29 to 31, 49 and 50.
		if (state2 == 49 || state2 == 50 || (state2 >= 29 && state2 <= 31))
			return true;
		else
			return false;
	}

	private void resetCamera() {
		float dist1 = 0.0f, dist2 = 0.0f;

		aimDir.posX = 140.0f;
		aimDir.posY = 0.0f;
		aimDir.posZ = 0.0f;
		dist1 = spanOfBalls(0);
		dist2 = spanOfBalls(1);
		if (!(dist1 > dist2))
			dist1 = dist2;
		// Takes the wider ball span plus 15%: spans 20 and 30 give 34.5.
		cameraDistance = dist1 * 1.15f;
		if (club == 3)
		{
			isTeeMode = true;
		}
		else
		{
			isTeeMode = false;
		}

		return;
	}

	private void updateAimAngle() {
		float oldAngle = this.aimVelocity;

		this.aimVelocity = clubCurveValue(this.aimVelocity);
		aimAngle4 += this.aimVelocity;
		aimAngle4 = normalizeAngle(aimAngle4);
		aimAngle3 = aimAngle4;

		// The sound plays only on a press while the aim was at rest, not on every frame it moves.
		if ((buttonFlags & 0x3050) != 0 && oldAngle == 0)
		{
			playEffect(16);
			aimSoundCounter += 3;
		}
		return;
	}

	private void adjustClub() {
		int ci = this.clubIndex2;

		boolean satisfied = true;
		// With club 3, stepping down is blocked unless the result stays at 9 or more.
		if (club == 3 && this.clubIndex2 - 1 < 9)
			satisfied = false;
		if ((heldKeys & 0x404) != 0 && this.clubIndex2 > 0 && satisfied)
		{
			this.clubIndex2--;
			playEffect(16);
		}
		if ((heldKeys & 0x900) != 0 && this.clubIndex2 < 11)
		{
			this.clubIndex2++;
			playEffect(16);
		}

		// Holding both directions steps down and then up, so the index ends unchanged: two sounds
		// play but there is no cursor update.
		if (this.clubIndex2 != ci)
			computeCursorBounds(1);

		return;
	}

	private void updateBallCollision() {
		float rx = 0.0f, rz = 0.0f;
		boolean flag = false;

		updateAimAngle();
		computeAim();

		float aiming_offsets[][] = { { -3.5f, -1.5f }, { 3.5f, -1.5f } };
		Vec3 ball_pos = getBallPosition();

		ViewBounds vpp = new ViewBounds(this);

		// Scans slots 72 to 191. A hit returns early and skips the lie check, but every exit still
		// runs adjustClub and updateAimGuide.
		for (int i = 72; i < 192; i++)
		{
			if (!objects[i].active)
				continue;

			switch (objects[i].type)
			{
				default:
					break;

				case 59:
					if (distance3D(objects[i].position.posX, 0.0f, objects[i].position.posZ, ball_pos.posX, 0.0f, ball_pos.posZ) < objects[i].scale * 0.4f)
					{
						flag = true;
						autoPlay = flag;
						adjustClub();
						updateAimGuide();
						return;
					}
					break;

				// The offsets are rotated by the object's yaw; a ball within 0.45 of either point
				// counts.
				case 44:	// two points, one at each side of the object
					for (int j = 0; j < 2; j++)
					{
						float arr[] = new float[2];
						rotatePoint(objects[i].position.posX, objects[i].position.posZ,
							objects[i].position.posX + aiming_offsets[j][0], objects[i].position.posZ + aiming_offsets[j][1],
							arr, objects[i].angles.posY);
						rx = arr[0];
						rz = arr[1];
						if (distance3D(rx, 0.0f, rz, ball_pos.posX, 0.0f, ball_pos.posZ) < 0.45f)
						{
							flag = true;
							autoPlay = flag;
							adjustClub();
							updateAimGuide();
							return;
						}
					}
					break;
			}
		}

		scoreBestTarget(ball_pos.posX, ball_pos.posZ, vpp);
		flag = resolveLieCode(vpp) == 7;

		autoPlay = flag;
		adjustClub();
		updateAimGuide();
		return;
	}

	private void updateSwing() {
		float aim = this.aimAngle;
		float step = 0.0f;	// gauge speed per frame
		float lim = 0.0f, speedMod = 0.0f;
		float delta = 0.0f, releaseAngle = 0.0f, startAngle = 0.0f, power = 0.0f;
		boolean flag1 = false;

		if (clubIndex2 >= 9)
			step = 3.0f;
		else
			step = 5.0f;

		if (clubIndex2 >= 9)
		{
			lim = 180.0f;
			speedMod = 1.0f;
		}
		else if (hazardHit)
		{
			lim = 90.0f;
			speedMod = 1.2f;
		}
		else
		{
			lim = 120.0f;
			speedMod = 1.0f;
		}

		// aim equals aimAngle here and the factor is 0, so delta is 0. releaseAngle therefore
		// equals aim, and so does startAngle, except that a gauge at exactly 237 gives 236.
		delta = (this.aimAngle - aim) * 0.0f / 40.0f;
		releaseAngle = aim + delta;
		startAngle = aim + (aim == 237.0f && delta == 0.0f ? -1.0f : delta);
		
		// Once a start point is recorded, a press after the gauge passes 237 fires the shot.
		if (aimAngleAlt != 0.0f && this.aimAngle > 237.0f && (buttonFlags & 0x4020) != 0)
		{
			playEffect(17);
			flag1 = true;
		}
		// The first press while the gauge is below 237 records the start point. aimAngleAlt is 0
		// until then, so 0 means "not started". For clubIndex2 9 and above this one press also
		// fires the shot.
		if (aimAngleAlt == 0.0f && this.aimAngle < 237.0f && (buttonFlags & 0x4020) != 0)
		{
			playEffect(17);
			aimAngleAlt = startAngle;
			if (clubIndex2 >= 9)
			{
				flag1 = true;
			}
		}

		// Power is speedMod times how far the start point sits below the 237 rest mark, relative
		// to the distance from 237 down to lim. The backswing never goes below lim, so power tops
		// out at speedMod. Example: lim 120 with start 178.5 gives 58.5 / 117 = 0.5.
		power = speedMod * ((237.0f - (aimAngleAlt == 0.0f ? this.aimAngle : aimAngleAlt)) / (237.0f - lim));
		if (power < 0.0f)
			power = 0.0f;

		this.powerGauge = getStrokeDelta(clubIndex2);
		this.powerGauge *= power;
		if (power > 0.0f && powerGauge < 1.0f)
			powerGauge = 1.0f;
		
		// State 40 tests this against 0.3 and 1.0. Above 1.0 is only reachable with hazardHit,
		// whose speedMod is 1.2.
		slopeFactor = power;
		// The shot also fires once the gauge stops at the 300 cap with a start point recorded.
		if ((swingPhase == 0 && aimAngleAlt != 0.0f) || flag1)
		{
			swingPhase = 0;
			if (isReadyToSwing())
				vibrate2();
			if (hazardHit)
				bonusCount--;

			if (clubIndex2 >= 9)
			{
				clubAngle = 270.0f;
			}
			else
			{
				clubAngle = releaseAngle;
				this.aimAngle = clubAngle;
			}

			// Drivers always release at 270, so the angle passed to the cosine is exactly 270. For
			// other clubs the offset from 270 is scaled by 0.98 first.
			this.ballSpin = roundToInt(78.0f * cosDegrees(270.0f + (clubAngle - 270.0f) * 98.0f / 100.0f));
			if (colorMode > 0)
				this.ballSpin = 0;
			// Clubs below 9 off lie 3 get mode 0 or 1 at even odds; everything else gets mode 2.
			if (lieType != 3 && clubIndex2 < 9)
			{
				if (nextSeededValue() % 100 < 50)
				{
					clubMode = 0;
				}
				else
				{
					clubMode = 1;
				}
			}
			else
			{
				clubMode = 2;
			}

			// hit the ball
			hitAnimLeft = 3;
			// After this swingPhase is 0 but aimAngleAlt is nonzero, so the restart through state
			// 38 below is skipped.
			changeState(40, true);
		}

		// The backswing runs down to lim and then the gauge climbs. Without a recorded start it
		// stops at 237 and the swing restarts; with one it can climb to 300.
		if (swingPhase != 0)
		{
			if (swingPhase == -1)	// backswing
			{
				if (this.aimAngle <= lim)
				{
					swingPhase = 1;
				}
				else
				{
					this.aimAngle -= step;
					if (this.aimAngle <= lim)
						this.aimAngle = lim;
				}
			}
			else if (!(this.aimAngle >= 300.0f) && ((aimAngleAlt != 0.0f) || !(this.aimAngle >= 237.0f)))
			{
				this.aimAngle += step;
				if (this.aimAngle >= 300.0f)
					this.aimAngle = 300.0f;
				if (aimAngleAlt == 0.0f)
				{
					if (this.aimAngle >= 237.0f)
						this.aimAngle = 237.0f;
				}
			}
			else
			{
				swingPhase = 0;
			}
		}

		if (swingPhase == 0 && aimAngleAlt == 0.0f)
		{
			changeState(38, true);
		}

		return;
	}

	private void updateAnimatedObjects() {
		float angle = computeAimAngle();

		// Slots 11 to 20 pair with animOffsets and animLimits 0 to 9. Each frame adds 66, and a
		// slot is switched off before drawing once its offset reaches its limit.
		for (int i = 0; i < 10; i++)
		{
			int index = i + 11;
			if (!objects[index].active)
				continue;

			short a = objects[index].type;
			if (animOffsets[i] >= animLimits[i])
			{
				objects[index].active = false;
				continue;
			}

			// Type 65 keeps its placement and is only drawn.
			if (a != 65)
			{
				objects[index].scale = 0.75f;

				if (a == 66)
				{
					Vec3 vp = new Vec3(this);
					int side = 0;
					// Side 1 is used when the third angle entry is 213. z is mirrored, and the
					// point follows sprite 0's rotation in y, x, z order.
					if (angleTable[clubIndex2][2] == 213)
					{
						side = 1;
					}
					vp.posX = cartPoints[side][0];
					vp.posY = cartPoints[side][1];
					vp.posZ = cartPoints[side][2] * -1.0f;

					matrixGLtemp.setIdentity();
					matrixGLtemp.rotate(objects[0].angles.posY, 0.0f, 1.0f, 0.0f);
					matrixGLtemp.rotate(objects[0].angles.posX, 1.0f, 0.0f, 0.0f);
					matrixGLtemp.rotate(objects[0].angles.posZ, 0.0f, 0.0f, 1.0f);
					transformPoint(matrixGLtemp, vp);

					copyVector(objects[index].position, ballB);
					objects[index].position.posX += vp.posX;
					objects[index].position.posY += vp.posY;
					objects[index].position.posZ += vp.posZ;
					copyVector(objects[index].angles, objects[0].angles);
					ballRotation = 360.0f - cartPoints[side][3];
				}
				else
				{
					if (a == 62)
						objects[index].angles.posY = 90.0f + angle;
					else
						objects[index].angles.posY = angle;

					if (a == 64)
						objects[index].position = getBallPosition();

					// These are rows 0 to 7 of bgTable, placed 2.5 units along the view direction
					// and 1 unit lower.
					if (a >= 115 && a < 123)	// objects placed in front of the camera
					{
						int row = a - 115;
						int flags = Integer.parseInt(bgTable[row][3]);
						float spin = Float.parseFloat(bgTable[row][4]);
						Vec3 vp = subtract(ballPoint, ballPos2);
						normalize(vp);
						objects[index].position.posX = ballPos2.posX + vp.posX * 2.5f;
						objects[index].position.posY = ballPos2.posY + vp.posY * 2.5f - 1.0f;
						objects[index].position.posZ = vp.posZ * 2.5f + ballPos2.posZ;

						// Flag bit 4 pins the object to the origin with zero yaw before spin is
						// added.
						if ((flags & 4) != 0)
						{
							objects[index].position.posX = 0.0f;
							objects[index].position.posY = 0.0f;
							objects[index].position.posZ = 0.0f;
							objects[index].angles.posY = 0.0f;
						}
						if (spin > 0.0f)
						{
							objects[index].angles.posY += (spin * animTick) % 360.0f;
						}
						else if (spin < 0.0f)
						{
							// Java's % keeps the sign of the dividend, so 360 is added: spin -2 at
							// tick 100 gives -200, then 160.
							objects[index].angles.posY += 360.0f + ((spin * animTick) % 360.0f);
						}
					}
				}
			}

			applyAnimation(sprites2[a], animOffsets[i]);
			animOffsets[i] += 66;
		}
		
		return;
	}

    /**
     * Builds the launch velocity from powerGauge and the camera heading, then resets all per-shot
     * state and counts the stroke.
     */
    private void prepareShot() {
        float power = this.powerGauge;
        float heading = normalizeAngle(this.aimAngle3 + 90.0F);
        this.headingAngle = heading;
        float launchAngle;
        if(this.clubIndex2 >= 9) {
            launchAngle = 0.0F;
        } else {
            // The integer *100/100 has no effect. Example: base angle 30 with cursorRow 2 gives 35
            // plus the bounds offset.
            launchAngle = normalizeAngle((float)this.angleTable[this.clubIndex2][4] + (this.cursorRow - 1) * 5 * 100 / 100 + this.computeViewAngle(this.ballVel));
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

        float speed = this.findPowerForDistance(power, launchAngle, this.club);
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
        this.replayDelay = 0;
        this.ballSpin3 = 0;
        this.ballLanded = false;
        this.horizonY = 0.0F;
        this.nextState = 0;
        this.advancePoint(this.aimPoint);
        if(this.club == 3) {
            ++this.ballSpin2;
        }

        this.setEffectShown(false);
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
            this.objects[i].hit = false;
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

        boolean blocked = this.checkObstacleCollisions(this.aimPoint, next);
        boolean hitPin;
        boolean holedOut;
        if(!blocked) {
            Vec3 origin = this.aimPoint;
            Vec3 move = this.subtract(next, origin);
            Vec3 toCup = this.subtract(this.ballPos4, origin);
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
                    this.aimPoint.posY = this.ballPos4.posY - 0.2F - this.ballRadius[this.ballSet] * 0.5F;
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
                Vec3 pinMove = this.subtract(next, pinOrigin);
                Vec3 toPin = this.subtract(this.ballPos4, pinOrigin);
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
                    this.replayDelay = 10;
                    this.nextState = 46;
                    return moving;
                }

                this.replayDelay = 10;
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
            float horizontalKeep = this.clubTable[this.club][1] * this.ballRebound[this.ballSet] / charFactor;
            float verticalKeep = this.clubTable[this.club][2] * this.ballRebound[this.ballSet] / charFactor;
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
                    this.crossInto(slope, normal);
                    this.crossInto(slope, normal);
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
                float friction = this.clubTable[this.club][0] * this.ballResistance[this.ballSet];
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
                    this.crossInto(normal, new Vec3(this, point2.posX - point0.posX, point2.posY - point0.posY, point2.posZ - point0.posZ));
                    this.normalize(normal);
                    this.copyVector(incoming, velocity);
                    // Reflection v - 2(n·v)n; flipping the normal's sign gives the same result.
                    float reflect = 2.0F * dotProduct(normal, incoming);
                    Vec3 scaled = new Vec3(this);
                    this.copyVector(scaled, normal);
                    scaled.posX *= reflect;
                    scaled.posY *= reflect;
                    scaled.posZ *= reflect;
                    this.copyVector(velocity, this.subtract(incoming, scaled));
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
                    this.aimAngle2 = this.scrollWithAcceleration(this.aimAngle2);
                    break;
                case 3:
                    this.aimRow = (this.aimRow - 1 + 10) % 10;
                    break;
                case 4:
                    this.aimOffset = this.scrollWithAcceleration(this.aimOffset);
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
                    this.aimAngle2 = this.scrollWithAcceleration(this.aimAngle2);
                    break;
                case 3:
                    this.aimRow = (this.aimRow + 1) % 10;
                    break;
                case 4:
                    this.aimOffset = this.scrollWithAcceleration(this.aimOffset);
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
                if(index >= this.itemCount) {
                    index = -1;
                    break;
                }

                if(this.bonusIds[index] != -1 && this.readBit(this.saveData, 422, index) == 0) {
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
                this.saveSettings();
                this.resetStage(5);
            }
        }

    }

    /**
     * Runs one tick of the state machine keyed by state2. Tutorial text and open menus return
     * early and block everything else. Only state 41, and state 40 on its final tick, leave the
     * switch and reach the flight loop.
     */
    private void updateGameState() {
        busy = 1;

        // The timer counts down once per tick, and turning vibrateOn off zeroes it at once. When
        // it reaches 0 the vibrator is cancelled, and any exception from the service lookup is
        // swallowed.
        if (vibrateTimer > 0) {
            vibrateTimer--;
            if (vibrateOn == false) {
                vibrateTimer = 0;
            }
            if (vibrateTimer == 0) {
                try {
                    Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.cancel();
                } catch (Exception e) {
                }
            }
        }

        // Scripted tutorial text: a tap advances to the next "NEXT" block or ends at "END".
        if (state2 == 36 && courseId == 99 && holeNumber == 0 && scriptIndex != 999) {
            if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                // The scan starts one line past the current index. scriptLines must hold "END"
                // somewhere after it, because nothing else stops the loop before the array ends.
                for (; ; ) {
                    scriptIndex++;
                    if (scriptLines[scriptIndex].equals("END")) {
                        // Setting 999 turns this branch off, because its guard requires
                        // scriptIndex != 999.
                        scriptIndex = 999;
                        break;
                    }
                    if (scriptLines[scriptIndex].equals("NEXT")) {
                        // This steps past the "NEXT" marker, so scriptIndex rests on the first
                        // line of the next block.
                        scriptIndex++;
                        break;
                    }
                }
                startMessage(3);
            }
            // This returns even when no tap came. While tutorial text is up nothing below runs,
            // including the busy watchdog.
            return;
        }

        // cursorStep moves in steps of 6 and is clamped to 0..6, so opening and closing each take
        // a single tick. Confirm is honoured only when the menu is fully open (6). When the step
        // is back at 0 while closing, the menu is marked done and the direction reset to opening.
        if (hasMenu) {
            int menuIndex = findMenuIndex();
            if (menuIndex != -1) {
                if ((buttonFlags & (0x4000 | 0x20)) != 0 && cursorStep == 6) {
                    playEffect(17);
                    cursorDir = -1;
                }
                if (cursorStep == 0 && cursorDir == -1) {
                    menuDone[menuIndex] = true;
                    // Sprite 35 is released only while lastPng is set, and lastPng is cleared
                    // right after, so the release happens once.
                    if (lastPng != null) {
                        releaseSprite2(35);
                        lastPng = null;
                        currentScreen = 1;
                    }

                    cursorStep = 0;
                    cursorDir = +1;
                    return;

                }

                cursorStep += (6 * cursorDir);
                if (cursorStep < 0) cursorStep = 0;
                if (cursorStep > 6) cursorStep = 6;
                // Every tick with an active menu returns here, so the state switch below does not
                // run until the menu is done.
                return;
            }
        }

        // States 34 and 38 always clear autoPlay, so the shot confirm in state 36, which requires
        // !autoPlay, can be taken again after them.
        if (state2 == 34 || state2 == 38) autoPlay = false;

        // While saveData[11] is nonzero (state 71 sets it to 1 on result 0), postAndWait runs on
        // every tick and busy is cleared for this tick.
        if (saveData[11] != 0) {
            game.postAndWait();
            busy = 0;
        }

        // busy was set to 1 at the top of the tick, so it is 0 here only when the save flag above
        // cleared it. Otherwise a watchdog runs: waitCountdown counts 160 ticks, then busy is
        // forced to 0 on every tick for 180 ticks, and then the 160-tick count starts over.
        if (busy == 0) {
            waitCountdown = 160;
            waitRestart = 0;
        } else {
            if (waitCountdown > 0) {
                waitCountdown--;
                if (waitCountdown == 0) {
                    waitRestart = 180;
                }
            }
            // This check comes after the decrement, so the tick that brings the countdown to zero
            // already clears busy.
            if (waitCountdown == 0) busy = 0;

            // The restart window is decremented on the same tick it is armed, so it spans 180
            // ticks counting that one. When it runs out, the countdown is rearmed at 160, but busy
            // stays 0 for that tick.
            if (waitRestart > 0) {
                waitRestart--;
                if (waitRestart == 0) {
                    waitCountdown = 160;
                    waitRestart = 0;
                }
            }
        }

        switch (state2) {
            case 1:
                changeState(3, true);
                return;

            case 3:
                if (messageState == 3) {
                    messageState = 0;
                }

                // While messageState stays 2, a new title dialog runnable is posted on every tick.
                if (messageState == 2) {
                    NetworkErrorRunnable runnable = new NetworkErrorRunnable(this);
                    game.handler.post(runnable);
                    return;
                }

                if (messageState == 0) {
                    changeState(4, true);
                }
                return;

            case 4:
                // introTimer is compared before the increment, so starting from 0 the state
                // changes on the 32nd tick.
                if (introTimer == 31) {
                    changeState(5, true);
                }
                introTimer++;
                return;

            case 5: {
                // The state moves to 6 first, and all the loading below runs in this same tick.
                changeState(6, true);

                loadSaveData();
                int size = readAssetBytes("base.zip", "camera.cam", assetBytes);
                byte[] data = assetBytes;
                // camera.cam is read as 4-byte floats, three per camera frame. A 1200-byte file
                // gives 300 floats and 100 frames. Leftover bytes that do not fill a float, or
                // floats that do not fill a frame, are dropped.
                int count = size / 4;
                pathPoints[0] = new float[count];
                int offset = 0;
                for (int n = 0; n < count; n++) {
                    pathPoints[0][n] = readFloat(data, offset);
                    offset += 4;
                }
                frameCounts[0] = count / 3;
                addLabel(7, "base.zip", "sys04.png", null);
                setFaces(3, titleRects, 200);
                setFaces(4, menuRects, 283);
                setFaces(5, uiRectsA, 352);
                setFaces(8, cellSizes, 359);
                setFaces(9, spriteRects, 368);
                setFaces(10, labelRects, 383);
                // Slots 14 and 15 are built from the same spriteWidths table.
                setFaces(14, spriteWidths, 406);
                setFaces(15, spriteWidths, 415);

                loadSprite(3, "base.zip", "sys00new.png", null);
                loadSprite(4, "base.zip", "sys01new.png", null);
                loadSprite(5, "base.zip", "sys02new.png", null);
                loadSprite(8, "base.zip", "sys05.png", null);
                // Slots 10 and 12 get language-specific images. Every other slot loads the same
                // file in both languages.
                if (japanese) {
                    loadSprite(10, "base.zip", "sys_lag_j.png", null);
                }
                else {
                    loadSprite(10, "base.zip", "sys_lag_e.png", null);
                }
                loadSprite(11, "base.zip", "t_taikai.png", null);
                if (japanese) {
                    loadSprite(12, "base.zip", "t_shop.png", null);
                }
                else {
                    loadSprite(12, "base.zip", "t_shop_e.png", null);
                }
                loadSprite(14, "base.zip", "i_menu00.png", null);
                loadSprite(15, "base.zip", "i_menu01.png", null);
                loadSprite(16, "base.zip", "i_batu00.png", null);
                loadSprite(1, "base.zip", "entag_logo_s.png", null);
                loadSprite(2, "base.zip", "comu.png", null);
                loadSprite(13, "base.zip", "whatsnow.png", null);
                loadSprite(37, "base.zip", "ef00.png", null);
                loadSprite(38, "base.zip", "o20a.png", null);
                loadSprite(39, "base.zip", "o20b.png", null);
                loadSprite(40, "base.zip", "o21a.png", null);
                loadSprite(41, "base.zip", "o21b.png", null);
                loadSprite(42, "base.zip", "o22.png", null);

                addTextEntry(43, "base.zip", "bg_ob.bac");

                addTextEntry(44, "base.zip", "o00.bac");
                addTextEntry(45, "base.zip", "o01.bac");
                addTextEntry(46, "base.zip", "o03.bac");
                addTextEntry(47, "base.zip", "o04.bac");
                addTextEntry(48, "base.zip", "o06.bac");
                addTextEntry(49, "base.zip", "o07.bac");
                addTextEntry(50, "base.zip", "o08.bac");
                addTextEntry(51, "base.zip", "o09.bac");
                addTextEntry(52, "base.zip", "o11.bac");
                addTextEntry(53, "base.zip", "o12.bac");
                addTextEntry(54, "base.zip", "o13.bac");
                addTextEntry(55, "base.zip", "o14.bac");
                addTextEntry(56, "base.zip", "o20.bac");
                addTextEntry(57, "base.zip", "o21.bac");
                addTextEntry(58, "base.zip", "o22.bac");
                addTextEntry(59, "base.zip", "t00.bac");
                addTextEntry(102, "base.zip", "r00.bac");

                addTextEntry(60, "base.zip", "f00.bac");
                addTextEntry(61, "base.zip", "f01.bac");
                addTextEntry(62, "base.zip", "f02.bac");
                addTextEntry(63, "base.zip", "f05.bac");
                addTextEntry(64, "base.zip", "f07.bac");
                addTextEntry(65, "base.zip", "f08.bac");
                addTextEntry(66, "base.zip", "f10.bac");

                loadTrack(68, "base.zip", "o01.tra");
                loadTrack(69, "base.zip", "o20.tra");
                loadTrack(70, "base.zip", "o21.tra");
                loadTrack(71, "base.zip", "o22.tra");

                loadTrack(72, "base.zip", "f00.tra");
                loadTrack(73, "base.zip", "f01.tra");
                loadTrack(74, "base.zip", "f02.tra");
                loadTrack(75, "base.zip", "f05.tra");
                loadTrack(76, "base.zip", "f07.tra");
                loadTrack(77, "base.zip", "f08.tra");
                loadTrack(78, "base.zip", "f10.tra");

                loadMesh(0, "base.zip", "o00.atr");

                setPendingState(7, -1);
                exitPending = false;
                lastPng = null;
                dialogType = -1;
                return;
            }

            case 7:
                // errorCode sequences this state. At 0 with loadIndex 0 it moves to 3. State 3
                // reads ver_chk.txt once and bumps loadIndex to 1, and then 0 walks the routes. At
                // 98 it waits for a confirm.
                if (errorCode == 0) {
                    if (loadIndex == 0) {
                        errorCode = 3;
                        routeCount = 0;
                        return;
                    }

                    // loadIndex runs one ahead of the route index j. stageTotal is reset for each
                    // route, so a route with no resource or no ver.txt counts as up to date.
                    int j = -1 + loadIndex;
                    if (j < routeCount) {
                        for (; ; ) {
                            stageTotal = 0;
                            if (hasResource(courseNames2[j], 0) || hasResource(courseNames2[j], 99)) {
                                loadRecords(courseNames2[j], "ver.txt", 10);
                            }
                            if (stageTotal > 0 && rankingScores[j] > stageTotal) {
                                // This returns without advancing loadIndex, so the same route is
                                // checked again the next time state 7 runs.
                                startLoad(courseNames2[j]);
                                return;
                            }
                            loadIndex++;
                            j++;
                            // After the last route, loadIndex-1 equals routeCount, so the next
                            // tick falls through to the full load below.
                            if (j >= routeCount) break;
                        }
                        return;
                    }

                    loadRecords(dataPath, "course.txt", 0);

                    // The event course stays only while today is inside the event period.
                    boolean fo3 = false;
                    if (frameIndices[99] != -1) {
                        Calendar cal = Calendar.getInstance();
                        int y = cal.get(Calendar.YEAR);
                        int m = cal.get(Calendar.MONTH) + 1;
                        int d = cal.get(Calendar.DATE);
                        // This encodes today as yyyymmdd for comparison with eventStart and
                        // eventEnd; Calendar months start at 0, hence the +1. For month 3, day 7
                        // the low four digits are 0307. Both ends of the period count as inside.
                        int date = y * 10000 + m * 100 + d;
                        if (date >= eventStart && date <= eventEnd) {
                            fo3 = true;
                        }
                    }

                    if (fo3 == false) {
                        frameIndices[99] = -1;
                    }

                    loadRecords(dataPath, "cha.txt", 1);
                    loadRecords(dataPath, "club.txt", 2);
                    loadRecords(dataPath, "ball.txt", 3);
                    loadRecords(dataPath, "item.txt", 4);
                    loadRecords(dataPath, "wear.txt", 5);
                    loadRecords(dataPath, "hat.txt", 6);
                    loadRecords(dataPath, "medal.txt", 8);

                    // When the chosen character's info file cannot be loaded, character 0 is used
                    // and its file is loaded instead.
                    if (loadRecords(characterArchiveName(charIndex2), "cha" + padLeft(charIndex2, "0") + "_inf.txt", 11) == false) {
                        charIndex2 = 0;
                        loadRecords(characterArchiveName(charIndex2), "cha" + padLeft(charIndex2, "0") + "_inf.txt", 11);
                    }

                    // A character, club or ball with a nonzero gear or wear entry falls back to 0
                    // unless its bit in saveData is set. Gear bits sit at per-kind offsets 114,
                    // 128 and 142, and all wear bits share offset 422.
                    boolean changed = false;
                    if (clubTypes[charIndex2] > 0) {
                        if (readBit(saveData, 114, charIndex2) == 0) changed = true;
                    }
                    if (charaWear[charIndex2] > 0) {
                        if (readBit(saveData, 422, charaWear[charIndex2]) == 0) changed = true;
                    }
                    if (changed) charIndex2 = 0;

                    changed = false;
                    if (wearTypes[clubSel] > 0) {
                        if (readBit(saveData, 128, clubSel) == 0) changed = true;
                    }
                    if (clubWear[clubSel] > 0) {
                        if (readBit(saveData, 422, clubWear[clubSel]) == 0) changed = true;
                    }
                    if (changed) clubSel = 0;

                    changed = false;
                    if (ballTypes[ballIndex2] > 0) {
                        if (readBit(saveData, 142, ballIndex2) == 0) changed = true;
                    }
                    if (ballWear[ballIndex2] > 0) {
                        if (readBit(saveData, 422, ballWear[ballIndex2]) == 0) changed = true;
                    }
                    if (changed) ballIndex2 = 0;

                    // setupHole runs before applyPendingScores, and both run before screen 8 is
                    // loaded.
                    setupHole();
                    applyPendingScores();

                    currentScreen = 1;
                    resetAndLoad(8);

                } else if (errorCode == 98) {

                    if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                        playEffect(17);
                        if (confirmChoice == 0) {
                            errorCode = 0;
                            return;
                        }
                        // Any choice other than 0 sets loadIndex past every route, skipping the
                        // remaining checks. Choice 0 only clears errorCode, so the current route
                        // is checked again.
                        loadIndex = routeCount + 1;
                        errorCode = 0;
                        return;
                    }
                    swapCursor();
                } else if (errorCode == 3) {
                    if (loadIndex == 0) {
                        loadRecords(dataPath, "ver_chk.txt", 9);
                    }
                    loadIndex++;
                    errorCode = 0;
                }
                return;

            case 8: {
                // This screen keeps busy set with a shorter 100-tick countdown.
                busy = 1;
                waitCountdown = 100;
                // The daily bonus takes priority over every input on this menu. pushFrame lets
                // state 9 come back here with popState.
                if (checkDailyBonus()) {
                    pushFrame(selectedItem, state2);
                    resetAndLoad(9);
                    return;
                }

                if ((buttonFlags & 0x20000) != 0) {
                    playEffect(17);
                    newgolf.dialogShowing = 1;
                    MenuDialogRunnable runnable = new MenuDialogRunnable(this);
                    game.handler.post(runnable);
                    return;
                }

                // While the closed-course notice is up, only a confirm is read, and it just
                // dismisses the notice.
                if (courseClosed) {
                    if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                        playEffect(17);
                        courseClosed = false;
                    }
                    return;
                }

                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    int choice = selectedItem;
                    playEffect(17);
                    pushFrame(selectedItem, state2);
                    autoMode = false;
                    extraMode = false;
                    hasTitle = false;
                    challengeActive = false;
                    scriptIndex = 0;
                    currentScreen = 1;

                    switch (choice) {
                        case 0:
                            // postAndWait runs and the notice timer starts only with saveData[11]
                            // == 0. busy is cleared either way.
                            if (saveData[11] == 0) {
                                game.postAndWait();
                                tempStateA = 10;
                                pressTimer = 0;
                            }
                            busy = 0;
                            resetRound();
                            resetAndLoad(12);
                            break;
                        case 1:
                            // Course 99 can be played only while frameIndices[99] is still set and
                            // currentDay equals saveData[37]. Otherwise the notice is raised and
                            // the menu frame popped.
                            if (saveData[28] == 99) {
                                if (frameIndices[99] == -1 || customCourseId != saveData[37]) {
                                    courseClosed = true;
                                }
                            }
                            if (courseClosed) {
                                popState();
                                return;
                            }
                            challengeActive = true;
                            scriptIndex = 999;
                            prepareChallenge();
                            resetRound2();
                            unloadPanels();
                            resetAndLoad(32);
                            break;
                        case 2:
                            resetForNewCourse();
                            resetAndLoad(12);
                            break;
                        case 3:
                            autoMode = true;
                            hasTitle = false;
                            // These copy the current selections before state 25.
                            savedCharaSel = charaSel;
                            savedCharIndex = charIndex2;
                            savedClubSel = clubSel;
                            savedBallIndex = ballIndex2;
                            savedSlot = selectedSlot;
                            savedRank = charRank;
                            resetAndLoad(25);
                            break;
                        case 4:
                            resetAndLoad(14);
                            break;
                        case 5:
                            exitPending = true;
                            popState();
                            break;
                        case 7:
                            resetAndLoad(65);
                            break;
                    }
                    return;
                }

                // No entry is disabled on this menu.
                boolean flags[] = new boolean[6];
                for (int n = 0; n < 6; n++) flags[n] = true;

                selectedItem = nextSelectableIndex(selectedItem, 1, 6, flags);
                return;
            }

            case 9:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);
                    popState();
                    return;
                }
                return;

            case 12:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    int choice = selectedItem;
                    playEffect(17);
                    pushFrame(selectedItem, state2);

                    switch (choice) {
                        case 0:
                            hasMenu = false;
                            break;
                        case 1:
                            hasMenu = true;
                            break;
                    }

                    resetRound2();
                    charaSel = 99;
                    setCategory(0);
                    resetAndLoad(24);
                    return;
                }

                selectedItem = nextSelectableIndex(selectedItem, 1, 2);
                return;

            case 14:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    int choice = selectedItem;
                    playEffect(17);
                    pushFrame(selectedItem, state2);

                    switch (choice) {
                        case 0:
                            resetAndLoad(53);
                            break;
                        case 1:
                            ballOnGreen = false;
                            courseIndex2 = 0;
                            setCategory(14);
                            openScoreCard(0);
                            resetAndLoad(56);
                            break;
                        case 2:
                            resetAndLoad(54);
                            break;
                        case 3:
                            resetAndLoad(55);
                            break;
                    }
                    return;
                }

                selectedItem = nextSelectableIndex(selectedItem, 1, 4);
                return;

            case 17:
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchSelectPending) {
                    // clubLimits is indexed by a selection cycled over 4 entries, so it must
                    // have at least four.
                    holeCount = clubLimits[selectedItem];
                    touchSelectPending = false;
                    playEffect(17);
                    pushFrame(selectedItem, state2);
                    resetRound2();
                    resetAndLoad(18);
                    return;
                }

                selectedItem = nextSelectableIndex(selectedItem, 1, 4);
                return;

            case 21:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);
                    if (confirmChoice == 0) {
                        finishRound();

                        // finishRound may already change the state, so tab 32 opens only if it
                        // left state2 at 21.
                        if (state2 != 21) return;
                        openTab(32);
                        return;
                    }
                    popState();
                    return;
                }
                swapCursor();
                return;

            case 23:
                handleItemTouch();
                return;

            case 24:
                processInput();
                return;

            case 25:
                handleMenuTouch();
                return;

            case 26:
                handleSortTouch();
                return;

            case 27:
                handleTouchPair();
                return;

            case 29:
                handleMenuInput();
                return;

            case 31:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);
                    if (confirmChoice == 0) {
                        initLevel(0);
                        resetRound2();
                        resetAndLoad(34);
                    } else {
                        popState();
                    }
                    return;
                }
                swapCursor();
                return;

            case 32:
                updateState32();
                return;

            case 33:
                loadCourse();
                return;

            case 34: {
                addScene(16416, 0, 0, 480, 320, 0, 5);
                // The state moves on when shakeAmount reaches 1.1, or on a tap or touch.
                if (!(shakeAmount >= 1.1f) && (buttonFlags & (0x4000 | 0x20)) == 0 && touchIntroPending == false) {
                    return;
                }
                openTab(35);
                touchIntroPending = false;
                return;
            }

            case 35:
                // Only the tick that takes delayTimer exactly to 0 loads 36, so delayTimer must be
                // positive on entry.
                delayTimer--;
                if (delayTimer == 0) resetAndLoad(36);
                return;

            case 36:
                // ballIndex2 is saved before being swapped to ballSet.
                if ((buttonFlags & 0x2) != 0) {
                    playEffect(17);
                    pushFrame(0, state2);
                    savedBallIndex = ballIndex2;
                    ballIndex2 = ballSet;
                    hasTitle = true;
                    currentScreen = 1;
                    resetAndLoad(27);
                    return;
                }
                if ((buttonFlags & (0x4000 | 0x20)) != 0 && !autoPlay || touchShotPending) {
                    gridVisible = false;
                    previewShown = false;
                    if (touchShotPending == false) playEffect(17);
                    pushFrame(0, state2);

                    // Clubs 9 and up skip the aim grid (37) and go straight to 38 with the cursor
                    // centred at (1,1).
                    if (clubIndex2 >= 9) {
                        cursorCol = 1;
                        cursorRow = 1;
                        openTab(38);
                    } else {
                        openTab(37);
                    }

                    animFrame = animStart;
                    touchShotPending = false;
                    return;
                }

                if ((buttonFlags & 0x80) != 0 || (buttonFlags & 0x200) != 0) {
                    gridVisible = !gridVisible;
                    return;
                }

                if ((buttonFlags & 0x40000) != 0) {
                    playEffect(17);
                    resetAndLoad(51);
                    return;
                }

                updateBallCollision();
                return;

            case 37:
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchAimPending) {
                    if (touchAimPending == false) playEffect(17);
                    pushFrame(0, state2);
                    openTab(38);
                    touchAimPending = false;
                    return;
                }

                {
                    int cx = cursorCol;
                    int cy = cursorRow;

                    // The aim grid is 3x3, with column and row each kept in 0..2. The move sound
                    // plays only when the cursor actually moved and isReadyToSwing agrees.
                    if ((heldKeys & (0x1000 | 0x10)) != 0 && cursorCol > 0) cursorCol--;
                    if ((heldKeys & (0x2000 | 0x40)) != 0 && cursorCol < 2) cursorCol++;
                    if ((heldKeys & (0x0400 | 0x04)) != 0 && cursorRow > 0) cursorRow--;
                    if ((heldKeys & (0x0800 | 0x100)) != 0 && cursorRow < 2) cursorRow++;

                    if (cx != cursorCol || cy != cursorRow) {
                        if (isReadyToSwing()) playEffect(16);
                    }
                }
                return;

            case 38:
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchClubPending || touchSwingPending) {
                    playEffect(17);
                    openTab(39);
                    touchClubPending = false;
                    touchSwingPending = false;
                    return;
                }
                return;

            case 39:
                updateSwing();
                return;

            case 40:
                // animFrame advances 66 per tick. The tick that reaches menuCenter ends the flight
                // and breaks out of the switch, so the flight loop below also runs in that same
                // tick.
                animFrame += 11 * 6;
                if (animFrame >= menuCenter) {
                    prepareShot();

                    resetAndLoad(41);
                    break;
                }
                return;

            case 41:
                // Breaking here sends state 41 straight to the flight loop after the switch on
                // every tick.
                break;

            case 42:
                addScene(16416, 0, 0, 480, 320, 0, 5);
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchResultPending) {
                    playEffect(17);
                    resetAndLoad(nextState);
                    touchResultPending = false;
                }
                return;

            case 43:
                if (introTimer2 != 1) addScene(16416, 0, 0, 480, 320, 0, 5);
                animFrame = animStart;
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchLandingPending) {
                    // Confirm advances clubMessageState only at step 4. Once the state passes 8,
                    // the block below runs.
                    if (clubMessageState == 4) {
                        playEffect(17);
                        clubMessageState++;
                        touchLandingPending = false;
                    }
                }

                if (clubMessageState > 8) {
                    // For lie 9 or 6, unless ballSet is 99, message 10 is shown once. introTimer2
                    // goes from 0 to 1 here, and a confirm moves it to 2 so the shot can continue
                    // on a later tick.
                    if ((lieType == 9 || lieType == 6) && introTimer2 == 0 && ballSet != 99) {
                        introTimer2 = 1;
                        startMessage(10);
                        return;
                    }

                    if (introTimer2 == 1) {
                        if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            introTimer2 = 2;
                        }
                        return;
                    }

                    updateBallTarget();
                    dialogShown = false;

                    if (lieType == 9 || lieType == 6) {
                        // For these lies, ballB.posY and lieType are recomputed before being
                        // copied into gameMode and aimPoint.
                        aimPoint.posY = scoreBestTarget(aimPoint.posX, aimPoint.posZ, ballVel);
                        lieType = resolveLieCode(ballVel);
                    }

                    gameMode = lieType;
                    copyInfo(ballPos, ballVel);
                    copyVector(ballB, aimPoint);

                    // Pending coins are added and cleared in the same step, so they count once.
                    addCoins(pendingCoins);
                    pendingCoins = 0;
                    bonusPoints = 0;

                    // The stroke limit is three times par; par 4, for example, caps at 12.
                    // Reaching it stores the cap and ends the hole through state 47.
                    if (strokeCount3 >= (parScore * 3)) {
                        strokeLimitReached = true;
                        strokeCount3 = parScore * 3;
                        resetAndLoad(47);
                    } else {
                        if (courseFlag == 0) {
                            resetAndLoad(36);
                        } else {
                            resetAndLoad(44);
                        }
                    }
                }
                return;

            case 44:
                addScene(16416, 0, 0, 480, 320, 0, 5);
                if ((buttonFlags & (0x4000 | 0x20)) != 0 || touchNoticePending) {
                    playEffect(17);
                    resetAndLoad(36);
                    touchNoticePending = false;
                }
                return;

            case 45:
                addScene(16416, 0, 0, 480, 320, 0, 5);
                if (((buttonFlags & (0x4000 | 0x20)) != 0) || touchFadeBPending) {
                    if (fadeStepB == 4) {
                        playEffect(17);
                        fadeStepB++;
                        touchFadeBPending = false;
                    }
                }
                if (fadeStepB > 8) {
                    resetAndLoad(46);
                }
                return;

            case 46:
                addScene(16416, 0, 0, 480, 320, 0, 5);
                if (((buttonFlags & (0x4000 | 0x20)) != 0) || touchFadeCPending) {
                    if (fadeStepC == 4) {
                        playEffect(17);
                        fadeStepC++;
                        touchFadeCPending = false;
                    }
                }
                if (fadeStepC > 8) {
                    resetAndLoad(47);
                }
                return;

            case 47:
                // animFrame runs from animStart to animEnd in steps of 66. Result setup runs on
                // any tick where animFrame is in [animStart, animStart+66), which is the first
                // tick when it starts at animStart. Cursor 4 is chosen at or under par, and 5 over
                // par.
                if (animFrame >= animStart && animFrame < animStart + 11 * 6) {
                    startResult(0);
                    if (strokeCount3 <= parScore) {
                        setCursor(4);
                    } else {
                        setCursor(5);
                    }
                }

                if (animFrame >= animEnd) {
                    resetAndLoad(48);
                    return;
                }

                animFrame += 11 * 6;

                // Sound 15 plays on the first advance only when animFrame started exactly at
                // animStart.
                if (animFrame == (animStart + (11 * 6))) {
                    playEffect(15);
                }
                // The clamp makes the next tick's >= animEnd test pass, which moves on to 48.
                if (animFrame >= animEnd) animFrame = animEnd;

                return;

            case 48:
                // hazardType counts ticks in this state and is not reset here. The first 50 ticks
                // only wait, and the reward prompt ignores confirm until the count exceeds 52.
                hazardType++;
                if (hazardType > 50) {
                    if (courseFlag == 0) {
                        checkConditions();
                        if (conditionIndex != -1) {
                            if ((buttonFlags & (0x4000 | 0x20)) != 0 && hazardType > 52) {
                                playEffect(17);
                                conditionIndex = -1;
                                startMessage(5);
                            }
                            return;
                        }
                    }

                    // A finished message (3) counts as none, and at resultStep 1 it also clears
                    // resultPending.
                    if (conditionIndex == -1) {
                        if (messageState == 3) {
                            messageState = 0;
                            if (resultStep == 1) {
                                bonusType = 0;
                            }
                        }

                        if (messageState == 0) {
                            addScene(16416, 0, 0, 480, 320, 0, 5);
                            if (((buttonFlags & (0x4000 | 0x20)) == 0) && !touchFinishPending) {
                                return;
                            }
                            if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                                playEffect(17);
                            }
                            // With ballOnGreen set, the next level starts in state 29. Otherwise
                            // the summary in 56 follows with game mode 2.
                            if (ballOnGreen) {
                                initLevel(1);
                                resetRound2();
                                resetAndLoad(29);
                                hasMenu = false;

                                return;
                            }

                            if (courseFlag == 0) hasMenu = false;
                            if (state2 == 48) {
                                openScoreCard(2);
                                resetRound2();
                                resetAndLoad(56);
                                return;
                            }
                        }
                        return;
                    }
                }

                return;

            case 49: {
                busy = 0;

                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    resetAndLoad(36);
                    return;
                }

                // Aim X moves 5 per tick while the key is held and stays within 90..145.
                if ((heldKeys & 2) != 0) {
                    aimDir.posX += -5.0f;
                    if (aimDir.posX < 90.0f) aimDir.posX = 90.0f;
                }
                if ((heldKeys & 8) != 0) {
                    aimDir.posX += 5.0f;
                    if (aimDir.posX > 145.0f) aimDir.posX = 145.0f;
                }

                updateAimAngle();
                adjustClub();
            }
            return;

            case 50: {
                aimDir.posY += (-3.0f);
                aimDir.posY = normalizeAngle(aimDir.posY);
                return;
            }

            case 51:
                busy = 0;

                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    resetAndLoad(36);
                    return;
                }

                updatePhysics();
                return;

            case 52:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    int choice = selectedItem;
                    playEffect(17);
                    pushFrame(selectedItem, state2);
                    switch (choice) {
                        case 0:
                            resetAndLoad(53);
                            break;
                        case 1:
                            openScoreCard(1);
                            resetAndLoad(56);
                            break;
                        case 2:
                            resetAndLoad(54);
                            break;
                        case 3:
                            selectedItem = choice;
                            resetAndLoad(57);
                            break;
                    }
                    return;
                }

                {
                    boolean flags[] = new boolean[4];
                    for (int n = 0; n < 4; n++) flags[n] = true;

                    // Option 1 cannot be selected while ballOnGreen is set.
                    if (ballOnGreen) flags[1] = false;

                    selectedItem = nextSelectableIndex(selectedItem, 1, 4, flags);
                }
                return;

            case 53:
                applyMenuChoices();
                return;

            case 54:
                scrollHoleList();
                return;

            case 55: {
                int length = creditLines.length;

                // Each press scrolls a page of 14 credit lines, and a page opens only if it starts
                // before the end. With 30 lines the offsets are 0, 14 and 28.
                if ((heldKeys & (0x80000 | 0x0400 | 0x04)) != 0) {
                    if (listOffset > 0) {
                        playEffect(16);
                        listOffset -= 14;
                    }
                }
                if ((heldKeys & (0x100000 | 0x0800 | 0x100)) != 0) {
                    if (listOffset + 14 < length) {
                        playEffect(16);
                        listOffset += 14;
                    }
                }
                return;
            }

            case 56:
                // Once a cancel in 57 or 58 sets isHoleDone, this screen only waits for a confirm
                // to open 58.
                if (isHoleDone) {
                    addScene(16416, 0, 0, 480, 320, 0, 5);
                    if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                        playEffect(17);
                        pushFrame(selectedItem, state2);

                        resetAndLoad(58);
                    }
                    return;
                }

                // pendingScreen is loaded as soon as no message is running. messageState 4 needs a
                // confirm, and 3 is taken as finished.
                if (pendingScreen != -1) {

                    if (messageState == 4) {
                        if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            messageState = 0;
                        }
                    }
                    if (messageState == 3) {
                        messageState = 0;
                    }
                    if (messageState == 0) {
                        resetAndLoad(pendingScreen);
                    }
                    return;
                }

                // On hole 18 in game mode 2, a pending bonus or reward must be acknowledged with
                // its own confirm before the round can advance.
                if (gameMode2 == 2 && replayIndex <= 1 && holeNumber == 18) {
                    if (pendingBonus > 0) {
                        if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            pendingBonus = 0;
                            startMessage(5);
                            return;
                        }
                    } else {
                        checkConditions();
                        if (conditionIndex != -1 && (buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            conditionIndex = -1;
                            startMessage(5);
                            return;
                        }
                    }
                }

                if (pendingBonus == 0 && conditionIndex == -1) {
                    addScene(16416, 0, 0, 480, 320, 0, 5);
                    if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                        if (gameMode2 == 2 && replayIndex <= 1) {
                            playEffect(17);
                            // The first two confirms (retryCount 0 and 1) show message 10 instead
                            // of advancing. Only the third goes on.
                            if (retryCount < 2) {
                                retryCount++;
                                startMessage(10);
                                return;
                            }

                            // The round ends at hole 18, or at holeCount when courseFlag is set.
                            // pendingScreen 58 is then loaded by the block above on a later tick.
                            if (holeNumber == 18 || (courseFlag != 0 && holeNumber == holeCount)) {
                                int choice = selectedItem;
                                pushFrame(selectedItem, state2);

                                selectedItem = choice;

                                if (courseId == 99) {
                                    tempFlag = 1;
                                } else {
                                    tempFlag = 0;
                                }
                                resultStep = 0;
                                resultFlag = 1;
                                pendingScreen = 58;
                                return;
                            }

                            // Without the full version, play stops from the third hole on.
                            if (saveData[11] == 0) {
                                if (holeNumber >= 3) {
                                    // This blocks the calling thread for one second before the
                                    // round is finished.
                                    sleep(1000);

                                    finishRound();

                                    menu.state = 8;
                                    resetAndLoad(66);
                                    return;
                                }
                            }
                            pendingScreen = 33;
                        }
                        return;
                    }
                    // For courses over 9 holes with courseFlag set, input moves selectedItem
                    // rather than the course.
                    if (courseFlag != 0 && holeCount > 9) {
                        selectedItem = nextSelectableIndex(selectedItem, 0, 2);
                        return;
                    }

                    if (gameMode2 == 0) {
                        int previous = courseIndex2;
                        courseIndex2 = nextSelectableIndex(courseIndex2, 0, itemTotal);
                        // setGameMode(0) is called again only when the course actually changed.
                        if (courseIndex2 != previous) openScoreCard(0);
                    }
                    return;
                }
                return;

            case 57:
            case 58: {
                boolean fo4 = true;

                if (state2 == 58) {
                    if (messageState != 0) {
                        if (messageState == 3) {
                            messageState = 0;
                            resultStep = 2;
                        }
                    }

                    // In state 58 the confirm below is read only at resultStep 0 or 3. A finished
                    // message moves the step to 2, and a confirm at 2 moves it to 3, so the next
                    // tick accepts the final choice.
                    if (resultStep == 0 || resultStep == 3) {
                    } else {
                        fo4 = false;
                    }
                    if (resultStep == 2) {
                        if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                            playEffect(17);
                            resultStep = 3;
                        }
                    }
                }

                if (fo4 == false) return;

                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);

                    // Choice 0 returns to the main menu, with state 57 first applying pending
                    // scores. Any other choice pops back and marks the hole done, so state 56
                    // waits for a confirm.
                    if (confirmChoice == 0) {
                        if (state2 == 57) {
                            applyPendingScores();
                        }

                        resetRound2();
                        resetAndLoad(8);
                        return;
                    }
                    popState();

                    isHoleDone = true;
                    return;
                }

                swapCursor();
                return;
            }

            case 59:
                if ((buttonFlags & (0x4000 | 0x20)) != 0) {
                    playEffect(17);

                    if (confirmChoice == 0) {
                        // This only sets finished3; nothing in this method reads it.
                        finished3 = true;
                        return;
                    }
                    popState();
                    return;
                }
                swapCursor();
                return;

            case 65: {
                newgolf.dialogShowing = 1;

                GameLoopTask runnable = new GameLoopTask(this);
                game.handler.post(runnable);
                resetAndLoad(67);
                busy = 0;
                return;
            }

            case 66: {
                newgolf.dialogShowing = 1;

                RenderTask runnable = new RenderTask(this);
                game.handler.post(runnable);

                resetAndLoad(67);
                busy = 0;
                return;
            }

            case 67: {
                busy = 0;
                // State 67 idles while pendingDialogAction is -1. A value of 1 starts the flow in
                // 70, and any other value returns to the menu through 76.
                if (pendingDialogAction != -1) {
                    if (pendingDialogAction == 1) {
                        resetAndLoad(70);
                        newgolf.dialogShowing = 1;
                        PaymentNoticeRunnable runnable = new PaymentNoticeRunnable(this);
                        game.handler.post(runnable);
                        return;
                    }
                    resetAndLoad(76);
                }
                return;
            }

            case 70:
                busy = 0;
                game.beginPurchase("exe", "unlock_cupcup3dcute");
                resetAndLoad(71);
                return;

            case 71:
                busy = 0;

                // unlockFlag is cleared on every pass and set only for result 0 when
                // newgolf.purchaseFlag is nonzero.
                unlockFlag = 0;
                // The takeResult codes work as follows. -99 goes straight to 76, -98 and any
                // unlisted code go to the error dialog (73), and -97 goes to the cancel dialog
                // (74). Code 0 sets saveData[11] to 1 and writes it out.
                switch (game.takeResult()) {
                    case -99:
                        resetAndLoad(76);
                        break;

                    case -98:
                        resetAndLoad(73);
                        break;

                    case -97:
                        resetAndLoad(74);
                        break;

                    case 0:
                        if (newgolf.purchaseFlag != 0) unlockFlag = 1;
                        saveData[11] = 1;
                        saveSettings();
                        resetAndLoad(76);
                        break;

                    default:
                        resetAndLoad(73);
                        break;
                }
                return;

            case 73: {
                newgolf.dialogShowing = 1;

                // The dialog is posted to the UI handler and the state moves on at once, without
                // waiting for it.
                BillingErrorRunnable runnable = new BillingErrorRunnable(this);
                game.handler.post(runnable);

                busy = 0;
                resetAndLoad(76);
                return;
            }

            case 74: {
                newgolf.dialogShowing = 1;

                BillingInterruptedRunnable runnable = new BillingInterruptedRunnable(this);
                game.handler.post(runnable);

                busy = 0;
                resetAndLoad(76);
                return;
            }

            case 76:
                busy = 0;

                resetAndLoad(8);
                return;

            default:
                return;
        }

        // Ball flight; after a tap it fast-forwards, running up to about one second of steps per frame.
        long startTime = System.currentTimeMillis();
        int steps = 0;
        // Without fast-forward this loop makes one flight step and returns, so the flight advances
        // one step per tick. After a tap it keeps stepping in the same tick until a next state is
        // reached or the time check below ends the tick.
        while (true) {
            // A tap turns on fast-forward only once replayDelay has run out, so taps during the
            // delay are ignored. Once set, fastForward is never cleared here.
            if (((buttonFlags & (0x4000 | 0x20)) != 0 || touchFlightPending) && replayDelay == 0) {
                if (!fastForward) {
                    playEffect(17);
                }
                fastForward = true;
                touchFlightPending = false;
            }
            if (fastForward) {
                replayDelay = 0;
            }
            // Each delay tick still moves the ball one step but leaves animFrame and flightFrames
            // untouched.
            if (replayDelay > 0) {
                // flightTimer at 300 marks a flight that has not stepped yet. The first step drops
                // it to 299, and later steps leave it alone.
                if (flightTimer == 300) {
                    flightTimer--;
                }
                advancePoint(aimPoint);
                replayDelay--;
                return;
            }
            // nextState is acted on one iteration after stepFlight sets it, so prepareEvent always
            // runs before that state loads. A fast-forwarded flight goes to screen 42 first, and
            // 42 loads nextState on the next confirm.
            if (nextState != 0) {
                if (fastForward) {
                    finishShot(nextState);
                    resetAndLoad(42);
                    return;
                }
                finishShot(nextState);
                resetAndLoad(nextState);
                return;
            }
            animFrame += 66;
            if (animFrame >= animEnd) {
                animFrame = animEnd;
            }
            flightFrames++;
            // 43 is only the default for when stepFlight reports the flight over. A nextState
            // already stored is kept.
            if (!stepBallPhysics() && nextState == 0) {
                nextState = 43;
            }
            if (flightTimer == 300) {
                flightTimer--;
            }
            advancePoint(aimPoint);
            if (!fastForward) {
                return;
            }
            steps++;
            // The clock is read once per ten steps. Because now < startTime also ends the tick, a
            // clock set backwards cannot keep the loop running.
            if (steps % 10 == 0) {
                long now = System.currentTimeMillis();
                if (now - startTime > 1000L || now < startTime) {
                    return;
                }
            }
        }
    }

    private void drawWindPanel() {
        int panelWidth;
        if (japanese) {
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
        if (japanese) {
            labels = japaneseLabels;
        } else {
            labels = englishLabels;
        }
        this.setColor(0xFFFFFF);
        for (int row = 0; row < labels.length; ++row) {
            // Rows are spaced 48 px apart. The loop follows labels.length, so both label arrays
            // must stay the same length.
            this.drawScaled(256, 2, (row * 0x30) + 47, panelWidth, 100);
            if (!japanese) {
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
            this.drawCenteredText(labels[row], ((panelWidth * 94) / 100) + 2, (row * 0x30) + 54 + 2);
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
            this.drawCenteredNumber(this.holeNumber);
        } else {
            this.drawCenteredNumber(this.holeNumber + 1);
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
            this.drawBox(170, 48, 140, 24);
            this.setColor(0xFFFFFF);
            if (japanese) {
                this.drawCenteredText(this.localize("の番です", ""), 240, 53);
            } else {
                this.drawCenteredText(this.localize("'s turn", ""), 240, 53);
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
                this.drawDistance(86, baseY + 86, this.roundToInt(strokeDistance * 0.9144f), 0, false);
            }

            // hitAnimLeft counts down one per HUD pass, so it measures frames.
            if (this.hitAnimLeft > 0) {
                --this.hitAnimLeft;
            }

            this.drawSprite(251, 0xD1, baseY + 159);
            this.drawSprite(0xFC, 0xF4, baseY + 155);
            if (this.clubIndex2 < 9) {
                this.pushClip();
                this.setClipRect(0xEF - this.parTime, 0, this.parTime * 2, 320);
                this.drawSprite(0xF9, 0xD1, baseY + 159);
                this.drawSprite(250, 244, baseY + 155);
                this.popClip();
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
            int needleX = this.roundToInt(78f * GameView.cosDegrees(270f + (this.aimAngle - 270f) * 98f / 100f));
            int needleY = this.roundToInt(76f * GameView.sinDegrees(270f + (this.aimAngle - 270f) * 98f / 100f));
            // A zero aimAngleAlt means no second needle. When it is set, the main needle is hidden
            // for clubs 9 and up.
            if (this.aimAngleAlt == 0f || this.clubIndex2 < 9) {
                needleX += 235;
                this.drawSprite(0xCE, needleX, baseY + 164 - needleY - 76);
            }

            // The second needle uses the same 98% compression and radii as the main one.
            if (this.aimAngleAlt != 0f) {
                this.drawSprite(0xCE, this.roundToInt(78f * GameView.cosDegrees(270f + (this.aimAngleAlt - 270f) * 98f / 100f)) + 235,
                        baseY + 164 - this.roundToInt(76f * GameView.sinDegrees(270f + (this.aimAngleAlt - 270f) * 98f / 100f)) - 76);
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
            this.fillArea(((this.cursorCol - 1) * 16) + 77, ((this.cursorRow - 1) * 16) + 251 + 1, 8, 6);
            this.fillArea(((this.cursorCol - 1) * 16) + 77 + 1, ((this.cursorRow - 1) * 16) + 251, 6, 8);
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

                this.drawIndicator(0x14E, 240, 52);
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
                this.drawIndicator(0x14F, 240, 52);
            }

            this.drawMessageBox(messageX, messageY, this.distanceFromCenter(this.clubMessageState));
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
                int yards = this.roundToInt(GameView.distance3D(this.ballB.posX, 0f, this.ballB.posZ, this.aimPoint.posX, 0f, this.aimPoint.posZ) * 2.25f);
                if (yards == 0) {
                    yards = 1;
                }

                if (japanese) {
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

            this.clubMessageState = this.mapSlotIndex(this.clubMessageState);
            // The lost-ball dialog appears only on the pass where introTimer2 equals 1.
            if (this.introTimer2 == 1) {
                String message;
                if (japanese) {
                    message = "ボール（" + this.itemDescs3[this.ballSet] + "）を1つ失くしました";
                } else {
                    message = "You lost（" + this.itemDescs3[this.ballSet] + "）a golf ball.";
                }

                // When this save byte for the current ball set equals 1, the message also names
                // itemDescs3[99] as the ball used from the next shot.
                if (this.saveData[this.ballSet + 10411] == 1) {
                    if (japanese) {
                        message += "\n次のショットから" + this.itemDescs3[99] + "に変更されます";
                    } else {
                        message += "\nIt\'ll be changed to" + this.itemDescs3[99] + "from the next shot.";
                    }
                }

                this.showMessageDialog(message, 1);
            }
        }

        if (this.state2 == 45) {
            this.drawMessageBox(287, 376, this.distanceFromCenter(this.fadeStepB));
            this.fadeStepB = this.mapSlotIndex(this.fadeStepB);
        }

        if (this.state2 == 46) {
            if (this.strokeCount3 > 1) {
                this.drawIndicator(0x150, 240, 52);
            }

            this.drawMessageBox(284, 372, this.distanceFromCenter(this.fadeStepC));
            if (this.fadeStepC == 3) {
                // The sound plays only while the shared penaltyTimer is 0. penaltyTimer is then
                // zeroed at every step-3 pass.
                if (GameView.penaltyTimer == 0) {
                    this.playEffect(11);
                }

                GameView.penaltyTimer = 0;
            }

            this.fadeStepC = this.mapSlotIndex(this.fadeStepC);
        }

        if (this.state2 == 48) {
            // A one-stroke hole shows overlay 333 in place of the score banner.
            if (this.strokeCount3 == 1) {
                this.drawIndicator(333, 240, 148);
            } else {
                if (!this.ballInAir3) {
                    this.drawIndicator(291, 240, 148);
                }

                int hazardType = this.hazardType;
                // The local hazardType, capped at 6, works as a slide step. At 0 the banner x is
                // cos 0° * 320 + 80 = 400, and at 6 it is cos 90° * 320 + 80 = 80, so the banner
                // moves left as the value rises.
                int bannerX = this.roundToInt(GameView.cosDegrees((hazardType >= 6 ? 6 : hazardType) * 15.0f) * 320f) + 80;
                this.drawSprite(0xF5, bannerX, 190);
                int overPar = this.strokeCount3 - this.parScore;
                // Scores from 3 under to 2 over par use a prepared image, offsetTable[overPar +
                // 3], so offsetTable needs at least 6 entries. Any other difference is drawn as a
                // number instead.
                if (overPar >= -3 && overPar <= 2) {
                    int[] offsetTable = this.offsetTable;
                    overPar += 3;
                    this.drawIndicator(offsetTable[overPar], bannerX + 160, 199);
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
            if (japanese) {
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
            if (japanese) {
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

	private void drawScorecard() {
		String[] labels = { "HOLE IN ONE", "ALBATROSS", "EAGLE", "BARDIE", "PAR", "BOGEY", "DOUBLE BOGEY" };
		int multiplyX;
		int valueX;
		// With debugMode set, the Japanese labels are drawn and the value and "x" columns sit at
		// different x positions to fit them.
		if (!japanese) {
			multiplyX = 280;
			valueX = 215;
		} else {
			multiplyX = 275;
			valueX = 230;
		}
		drawBox(80, 70, 320, 212);
		drawSprite(358, 82, 70, 315.0F / getImageWidth(358), 30.0F / getImageHeight(358), 100, 100);
		setColor(16777215);

		if (japanese) {
			drawCenteredText(((new StringBuilder(String.valueOf(holeNumber))).append("ホール 獲得ポイント")).toString(), 240, 80);
		} else {
			drawCenteredText(
					"Total points for this hole",
					240, 80);
		}

		if (japanese) {
			drawText("スコア", 92, 114);
		} else {
			drawText("Score", 92, 114);
		}
		int scoreIndex;
		if (strokeCount3 == 1) {
			scoreIndex = 0;
		} else {
			// Relative to par, index 4 is PAR: par 4 in 3 strokes gives 3 (BARDIE), in 6 gives 6
			// (DOUBLE BOGEY). A one-stroke hole always maps to HOLE IN ONE, whatever the par.
			scoreIndex = strokeCount3 - parScore + 4;
		}

		if (scoreIndex < labels.length)
			drawText(labels[scoreIndex], valueX, 114);
		else
			drawText("+" + (scoreIndex - labels.length + 3), valueX, 114);
		
		drawValue(((new StringBuilder(String.valueOf(basePoints))).append(" P")).toString(), 385, 114);

		if (japanese) {
			drawText("ショット消費時間", 92, 132);
			drawText(((new StringBuilder(String.valueOf(distanceBonus))).append("秒")).toString(), valueX, 132);
		} else {
			drawText("Elapsed time",
					92, 132);
			drawText(((new StringBuilder(String.valueOf(distanceBonus))).append("Second")).toString(),
					valueX, 132);
		}
		drawText("x", multiplyX, 132);
		drawValue("-1 P", 330, 132);
		drawValue(((new StringBuilder(String.valueOf(longestShotPoints))).append(" P")).toString(), 385, 132);

		if (japanese) {
			drawText("最大飛距離", 92, 150);
		} else {
			drawText("Longest shot", 92, 150);
		}
		drawText(((new StringBuilder(String.valueOf(holeBonus))).append("y")).toString(), valueX, 150);
		drawText("x", multiplyX, 150);
		drawValue("0.2 P", 330, 150);
		drawValue(((new StringBuilder(String.valueOf(longestPuttPoints))).append(" P")).toString(), 385, 150);
		if (japanese) {
			drawText("パットIN距離", 92, 168);
		} else {
			drawText("Longest putt", 92, 168);
		}
		// hazardCount is in tenths of a metre: 37 is drawn as "3.7m".
		drawText(((new StringBuilder(String.valueOf(hazardCount / 10))).append(".").append(hazardCount % 10).append("m")).toString(), valueX, 168);
		drawText("x", multiplyX, 168);
		drawValue("2 P", 330, 168);
		drawValue(((new StringBuilder(String.valueOf(holePointsTotal))).append(" P")).toString(), 385, 168);
		
		if (japanese) {
			drawText("ホール中のポイント", 92, 186);
		} else {
			drawText("points for this hole", 92, 186);
		}
		drawText("" + bonusPoints2, valueX, 186);
		drawText("x", multiplyX, 186);
		drawValue("1 P", 330, 186);
		drawValue(((new StringBuilder(String.valueOf(bonusPoints2))).append(" P")).toString(), 385, 186);

		if (japanese) {
			drawText("OB・WHペナルティ", 92, 204);
			drawText(((new StringBuilder(String.valueOf(penaltyCount))).append("回")).toString(), valueX, 204);
		} else {
			drawText("OB/WH penalty", 92, 204);
			drawText(((new StringBuilder(String.valueOf(penaltyCount))).append("Round")).toString(), valueX, 204);
		}

		drawText("x", multiplyX, 204);
		drawValue("-100 P", 330, 204);
		drawValue(((new StringBuilder(String.valueOf(chipInPoints))).append(" P")).toString(), 385, 204);

		if (japanese) {
			drawText("チップインボーナス", 92, 222);
		} else
			drawText("Chip in bonus", 92, 222);
		drawValue(((new StringBuilder(String.valueOf(chipInBonus))).append(" P")).toString(), 385, 222);

		if (japanese) {
			drawText("ミラクルカップイン", 92, 240);
		} else
			drawText("Mirracle shot", 92, 240);
		drawValue(((new StringBuilder(String.valueOf(fairwayCount))).append(" P")).toString(), 385, 240);
		setColor(16776960);

		if (japanese) {
			drawValue("トータル", 330, 258);
		} else
			drawValue("Total", 330, 258);
		drawValue(((new StringBuilder(String.valueOf(flagX))).append(" P")).toString(), 385, 258);
	}

	private void drawHoleScreen() {
		int[] totalScores = new int[3];
		int[] halfScores = new int[3];
		int[] holeTotals = new int[2];
		setFontSize(1);
		drawBox(0, 0, 480, 320);
		drawSprite(352, 0, 0);
		if (gameMode2 == 0)
			drawSprite(404, 92, 8);
		else
			drawSprite(393, 92, 8);
		// page arrows
		if (gameMode2 == 0 && itemTotal > 1) {
			// Arrows nudge outward by 0-2 px, changing every second tick.
			drawSprite(343, 22 - animTick2 / 2 % 3, 140);
			addScene(4112, 22, 140, getImageWidth(343), getImageHeight(343), 0, 0);
			drawSprite(342, animTick2 / 2 % 3 + 420, 140);
			addScene(8256, 420, 140, getImageWidth(342), getImageHeight(342), 0, 0);
		}
		// score relative to par for each played hole
		for (int pass = 0; pass < playerCount; pass++) {
			holeTotals[pass] = 0;
			for (int hole = 0; hole < holeNumber; hole++) {
				// Row 2 is recomputed every frame from row 0 as strokes minus par for each played
				// hole.
				scoreCard[hole][2][pass] = (short) (scoreCard[hole][0][pass] - holePars[hole]);
				holeTotals[pass] += scoreCard[hole][0][pass];
			}
		}
		textMode = true;
		fontSize = 1;
		textColor = 0;
		setColor(16777215);
		drawText(courseNames[courseId], 188, 10);
		textMode = false;
		drawBox(8, 40, 92, 24);
		if (charaId != -1) {
			setColor(16777215);
			drawText(clubComments[charaId], 12, 45);
		}
		drawBox(137, 47, 152, 24);
		if (ballState != -1) {
			setColor(16777215);
			drawText(wearComments[ballState], 141, 52);
		}
		drawScaled(255, 112, 27, 80, 80);
		drawScaled(390, 119, 31, 80, 80);
		drawBox(319, 47, 152, 24);
		if (ballSet != -1) {
			setColor(16777215);
			drawText(itemDescs3[ballSet], 323, 52);
		}
		drawScaled(255, 294, 27, 80, 80);
		drawScaled(391, 301, 31, 80, 80);
		if (gameMode2 == 0)
			drawScaled(402, 327, 5, 80, 80);
		else
			drawScaled(403, 327, 5, 80, 80);
		drawNumber(flagFrame, 414, 8, 11, 5, true, 259);
		int rowY;
		if (courseFlag == 0) {
			rowY = 71;
		} else {
			rowY = 54;
		}
		// scorecard grid
		for (int pass = 0; pass <= 0; pass++) {
			for (int hole = 0; hole < 18; hole++) {
				int column = hole % 9;
				int offsetY = 0;
				// With courseFlag 0 the back nine is drawn 124 px below the front nine; otherwise
				// both halves share the same rows.
				if (hole >= 9 && courseFlag == 0) {
					offsetY = 124;
				}
				if (column == 0) {
					drawSprite(323, 81, rowY + offsetY);
				}
				drawSprite(324, column * 24 + 116, rowY + offsetY);
				// The last column gets extra cells: one subtotal cell after hole 9, and a subtotal
				// plus a grand-total cell after hole 18.
				if (column == 8) {
					if (hole == 8) {
						drawSprite(325, column * 24 + 116 + 24, rowY + offsetY);
						drawSprite(326, column * 24 + 116 + 24 + 3, offsetY + rowY + 3);
					} else {
						drawSprite(325, column * 24 + 116 + 24, rowY + offsetY);
						drawSprite(325, column * 24 + 116 + 24 + 33, rowY + offsetY);
						drawSprite(327, column * 24 + 116 + 24 + 33, offsetY + rowY + 3);
					}
				}
			}
		}
		// scores
		for (int pass = 0; pass <= 0; pass++) {
			int parTotal = 0;
			int halfParTotal = 0;
			for (int row = 0; row < 3; row++) {
				totalScores[row] = 0;
				halfScores[row] = 0;
			}
			for (int hole = 0; hole < 18; hole++) {
				int column = hole % 9;
				int offsetY;
				if (hole >= 9 && courseFlag == 0) {
					offsetY = 124;
				} else {
					offsetY = 0;
				}
				if (hole >= 0 && hole < 18) {
					// Two-digit hole numbers start 5 px further left than one-digit ones.
					if (hole + 1 < 10) {
						drawNumber(hole + 1, column * 24 + 123, rowY + 3 + offsetY, 10, 1, false, 225);
					} else {
						drawNumber(hole + 1, column * 24 + 118, rowY + 3 + offsetY, 10, 2, false, 225);
					}
					drawNumber(holePars[hole], column * 24 + 123, rowY + 32 + offsetY, 7, 2, false, 310);
				}
				if (hole >= 0 && hole < 18) {
					parTotal += holePars[hole];
					halfParTotal = holePars[hole] + halfParTotal;
				}
				// Scores are drawn only for holes already played. retryFlag3 hides every score
				// row, but par numbers still show.
				if (hole < holeNumber && !retryFlag3) {
					for (int row = 0; row < 3; row++) {
						int highlight = 0;
						if (row == 2) {
							highlight = 1;
						}
						if (hole >= 0 && hole < 18) {
							drawDigits(scoreCard[hole][row][0], column * 24 + 123, (row + 1) * 24 + (rowY + 32 + offsetY), 7, 2, false, 310, highlight);
						}
						totalScores[row] += scoreCard[hole][row][0];
						halfScores[row] += scoreCard[hole][row][0];
					}
				}
				if (hole >= 0 && hole < 18) {
					if (hole == 8 || hole == 17) {
						drawNumber(halfParTotal, column * 24 + 123 + 24, rowY + 32 + offsetY, 7, 3, false, 310);
						for (int row = 0; row < 3; row++) {
							int highlight = 0;
							if (row == 2) {
								highlight = 1;
							}
							drawDigits(halfScores[row], column * 24 + 123 + 24, (row + 1) * 24 + (rowY + 32 + offsetY), 7, 3, false, 310, highlight);
						}
					}
					if (hole == 17) {
						drawNumber(parTotal, column * 24 + 123 + 24 + 33, rowY + 32 + offsetY, 7, 3, false, 310);
						for (int row = 0; row < 3; row++) {
							int highlight = 0;
							if (row == 2) {
								highlight = 1;
							}
							drawDigits(totalScores[row], column * 24 + 123 + 24 + 33, (row + 1) * 24 + (rowY + 32 + offsetY), 7, 3, false, 310, highlight);
						}
					}
				}
				// Half totals are cleared after hole 9, so the hole 18 subtotal covers the back
				// nine only.
				if (hole == 8) {
					halfParTotal = 0;
					for (int row = 0; row < 3; row++) {
						halfScores[row] = 0;
					}
				}
			}
		}
		// result indicators sliding in
		if (coursePhase > 1) {
			// coursePhase counts down from 61, so phase rises from 0. It slides in over phases
			// 0-15, is held at 15 through 44, then 45-59 map to 15-29 and slide out. At 6 degrees
			// per step, x is 600 at phase 0 (off the right edge), 240 at phase 15 (centre) and
			// about -118 at the last frame (off the left).
			int phase = 61 - coursePhase;
			if (phase > 15 && phase < 45) {
				phase = 15;
			}
			int indicatorX = roundToInt(cosDegrees((phase >= 45 ? phase - 30 : phase) * 6.0F) * 360.0F) + 240;
			if (courseFlag == 0) {
				if (holeNumber == 18) {
					if (hasHoleInOne) {
						drawIndicator(331, indicatorX, 112);
					} else if (hasEagleBonus) {
						drawIndicator(351, indicatorX, 112);
					}
				}
			} else if (holeTotals[0] == holeTotals[1]) {
				drawIndicator(330, indicatorX, 70);
				drawIndicator(330, indicatorX, 213);
			} else if (holeTotals[0] < holeTotals[1]) {
				drawIndicator(328, indicatorX, 70);
				drawIndicator(329, indicatorX, 213);
			} else {
				drawIndicator(329, indicatorX, 70);
				drawIndicator(328, indicatorX, 213);
			}
			coursePhase--;
			// When both flags are set, the hole-in-one indicator plays first; clearing it and
			// restarting at 61 then plays the eagle indicator.
			if (coursePhase == 1 && hasHoleInOne && hasEagleBonus) {
				hasHoleInOne = false;
				coursePhase = 61;
			}
		}
		// Dialog state 2 is kept only when lastHole is 58; otherwise it moves to state 3 and a
		// loading indicator is drawn.
		if (pendingScreen != 58 && messageState == 2) {
			messageState = 3;
		}
		if (messageState != 0) {
			if (messageState == 4) {
				showMessageDialog("大会が終了しているため\nポイントは送信できませんでした",
						1);
			} else if (messageState == 2) {
				showMessageDialog("", 2);
			} else {
				drawLoading(1);
			}
		}
		// Shown only in gameMode 2, after the indicator animation has finished, on hole 18, with a
		// nonzero coin count.
		if (gameMode2 == 2 && coursePhase <= 1 && holeNumber == 18 && bonusScore != 0) {
			if (japanese) {
				showCongratsDialog("18ホール終了!\n\nカップコインを " + bonusScore
						+ "枚 ゲット!");
			} else {
				showCongratsDialog("You've finished 18holes!!\n\nYou got " + bonusScore + "cup coins!");
			}
		}
		showConditions();
		// Drawn last so the scorecard overlays the rest of the screen.
		if (retryCount == 1) {
			drawScorecard();
		}
	}

	private void clearBallFlags() {
		// Clears slots 192 to 243 inclusive, 52 entries, so objects must hold at least 244.
		for (int i = 192; i < 244; i++)
			objects[i].active = false;
	}

	private void resetRound2() {
		fadeActive = true;
		animStep = 0;
		fadeStep = 1;
	}

	private void drawPath() {
		int count = 5;
		int lastIndex = ballSpin3 - 1;
		// Draws at most the last 5 segments of the stored path: with ballSpin3 12 it draws
		// segments 6-10. In state2 42 or 36, or with 5 or fewer segments, all of them are drawn.
		// With ballSpin3 of 1 or less nothing is drawn.
		if (lastIndex > 0) {
			if (state2 == 42 || state2 == 36 || lastIndex <= 5)
				count = lastIndex;
			drawSegmentsMode(pathPoints2, ballSpin3 - 1 - count, count, 2);
		}
	}

	private void simulateShot() {
		float launchAngle = 60.0F;
		// Only clubs 0-8 get a predicted arc; any other club leaves ballSpin3 at 1, which gives
		// drawPath nothing to draw.
		if (clubIndex2 < 9) {
			Vec3 position = new Vec3(this);
			Vec3 velocity = new Vec3(this);
			copyVector(position, aimPoint);
			float power = getStrokeDelta(clubIndex2);
			float heading = normalizeAngle(aimAngle3 + 90.0F);
			float rawAngle = normalizeAngle(angleTable[clubIndex2][4] + computeViewAngle(ballVel));
			// A raw angle in [60, 180) is capped at 60. A raw angle below 15, or 180 and above,
			// becomes 15. The launch angle therefore always ends in [15, 60].
			if (!(rawAngle >= 60.0F) || !(rawAngle < 180.0F))
				launchAngle = rawAngle;
			if (launchAngle < 15.0F || launchAngle >= 180.0F)
				launchAngle = 15.0F;
			float speed = findPowerForDistance(power, launchAngle, aimAngle2);
			float horizontalSpeed = cosDegrees(launchAngle) * speed;
			// Heading is the aim angle plus 90 degrees; z is negated so a positive sine moves
			// toward negative z.
			velocity.posX = cosDegrees(heading) * horizontalSpeed;
			velocity.posZ = horizontalSpeed * sinDegrees(heading) * -1.0F;
			velocity.posY = sinDegrees(launchAngle) * speed;
			// Restarts the point count that drawPath reads.
			ballSpin3 = 0;
			advancePoint(aimPoint);
			// step the ball until it drops below the ground
			while (true) {
				// Each step advances by one fifteenth of the velocity, then gravity takes
				// 0.3175526 off the vertical speed. The last point recorded is the first one below
				// the ground.
				position.posX += velocity.posX / 15.0F;
				position.posY += velocity.posY / 15.0F;
				position.posZ += velocity.posZ / 15.0F;
				advancePoint(position);
				float groundHeight = scoreBestTarget(position.posX, position.posZ, null);
				if (position.posY < groundHeight)
					return;
				// gravity
				velocity.posY -= 0.3175526F;
			}
		}
		ballSpin3 = 1;
	}

	private void computeAim() {
		Vec3 force = new Vec3(this);
		new Vec3(this);
		new Vec3(this);
		ViewBounds hitInfo = new ViewBounds(this);
		force.posX = 0.0F;
		force.posZ = 0.0F;
		// Yaw is the aim angle plus 90 degrees, wrapped like the heading in simulateShot.
		force.posY = 90.0F;
		force.posY += aimAngle3;
		force.posY = normalizeAngle(force.posY);
		float ballHeight = scoreBestTarget(ballB.posX, ballB.posZ, null);
		Vec3 targetPos = computeCameraPoint(force);
		float targetHeight = scoreBestTarget(targetPos.posX, targetPos.posZ, hitInfo);
		// A target with lie code 4 is treated as 0.25 higher when the pitch is computed.
		float adjustedHeight = resolveLieCode(hitInfo) == 4 ? targetHeight + 0.25F : targetHeight;
		Vec3 offset = subtract(targetPos, ballB);
		float offsetXSquared = offset.posX * offset.posX;
		float offsetZ = offset.posZ;
		// Pitch comes from the horizontal distance to the target and the height difference, using
		// adjustedHeight.
		force.posX = angleBetween(0.0F, 0.0F, (float) Math.sqrt(offset.posZ * offsetZ + offsetXSquared), adjustedHeight - ballHeight);
		force.posZ = 0.0F;
		// The result is written into the first object's position.
		copyVector(objects[0].position, force);
	}

	private void startSparkles() {
		sparkleStartTick = frameTick;
		// Draws charIndex * 4 + 4 sparkles (12 for charIndex 2), at even x from 20 to 458 and y
		// from 0 to 319.
		for (int i = 0; i < charIndex * 4 + 4; i++)
			drawSprite(246, nextRandom() % 220 * 2 + 20, nextRandom() % 320 + 0);
	}

    /**
     * Renders one frame in three stages: camera and per-frame object placement, depth-ordered mesh
     * drawing, then overlays, HUD and dialogs. If the first stage throws, all object drawing is
     * skipped, but the frame is still flushed and the HUD is still drawn.
     */
    private void drawFrame() {
        boolean isMenu = isMenuState();
        Vec3 vec3_pos2 = new Vec3(this);
        Vec3 vec3_pos3 = new Vec3(this);
        // hitCount counts rendered frames spent in states 36–38, 49 and 51.
        if ((state2 >= 36 && state2 <= 38) || state2 == 49 || state2 == 51) {
            hitCount++;
        }
        // There is one clear colour per charIndex, so charIndex must stay within 0..3.
        int[] intencolor = new int[]{0x44A0FF, 0xB6B6B6, 0x787878, 0x545454};
        if (isMenu) {
            setupViewport(0, 0, 480, 320, intencolor[charIndex], 2.0f);
        } else {
            drawFrame(0, 0, 480, 320, intencolor[charIndex]);
        }
        int markerIndex = 0;
        drawing: {
            float f2;
            int visibleCount;
            try {
                blinking = false;
                // The blink runs only while the counter advances, and it is frozen in states
                // 45–48. Within each block of 100 counts it is on at counts 0, 2, 4, 6 and 8.
                // Sound 21 plays once at the start of each block.
                if (mode == 0 && difficulty == 4 && charIndex == 3) {
                    boolean bl = true;
                    if (state2 >= 45 && state2 <= 48) {
                        bl = false;
                    }
                    if (bl && blinkCounter % 100 < 10 && blinkCounter % 2 == 0) {
                        if (blinkCounter % 100 == 0) {
                            playEffect(21);
                        }
                        blinking = true;
                    } else {
                        blinking = false;
                    }
                    if (bl) {
                        blinkCounter++;
                    }
                }
                setPaintColor(charIndex);
                switch (state2) {
                    case 29:
                    case 30:
                    case 31:
                    case 49:
                    case 50: {
                        // The orbit offset (0, 0, -cameraDistance) is turned by the aim yaw and
                        // then by the pitch. In tee mode the distance is fixed at 50 and the orbit
                        // centres on the ground point (ballOffsetX, 0, ballOffsetZ).
                        Vec3 vec3 = new Vec3(this, 0.0f, 0.0f, cameraDistance * -1.0f);
                        if (isTeeMode) vec3.posZ = -50.0f;
                        matrixGLtemp.setIdentity();
                        matrixGLtemp.rotate(aimDir.posY, 0, 1, 0);
                        matrixGLtemp.rotate(aimDir.posX, 1, 0, 0);
                        transformPoint(matrixGLtemp, vec3);
                        if (isTeeMode) {
                            ballPos2.posX = ballOffsetX + vec3.posX;
                            ballPos2.posY = vec3.posY;
                            ballPos2.posZ = ballOffsetZ + vec3.posZ;
                            ballPoint.posX = ballOffsetX;
                            ballPoint.posZ = ballOffsetZ;
                            ballPoint.posY = 0.0f;
                        } else {
                            ballPos2.posX = vec3.posX;
                            ballPos2.posY = vec3.posY;
                            ballPos2.posZ = vec3.posZ;
                            updateCamera(ballPoint, 5);
                        }
                        break;
                    }
                    case 40:
                    case 41:
                    case 43:
                    case 45:
                    case 46:
                        if (ballInAir && clubIndex2 < 9) {
                            updateCamera(ballPos2, 3);
                            updateCamera(ballPoint, 7);
                            findHitTargetPosition(ballPoint);
                            float ground = scoreBestTarget(aimPoint.posX, aimPoint.posZ, null);
                            // Keeps the eye at least 1 unit above the ground height sampled at
                            // aimPoint.
                            if (ballPos2.posY < 1.0f + ground) {
                                ballPos2.posY = ground + 1.0f;
                            }
                        } else {
                            switch (clubMode) {
                                case 3:
                                    updateCamera(ballPos2, 14);
                                    updateCamera(ballPoint, 7);
                                    break;
                                case 2:
                                    updateCamera(ballPos2, 4);
                                    updateCamera(ballPoint, 6);
                                    findHitTargetPosition(ballPoint);
                                    break;
                                case 1:
                                    updateCamera(ballPos2, 1);
                                    updateCamera(ballPoint, 7);
                                    findHitTargetPosition(ballPoint);
                                    break;
                                case 0: {
                                    updateCamera(ballPos2, 0);
                                    // cameraStart is captured only while bounceCount is 0. After
                                    // that the look-at point is blended from cameraStart toward
                                    // the current target over the first 10 bounces. For example,
                                    // bounce 3 puts it 30% of the way, and bounce 10 or later puts
                                    // it all the way.
                                    if (bounceCount == 0) updateCamera(cameraStart, 8);
                                    if (bounceCount == 0) updateCamera(vec3_pos3, 9);
                                    else updateCamera(vec3_pos3, 10);
                                    Vec3 vec_sub1 = subtract(vec3_pos3, cameraStart);
                                    int n = bounceCount > 10 ? 10 : bounceCount;
                                    ballPoint.posX = cameraStart.posX + ((vec_sub1.posX * n) / 10.0f);
                                    ballPoint.posY = cameraStart.posY + ((vec_sub1.posY * n) / 10.0f);
                                    ballPoint.posZ = cameraStart.posZ + ((vec_sub1.posZ * n) / 10.0f);
                                    findHitTargetPosition(ballPoint);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break;
                    case 47:
                    case 48: {
                        int n7 = shotClubIndex;
                        // Path samples are taken at 15 per 1000 frame units. For example, 400
                        // units elapsed gives sample 6. The index is clamped to the last stored
                        // sample.
                        int n8 = animFrame - endFrame;
                        int n9 = frameCounts[n7];
                        int n10 = n8 * 15 / 1000;
                        if (n10 >= n9) n10 = n9 - 1;
                        vec3_pos2.posX = pathPoints[n7][n10 * 3 + 0];
                        vec3_pos2.posY = pathPoints[n7][n10 * 3 + 1];
                        // Path points are stored as xyz triplets with z negated. The point is
                        // turned by cameraAngle + 90 about Y and then offset from ballB.
                        vec3_pos2.posZ = -1.0f * pathPoints[n7][n10 * 3 + 2];
                        matrixGLtemp.setIdentity();
                        matrixGLtemp.rotate(aimAngle3 + 90.0f, 0, 1, 0);
                        transformPoint(matrixGLtemp, vec3_pos2);
                        ballPos2.posX = ballB.posX + vec3_pos2.posX;
                        ballPos2.posY = ballB.posY + vec3_pos2.posY;
                        ballPos2.posZ = ballB.posZ + vec3_pos2.posZ;
                        updateCamera(ballPoint, 11);
                        ballPoint.posY = ballPoint.posY + (ballSpin4 * 0.13f);
                        break;
                    }
                    case 42:
                        updateCamera(ballPoint, 13);
                        updateCamera(ballPos2, 12);
                        selectionSub++;
                        break;
                    case 34: {
                        float f = shakeAmount;
                        // shakeAmount is the fraction of the way along the course path. It is
                        // capped at 0.96 so that the look-ahead point at f + 0.02 stays inside the
                        // path.
                        if (f > 0.96f) f = 0.96f;
                        Vec3 vec_25 = buildPose(f, course);
                        ballPos2.posX = vec_25.posX;
                        ballPos2.posZ = vec_25.posY;
                        ballPos2.posY = scoreBestTarget(ballPos2.posX, ballPos2.posZ, null);
                        ballPos2.posY = ballPos2.posY + 2.0f;
                        // The eye sits 2 units above the ground, with extra height early in the
                        // pass. At f = 0 it is 0.15 × 60 = 9 units higher, and the extra height
                        // falls to zero at f = 0.15.
                        if (f < 0.15f) ballPos2.posY = ballPos2.posY + ((0.15f - f) * 60.0f);
                        vec_25 = buildPose(f + 0.02f, course);
                        ballPoint.posX = vec_25.posX;
                        ballPoint.posZ = vec_25.posY;
                        ballPoint.posY = ballPos2.posY;
                        shakeAmount += invTotalLength;
                        break;
                    }
                    default:
                        // In state 51 both camera points keep whatever values they had before.
                        if (state2 != 51) {
                            updateCamera(ballPos2, 0);
                            updateCamera(ballPoint, 8);
                        }
                        break;
                }
                lookAt(animator, ballPos2, ballPoint);
                ballPhysics.setCamera(camera, animator);
                // Slots 0–10 are cleared here, and only the ones placed again below by setVertex
                // are drawn this frame.
                for (int i = 0; i < 11; i++) objects[i].active = false;
                f2 = computeAimAngle();
                clearBallFlags();

                if (!isMenu && state2 != 34) {
                    if (!ballHidden && !ballLanded2) {
                        setVertex(0, 88, ballB, 0.75f);
                        objects[0].rotationOrder = 1;
                        computeAim();
                        int n11 = animFrame;
                        // The swing timing row comes from shot type 212 or 213, plus 2 when
                        // slopeFactor ≥ 0.3. Key frames are rescaled by viewport[1] /
                        // viewport[0].
                        if ((state2 == 40 || state2 == 41) && slopeFactor < 0.6f) {
                            int n12 = viewport[0];
                            int n13 = viewport[1];
                            int n14 = -1;
                            if (angleTable[clubIndex2][2] == 212) n14 = 0;
                            if (angleTable[clubIndex2][2] == 213) n14 = 1;
                            if (n14 >= 0) {
                                if (!(slopeFactor < 0.3f)) n14 += 2;
                                int n10 = swingFrames[n14][0] * n13 / n12;
                                int n15 = swingFrames[n14][1] * n13 / n12;
                                int n16 = swingFrames[n14][2] * n13 / n12;
                                stopFrame = swingFrames[n14][3] * n13 / n12;
                                // Between key 0 and key 1 the shown frame holds at key 0. Between
                                // key 1 and key 2 it jumps to key 2, and that value is written
                                // back to animFrame.
                                if (n11 > n10 && n11 < n15) {
                                    n11 = n10;
                                } else if (n11 >= n15 && n11 < n16) {
                                    n11 = n16;
                                    animFrame = n11;
                                }
                            }
                        }
                        applyAnimation(sprites2[88], n11);
                        if (hasItem(sprites2[91])) applyAnimation(sprites2[91], n11);
                        vec3_pos2 = getBallPosition();
                        setVertex(2, 53, vec3_pos2, 0.75f);
                        objects[2].rotationOrder = 1;
                        ViewBounds bounds = new ViewBounds(this);
                        objects[2].position.posY = scoreBestTarget(objects[2].position.posX, objects[2].position.posZ, bounds);
                        // Both lifts keep the mesh above the sampled ground. Lie code 4 gets an
                        // extra 0.25.
                        if (resolveLieCode(bounds) == 4) objects[2].position.posY = objects[2].position.posY + 0.25f;
                        objects[2].position.posY = objects[2].position.posY + 0.01f;
                        if (state2 == 47 || state2 == 48) objects[0].position.posY = objects[2].position.posY;
                        objects[2].angles = resolveAnchor(bounds);
                    }
                    setVertex(1, 105, aimPoint, 1.0f);
                    objects[1].scale = 0.5f;
                    float f3 = objects[1].scale;
                    objects[1].position.posY = objects[1].position.posY + ballRadius[ballSet] * 0.5f;
                    distance3D(aimPoint.posX, aimPoint.posY, aimPoint.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                    float ground = scoreBestTarget(aimPoint.posX, aimPoint.posZ, null);
                    // The aim-point shadow is placed only when aimPoint is within 1 unit of the
                    // ground. Its scale is 0.5 / 8 × radius / 0.05; for example, a radius of 0.05
                    // gives 0.0625.
                    if (aimPoint.posY < ground + 1.0f) {
                        setVertex(3, 53, aimPoint, f3 / 8.0f * ballRadius[ballSet] / 0.05f);
                        objects[3].position.posY = ground + 0.01f;
                    }

                    clearBallFlags();
                    if (gridVisible) {  // slope grid
                        // The slope grid has 4 columns spaced 1 apart (−1.5 to 1.5) and n28 rows,
                        // turned by cameraAngle around ballB. vec3Array holds 32 points, so n28
                        // must not exceed 8. For example, n28 = 3 places the rows at −1.5, −0.5
                        // and 0.5.
                        int n28 = roundToInt(clubSpin);
                        float f9 = (n28 - 1 - 0.5f) * 1.0f;
                        Vec3[] vec3Array = new Vec3[32];
                        Vec3[][] vec3ArrayArray = (Vec3[][]) Array.newInstance(Vec3.class, new int[]{52, 2});
                        for (int i4 = 0; i4 < 32; ++i4) {
                            vec3Array[i4] = new Vec3(this);
                        }
                        for (int i = 0; i < 52; ++i) {
                            for (int i5 = 0; i5 < 2; ++i5) {
                                vec3ArrayArray[i][i5] = new Vec3(this);
                            }
                        }
                        float f10 = ballB.posX;
                        float f11 = ballB.posZ;
                        int n29 = 0;
                        for (int i6 = 0; i6 < n28; ++i6) {
                            for (int n32 = 0; n32 < 4; ++n32) {
                                float f12 = n32 * 1.0f - 1.5f;
                                float f14 = i6 * 1.0f - f9;
                                float[] fArray3 = new float[2];
                                rotatePoint(0.0f, 0.0f, f12, f14, fArray3, aimAngle3);
                                vec3Array[n29].posX = fArray3[0] + f10;
                                vec3Array[n29].posZ = fArray3[1] + f11;
                                vec3Array[n29].posY = scoreBestTarget(vec3Array[n29].posX, vec3Array[n29].posZ, null);
                                ++n29;
                            }
                        }
                        int n31 = 192;
                        int n32 = 0;
                        int n = 0;
                        int n33 = 0;
                        while (n33 < 2) {
                            // The first pass makes horizontal segments (3 per row, neighbour at
                            // +1). The second pass makes vertical segments (4 per gap, neighbour
                            // at +4, the next row). For n28 = 8 this gives 24 + 28 = 52 segments,
                            // which fits vec3ArrayArray and actor slots 192..243.
                            int n34 = n33 == 0 ? n28 * 3 : (n28 - 1) * 4;
                            int l = 0;
                            while (l < n34) {
                                int n36;
                                int n37;
                                if (n33 == 0) {
                                    n36 = l / 3;
                                    n36 = l % 3 + n36 * 4;
                                    n37 = n36 + 1;
                                } else {
                                    n36 = l / 4;
                                    n36 = l % 4 + n36 * 4;
                                    n37 = n36 + 4;
                                }
                                Vec3 vec_sub2 = subtract(vec3Array[n37], vec3Array[n36]);
                                float dy = vec_sub2.posY;
                                // Each segment keeps a phase in [0, 1) in offsets. The phase
                                // advances by 0.88 × the drop, capped at 0.3 per frame. A negative
                                // step wraps back into [0, 1) after truncation toward zero. For
                                // example, a drop of 0.2 moves the arrow 0.176 of the segment per
                                // frame.
                                dy *= -1.0f;
                                dy *= 0.88f;
                                if (dy > 0.3f) dy = 0.3f;
                                dy += offsets[n32];
                                int n38 = (int) dy;
                                float f16 = dy - n38;
                                if (f16 < 0.0f) f16 += 1.0f;
                                offsets[n32] = f16;
                                resetActor(n31);
                                objects[n31].type = 47;
                                float f17 = angleBetween(0.0f, 0.0f, (float) Math.sqrt(vec_sub2.posX * vec_sub2.posX + vec_sub2.posZ * vec_sub2.posZ), vec_sub2.posY);
                                // The pitch (Z) and yaw (Y) are flipped when the far end is
                                // higher, so the arrow faces downhill.
                                if (vec3Array[n36].posY < vec3Array[n37].posY) {
                                    f17 = 360.0f - f17;
                                }
                                objects[n31].angles.posZ = 360.0f - f17;
                                f17 = angleBetween(vec3Array[n36].posX, vec3Array[n36].posZ * -1.0f, vec3Array[n37].posX, vec3Array[n37].posZ * -1.0f);
                                if (vec3Array[n36].posY < vec3Array[n37].posY) {
                                    f17 += 180.0f;
                                }
                                objects[n31].angles.posY = normalizeAngle(f17 + 180.0f);
                                objects[n31].position.posX = vec3Array[n36].posX + vec_sub2.posX * f16;
                                objects[n31].position.posY = vec3Array[n36].posY + vec_sub2.posY * f16;
                                objects[n31].position.posY = objects[n31].position.posY + 0.08f;
                                objects[n31].position.posZ = vec3Array[n36].posZ + vec_sub2.posZ * f16;
                                objects[n31].scale = 0.1f;
                                vec3ArrayArray[n][0] = vec3Array[n36];
                                vec3ArrayArray[n][1] = vec3Array[n37];
                                ++n;
                                ++n31;
                                ++n32;
                                ++l;
                            }
                            ++n33;
                        }
                        drawSegments(vec3ArrayArray, n, 0);
                    }
                }
                updateAnimatedObjects();
                if ((state2 == 36 || state2 == 49) && courseFlag != 0) {
                    for (int n = 0; n < 2; ++n) {
                        // Marker slots 4 and 5 show the non-active player's marker. In state 49 it
                        // is drawn even if flagged, and it is pitched with the aim instead of
                        // facing the camera.
                        if (n != activePlayer && !markerDone[n] && (!flagged[n] || state2 == 49)) {
                            int n41 = n + 4;
                            setVertex(n41, 49 + n, markers[n], 1.0f);
                            float f20 = distance3D(objects[n41].position.posX, objects[n41].position.posY, objects[n41].position.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                            // Scaling by distance keeps these markers about the same size on
                            // screen.
                            objects[n41].scale = f20 / 8.5f;
                            if (state2 != 49) {
                                objects[n41].angles.posY = f2;
                            } else {
                                objects[n41].angles.posY = 0.0f;
                                objects[n41].angles.posX = 360.0f - (180.0f - aimDir.posX);
                            }
                        }
                    }
                }
                if (state2 == 36 || state2 == 49 || state2 == 51) {
                    vec3_pos2 = ballPosAtDistance(1.0f);
                    setVertex(7, 54, vec3_pos2, 1.0f);
                    float f22 = distance3D(vec3_pos2.posX, vec3_pos2.posY, vec3_pos2.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                    objects[7].scale = f22 / 7.0f;
                    if (state2 == 49 && bonusCount > 0 && clubIndex2 < 9) {
                        vec3_pos2 = ballPosAtDistance(1.2f);
                        setVertex(8, 55, vec3_pos2, 1.0f);
                        float f23 = distance3D(vec3_pos2.posX, vec3_pos2.posY, vec3_pos2.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                        objects[8].scale = f23 / 7.0f;
                    }
                }
                if (state2 == 36 || isMenu || state2 == 51) {
                    // The bob offset cycles 0.1, 0.067, 0.033, 0 over every 8 animTicks.
                    float f24 = (3 - (animTick / 2) % 4) / 30.0f;
                    setVertex(6, 51, ballPos4, 1.0f);
                    objects[6].position.posY = objects[6].position.posY + 0.25f;
                    objects[6].position.posY = f24 + objects[6].position.posY;
                    float f25 = distance3D(objects[6].position.posX, objects[6].position.posY, objects[6].position.posZ, ballPos2.posX, ballPos2.posY, ballPos2.posZ);
                    if (isMenu) {
                        objects[6].scale = f25 / 15.0f;
                    } else if (club == 3) {
                        objects[6].scale = f25 / 10.0f;
                    } else {
                        objects[6].scale = f25 / 12.0f;
                        objects[6].position.posY = (f25 / 15.0f + 2.0f) + objects[6].position.posY;
                    }
                    objects[6].angles.posY = f2;
                }
                setVertex(10, 43, objects[10].position, 1.0f);
                visibleCount = 0;
                int n44 = 0;
                for (int i = 0; i < 245; ++i) {
                    if (!objects[i].active) continue;
                    int n45 = objects[i].type;
                    float f22 = ballPos2.posX - objects[i].position.posX;
                    float f23 = ballPos2.posZ - objects[i].position.posZ;
                    int n46 = (int) (f22 * f22 + f23 * f23);
                    // Types 115–122 index bgTable, whose column 3 holds flags. Bit 1 hides the
                    // object in menus. Bit 2 moves it to the final pass after all other meshes.
                    // Bit 8 pushes its key up so it is drawn first. Only the two indices listed in
                    // columns 5 and 6 of the character's clubTable2 row are shown.
                    if (n45 >= 115 && n45 < 123) {
                        int n54 = n45 - 115;
                        int n61 = Integer.parseInt(bgTable[n54][3]);
                        int n62 = Integer.parseInt(clubTable2[charIndex][5]);
                        int n63 = Integer.parseInt(clubTable2[charIndex][6]);
                        if ((n61 & 1) != 0 && isMenu || (n61 & 2) != 0 || n54 != n62 && n54 != n63) continue;
                        if ((n61 & 8) != 0) n46 += 8000000;
                    }
                    if (n45 == 59) {
                        if (ballMode == 3) {
                            continue;
                        }
                        // ballMode 3 hides every type-59 object, and ballMode 2 skips every other
                        // one.
                        if (ballMode == 2 && ++n44 % 2 == 1) continue;
                    }
                    // The cull radius grows with camera height. For example, at height 10 the
                    // limit is 16500, or about 128 units.
                    if (n45 == 59 && !isMenu && n46 > 7500 + ((int) ballPos2.posY) * 900) continue;
                    if (n45 == 59 && n46 < 5) continue;
                    if (n45 == 52 && (isMenu || n46 > 2500)) continue;
                    // Sort keys are the squared horizontal distance plus a category bias:
                    // 4,000,000 for type 103, 2,000,000 for type 43, and 1,000,000 for anything
                    // outside 49–53, 59 and 60–66. Largest keys are drawn first, so biased objects
                    // always come before the nearby unbiased ones.
                    if (n45 == 103) {
                        n46 += 4000000;
                    } else if (n45 == 43) {
                        n46 += 2000000;
                    } else {
                        boolean bl = n45 >= 60 && n45 < 67 || n45 >= 49 && n45 <= 53 || n45 == 59;
                        if (!bl) {
                            n46 += 1000000;
                        } else {
                            n46 += 0;
                        }
                    }
                    drawOrder[visibleCount].index = i;
                    drawOrder[visibleCount].sortKey = n46;
                    ++visibleCount;
                }
                // Sort by key: quicksort down to short ranges, then one insertion-sort pass;
                // the result is stored largest key first.
                Cup[] cups = drawOrder;
                int n = 0;
                int[] nArray1 = new int[visibleCount];
                int[] nArray2 = new int[visibleCount];
                for (int i = 0; i < visibleCount; ++i) {
                    nArray1[i] = cups[i].sortKey;
                    nArray2[i] = cups[i].index;
                }
                // The loop keeps working on the smaller partition and pushes only the larger one.
                // This keeps the stack depth within log2 of the count, so 32 entries are enough.
                // An empty or short list exits on the first check.
                int[] nArray3 = new int[32];
                int[] nArray4 = new int[32];
                int l = 0;
                int n48 = visibleCount - 1;
                while (true) {
                    // Ranges of 10 or fewer are left unsorted here and are finished by the
                    // insertion pass below. Every pushed range is longer than 10.
                    if (n48 - n <= 10) {
                        if (l == 0) break;
                        --l;
                        n = nArray3[l];
                        n48 = nArray4[l];
                    }
                    int n49 = nArray1[(n + n48) / 2];
                    int n50 = n48;
                    int n51 = n;
                    while (true) {
                        if (nArray1[n51] < n49) {
                            ++n51;
                            continue;
                        }
                        while (n49 < nArray1[n50]) {
                            --n50;
                        }
                        if (n51 < n50) {
                            int n52 = nArray1[n51];
                            nArray1[n51] = nArray1[n50];
                            nArray1[n50] = n52;
                            int n53 = nArray2[n51];
                            nArray2[n51] = nArray2[n50];
                            nArray2[n50] = n53;
                            ++n51;
                            --n50;
                            continue;
                        }
                        break;
                    }
                    if (n51 - n > n48 - n50) {
                        if (n51 - n > 10) {
                            nArray3[l] = n;
                            nArray4[l] = n51 - 1;
                            ++l;
                        }
                        n = n50 + 1;
                        continue;
                    }
                    if (n48 - n50 > 10) {
                        nArray3[l] = n50 + 1;
                        nArray4[l] = n48;
                        ++l;
                    }
                    n48 = n51 - 1;
                }

                for (int i = 1; i < visibleCount; ++i) {
                    int n55 = nArray1[i];
                    int n56 = nArray2[i];
                    l = i - 1;
                    while (l >= 0 && nArray1[l] > n55) {
                        nArray1[l + 1] = nArray1[l];
                        nArray2[l + 1] = nArray2[l];
                        --l;
                    }
                    nArray1[l + 1] = n55;
                    nArray2[l + 1] = n56;
                }
                // The arrays are ascending, so they are copied back reversed to give farthest
                // first.
                for (int i = 0; i < visibleCount; ++i) {
                    cups[i].sortKey = nArray1[visibleCount - 1 - i];
                    cups[i].index = nArray2[visibleCount - 1 - i];
                }
                matrixGLtemp.setIdentity();
                if (isMenu) {
                    float f26 = cameraDistance / 500.0f;
                    matrixGLtemp.translate(0.0f, -10f, 0.0f);
                    matrixGLtemp.scale(f26, f26, f26);
                    sprites2[101].model.updateCell(sprites2[104].cell, 131072);
                } else {
                    // Above height 6 the backdrop drops by (y − 6) / 8. For example, y = 14 moves
                    // it from −0.2 down to −1.2.
                    float f27 = ballPos2.posY > 6.0f ? (ballPos2.posY - 6.0f) / 8.0f : 0.0f;
                    matrixGLtemp.translate(0.0f, -0.2f - f27, 0.0f);
                    if (charIndex == 0) {
                        sprites2[101].model.updateCell(sprites2[104].cell, 0);
                    } else {
                        sprites2[101].model.updateCell(sprites2[104].cell, 65536);
                    }
                }
                // Slot 10 takes its position from the backdrop's translation column.
                objects[10].position.posX = matrixGLtemp.values[12];
                objects[10].position.posY = matrixGLtemp.values[13];
                objects[10].position.posZ = matrixGLtemp.values[14];
                ballPhysics.drawMesh(sprites2[101], matrixGLtemp);
                if (charIndex == 0) {
                    matrixGLtemp.multiply(animator);
                    matrixGLtemp.translate(0.0f, 0.0f, 0.0f);
                    // Mesh 102 is drawn with the view-combined matrix transposed and then offset
                    // from ballPos2 by (−50, 35, −50).
                    matrixGLtemp = transposeMatrix(matrixGLtemp);
                    matrixGLtemp.translate(-50.0f + ballPos2.posX, 35.0f + ballPos2.posY, -50.0f + ballPos2.posZ);
                    ballPhysics.drawMesh(sprites2[102], matrixGLtemp);
                }
            } catch (Exception e) {
                break drawing;
            }

            try {
                for (int i = 0; i < visibleCount; ++i) {
                    int n = drawOrder[i].index;
                    int n44 = objects[n].type;
                    matrixGLtemp.setIdentity();
                    copyVector(vec3_pos2, objects[n].position);
                    if (n >= 22 && n < 72) {
                        int n60 = n - 22;
                        int n61 = heroStatsA[n60];
                        // Row 0 has no entries, so an item in state 0 has no texture or frame
                        // range here. Rows 1–5 give the texture sprite, the start and end frames,
                        // and the mesh animation.
                        int[][] nArrayArray = new int[][]{{}, {38, -1, -1, 60, 90, 69}, {39, -1, -1, 60, 90, 69}, {40, -1, -1, 60, 90, 70}, {41, -1, -1, 60, 90, 70}, {42, -1, -1, 60, 90, 71}};
                        if (n44 == -1) continue;
                        // An item flagged in bit 1 of heroStatsB while in state 5 switches to
                        // state 3 and type 57 before drawing.
                        if ((heroStatsB[n60] & 1) != 0 && n61 == 5) {
                            heroStatsA[n60] = 3;
                            n61 = 3;
                            n44 = 57;
                            objects[n].type = 57;
                        }
                        sprites2[n44].model.texture = sprites2[nArrayArray[n61][0]].texture;
                        if ((heroStatsB[n60] & 1) != 0) {
                            int n62 = itemCounts[n60];
                            int n7 = nArrayArray[n61][3];
                            int n8 = nArrayArray[n61][4];
                            int n9 = viewport[0];
                            int n10 = viewport[1];
                            // The playback counter is held inside [start + 10, end − 10] after
                            // rescaling, and it becomes −1 once it passes the end. When viewport
                            // is 1:1, row 1 gives the window 70..80, so a counter of 0 becomes 70,
                            // then 136, then −1.
                            int n63 = n7 * n10 / n9 + 10;
                            int n64 = n8 * n10 / n9 - 10;
                            if (n62 >= n63) n63 = n62;
                            if (n63 > n64) n63 = -1;
                            itemCounts[n60] = n63;
                        }
                        if ((heroStatsB[n60] & 1) == 0) {
                            if (n61 == 3) objects[n].angles.posY += 10.0f;
                            if (n61 == 1 || n61 == 2) {
                                objects[n].angles.posY += 3.0f;
                                objects[n].position.posY = objects[n].origin.posY + sinDegrees(animTick * 10 % 360) * 0.2f;
                            }
                            applyAnimationFrame(sprites2[n44], 0, nArrayArray[n61][5]);
                        } else {
                            applyAnimationFrame(sprites2[n44], itemCounts[n60], nArrayArray[n61][5]);
                        }
                        // −1 ends the item: its state returns to 0 and it stops being drawn.
                        if (itemCounts[n60] == -1) {
                            heroStatsA[n60] = 0;
                            objects[n].active = false;
                            continue;
                        }
                        if ((heroStatsB[n60] & 1) != 0) itemCounts[n60] += 66;
                    }
                    if (n44 == 44) {
                        markerIndex = n;
                    } else if (n44 == 45) {
                        if (gameMode != 3) {
                            objects[n].angles.posY = f2;
                            objects[n].scale = 2.0f;
                            penaltyCounter += aimColumn * 66 / 9;
                            applyAnimation(sprites2[45], penaltyCounter);
                        } else {
                            continue;
                        }
                    } else if (n44 == 52 || n44 == 59) {
                        objects[n].angles.posY = f2;
                        if (isMenu) objects[n].angles.posX = aimDir.posX + 180.0f;
                        else objects[n].angles.posX = 0.0f;
                    } else if (n44 == 105) {
                        if (state2 == 41) {
                            // Pitch follows the heading and is flipped 180 while descending. With
                            // rollState 0 it also flips at zero vertical speed.
                            cameraPitch2 = ((int) headingAngle - 270 + 360) % 360;
                            if (cardPage == 0) {
                                if (verticalSpeed <= 0.0f) cameraPitch2 = (cameraPitch2 + 180) % 360;
                            } else if (verticalSpeed < 0.0f) cameraPitch2 = (cameraPitch2 + 180) % 360;
                            int n7 = (int) ((float) Math.sqrt(ballVel2.posX * ballVel2.posX + ballVel2.posZ * ballVel2.posZ) * 15.0f);
                            // The spin per frame is horizontal speed × 15 degrees, capped at 110.
                            // For example, a speed of 2 gives 30 degrees.
                            if (n7 > 110) n7 = 110;
                            cameraYaw2 = (n7 + cameraYaw2) % 360;
                        }
                        objects[n].angles.posX = cameraYaw2;
                        objects[n].angles.posY = cameraPitch2;
                        objects[n].rotationOrder = 1;
                    }
                    matrixGLtemp.translate(vec3_pos2.posX, vec3_pos2.posY, vec3_pos2.posZ);
                    // Order 0 applies Z, X, Y and any other order applies Y, X, Z. Zero angles are
                    // skipped.
                    if (objects[n].rotationOrder == 0) {
                        if (objects[n].angles.posZ != 0.0f) matrixGLtemp.rotate(objects[n].angles.posZ, 0, 0, 1.0f);
                        if (objects[n].angles.posX != 0.0f) matrixGLtemp.rotate(objects[n].angles.posX, 1.0f, 0, 0);
                        if (objects[n].angles.posY != 0.0f) matrixGLtemp.rotate(objects[n].angles.posY, 0, 1.0f, 0);
                    } else {
                        if (objects[n].angles.posY != 0.0f) matrixGLtemp.rotate(objects[n].angles.posY, 0, 1.0f, 0);
                        if (objects[n].angles.posX != 0.0f) matrixGLtemp.rotate(objects[n].angles.posX, 1.0f, 0, 0);
                        if (objects[n].angles.posZ != 0.0f) matrixGLtemp.rotate(objects[n].angles.posZ, 0, 0, 1.0f);
                    }
                    if (n44 == 66) matrixGLtemp.rotate(ballRotation, 1.0f, 0, 0);
                    if (n44 == 59 && (flags & 1) != 0) {
                        float[] fArray = new float[]{0.0f, 0.01f, 0.02f, 0.03f, 0.02f, 0.01f};
                        // With flags bit 1 set, type 59 pulses in x and y by up to 0.03. The pulse
                        // uses a 6-step cycle offset by draw position, so neighbours are out of
                        // phase.
                        matrixGLtemp.scale(objects[n].scale + fArray[(animTick / 3 + i) % fArray.length], objects[n].scale + fArray[(animTick / 3 + i) % fArray.length], objects[n].scale);
                    } else if (objects[n].scale != 1.0f) {
                        matrixGLtemp.scale(objects[n].scale, objects[n].scale, objects[n].scale);
                    }
                    // Slots 7 and 8 keep their final model matrix so that the menu overlay can
                    // redraw them.
                    if (n == 7) markerMatrices[0].set(matrixGLtemp);
                    if (n == 8) markerMatrices[1].set(matrixGLtemp);
                    drawMode = 0;
                    // Type 59 has no bias, so a key below 20 means it lies within about 4.5 units
                    // horizontally.
                    if (n44 == 59 && drawOrder[i].sortKey < 20) drawMode = 3;
                    ballPhysics.drawMesh(sprites2[n44], matrixGLtemp);
                    if (n44 == 88 && hasItem(sprites2[91]) && (itemCosts5[ballIndex3] & 1) == 0) {
                        ballPhysics.drawMesh(sprites2[91], matrixGLtemp);
                    }
                }
                matrixGLtemp.setIdentity();
                matrixGLtemp.translate(ballPos4.posX, ballPos4.posY + 0.02f, ballPos4.posZ);
                matrixGLtemp.scale(0.25f, 0.25f, 0.25f);
                ballPhysics.drawMesh(sprites2[53], matrixGLtemp);
                drawMode = 0;
                if (state2 == 41 || state2 == 42) drawPath();
                if (state2 == 36 && iconCountD > 0) {
                    simulateShot();
                    drawPath();
                }

                // This pass draws the bit-2 background objects after everything else.
                for (int i = 0; i < 245; ++i) {
                    if (!objects[i].active) continue;
                    int n44 = objects[i].type;
                    if (n44 < 115 || n44 >= 123) continue;
                    int n65 = n44 - 115;
                    int n66 = Integer.parseInt(bgTable[n65][3]);
                    int n67 = Integer.parseInt(clubTable2[charIndex][5]);
                    int n68 = Integer.parseInt(clubTable2[charIndex][6]);
                    if ((n66 & 2) == 0) continue;
                    if (n65 != n67 && n65 != n68) continue;
                    matrixGLtemp.setIdentity();
                    matrixGLtemp.translate(objects[i].position.posX, objects[i].position.posY, objects[i].position.posZ);
                    if (objects[i].rotationOrder == 0) {
                        if (objects[i].angles.posZ != 0.0f) matrixGLtemp.rotate(objects[i].angles.posZ, 0, 0, 1.0f);
                        if (objects[i].angles.posX != 0.0f) matrixGLtemp.rotate(objects[i].angles.posX, 1.0f, 0, 0);
                        if (objects[i].angles.posY != 0.0f) matrixGLtemp.rotate(objects[i].angles.posY, 0, 1.0f, 0);
                    } else {
                        if (objects[i].angles.posY != 0.0f) matrixGLtemp.rotate(objects[i].angles.posY, 0, 1.0f, 0);
                        if (objects[i].angles.posX != 0.0f) matrixGLtemp.rotate(objects[i].angles.posX, 1.0f, 0, 0);
                        if (objects[i].angles.posZ != 0.0f) matrixGLtemp.rotate(objects[i].angles.posZ, 0, 0, 1.0f);
                    }
                    ballPhysics.drawMesh(sprites2[n44], matrixGLtemp);
                }
            } catch (Exception e) {
                // a failed object is left out of this frame
            }
        }
        begin2D();
        if (isMenu) {
            drawFrame(0, 0, 480, 320, -1);
            try {
                // markerIndex is the last type-44 object in draw order, or 0 if there is none. The
                // marker is drawn by itself between two full-screen fills.
                copyVector(vec3_pos2, objects[markerIndex].position);
                matrixGLtemp.setIdentity();
                matrixGLtemp.translate(vec3_pos2.posX, vec3_pos2.posY, vec3_pos2.posZ);
                matrixGLtemp.rotate(objects[markerIndex].angles.posY, 0, 1.0f, 0);
                ballPhysics.drawMesh(sprites2[44], matrixGLtemp);
                begin2D();
                drawFrame(0, 0, 480, 320, -1);
                if (state2 == 49) {
                    Vec3[][] vec3ArrayArray = new Vec3[1][2];
                    Vec3 vec = ballPosAtDistance(1.0f);
                    vec3ArrayArray[0][0] = new Vec3(this);
                    vec3ArrayArray[0][1] = new Vec3(this);
                    copyVector(vec3ArrayArray[0][0], aimPoint);
                    copyVector(vec3ArrayArray[0][1], vec);
                    drawSegments(vec3ArrayArray, 1, 1);
                    if (bonusCount > 0 && clubIndex2 < 9) {
                        vec = ballPosAtDistance(1.0f);
                        copyVector(vec3ArrayArray[0][0], vec);
                        vec = ballPosAtDistance(1.2f);
                        copyVector(vec3ArrayArray[0][1], vec);
                        drawSegments(vec3ArrayArray, 1, 3);
                    }
                    ballPhysics.drawMesh(sprites2[54], markerMatrices[0]);
                    if (bonusCount > 0 && clubIndex2 < 9) {
                        ballPhysics.drawMesh(sprites2[55], markerMatrices[1]);
                    }
                }
            } catch (Exception e) {
                // the menu overlay is skipped for this frame
            }
            begin2D();
        }
        if (mode == 0 && charIndex >= 2) startSparkles();
        drawHud();
        // The conditions panel appears only in state 48, for hazardType above 50, when courseFlag
        // is 0.
        if (state2 == 48 && hazardType > 50 && courseFlag == 0) showConditions();
        if ((state2 >= 36 && state2 <= 39) || (state2 >= 29 && state2 <= 31)) {
            setPaintColor(-1);
            boolean br = isItemShown(0);
            // rollCounter advances 66 per frame while these states are shown.
            rollCounter += 66;
            if (br && aimRow > 0) drawRotatedItem(62, aimAngle2);
            if (isItemShown(1) && aimColumn > 0) drawRotatedItem(143, aimOffset);
            setPaintColor(charIndex);
        }
        if (state2 == 31) {
            // debugEnabled chooses the first text, and otherwise the English text is shown.
            if (japanese) showMessageDialog("\u3053\u306e\u8a2d\u5b9a\u3067\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", 2);
            else showMessageDialog("Proceed with\nthese settings?", 2);
        }
        if (state2 == 48) {
            // Without a bonus, message state 2 is downgraded to 3, so the loading indicator shows
            // instead of the dialog.
            if (!gotBonus && messageState == 2) messageState = 3;
            if (messageState != 0) {
                if (messageState == 2) showMessageDialog("", 2);
                else drawLoading(1);
            }
        }
    }
	
	private static float normalizeAngle(float angle) {
		final int whole = (int) angle;
		// The integer part is wrapped and the fraction kept, so -30.5 gives -30.5 + 360 = 329.5,
		// and 360.0 gives 0.
		float result = whole % 360 + (angle - whole);
		if (result < 0.0f) {
			result += 360.0f;
		}
		return result;
	}
	
    private static float dotProduct(final Vec3 a, final Vec3 b) {
        return a.posX * b.posX + (a.posY * b.posY + a.posZ * b.posZ);
    }

    private float computeViewAngle(final ViewBounds bounds) {
        final Vec3 v0 = new Vec3(this, 0.0f, 0.0f, -1.0f);
        final Matrix m0 = new Matrix(this);
        final Vec3 anchor = this.resolveAnchor(bounds);
        m0.setIdentity();
        m0.rotate(anchor.posZ, 0.0f, 0.0f, 1.0f);
        m0.rotate(anchor.posX, 1.0f, 0.0f, 0.0f);
        m0.rotate(anchor.posY, 0.0f, 1.0f, 0.0f);
        m0.rotate(this.cameraYaw, 0.0f, 1.0f, 0.0f);
        // The view angle comes from the horizontal length and the height of the rotated forward
        // vector (0, 0, -1).
        this.transformPoint(m0, v0);
        return angleBetween(0.0f, 0.0f, (float) Math.sqrt(v0.posX * v0.posX + v0.posZ * v0.posZ), v0.posY);
    }
	
	private static float readFloat(final byte[] array, final int off) {
		return Float.intBitsToFloat(readIntLe(array,off));
	}
	
	// Translates a key press (pressed != 0) or release into the game's
	// input bitmask; returns 1 when the key was consumed.
    private int handleKeyEvent(final int keyCode, final int pressed) {
        int handled = 0;
        // Keycode 103 acts only when the right soft label is one of the listed texts; it then
        // drives bit 0x10000, the same bit as the right soft key.
        if (keyCode == 103 && this.rightLabel != null
                && (this.rightLabel.equals("\u5168\u4f53") || this.rightLabel.equals("All")
                || this.rightLabel.equals("\u666e\u901a") || this.rightLabel.equals("Normal")
                || this.rightLabel.equals("\u6700\u5927") || this.rightLabel.equals("Max"))) {
            if (pressed != 0) {
                this.bgState |= 0x10000;
                this.chargeLevel |= 0x10000;
            } else {
                this.bgState &= ~0x10000;
                this.chargeLevel &= ~0x10000;
            }
            handled = 1;
        } else {
            // The menu key becomes the left (32768) or right (65536) soft-key bit, whichever label
            // reads Menu, and falls through to the table if neither does.
            if (keyCode == 82) {
                int mask;
                if (this.leftLabel != null && (this.leftLabel.equals("\uff92\uff86\uff6d\uff70") || this.leftLabel.equals("Menu"))) {
                    mask = 32768;
                } else if (this.rightLabel != null && (this.rightLabel.equals("\uff92\uff86\uff6d\uff70") || this.rightLabel.equals("Menu"))) {
                    mask = 65536;
                } else {
                    mask = 0;
                }
                if (mask == 32768 || mask == 65536) {
                    if (pressed != 0) {
                        this.bgState |= mask;
                        this.chargeLevel |= mask;
                    } else {
                        this.bgState &= ~mask;
                        this.chargeLevel &= ~mask;
                    }
                    return 1;
                }
            }
            // Table lookup runs only when hasKeyboard is set; otherwise every key other than the
            // special cases above is reported as not consumed.
            if (hasKeyboard) {
                int index = 0;
                // A keycode may appear in several rows (23 appears four times); rows are tried in
                // order and the {-1, -1} row ends the search.
                while (true) {
                    if (keyMap[index][0] != keyCode) {
                        if (keyMap[index][1] == -1) {
                            return handled;
                        }
                        ++index;
                        continue;
                    }
                    int skip;
                    switch (keyMap[index][1]) {
                        case 2097152:
                        case 4194304:
                        case 8388608:
                        case 16777216:
                            // The four high masks count only while hasCourseEntry accepts them; a
                            // rejected row is skipped and the search resumes at the next row for
                            // the same keycode.
                            if (this.hasCourseEntry(keyMap[index][1]) == 0) {
                                ++index;
                                skip = 1;
                                break;
                            }
                        default:
                            skip = 0;
                            break;
                    }
                    if (skip != 0) {
                        continue;
                    }
                    int wantedKey = keyMap[index][1];
                    // The 16416 confirm row is redirected to the left (32768) or right (65536)
                    // soft-key bit when that label reads Apply.
                    if (wantedKey == 16416) {
                        if (this.leftLabel != null && (this.leftLabel.equals("\u6c7a\u5b9a") || this.leftLabel.equals("Apply"))) {
                            wantedKey = 32768;
                        } else if (this.rightLabel != null && (this.rightLabel.equals("\u6c7a\u5b9a") || this.rightLabel.equals("Apply"))) {
                            wantedKey = 65536;
                        }
                        if (wantedKey == 32768 || wantedKey == 65536) {
                            if (pressed != 0) {
                                this.bgState |= wantedKey;
                                this.chargeLevel |= wantedKey;
                            } else {
                                this.bgState &= ~wantedKey;
                                this.chargeLevel &= ~wantedKey;
                            }
                            return 1;
                        }
                    }
                    if (this.hasCourseEntry(wantedKey) != 0) {
                        this.dragY2 = 0;
                        this.cursorDx = 0;
                        // Up and down rows are rewritten to the combined direction masks: 524288
                        // becomes 1028 and 1048576 becomes 2304.
                        if (wantedKey == 524288) {
                            wantedKey = 1028;
                        }
                        if (wantedKey == 1048576) {
                            wantedKey = 2304;
                        }
                        switch (wantedKey) {
                            case 1028:
                            case 2304:
                            case 4112:
                            case 8256:
                            case 32768:
                            case 65536:
                            case 262144:
                            case 2097152:
                            case 4194304:
                            case 8388608:
                            case 16777216:
                                break;
                            case 16416:
                                if (pressed != 0) {
                                    this.holeTimer = 1;
                                }
                                break;
                            // An accepted mask outside this list is consumed without touching any
                            // bits.
                            default:
                                return 1;
                        }
                        if (pressed != 0) {
                            // bgState and chargeLevel always receive the same bit change, so the
                            // two stay in step.
                            this.bgState |= wantedKey;
                            this.chargeLevel |= wantedKey;
                        } else {
                            this.bgState &= ~wantedKey;
                            this.chargeLevel &= ~wantedKey;
                        }
                        return 1;
                    }
                    // keyState is static and shared by every view; the first press latches it to 1
                    // and any later release moves it to 3.
                    if (keyState == 0 && pressed != 0) {
                        keyState = 1;
                        switch (keyCode) {
                            case 19:
                                this.cursorDx = 0;
                                this.dragY2 = -1;
                                wantedKey = 1028;
                                break;
                            case 20:
                                this.cursorDx = 0;
                                this.dragY2 = 1;
                                wantedKey = 2304;
                                break;
                            case 21:
                                this.cursorDx = -1;
                                this.dragY2 = 0;
                                wantedKey = 4112;
                                break;
                            case 22:
                                this.cursorDx = 1;
                                this.dragY2 = 0;
                                wantedKey = 8256;
                                break;
                            case 23:
                            case 109:
                                this.holeTimer = 1;
                                break;
                            default:
                                break;
                        }
                    } else if (pressed == 0) {
                        if (keyState != 0) {
                            keyState = 3;
                        }
                        switch (keyCode) {
                            case 23:
                            case 109:
                                if (this.holeTimer == 2) {
                                    this.holeTimer = -1;
                                    break;
                                }
                                this.holeTimer = 0;
                                break;
                            default:
                                break;
                        }
                        this.cursorDx = 0;
                        this.dragY2 = 0;
                        // 15700 is 1028 | 2304 | 4112 | 8256, so any release clears all four
                        // direction masks at once.
                        wantedKey = 15700;
                    }
                    if (pressed != 0) {
                        this.bgState |= wantedKey;
                        this.chargeLevel |= wantedKey;
                    } else {
                        this.bgState &= ~wantedKey;
                        this.chargeLevel &= ~wantedKey;
                    }
                    // Only keycodes 4 and 102 reach the back handling; other keys return 0 here
                    // even though their bits have already changed.
                    if (keyCode != 4 && keyCode != 102) {
                        return handled;
                    }
                    this.dragY2 = 0;
                    this.cursorDx = 0;
                    // A back press is ignored while keyLockCount is positive; otherwise it presses
                    // the left soft key when that label reads Back, and opens the exit dialog if
                    // not.
                    if (pressed != 0 && this.clearKeysTimer <= 0) {
                        if (this.leftLabel != null && (this.leftLabel.equals("\u623b\u308b") || this.leftLabel.equals("Back"))) {
                            this.bgState |= 0x8000;
                            this.chargeLevel |= 0x8000;
                        } else {
                            this.showExitDialog();
                        }
                    }
                    return 1;
                }
            }
        }
        return handled;
    }
	
	private static int stringLength(final byte[] buf) {
		// Length up to the first zero byte, or the whole array if there is none.
		int i = 0;
		while (i < buf.length) {
			if (buf[i] == 0) {
				return i;
			}
			++i;
		}
		return buf.length;
	}
	
	// Compares two zero-terminated byte strings: 0 if equal, -1 otherwise.
	private static int compareBytes(final byte[] a, final byte[] b) {
		int limit;
		if (a.length < b.length) {
			limit = a.length;
		} else {
			limit = b.length;
		}
		int i = 0;
		int result = -1;
		// Only the common length is compared, so a string that matches the whole shorter array
		// counts as equal: {a,b} against {a,b,c} gives 0.
		while (i < limit && a[i] == b[i]) {
			if (a[i] != 0 && b[i] != 0) {
				++i;
				continue;
			}
			if (a[i] == 0 && b[i] == 0) {
				result = 0;
			}
			break;
		}
		if (i == limit) {
			result = 0;
		}
		return result;
	}
	
	
	private static long storageBytes(final String path) {
		long size;
		try {
			final StatFs stat = new StatFs(path);
			// This is total capacity, not free space; widening to long before multiplying keeps
			// large volumes from overflowing int. Any failure, such as a missing path, gives 0.
			size = (long) stat.getBlockSize() * stat.getBlockCount();
		} catch (Exception e) {
			size = 0L;
		}
		return size;
	}
	
	private Vec3 computeCameraPoint(final Vec3 rotation) {
		final Vec3 result = new Vec3(this);
		final int[] actorTypes = { 212, 213, 214 };
		// In states 47 and 48 the camera point is the ball position itself.
		if (this.state2 == 47 || this.state2 == 48) {
			copyVector(result, this.ballB);
			return result;
		}
		int n = 0;
		// The row is picked by the course's actor type (212, 213 or 214); row 0 is used when none
		// matches.
		for (int n2 = 0; n2 < 3; ++n2) {
			if (this.angleTable[this.clubIndex2][2] == actorTypes[n2]) {
				n = n2;
				break;
			}
		}
		result.posX = this.rotationMatrix[n][0];
		result.posY = this.rotationMatrix[n][1];
		result.posZ = this.rotationMatrix[n][2] * -1.0f;
		result.posX *= 0.75f;
		result.posY *= 0.75f;
		result.posZ *= 0.75f;
		// The rotation order here is Y, X, Z, the reverse of computeViewAngle. tempMatrix is
		// shared, so calls must not overlap.
		this.matrixGLtemp.setIdentity();
		this.matrixGLtemp.rotate(rotation.posY, 0.0f, 1.0f, 0.0f);
		this.matrixGLtemp.rotate(rotation.posX, 1.0f, 0.0f, 0.0f);
		this.matrixGLtemp.rotate(rotation.posZ, 0.0f, 0.0f, 1.0f);
		this.transformPoint(this.matrixGLtemp, result);
		result.posX += this.ballB.posX;
		result.posY += this.ballB.posY;
		result.posZ += this.ballB.posZ;
		return result;
	}
	
	private Cell createCell(final byte[] source, final int byteCount,
								   final int cellNumber) {
		final byte[] buffer = new byte[byteCount];
		// Only the first byteCount bytes are copied. A loadFigureCurves failure is swallowed and the
		// cell is still created.
		System.arraycopy(source, 0, buffer, 0, byteCount);
		try {
			this.loadFigureCurves(buffer, cellNumber);
		} catch (Exception ex) {}
		return new Cell(this, cellNumber);
	}
	
	private void drawSprite(final int textureId, final int x, final int frame) {
		this.drawScaled(textureId, x, frame, 100, 100);
	}
	
	private void fillArea(final int x, final int y, final int width, final int height) {
		// Zero or negative sizes draw nothing. Coordinates are shifted by offsetX/offsetY.
		if (width > 0 && height > 0) {
			this.renderer2.fillRect(this.offsetX + x, this.offsetY + y, width, height);
		}
	}
	
	private void fillRectAlpha(final int x, final int y, final int width, final int height, final int color) {
		if (width > 0 && height > 0) {
			// 3042 is GL_BLEND; blending is switched off again afterwards. Unlike fillArea, no
			// offsetX/offsetY is applied.
			this.gl.glEnable(3042);
			this.renderer2.setColor(color);
			this.renderer2.fillRect(x, y, width, height);
			this.gl.glDisable(3042);
		}
	}
	
	private void loadTrack(final int index, final String zipName, final String entryName) {
		// dragY must be below the array lengths; nothing here checks it.
		this.commandTypes[this.dragY] = 2;
		this.commandTargets[this.dragY] = index;
		this.commandArgs1[this.dragY] = zipName;
		this.commandArgs2[this.dragY] = entryName;
		this.dragY++;
	}
	
	private void clearFile(final String filename, final int storageType) {
		if (storageType == 0) {
			if (this.context.getFileStreamPath(filename).exists()) {
				this.context.deleteFile(filename);
			}
		} else if (this.isAnimating()) {
			final File sdcard = Environment.getExternalStorageDirectory();
			// dataSubdir is appended directly to the storage root, so it must start with its own
			// separator.
			final File target = new File(String.valueOf(sdcard.getPath())
				+ this.dataSubdir + "/"
				+ this.context.getPackageName() + "/" + filename);
			if (target.exists()) {
				target.delete();
			}
		}
	}
	
	private void drawCenteredText(final String text, final int cx, final int y) {
		this.drawText(text, cx - this.textWidth(text) / 2, y);
	}
	
	// mode 0 reads the par of all 18 holes; otherwise loads the current
	// hole's course path and actors.
	private void loadHoleData(final String courseName, final String indexName,
									final int mode) {
		final int indexSize = this.readAssetBytes(courseName, indexName, this.assetBytes);
		// The index holds 18 shorts, each the offset of one hole record; the first byte of a
		// record is its par.
		if (mode == 0) {
			for (int i = 0; i < 18; ++i) {
				final int offset = readShort(this.assetBytes, i * 2 + 0);
				this.holePars[i] = this.assetBytes[offset + 0];
			}
			return;
		}
		int pos = readShort(this.assetBytes, this.holeNumber * 2 + 0);
		// The last hole (17) has no next offset, so its record runs to the end of the data read.
		final int dataEnd = (this.holeNumber == 17) ? indexSize
			: readShort(this.assetBytes, (this.holeNumber + 1) * 2 + 0);
		final int primaryActor = 72;
		final int[] ballActors = new int[20];
		int ballActorCount = 0;
		this.parScore = this.assetBytes[pos++];
		this.distanceLeft = readShort(this.assetBytes, pos);
		pos += 2;
		// Path points are stored from index 1 and need at least two of them, since xs[2] is read
		// below; z is negated on load.
		this.course.pointCount = this.assetBytes[pos++];
		for (int i = 0; i < this.course.pointCount; ++i) {
			this.course.xs[i + 1] = readShort(this.assetBytes, pos);
			pos += 2;
			this.course.zs[i + 1] = readShort(this.assetBytes, pos) * -1;
			pos += 2;
		}
		final FloatBuffers floatBuffers = this.course;
		// Point 0 is added in front of the stored points, 25 units from point 1 along the angle
		// computed from points 2 and 1.
		++floatBuffers.pointCount;
		final float angle = angleBetween(this.course.xs[2], this.course.zs[2] * -1.0f, this.course.xs[1], this.course.zs[1] * -1.0f);
		final float n = cosDegrees(angle) * 25.0f;
		final float sinDegrees = sinDegrees(angle);
		this.course.xs[0] = n + this.course.xs[1];
		this.course.zs[0] = sinDegrees * -25.0f + this.course.zs[1];
		int actorIndex = primaryActor;
		// Each actor record is 12 bytes: type, x, y, z, heading and variation, all shorts; actor
		// slots start at 72.
		while (pos < dataEnd) {
			this.resetActor(actorIndex);
			final int baseType = readShort(this.assetBytes, pos);
			int actorType;
			if (baseType < 3) {
				actorType = this.typeCodes[baseType];
			} else {
				actorType = 103;
			}
			this.objects[actorIndex].type = (short) actorType;
			pos += 2;
			this.objects[actorIndex].position.posX = readShort(this.assetBytes, pos);
			pos += 2;
			this.objects[actorIndex].position.posY = readShort(this.assetBytes, pos);
			pos += 2;
			this.objects[actorIndex].position.posZ = readShort(this.assetBytes, pos) * -1;
			pos += 2;
			// The stored heading is mirrored into 0..359: 90 becomes 270, and 0 stays 0 because
			// 360 % 360 is 0.
			float heading = (360 - readShort(this.assetBytes, pos)) % 360;
			pos += 2;
			final short variation = readShort(this.assetBytes, pos);
			pos += 2;
			if (actorType == 44) {
				this.startHeading = heading;
			}
			if (actorType == 45) {
				ballActors[ballActorCount++] = actorIndex;
			}
			if (variation == 1) {
				objects[actorIndex].angles.posY = heading;
			}
			if (actorType == 45) {
				this.ballOffsetX = this.course.xs[this.course.pointCount - 1];
				this.ballOffsetZ = this.course.zs[this.course.pointCount - 1];
			}
			actorIndex++;
			// Groups: place extra copies around the parent actor.
			if (variation > 1) {
				final float[][][] array = {
					{{1.0f, -7.0f, 1.3f}, {-6.0f,  0.0f, 1.0f}, { 4.0f, 4.0f, 1.5f}},
					{{4.0f, -12.0f, 1.3f}, {6.0f, -1.0f, 1.0f}, {-3.0f, -6.0f, 1.5f}, {-6.0f, 5.0f, 1.2f}, { 4.0f, 12.5f, 1.4f}}
				};
				final int pattern = (variation == 5) ? 1 : 0;
				final int parentActor = actorIndex - 1;
				for (int n7 = 0; n7 < variation; ++n7) {
					final float[] tmp = new float[2];
					this.rotatePoint(0.0f, 0.0f, array[pattern][n7][0], array[pattern][n7][1], tmp, heading);
					this.resetActor(actorIndex);
					this.objects[actorIndex].type = (short) actorType;
					this.objects[actorIndex].position.posX = this.objects[parentActor].position.posX + tmp[0];
					this.objects[actorIndex].position.posY = -999.0f;
					this.objects[actorIndex].position.posZ = this.objects[parentActor].position.posZ + tmp[1];
					this.objects[actorIndex].scale = array[pattern][n7][2];
					++actorIndex;
				}
			}
		}
		// The hole needs at least one type-45 actor, or this modulo divides by zero. A saved
		// custom course or a set holeTime overrides the random pick.
		this.ballChoice = nextRandom() % ballActorCount;
		if (this.holeLoaded2 && this.saveData[9682] == 2) {
			this.ballChoice = this.saveData[10388];
		} else if (this.holeFound && this.holeTime != -1) {
			this.ballChoice = this.holeTime;
		}
		final int selectedBall = ballActors[this.ballChoice];
		for (int n9 = 0; n9 < ballActorCount; ++n9) {
			if (ballActors[n9] != selectedBall) {
				this.objects[ballActors[n9]].active = false;
			}
		}
		// Params become cumulative chord length scaled to 0..1: points (0,0), (3,4), (3,10) give
		// 0, 5, 11, then 0, 0.4545, 1.
		this.course.params[0] = 0.0f;
		for (int i = 1; i < this.course.pointCount; ++i) {
			final float num2 = this.course.xs[i] - this.course.xs[i - 1];
			final float num3 = this.course.zs[i] - this.course.zs[i - 1];
			this.course.params[i] = (float)Math.sqrt((double)(num2 * num2 + num3 * num3)) + this.course.params[i - 1];
		}
		for (int i = 1; i < this.course.pointCount; ++i) {
			this.course.params[i] /= this.course.params[this.course.pointCount - 1];
		}
		this.solveSpline(this.course.pointCount, this.course.params, this.course.xs, this.course.xSpline);
		this.solveSpline(this.course.pointCount, this.course.params, this.course.zs, this.course.zSpline);
	}
	
	private static int roundToInt(final float value) {
		// Rounds half away from zero: 2.5 gives 3, -2.5 gives -3.
		return (int)((value > 0.0f) ? (value + 0.5f) : (value - 0.5f));
	}
	
	// The first 16 bytes of the file hold the MD5 of the rest:
	// 0 if it matches, 1 if not or unreadable, -1 if no file.
	private int verifyFileChecksum(final String filename, final int storageType) {
		DigestInputStream readStream = null;
		final byte[] expected = new byte[16];
		final File file = this.resolveStorageFile(filename, storageType);
		int result = -1;
		// A null file gives -1; a path that exists but is not a regular file gives 1.
		if (file != null) {
			result = 1;
			if (file.isFile()) {
				try {
					final MessageDigest digest = MessageDigest.getInstance("MD5");
					readStream = new DigestInputStream(new FileInputStream(file), digest);
					int total = 0;
					// Digesting is off for the first 16 bytes, so the stored hash covers only the
					// rest of the file.
					readStream.on(false);
					int got;
					while ((got = readStream.read(expected, total, 16 - total)) > 0) {
						total += got;
						if (16 - total <= 0) {
							break;
						}
					}
					readStream.on(true);
					// activeBuffer must have a nonzero length; a zero-length read returns 0 and
					// this loop would never end.
					while (readStream.read(activeBuffer) >= 0) {}
					readStream.close();
					if (!MessageDigest.isEqual(expected, digest.digest())) {
						result = 1;
					} else {
						result = 0;
					}
				} catch (Exception ex) {
					result = 1;
					if (readStream != null) {
						try {
							readStream.close();
						} catch (Exception ex2) {}
					}
				}
			}
		}
		return result;
	}
	
	private static int parseIntBytes(final byte[] buf) {
		final int len = stringLength(buf);
		int result = 0;
		int start = 0;
		// An optional leading '-' is honoured, digits are not checked, and overflow wraps: "-12"
		// followed by a zero byte gives -12. buf must hold at least one byte.
		if (buf[0] == 45) {
			start = 1;
		}
		for (int i = start; i < len; ++i) {
			result = result * 10 + (buf[i] - 48);
		}
		return (buf[0] == 45) ? (-result) : result;
	}
	
	private void drawScrollBar(final int scrollPos, final int itemCount) {
		this.addScene(524288, 369, 24, 43, 43, 0, 0);
		this.addScene(1048576, 369, 290, 43, 43, 0, 0);
		// State 54 freezes the list. 0x404 and 0x900 move the selection by one, while 0x80000 and
		// 0x100000 scroll the window and drag the selection along.
		if (this.state2 != 54) {
			if ((this.heldKeys & 0x404) != 0x0) {
				final int prev = this.selectedItem;
				if (this.selectedItem > 0) {
					--this.selectedItem;
				}
				while (this.firstVisibleItem > this.selectedItem) {
					--this.firstVisibleItem;
				}
				if (prev != this.selectedItem) {
					playEffect(16);
				}
			}
			else if ((this.heldKeys & 0x900) != 0x0) {
				final int prev = this.selectedItem;
				++this.selectedItem;
				if (this.selectedItem >= itemCount) {
					this.selectedItem = itemCount - 1;
				}
				if (this.firstVisibleItem + 14 <= this.selectedItem) {
					++this.firstVisibleItem;
				}
				while (this.firstVisibleItem + 14 > itemCount) {
					--this.firstVisibleItem;
				}
				if (prev != this.selectedItem) {
					playEffect(16);
				}
			}
			else if ((this.heldKeys & 0x80000) != 0x0 && this.firstVisibleItem > 0) {
				--this.firstVisibleItem;
				if (this.selectedItem >= this.firstVisibleItem + 14) {
					--this.selectedItem;
				}
				playEffect(16);
			}
			if ((this.heldKeys & 0x100000) != 0x0 && this.firstVisibleItem + 14 < itemCount) {
				++this.firstVisibleItem;
				if (this.selectedItem < this.firstVisibleItem) {
					++this.selectedItem;
				}
				playEffect(16);
			}
		}
		this.setColor(16765091);
		this.drawVLine(378, 34, 286);
		this.setColor(14064483);
		this.fillArea(379, 34, 20, 286);
		this.setColor(1024);
		this.fillArea(380, 36, 18, 282);
		this.setColor(4926720);
		this.fillArea(381, 54, 16, 246);
		this.setColor(7419648);
		this.drawVLine(399, 34, 286);
		// The two arrow icons bob over a three-step cycle in opposite directions.
		this.drawSprite(205, 381, 39 - this.animTick / 2 % 3);
		this.drawSprite(204, 381, this.animTick / 2 % 3 + 299);
		// The list shows 14 rows per page. With 30 items there are 3 pages and the thumb is 244 /
		// 3 = 81 high; scrollPos 14 gives page 1 and a top of 1 * 163 / 2 = 81, drawn at y 136.
		// itemCount must be at least 1, or the division fails.
		final int page = scrollPos / 14;
		int visibleCount = (itemCount + 14 - 1) / 14;
		final int verticalOffset = 244 / visibleCount;
		int topOffset = 0;
		if (visibleCount != 1) {
			visibleCount--;
			topOffset = page * (244 - verticalOffset) / visibleCount;
		}
		final int n14 = topOffset + 55;
		this.setColor(16251689);
		this.drawHLine(382, n14, 14);
		this.drawVLine(382, n14, verticalOffset);
		this.setColor(16766222);
		this.fillArea(383, n14 + 1, 12, verticalOffset - 2);
		this.setColor(14514691);
		this.drawVLine(395, n14 + 1, verticalOffset - 1);
		this.drawHLine(382, n14 + verticalOffset - 1, 14);
	}
	
	private void drawIndicator(final int textureId, final int x, final int y) {
		// Centres the image horizontally on x by subtracting half its width.
		this.drawSprite(textureId, x - this.getImageWidth(textureId) / 2, y);
	}

    private void drawBox(int x, int y, int w, int h) {
        pushClip();
        setClipRect(x, y, w, h);
        // Ceiling of (w - 7) / 52 fills the inner area with 52-pixel tiles. For example, w = 100
        // gives (93 + 51) / 52 = 2 tiles.
        int tiles = (w - 7 + 52 - 1) / 52;
        int rows = (h - 7 + 52 - 1) / 52;
        for(int r = 0; r < rows; r++) {
            for(int c = 0; c < tiles; c++) {
                drawSprite(238, x + 3 + (c * 52), y + 3 + (r * 52));
            }
        }
        popClip();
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
        float f = ballRadius[ballSet];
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
        BackupThread lt = new BackupThread(this);
        renderThread = lt;
        if(lt != null) {
            lt.start();
        }
    }

    /**
     * Here x is the right edge of the text.
     */
    private void drawValue(String text, int x, int y) {
        drawText(text, x - textWidth(text), y);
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

	// Parses one Shift_JIS CSV table into the arrays selected by tableType
	private boolean loadRecords(String path, String fileName, int tableType) {
		// Returns false only when nothing was read for a table other than holes. A parse error
		// still returns true, keeping whatever was stored before it.
		int length = readAssetBytes(path, fileName, assetBytes);
		// A record, with its extra columns, must fit in 1000 columns.
		String[] columns = new String[1000];
		extraColumnCount = 0;
		// Item and hole tables are cleared first so a reload never keeps old rows. Types 9 to 12
		// are not cleared and keep earlier values when the file has no matching row.
		switch (tableType) {
			case 0:
				listSize0 = 0;
				for (int i = 0; i < frameIndices.length; i++) {
					frameIndices[i] = -1;
					goodsTypes[i] = -1;
				}
				customCourseId = 0;
				break;
			case 1:
				listSize1 = 0;
				for (int i = 0; i < clubIds.length; i++) {
					clubIds[i] = -1;
					clubTypes[i] = -1;
				}
				break;
			case 2:
				listSize2 = 0;
				for (int i = 0; i < wearIds.length; i++) {
					wearIds[i] = -1;
					wearTypes[i] = -1;
				}
				break;
			case 3:
				listSize3 = 0;
				for (int i = 0; i < ballIds.length; i++) {
					ballIds[i] = -1;
					ballTypes[i] = -1;
				}
				break;
			case 4:
				listSize4 = 0;
				for (int i = 0; i < charaIds.length; i++) {
					charaIds[i] = -1;
					charaTypes[i] = -1;
				}
				break;
			case 5:
				listSize5 = 0;
				for (int i = 0; i < vehicleIds.length; i++) {
					vehicleIds[i] = -1;
					backgroundType[i] = -1;
				}
				break;
			case 6:
				listSize6 = 0;
				for (int i = 0; i < companionIds.length; i++) {
					companionIds[i] = -1;
					effectType[i] = -1;
				}
				break;
			case 8:
				itemCount = 0;
				for (int i = 0; i < bonusIds.length; i++) {
					bonusIds[i] = -1;
				}
				break;
			case 13:
				holeFound = false;
				holeObjectCount = 0;
				randomObjects = false;
				break;
			case 15:
				courseSetting = 0;
				break;
			default:
				break;
		}
		if (length > 0) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(assetBytes, 0, length), "Shift_JIS"));
				int columnCount = 0;
				int index = 0;
				boolean done;
				do {
					String line = reader.readLine();
					done = false;
					if (line == null) {
						break;
					}
					// columnCount carries over between lines and is cleared only after a record is
					// stored. The checks below succeed only once the fixed columns plus
					// extraColumnCount are gathered.
					columnCount = parseCsvLine(line, columns, columnCount);
					switch (tableType) {
						case 0:
							if (columnCount == extraColumnCount + 11) {
								index = Integer.parseInt(columns[0]);
								// The id is also the array slot. A repeated id overwrites that
								// slot but is appended to goodsList again and counted twice.
								frameIndices[index] = index;
								goodsTypes[index] = Integer.parseInt(columns[1]);
								itemNamesA0[index] = columns[2];
								itemNamesB0[index] = columns[3];
								goodsParam1[index] = Integer.parseInt(columns[4]);
								goodsParam2[index] = Integer.parseInt(columns[5]);
								goodsParam3[index] = Integer.parseInt(columns[6]);
								goodsParam4[index] = Integer.parseInt(columns[7]);
								// Example: "t=2,5,7,A,B,END" gives extraColumnCount 6. The three
								// tag values and three lines (END included and stored) take
								// columns 8 to 13, so the comment is at 14 and the descriptions at
								// 15 and 16 of 17 columns.
								int col = 8;
								// Tag columns are consumed by counting extraColumnCount down to
								// zero. col must finish on the comment column.
								while (extraColumnCount > 0) {
									if (columns[col].indexOf("t=") == 0) {
										// The tag values are shared by the whole table, so the
										// last tagged row wins. goodsTagType stays 0 when no row
										// carries one.
										customCourseId = Integer.parseInt(columns[col].substring(columns[col].indexOf("=") + 1));
										eventStart = Integer.parseInt(columns[col + 1]);
										eventEnd = Integer.parseInt(columns[col + 2]);
										col += 3;
										extraColumnCount -= 3;
										// tag lines run up to and including an "END" column
										for (int tagLine = 0; tagLine < 100; tagLine++) {
											extraColumnCount--;
											if (columns[col].equals("END")) {
												scriptLines[tagLine] = columns[col];
												col++;
												break;
											}
											scriptLines[tagLine] = columns[col];
											col++;
										}
									}
								}
								courseNames[index] = columns[col];
								for (int k = 0; k < 2; k++) {
									goodsDescriptions[index][k] = columns[col + 1 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								itemOrder0[listSize0++] = index;
							}
							break;
						case 1:
							if (columnCount == extraColumnCount + 16) {
								index = Integer.parseInt(columns[0]);
								clubIds[index] = index;
								clubTypes[index] = Integer.parseInt(columns[1]);
								clubParam1[index] = Integer.parseInt(columns[2]);
								clubParam2[index] = Integer.parseInt(columns[3]);
								clubParam3[index] = Integer.parseInt(columns[4]);
								clubParam4[index] = Integer.parseInt(columns[5]);
								clubParam5[index] = Integer.parseInt(columns[6]);
								clubParam6[index] = Integer.parseInt(columns[7]);
								clubParam7[index] = Integer.parseInt(columns[8]);
								itemNamesA1[index] = columns[9];
								itemNamesB1[index] = columns[10];
								clubParam8[index] = Integer.parseInt(columns[11]);
								charaWear[index] = Integer.parseInt(columns[12]);
								clubComments[index] = columns[13];
								for (int k = 0; k < 2; k++) {
									clubDescriptions[index][k] = columns[14 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								itemOrder1[listSize1++] = index;
							}
							break;
						case 2:
							if (columnCount == extraColumnCount + 17) {
								index = Integer.parseInt(columns[0]);
								wearIds[index] = index;
								wearTypes[index] = Integer.parseInt(columns[1]);
								wearParam1[index] = Integer.parseInt(columns[2]);
								wearParam2[index] = Integer.parseInt(columns[3]);
								wearParam3[index] = Integer.parseInt(columns[4]);
								wearParam4[index] = Integer.parseInt(columns[5]);
								wearParam5[index] = Integer.parseInt(columns[6]);
								wearParam6[index] = Integer.parseInt(columns[7]);
								wearParam7[index] = Integer.parseInt(columns[8]);
								wearNames[index] = columns[9];
								wearLabels[index] = columns[10];
								variantNames[index] = columns[11];
								wearParam8[index] = Integer.parseInt(columns[12]);
								clubWear[index] = Integer.parseInt(columns[13]);
								wearComments[index] = columns[14];
								for (int k = 0; k < 2; k++) {
									wearDescriptions[index][k] = columns[15 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								itemOrder2[listSize2++] = index;
							}
							break;
						case 3:
							if (columnCount == extraColumnCount + 19) {
								index = Integer.parseInt(columns[0]);
								ballIds[index] = index;
								ballTypes[index] = Integer.parseInt(columns[1]);
								ballParam1[index] = Integer.parseInt(columns[2]);
								ballParam2[index] = Integer.parseInt(columns[3]);
								ballParam3[index] = Integer.parseInt(columns[4]);
								ballParam4[index] = Integer.parseInt(columns[5]);
								ballParam5[index] = Integer.parseInt(columns[6]);
								ballParam6[index] = Integer.parseInt(columns[7]);
								ballParam7[index] = Integer.parseInt(columns[8]);
								itemNamesA3[index] = columns[9];
								itemNamesB3[index] = columns[10];
								ballSubLabels[index] = columns[11];
								bulletNameD[index] = columns[12];
								ballTextures[index] = columns[13];
								ballParam8[index] = Integer.parseInt(columns[14]);
								ballWear[index] = Integer.parseInt(columns[15]);
								// Defaults are rewritten for every row, so one ball's overrides
								// never carry over to the next.
								ballRadius[index] = 0.05F;
								ballResistance[index] = 1.0F;
								ballRebound[index] = 1.0F;
								ballSpot[index] = 1.0F;
								int col = 16;
								// optional key=value columns override the defaults above
								for (int extra = 0; extra < extraColumnCount; extra++, col++) {
									if (columns[col].indexOf("r=") == 0) {
										ballRadius[index] = Float.parseFloat(columns[col].substring(columns[col].indexOf("=") + 1));
									} else if (columns[col].indexOf("teikou=") == 0) {
										ballResistance[index] = Float.parseFloat(columns[col].substring(columns[col].indexOf("=") + 1));
									} else if (columns[col].indexOf("hanpatu=") == 0) {
										ballRebound[index] = Float.parseFloat(columns[col].substring(columns[col].indexOf("=") + 1));
									} else if (columns[col].indexOf("spot=") == 0) {
										ballSpot[index] = Float.parseFloat(columns[col].substring(columns[col].indexOf("=") + 1));
									}
								}
								// Unknown keys are skipped but still take a column, so the comment
								// sits at 16 plus extraColumnCount. For example, two extras put it
								// at 18 and the descriptions at 19 and 20.
								itemDescs3[index] = columns[col];
								for (int k = 0; k < 2; k++) {
									ballDescriptions[index][k] = columns[col + 1 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								itemOrder3[listSize3++] = index;
							}
							break;
						case 4:
							if (columnCount == extraColumnCount + 11) {
								index = Integer.parseInt(columns[0]);
								charaIds[index] = index;
								charaTypes[index] = Integer.parseInt(columns[1]);
								for (int k = 0; k < 2; k++) {
									itemInfo[index][k] = columns[2 + k];
								}
								iconFilesA[index] = columns[4];
								iconFilesB[index] = columns[5];
								charaParam1[index] = Integer.parseInt(columns[6]);
								charaParam2[index] = Integer.parseInt(columns[7]);
								charaComments[index] = columns[8];
								for (int k = 0; k < 2; k++) {
									charaDescriptions[index][k] = columns[9 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								itemOrder4[listSize4++] = index;
							}
							break;
						case 5:
							if (columnCount == extraColumnCount + 14) {
								index = Integer.parseInt(columns[0]);
								vehicleIds[index] = index;
								backgroundType[index] = Integer.parseInt(columns[1]);
								backgroundOrder[index] = Integer.parseInt(columns[2]);
								itemNamesA5[index] = columns[3];
								itemNamesB5[index] = columns[4];
								enemyNameC[index] = columns[5];
								enemyNameD[index] = columns[6];
								enemyNameE[index] = columns[7];
								enemyNameF[index] = columns[8];
								itemCosts5[index] = Integer.parseInt(columns[9]);
								backgroundY[index] = Integer.parseInt(columns[10]);
								vehicleComments[index] = columns[11];
								for (int k = 0; k < 2; k++) {
									vehicleDescriptions[index][k] = columns[12 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								itemOrder5[listSize5++] = index;
							}
							break;
						case 6:
							if (columnCount == extraColumnCount + 14) {
								index = Integer.parseInt(columns[0]);
								companionIds[index] = index;
								effectType[index] = Integer.parseInt(columns[1]);
								effectOrder[index] = Integer.parseInt(columns[2]);
								itemNamesA6[index] = columns[3];
								itemNamesB6[index] = columns[4];
								effectNameC[index] = columns[5];
								effectNameD[index] = columns[6];
								effectNameE[index] = columns[7];
								effectNameF[index] = columns[8];
								companionParam2[index] = Integer.parseInt(columns[9]);
								effectY[index] = Integer.parseInt(columns[10]);
								companionComments[index] = columns[11];
								for (int k = 0; k < 2; k++) {
									companionDescriptions[index][k] = columns[12 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								itemOrder6[listSize6++] = index;
							}
							break;
						case 8:
							if (columnCount == extraColumnCount + 9) {
								index = Integer.parseInt(columns[0]);
								bonusIds[index] = index;
								holeNameA[index] = columns[1];
								holeNameB[index] = columns[2];
								holeNameC[index] = columns[3];
								bonusParam1[index] = Integer.parseInt(columns[4]);
								bonusParam2[index] = Integer.parseInt(columns[5]);
								conditionNames[index] = columns[6];
								for (int k = 0; k < 2; k++) {
									conditionDetails[index][k] = columns[7 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								// bonusCount is one past the highest id, not the row count. Ids 0
								// and 5 alone give 6, with slots 1 to 4 still -1.
								if (index + 1 > itemCount) {
									itemCount = index + 1;
								}
							}
							break;
						case 9:
							if (columnCount == extraColumnCount + 2) {
								// Ranking rows have no id column. index starts at 0 for this
								// table, and rankingCount ends as the number of rows stored.
								courseNames2[index] = columns[0];
								rankingScores[index] = Integer.parseInt(columns[1]);
								columnCount = 0;
								extraColumnCount = 0;
								index++;
								routeCount = index;
							}
							break;
						case 10:
							if (columnCount == extraColumnCount + 1) {
								stageTotal = Integer.parseInt(columns[0]);
								columnCount = 0;
								extraColumnCount = 0;
							}
							break;
						case 11:
							// 19 columns: mode, scale, three 3-value vectors and two 4-value
							// colours.
							if (columnCount == extraColumnCount + 19) {
								lightMode = Integer.parseInt(columns[0]);
								int col = 2;
								// For example, a file scale of 2.0 gives a lightScale of 1.5.
								lightScale = Float.parseFloat(columns[1]) * 0.75F;
								for (int row = 0; row < 3; row++) {
									for (int k = 0; k < 3; k++) {
										rotationMatrix[row][k] = Float.parseFloat(columns[col++]);
									}
								}
								for (int row = 0; row < 2; row++) {
									for (int k = 0; k < 4; k++) {
										cartPoints[row][k] = Float.parseFloat(columns[col++]);
									}
								}
								columnCount = 0;
								extraColumnCount = 0;
							}
							break;
						case 12:
							// 53 fixed columns: bgId, preset, bgParamMode and ten rows of five
							// params. Sections go between the preset and bgParamMode as extras: EF
							// takes 6 columns, TENKI 8, TREE and BG_OB 2 each.
							if (columnCount == extraColumnCount + 53) {
								int layer = 0;
								// These start from 0 for each record, so an absent section leaves
								// 0.
								bgEffectCount = 0;
								treeSetting = 0;
								bgObjectSetting = 0;
								bgId = Integer.parseInt(columns[0]);
								int col = 2;
								weatherPreset = Integer.parseInt(columns[1]);
								// Presets 0 to 2 supply built-in layers and effects and read
								// bgParamMode straight from column 2. Tagged sections are honoured
								// only with another preset value.
								if (weatherPreset == 0) {
									String[][] presetLayers = {{"BG", "255", "255", "255", "255", "-1", "-1"},
											{"BG_A", "229", "255", "255", "255", "-1", "-1"},
											{"BG_A", "204", "255", "255", "255", "-1", "-1"},
											{"BG_A", "178", "255", "255", "255", "-1", "-1"}};
									// weatherLayers rows not written for this record keep their
									// earlier contents.
									for (int row = 0; row < presetLayers.length; row++) {
										for (int k = 0; k < 7; k++) {
											clubTable2[layer][k] = presetLayers[row][k];
										}
										layer++;
									}
								} else if (weatherPreset == 1) {
									String[][] presetEffects = {{"bg_ef00.bac", "bg_ef00.tra", "BG", "0", "0"},
											{"bg_ef01.bac", "bg_ef01.tra", "BG_A", "0", "0"}};
									String[][] presetLayers = {{"BG", "255", "255", "255", "255", "-1", "-1"},
											{"BG_A", "229", "255", "255", "255", "0", "-1"},
											{"BG_A", "204", "255", "255", "255", "1", "-1"}};
									for (int row = 0; row < presetEffects.length; row++) {
										for (int k = 0; k < 5; k++) {
											bgTable[bgEffectCount][k] = presetEffects[row][k];
										}
										bgEffectCount++;
									}
									for (int row = 0; row < presetLayers.length; row++) {
										for (int k = 0; k < 7; k++) {
											clubTable2[row][k] = presetLayers[row][k];
										}
									}
								} else if (weatherPreset == 2) {
									String[][] presetEffects = {{"bg_ef02.bac", "bg_ef02.tra", "BG", "1", "0"},
											{"bg_ef03.bac", "bg_ef03.tra", "BG_A", "1", "0"}};
									String[][] presetLayers = {{"BG", "255", "255", "255", "255", "0", "-1"},
											{"BG_A", "229", "255", "255", "255", "1", "-1"}};
									for (int row = 0; row < presetEffects.length; row++) {
										for (int k = 0; k < 5; k++) {
											bgTable[bgEffectCount][k] = presetEffects[row][k];
										}
										bgEffectCount++;
									}
									for (int row = 0; row < presetLayers.length; row++) {
										for (int k = 0; k < 7; k++) {
											clubTable2[row][k] = presetLayers[row][k];
										}
									}
								} else {
									// tagged sections until an unknown tag is met
									while (true) {
										if (columns[col].equals("EF")) {
											col++;
											for (int k = 0; k < 5; k++) {
												bgTable[bgEffectCount][k] = columns[col++];
											}
											bgEffectCount++;
											continue;
										}
										if (columns[col].equals("TENKI")) {
											col++;
											for (int k = 0; k < 7; k++) {
												clubTable2[layer][k] = columns[col++];
											}
											layer++;
											continue;
										}
										if (columns[col].equals("TREE")) {
											col += 2;
											treeSetting = Integer.parseInt(columns[col - 1]);
											continue;
										}
										// The first column that is not a known tag ends the
										// sections and is read as bgParamMode.
										if (!columns[col].equals("BG_OB")) {
											break;
										}
										col += 2;
										bgObjectSetting = Integer.parseInt(columns[col - 1]);
									}
								}
								bgParamMode = Integer.parseInt(columns[col]);
								col++;
								for (int row = 0; row < 10; row++) {
									for (int k = 0; k < 5; k++) {
										clubTable[row][k] = Float.parseFloat(columns[col++]);
									}
								}
								columnCount = 0;
								extraColumnCount = 0;
							}
							break;
						case 13:
							// a hole record ends at the next "HOLE=" line or at "END"
							if (columnCount > 0 && (columns[columnCount - 1].indexOf("HOLE=") == 0 || columns[columnCount - 1].equals("END"))) {
								// A marker closes the columns gathered before it. Once the wanted
								// hole's own marker has been seen, those columns are its record.
								// Before that they belong to another hole and are dropped below.
								if (holeFound) {
									columnCount--;
									holeX2 = Integer.parseInt(columns[0]);
									holeYPos = Integer.parseInt(columns[1]);
									holeWidth = Integer.parseInt(columns[2]);
									holeHeight = Integer.parseInt(columns[3]);
									holeDepth = Integer.parseInt(columns[4]);
									int col = 6;
									holeTime = Integer.parseInt(columns[5]);
									while (col < columnCount) {
										// OBJ_RND is a bare flag column with no values.
										if (columns[col].equals("OBJ_RND")) {
											randomObjects = true;
											col++;
											continue;
										}
										if (columns[col].equals("HYDE_COIN")) {
											// HYDE_COIN takes one value, stored in x as a whole
											// number. The other tags take three values, so each
											// object uses two or four columns.
											holeObjectTypes[holeObjectCount] = 4;
											if (holeObjects[holeObjectCount] == null) {
												holeObjects[holeObjectCount] = new Vec3(this);
											}
											holeObjects[holeObjectCount].posX = Integer.parseInt(columns[col + 1]);
											col += 2;
											holeObjectCount++;
											continue;
										}
										if (columns[col].equals("UFO")) {
											holeObjectTypes[holeObjectCount] = 1;
										} else if (columns[col].equals("UFO2")) {
											holeObjectTypes[holeObjectCount] = 2;
										} else if (columns[col].equals("COIN")) {
											holeObjectTypes[holeObjectCount] = 3;
										} else if (columns[col].equals("TBOX")) {
											holeObjectTypes[holeObjectCount] = 5;
										}
										col++;
										if (holeObjects[holeObjectCount] == null) {
											holeObjects[holeObjectCount] = new Vec3(this);
										}
										holeObjects[holeObjectCount].posX = Float.parseFloat(columns[col]);
										holeObjects[holeObjectCount].posY = Float.parseFloat(columns[col + 1]);
										// z is negated on load, so a file value of 12.5 becomes
										// -12.5.
										holeObjects[holeObjectCount].posZ = -Float.parseFloat(columns[col + 2]);
										col += 3;
										holeObjectCount++;
									}
									// Reading stops after the wanted hole is parsed, so later
									// holes are never read.
									done = true;
								} else {
									done = false;
								}
								columnCount--;
								// For example, with currentHole 3, the record is whatever lies
								// after "HOLE=3" up to the next "HOLE=" or "END".
								if (columns[columnCount].equals("HOLE=" + currentHole)) {
									holeFound = true;
								}
								columnCount = 0;
							}
							break;
						case 15:
							if (columnCount == extraColumnCount + 1) {
								courseSetting = Integer.parseInt(columns[0]);
								columnCount = 0;
								extraColumnCount = 0;
							}
							break;
						default:
							break;
					}
				} while (!done);
				// End of file also lands here, so the hole table reports success even when the
				// wanted hole was never found.
				reader.close();
				return true;
			} catch (Exception e) {
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		} else if (tableType != 13) {
			return false;
		}
		// Reached after a swallowed parse error, or for the hole table after an empty read. Both
		// report success, and an empty hole read leaves no hole found and no objects.
		return true;
	}

    private float clubCurveValue(float value) {
        return clampSwing(8256, 4112, value, 15.0F, 1.0F);
    }

    // Sums the level values of one stat over the three equipment parts (or only the selected part).
    private int statLevelSum(int stat, int firstLevel, int secondLevel, int thirdLevel) {
        int sum = 0;
        int[][][] tables = {
                {clubParam1, clubParam2, clubParam3, clubParam4, clubParam5, clubParam6, clubParam7},
                {wearParam1, wearParam2, wearParam3, wearParam4, wearParam5, wearParam6, wearParam7},
                {ballParam1, ballParam2, ballParam3, ballParam4, ballParam5, ballParam6, ballParam7}};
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
        result.posX = from.posX - to.posX;
        result.posY = from.posY - to.posY;
        result.posZ = from.posZ - to.posZ;
        return result;
    }

    // Parses an ASCII decimal number such as "-12.5".
    private static Float parseFloatToken(byte[] bs) {
        int length = stringLength(bs);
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
                currentVolume = targetVolume;
            } else if (renderer.channelSounds[0] != -1) {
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
                    if (renderer.soundIds[stopQueueIds[i]] != -1) {
                        if (stopQueueChannels[i] == 0) {
                            // MediaPlayer.stop can throw in some states. It is retried about every
                            // millisecond, giving up after 100 failures.
                            int tries = 0;
                            while (true) {
                                try {
                                    mediaPlayer.stop();
                                    break;
                                } catch (Exception ex) {
                                    sleep(1);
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
                        renderer.soundIds[stopQueueIds[i]] = -1;
                    }
                }
                stopQueueCount = 0;
                return;
            }
        } else if (musicOff == 0) {
            if (soundDelay <= 0) {
                for (int i = 0; i < effectCount; i++) {
                    if (renderer.soundIds[playQueueIds[i]] == -1) {
                        loadSounds(playQueueIds[i], 1, 0);
                    }
                    if (itemsB[i] == 0) {
                        // Music starts only when soundDelay is exactly 0. It loops unless the
                        // track is singleShotTrack.
                        if (soundDelay == 0) {
                            this.musicVolume = targetVolume;
                            try {
                                if (musicOff == 0) {
                                    if (singleShotTrack != renderer.channelSounds[0]) {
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
                    } else if (renderer.soundIds[playQueueIds[i]] != -1) {
                        try {
                            // Effects play at zero volume while a mute is requested. A missing
                            // sound id makes the unboxing throw, and that play is dropped.
                            streamIds[itemsB[i]] = soundPool.play((Integer) resourceCache.get(playQueueIds[i]),
                                    1.0F * effectVolume / 100.0F, 1.0F * effectVolume / 100.0F, 1, 0, 1.0F);
                        } catch (Exception ex) {}
                    }
                }
                effectCount = 0;
                return;
            }
            soundDelay--;
        }
    }

    private void pushFrame(int x, int y) {
        lockState();
        // The point and its count change under the state lock so other lock holders never see a
        // half-written entry.
        pointStack[pointStackSize][0] = x;
        pointStack[pointStackSize][1] = y;
        pointStack[pointStackSize][2] = firstVisibleItem;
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
            if (objects[i].active && (heroStatsB[i - 22] & 1) != 0) {
                copyVector(out, objects[i].position);
                break;
            }
        }
    }

    private void setReadBuffer(byte[] data, int length) {
        this.dataBytes = data;
        this.readLength = length;
        dataPos = 0;
    }

    private boolean dataFileExists(String name, int location) {
        File file = resolveStorageFile(name, location);
        // Returns false both when no file is resolved and when the path is not a regular file.
        return file != null && file.isFile();
    }

    private float computeShotCurve(int stat, int firstLevel, int secondLevel, int thirdLevel) {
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
        return renderer.channelSounds[0] == track ? 1 : 0;
    }

    // Shift-JIS lead bytes start a two-byte character.
    private static int utf8CharLength(byte[] bs, int index) {
        int b = bs[index] & 0xFF;
        // Lead bytes are 0x80..0x9F and 0xE0..0xFF. Bytes 0xA0..0xDF count as single characters.
        return b >= 128 && (b < 160 || b >= 224) ? 2 : 1;
    }

    private Vec3 ballPosAtDistance(float fraction) {
        Vec3 point = new Vec3(this);
        // The aim length is the club distance divided by 2.25, scaled by fraction. Adding 90 makes
        // aimAngle 0 point along -z: cos 90 = 0 and -sin 90 = -1. The height is taken from the
        // ground at that spot.
        float distance = getStrokeDelta(clubIndex2) / 2.25F;
        float angle = aimAngle3 + 90.0F;
        float length = distance * fraction;
        point.posX = aimPoint.posX + cosDegrees(angle) * length;
        point.posZ = length * -1.0F * sinDegrees(angle) + aimPoint.posZ;
        point.posY = scoreBestTarget(point.posX, point.posZ, null);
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
            if (currentCourse == dragY) {
                resetTouch();
                drawItemInfo(previewItem, firstPart, secondPart, previewVariant);
                loadStarted = true;
            } else {
                loadStarted = false;
            }
            if (currentCourse == dragY) {
                beginModelDraw();
                drawFrame(305, 40, 160, 270, -1);
                renderer2.setAlpha(1.0F);
                buildLookAt(matrixGLtemp, eye, target, cameraPos);
                ballPhysics.setCamera(camera, matrixGLtemp);
                matrixGLtemp.setIdentity();
                matrixGLtemp.scale(0.75F, 0.75F, 0.75F);
                if (hasItem(sprites2[88])) {
                    applyAnimation(sprites2[88], previewFrame);
                    ballPhysics.drawMesh(sprites2[88], matrixGLtemp);
                }
                // The second model is skipped for parts whose item flag has bit 1 set.
                if (hasItem(sprites2[91]) && (itemCosts5[firstPart] & 1) == 0) {
                    applyAnimation(sprites2[91], previewFrame);
                    ballPhysics.drawMesh(sprites2[91], matrixGLtemp);
                }
                // The animation advances 50 per frame and wraps from previewFrameEnd back to
                // previewFrameStart.
                previewFrame += 50;
                if (previewFrame >= previewFrameEnd) {
                    previewFrame = previewFrameStart;
                }
                begin2D();
            } else {
                drawBox(330, 160, 100, 30);
                setColor(16777215);
                drawCenteredText("Loading...", 380, 168);
                if (!loadStarted) {
                    processLoadQueue(2);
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

    private void showCongratsDialog(String text) {
        // At most 20 lines fit. A trailing newline adds no empty line.
        String[] lines = new String[20];
        int maxWidth = 0;
        renderer2.flush();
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
        int rowHeight = getFontHeight();
        int boxWidth = contentWidth + 50;
        // The extra row and 104 pixels leave room for the title band and the OK button. For
        // example, 3 lines of height 20 give 184, placed at y = (320 - 184) / 2 = 68 on the
        // 480x320 screen.
        int boxHeight = (lineCount + 1) * rowHeight + 50 + 40 + 14;
        int boxX = (480 - boxWidth) / 2;
        int boxY = (320 - boxHeight) / 2;
        drawBox(boxX, boxY, boxWidth, boxHeight);
        // The header image is stretched to the box width minus 5 and to 30 pixels high.
        drawSprite(358, boxX + 2, boxY + 0, (float) (boxWidth - 5) / getImageWidth(358), 30.0F / getImageHeight(358), 100, 100);
        setColor(16777215);
        drawCenteredText("Congratulations!", 240, boxY + 10);
        int y = boxY + 50;
        setColor(16777215);
        for (int i = 0; i < lineCount; i++) {
            // Lines starting with '@' are drawn centered
            if (lines[i].length() > 0 && lines[i].charAt(0) == '@') {
                drawString(lines[i], 240, y);
            } else {
                drawString(lines[i], (boxWidth - maxWidth) / 2 + boxX, y);
            }
            y += rowHeight;
        }
        drawTextCentered(150, y + rowHeight, 40, "OK", 0, 4);
    }

    // buttons: 1 = OK, 2 = Yes/No
    private void showMessageDialog(String text, int buttons) {
        String[] lines = new String[20];
        renderer2.flush();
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
        int rowHeight = getFontHeight();
        int boxWidth = contentWidth + 30;
        int boxHeight = (rowHeight + 6) * lineCount + 12 + buttons * 40;
        int boxY = (320 - boxHeight) / 2;
        drawBox((480 - boxWidth) / 2, boxY, boxWidth, boxHeight);
        int y = boxY + 12;
        setColor(16777215);
        for (int i = 0; i < lineCount; i++) {
            // The '@' prefix makes every line of this dialog centred.
            drawString("@" + lines[i], 240, y);
            y += rowHeight + 6;
        }
        if (buttons == 1) {
            drawTextField(16416, (480 - getImageWidth(258)) / 2, y, 0, "OK", 0, 4, 100);
        } else if (buttons == 2) {
            String[] englishChoices = {"Yes", "No"};
            // These are the Japanese labels, in the same order as englishChoices. The index i is
            // the button id passed on.
            String[] japaneseChoices = {"\u306f\u3044", "\u3044\u3044\u3048"};
            for (int i = 0; i < 2; i++) {
                if (japanese) {
                    drawTextField(16416, (480 - getImageWidth(258)) / 2, y, 0, japaneseChoices[i], i, 4, 100);
                } else {
                    drawTextField(16416, (480 - getImageWidth(258)) / 2, y, 0, englishChoices[i], i, 4, 100);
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
        int[] points = {0, 250, 500, 50, 100, 50};
        int[] spareScores = {0, 250, 500, 50, 100, 50};
        float[][] offsets = {{-3.5F, -1.5F}, {3.5F, -1.5F}};
        flatDirection.posY = 0.0F;
        // Objects 22..71 are targets whose flags and kinds sit at index i - 22. Objects up to 191
        // are tested as obstacles.
        for (int i = 22; i < 192; i++) {
            if (objects[i].active) {
                if (objects[i].type == 59) {
                    if (treeSetting == 3) {
                        continue;
                    }
                    // In obstacleMode 2 only every second type-59 object counts: the 1st, 3rd and
                    // so on are skipped. Mode 3 ignores them all.
                    if (treeSetting == 2) {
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
                    if ((heroStatsB[targetIndex] & 1) != 0) {
                        continue;
                    }
                }
                // The five collidable types are tested only when within 3 units of the ball on the
                // x/z plane. Any other type falls through to the empty default.
                if (objects[i].type != 59 && objects[i].type != 44 && objects[i].type != 56 && objects[i].type != 57
                        && objects[i].type != 58
                        || !(distance3D(objects[i].position.posX, 0.0F, objects[i].position.posZ, aimPoint.posX, 0.0F,
                                aimPoint.posZ) > 3.0F)) {
                    switch (objects[i].type) {
                        case 44:
                            {
                                // The two posts are tested only while the ball is below 0.6 above
                                // the object. They are tested on the x/z plane only, as radius
                                // 0.25 circles at (-3.5, -1.5) and (3.5, -1.5), rotated by the
                                // object's y rotation.
                                float top = objects[i].position.posY + 0.6F;
                                if (aimPoint.posY < top) {
                                    for (int side = 0; side < 2; side++) {
                                        float[] post = new float[2];
                                        rotatePoint(objects[i].position.posX, objects[i].position.posZ,
                                                objects[i].position.posX + offsets[side][0],
                                                objects[i].position.posZ + offsets[side][1], post,
                                                objects[i].angles.posY);
                                        float postX = post[0];
                                        float postZ = post[1];
                                        toObject.posX = postX - from.posX;
                                        toObject.posY = 0.0F;
                                        toObject.posZ = postZ - from.posZ;
                                        if (collideSphere(flatDirection, toObject, 0.25F, aimPoint, true)) {
                                            // Only the first contact reverses velocity and plays
                                            // the sound, so a ball resting against a post is not
                                            // bounced on every step. Later contacts still count as
                                            // a collision.
                                            if (!objects[i].hit) {
                                                ballVel2.posX = ballVel2.posX / -10.0F;
                                                ballVel2.posY = ballVel2.posY / -10.0F;
                                                ballVel2.posZ = ballVel2.posZ / -10.0F;
                                                objects[i].hit = true;
                                                playEffect(20);
                                            }
                                            collided = true;
                                            // The z values are negated so the angle matches the
                                            // cos / -sin mapping used for positions. A ball inside
                                            // the post is moved 0.35 out along the line from the
                                            // post.
                                            if (distance3D(postX, 0.0F, postZ, aimPoint.posX, 0.0F, aimPoint.posZ) < 0.25F) {
                                                float angle = angleBetween(postX, -1.0F * postZ, aimPoint.posX,
                                                        aimPoint.posZ * -1.0F);
                                                aimPoint.posX = aimPoint.posX + 0.35F * cosDegrees(angle);
                                                aimPoint.posZ = sinDegrees(angle) * 0.35F * -1.0F + aimPoint.posZ;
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
                                toObject.posX = objects[i].position.posX - from.posX;
                                toObject.posY = objects[i].position.posY - from.posY;
                                toObject.posZ = objects[i].position.posZ - from.posZ;
                                // Radii are 1.8, 1.5 and 0.8 for types 56, 57 and 58, scaled by
                                // the object. Types 56 and 58 bounce the ball back at half speed.
                                // Type 57 lets it pass and only scores.
                                if (collideSphere(direction, toObject,
                                        (objects[i].type == 56 ? 1.8F : objects[i].type == 57 ? 1.5F : 0.8F) * scale,
                                        aimPoint, true) && !objects[i].hit) {
                                    if (objects[i].type == 56 || objects[i].type == 58) {
                                        ballVel2.posX = ballVel2.posX / -2.0F;
                                        ballVel2.posY = ballVel2.posY / -2.0F;
                                        ballVel2.posZ = ballVel2.posZ / -2.0F;
                                        collided = true;
                                    }
                                    // The score comes from the points table by target kind: kind 1
                                    // = 250, 2 = 500, 3 = 50, 4 = 100, 5 = 50.
                                    totalScore += points[heroStatsA[targetIndex]];
                                    stageScore += points[heroStatsA[targetIndex]];
                                    objects[i].hit = true;
                                    if (objects[i].type == 56) {
                                        playEffect(25);
                                    } else {
                                        playEffect(26);
                                    }
                                    heroStatsB[targetIndex] |= 1;
                                }
                                break;
                            }
                        case 59:
                            {
                                boolean poleHit = false;
                                boolean hitPole = false;
                                float scale = objects[i].scale;
                                // The pole is a vertical cylinder of radius 0.2 * scale, up to 1.1
                                // * scale above the base. It is tested on the x/z plane only.
                                float top = objects[i].position.posY + 1.1F * scale;
                                float radius = 0.2F * scale;
                                if (aimPoint.posY < top) {
                                    toObject.posX = objects[i].position.posX - from.posX;
                                    toObject.posY = 0.0F;
                                    toObject.posZ = objects[i].position.posZ - from.posZ;
                                    poleHit = collideSphere(flatDirection, toObject, radius, aimPoint, true);
                                    if (poleHit) {
                                        if (!objects[i].hit) {
                                            ballVel2.posX = ballVel2.posX / -10.0F;
                                            ballVel2.posY = ballVel2.posY / -10.0F;
                                            ballVel2.posZ = ballVel2.posZ / -10.0F;
                                            hitPole = true;
                                            objects[i].hit = true;
                                            playEffect(20);
                                        }
                                        if (distance3D(objects[i].position.posX, 0.0F, objects[i].position.posZ, aimPoint.posX,
                                                0.0F, aimPoint.posZ) < radius) {
                                            float angle = angleBetween(objects[i].position.posX,
                                                    objects[i].position.posZ * -1.0F, aimPoint.posX, aimPoint.posZ * -1.0F);
                                            // The ball is pushed 0.01 past the radius so the next
                                            // step does not start inside the pole.
                                            float pushOut = radius + 0.01F;
                                            aimPoint.posX = aimPoint.posX + cosDegrees(angle) * pushOut;
                                            aimPoint.posZ = pushOut * sinDegrees(angle) * -1.0F + aimPoint.posZ;
                                        }
                                        collided = true;
                                    }
                                }
                                // When the pole is missed and heightCheckMode is 0, a sphere of
                                // radius 1.77 * scale centred 2.87 * scale above the base is
                                // tested in 3D. Its bounce is damped to 1/20.
                                if (!poleHit && heightCheckMode == 0) {
                                    toObject.posX = objects[i].position.posX - from.posX;
                                    toObject.posY = objects[i].position.posY + 2.8700001F * scale - from.posY;
                                    toObject.posZ = objects[i].position.posZ - from.posZ;
                                    if (collideSphere(direction, toObject, 1.7700001F * scale, aimPoint, true)) {
                                        if (!objects[i].hit) {
                                            ballVel2.posX = ballVel2.posX / -20.0F;
                                            ballVel2.posY = ballVel2.posY / -20.0F;
                                            ballVel2.posZ = ballVel2.posZ / -20.0F;
                                            hitPole = true;
                                            objects[i].hit = true;
                                            playEffect(20);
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
                                            if (heroStatsA[targetIndex] == 4 && (heroStatsB[targetIndex] & 1) == 0
                                                    && objects[i].position.posX == objects[j].position.posX
                                                    && objects[i].position.posZ == objects[j].position.posZ) {
                                                heroStatsB[targetIndex] |= 1;
                                                objects[j].type = 57;
                                                totalScore += points[heroStatsA[targetIndex]];
                                                stageScore += points[heroStatsA[targetIndex]];
                                                playEffect(26);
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
        if (renderer.channelSounds[channel] != -1) {
            if (channel != 0) {
                while (true) {
                    try {
                        if (streamIds[channel] != -1) {
                            soundPool.stop(streamIds[channel]);
                            streamIds[channel] = -1;
                        }
                        break;
                    } catch (Exception ex) {
                        sleep(1);
                        if (++tries > 100) {
                            break;
                        }
                    }
                }
            } else {
                stopQueueChannels[stopQueueCount] = channel;
                stopQueueIds[stopQueueCount++] = renderer.channelSounds[channel];
            }
            renderer.channelSounds[channel] = -1;
        } else {
            stopped = 0;
        }
        return stopped;
    }

    /** Parses the "Figure" block of the given text data into the keyframe
     *  curves of slot charId (curveA/curveX/curveY/curveZ/animCurveA/
     *  animCurveB/gridD/animCurveD/animCurveE/curveD), the per-entry token
     *  hashes into colorTable[] and the slot value into colorData[].
     *  Always returns 1. */
    private int loadFigureCurves(byte[] b, int charId) {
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
        setReadBuffer(b, b.length);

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
                                section = findMatchingEntry(keywords, tokens, c, idxHolder);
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
                                        state = findMatchingEntry(keywords, tokens, c, idxHolder);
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
                                        // ignored, and closes on it like a section 0 block.
                                        pos = -1;
                                        state = -1;
                                        nestDepth--;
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
                                                curveA[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]) / 50.0f;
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
                                                curveX[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]) / 50.0f;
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
                                                curveY[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]) / 50.0f;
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
                                                curveZ[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]);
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
                                                animCurveA[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]);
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
                                                animCurveB[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]);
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
                                                gridD[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]);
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
                                                animCurveD[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]);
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
                                                animCurveE[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]);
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
                                                curveD[charId][entryIndex][currentFrame][1] = parseFloatToken(tokens[valueIdx]);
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
            loadTrack(90, artName, enemyNameD[bgIdx]);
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
                loadTrack(93, artName, effectNameD[effIdx]);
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
        renderer2.flush();
        setColor(0);
        // Dims the full 480 × 320 area before the dialog box is drawn on top of it.
        fillRectAlpha(0, 0, 480, 320, 96);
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
                drawCenteredText("購入してもよろしいですか？", 240, 178);
                yes = "購入";
            } else {
                drawCenteredText("Are you sure you want to buy this?", 240, 178);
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
                drawValue("x 0" + coinMultiplier, 280, 106);
            } else {
                drawValue("x " + coinMultiplier, 280, 106);
            }
            drawSprite(219, 335, 190);
            drawNumber(coinMultiplier, 342, 205, 23, 2, true, 298);
            drawScaledSprite(308, 342, 170, 50, 50, 100, 100);
            drawScaledSprite(309, 342, 253, 50, 50, 100, 100);
            // animTick / 2 % 3 moves through 0, 0, 1, 1, 2, 2, so the arrows bob by up to 2 pixels
            // over a 6-tick cycle. The up arrow moves up and the down arrow moves down.
            drawSprite(205, 357, 170 - animTick / 2 % 3);
            drawSprite(204, 357, 253 + animTick / 2 % 3);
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
        drawValue(coinMultiplier * price + "", 338, 106);
        drawText("CC", 348, 106);
        // The balance shown is read from saveData at byte offset 92.
        drawValue(readIntLe(saveData, 92) + "", 338, 142);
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
            vertexJoint[v] = -1;
        }
        // -1 marks a material that has no triangles or quads in this slot.
        for (int m = 0; m < 15; m++) {
            courseCells[slot][m].triStart = -1;
            courseCells[slot][m].triEnd = -1;
            courseCells[slot][m].quadStart = -1;
            courseCells[slot][m].quadEnd = -1;
        }
        // Text lines and binary blocks are read from the same buffer through dataPos.
        setReadBuffer(data, data.length);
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
                                    if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                    if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                            faceData[c] = readShort(dataBytes, dataPos);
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
                                    if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                        if (indexOfBytes(tokens[transparentPos], trueBytes) != -1) {
                                            courseCells[slot][materialCount].transparent = 1;
                                            break;
                                        }
                                        courseCells[slot][materialCount].transparent = 0;
                                        break;
                                    }
                                    int doubleFacePos = findStr(tokens, count, "doubleFace", pos + 1);
                                    if (doubleFacePos >= 0) {
                                        doubleFacePos++;
                                        if (indexOfBytes(tokens[doubleFacePos], trueBytes) != -1) {
                                            courseCells[slot][materialCount].doubleFace = 1;
                                            break;
                                        }
                                        courseCells[slot][materialCount].doubleFace = 0;
                                        break;
                                    }
                                    int lightingPos = findStr(tokens, count, "lighting", pos + 1);
                                    if (lightingPos >= 0) {
                                        lightingPos++;
                                        if (indexOfBytes(tokens[lightingPos], trueBytes) != -1) {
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
                                        target.colorIndex = (byte) parseIntBytes(tokens[colorPos]);
                                        if (courseCells[slot][materialCount].colorIndex != -1) {
                                            hasColors = 1;
                                        }
                                        break;
                                    }
                                    int texturePos = findStr(tokens, count, "textureIndex", pos + 1);
                                    if (texturePos >= 0) {
                                        StateSnapshot target = courseCells[slot][materialCount];
                                        texturePos++;
                                        target.textureIndex = (byte) parseIntBytes(tokens[texturePos]);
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
                                if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                    int f3Pos = searchTable(tokens, count, f3Bytes, 0, pos);
                                    if (f3Pos >= 0) {
                                        f3Pos++;
                                        int redPos = searchTable(tokens, count, emptyBytes, 2, f3Pos);
                                        if (redPos >= 0) {
                                            paletteColors[slot][colorCount * 3 + 0] = parseFloatToken(tokens[redPos]);
                                        }
                                        redPos++;
                                        int greenPos = searchTable(tokens, count, emptyBytes, 2, redPos);
                                        if (greenPos >= 0) {
                                            paletteColors[slot][colorCount * 3 + 1] = parseFloatToken(tokens[greenPos]);
                                        }
                                        greenPos++;
                                        int bluePos = searchTable(tokens, count, emptyBytes, 2, greenPos);
                                        if (bluePos >= 0) {
                                            paletteColors[slot][colorCount * 3 + 2] = parseFloatToken(tokens[bluePos]);
                                        }
                                        colorCount++;
                                    }
                                }
                                pos = -1;
                                break;
                            case 5:
                                if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                if (searchTable(tokens, count, coordsBytes, 0, pos + 1) >= 0) {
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
                                    if (searchTable(tokens, count, normalsBytes, 0, pos) >= 0) {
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
                                        if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                            int closePos = searchTable(tokens, count, closeBytes, 0, pos + 1);
                                            if (closePos >= 0) {
                                                MeshBuffers joint = spriteGrid[slot][jointCount];
                                                closePos--;
                                                // The parent is the token just before the closing
                                                // parenthesis, so the field may span lines until
                                                // that parenthesis appears.
                                                joint.parent = hashToken(tokens[closePos]);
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
                                        if (searchTable(tokens, count, trueBytes, 1, pos + 1) >= 0) {
                                            spriteGrid[slot][jointCount].visible = 1;
                                        } else {
                                            spriteGrid[slot][jointCount].visible = 0;
                                        }
                                        pos++;
                                        if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                        if (searchTable(tokens, count, trueBytes, 1, pos + 1) >= 0) {
                                            spriteGrid[slot][jointCount].locked = 1;
                                        } else {
                                            spriteGrid[slot][jointCount].locked = 0;
                                        }
                                        pos++;
                                        if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                            int xPos = searchTable(tokens, count, emptyBytes, 2, pos);
                                            if (xPos >= 0) {
                                                spriteGrid[slot][jointCount].pos[0] = parseFloatToken(tokens[xPos]) / 50.0F;
                                            }
                                            xPos++;
                                            int yPos = searchTable(tokens, count, emptyBytes, 2, xPos);
                                            if (yPos >= 0) {
                                                spriteGrid[slot][jointCount].pos[1] = parseFloatToken(tokens[yPos]) / 50.0F;
                                            }
                                            yPos++;
                                            int zPos = searchTable(tokens, count, emptyBytes, 2, yPos);
                                            if (zPos >= 0) {
                                                spriteGrid[slot][jointCount].pos[2] = parseFloatToken(tokens[zPos]) / 50.0F;
                                            }
                                            zPos++;
                                            pos = searchTable(tokens, count, closeBytes, 1, zPos);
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
                                            int xPos = searchTable(tokens, count, emptyBytes, 2, pos);
                                            if (xPos >= 0) {
                                                spriteGrid[slot][jointCount].translation[0] = parseFloatToken(tokens[xPos]) / 50.0F;
                                            }
                                            xPos++;
                                            int yPos = searchTable(tokens, count, emptyBytes, 2, xPos);
                                            if (yPos >= 0) {
                                                spriteGrid[slot][jointCount].translation[1] = parseFloatToken(tokens[yPos]) / 50.0F;
                                            }
                                            yPos++;
                                            pos = searchTable(tokens, count, emptyBytes, 2, yPos);
                                            if (pos >= 0) {
                                                spriteGrid[slot][jointCount].translation[2] = parseFloatToken(tokens[pos]) / 50.0F;
                                            }
                                            if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                            int xPos = searchTable(tokens, count, emptyBytes, 2, pos);
                                            if (xPos >= 0) {
                                                spriteGrid[slot][jointCount].offset[0] = parseFloatToken(tokens[xPos]) / 50.0F;
                                            }
                                            xPos++;
                                            int yPos = searchTable(tokens, count, emptyBytes, 2, xPos);
                                            if (yPos >= 0) {
                                                spriteGrid[slot][jointCount].offset[1] = parseFloatToken(tokens[yPos]) / 50.0F;
                                            }
                                            yPos++;
                                            pos = searchTable(tokens, count, emptyBytes, 2, yPos);
                                            if (pos >= 0) {
                                                spriteGrid[slot][jointCount].offset[2] = parseFloatToken(tokens[pos]) / 50.0F;
                                            }
                                            if (searchTable(tokens, count, closeBytes, 1, pos + 1) >= 0) {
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
                                        if (searchTable(tokens, count, closeBytes, 1, pos) >= 0) {
                                            if (depth > 0) {
                                                depth--;
                                            }
                                            if (depth <= 3) {
                                                pos = -1;
                                                subSection = -1;
                                            }
                                        } else if (searchTable(tokens, count, emptyBytes, 2, pos) >= 0) {
                                            // Each number token is appended to the joint's vertex
                                            // list, and vertexJoint records the owner for later
                                            // split copies. The list stays terminated by -1. The
                                            // loop goes on token by token until the line is used
                                            // up.
                                            spriteGrid[slot][jointCount].vertexIndices[jointVertexCount] = (short) parseIntBytes(tokens[pos]);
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

	/**
	 * Offset 99 scans the asset list for a 12-character name that starts with "course" and has
	 * ".cse" at index 8, then returns the two characters between them. It returns "" when no entry
	 * matches.
	 */
	private String getCourseCode(String prefix, int offset) {
		if (offset == 99) {
			courseNames3 = null;
			courseNames3 = new String[2000];
			courseCount = 0;
			courseCount = listAssetEntries(prefix, courseNames3,
					courseCount);
			for (int j = 0; j < courseCount; j++) {
				if ((courseNames3[j].length() == 12)
						&& (courseNames3[j].indexOf("course") == 0)
						&& (courseNames3[j].indexOf(".cse") == 8))
					return courseNames3[j].substring(6, 8);
			}
			return "";
		}
		return padLeft(offset, "0");
	}

	private void drawProgressBar(int value, int max) {
		pauseFrames = 2;
		setColor(0);
		fillArea(0, 0, 480, 320);
		int img = getImageWidth(7);
		int img2 = getImageHeight(7);
		int v3 = (480 - img) / 2;
		int v4 = (320 - img2) / 2 - 20;
		drawSprite(7, v3, v4);
		setColor(16777215);
		// max must not be 0, because the integer division would throw. For example, value 50 and
		// max 100 give a bar 100 pixels wide.
		fillArea(v3 + 4, v4 + 61, value * 201 / max, 11);
	}

	//グリッド更新
	private void updateGrid(int start, int end, int step) {
		int count = 0;
		for (int i = 0; i < 18; i++)
			if (cameraSteps[i] >= 2) {
				count++;
			}

		// With six or more grade-2 holes, the case-2 roll becomes nextRandom() % 100 < 170, which
		// always picks 1.
		int v7 = count >= 6 ? 100 : 0;
		// Walks from start to end inclusive in either direction. Each -1 entry reads
		// holeGrades[start - step], so that index must be in range (0..17).
		for (; ((step > 0) && (start <= end))
				|| ((step < 0) && (start >= end)); start += step) {
			// If the next entry ahead is already set, this one becomes 1. Otherwise the grade
			// comes from the entry just filled behind it. If that entry is neither 0, 1 nor 2,
			// this one stays -1.
			if (cameraSteps[start] == -1) {
				int next = start + step;
				if ((next >= 0)
						&& (next < 18)
						&& (cameraSteps[next] != -1))

				{
					cameraSteps[start] = 1;
				} else {
					switch (cameraSteps[(start - step)]) {
					case 0:
					case 1:
						if (nextRandom() % 100 < 70) {
							cameraSteps[start] = 0;
						} else
							cameraSteps[start] = 1;
						break;
					case 2:
						if (nextRandom() % 100 < v7 + 70) {
							cameraSteps[start] = 1;
						} else {
							cameraSteps[start] = 2;
							// Each new 2 raises the odds of a 1 after it: 70%, then 80%, then 90%.
							v7 += 10;
						}
						break;
					}
				}
			} else if (cameraSteps[start] >= 2) {
				v7 += 10;
			}
		}
	}

	// 購入結果表示
	private void showPurchaseDialog(String message) {
		renderer2.flush();
		setColor(0);
		fillRectAlpha(0, 0, 480, 320, 96);
		drawBox(80, 92, 320, 184);
		// 購入結果テキスト（中央揃え）
		setColor(16777215);
		drawCenteredText(message, 240, 142);
		// 「を購入しました！」 or 「You bought it!!」
		if (japanese)
			drawCenteredText("を購入しました！", 240, 178);
		else {
			drawCenteredText("You bought it!!", 240, 178);
		}
		drawTextCentered(150, 216, 40, "OK", 0, 4);
	}

	private int getTableValue(int level, int column) {
		int v0 = itemTable2.length;
		// Levels 115 to 122 all read the row for 115. A level with no row gives 0.
		if ((level >= 115) && (level < 123)) {
			level = 115;
		}
		for (int j = 0; j < v0; j++) {
			if (itemTable2[j][0] == level) {
				return itemTable2[j][column];
			}
		}
		return 0;
	}

	private void setLevel(int depth) {
		soundVolume = depth;
		targetVolume = soundVolume * 33;
	}

	private void drawMessageBox(int badgeImg, int videoImg, int frame) {
		int width = getImageWidth(368);
		int height = getImageHeight(368);
		int v5 = getImageWidth(368);
		int baseX = (480 - v5) / 2;
		int baseY = 110;
		// frame runs 0 to 4 and shrinks the panel about its centre. For example, a width of 200 at
		// frame 1 gives 150, offset by 25. At frame 4 the panel has size 0.
		v5 -= v5 * frame / 4;
		int v6 = height - height * frame / 4;
		int v3 = (width - v5) / 2;
		int v4 = (height - v6) / 2;
		pushClip();
		setClipRect(v3 + baseX, baseY + v4, v5, v6);
		drawSprite(368, baseX, baseY);
		if (videoImg != -1)
			drawSprite(videoImg, baseX + 5, baseY + 4);
		if (badgeImg != -1) {
			v4 += 110 - baseY + 73 + 10;
			setClipRect(v3 + baseX, v4, v5, v6);
			drawIndicator(badgeImg, 240, 73 + 10);
		}
		popClip();
	}

	private void setSelection(int slot) {
		// Picking a different slot clears the cursor to -1 rather than moving it. setCursor is
		// what moves it.
		if (currentSlot != slot) {
			currentSlot = -1;
		}
		if (soundOn && (isCurrentTrack(slot) == 0)) {
			playSound(slot, 0);
		}
	}

	private void drawRotatedItem(int itemId, int aimY) {
		// For example, aimY 90 gives 0 and aimY 0 gives 270.
		int zoom = (aimY + 270) % 360;
		float v0 = normalizeAngle(zoom - computeAimAngle());
		drawFrame(361, itemId, 34, 34, -1);
		Vec3 eye = new Vec3(this, 0.0F, 0.0F, 2.0F);
		Vec3 center = new Vec3(this, 0.0F, 0.0F, 0.0F);
		buildLookAt(matrixGLtemp, eye, center, cameraPos);
		ballPhysics.setCamera(camera, matrixGLtemp);
		matrixGLtemp.setIdentity();
		matrixGLtemp.scale(2.0F, 2.0F, 2.0F);
		matrixGLtemp.rotate(50.0F, 1.0F, 0.0F, 0.0F);
		matrixGLtemp.rotate(v0, 0.0F, 1.0F, 0.0F);
		ballPhysics.drawMesh(sprites2[46], matrixGLtemp);
		begin2D();
		// Puts back the animator camera that was swapped out for the item view.
		ballPhysics.setCamera(camera, animator);
	}

	private void setCursor(int position) {
		currentSlot = position;
		if (soundOn && (isCurrentTrack(position) == 0)) {
			playSound(position, 0);
		}
	}

	private void playEffect(int slot) {
		if ((slot != -1) && soundOn) {
			// Slot 16 plays only when comboCount is 0, and then sets it to 2. Later calls raise
			// it, capped at 3, and return without sound. Nothing here sets it back to 0.
			if (slot == 16)
				if (comboCount != 0) {
					if (++comboCount > 3) {
						comboCount = 3;
					}
					return;
				} else if ((comboCount += 2) > 3) {
					comboCount = 3;
				}
			// sfxIndex cycles 0, 1, 2, so the second argument cycles 1, 2, 3. It is static and
			// shared by every view.
			playSound(slot, sfxIndex + 1);
			if (++sfxIndex >= 3) {
				sfxIndex = 0;
			}
		}
	}

	private int hasCourseEntry(int courseId) {
		int wasInCourse = 0;
		for (int i = 0; i < 20; i++) {
			if ((actorTable[i][5] != -1)
					&& (actorTable[i][0] == courseId)) {
				wasInCourse = 1;
				break;
			}
		}
		return wasInCourse;
	}

	private void setColor(int packed) {
		currentColor = packed;
		// The alpha byte is forced to opaque. For example, 0x336699 gives the renderer 0x33, 0x66
		// and 0x99.
		paint.setColor(0xFF000000 | packed);
		renderer2.setRgb(packed >> 16 & 0xFF, packed >> 8 & 0xFF,
				packed & 0xFF);
	}

	private int getImageWidth(int id) {
		// Ids 200 and up read sizes from quadV2. Lower ids read them from the sprite's bitmap, or
		// from its buffers when it has no bitmap.
		if (id >= 200) {
			return quadV2[id];
		}
		return sprites2[id].bitmap != null ? sprites2[id].bitmap
				.getWidth() : sprites2[id].texture.right;
	}

	//アクセスポイント
	static String buildTag() {
		System.currentTimeMillis();
		// the system property game.url points the downloads at another server
		return System.getProperty("game.url", "http://game.example/");
	}

	private int getImageHeight(int id) {
		if (id >= 200) {
			return quadV3[id];
		}
		return sprites2[id].bitmap != null ? sprites2[id].bitmap
				.getHeight() : sprites2[id].texture.bottom;
	}

	private void drawCenteredNumber(int number) {
		String v1 = number + "";
		int v0 = v1.length();
		// Number width is 10 px per digit, so x is 95, 100 or 105 for 1, 2 or 3 digits.
		drawNumber(number, 100 - (20 - v0 * 10) / 2, 11, 10, 2,
				false, 225);
	}

	private void setTextSize(int size) {
		if (!japanese) {
			paint.setTextSize(size);
		}
		courseLength = -1;
	}

	private void clearMeshes(int id) {
		lookupTable[id] = null;
		frameFloats[id] = null;
		faceIndices[id] = null;
		edgeIndices[id] = null;
		paletteColors[id] = null;
		colorBytes[id] = null;
		indexRows[id] = null;
		spriteGrid[id] = null;
		courseCells[id] = null;
	}

	private void clearTextures(int id) {
		curveA[id] = null;
		curveX[id] = null;
		curveY[id] = null;
		curveZ[id] = null;
		animCurveA[id] = null;
		animCurveB[id] = null;
		gridD[id] = null;
		animCurveD[id] = null;
		animCurveE[id] = null;
		curveD[id] = null;
		colorTable[id] = null;
	}

	// === スプライト解放（キャッシュ無効化） ===
	private void releaseSprite2(int id) {
		clearMeshes(id);
		clearTextures(id);
		if (sprites2[id].bitmap != null) {
			sprites2[id].bitmap.recycle();
		}
		if (sprites2[id].texture != null) {
			renderer2.releaseBuffers(sprites2[id].texture);
		}
		// A -1 in the first cell marks the six GL buffer names as already deleted, so a second
		// release does not delete them again.
		if (gridCells[id][0] != -1) {
			gl.glDeleteBuffers(6, gridCells[id], 0);
			gridCells[id][0] = -1;
		}
		sprites2[id].model = null;
		sprites2[id].cell = null;
		sprites2[id].texture = null;
		sprites2[id].visible = false;
	}

	static String getDeviceModel() {
		String model2 = Build.MODEL;
		return model2;
	}

	private void drawLoading(int mode) {
		String message;
		if (mode == 0)
			message = "最新データの更新中";
		else
			message = "通信中";

		// The width is measured with three dots, so the text's start stays fixed while the dots
		// cycle every 3 ticks.
		int textWidth = textWidth(message + "...");
		renderer2.flush();
		setColor(0);
		fillRectAlpha(0, 0, 480, 320, 96);
		drawBox(140, 145, 200, 30);

		setColor(16777215);
		String dots = (animTick / 3 % 3 == 1) ? ".." : ".";
		if (animTick / 3 % 3 == 2)
			dots = "...";
		drawText(message + dots, (480 - textWidth) / 2, 145 + 8);
	}

	private void reset() {
		if (renderer != null) {
			// The old cache is released before it is replaced.
			stopAllSounds();
			resetItemCache();
		}
		renderer = new ItemCache(this);
		stageIndex = 0;
		renderer.names = null;
		renderer.soundIds = null;
		renderer.count = 0;
		muteRequest = 0;
		cursorIndex2 = -1;
		clubIndex = 0;
		activeSound = -1;
		targetVolume = 99.0F;
		musicVolume = -1.0F;
		for (int i = 0; i < 8; i++) {
			renderer.channelSounds[i] = -1;
			streamIds[i] = -1;
		}
		effectCount = 0;
		stopQueueCount = 0;
	}

    // Rebuilds the visible list for the given mode from the entries whose resources are present.
    private void setCategory(int mode) {
        this.category = mode;
        this.matchCount = 0;
        this.itemNames = null;
        this.itemNames = new String[2000];
        this.itemNameCount = 0;
        // The names from icon.zip and other.zip are gathered for every mode, in one array with
        // room for 2000 names in total. The array is dropped again once filtering is done.
        this.itemNameCount = listAssetEntries("icon.zip", this.itemNames, this.itemNameCount);
        this.itemNameCount = listAssetEntries("other.zip", this.itemNames, this.itemNameCount);
        switch (mode) {
            case 0:
                for (int i = 0; i < listSize0; i++) {
                    // visibleStatus is indexed by item, not by position in the order list. It
                    // starts at the entry's max, and -1 is the only value that makes the second
                    // pass drop the entry.
                    int item = itemOrder0[i];
                    visibleStatus[item] = goodsTypes[item];
                    if (frameIndices[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA0[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB0[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        // With the filter off, an entry whose flag bit is clear is hidden only
                        // when its max is positive, so entries with a max of 0 or less stay
                        // listed. matchCount is taken one step earlier, so it counts entries with
                        // all their resources present, whether or not the flag bit is set.
                        if (visible && !autoMode && readBit(saveData, flagOffsets[category], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 1:
                for (int i = 0; i < listSize1; i++) {
                    int item = itemOrder1[i];
                    visibleStatus[item] = clubTypes[item];
                    if (clubIds[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA1[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB1[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        if (visible && !autoMode && readBit(saveData, flagOffsets[category], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 2:
                for (int i = 0; i < listSize2; i++) {
                    int item = itemOrder2[i];
                    visibleStatus[item] = wearTypes[item];
                    if (wearIds[item] != -1) {
                        boolean visible = true;
                        if (!containsName(wearNames[item]))
                            visible = false;
                        if (visible && !containsName(wearLabels[item]))
                            visible = false;
                        if (visible && !containsName(variantNames[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        if (visible && !autoMode && readBit(saveData, flagOffsets[category], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 3:
                for (int i = 0; i < listSize3; i++) {
                    int item = itemOrder3[i];
                    visibleStatus[item] = ballTypes[item];
                    if (ballIds[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA3[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB3[item]))
                            visible = false;
                        if (visible && !containsName(ballSubLabels[item]))
                            visible = false;
                        if (visible && !containsName(bulletNameD[item]))
                            visible = false;
                        if (visible && !containsName(ballTextures[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        // this list keeps one flag byte per entry
                        if (visible && !autoMode && saveData[item + 10411] == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 4:
                for (int i = 0; i < listSize4; i++) {
                    int item = itemOrder4[i];
                    visibleStatus[item] = charaTypes[item];
                    if (charaIds[item] != -1) {
                        boolean visible = true;
                        if (!containsName(iconFilesA[item]))
                            visible = false;
                        if (visible && !containsName(iconFilesB[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        // This uses the same one-byte-per-entry layout as list 3, starting at
                        // offset 10512.
                        if (visible && !autoMode && saveData[item + 10512] == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 5:
                // Modes 5 and 6 also add the entries of the archive for the current stageIndex.
                // They then require itemKeys to equal stageIndex.
                itemNameCount = listAssetEntries(characterArchiveName(charIndex2), itemNames, itemNameCount);
                for (int i = 0; i < listSize5; i++) {
                    int item = itemOrder5[i];
                    visibleStatus[item] = backgroundType[item];
                    if (vehicleIds[item] != -1) {
                        boolean visible = true;
                        if (backgroundOrder[item] != charIndex2)
                            visible = false;
                        if (visible && !containsName(itemNamesA5[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB5[item]))
                            visible = false;
                        if (visible && !containsName(enemyNameC[item]))
                            visible = false;
                        if (visible && !containsName(enemyNameD[item]))
                            visible = false;
                        if (visible && !containsName(enemyNameE[item]))
                            visible = false;
                        if (visible && !containsName(enemyNameF[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        if (visible && !autoMode && readBit(saveData, flagOffsets[category], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 6:
                itemNameCount = listAssetEntries(characterArchiveName(charIndex2), itemNames, itemNameCount);
                for (int i = 0; i < listSize6; i++) {
                    int item = itemOrder6[i];
                    visibleStatus[item] = effectType[item];
                    if (companionIds[item] != -1) {
                        boolean visible = true;
                        if (effectOrder[item] != charIndex2)
                            visible = false;
                        if (visible && !containsName(itemNamesA6[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB6[item]))
                            visible = false;
                        if (visible && !containsName(effectNameC[item]))
                            visible = false;
                        if (visible && !containsName(effectNameD[item]))
                            visible = false;
                        if (visible && !containsName(effectNameE[item]))
                            visible = false;
                        if (visible && !containsName(effectNameF[item]))
                            visible = false;
                        if (visible)
                            matchCount++;
                        if (visible && !autoMode && readBit(saveData, flagOffsets[category], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;

            case 14:
                for (int i = 0; i < listSize0; i++) {
                    int item = itemOrder0[i];
                    visibleStatus[item] = goodsTypes[item];
                    if (frameIndices[item] != -1) {
                        boolean visible = true;
                        if (!containsName(itemNamesA0[item]))
                            visible = false;
                        if (visible && !containsName(itemNamesB0[item]))
                            visible = false;
                        if (visible) {
                            // Mode 14 reuses list 0, but the course archive for the item must also
                            // have resource 0 or resource 99.
                            String archive = courseArchiveName(item);
                            if (hasResource(archive, 0) || hasResource(archive, 99)) {
                                // Item 99 has one more condition. It stays visible only when
                                // roundCount equals taikaiTarget once the taikai_num.txt records
                                // are loaded.
                                if (item == 99) {
                                    loadRecords(archive, "taikai_num.txt", 15);
                                    if (customCourseId != courseSetting)
                                        visible = false;
                                }
                            } else {
                                visible = false;
                            }
                        }
                        if (visible)
                            matchCount++;
                        // Flags are read at mode 0's offset because mode 14 shows list 0.
                        if (visible && !autoMode && readBit(saveData, flagOffsets[0], item) == 0 && visibleStatus[item] > 0)
                            visible = false;
                        // A nonzero group also needs its own bit set in the flag block at offset
                        // 422. Group 0 skips this check.
                        if (visible && goodsParam2[item] != 0 && readBit(saveData, 422, goodsParam2[item]) == 0)
                            visible = false;
                        if (!visible)
                            visibleStatus[item] = -1;
                    }
                }

                break;
        }
        // The second pass compacts the surviving entries into the visible arrays in itemOrder
        // sequence, and mode 14 shares list 0's copy. Only the first two extras of each entry are
        // copied.
        itemNames = null;
        int visibleCount = 0;
        switch (mode) {
            case 0:
            case 14:
                for (int i = 0; i < listSize0; i++) {
                    int item = itemOrder0[i];
                    if (visibleStatus[item] != -1) {
                        visibleIds[visibleCount] = frameIndices[item];
                        visibleTypes[visibleCount] = goodsTypes[item];
                        visibleNames[visibleCount] = itemNamesA0[item];
                        visibleNamesB[visibleCount] = itemNamesB0[item];
                        cellPrices[visibleCount] = goodsParam1[item];
                        cellReqs[visibleCount] = goodsParam2[item];
                        visibleDescs[visibleCount] = courseNames[item];
                        for (int j = 0; j < 2; j++)
                            itemDescriptions[visibleCount][j] = goodsDescriptions[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 1:
                for (int i = 0; i < listSize1; i++) {
                    int item = itemOrder1[i];
                    if (visibleStatus[item] != -1) {
                        visibleIds[visibleCount] = clubIds[item];
                        visibleTypes[visibleCount] = clubTypes[item];
                        visibleNames[visibleCount] = itemNamesA1[item];
                        visibleNamesB[visibleCount] = itemNamesB1[item];
                        cellPrices[visibleCount] = clubParam8[item];
                        cellReqs[visibleCount] = charaWear[item];
                        visibleDescs[visibleCount] = clubComments[item];
                        for (int j = 0; j < 2; j++)
                            itemDescriptions[visibleCount][j] = clubDescriptions[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 2:
                for (int i = 0; i < listSize2; i++) {
                    int item = itemOrder2[i];
                    if (visibleStatus[item] != -1) {
                        visibleIds[visibleCount] = wearIds[item];
                        visibleTypes[visibleCount] = wearTypes[item];
                        visibleNames[visibleCount] = wearNames[item];
                        visibleNamesB[visibleCount] = wearLabels[item];
                        cellPrices[visibleCount] = wearParam8[item];
                        cellReqs[visibleCount] = clubWear[item];
                        visibleDescs[visibleCount] = wearComments[item];
                        for (int j = 0; j < 2; j++)
                            itemDescriptions[visibleCount][j] = wearDescriptions[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 3:
                for (int i = 0; i < listSize3; i++) {
                    int item = itemOrder3[i];
                    if (visibleStatus[item] != -1) {
                        visibleIds[visibleCount] = ballIds[item];
                        visibleTypes[visibleCount] = ballTypes[item];
                        visibleNames[visibleCount] = itemNamesA3[item];
                        visibleNamesB[visibleCount] = itemNamesB3[item];
                        cellPrices[visibleCount] = ballParam8[item];
                        cellReqs[visibleCount] = ballWear[item];
                        visibleDescs[visibleCount] = itemDescs3[item];
                        for (int j = 0; j < 2; j++)
                            itemDescriptions[visibleCount][j] = ballDescriptions[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 4:
                for (int i = 0; i < listSize4; i++) {
                    int item = itemOrder4[i];
                    if (visibleStatus[item] != -1) {
                        visibleIds[visibleCount] = charaIds[item];
                        visibleTypes[visibleCount] = charaTypes[item];
                        visibleNames[visibleCount] = iconFilesA[item];
                        visibleNamesB[visibleCount] = iconFilesB[item];
                        cellPrices[visibleCount] = charaParam1[item];
                        cellReqs[visibleCount] = charaParam2[item];
                        visibleDescs[visibleCount] = charaComments[item];
                        for (int j = 0; j < 2; j++)
                            itemDescriptions[visibleCount][j] = charaDescriptions[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 5:
                for (int i = 0; i < listSize5; i++) {
                    int item = itemOrder5[i];
                    if (visibleStatus[item] != -1) {
                        visibleIds[visibleCount] = vehicleIds[item];
                        visibleTypes[visibleCount] = backgroundType[item];
                        visibleNames[visibleCount] = itemNamesA5[item];
                        visibleNamesB[visibleCount] = itemNamesB5[item];
                        cellPrices[visibleCount] = itemCosts5[item];
                        cellReqs[visibleCount] = backgroundY[item];
                        visibleDescs[visibleCount] = vehicleComments[item];
                        for (int j = 0; j < 2; j++)
                            itemDescriptions[visibleCount][j] = vehicleDescriptions[item][j];

                        visibleCount++;
                    }
                }

                break;

            case 6:
                for (int i = 0; i < listSize6; i++) {
                    int item = itemOrder6[i];
                    if (visibleStatus[item] != -1) {
                        visibleIds[visibleCount] = companionIds[item];
                        visibleTypes[visibleCount] = effectType[item];
                        visibleNames[visibleCount] = itemNamesA6[item];
                        visibleNamesB[visibleCount] = itemNamesB6[item];
                        cellPrices[visibleCount] = companionParam2[item];
                        cellReqs[visibleCount] = effectY[item];
                        visibleDescs[visibleCount] = companionComments[item];
                        for (int j = 0; j < 2; j++)
                            itemDescriptions[visibleCount][j] = companionDescriptions[item][j];

                        visibleCount++;
                    }
                }

                break;
        }
        // Visible slots from filteredCount onward keep whatever an earlier mode left there, so
        // readers must stop at filteredCount.
        itemTotal = visibleCount;
        // Six sprite slots, 17 to 22, are released, matching the page size of 6 used below.
        for (int i = 0; i < 6; i++)
            releaseSprite2(i + 17);

        selectedItem = findVisibleIndex(category);
        // This is the first index of the six-entry page holding the selection; for example,
        // menuItem 14 gives 12.
        firstVisibleItem = (selectedItem / 6) * 6;
    }

    /**
     * Returns the visible position whose type equals the stored selection for this mode, or 0 when
     * nothing matches.
     */
    private int findVisibleIndex(int mode) {
        // Index 4 is never set and stays 0; mode 4 returns before it would be read.
        int selected[] = new int[7];
        selected[0] = charaSel;
        selected[1] = charIndex2;
        selected[2] = clubSel;
        selected[3] = ballIndex2;
        selected[5] = selectedSlot;
        selected[6] = charRank;
        if (mode == 4)
            return 0;
        // Modes 7 and above, including 14, have no stored selection.
        if (mode >= selected.length)
            return 0;
        // While the filter is active, only mode 1 with filterSecondary, mode 5 and mode 6 still
        // search.
        if (autoMode && ((mode != 1 || !extraMode) && mode != 5) && mode != 6) {
            return 0;
        } else {
            for (int j = 0; j < itemTotal; j++)
                if (selected[mode] == visibleIds[j])
                    return j;

            return 0;
        }
    }

    /**
     * This covers sound slots 0 to 7.
     */
    private void stopAllSounds() {
        for (int i = 0; i < 8; i++)
            stopChannel(i);

    }

    /**
     * Sounds are stopped before the cache slots are marked free with -1.
     */
    private void resetItemCache() {
        stopAllSounds();
        for (int i = 0; i < renderer.count; i++)
            if (renderer.soundIds[i] != -1)
                renderer.soundIds[i] = -1;

    }

    /**
     * Returns true when flag byte 11 is set, when the mode is not 1, 2, 3, 5 or 6, or when a
     * mode-3 entry has type 0. It is also true when the entry's max is 0 or less, except for a
     * mode-1 entry of type 3. index is a visible position and must be below filteredCount.
     */
    private boolean isItemUnlocked(int index) {
        return saveData[11] != 0 || category != 1 && category != 2 && category != 3 && category != 5 && category != 6 || category == 3 && visibleIds[index] == 0 || (category != 1 || visibleIds[index] != 3) && visibleTypes[index] <= 0;
    }

    /**
     * Returns the index of the last non-null name before the first null, scanning at most 100. An
     * empty slot gives -1, and three names give 2.
     */
    private int countSlotNames(int slot) {
        int j;
        for (j = 0; j < 100 && helpTextA[slot][j] != null; j++);
        return j - 1;
    }

    /**
     * soundPool is nulled after release, so a repeat call does not release it twice.
     */
    private void releaseResources() {
        if (renderer != null && renderer.soundIds != null)
            renderer.soundIds = null;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (renderer != null)
            renderer = null;
    }

    // Returns the write result, -2 when mode 1 is not allowed now, or -1 on any failure.
    final int downloadAsset(String url, String path, int mode) {
        int result = -1;
        // isAnimating() gates mode 1 only; other modes always attempt the download.
        if (mode == 1 && !isAnimating())
            result = -2;
        else {
            HttpURLConnection connection = null;
            BufferedInputStream stream = null;
            try {
                connection = (HttpURLConnection) (new URL(url)).openConnection();
                connection.setRequestMethod("GET");
                // The 30 s limits cover connecting and the header exchange that getContentLength
                // waits for.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.connect();
                // The length is -1 when the server sends no length, and it is passed to
                // writeStreamToFile as is.
                int contentLength = connection.getContentLength();
                // The read timeout is raised to 120 s before the body stream is opened.
                connection.setReadTimeout(120000);
                stream = new BufferedInputStream(connection.getInputStream());
                result = writeStreamToFile(path, stream, mode, contentLength);
                stream.close();
                stream = null;
                connection.disconnect();
                connection = null;
                // A failed check deletes the file and returns -1, whatever the write returned. The
                // finally block still runs.
                if (verifyFileChecksum(path, mode) != 0) {
                    clearFile(path, mode);
                    return -1;
                }
            } catch (Exception e) {
                // Any exception, including a malformed URL or a timeout, yields -1.
                result = -1;
            } finally {
                // After the normal path both references are already null, so these calls throw and
                // the empty catches absorb it. They matter only when an exception left the stream
                // or connection open.
                try {
                    stream.close();
                    stream = null;
                } catch (Exception ignored) {
                }
                try {
                    connection.disconnect();
                    connection = null;
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    public final FloatBuffer putFloats(float values[]) {
        // Writing starts at the current position, which the previous call left at 0, so each call
        // overwrites from the start. More values than the remaining capacity throw
        // BufferOverflowException.
        vertexBuffer.put(values);
        ((Buffer) vertexBuffer).position(0);
        return vertexBuffer;
    }

    final void stopMusic() {
        if (mediaPlayer != null)
            try {
                mediaPlayer.setVolume(0.0F, 0.0F);
            } catch (Exception ignored) {
            }
        // state is set to 1 even when there is no player or muting failed. It is volatile, so
        // other threads see the write.
        suspendState = 1;
    }

    // Clips the bounds to the 480x320 screen before passing them on.
    final void setClipRect(int x, int y, int width, int height) {
        // Example: x = -10 and width = 100 give x = 0 and width = 90. Later, x = 450 and width =
        // 100 give width = 30.
        if (x < 0) {
            width += x;
            x = 0;
        }
        if (y < 0) {
            height += y;
            y = 0;
        }
        if (x + width > 480)
            width = 480 - x;
        if (y + height > 320)
            height = 320 - y;
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        // This is the ratio of scale to the 480-wide base; for example, scale 960 gives 2.0.
        float f = frameCount2 / 480F;
        renderer2.setViewport(x, y, width, height, f);
    }

    /**
     * A value of 1 selects titleA; any other value selects titleB.
     */
    public final void drawSoftKey(int which, String title) {
        if (which == 1)
            leftLabel = title;
        else
            rightLabel = title;
    }

	/**
	 * Deletes any existing target first. Returns false when the source does not resolve or is not
	 * a regular file.
	 */
	final boolean renameFile(String sourcePath, String targetName, int preferSecondary) {
		if (dataFileExists(targetName, preferSecondary))
			clearFile(targetName, preferSecondary);
		File owner = resolveStorageFile(sourcePath, preferSecondary);
		return owner != null && owner.isFile()
				? owner.renameTo(resolveStorageFile(targetName, preferSecondary)) : false;
	}

	final void setFontSize(int size) {
		// Sizes other than 0 and 1 change nothing. Japanese text is one or two points larger at
		// each size.
		switch (size) {
		case 0:
			if (japanese) {
				paint.setTextSize(20F);
			} else {
				paint.setTextSize(18F);
			}
			courseLength = 0;
			break;

		case 1:
			if (japanese) {
				paint.setTextSize(14F);
			} else {
				paint.setTextSize(13F);
			}
			courseLength = -1;
			break;
		}
	}

	public final void drawSoftKeys() {
		if (leftLabel != null) {
			drawSprite(0xff, 3, 2);
			// The extra panel is drawn only once finished2 is set, and never behind the fixed
			// label checked for the current language.
			if (finished2 && (!japanese || !leftLabel.equals("\uff92\uff86\uff6d\uff70")) && (japanese || !leftLabel.equals("Menu")))
				drawSprite(359, 57, 5);
			setColor(0);
			drawCenteredText(leftLabel, 38, 6);
			// The left key's touch region reports bit 0x8000 and the right key's reports 0x10000.
			addScene(0x8000, 3, -3, 70, 41, 0, 0);
		}
		if (rightLabel != null) {
			drawSprite(0xff, 0x197, 2);
			if (finished2 && (!japanese || !rightLabel.equals("\u6c7a\u5b9a")) && (japanese || !rightLabel.equals("Apply")))
				drawSprite(360, 0x18d, 5);
			setColor(0);
			drawCenteredText(rightLabel, 442, 6);
			addScene(0x10000, 407, -3, 70, 41, 0, 0);
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		int handled;
		// Action 0 is ACTION_DOWN. Every other action reaches handleKey as a release.
		if (event.getAction() == 0)
			handled = handleKeyEvent(event.getKeyCode(), 1);
		else
			handled = handleKeyEvent(event.getKeyCode(), 0);
		if (handled == 0) {
			// Key code 4 is KEYCODE_BACK. When handleKey does not consume it, it is consumed on
			// both press and release, even while clearKeysTimer is running.
			if (event.getKeyCode() == 4) {
				if (event.getAction() == 0 && clearKeysTimer <= 0)
					if (leftLabel != null && (leftLabel.equals("\u623B\u308B") || leftLabel.equals("Back"))) {
						// With a back label on the left soft key, Back sets the same 0x8000 bit as
						// that key's touch region. Otherwise it asks to exit.
						bgState |= 0x8000;
						chargeLevel |= 0x8000;
					} else {
						showExitDialog();
					}
				handled = 1;
			}
			if (handled == 0)
				result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Draws one model, only during render pass 0; other passes do nothing. modelId -1 only sets up
	 * and tears down GL state, and animId -1 draws the rest pose.
	 */
	final void drawModel(short modelId, int textureId, short animId, short frame, float[] matArr) {
		float[] quaternion = { 0.0F, 0.0F, 0.0F, 1.0F };
		if (renderPass == 0) {
			renderer2.flush();
			// GL_BLEND on and alpha test GL_GEQUAL 0.1, so nearly transparent texels are discarded
			// rather than blended.
			gl.glEnable(3042);
			gl.glAlphaFunc(518, 0.1F);
			gl.glEnable(3008);
			gl.glMatrixMode(5888);
			gl.glLoadIdentity();
			if (modelId == -1)
				;
			else {
				renderer2.flush();
				pushMatrix();
				// Upload the model's buffers on first use
				if (gridCells[modelId][0] == -1) {
					// Six buffer names per model: slot 0 vertices, 2 texture coordinates, 3 face
					// indices, 4 edge indices, 5 RGBA bytes. A -1 in slot 0 marks a model not yet
					// uploaded. modelCounts holds element counts ([0] vertex floats, [1] face
					// indices, [2] edge indices, [4] texture floats, [7] colour bytes), hence *4
					// for floats, *2 for shorts and bytes as they are.
					gl.glGenBuffers(6, gridCells[modelId], 0);
					gl.glBindBuffer(34962, gridCells[modelId][0]);
					gl.glBufferData(34962, modelCounts[modelId][0] * 4,
							FloatBuffer.wrap(lookupTable[modelId]), 35044);
					if (modelCounts[modelId][4] > 2) {
						gl.glBindBuffer(34962, gridCells[modelId][2]);
						gl.glBufferData(34962, modelCounts[modelId][4] * 4,
								FloatBuffer.wrap(frameFloats[modelId]), 35044);
					}
					if (modelCounts[modelId][1] > 0) {
						gl.glBindBuffer(34963, gridCells[modelId][3]);
						gl.glBufferData(34963, modelCounts[modelId][1] * 2,
								ShortBuffer.wrap(faceIndices[modelId]), 35044);
					}
					if (modelCounts[modelId][2] > 0) {
						gl.glBindBuffer(34963, gridCells[modelId][4]);
						gl.glBufferData(34963, modelCounts[modelId][2] * 2,
								ShortBuffer.wrap(edgeIndices[modelId]), 35044);
					}
					if (modelCounts[modelId][7] > 0) {
						gl.glBindBuffer(34962, gridCells[modelId][5]);
						gl.glBufferData(34962, modelCounts[modelId][7],
								ByteBuffer.wrap(colorBytes[modelId]), 35044);
					}
					gl.glBindBuffer(34962, 0);
					gl.glBindBuffer(34963, 0);
				}
				matrix.setIdentity();
				matrix.set(matArr);
				gl.glMultMatrixf(matrix.values, 0);
				if (animId == -1)
					;
				else {
					// Skin the vertices for the given animation frame, walking the bone hierarchy
					int depth = 0;
					int boneCount = modelCounts[modelId][5];
					Quaternion qRot = rotTmp;
					Vec3 vAB = edge1;
					Vec3 vAC = edge2;
					Vec3 vCB = normal;
					Vec3 vFwd = edge3;
					Vec3 zero = zeroVector;
					zero.posX = 0.0F;
					zero.posY = 0.0F;
					zero.posZ = 0.0F;

					// The per-depth stacks are filled on the first animated draw and hold 20
					// levels, so the bone hierarchy may nest at most 20 deep.
					if (rotationStack[0] == null) {
						for (int n = 0; n < 20; ++n) {
							rotationStack[n] = new Quaternion(this);
						}

						for (int n = 0; n < 20; ++n) {
							stackOffset[n] = new Vec3(this);
							stackVertex[n] = new Vec3(this);
						}
					}

					float[] outVertices = vertexOut;
					rotation.w = 1.0F;
					rotation.x = 0.0F;
					rotation.y = 0.0F;
					rotation.z = 0.0F;

					float scaleX = 1.0F;
					float scaleY = 1.0F;
					float scaleZ = 1.0F;
					prevOffset.posX = 0.0F;
					prevOffset.posY = 0.0F;
					prevOffset.posZ = 0.0F;
					prevVertex.posX = 0.0F;
					prevVertex.posY = 0.0F;
					prevVertex.posZ = 0.0F;
					int vertexCount = modelCounts[modelId][0];
					// Bones without a track keep these rest-pose copies, and every animated vertex
					// is recomputed from lookupTable, never from an earlier frame's result.
					System.arraycopy(lookupTable[modelId], 0, outVertices, 0, vertexCount);
					pushMatrix();

					for (int bone = 0; bone < boneCount; bone++) {
						// Bones are listed depth first. The root and any branch push the
						// accumulated rotation, offset, pivot and scale, and a bone with level 0
						// pops them after it is processed, so pushes and pops must balance.
						if (spriteGrid[modelId][bone].locked != 0 || bone == 0) {
							rotationStack[depth].w = rotation.w;
							rotationStack[depth].x = rotation.x;
							rotationStack[depth].y = rotation.y;
							rotationStack[depth].z = rotation.z;
							stackOffset[depth].posX = prevOffset.posX;
							stackOffset[depth].posY = prevOffset.posY;
							stackOffset[depth].posZ = prevOffset.posZ;
							stackVertex[depth].posX = prevVertex.posX;
							stackVertex[depth].posY = prevVertex.posY;
							stackVertex[depth].posZ = prevVertex.posZ;
							faceScaleX[depth] = scaleX;
							faceScaleY[depth] = scaleY;
							faceScaleZ[depth] = scaleZ;
							++depth;
						}
						int track = 0;
						// The track is the column of colorTable[animId] whose id matches this
						// bone. At most boneCount columns are searched, and -1 means the bone is
						// not animated.
						while (spriteGrid[modelId][bone].parent != colorTable[animId][track]) {
							track++;
							if (track >= boneCount) {
								track = -1;
								break;
							}
						}

						if (track != -1) {
							short span;
							short step;
							int key;

							offsetI.posX = 0.0F;
							offsetI.posY = 0.0F;
							offsetI.posZ = 0.0F;
							// Each channel is a list of {frame, value} keys. The index from
							// findFrame is stepped back one unless already 0, and that key is
							// paired with the next. The value is linear between them: keys at
							// frames 10 and 20 with values 0 and 50 give 20 at frame 14. A span of
							// 0 or 1, or a next key stamped 999, holds the earlier value.
							key = findFrame(curveA[animId][track], frame);
							if (key != 0) {
								--key;
							}

							// The span is truncated to whole frames before it divides.
							span = (short) (int) (curveA[animId][track][key + 1][0] - curveA[animId][track]
									[key][0]);
							if (span > 1 && curveA[animId][track][key + 1][0] != 999F) {
								offsetI.posX += (curveA[animId][track][key + 1][1]
										- curveA[animId][track][key][1]) / (float) span
												* (float) (frame - curveA[animId][track]
														[key][0]);
							}

							offsetI.posX += curveA[animId][track][key][1];
							key = findFrame(curveX[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (curveX[animId][track][key + 1][0] - curveX[animId][track]
									[key][0]);
							if (span > 1 && curveX[animId][track][key + 1][0] != 999F) {
								offsetI.posY += (curveX[animId][track][key + 1][1]
										- curveX[animId][track][key][1]) / (float) span
												* (float) (frame - curveX[animId][track]
														[key][0]);
							}

							offsetI.posY += curveX[animId][track][key][1];
							key = findFrame(curveY[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (curveY[animId][track][key + 1][0] - curveY[animId][track]
									[key][0]);
							if (span > 1 && curveY[animId][track][key + 1][0] != 999F) {
								offsetI.posZ += (curveY[animId][track][key + 1][1]
										- curveY[animId][track][key][1]) / (float) span
												* (float) (frame - curveY[animId][track]
														[key][0]);
							}

							offsetI.posZ += curveY[animId][track][key][1];
							key = findFrame(curveZ[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (curveZ[animId][track][key + 1][0] - curveZ[animId][track]
									[key][0]);
							// The three scale channels are whole percentages, and the interpolated
							// step is truncated as well. 100 leaves an axis unchanged.
							step = 0;
							if (span > 1 && curveZ[animId][track][key + 1][0] != 999F) {
								step = (short) (int) ((curveZ[animId][track][key + 1][1]
										- curveZ[animId][track][key][1]) / (float) span
												* (float) (frame - curveZ[animId][track]
														[key][0]));
							}

							short scalePctX = (short) (int) ((float) step + curveZ[animId][track]
									[key][1]);
							key = findFrame(animCurveA[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (animCurveA[animId][track][key + 1][0] - animCurveA[animId][track]
									[key][0]);
							step = 0;
							if (span > 1 && animCurveA[animId][track][key + 1][0] != 999F) {
								step = (short) (int) ((animCurveA[animId][track][key + 1][1]
										- animCurveA[animId][track][key][1])
										/ (float) span
												* (float) (frame - animCurveA[animId][track]
														[key][0]));
							}

							short scalePctY = (short) (int) ((float) step + animCurveA[animId][track]
									[key][1]);
							key = findFrame(animCurveB[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (animCurveB[animId][track][key + 1][0] - animCurveB[animId][track]
									[key][0]);
							step = 0;
							if (span > 1 && animCurveB[animId][track][key + 1][0] != 999F) {
								step = (short) (int) ((animCurveB[animId][track][key + 1][1]
										- animCurveB[animId][track][key][1])
										/ (float) span
												* (float) (frame - animCurveB[animId][track]
														[key][0]));
							}

							short scalePctZ = (short) (int) ((float) step + animCurveB[animId][track]
									[key][1]);
							// Scale compounds down the chain until restored from the stack: parent
							// 50 and child 200 give 0.5 * 2.0 = 1.0.
							scaleX *= scalePctX / 100F;
							scaleY *= scalePctY / 100F;
							scaleZ *= scalePctZ / 100F;
							// Keys are looked up in gridD only. animCurveD and animCurveE are read
							// at the same key index, so all three must share key frames.
							key = findFrame(gridD[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (gridD[animId][track][key + 1][0] - gridD[animId][track]
									[key][0]);
							offsetE.posX = 0.0F;
							offsetE.posY = 0.0F;
							offsetE.posZ = 0.0F;
							if (span > 1 && gridD[animId][track][key + 1][0] != 999F) {
								offsetE.posX = (gridD[animId][track][key + 1][1]
										- gridD[animId][track][key][1]) / (float) span
												* (float) (frame - gridD[animId][track]
														[key][0]);
								offsetE.posY = (animCurveD[animId][track][key + 1][1]
										- animCurveD[animId][track][key][1]) / (float) span
												* (float) (frame - animCurveD[animId][track]
														[key][0]);
								offsetE.posZ = (animCurveE[animId][track][key + 1][1]
										- animCurveE[animId][track][key][1]) / (float) span
												* (float) (frame - animCurveE[animId][track]
														[key][0]);
							}

							offsetE.posX += gridD[animId][track][key][1];
							offsetE.posY += animCurveD[animId][track][key]
									[1];
							offsetE.posZ += animCurveE[animId][track][key]
									[1];
							key = findFrame(curveD[animId][track], frame);
							if (key != 0) {
								--key;
							}

							span = (short) (int) (curveD[animId][track][key + 1][0] - curveD[animId][track]
									[key][0]);
							float rollStep = 0.0F;
							if (span > 1 && curveD[animId][track][key + 1][0] != 999F) {
								rollStep = (curveD[animId][track][key + 1][1] - curveD[animId][track]
										[key][1]) / (float) span * (float) (frame
												- curveD[animId][track][key][0]);
							}

							// roll goes to buildQuaternion the same way as angle below, which is
							// in degrees.
							float roll = rollStep + curveD[animId][track][key][1];
							vertexA.posX = spriteGrid[modelId][bone].pos[0];
							vertexA.posY = spriteGrid[modelId][bone].pos[1];
							vertexA.posZ = spriteGrid[modelId][bone].pos[2];
							deltaB.posX = vertexA.posX - prevVertex.posX;
							deltaB.posY = vertexA.posY - prevVertex.posY;
							deltaB.posZ = vertexA.posZ - prevVertex.posZ;
							vAB.posX = spriteGrid[modelId][bone].translation[0]
									- spriteGrid[modelId][bone].pos[0];
							vAB.posY = spriteGrid[modelId][bone].translation[1]
									- spriteGrid[modelId][bone].pos[1];
							vAB.posZ = spriteGrid[modelId][bone].translation[2]
									- spriteGrid[modelId][bone].pos[2];
							vFwd.posX = spriteGrid[modelId][bone].offset[0]
									- spriteGrid[modelId][bone].pos[0];
							vFwd.posY = spriteGrid[modelId][bone].offset[1]
									- spriteGrid[modelId][bone].pos[1];
							vFwd.posZ = spriteGrid[modelId][bone].offset[2]
									- spriteGrid[modelId][bone].pos[2];
							normalizeInto(vAB, vAB);
							normalizeInto(vFwd, vFwd);
							normalizeInto(offsetE, vAC);
							flagSprite.setIdentity();
							buildLookAt(flagSprite, vAB, zero, vFwd);
							flagSprite = transposeMatrix(flagSprite);
							transformPoint(flagSprite, vAC);
							normalizeInto(vAC, vAC);
							transformPoint(flagSprite, offsetI);
							// Clamped because rounding can push the dot product of two unit
							// vectors just above 1 or below -1, where acos returns NaN.
							float dot = vAB.posX * vAC.posX + vAB.posY
									* vAC.posY + vAB.posZ * vAC.posZ;
							if (dot > 1.0F) {
								dot = 1.0F;
							}
							if (dot < -1.0F) {
								dot = -1.0F;
							}

							float angle = (float) ((float) Math.acos(dot) * 180.0 / 3.141592653589793);
							// Nudge parallel vectors apart so the rotation axis is defined
							if (angle == 0.0F || angle == 180F) {
								if (angle == 0.0F) {
									vAB.posX -= vFwd.posX * 0.01F;
									vAB.posY -= vFwd.posY * 0.01F;
									vAB.posZ -= vFwd.posZ * 0.01F;
								} else {
									vAB.posX += vFwd.posX * 0.01F;
									vAB.posY += vFwd.posY * 0.01F;
									vAB.posZ += vFwd.posZ * 0.01F;
								}
							}

							// The bone directions, the animated offset and the distance from the
							// parent pivot are rotated by the accumulated parent rotation before
							// the bend axis is taken from their cross product.
							conjugateInto(rotation, qRot);
							rotateVector(vAB, vAB, qRot, rotation);
							rotateVector(vAC, vAC, qRot, rotation);
							rotateVector(offsetI, offsetI, qRot, rotation);
							rotateVector(deltaB, deltaB, qRot, rotation);
							vCB.posX = vAB.posY * vAC.posZ - vAB.posZ
									* vAC.posY;
							vCB.posY = vAB.posZ * vAC.posX - vAB.posX
									* vAC.posZ;
							vCB.posZ = vAB.posX * vAC.posY - vAB.posY
									* vAC.posX;
							Quaternion qRot2 = buildQuaternion(vCB, angle);
							qRot = buildQuaternion(vAC, roll);
							multiplyQuaternions(qRot, qRot2, qRot2);
							// qRot2 now combines roll, bend and the parent rotation and becomes
							// the accumulated rotation for this bone's children.
							multiplyQuaternions(qRot2, rotation, qRot2);
							rotation = qRot2;
							// The joint lands at the parent's moved position, plus the rotated
							// rest distance from the parent pivot, plus the animated offset.
							offsetI.posX += prevOffset.posX + deltaB.posX;
							offsetI.posY += prevOffset.posY + deltaB.posY;
							offsetI.posZ += prevOffset.posZ + deltaB.posZ;
							conjugateInto(qRot2, qRot);

							// children holds vertex indices ended by -1, and each index times 3
							// addresses x, y, z. Vertices are scaled about the bone pivot, then
							// rotated, then moved.
							for (int v = 0; spriteGrid[modelId][bone].vertexIndices[v] != -1; v++) {
								int base = spriteGrid[modelId][bone].vertexIndices[v] * 3;
								tmpF.posX = (lookupTable[modelId][base + 0] - vertexA.posX) * scaleX;
								tmpF.posY = (lookupTable[modelId][base + 1] - vertexA.posY) * scaleY;
								tmpF.posZ = (lookupTable[modelId][base + 2] - vertexA.posZ) * scaleZ;
								rotateVector(tmpJ, tmpF, qRot, rotation);
								outVertices[base + 0] = tmpJ.posX + offsetI.posX;
								outVertices[base + 1] = tmpJ.posY + offsetI.posY;
								outVertices[base + 2] = tmpJ.posZ + offsetI.posZ;
							}

							prevOffset.posX = offsetI.posX;
							prevOffset.posY = offsetI.posY;
							prevOffset.posZ = offsetI.posZ;
							prevVertex.posX = vertexA.posX;
							prevVertex.posY = vertexA.posY;
							prevVertex.posZ = vertexA.posZ;
						}

						if (spriteGrid[modelId][bone].visible == 0) {
							depth--;
							rotation.w = rotationStack[depth].w;
							rotation.x = rotationStack[depth].x;
							rotation.y = rotationStack[depth].y;
							rotation.z = rotationStack[depth].z;
							prevOffset.posX = stackOffset[depth].posX;
							prevOffset.posY = stackOffset[depth].posY;
							prevOffset.posZ = stackOffset[depth].posZ;
							prevVertex.posX = stackVertex[depth].posX;
							prevVertex.posY = stackVertex[depth].posY;
							prevVertex.posZ = stackVertex[depth].posZ;
							scaleX = faceScaleX[depth];
							scaleY = faceScaleY[depth];
							scaleZ = faceScaleZ[depth];
						}
					}

					popMatrix();
					gl.glBindBuffer(34962, gridCells[modelId][0]);
					// Overwrites slot 0 with the posed vertices on every animated draw. The rest
					// pose stays only in lookupTable.
					gl.glBufferData(34962, vertexCount * 4, FloatBuffer.wrap(outVertices), 35044);
					gl.glBindBuffer(34962, 0);
				}

				boolean useTexture = false;
				boolean useColors = false;

				for (int part = 0; part < modelCounts[modelId][6]; part++) {
					gl.glEnable(2884);
					gl.glCullFace(1028);
					if (courseCells[modelId][part].doubleFace != 0) {
						gl.glDisable(2884);
					}

					if (courseCells[modelId][part].textureIndex != -1) {
						if (textureId != -1) {
							gl.glEnableClientState(32888);
							gl.glEnable(3553);
							gl.glBindTexture(3553, textureId);
							useTexture = true;
						}
					} else if (courseCells[modelId][part].colorIndex != -1) {
						gl.glEnableClientState(32886);
						useColors = true;
					}

					// Blend 3 on the part, or blendMode 3 for the whole call, draws at half alpha
					// without depth writes. Blend 1 is additive (GL_SRC_ALPHA, GL_ONE). Anything
					// else writes depth.
					if (courseCells[modelId][part].blendMode == 3 || drawMode == 3) {
						gl.glDepthMask(false);
						gl.glBlendFunc(770, 771);
						gl.glColor4f(1.0F, 1.0F, 1.0F, 0.5F);
					} else if (courseCells[modelId][part].blendMode != 1) {
						gl.glDepthMask(true);
					} else {
						gl.glDepthMask(false);
						gl.glBlendFunc(770, 1);
					}

					// lit 1 turns on GL_LIGHTING together with GL_LIGHT0.
					if (courseCells[modelId][part].lighting == 1) {
						gl.glEnable(2896);
						gl.glEnable(16384);
					} else {
						gl.glDisable(2896);
						gl.glDisable(16384);
					}

					gl.glDisableClientState(32885);
					gl.glBindBuffer(34962, gridCells[modelId][0]);
					gl.glVertexPointer(3, 5126, 0, 0);
					if (useTexture) {
						gl.glBindBuffer(34962, gridCells[modelId][2]);
						gl.glTexCoordPointer(2, 5126, 0, 0);
					}

					if (useColors) {
						gl.glBindBuffer(34962, gridCells[modelId][5]);
						gl.glColorPointer(4, 5121, 0, 0);
					}

					if (modelCounts[modelId][1] > 0) {
						int start = courseCells[modelId][part].triStart;
						int end = courseCells[modelId][part].triEnd;
						if (start != -1) {
							gl.glBindBuffer(34963, gridCells[modelId][3]);
							// The count is end - start indices. The offset is in bytes, two per
							// unsigned short.
							gl.glDrawElements(4, end - start, 5123, start * 2);
						}
					}

					if (modelCounts[modelId][2] > 0) {
						int start = courseCells[modelId][part].quadStart;
						int end = courseCells[modelId][part].quadEnd;
						if (start != -1) {
							gl.glBindBuffer(34963, gridCells[modelId][4]);
							gl.glDrawElements(4, end - start, 5123, start * 2);
						}
					}

					gl.glBindBuffer(34962, 0);
					gl.glBindBuffer(34963, 0);
					// Resets per-part state so the next part starts with white colour, no texture
					// or colour array, and blend GL_ONE, GL_ONE_MINUS_SRC_ALPHA.
					gl.glDisable(3553);
					gl.glDisableClientState(32888);
					gl.glDisableClientState(32886);
					gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
					gl.glBlendFunc(1, 771);
				}

				gl.glDepthMask(false);
				popMatrix();
			}

			gl.glDisableClientState(32885);
			gl.glDisable(3008);
			gl.glDisable(3042);
			gl.glEnable(2884);
			// Leaves back-face culling on and blending and alpha test off for whatever draws next.
			gl.glCullFace(1029);
		}
	}

	/**
	 * Reuses the one shared texCoordBuffer. values must fit its capacity, and the returned buffer
	 * is overwritten by the next call, so use it first.
	 */
	public final FloatBuffer toFloatBuffer(float[] values) {
		texCoordBuffer.put(values);
		texCoordBuffer.position(0);
		return texCoordBuffer;
	}

	final void applyVolume() {
		if (musicState == 0) {
			if (mediaPlayer != null) {
				try {
					// currentVolume is a percentage: 100 gives 1.0 and 50 gives 0.5. Exceptions,
					// such as from a player in an invalid state, are ignored.
					mediaPlayer.setVolume(currentVolume * 1.0F / 100F, currentVolume * 1.0F / 100F);
				} catch (Exception exception) {
				}
			}
			suspendState = 0;
		}
	}

	final void resetStage(int keysTimer) {
		resetCounters();
		clearKeysTimer = keysTimer;
		activeHole = 0;
		heldKeys = 0;
		frameCount = 0;
		buttonFlags = 0;
		fadeStep = 0;
		for (int i = 0; i < 6; i++)
			channelVolumes[i] = 0;

		lastTouchY = 0;
		keyDown = 0;
		// -1 is the cleared value for both selections.
		clubSelectA = -1;
		clubSelectB = -1;
		flushFrame();
	}

	final void resetAndLoad(int state) {
		changeState(state, true);
	}

	final void refreshAll() {
		// Only slots 1 to 3 are stopped. Slot 0 is left alone.
		for (int i = 1; i <= 3; i++) {
			stopChannel(i);
		}
	}
	
	final void showExitDialog()
	{
		// Save flags are written only while dialogShown is false.
		if (!dialogShown) {
			saveSettings();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		String s1;
		String s2;
		// debugEnabled picks the second string set instead of the English one.
		if (japanese) {
			builder.setTitle("\u7d42\u4e86\u78ba\u8a8d");
			builder.setMessage("\u7d42\u4e86\u3057\u307e\u3059\u304b\uff1f");
			s1 = "\u306f\u3044";
			s2 = "\u3044\u3044\u3048";
		} else {
			builder.setTitle("Confirmation");
			builder.setMessage("Do you want to exit? ");
			s1 = "Yes";
			s2 = "No";
		}
		// The flag is raised before show(); the listeners are given this view.
		newgolf.dialogShowing = 1;
		builder.setPositiveButton(s1, new FinishAppListener(this));
		builder.setNegativeButton(s2, new DismissDialogListener(this));
		// Not cancelable, so the back key cannot close it and one of the buttons must be pressed.
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showTrialEndDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		// Any pending action is cleared to -1 before the choice is offered.
		pendingDialogAction = -1;
		
		String s1;
		String s2;
		if (japanese) {
			builder.setTitle("\u4f53\u9a13\u7248\u306f\u3053\u3053\u307e\u3067\u3067\u3059\u3002");
			builder.setMessage("\u8ab2\u91d1\u306b\u3088\u308a\u5168\u3066\u306e\u30b3\u30fc\u30b9\u3068\u30ad\u30e3\u30e9\u30af\u30bf\u30fc\u3092\u5229\u7528\u3067\u304d\u307e\u3059\u3002");
			s1 = "\u8ab2\u91d1\u3092\u3059\u308b";
			s2 = "\u4e2d\u65ad\u3059\u308b";
		} else {
			builder.setTitle("This Lite version is finished.");
			builder.setMessage("If unlock ,you can play all items and all characters on this game.");
			s1 = "Unlock this game.";
			s2 = "Return to Title screen";
		}

		builder.setPositiveButton(s1, new ResetDialogListener(this));
		builder.setNegativeButton(s2, new CancelDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showMarketUnlockDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		pendingDialogAction = -1;
		
		String s1;
		String s2;
		if (japanese) {
			builder.setTitle("AndroidMarket\u3067\u306e\u8ab2\u91d1\u306e\u78ba\u8a8d");
			builder.setMessage("\u8ab2\u91d1\u306b\u3088\u308a\u5168\u3066\u306e\u30b3\u30fc\u30b9\u3068\u30ad\u30e3\u30e9\u30af\u30bf\u30fc\u3092\u5229\u7528\u3067\u304d\u307e\u3059\u3002");
			s1 = "\u8ab2\u91d1\u3092\u3059\u308b";
			s2 = "\u4e2d\u65ad\u3059\u308b";
		} else {
			builder.setTitle("Please Unlock this game");
			builder.setMessage("If unlock ,you can play all items and all characters on this game.");
			s1 = "OK";
			s2 = "NO";
		}
		builder.setPositiveButton(s1, new ResetDialogListener2(this));
		builder.setNegativeButton(s2, new ExitDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showBillingInterruptedDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		pendingDialogAction = -1;
		
		if (japanese) {
			builder.setTitle("\u8ab2\u91d1\u51e6\u7406\u304c\u4e2d\u65ad\u3055\u308c\u307e\u3057\u305f");
			builder.setMessage("\u8a2d\u5b9a\u306a\u3069\u3092\u518d\u78ba\u8a8d\u306e\u4e0a\u3001\u8ab2\u91d1\u51e6\u7406\u3092\u304a\u9858\u3044\u3057\u307e\u3059\u3002");
		} else {
			builder.setTitle("Warning!");
			builder.setMessage("Billing process interrupted,please try again.");
		}

		builder.setPositiveButton("OK", new DismissDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showGoogleBillingErrorDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		pendingDialogAction = -1;
		
		if (japanese) {
			builder.setTitle("\u8ab2\u91d1\u51e6\u7406\u304c\u4e2d\u65ad\u3055\u308c\u307e\u3057\u305f");
			builder.setMessage("\u30b0\u30fc\u30b0\u30eb\u8ab2\u91d1\u306b\u554f\u984c\u304c\u3042\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002\u5f8c\u307b\u3069\u518d\u78ba\u8a8d\u304f\u3060\u3055\u3044\u3002");
		} else {
			builder.setTitle("Billing process interrupted!");
			builder.setMessage("The Google might have a issue. Please try check after a few minutes or a few hours.");
		}
		
		builder.setPositiveButton("OK", new NoopDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showPaymentMethodNoticeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		// Unlike the billing dialogs, this one leaves pendingDialogAction unchanged.
		newgolf.dialogShowing = 1;
		
		if (japanese) {
			builder.setTitle("\u8cfc\u5165\u65b9\u6cd5\u306e\u9078\u629e\u306b\u95a2\u3057\u3066\u306e\u6ce8\u610f\u4e8b\u9805\u3002");
			builder.setMessage("Android\u30de\u30fc\u30b1\u30c3\u30c8\u3067\u306f\u30af\u30ec\u30b8\u30c3\u30c8\u30ab\u30fc\u30c9\u6c7a\u6e08\u3092\u304a\u9078\u3073\u304f\u3060\u3055\u3044\u3002\u73fe\u5728\u30de\u30fc\u30b1\u30c3\u30c8\u4e0a\u3067\u96fb\u8a71\u4f1a\u793e\u306e\u8a2d\u5b9a\u3059\u308b\u30ad\u30e3\u30ea\u30a2\u8ab2\u91d1\u3092\u9078\u629e\u3057\u305f\u5834\u5408\u306b\u4e0d\u5177\u5408\u304c\u767a\u751f\u3059\u308b\u5834\u5408\u304c\u3042\u308b\u3068\u5831\u544a\u304c\u3042\u308a\u307e\u3059\u3002");
		} else {
			builder.setTitle("Important payment notice");
			builder.setMessage("It is not recommended to use operator/carrier billing to unlock the game.Please use your Android Market account with a valid credit card setting.");
		}
		
		builder.setPositiveButton("OK", new NoopDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	// Grows each active rectangle one step per side, up to 15 rounds, as long as it hits no other
	// active rectangle (type 5 entries are ignored).
	final void separateOverlappingObjects()
	{
		// While this is true, onTouchEvent waits in its loop, so touches are not handled against a
		// half-grown table.
		this.boardLocked = true;
		// Each call first restores every active rectangle from columns 8 to 11, so growth restarts
		// from that base instead of adding to the last call's result.
		for (int i = 0; i < 20; i++) {
			if (this.actorTable[i][5] != -1) {
				this.actorTable[i][1] = this.actorTable[i][8];
				this.actorTable[i][2] = this.actorTable[i][9];
				this.actorTable[i][3] = this.actorTable[i][10];
				this.actorTable[i][4] = this.actorTable[i][11];
			}
		}
		// At most 15 rounds, so no side can move more than 15 units from its base.
		for (int i = 0; i < 15; i++) {
			for (int j = 0; j < 20; j++) {
				if (this.actorTable[j][5] != -1) {
					// The sides are tried in order left, top, right, bottom, and each is kept or
					// dropped on its own, so one blocked side does not stop the others.
					for (int k = 0; k < 4; k++) {
						int x0 = this.actorTable[j][1];
						int y0 = this.actorTable[j][2];
						int x1 = this.actorTable[j][1] + this.actorTable[j][3];
						int y1 = this.actorTable[j][2] + this.actorTable[j][4];
						boolean overlap = false;
						switch (k) {
						case 0:
							x0--;
							break;
						case 1:
							y0--;
							break;
						case 2:
							x1++;
							break;
						case 3:
							y1++;
						}
						for (int m = 0; m < 20; m++) {
							int vis2 = this.actorTable[m][5];
							int type2 = this.actorTable[m][6];
							// Only other entries of type 5 are skipped; a type 5 rectangle still
							// grows and is blocked by everything else.
							if ((vis2 != -1) && (j != m) && (type2 != 5)) {
								int lx = this.actorTable[m][1];
								int ty = this.actorTable[m][2];
								int rx = this.actorTable[m][1] + this.actorTable[m][3];
								int by = this.actorTable[m][2] + this.actorTable[m][4];
								
								// Strict comparisons let edges touch without counting as overlap.
								// If one rectangle ends at x 10 and another starts at x 10, they
								// do not collide, but one more step right (x1 = 11) does.
								if ((x0 < rx) && (x1 > lx) && (y0 < by) && (y1 > ty)) {
									overlap = true;
									break;
								}
							}
						}
						if (!overlap) {
							// Width and height are rebuilt from the moved corners, so a left step
							// moves x0 down by 1 and adds 1 to the width.
							this.actorTable[j][1] = x0;
							this.actorTable[j][2] = y0;
							this.actorTable[j][3] = (x1 - x0);
							this.actorTable[j][4] = (y1 - y0);
						}
					}
				}
			}
		}
		// The grown table is only marked as paused once all rounds finish.
		this.paused = true;
		this.boardLocked = false;
	}

	final void showLowMemoryDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		
		String s1;
		if (japanese) {
			builder.setTitle("\u30e1\u30e2\u30ea\u5bb9\u91cf\u4e0d\u8db3");
			builder.setMessage("\u30e1\u30e2\u30ea\u5bb9\u91cf\u304c\u4e0d\u8db3\u3057\u3066\u3044\u308b\u305f\u3081\u30a2\u30d7\u30ea\u3092\u7d42\u4e86\u3057\u307e\u3059\u3002");
			s1 = "\u7d42\u4e86\u3059\u308b";
		} else {
			builder.setTitle("The not enough memory error happened.");
			builder.setMessage("Please restart this Application.");
			s1 = "Finish";
		}
		
		builder.setPositiveButton(s1, new FinishAppListener(this));
		builder.setCancelable(false);
		builder.show();
	}
	
	final void showNetworkErrorDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		// This dialog uses one fixed string set whatever debugEnabled is.
		builder.setTitle("\u30a8\u30e9\u30fc");
		builder.setMessage("\u901a\u4fe1\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u30ed\u30b0\u30a4\u30f3\u3059\u308b\u306b\u306f\u4e00\u5ea6\u30a2\u30d7\u30ea\u3092\u7d42\u4e86\u3057\u518d\u8d77\u52d5\u3057\u3066\u304f\u3060\u3055\u3044\u3002");
		builder.setPositiveButton("OK", new NoopDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	final void showUpdateDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.game);
		newgolf.dialogShowing = 1;
		// dialogStrings must hold entries 2 to 5: title, message, positive and negative button.
		builder.setTitle(this.dialogStrings[2]);
		builder.setMessage(this.dialogStrings[3]);
		builder.setPositiveButton(this.dialogStrings[4], new UpdateLinkListener(this));
		builder.setNegativeButton(this.dialogStrings[5], new DismissDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	 @Override
	 public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	 {
	     // 0 marks a press and 1 a release; the event still goes to super, whose result is
	     // returned.
	     updateKeyMask(0, paramInt);
	     return super.onKeyDown(paramInt, paramKeyEvent);
	 }

	 @Override
	 public final boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
	 {
	     updateKeyMask(1, paramInt);
	     return super.onKeyUp(paramInt, paramKeyEvent);
	 }

	 @Override
	 public final boolean onTouchEvent(MotionEvent paramMotionEvent)
	 {
	     this.isTouching = true;
	     // Input waits here until separateOverlappingObjects clears boardLocked.
	     while (this.boardLocked)
	       sleep(0);
	     // Map screen coordinates onto the 480x320 layout
	     float f = frameCount2 / 480.0F;

	     // With frameCount2 = 960, f is 2, so a touch at x 500 with offsetX2 20 maps to (500 - 20)
	     // / 2 = 240.
	     int i = (int)((paramMotionEvent.getX() - this.offsetX2) / f);
	     int j = (int)((paramMotionEvent.getY() - this.courseIndex) / f);
	     // Mirrors both axes, so layout point (0, 0) becomes (480, 320).
	     if (this.autoAim)
	     {
	       i = 480 - i;
	       j = 320 - j;
	     }
	     selectHotspot(i, j, paramMotionEvent.getAction());
	     this.isTouching = false;
	     return true;
	 }

	 final void clearGrid()
	 {
		 this.gridRow = 0;
		 this.gridColumn = 0;
		 // gridCells needs at least 131 rows; only column 0 is set to -1, and the other columns
		 // keep their values.
		 for (int i = 0; i < 131; i++)
			 this.gridCells[i][0] = -1;
	 }

    /**
     * One frame: timers, input sampling, hotspot layout and cursor, soft keys, then drawing for
     * state2. animFrame advances on every call, even when a delay, a pending state or a dialog
     * skips the rest.
     */
    public final void tick() {
        // fadeTimer counts down only while busy is 0.
        if (fadeTimer > 0 && busy == 0) {
            fadeTimer--;
        }
        if (fadeTimer == 0 && busy != 0) {
            busy = 3;
        }
        if (busy > 0) {
            // While busy, tempStateA and pressTimer count down in turn. When pressTimer ends,
            // postAndWait runs and tempStateA restarts at 20. When not busy, postAndWait runs
            // every tick and tempStateA is held at 20.
            if (tempStateA > 0) {
                tempStateA--;
                // prepareAdView(1) needs saveData to be loaded with byte 11 at zero. pressTimer is
                // cleared, so the countdown cycle stops until pressTimer is set again.
                if (tempStateA == 0 && saveData != null && saveData[11] == 0) {
                    game.prepareAdView(1);
                    pressTimer = 0;
                }
            } else if (pressTimer > 0) {
                pressTimer--;
                if (pressTimer == 0) {
                    tempStateA = 20;
                    pressTimer = 0;
                    game.postAndWait();
                }
            }
        } else {
            game.postAndWait();
            tempStateA = 20;
            pressTimer = 0;
        }

        // busy is cleared on every tick, and most screen cases below clear it again.
        busy = 0;
        frameCount4++;
        running = true;

        angleBetween(0, 0, 480, 320);
        setFontSize(0);

        // A pending state or an open dialog takes the whole tick, so input is neither sampled nor
        // drawn.
        if (newgolf.activeState != 0) {
            game.processPendingState();
        } else if (newgolf.dialogShowing == 0) {
            // While delayCount is above zero, the whole update and drawing is skipped. Only
            // delayCount and animFrame change.
            if (delayCount <= 0) {
                lastScene = -1;
                if (fadeActive) {
                    resetStage(5);
                }

                // Key state: held, newly pressed and repeat-pressed
                keyDown = 0;
                cursorIndex = 0;
                fadeStep = keyDown;
                fadeStep |= cursorIndex;
                // Edge detection: a bit survives only if it is set in fadeStep and clear in
                // frameCount, which still holds last tick's held mask. With 0x8000 held before and
                // 0x18000 held now, the new press is 0x10000.
                buttonFlags = (fadeStep ^ frameCount) & fadeStep;
                buttonFlags |= cursorIndex;
                cursorIndex = 0;
                boardLocked = true;
                // bgState and chargeLevel are read while boardLocked is true. Bit 0x8000 of
                // bgState and all of chargeLevel are then cleared, so each press is delivered only
                // once.
                heldSnapshot = bgState;
                bufGroup = chargeLevel;
                buttonFlags |= bufGroup;
                fadeStep |= (heldSnapshot | buttonFlags);
                bgState &= ~0x8000;
                chargeLevel = 0;
                boardLocked = false;

                for (int i = 0; i < 20; i++) {
                    // A slot is free when column 5 is -1. Column 7 counts down once per tick and
                    // frees the slot when it reaches zero or below.
                    if (actorTable[i][5] != -1) {
                        actorTable[i][7]--;
                        if (actorTable[i][7] <= 0) {
                            actorTable[i][5] = -1;
                        }
                    }
                }

                int recentPresses = 0;
                // channelVolumes is a six-tick history of presses. After the shift, entries 1 to 5
                // are the previous five ticks, so recentPresses holds every key pressed in those
                // ticks.
                for (int i = 5; i > 0; i--) {
                    channelVolumes[i] = channelVolumes[i - 1];
                    recentPresses |= channelVolumes[i];
                }
                channelVolumes[0] = buttonFlags;
                heldKeys = buttonFlags;
                // heldKeys is this tick's new presses plus held keys that had no press in the last
                // five ticks. A key pressed at tick N shows at N, is hidden from N+1 to N+5, and
                // then repeats every tick from N+6 while it stays held.
                heldKeys |= fadeStep & ~recentPresses;
                // frameCount becomes the held mask for next tick's edge detection. It is saved
                // before the masking below, so masked or cleared bits do not look like fresh
                // presses next tick.
                frameCount = fadeStep;
                if (maskTimer > 0) {
                    // 0x18000 is 0x8000 (left soft key) plus 0x10000 (right soft key), the bits
                    // the soft key handlers test. While maskTimer runs, only those two pass.
                    fadeStep &= 0x18000;
                    buttonFlags &= 0x18000;
                    heldKeys &= 0x18000;
                    maskTimer--;
                }
                // This runs after the mask, so it wins. It also runs before the pending club and
                // camera values are applied, so a clear drops them as well.
                if (clearKeysTimer > 0) {
                    fadeStep = 0;
                    buttonFlags = 0;
                    heldKeys = 0;
                    clubSelectA = -1;
                    clubSelectB = -1;
                    clearKeysTimer--;
                }
                if (clubSelectA != -1) {
                    selectedItem = clubSelectA;
                    clubSelectA = -1;
                }
                if (clubSelectB != -1) {
                    cameraMode = clubSelectB;
                    clubSelectB = -1;
                }
                setFontSize(1);
                // sessionCounter counts down only while not loaded, so loading pauses it.
                if (sessionCounter > 0) {
                    hasTimer = true;
                    if (!loaded) {
                        sessionCounter--;
                    }
                    irqCounter = 1;
                } else {
                    hasTimer = false;
                }
                if (irqCounter > 0) {
                    irqCounter--;
                }

                nextRandom();
                if (courseFlag != 2) {
                    // With courseFlag 2, the seeded sequence is not advanced this tick.
                    nextSeededValue();
                }
                angleBetween(0, 0, 480, 320);

                if (fadeActive) {
                    resetStage(5);
                }

                if (fadeActive && animStep == 0) {
                    updateFade();
                } else if (loaded) {
                    drawSoftKey(1, (String) null);
                    drawSoftKey(2, (String) null);
                    processLoadQueue(0);
                }

                if (!loaded) {
                    if (musicState > 0) {
                        musicState--;
                        if (musicState == 0) {
                            applyVolume();
                        }
                    }
                    // This counts down to zero and clamps a negative value back to zero.
                    if (comboCount > 0) {
                        comboCount--;
                    } else {
                        comboCount = 0;
                    }

                    // States 47 and 48 leave the sound selection untouched. Other states outside
                    // the listed ranges stop slot 0.
                    if (state2 != 47 && state2 != 48) {
                        if (state2 >= 8 && state2 <= 17) {
                            setSelection(0);
                        } else if (state2 >= 18 && state2 <= 21 || state2 >= 23 && state2 <= 28
                                || state2 >= 52 && state2 <= 56 || state2 >= 29 && state2 <= 31) {
                            setSelection(2);
                        } else if (state2 >= 34 && state2 <= 43 || state2 == 49 || state2 == 51) {
                            // skyBlockCount must be 0 or 1. It picks selection 1 or 3, and any
                            // other value throws.
                            setSelection(new int[]{1, 3}[skyBlockCount]);
                        } else {
                            stopChannel(0);
                        }
                    }

                    updateSound(0);
                    updateSound(1);

                    if (!fadeActive || animStep != 0) {
                        // Arrange the active hotspots into rows, ordered by position
                        ballInFlight = true;
                        cellIndex = -1;
                        rowCount = 0;
                        rowCursor = 0;
                        boolean done = false;
                        while (!done) {
                            int lastKey = cellIndex;
                            int bestKey = 99999;
                            int best = -1;
                            if (lastKey != -1) {
                                int col = actorTable[lastKey][1] / 4;
                                lastKey = actorTable[lastKey][2] / 4 * 1024 + col;
                            }
                            for (int slot = 0; slot < 20; slot++) {
                                if (actorTable[slot][5] != -1) {
                                    switch (actorTable[slot][0]) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 8:
                                        case 16:
                                        case 32:
                                        case 64:
                                        case 128:
                                        case 256:
                                        case 512:
                                        case 16416:
                                            // The sort key is row, then column, in 4-pixel cells:
                                            // y/4 * 1024 + x/4. A hotspot at (200, 100) gives
                                            // 25*1024 + 50 = 25650. The order holds while x/4
                                            // stays below 1024. Only keys under 99999 can be
                                            // found, which covers y up to about 390.
                                            int key = actorTable[slot][1] / 4 + actorTable[slot][2] / 4 * 1024;
                                            // Each pass picks the smallest key strictly above the
                                            // last one, so hotspots come out in reading order, one
                                            // per pass. When hotspots share a key, only the lowest
                                            // slot is placed and the others never are.
                                            if (key < bestKey && key > lastKey) {
                                                bestKey = key;
                                                best = slot;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            if (cellIndex == -1 && best != -1) {
                                pathA = 0;
                                pathB = 0;
                                cellIndex = best;
                            } else if (best != -1) {
                                // Any increase in the 4-pixel row value starts a new row. The
                                // unused columns of the finished row are set to -1.
                                if (actorTable[best][2] / 4 > dragMinY) {
                                    for (int i = rowCursor; i < 10; i++) {
                                        grid[i][rowCount] = -1;
                                    }
                                    rowCount++;
                                    rowCursor = 0;
                                }
                                cellIndex = best;
                            } else {
                                done = true;
                            }
                            if (!done && cellIndex != -1) {
                                // grid is indexed [column][row] with 10 columns. dragMinY keeps
                                // the row value of the last placed hotspot for the new-row test.
                                grid[rowCursor][rowCount] = cellIndex;
                                dimW = actorTable[cellIndex][1] / 4;
                                dragMinY = actorTable[cellIndex][2] / 4;
                                rowCursor++;
                            }
                        }
                        // This closes the last row. With no hotspots, rowCount stays 0 and the
                        // cursor code below does nothing.
                        if (rowCursor > 0) {
                            for (int i = rowCursor; i < 10; i++) {
                                grid[i][rowCount] = -1;
                            }
                            rowCount++;
                        }
                        if (holeTimer == 1) {
                            keyState = 0;
                            holeTimer = 2;
                            // The cursor must be on a filled cell here, since a -1 entry would
                            // index actorTable with -1. savedIndex keeps this hotspot so the
                            // holeTimer < 0 branch can select it again with mode 1.
                            int selected = grid[cursorCol2][cursorRow2];
                            savedIndex = selected;
                            selectHotspot(actorTable[selected][1], actorTable[selected][2], 0);
                            dragY2 = 0;
                            cursorDx = 0;
                        } else if (holeTimer < 0) {
                            keyState = 0;
                            holeTimer = 0;
                            selectHotspot(actorTable[savedIndex][1], actorTable[savedIndex][2], 1);
                            dragY2 = 0;
                            cursorDx = 0;
                        }
                        if (keyState == 1) {
                            tickCount = 0;
                            keyState = 2;
                        }
                        // Move the hotspot cursor every few ticks
                        if ((tickCount >> 3 & 3) == 0 && keyState != 0) {
                            int moveX = cursorDx;
                            int moveY = dragY2;
                            if (rowCount > 0 && (moveX != 0 || moveY != 0)) {
                                int oldCol = cursorCol2;
                                int oldRow = cursorRow2;
                                cursorCol2 += moveX;
                                cursorRow2 = moveY + cursorRow2;
                                try {
                                    while (cursorRow2 < 0) {
                                        cursorRow2 += rowCount;
                                    }
                                    // A row past the end wraps to row 0. A negative row wraps by
                                    // adding rowCount.
                                    while (cursorRow2 >= rowCount) {
                                        cursorRow2 = 0;
                                    }
                                    while (cursorCol2 < 0) {
                                        cursorCol2 += 10;
                                    }
                                    // A column past the tenth wraps to column 0, as a row does.
                                    while (cursorCol2 >= 10) {
                                        cursorCol2 = 0;
                                    }
                                    // Over an empty (-1) cell, moving right wraps to column 0;
                                    // otherwise the cursor steps left to the nearest filled cell.
                                    // The >= 0 test ends the left walk, and the clamp below sets
                                    // the column to 0.
                                    while (cursorCol2 >= 0 && grid[cursorCol2][cursorRow2] == -1) {
                                        if (moveX > 0) {
                                            cursorCol2 = 0;
                                            continue;
                                        }
                                        cursorCol2--;
                                    }
                                    if (cursorCol2 < 0) {
                                        cursorCol2 = 0;
                                    }
                                    Log.e("", "check_dim_key_csr_x=" + cursorCol2 + " check_dim_key_csr_y=" + cursorRow2);
                                } catch (Exception localException) {
                                    Log.e("", "Error check_dim_key_csr_x=" + cursorCol2 + " check_dim_key_csr_y=" + cursorRow2);
                                }
                                // The move sound plays only when the cursor actually changed cell.
                                if (oldCol != cursorCol2 || oldRow != cursorRow2) {
                                    playEffect(16);
                                }
                            }
                            dragY2 = 0;
                            cursorDx = 0;
                        }
                        if (keyState == 3) {
                            keyState = 0;
                        }
                        tickCount++;

                        boolean handled = false;
                        if (loaded) {
                            drawSoftKey(1, (String) null);
                            drawSoftKey(2, (String) null);
                        } else {
                            if (fadeActive) {
                                resetStage(5);
                            }
                            int leftScreen = state2;
                            // On these screens, while subScreenDepth is above zero, the left soft
                            // key becomes a Back key. It is handled as pseudo-screen 1000 instead
                            // of the screen's own key.
                            if ((state2 >= 12 && state2 <= 17 || state2 >= 18 && state2 <= 21 || state2 == 23
                                    || state2 >= 25 && state2 <= 26 || state2 == 27 || state2 >= 30 && state2 <= 31
                                    || state2 >= 37 && state2 <= 38 || state2 >= 52 && state2 <= 55
                                    || state2 == 56 && gameMode2 != 2 || state2 == 57 || state2 == 59 || state2 == 62)
                                    && pointStackSize > 0) {
                                leftScreen = 1000;
                            }
                            // Left soft key
                            switch (leftScreen) {
                                case 24:
                                    if (!exitRequested && !effectAlreadyActive && !gateB && messageState == 0
                                            && errorCode == 0 && !courseClosed) {
                                        if (japanese) {
                                            drawSoftKey(1, "戻る");
                                            break;
                                        }
                                        drawSoftKey(1, "Back");
                                        break;
                                    }
                                    drawSoftKey(1, (String) null);
                                    break;
                                case 28:
                                    if (!gateC && messageState == 0) {
                                        if (japanese) {
                                            drawSoftKey(1, "戻る");
                                            break;
                                        }
                                        drawSoftKey(1, "Back");
                                        break;
                                    }
                                    drawSoftKey(1, (String) null);
                                    break;
                                case 29:
                                case 36:
                                    if (leftScreen == 36 && hasMenu && findMenuIndex() != -1) {
                                        drawSoftKey(1, (String) null);
                                        break;
                                    }
                                    if (japanese) {
                                        drawSoftKey(1, "ﾒﾆｭｰ");
                                    } else {
                                        drawSoftKey(1, "Menu");
                                    }
                                    // 0x8000 in buttonFlags is a new left soft key press this
                                    // tick. Setting handled stops the right soft key from acting
                                    // in the same tick.
                                    if ((buttonFlags & 0x8000) != 0) {
                                        playEffect(17);
                                        pushFrame(selectedItem, state2);
                                        resetAndLoad(52);
                                        handled = true;
                                    }
                                    break;
                                case 49:
                                case 51:
                                    if (japanese) {
                                        drawSoftKey(1, "戻る");
                                    } else {
                                        drawSoftKey(1, "Back");
                                    }
                                    if ((buttonFlags & 0x8000) != 0) {
                                        playEffect(17);
                                        resetAndLoad(36);
                                        handled = true;
                                    }
                                    break;
                                case 1000:
                                    if (japanese) {
                                        drawSoftKey(1, "戻る");
                                    } else {
                                        drawSoftKey(1, "Back");
                                    }
                                    if ((buttonFlags & 0x8000) != 0) {
                                        boolean backToSetup = false;
                                        playEffect(17);
                                        if (state2 == 38) {
                                            setEffectShown(false);
                                            hazardHit = false;
                                        }
                                        if (state2 == 53) {
                                            saveSettings();
                                        }
                                        if (state2 == 18) {
                                            resetRound2();
                                        }
                                        if (state2 == 62) {
                                            flagOpen = true;
                                        }
                                        // state2 is read before popState, so the setup check is
                                        // recorded here and setCategory(0) runs only after the
                                        // pop.
                                        if (state2 == 23) {
                                            backToSetup = true;
                                        }
                                        if (state2 == 25) {
                                            // Restore the saved set selection
                                            charaSel = savedCharaSel;
                                            charIndex2 = savedCharIndex;
                                            clubSel = savedClubSel;
                                            ballIndex2 = savedBallIndex;
                                            // Each character has two bytes. For charIndex2 = 3 the
                                            // reads are at 499 and 2500.
                                            selectedSlot = readShort(saveData, charIndex2 * 2 + 493);
                                            charRank = readShort(saveData, charIndex2 * 2 + 2494);
                                            loadRecords(characterArchiveName(charIndex2),
                                                    "cha" + padLeft(charIndex2, "0") + "_inf.txt", 11);
                                            updateCursorSelection();
                                        }
                                        if (state2 == 27) {
                                            // previousBall records the ball being left before the
                                            // pack reload. ballIndex2 is set back to altC only
                                            // after linkOtherPack.
                                            ballSet = ballIndex2;
                                            resetTouch();
                                            loadOtherPack();
                                            processLoadQueue(1);
                                            linkOtherPack();
                                            ballIndex2 = savedBallIndex;
                                        }
                                        popState();
                                        if (backToSetup) {
                                            setCategory(0);
                                        }
                                        handled = true;
                                    }
                                    break;
                                default:
                                    drawSoftKey(1, (String) null);
                                    break;
                            }
                            // Right soft key
                            int rightScreen = state2 == 38 && (bonusCount == 0 || clubIndex2 >= 9) ? -1 : state2;
                            // If the left key already acted, -1 blanks the right key. Screen 38
                            // also blanks it when bonusCount is 0 or levelIndex is 9 or more.
                            switch (handled ? -1 : rightScreen) {
                                case 29:
                                    if (japanese) {
                                        drawSoftKey(2, "決定");
                                        break;
                                    }
                                    drawSoftKey(2, "Apply");
                                    break;
                                case 36:
                                    if (hasMenu && findMenuIndex() != -1) {
                                        drawSoftKey(2, (String) null);
                                        break;
                                    }
                                    if (japanese) {
                                        drawSoftKey(2, "全体");
                                    } else {
                                        drawSoftKey(2, "All");
                                    }
                                    // 0x10000 in buttonFlags is a new right soft key press this
                                    // tick.
                                    if ((buttonFlags & 0x10000) != 0) {
                                        playEffect(17);
                                        resetAndLoad(49);
                                    }
                                    break;
                                case 38:
                                    if (hazardHit) {
                                        if (japanese) {
                                            drawSoftKey(2, "普通");
                                        } else {
                                            drawSoftKey(2, "Normal");
                                        }
                                    } else if (japanese) {
                                        drawSoftKey(2, "最大");
                                    } else {
                                        drawSoftKey(2, "Max");
                                    }
                                    if ((buttonFlags & 0x10000) != 0) {
                                        playEffect(17);
                                        hazardHit = !hazardHit;
                                        if (hazardHit) {
                                            setEffectShown(true);
                                        } else {
                                            setEffectShown(false);
                                        }
                                    }
                                    break;
                                default:
                                    drawSoftKey(2, (String) null);
                                    break;
                            }
                        }
                        updateGameState();
                        // Drawing is skipped while drawLock is nonzero. Input and soft keys above
                        // are still processed.
                        if ((!fadeActive || animStep != 0) && drawLock == 0) {
                            System.currentTimeMillis();
                            if (state2 >= 34 && state2 <= 51 || state2 >= 29 && state2 <= 31) {
                                drawFrame();
                                setPaintColor(-1);
                                if (state2 == 39) {
                                    viewFrameCount++;
                                }
                            } else {
                                switch (state2) {
                                    case 4:
                                        // 16777215 is 0xFFFFFF, white. 16776960, used below, is
                                        // 0xFFFF00, yellow.
                                        setColor(16777215);
                                        fillArea(0, 0, 480, 320);
                                        drawSprite(0, 129, 117);
                                        break;
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15:
                                    case 16:
                                        busy = 0;
                                        drawMenu();
                                        break;
                                    case 17:
                                        busy = 0;
                                        drawHoleMenu();
                                        break;
                                    case 23:
                                        busy = 0;
                                        drawBackgroundTiles();
                                        drawSprite(242, 80, 0);
                                        drawSprite(392, 105, 8);
                                        setColor(16777215);
                                        if (japanese) {
                                            drawText("\u8a2d\u5b9a\u3092\u9078\u629e\u3057\u3066\u4e0b\u3055\u3044", 200, 10);
                                        } else {
                                            drawText("Please choose Set Up", 200, 10);
                                        }
                                        drawSprite(353, 0, 34);
                                        drawSprite(358, 0, 34);
                                        // The outline settings apply to all text drawn until
                                        // outlineText is cleared again.
                                        textMode = true;
                                        fontSize = 1;
                                        textColor = 0;
                                        setFontSize(0);
                                        setColor(16777215);
                                        drawCenteredText(courseNames[charaSel], 240, 45);
                                        textMode = false;
                                        setFontSize(1);
                                        drawBox(100, 78, 220, 194);
                                        textMode = true;
                                        fontSize = 1;
                                        textColor = 0;
                                        setColor(16776960);
                                        if (japanese) {
                                            drawCenteredText("\u30d7\u30ec\u30a4\u30e4\u30fc", 210, 85);
                                            drawCenteredText("\u30af\u30e9\u30d6\u30bb\u30c3\u30c8", 210, 131);
                                            drawCenteredText("\u30dc\u30fc\u30eb", 210, 177);
                                            drawCenteredText("\u30b3\u30fc\u30c7\u30a3\u30cd\u30fc\u30c8", 210, 223);
                                        } else {
                                            drawCenteredText("Player", 210, 85);
                                            drawCenteredText("Clubs", 210, 131);
                                            drawCenteredText("Ball", 210, 177);
                                            drawCenteredText("Coordinate", 210, 223);
                                        }
                                        textMode = false;
                                        drawTextCentered(122, 100, 30, clubComments[charIndex2], 0, 2);
                                        drawTextCentered(122, 146, 30, wearComments[clubSel], 1, 2);
                                        drawTextCentered(122, 192, 30, itemDescs3[ballIndex2], 2, 2);
                                        drawItemPreview(selectedSlot, charRank);
                                        if (japanese) {
                                            drawTextCentered(122, 238, 30,
                                                    "\u30a6\u30a7\u30a2\uff65\u30ad\u30e3\u30c3\u30d7\u306e\u5909\u66f4",
                                                    3, 2);
                                        } else {
                                            // The English label is drawn at 12 px, and font size 1
                                            // is restored for the items after it.
                                            setTextSize(12);
                                            drawTextCentered(122, 238, 30, "Changing Clothes and Caps", 3, 2);
                                            setFontSize(1);
                                        }
                                        drawStatBars(charIndex2, clubSel, ballIndex2, charIndex2, clubSel, ballIndex2);
                                        // animFrame % 3 gives a repeating 0, 1, 2 offset, which
                                        // moves this image between x 366 and 368.
                                        drawSprite(281, animTick % 3 + 366, 198);
                                        addScene(1, 366, 196, getImageWidth(281), getImageHeight(281), 0, 0);
                                        break;
                                    case 24:
                                        busy = 0;
                                        drawItemList();
                                        break;
                                    case 25:
                                        busy = 0;
                                        drawShopChoice();
                                        break;
                                    case 26:
                                        busy = 0;
                                        drawSetupMenu();
                                        break;
                                    case 27:
                                        busy = 0;
                                        drawBallItemMenu();
                                        break;
                                    case 52:
                                        busy = 0;
                                        drawOptionMenu();
                                        break;
                                    case 53:
                                        busy = 0;
                                        drawSettingsMenu();
                                        break;
                                    case 54:
                                        busy = 0;
                                        drawHoleDetail();
                                        break;
                                    case 55:
                                        busy = 0;
                                        drawTextPage();
                                        break;
                                    case 56:
                                        busy = 0;
                                        drawHoleScreen();
                                        break;
                                    case 57:
                                        busy = 0;
                                        // ballInFlight is cleared only for this draw call and set
                                        // back right after it.
                                        ballInFlight = false;
                                        drawOptionMenu();
                                        ballInFlight = true;
                                        if (courseFlag != 2) {
                                            if (japanese) {
                                                showMessageDialog("\u30bf\u30a4\u30c8\u30eb\u753b\u9762\u306b\n\u623b\u308a\u307e\u3059\u304b\uff1f",
                                                        2);
                                                break;
                                            }
                                            showMessageDialog("Return to\ntitle screen?", 2);
                                        }
                                        break;
                                    case 58:
                                        busy = 0;
                                        ballInFlight = false;
                                        drawHoleScreen();
                                        ballInFlight = true;
                                        if (endReason == 0 || endReason == 3) {
                                            if (japanese) {
                                                showMessageDialog("\u304a\u75b2\u308c\u3055\u307e\u3067\u3057\u305f\n\u30bf\u30a4\u30c8\u30eb\u753b\u9762\u306b\n\u623b\u308a\u307e\u3059\u304b\uff1f",
                                                        2);
                                            } else {
                                                showMessageDialog("Good game!\nReturn to\ntitle screen?", 2);
                                            }
                                        }
                                        if (endReason == 2) {
                                            showMessageDialog("\u30b9\u30b3\u30a2\u3068\u30dd\u30a4\u30f3\u30c8\u3092\n\u767a\u4fe1\u3057\u307e\u3057\u305f",
                                                    1);
                                        }
                                        if (messageState != 0) {
                                            if (messageState == 2) {
                                                showMessageDialog("", 2);
                                                break;
                                            }
                                            drawLoading(1);
                                        }
                                        break;
                                    case 59:
                                        busy = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (errorCode == 0 && messageState == 0 && hasActiveBall() && (state2 == 42 || state2 == 43
                                    || state2 == 45 || state2 == 46 || state2 == 48 || state2 == 56 && gameMode2 == 2)) {
                                drawSprite(204, 450, animTick % 3 + 290);
                            }
                            renderer2.flush();
                            if (state2 == 36 && courseId == 99 && scriptIndex != 999 && !ballOnGreen) {
                                drawHelpDialog();
                            } else if (hasMenu) {
                                drawMenuList();
                            }
                            lastCursorX = selectedItem;
                            setFontSize(0);
                        }
                    }
                }
            } else {
                delayCount--;
            }
        }
        animTick++;
    }

    /**
     * Text is drawn without anti-aliasing. The renderer is built from the current gl, so gl must
     * be set before this is called.
     */
    final void initView() {
        paint = new Paint();
        paint.setAntiAlias(false);
        renderer2 = new SpriteRenderer(this, gl);
        setFontSize(0);
        clearFrame();
    }

	/**
	 * Game thread. It builds and attaches the GameRenderer and shows the first screen. It then
	 * waits for initDone and drives rendering until finished3 is set.
	 */
	@Override
	public final void run() {
		sleep(10);
		int i = 0;

		do {
			renderer3 = new GameRenderer(this);
			i++;
			if (renderer3 == null) {
				sleep(100);
			}
		} while (renderer3 == null && i < 5);

		sleep(30);
		// setRenderMode acts on the render thread that setRenderer starts, so setRenderer must
		// come first. GLSurfaceView accepts setRenderer only once per view.
		setRenderer(renderer3);
		// Mode 0 is RENDERMODE_WHEN_DIRTY, so nothing is drawn unless the loop below calls
		// requestRender.
		setRenderMode(0);
		changeState(0, true);

		// Polls every 40 ms until initDone is set, and no frame is paced before that.
		while (!initDone) {
			sleep(40);
		}

		do {
			long currentTime = System.currentTimeMillis();
			frameSkipped = false;
			dirty = false;
			// frame interval in milliseconds
			int i2;
			// state2 is an int, so this range matches only 39. That state runs at a 40 ms
			// interval, about 25 frames a second, and every other state runs at 66 ms, about 15
			// frames a second.
			if (state2 >= 39 && state2 < 40) {
				i2 = 40;
			} else {
				i2 = 66;
			}

			// While pauseFrames is positive, each outer pass uses one up and skips frame pacing
			// entirely.
			if (pauseFrames > 0) {
				if (pauseFrames > 0) {
					pauseFrames--;
				}
				sleep(0);
			} else {
				int cond = 0;
				// This loop runs until finished3 is set. The break above leaves only this loop, so
				// the outer loop then resets frameSkipped and dirty and takes a fresh start time
				// for the next frame.
				do {
					if (game.hasWindowFocus() && !holeLoaded) {
						long currentTime2 = System.currentTimeMillis();
						// These are the milliseconds left in this frame, and the value goes
						// negative once the frame is overdue. For example, with a 66 ms interval,
						// a frame started at 1000 and a current time of 1030, 36 ms remain.
						int waitTime = (int) ((long) i2 + currentTime - currentTime2);

						// The frame ends only when dirty is set and either the interval has run
						// out or the clock has gone backwards. Until dirty is set, the loop keeps
						// requesting renders. The sleep(1) happens only if this frame has not
						// slept yet, so every frame yields at least once.
						if ((currentTime2 >= (long) i2 + currentTime || currentTime2 < currentTime) && dirty) {
							if (cond == 0) {
								sleep(1);
							}
							break;
						}

						// Waits at most 200 one-millisecond sleeps while newgolf.busyState is 1,
						// then posts ShowViewRunnable to the UI handler. Clearing aimingMode stops
						// it from being posted again on the next pass.
						if (aimingMode) {
							for (int j = 0; newgolf.busyState == 1 && j < 200; j++) {
								sleep(1);
							}

							ShowViewRunnable showViewRunnable = new ShowViewRunnable(this);
							game.handler.post(showViewRunnable);
							aimingMode = false;
						}

						// Each pass that is not skipped requests a render and then sleeps out the
						// rest of the interval. cond records that a real sleep happened, so the
						// frame-end check skips its extra sleep(1).
						if (!frameSkipped) {
							finished = true;
							requestRender();
							frameStartTime = currentTime2;
							if (waitTime >= 0) {
								sleep(waitTime);
								if (waitTime != 0) {
									cond = 1;
								}
							}
						} else if (cond != 0 && waitTime < 50) {
							// For a skipped frame that has already slept and has under 50 ms left,
							// this only yields.
							sleep(0);
						} else {
							// Otherwise the loop sleeps 1 ms and marks the frame as having slept.
							sleep(1);
							cond = 1;
						}

						// no frame rendered for 40 seconds
						if (currentTime2 > frameStartTime + 40000L) {
							// frameStartTime moves only when a render is requested or when the
							// window lacks focus. If neither has happened for 40000 ms,
							// StartRunnable is posted, and it is posted again on every pass while
							// that stays true.
							StartRunnable startRunnable = new StartRunnable(this);
							game.handler.post(startRunnable);
						}
					} else {
						// This branch runs when there is no focus or holeLoaded is set. Keeping
						// frameStartTime current stops the 40-second watchdog from firing as soon
						// as pacing resumes.
						pauseFlag = 1;
						frameStartTime = System.currentTimeMillis();
						sleep(1);
					}

					// This is a one-shot request. The flag is cleared before EventRunnable is
					// posted, so each time it is set, exactly one event is posted.
					if (exitPending) {
						exitPending = false;
						EventRunnable eventRunnable = new EventRunnable(this);
						game.handler.post(eventRunnable);
					}
				} while (!finished3);
			}
		} while (!finished3);

		// game.finish() runs only when needsRedraw is false. game is cleared either way, so
		// nothing may use it after run() returns.
		if (!needsRedraw) {
			game.finish();
		}

		game = null;
	}

	/**
	 * Starts a new session by choosing the language data and labels, resetting defaults, filling
	 * the object pools, copying the help text and applying saved settings. helpTextA, helpTextB,
	 * meshes, objects, obstacles, markers, pathPoints2 and eventFlags must already be allocated,
	 * because this method fills them but never sizes them.
	 */
	final void initGame() {
		boolean defaultAutoAim = false;
		if (japanese) {
			dataPath = "list.zip";
			dialogStrings = japaneseLabels;
		} else {
			dataPath = "list_eng.zip";
			dialogStrings = englishLabels;
		}

		boardRows = 13;
		boardCols = 13;
		frameIndex = 4;
		delayCount = 3;
		textMode = false;
		scrollOffset = 0;
		changeState(0, true);
		releaseSprite2(5);
		resetMenu();

		int celli;
		for (celli = 0; celli <= 0; celli++) {
			pathPoints[0] = null;
		}

		// advance the random generator by a time-dependent amount
		celli = (int) (System.currentTimeMillis() % 30L);

		// The random sequence is advanced 0 to 29 times, depending on the clock. For example, a
		// clock of 1234567 ms gives 7 calls.
		for (int i = 0; i < celli; i++) {
			nextRandom();
		}

		drawSoftKey(1, (String) null);
		drawSoftKey(2, (String) null);
		cameraPos.posX = 0.0F;
		cameraPos.posY = 1.0F;
		cameraPos.posZ = 0.0F;
		soundOn = true;
		setLevel(2);
		vibrateOn = true;
		ballMode = 1;
		autoAim = false;
		messageState = 0;

		// Every pool slot gets a fresh object, replacing whatever an earlier call left there.
		for (celli = 0; celli < meshes.length; celli++) {
			meshes[celli] = new SpriteData(this);
		}

		for (celli = 0; celli < objects.length; celli++) {
			objects[celli] = new PlayerState(this);
		}

		for (celli = 0; celli < drawOrder.length; celli++) {
			drawOrder[celli] = new Cup(this);
		}

		// pathPoints2 must have at least 300 rows of at least 2 entries each.
		for (celli = 0; celli < 300; celli++) {
			for (int j = 0; j < 2; j++) {
				pathPoints2[celli][j] = new Vec3(this);
			}
		}

		for (celli = 0; celli < markers.length; celli++) {
			markers[celli] = new Vec3(this);
		}

		String[][] helpEnglishA = new String[][]{{"Basic Operations", "@c2\u2605About Basic Operations\u2605",
				" Touch the screen anywhere to navigate.", " ", "c3\u25cfSelect club using cursor above/",
				" below the club icon.", " ", "c3\u25cfLeft/Right arrow buttons", " Adjust shot direction.", " ",
				"c3\u25cf[ STANDBY OK ] & [ SHOT ] Button", " When you've made a choice, pressing the ",
				" button will advance to the next mode.", " ", " ", "@c2\u2605About Basic Navigation\u2605",
				" Touch the screen anywhere to navigate.", " ", "c3\u25cf[All] Button", " Views the entire hole.", " ",
				"c3\u25cf[Camera] Button", " Changes camera mode.", " ", "c3\u25cf[Menu] Button", " Displays menu.",
				" ", "c3\u25cf[Max] Button", " Uses POWER mode.", "@c2\u2605About Basic Navigation\u2605",
				" Touch the screen anywhere to navigate.", " ", "c3\u25cf[BALL&ITEM] Button",
				" You can buy balls & items.", " You can change balls anytime,", " and use items.", " ",
				" Certain effects can be combined."},
				{"Select", "@c2\u2605About Select\u2605", " Using info from help & ",
				" ability bars, select the character ", " and equipment you want to use.", " ",
				"@c2\u2605About bar colors\u2605", " ", "c3\u25cfOrange", " Indicates standard value.", "c3\u25cfGreen",
				" Width indicates value above the standard.", "c3\u25cfDark red",
				" Width indicates value below the standard.", " ", "@c2\u2605About abilities\u2605", " ",
				"c3\u25cfPower", " Purely affects distance.", " ", "c3\u25cfWoods", " Affects ball's spin when struck ",
				" off its center of gravity ", " with a wood.", " ", "c3\u25cfIrons",
				" Affects ball's spin when struck ", " off its center of gravity ", " with an iron.",
				"@c2\u2605About abilities\u2605", " ", "c3\u25cfPutt", " Affected by how much you know",
				" about the greens.", " ", "c3\u25cfSpin", " Affects how much backspin is put", " on the ball.", " ",
				"c3\u25cfLucky", " Affects your chances with how well", " you can get at the hole when putting ",
				" on the green."},
				{"Display Entire Hole", "@c2\u2605About navigation when viewing entire hole\u2605",
				" When viewing entire hole, you can see a ", " line showing distance and shot direction ",
				" with the selected club", " ", "c3\u25cfSelect club using cursor above/", " below the club icon.", " ",
				"c3\u25cfLeft/Right arrow buttons", " Adjusts shot direction.", " ", " ", " ", " ",
				"@c2\u2605About line color\u2605", " ", "c3\u25cfYellow line", " Gives rough estimate where ",
				" ball will land on a full swing.", " ", "c3\u25cfRed line", " Gives rough estimate where ball will ",
				" land when pushing MAX button. One ", " POWER heart will be consumed.", " ", " ", " ", " "},
				{"Camera Mode", "@c2\u2605About navigation when in camera mode\u2605", " ",
				"c3\u25cfUp/down buttons on left side of screen", " Shift back/forth between courses.", " ",
				"c3\u25cfLeft/Right buttons", " Point camera left and right.", " ",
				"c3\u25cfUp/down buttons on right side of screen", " Change camera's height.", " ", " ", " ", " "},
				{"Shot", "@c2\u2605About operating when in shot mode\u2605", " ", "c3\u25cfUp/down/left/right buttons",
				" Change where you want to strike the ball.", " ", "c3\u25cf[ STANDBY OK ] \uff06 [ SHOT ] Button",
				" Decide where to start gauge, power,", " and timing.", " ", "c3\u25cf[Max] Button",
				" Ups shot strength by 120% while", " consuming a single POWER heart.",
				" Pressing again will return to", " normal power.", "@c2\u2605About impact bar color\u2605", " ",
				"c3\u25cfRed Area", " Better ball flight through good timing, ", " hitting your targeted spot.", " ",
				"c3\u25cfViolet Area", " Shot will slightly miss the ", " targeted spot.", " ", "c3\u25cfOther",
				" Complete miss.", " Ball does not leave the ground.", " ", "@c2\u2605About ground sloping\u2605", " ",
				"c3\u25cfLine color (up/down slope of hill)", " Lighter colors indicate inclining slope.",
				" Darker colors indicate declining slope.", " ", "c3\u25cf\u25b3 above line (slope's angle)",
				" Triangle's movement indicates slope", " angle. The faster it moves, the greater", " the angle.", " ",
				" ", " ", " "},
				{"Terminology(1)", "Terms for when ball goes in the hole", " ", "c3\u25cfHOLE IN ONE",
				" Ball goes into cup with 1 stroke", "c3\u25cfALBATROSS", " Ball goes into cup with 3 strokes ",
				" or less on a PAR5.", "c3\u25cfEAGLE", " Ball goes into cup with two ",
				" strokes less than PAR number.", "c3\u25cfBIRDIE", " Ball goes into cup with one",
				" stroke less than PAR number.", " ", "Terms for when ball goes in the hole", "c3\u25cfPAR",
				" Ball goes into cup with same number of", " strokes as PAR number.", "c3\u25cfBOGEY ",
				" Ball goes into cup with 1 more stroke", " than PAR number.", "c3\u25cfDOUBLE BOGEY",
				" Ball goes into cup with 2 more strokes", " than PAR number.", "c3\u25cfOther",
				" \"+\"displayed when number of strokes ", " way over PAR, \"-\" when just a few", " over PAR."},
				{"Terminology(2)", "Terminology related to score", " ", "c3\u25cfHOLE",
				" Boundary determined for match.", " 18 holes in all.", "c3\u25cfOUT", " The front nine (holes 1-9).",
				"c3\u25cfIN", " The back nine (holes 10-18).", "c3\u25cfPAR", " Depends on the hole, but the number",
				" of strokes determined needed for hole.", " ", " ", "Terminology related to score", " ",
				"c3\u25cfSCORE", " Number of strokes for that hole.", "c3\u25cfPUTT",
				" Strokes after ball reaches green ", " until it goes into the cup.", "c3\u25cfOVER",
				" Depending on the PAR number,  ", " displayed when number of strokes ",
				" way over PAR, \"-\" when just a few", " over PAR.", " ", " "},
				{"Terminology(3)", "Terminology related to the course", " ",
				"During play, different names will be displayed", "depending on where the ball goes.", " ",
				"Depending on the location,", "the ball may need to be re-struck.", " ", "c3\u25cfFAIRWAY",
				" Short-cut grass between the tee", " and the green.", "c3\u25cfROUGH",
				" Area where grass is cut short, ", " similar to the FAIRWAY.", "Terminology related to the course",
				" ", "c3\u25cfGREEN", " Location containing the cup, where", " the grass is cut shortest.",
				"c3\u25cfBUNKER", " Pit contaning sand.", "c3\u25cfOB", " Out of course bounds.",
				"c3\u25cfWATER HAZARD", " Ponds or rivers near the course.", " ", " ", " ", "Other Terminology", " ",
				"c3\u25cfMIRACLE", " A miraculous shot, such as the ball", " striking the flag and going into the cup.",
				" ", "c3\u25cfCHIP IN", " Knocking the ball in from", " off the green.", " ", " ", " ", " ", " "},
				{"Cup Coins", "Cup Coins\u3010CC\u3011 are needed to buy items.", "", "@c2\u2605How to Obtain\u2605",
				"", "c3\u25cfSometimes you'll receive", "c3\u3000when you start a day.", "",
				"c3\u25cfWhen you hit a treasure chest,", "c3\u3000UFO, or flying coin you can receive them.", "",
				"c3\u25cfWhen you finish the course(18holes),", "c3\u3000you can receive them depending on",
				"c3\u3000your score."}};
		String[][] helpJapaneseA = new String[][]{{"\u57fa\u672c\u64cd\u4f5c",
				"@c2\u2605\u57fa\u672c\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"\u4efb\u610f\u306e\u753b\u9762\u3092\u62bc\u3059\u3053\u3068\u3067\u64cd\u4f5c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf\u30af\u30e9\u30d6\u30a2\u30a4\u30b3\u30f3\u306e\u4e0a\u4e0b\u30ab\u30fc\u30bd\u30eb",
				"\u3000\u30af\u30e9\u30d6\u306e\u9078\u629e\u304c\u3067\u304d\u307e\u3059\uff61", "",
				"c3\u25cf\u5de6\u53f3\u306e\u77e2\u5370\u30dc\u30bf\u30f3",
				"\u3000\u30b7\u30e7\u30c3\u30c8\u65b9\u5411\u3092\u8abf\u6574\u3067\u304d\u307e\u3059\uff61", "",
				"c3\u25cf[ STANDBY OK ] \uff06 [ SHOT ] \u30dc\u30bf\u30f3",
				"\u3000\u6c7a\u5b9a\u3057\u305f\u5834\u5408\uff64\u5bfe\u5fdc\u3057\u305f\u30dc\u30bf\u30f3\u3092",
				"\u3000\u62bc\u3059\u3068\u6b21\u306e\u30e2\u30fc\u30c9\u3078\u79fb\u884c\u3067\u304d\u307e\u3059\uff61",
				"", "", "@c2\u2605\u57fa\u672c\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"\u4efb\u610f\u306e\u753b\u9762\u3092\u62bc\u3059\u3053\u3068\u3067\u64cd\u4f5c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf[ \u5168\u4f53 ] \u30dc\u30bf\u30f3",
				"\u3000\u30db\u30fc\u30eb\u5168\u4f53\u3092\u78ba\u8a8d\u3067\u304d\u307e\u3059\uff61", "",
				"c3\u25cf[ \u30ab\u30e1\u30e9 ] \u30dc\u30bf\u30f3",
				"\u3000\u30ab\u30e1\u30e9\u30e2\u30fc\u30c9\u3078\u5207\u308a\u66ff\u3048\u304c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf[ \u30e1\u30cb\u30e5\u30fc ] \u30dc\u30bf\u30f3",
				"\u3000\u30e1\u30cb\u30e5\u30fc\u3092\u8868\u793a\u3057\u307e\u3059\uff61", "",
				"c3\u25cf[ \u6700\u5927 ] \u30dc\u30bf\u30f3",
				"\u3000POWER\u30e2\u30fc\u30c9\u3092\u4f7f\u7528\u3057\u307e\u3059\uff61",
				"@c2\u2605\u57fa\u672c\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"\u4efb\u610f\u306e\u753b\u9762\u3092\u62bc\u3059\u3053\u3068\u3067\u64cd\u4f5c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf[ BALL&ITEM ] \u30dc\u30bf\u30f3",
				"\u3000\u30dc\u30fc\u30eb\u3084\u30a2\u30a4\u30c6\u30e0\u3092\u8cfc\u5165\u3067\u304d\u307e\u3059\uff61",
				"\u3000\u4f7f\u7528\u3059\u308b\u30dc\u30fc\u30eb\u306e\u5909\u66f4\u3082\u53ef\u80fd\u3067",
				"\u3000\u30a2\u30a4\u30c6\u30e0\u3082\u3059\u3050\u306b\u4f7f\u7528\u3059\u308b\u4e8b\u304c",
				"\u3000\u3067\u304d\u307e\u3059\uff61", "",
				"\u3000\u30a2\u30a4\u30c6\u30e0\u52b9\u679c\u306f\u91cd\u8907\u53ef\u80fd\u3067\u3059\uff61", "", "",
				"", ""},
				{"\u30bb\u30ec\u30af\u30c8", "@c2\u2605\u30bb\u30ec\u30af\u30c8\u306b\u3064\u3044\u3066\u2605",
				"\u8aac\u660e\u3084\u6027\u80fd\u306e\u30d0\u30fc\u306e\u60c5\u5831\u3092\u76ee\u5b89\u306b\u3057\u3066",
				"\u30d7\u30ec\u30a4\u3057\u305f\u3044\u30ad\u30e3\u30e9\u30af\u30bf\u30fc\u3068\u9053\u5177\u3092",
				"\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\uff61", "",
				"@c2\u2605\u30d0\u30fc\u306e\u8272\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf\u30aa\u30ec\u30f3\u30b8\u8272",
				"\u3000\u57fa\u672c\u3068\u306a\u308b\u6570\u5024\u3092\u8868\u793a\u3068\u306a\u308a\u307e\u3059\uff61",
				"c3\u25cf\u7dd1\u8272",
				"\u3000\u57fa\u672c\u304b\u3089\u4e0a\u304c\u308b\u6570\u5024\u306e\u5e45\u3068\u306a\u308a\u307e\u3059\uff61",
				"c3\u25cf\u6fc3\u3044\u8d64\u8272",
				"\u3000\u57fa\u672c\u304b\u3089\u4e0b\u304c\u308b\u6570\u5024\u306e\u5e45\u3068\u306a\u308a\u307e\u3059\uff61",
				"", "@c2\u2605\u6027\u80fd\u306b\u3064\u3044\u3066\u2605", "", "c3\u25cf\u30d1\u30ef\u30fc",
				"\u3000\u7d14\u7c8b\u306b\u98db\u8ddd\u96e2\u306b\u5f71\u97ff\u3057\u307e\u3059\uff61", "",
				"c3\u25cf\u30a6\u30c3\u30c9",
				"\u3000\u30a6\u30c3\u30c9\u3067\u306e\u30b7\u30e7\u30c3\u30c8\u3067\u82af\u304b\u3089",
				"\u3000\u5916\u308c\u305f\u5834\u5408\u306e\u30dc\u30fc\u30eb\u306e\u66f2\u304c\u308a\u5177\u5408\u306b",
				"\u3000\u5f71\u97ff\u3057\u307e\u3059\uff61", "", "c3\u25cf\u30a2\u30a4\u30a2\u30f3",
				"\u3000\u30a2\u30a4\u30a2\u30f3\u3067\u306e\u30b7\u30e7\u30c3\u30c8\u3067\u82af\u304b\u3089",
				"\u3000\u5916\u308c\u305f\u5834\u5408\u306e\u30dc\u30fc\u30eb\u306e\u66f2\u304c\u308a\u5177\u5408\u306b",
				"\u3000\u5f71\u97ff\u3057\u307e\u3059\uff61", "@c2\u2605\u6027\u80fd\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf\u30d1\u30c3\u30c8",
				"\u3000\u30b0\u30ea\u30fc\u30f3\u306a\u3069\u306e\u8d77\u4f0f\u3092\u77e5\u308b\u80fd\u529b\u306b",
				"\u3000\u5f71\u97ff\u3057\u307e\u3059\uff61", "", "c3\u25cf\u30b9\u30d4\u30f3",
				"\u3000\u30d0\u30c3\u30af\u30b9\u30d4\u30f3\u306e\u304b\u304b\u308a\u3084\u3059\u3055\u306b",
				"\u3000\u5f71\u97ff\u3057\u307e\u3059\uff61", "", "c3\u25cf\u30e9\u30c3\u30ad\u30fc",
				"\u3000\u30b0\u30ea\u30fc\u30f3\u4e0a\u3067\u306e\u30d1\u30c3\u30c8\u306e\u969b\u306b",
				"\u3000\u30ab\u30c3\u30d7\u306b\u5f3e\u304b\u308c\u308b\u904b\u306b\u5f71\u97ff\u3057\u307e\u3059\uff61",
				""},
				{"\u30db\u30fc\u30eb\u5168\u4f53\u8868\u793a",
				"@c2\u2605\u30db\u30fc\u30eb\u5168\u4f53\u8868\u793a\u6642\u306e\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"\u5168\u4f53\u8868\u793a\u6642\u3067\u306f\uff64\u30e9\u30a4\u30f3\u3067\u73fe\u5728\u9078\u629e\u4e2d\u306e",
				"\u30af\u30e9\u30d6\u3067\u306e\u98db\u8ddd\u96e2\u3068\u30b7\u30e7\u30c3\u30c8\u306e\u65b9\u5411\u304c",
				"\u8868\u793a\u3055\u308c\u307e\u3059\uff61", "",
				"c3\u25cf\u30af\u30e9\u30d6\u30a2\u30a4\u30b3\u30f3\u306e\u4e0a\u4e0b\u30ab\u30fc\u30bd\u30eb",
				"\u3000\u30af\u30e9\u30d6\u306e\u9078\u629e\u304c\u3067\u304d\u307e\u3059\uff61", "",
				"c3\u25cf\u5de6\u53f3\u306e\u77e2\u5370\u30dc\u30bf\u30f3",
				"\u3000\u30b7\u30e7\u30c3\u30c8\u65b9\u5411\u3092\u8abf\u6574\u3067\u304d\u307e\u3059\uff61", "", "",
				"", "", "@c2\u2605\u30e9\u30a4\u30f3\u306e\u8272\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf\u9ec4\u30e9\u30a4\u30f3",
				"\u3000\u30d5\u30eb\u30b9\u30a4\u30f3\u30b0\u3057\u305f\u6642\u306e\u7740\u5730\u70b9\u306e",
				"\u3000\u76ee\u5b89\u3068\u306a\u308a\u307e\u3059\uff61", "", "c3\u25cf\u8d64\u30e9\u30a4\u30f3",
				"\u3000\u6700\u5927\u30dc\u30bf\u30f3\u3092\u62bc\u3057\uff64POWER\u306e\u30cf\u30fc\u30c8\u3092",
				"\u3000\uff11\u3064\u6d88\u8cbb\u3057\u3066\u30d5\u30eb\u30b9\u30a4\u30f3\u30b0\u3057\u305f\u6642\u306e",
				"\u3000\u7740\u5730\u70b9\u306e\u76ee\u5b89\u3068\u306a\u308a\u307e\u3059\uff61", "", "", "", ""},
				{"\u30ab\u30e1\u30e9\u30e2\u30fc\u30c9",
				"@c2\u2605\u30ab\u30e1\u30e9\u30e2\u30fc\u30c9\u6642\u306e\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"", "c3\u25cf\u753b\u9762\u5de6\u306e\u4e0a\u4e0b\u30dc\u30bf\u30f3",
				"\u3000\u30b3\u30fc\u30b9\u4e0a\u3092\u524d\u9032\u30fb\u5f8c\u9000\u3057\u78ba\u8a8d\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf\u5de6\u53f3\u306e\u30dc\u30bf\u30f3",
				"\u3000\u30ab\u30e1\u30e9\u3092\u5de6\u53f3\u306b\u5411\u3051\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf\u753b\u9762\u53f3\u306e\u4e0a\u4e0b\u30dc\u30bf\u30f3",
				"\u3000\u30ab\u30e1\u30e9\u306e\u9ad8\u3055\u3092\u5909\u66f4\u3067\u304d\u307e\u3059\uff61", "", "",
				"", ""},
				{"\u30b7\u30e7\u30c3\u30c8",
				"@c2\u2605\u30b7\u30e7\u30c3\u30c8\u30e2\u30fc\u30c9\u6642\u306e\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605",
				"", "c3\u25cf\u4e0a\u4e0b\u5de6\u53f3\u306e\u30dc\u30bf\u30f3",
				"\u3000\u30dc\u30fc\u30eb\u306e\u6253\u70b9\u4f4d\u7f6e\u3092\u5909\u66f4\u3067\u304d\u307e\u3059\uff61",
				"", "c3\u25cf[ STANDBY OK ] \uff06 [ SHOT ] \u30dc\u30bf\u30f3",
				"\u3000\u30b2\u30fc\u30b8\u306e\u30b9\u30bf\u30fc\u30c8\u30fb\u30d1\u30ef\u30fc\u306e\u6c7a\u5b9a",
				"\u3000\u30bf\u30a4\u30df\u30f3\u30b0\u306e\u6c7a\u5b9a\u3092\u884c\u3044\u307e\u3059\uff61", "",
				"c3\u25cf[ \u6700\u5927 ] \u30dc\u30bf\u30f3",
				"\u3000POWER\u306e\u30cf\u30fc\u30c8\u3092\uff11\u3064\u6d88\u8cbb\u3057\u3066",
				"\u3000120%\u306e\u529b\u3067\u30b7\u30e7\u30c3\u30c8\u3059\u308b\u3053\u3068\u304c",
				"\u3000\u3067\u304d\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\uff61",
				"\u3000\u3082\u3046\u4e00\u5ea6\u62bc\u3059\u3068\u901a\u5e38\u306b\u623b\u308a\u307e\u3059\uff61",
				"@c2\u2605\u30a4\u30f3\u30d1\u30af\u30c8\u30d0\u30fc\u306e\u8272\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf\u8d64\u8272\u30a8\u30ea\u30a2",
				"\u3000\u30d9\u30b9\u30c8\u30bf\u30a4\u30df\u30f3\u30b0\u3067\uff64\u72d9\u3063\u305f\u4f4d\u7f6e\u306b",
				"\u3000\u98db\u3073\u3084\u3059\u304f\u306a\u308a\u307e\u3059\uff61", "",
				"c3\u25cf\u7d2b\u8272\u30a8\u30ea\u30a2",
				"\u3000\u8efd\u3044\u30df\u30b9\u30b7\u30e7\u30c3\u30c8\u3068\u306a\u308a\uff64\u72d9\u3063\u305f",
				"\u3000\u3000\u4f4d\u7f6e\u3088\u308a\u3082\u591a\u5c11\u306e\u30d6\u30ec\u304c\u51fa\u307e\u3059\uff61",
				"", "c3\u25cf\u305d\u306e\u4ed6",
				"\u3000\u5b8c\u5168\u306a\u30df\u30b9\u30b7\u30e7\u30c3\u30c8\u3067\u3059\uff61",
				"\u3000\u3000\u98db\u8ddd\u96e2\u304c\u51fa\u305a\uff64\u30dc\u30fc\u30eb\u306f\u98db\u3073\u307e\u305b\u3093\uff61",
				"",
				"@c2\u2605\u5730\u9762\u306e\u50be\u659c\u72b6\u614b\u306e\u8868\u793a\u306b\u3064\u3044\u3066\u2605",
				"", "c3\u25cf\u30e9\u30a4\u30f3\u306e\u8272(\u5742\u306e\u4e0a\u4e0b\u306e\u50be\u659c)",
				"\u3000\u8272\u304c\u660e\u308b\u304f\u306a\u308b\u307b\u3069\u306b\u5742\u306f\u4e0a\u308a\uff64",
				"\u3000\u6697\u304f\u306a\u308b\u307b\u3069\u4e0b\u3063\u3066\u3044\u307e\u3059\uff61", "",
				"c3\u25cf\u30e9\u30a4\u30f3\u4e0a\u306e\u25b3\uff08\u5742\u306e\u50be\u659c\u306e\u89d2\u5ea6\uff09",
				"\u3000\u305d\u306e\u9762\u304c\u50be\u3044\u3066\u3044\u308b\u65b9\u5411\u3092",
				"\u3000\u8868\u3059\u3088\u3046\u306b\u52d5\u3044\u3066\u3044\u307e\u3059\uff61",
				"\u3000\u52d5\u304d\u304c\u901f\u3044\u7a0b\u6025\u306a\u50be\u659c\u3068\u306a\u308a\u307e\u3059\uff61",
				"", "", "", ""},
				{"\u7528\u8a9e(1)",
				"\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642\u306b\u8868\u793a\u3055\u308c\u308b\u7528\u8a9e", "",
				"c3\u25cfHOLE IN ONE(\u30db\u30fc\u30eb\u30a4\u30f3\u30ef\u30f3)",
				"\u30001\u6253\u3067\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfALBATROSS(\u30a2\u30eb\u30d0\u30c8\u30ed\u30b9)", "\u3000PAR5\u306e\u30db\u30fc\u30eb\u3067",
				"\u30003\u6253\u5c11\u306a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfEAGLE(\u30a4\u30fc\u30b0\u30eb)",
				"\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u30002\u6253\u5c11\u306a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfBARDIE(\u30d0\u30fc\u30c7\u30a3\u30fc)",
				"\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u30001\u6253\u5c11\u306a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642", "",
				"\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642\u306b\u8868\u793a\u3055\u308c\u308b\u7528\u8a9e", "",
				"c3\u25cfPAR(\u30d1\u30fc)",
				"\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3067\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfBOGEY(\u30dc\u30ae\u30fc)", "\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u30001\u6253\u591a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cfDOUBLE BOGEY(\u30c0\u30d6\u30eb\u30dc\u30ae\u30fc)",
				"\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u30002\u6253\u591a\u304f\u30ab\u30c3\u30d7\u306b\u5165\u308c\u305f\u6642",
				"c3\u25cf\u305d\u306e\u4ed6", "\u3000\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u3088\u308a",
				"\u3000\u591a\u3044\u6642\u306f\uff62\uff0b\uff63\u3001\u5c11\u306a\u3044\u6642\u306f\uff62\uff0d\uff63",
				"\u3000\u3068\u8868\u8a18\u3055\u308c\u307e\u3059"},
				{"\u7528\u8a9e(2)", "\u30b9\u30b3\u30a2\u306b\u8868\u793a\u3055\u308c\u3066\u3044\u308b\u7528\u8a9e",
				"", "c3\u25cfHOLE(\u30db\u30fc\u30eb)",
				"\u3000\u7af6\u6280\u3059\u308b\u305f\u3081\u306b\u6c7a\u3081\u3089\u308c\u305f\u533a\u57df",
				"\u3000\u5168\u90e8\u30671\u304b\u308918\u307e\u3067\u3042\u308a\u307e\u3059\uff61",
				"c3\u25cfOUT(\u30a2\u30a6\u30c8)",
				"\u30001\u30db\u30fc\u30eb\u304b\u30899\u30db\u30fc\u30eb\u76ee\u307e\u3067\u306e\u4e8b\u3067\u3059\uff61",
				"c3\u25cfIN(\u30a4\u30f3)",
				"\u300010\u30db\u30fc\u30eb\u304b\u308918\u30db\u30fc\u30eb\u76ee\u307e\u3067\u306e\u4e8b\u3067\u3059\uff61",
				"c3\u25cfPAR(\u30d1\u30fc)",
				"\u3000\u305d\u306e\u30db\u30fc\u30eb\u3067\u6c7a\u3081\u3089\u308c\u305f\u6253\u6570\u306e\u4e8b\u3067\u3059\uff61",
				"\u3000\u30db\u30fc\u30eb\u3054\u3068\u306b\u6253\u6570\u306f\u9055\u3044\u307e\u3059\uff61", "", "",
				"\u30b9\u30b3\u30a2\u306b\u8868\u793a\u3055\u308c\u3066\u3044\u308b\u7528\u8a9e", "",
				"c3\u25cfSCORE(\u30b9\u30b3\u30a2)",
				"\u3000\u305d\u306e\u30db\u30fc\u30eb\u3067\u6253\u3063\u305f\u6253\u6570\u3067\u3059\uff61",
				"c3\u25cfPUTT(\u30d1\u30c3\u30c8)",
				"\u3000\u30b0\u30ea\u30fc\u30f3\u306b\u5165\u3063\u3066\u304b\u3089",
				"\u3000\u30ab\u30c3\u30d7\u306b\u5165\u308c\u308b\u307e\u3067\u306e\u6253\u6570\u3067\u3059\uff61",
				"c3\u25cfOVER(\u30aa\u30fc\u30d0\u30fc)", "\u3000PAR\u306e\u6570\u306b\u5bfe\u3057\u3066",
				"\u3000\u6253\u6570\u304c\u591a\u304b\u3063\u305f\u5834\u5408\u306f\u300c\uff0b\u300d",
				"\u3000\u6253\u6570\u304c\u5c11\u306a\u304b\u3063\u305f\u5834\u5408\u306f\u300c\uff0d\u300d",
				"\u3000\u3068\u8868\u8a18\u3055\u308c\u307e\u3059\uff61", "", ""},
				{"\u7528\u8a9e(3)", "\u30b3\u30fc\u30b9\u306b\u3064\u3044\u3066\u306e\u7528\u8a9e", "",
				"\u30d7\u30ec\u30a4\u4e2d\u3001\u30dc\u30fc\u30eb\u304c\u98db\u3093\u3060\u4f4d\u7f6e\u306b\u3088\u3063\u3066",
				"\u305d\u308c\u305e\u308c\u306e\u540d\u524d\u304c\u8868\u793a\u3055\u308c\u307e\u3059\uff61", "",
				"\u307e\u305f\u3001\u5834\u6240\u306b\u3088\u3063\u3066\u306f",
				"\u6253\u3061\u76f4\u3057\u306b\u306a\u308b\u5834\u5408\u304c\u3042\u308a\u307e\u3059\uff61", "",
				"c3\u25cfFAIR WAY(\u30d5\u30a7\u30a2\u30a6\u30a7\u30a4)",
				"\u3000\u30c6\u30a3\u30fc\u304b\u3089\u30b0\u30ea\u30fc\u30f3\u307e\u3067\u306e",
				"\u3000\u829d\u751f\u3092\u77ed\u304f\u5208\u3063\u305f\u5834\u6240\u3067\u3059\uff61",
				"c3\u25cfROUGH(\u30e9\u30d5)",
				"\u3000\u30d5\u30a7\u30a2\u30fc\u30a6\u30a7\u30a4\u306e\u3088\u3046\u306b",
				"\u3000\u829d\u751f\u3092\u77ed\u304f\u5208\u3063\u3066\u3044\u306a\u3044\u5834\u6240\u3067\u3059\uff61",
				"\u30b3\u30fc\u30b9\u306b\u3064\u3044\u3066\u306e\u7528\u8a9e", "",
				"c3\u25cfGREEN(\u30b0\u30ea\u30fc\u30f3)",
				"\u3000\u829d\u751f\u304c\u6700\u3082\u77ed\u304f\u5208\u3089\u308c\u30ab\u30c3\u30d7\u304c\u3042\u308b",
				"\u3000\u5834\u6240\u3067\u3059\uff61", "c3\u25cfBUNKER(\u30d0\u30f3\u30ab\u30fc)",
				"\u3000\u7802\u306e\u3042\u308b\u7aaa\u5730\u3067\u3059\uff61", "c3\u25cfOB(\u30aa\u30fc\u30d3\u30fc)",
				"\u3000\u30b3\u30fc\u30b9\u306e\u5916\u306e\u533a\u57df\u306e\u3053\u3068",
				"c3\u25cfWATERHAZARD(\u30a6\u30a9\u30fc\u30bf\u30fc\u30cf\u30b6\u30fc\u30c9)",
				"\u3000\u6c60\u3084\u5ddd\u306e\u3053\u3068\u3092\u6307\u3057\u307e\u3059\uff61", "", "", "",
				"\u305d\u306e\u4ed6\u306e\u7528\u8a9e", "", "c3\u25cfMIRACLE(\u30df\u30e9\u30af\u30eb)",
				"\u3000\u30dc\u30fc\u30eb\u304c\u65d7\u306b\u5f53\u305f\u3063\u3066\u305d\u306e\u307e\u307e\u5165\u308b",
				"\u3000\u3088\u3046\u306a\u5947\u8de1\u7684\u306a\u30ab\u30c3\u30d7\u30a4\u30f3\u306e\u3053\u3068\u3067\u3059\uff61",
				"", "c3\u25cfCHIP IN(\u30c1\u30c3\u30d7\u30a4\u30f3)",
				"\u3000\u30b0\u30ea\u30fc\u30f3\u306e\u5916\u304b\u3089",
				"\u3000\u76f4\u63a5\u30ab\u30c3\u30d7\u306b\u5165\u308c\u308b\u3053\u3068\u3067\u3059\uff61", "", "",
				"", "", ""},
				{"\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3",
				"\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3\u3010CC\u3011\u306f\u30b2\u30fc\u30e0\u5185\u3067",
				"\u30a2\u30a4\u30c6\u30e0\u306a\u3069\u3092\u8cfc\u5165\u3059\u308b\u70ba\u306b\u5fc5\u8981\u3067\u3059\uff61",
				"", "@c2\u2605\u5165\u624b\u65b9\u6cd5\u306b\u3064\u3044\u3066\u2605", "",
				"c3\u25cf1\u65e51\u5ea6\u3060\u3051\u3001\u8d77\u52d5\u6642\u306b\u5165\u624b", "",
				"c3\u25cf\u30dc\u30fc\u30eb\u3092\u5404\u30db\u30fc\u30eb\u306b\u8a2d\u7f6e\u3055\u308c\u305f\u5b9d\u7bb1\u3084",
				"c3\u3000\u4e0a\u7a7a\u306b\u6d6e\u304fUFO\uff65\u30b3\u30a4\u30f3\u306b\u5f53\u3066\u308b\u3068\u5165\u624b",
				"", "c3\u25cf1\u30b3\u30fc\u30b9(\u516818\u30db\u30fc\u30eb)\u306e\u7d42\u4e86\u6642\u3001",
				"c3\u3000\u305d\u306e\u7d50\u679c\u306b\u5408\u308f\u305b\u3066\u5165\u624b"}};
		// Copies element by element into the existing rows. Each helpTextA row must therefore be
		// at least as long as its source row, and entries past the source length keep their old
		// values.
		if (japanese) {
			for (celli = 0; celli < helpJapaneseA.length; celli++) {
				for (int j = 0; j < helpJapaneseA[celli].length; j++) {
					helpTextA[celli][j] = helpJapaneseA[celli][j];
				}
			}
		} else {
			for (celli = 0; celli < helpEnglishA.length; celli++) {
				for (int j = 0; j < helpEnglishA[celli].length; j++) {
					helpTextA[celli][j] = helpEnglishA[celli][j];
				}
			}
		}

		// Pages 4 and 5 hold a single image file name instead of lines of text.
		String[][] helpJapaneseB = new String[][]{{"@c2\u2605\u753b\u9762\u306e\u4e0a\u5074\u306b\u3042\u308b\u60c5\u5831\u306b\u3064\u3044\u3066\u2605",
				"",
				"\u5de6\u304b\u3089\u5404\u7a2e\u8a2d\u5b9a\u753b\u9762\u3078\u306e\u30e1\u30cb\u30e5\u30fc\u30dc\u30bf\u30f3\uff61",
				"", "\u30db\u30fc\u30eb\u306e\u756a\u53f7\uff64PAR(\u898f\u5b9a\u6253\u6570)\u3068\u9577\u3055\u3068",
				"\u30ab\u30c3\u30d7\u307e\u3067\u306e\u8ddd\u96e2\u3092\uff59(\u30e4\u30fc\u30c9)\u3067\u8868\u793a\u3057",
				"\u6253\u6570\u306f\uff64\u3053\u306e\u30db\u30fc\u30eb\u3067\u306e\u30af\u30e9\u30d6\u3092",
				"\u632f\u3063\u305f\u56de\u6570\u3068\u306a\u308a\u307e\u3059\uff61", "",
				"\u5168\u4f53\u30dc\u30bf\u30f3\u306f\uff64\u4e0a\u7a7a\u304b\u3089\u30db\u30fc\u30eb\u5168\u4f53\u3092",
				"\u78ba\u8a8d\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\u3002", ""},
				{"@c2\u2605\u753b\u9762\u306e\u4e0b\u5074\u306b\u3042\u308b\u60c5\u5831\u306b\u3064\u3044\u3066\u2605",
				"",
				"\u5de6\u5074\u306e\u30a2\u30a4\u30b3\u30f3\u306f\uff64\u73fe\u5728\u9078\u629e\u3057\u3066\u3044\u308b",
				"\u30af\u30e9\u30d6\u3068\u305d\u306e\u98db\u8ddd\u96e2\u3092\u8868\u793a\u3057\u3066\u3044\u307e\u3059\uff61",
				"", "\u4e2d\u592e\u306ePOWER\u306e\u30cf\u30fc\u30c8\u306f\uff64\u901a\u5e38\u3088\u308a\u3082",
				"120%\u306e\u529b\u3067\u30b7\u30e7\u30c3\u30c8\u3067\u304d\u308b",
				"\u6b8b\u308a\u56de\u6570\u304c\u8868\u793a\u3055\u308c\u3066\u3044\u307e\u3059\uff61", "",
				"\u30a2\u30a4\u30c6\u30e0\u30dc\u30bf\u30f3\u306f\uff64\u30d7\u30ec\u30a4\u3092\u52a9\u3051\u308b",
				"\u30a2\u30a4\u30c6\u30e0\u3092\u4f7f\u7528\uff64\u8cfc\u5165\u3059\u308b\u4e8b\u304c\u3067\u304d\u307e\u3059\uff61",
				""},
				{"@c2\u2605\u65b9\u5411\u3068\u30af\u30e9\u30d6\u9078\u629e\u30fb\u98a8\u306b\u3064\u3044\u3066\u2605",
				"", "\u4e0a\u7a7a\uff65\u5730\u4e0a\u306e\u98a8\u306e\u52d5\u304d\u3092\u78ba\u8a8d\u3057\uff64",
				"\u753b\u9762\u306e\u5de6\u53f3\u306b\u3042\u308b\u77e2\u5370\u3092\u62bc\u3057\u3066",
				"\u30b7\u30e7\u30c3\u30c8\u3059\u308b\u65b9\u5411\u3092\u8abf\u6574\u3057\u307e\u3059\uff61", "",
				"\u30af\u30e9\u30d6\u30a2\u30a4\u30b3\u30f3\u306e\u4e0a\u4e0b\u3092\u62bc\u3059\u3068",
				"\u8272\u3005\u306a\u30af\u30e9\u30d6\u3092\u9078\u629e\u3067\u304d\u307e\u3059\uff61", "",
				"\u53f3\u4e0b\u306eSTANBY OK\u30dc\u30bf\u30f3\u3092\u62bc\u3059\u3068",
				"\u30b7\u30e7\u30c3\u30c8\u3078\u79fb\u884c\u3057\u307e\u3059\uff61", ""},
				{"@c2\u2605\u30b3\u30fc\u30b9\u306e\u8a2d\u7f6e\u7269\u306b\u3064\u3044\u3066\u2605", "",
				"\u30b3\u30fc\u30b9\u4e0a\u306b\u306f\uff64\u30b3\u30a4\u30f3\u3084UFO\uff64\u5b9d\u7bb1\u304c",
				"\u914d\u7f6e\u3055\u308c\uff64\u305d\u308c\u3089\u306b\u30dc\u30fc\u30eb\u3092\u5f53\u3066\u308b\u3068",
				"\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3(CC)\u3092\u7372\u5f97\u3067\u304d\u307e\u3059\uff61", "",
				"\u3057\u304b\u3057\uff64\u72d9\u3046\u3068\u6253\u6570\u304c\u5897\u3048\u3066\u3057\u307e\u3063\u305f\u308a",
				"OB\u306e\u53ef\u80fd\u6027\u3082\u3042\u308a\u307e\u3059\uff61", ""}, {"setumei00.png"},
				{"setumei01.png"},
				{"@c2\u2605\u6253\u70b9\u306b\u3064\u3044\u3066\u2605", "",
				"\u6b21\u306b\u30dc\u30fc\u30eb\u306e\u4e0a\u4e0b\u5de6\u53f3\u306e\u30ab\u30fc\u30bd\u30eb\u3092",
				"\u62bc\u3057\u3066\uff64\u6253\u70b9\u3092\u6c7a\u3081\u307e\u3059\uff61", "",
				"\u4e0a\u306f\u5f3e\u9053\u304c\u4f4e\u304f\uff64\u826f\u304f\u8ee2\u304c\u308a\uff64",
				"\u4e0b\u306f\u5f3e\u9053\u304c\u9ad8\u304f\uff64\u30b9\u30d4\u30f3\u304c\u304b\u304b\u308a\u307e\u3059\uff61",
				"\u5de6\u53f3\u306f\u30ab\u30fc\u30d6\u3092\u304b\u3051\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\uff61",
				"",
				"\u6253\u70b9\u3092\u5909\u3048\u305a\u4e2d\u5fc3\u3092\u6253\u3064\u3053\u3068\u3082\u3067\u304d\u307e\u3059\uff61",
				""},
				{"@c2\u2605\u30b7\u30e7\u30c3\u30c8(\u30d1\u30c3\u30c8)\u64cd\u4f5c\u306b\u3064\u3044\u3066\u2605", "",
				"\uff13\u56de\u30dc\u30bf\u30f3\u30a2\u30af\u30b7\u30e7\u30f3\u3067\u30b7\u30e7\u30c3\u30c8\u3057\u307e\u3059\uff61",
				"(\u30d1\u30bf\u30fc\u306e\u5834\u5408\u306f\uff12\u307e\u3067)",
				"\uff11-\u30d1\u30ef\u30fc\u30b2\u30fc\u30b8\u4e0a\u306b\u4e38\u304c\u52d5\u304d\u3060\u3057\u307e\u3059\uff61",
				"\uff12-\u98db\u3070\u3057\u305f\u3044\u8ddd\u96e2\u306e\u4f4d\u7f6e\u3067\u62bc\u3057\u307e\u3059\uff61",
				"\uff13-\u623b\u3063\u3066\u304f\u308b\u4e38\u3092\u8d64\u3044\u30a8\u30ea\u30a2\u306b\u5408\u308f\u305b",
				"\u3000 \u30bf\u30a4\u30df\u30f3\u30b0\u826f\u304f\u62bc\u3059\u3068\u30b7\u30e7\u30c3\u30c8\u3057\u307e\u3059\uff61",
				"",
				"\u53f3\u4e0a\u306e\u6700\u5927\u30dc\u30bf\u30f3\u3092\u62bc\u3059\u3068\u30cf\u30fc\u30c8\u3092\u6d88\u8cbb\u3057",
				"120%\u306e\u529b\u3067\u30b7\u30e7\u30c3\u30c8\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059\uff61",
				""},
				{"@c2\u2605\u5730\u9762\u306e\u50be\u659c\u72b6\u614b\u306e\u8868\u793a\u306b\u3064\u3044\u3066\u2605",
				"", "\u25cf\u30e9\u30a4\u30f3\u306e\u8272(\u5742\u306e\u4e0a\u4e0b\u306e\u50be\u659c)",
				"\u3000\u8272\u304c\u660e\u308b\u304f\u306a\u308b\u307b\u3069\u306b\u5742\u306f\u4e0a\u308a\uff64",
				"\u3000\u6697\u304f\u306a\u308b\u307b\u3069\u4e0b\u3063\u3066\u3044\u307e\u3059\uff61", "",
				"\u25cf\u30e9\u30a4\u30f3\u4e0a\u306e\u25b3\uff08\u5742\u306e\u50be\u659c\u306e\u89d2\u5ea6\uff09",
				"\u3000\u305d\u306e\u9762\u304c\u50be\u3044\u3066\u3044\u308b\u65b9\u5411\u3092",
				"\u3000\u8868\u3059\u3088\u3046\u306b\u52d5\u3044\u3066\u3044\u307e\u3059\uff61",
				"\u3000\u52d5\u304d\u304c\u901f\u3044\u7a0b\u6025\u306a\u50be\u659c\u3068\u306a\u308a\u307e\u3059\uff61",
				""},
				{"@c2\u2605\u30b9\u30b3\u30a2\u8868\u793a\u306b\u3064\u3044\u3066\u2605", "",
				" HOLE IN ONE (\uff8e\uff70\uff99\uff72\uff9d\uff9c\uff9d)\u30001\u6253",
				" ALBATROSS (\uff71\uff99\uff8a\uff9e\uff84\uff9b\uff7d)\u3000PAR-3\u6253",
				" EAGLE (\uff72\uff70\uff78\uff9e\uff99)\u3000PAR-2\u6253",
				" BARDIE (\uff8a\uff9e\uff70\uff83\uff9e\uff68\uff70)\u3000PAR-1\u6253",
				" PAR (\uff8a\uff9f\uff70)\u3000\u898f\u5b9a\u6253\u6570",
				" BOGEY (\uff8e\uff9e\uff77\uff9e\uff70)\u3000PAR+1\u6253",
				" DOUBLE BOGEY (\uff80\uff9e\uff8c\uff9e\uff99\uff8e\uff9e\uff77\uff9e\uff70)\u3000PAR+2\u6253",
				" +\u6570\u5b57\u3000\u305d\u306e\u4ed6", ""}};
		String[][] helpEnglishB = new String[][]{{"@c2\u2605About the info at the top of the screen\u2605", " ",
				"Menu button for each type of setting from left.", " ", "Hole number, PAR, length and distance to",
				"hole (indicated in yards).", "Stroke count is the number of times you've",
				"swung the club for current hole.", " ", "Using the ALL button, you can get an ",
				"overhead view of the entire hole.", ""},
				{"@c2\u2605About the info on the bottom of the screen\u2605", " ",
				"Icon on the left indicates current club", "and its distance.", " ",
				"POWER hearts in the center show the", "remaining number of times you can swing ",
				"at 120% additional power for the course.", ""},
				{"@c2\u2605About direction, clubs, and the wind\u2605", " ", "By checking the direction of the wind, ",
				"you can adjust your shot's direction with ", "the left/right arrows on the screen.", " ",
				"If you press above/below the club", "icon, you can select a variety of clubs.", " ",
				"If you push the STANDBY OK button on", "the right/bottom, you will proceed to shoot.", " ",
				"Item buttons are for using or buying items.", "Items enhance your play.", ""},
				{"@c2\u2605About objests in a course\u2605", "", "There are some objects on the course",
				"such as coins,", "UFOs or tresure chests.", "When you hit them with the ball,",
				"you can receive cup coins(CC).", "", "However, if you miss these objects,", "your ball may go OB.", ""},
				{"setumei00e.png"}, {"setumei01e.png"},
				{"@c2\u2605About stroke location\u2605", "Next you'll select where you want to hit the ball",
				"by pressing the up/down/left/right cursors.", " ", "By hitting the upper part of the ball,",
				"your ball will fly lower and roll farther.", "By hitting the lower part of the ball,",
				"your ball will fly higher and will roll a very", "short distance.", " ",
				"You can put curve of the ball with left/right.", " ", "You can also choose to not change anything ",
				"and hit the ball dead center.", ""},
				{"@c2\u2605About shooting/putting\u2605", " ", "Shots made with 3 button actions.", "(2 for putts)",
				"1-Circle moves above power gauge.", "2-Push for desired ball flight distance.",
				"3-Using good timing, line up circle with ", "red area and push button to take shot.", " ",
				"Pushing MAX button at top right will consume", "1 heart and give your shot 120% more power.", ""},
				{"@c2\u2605About ground sloping\u2605", " ", "\u25cfLine color (up/down slope of hill)",
				"\u3000Lighter colors indicate inclining slope.", "\u3000Darker colors indicate declining slope.", " ",
				"\u25cf\u25b3 above line (slope's angle)", "\u3000Triangle's movement indicates slope",
				"  angle. The faster it moves, the greater", "  the angle.", ""},
				{"@c2\u2605About score\u2605", " ", " HOLE IN ONE\u30001 stroke", " ALBATROSS \u30003 under PAR",
				" EAGLE \u30002 under PAR", " BIRDIE \u30001 under PAR", " PAR \u3000equals par",
				" BOGEY \u30001 over PAR", " DOUBLE BOGEY \u30002 over PAR", " + numbers\u3000 Other", ""}};
		// This uses the same element-wise copy as helpTextA, with the same row-length rule.
		if (japanese) {
			for (celli = 0; celli < helpJapaneseB.length; celli++) {
				for (int j = 0; j < helpJapaneseB[celli].length; j++) {
					helpTextB[celli][j] = helpJapaneseB[celli][j];
				}
			}
		} else {
			for (celli = 0; celli < helpEnglishB.length; celli++) {
				for (int j = 0; j < helpEnglishB[celli].length; j++) {
					helpTextB[celli][j] = helpEnglishB[celli][j];
				}
			}
		}

		// 131 is the slot count shared with tileCounts and the sprites2 loop, and every eventFlags
		// slot starts at -1.
		for (celli = 0; celli < 131; celli++) {
			eventFlags[celli] = -1;
		}

		byte[] saveBytes = saveData;
		String firstFile = fileNames[1];
		if (new File(firstFile).exists()) {
			writeSaveFile(saveBytes);
		}

		// State is reset before the save bytes are parsed, so any value parseTokens does not set
		// keeps its default.
		resetSaveData();
		byte[] loadedBytes = saveData;
		loadSaveBytes(loadedBytes, loadedBytes.length);
		// first run: mark the save data as initialized
		if (saveData[0] == 0) {
			// Defaults are restored before the marker byte is set to 1 and written, so the first
			// save holds default settings.
			resetSaveData();
			saveData[0] = 1;
			dirty2 = true;
			saveSettings();
		}

		// The save layout read here is byte 1 sound, 2 level, 3 vibration, 4 ball mode, 5
		// auto-aim, and bytes 20 to 22 for character, club and ball. Each character also has
		// two-byte values at 493 and 2494. A flag counts as on only when its byte is exactly 1.
		soundOn = saveData[1] == 1;
		setLevel(saveData[2]);
		vibrateOn = saveData[3] == 1;
		ballMode = saveData[4];
		autoAim = saveData[5] == 1 ? true : defaultAutoAim;
		if (ballMode == 0) {
			ballMode = 1;
		}

		ballMode = 1;
		charIndex2 = saveData[20];
		clubSel = saveData[21];
		ballIndex2 = saveData[22];
		// Each character takes two bytes, so charIndex2 3 reads offsets 499 and 2500.
		selectedSlot = readShort(saveData, charIndex2 * 2 + 493);
		charRank = readShort(saveData, charIndex2 * 2 + 2494);
		dirty2 = true;
		applyVolume();
	}

	/**
	 * Frees the course, textures and buffers, then every loaded mesh among the 131 sprites2 slots,
	 * then the first two meshes entries if they are visible. sprites2 must hold 131 entries and
	 * meshes at least 2.
	 */
	final void resetStateMain() {
		int i = 0;
		unloadGroupA();
		clearIcons();
		releaseResources();

		for (int i2 = 0; i2 <= 0; i2++) {
			if (pathPoints[0] != null) {
				pathPoints[0] = null;
			}
		}

		for (int i2 = 0; i2 < 131; i2++) {
			if (hasItem(sprites2[i2])) {
				releaseSprite2(i2);
			}
		}

		for (; i < 2; i++) {
			if (meshes[i].visible) {
				releaseSprite(i);
			}
		}

	}

	/**
	 * Fades a full-screen overlay in and then out, one step per call. Starting from fadeStep2 0
	 * and animStep 0, successive calls draw alpha 0, 0.2, 0.4, 0.6 and 0.8, then 1.0 at the turn,
	 * then 0.8 down to 0.2. The eleventh call clears fadeActive and draws nothing.
	 */
	final void updateFade() {
		// Alpha is taken before the step below, so each call draws the level reached by the
		// previous call.
		float alpha = fadeStep2 * 0.2F;
		if (animStep == 0 && fadeStep2 == 5) {
			animStep = 1;
		} else if (animStep == 1 && fadeStep2 == 0) {
			fadeActive = false;
			return;
		}

		if (animStep == 0) {
			fadeStep2++;
		} else {
			fadeStep2--;
		}

		renderer2.flush();
		setColor(0);
		// Alpha from 0 to 1 is scaled to 0 to 255 over a 480 by 320 rectangle at the origin. For
		// example, fadeStep2 3 gives 0.6, which becomes 153.
		fillRectAlpha(0, 0, 480, 320, (int) (alpha * 255.0F));
	}


    // The same table lock as flushFrame: wait for the touch handler, then hold boardLocked.
    private void lockState() {
        while (this.isTouching) {
            sleep(0);
        }
        boardLocked = true;
    }

    private void unlockState() {
        boardLocked = false;
    }

    // The 2D quads queued so far are drawn before the 3D preview changes the GL state.
    private void beginModelDraw() {
        renderer2.flush();
    }

    // Left or right flips the Yes/No choice of the open prompt.
    private void swapCursor() {
        if ((heldKeys & (0x1010 | 0x2040)) != 0) {
            playEffect(16);
            cameraMode = cameraMode == 0 ? 1 : 0;
        }
    }

    private static float distance2D(float x1, float z1, float x2, float z2) {
        return distance3D(x1, 0.0F, z1, x2, 0.0F, z2);
    }

    // The message stays up, taking all keys but the soft keys, for the given number of ticks.
    private void startMessage(int ticks) {
        maskTimer = ticks;
    }

    // Ends the round early: the saved round is no longer in progress.
    private void finishRound() {
        saveData[41] = 0;
        saveSettings();
    }

    // Continue: the saved course, character and ball of the interrupted round are read back.
    private void prepareChallenge() {
        loadSaveData();
    }

    // Round preparation: loads the chosen course and character, then goes on to 33.
    private void updateState32() {
        setupHole();
    }

    // Undoes stopMusic once the window has focus again.
    final void resumeGame() {
        suspendState = 0;
        applyVolume();
    }

    // The club board keeps no state between holes.
    private void clearClubBoardState() {
    }

    // Leaving Set Up for the round needs nothing undone.
    private void onCancel() {
    }

    // The score counters are read where they are shown, so nothing is cached to refresh.
    private void refreshItems(int counterOffset) {
    }

    // The aim guide is worked out again on every frame it is drawn.
    private void updateAimGuide() {
    }

    // The result jingle that setCursor starts needs nothing before it.
    private void startResult(int kind) {
    }
}
