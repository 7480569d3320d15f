package com.alderex.newgolf2item;
import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import java.lang.reflect.Array;
import java.nio.FloatBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

/**
 * A GLSurfaceView that is also the Runnable for its own loop thread. Most state lives in
 * fixed-size arrays that share an index with sibling arrays, so each array size is a contract
 * across every array in its group.
 */
public final class GameView extends GLSurfaceView implements Runnable {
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
    private ModelPart[][] modelParts;
    private ModelNode[][] modelNodes;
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
    private ModelFile loadedModel;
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
    private Sprite[] sprites;
    private ModelInfo[] modelInfos;
    private int[] modelTextureIds;
    private PlayerState[] players;
    private CourseObject[] courseObjects;
    private CourseCollider[] courseColliders;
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

    /**
     * Order matters here. Every table and buffer is allocated first, then instance and context are
     * set, then init() runs, and only after that is the loop thread started.
     */
    GameView(Context context) {
        super(context);
        int[] modelFlagDims = {131, 6};
        // Array.newInstance with a dimension array builds a full rectangular array: 131 rows of 6
        // ints, all zero. By contrast, the arrays below declared as new X[131][] leave every row
        // null until one is assigned.
        this.modelFlags = (int[][]) Array.newInstance(int.class, modelFlagDims);
        // Each row of modelParts, and of the nested float arrays below, stays null until it is
        // assigned, so a model index with nothing loaded has a null row.
        this.modelParts = new ModelPart[131][];
        this.modelNodes = new ModelNode[131][];
        // The per-model arrays all hold 131 entries and are indexed by the same model number, 0 to
        // 130. Changing that count means changing every one of them, including modelInfos,
        // modelTextureIds, modelLoaded, modelUseCounts and visitedFlags.
        this.modelPartCounts = new short[131];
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
        this.modelIndices = new short[131][];
        this.loadedModel = null;
        // -1 marks that no slot has been chosen yet. It can never match an array index.
        this.currentSlot = -1;
        // ids, cellIds, itemsB and ballIds all hold five entries and start at 0.
        this.ids = new int[5];
        this.cellIds = new int[5];
        this.itemsB = new int[5];
        this.ballIds = new int[5];
        // activeHole starts at 5, while holeFlags below has 8 entries.
        this.activeHole = 5;
        this.holeFlags = new int[8];
        this.mediaPlayer = null;
        // The field is a raw HashMap, so keys and values come back typed as Object.
        this.resourceCache = new HashMap<>();
        this.channelVolumes = new int[6];
        // The save buffer is a fixed 10634 bytes and starts zero-filled.
        this.saveData = new byte[10634];
        int[] scoreTableDims = {20, 12};
        this.scoreTable = (int[][]) Array.newInstance(int.class, scoreTableDims);
        this.frameIndex = 0;
        this.ballPhysics = new BallPhysics(this);
        this.matrices = new Matrix[10];
        this.sprites = new Sprite[30];
        this.modelInfos = new ModelInfo[131];
        this.modelTextureIds = new int[131];
        this.players = new PlayerState[2];
        // courseObjects and courseColliders are parallel, with 245 entries each, and every element
        // starts null.
        this.courseObjects = new CourseObject[245];
        this.courseColliders = new CourseCollider[245];
        this.modelLoaded = new boolean[131];
        this.modelUseCounts = new int[131];
        this.stageFlags = new boolean[25];
        this.trialFlags = new boolean[2];
        this.ballPos = new ViewBounds(this);
        this.ballVel = new ViewBounds(this);
        this.cameraSteps = new int[18];
        this.tmpVector = new Vec3(this);
        this.vecB = new Vec3(this);
        this.vecC = new Vec3(this);
        this.vecD = new Vec3(this);
        this.vecE = new Vec3(this);
        this.tmpF = new Vec3(this);
        this.vecG = new Vec3(this);
        this.itemGroups0 = new int[3];
        this.itemMaxes0 = new int[3];
        this.itemCosts0 = new int[3];
        // All the card arrays use 18 as their first dimension. cardPositions2 is 18 × 3 × 2 = 108
        // zeroed shorts, and cardCodes, cardValues and cardPositions below also have 18 rows.
        int[] cardPositionDims = {18, 3, 2};
        this.cardPositions2 = (short[][][]) Array.newInstance(short.class, cardPositionDims);
        int[] actorTableDims = {20, 3};
        this.actorTable = (int[][]) Array.newInstance(int.class, actorTableDims);
        this.aimPoint = new Vec3(this);
        this.animOffsets = new int[10];
        this.frameIndices = new int[10];
        this.frameLog = new int[10];
        this.cameraPos = new Vec3(this);
        this.pathPoints = new float[1][];
        this.frameCounts = new int[1];
        // stepA to stepG, flagged, markers and markerDone hold two entries each, the same length
        // as players and trialFlags.
        this.stepA = new int[2];
        this.stepB = new int[2];
        this.stepC = new int[2];
        this.stepD = new int[2];
        this.stepE = new int[2];
        this.stepF = new int[2];
        this.stepG = new int[2];
        this.flagged = new boolean[2];
        this.markers = new Vec3[2];
        this.markerDone = new boolean[2];
        this.cardCodes = new byte[18];
        int[] cardValueDims = {18, 2};
        this.cardValues = (byte[][]) Array.newInstance(byte.class, cardValueDims);
        int[] cardPositionByteDims = {18, 2};
        this.cardPositions = (byte[][]) Array.newInstance(byte.class, cardPositionByteDims);
        this.offsets = new float[52];
        this.pinPos = new Vec3(this);
        this.renderItems = new ItemCache(this);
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
        this.clubUnlocked = new boolean[10];
        // Each catalog (club, ball, wear, chara, course) is a set of parallel arrays of 100 that
        // share one index. Its description array is 100 rows of 2 strings, all null until
        // assigned.
        this.clubIds = new int[100];
        this.clubKinds = new int[100];
        this.clubNames = new String[100];
        this.clubLabels = new String[100];
        this.clubCosts = new int[100];
        this.clubPowers = new int[100];
        this.clubControls = new int[100];
        this.clubIcons = new int[100];
        this.clubTitles = new String[100];
        this.clubCaptions = new String[100];
        int[] clubDescriptionDims = {100, 2};
        this.clubDescriptions = (String[][]) Array.newInstance(String.class, clubDescriptionDims);
        this.clubUnlockFlags = new int[100];
        this.ballTypeIds = new int[100];
        this.ballKinds = new int[100];
        this.ballCosts = new int[100];
        this.ballDistances = new int[100];
        this.ballSpins = new int[100];
        this.ballControls = new int[100];
        this.ballSpeeds = new int[100];
        this.ballIcons = new int[100];
        this.ballColors = new int[100];
        this.ballNames = new String[100];
        this.ballLabels = new String[100];
        this.ballLevels = new int[100];
        this.ballLimits = new int[100];
        this.ballTitles = new String[100];
        int[] ballDescriptionDims = {100, 2};
        this.ballDescriptions = (String[][]) Array.newInstance(String.class, ballDescriptionDims);
        this.ballUnlockFlags = new int[100];
        this.wearIds = new int[100];
        this.wearKinds = new int[100];
        this.wearCosts = new int[100];
        this.wearPowers = new int[100];
        this.wearControls = new int[100];
        this.wearSpins = new int[100];
        this.wearLuck = new int[100];
        this.wearIcons = new int[100];
        this.wearColors = new int[100];
        this.wearNames = new String[100];
        this.wearLabels = new String[100];
        this.wearCaptions = new String[100];
        this.wearLevels = new int[100];
        this.wearLimits = new int[100];
        this.wearTitles = new String[100];
        int[] wearDescriptionDims = {100, 2};
        this.wearDescriptions = (String[][]) Array.newInstance(String.class, wearDescriptionDims);
        this.wearUnlockFlags = new int[100];
        this.charaIds = new int[100];
        this.charaKinds = new int[100];
        this.charaCosts = new int[100];
        this.charaPowers = new int[100];
        this.charaControls = new int[100];
        this.charaSpins = new int[100];
        this.charaLuck = new int[100];
        this.charaIcons = new int[100];
        this.charaColors = new int[100];
        this.charaNames = new String[100];
        this.charaLabels = new String[100];
        this.charaCaptions = new String[100];
        this.charaVoices = new String[100];
        this.charaModels = new String[100];
        this.charaLevels = new int[100];
        this.charaLimits = new int[100];
        this.charaScaleX = new float[100];
        this.charaScaleY = new float[100];
        this.charaScaleZ = new float[100];
        this.charaHeights = new float[100];
        this.charaTitles = new String[100];
        int[] charaDescriptionDims = {100, 2};
        this.charaDescriptions = (String[][]) Array.newInstance(String.class, charaDescriptionDims);
        this.charaUnlockFlags = new int[100];
        this.courseIds = new int[100];
        this.courseKinds = new int[100];
        int[] courseHoleNameDims = {100, 2};
        this.courseHoleNames = (String[][]) Array.newInstance(String.class, courseHoleNameDims);
        this.courseNames = new String[100];
        this.courseLabels = new String[100];
        this.courseLevels = new int[100];
        this.courseLimits = new int[100];
        this.courseTitles = new String[100];
        int[] courseDescriptionDims = {100, 2};
        this.courseDescriptions = (String[][]) Array.newInstance(String.class, courseDescriptionDims);
        this.courseUnlockFlags = new int[100];
        // Event, mission and reward arrays use 1000 entries and trophy arrays use 160. Within each
        // group, every array shares the same index.
        this.eventIds = new int[1000];
        this.eventKinds = new int[1000];
        this.eventTargets = new int[1000];
        this.eventNames = new String[1000];
        this.eventLabels = new String[1000];
        this.eventCaptions = new String[1000];
        this.eventTexts = new String[1000];
        this.eventSubTexts = new String[1000];
        this.eventNotes = new String[1000];
        this.eventLevels = new int[1000];
        this.eventLimits = new int[1000];
        this.eventTitles = new String[1000];
        int[] eventDescriptionDims = {1000, 2};
        this.eventDescriptions = (String[][]) Array.newInstance(String.class, eventDescriptionDims);
        this.eventUnlockFlags = new int[1000];
        this.missionIds = new int[1000];
        this.missionKinds = new int[1000];
        this.missionTargets = new int[1000];
        this.missionNames = new String[1000];
        this.missionLabels = new String[1000];
        this.missionCaptions = new String[1000];
        this.missionTexts = new String[1000];
        this.missionSubTexts = new String[1000];
        this.missionNotes = new String[1000];
        this.missionLevels = new int[1000];
        this.missionLimits = new int[1000];
        this.missionTitles = new String[1000];
        int[] missionDescriptionDims = {1000, 2};
        this.missionDescriptions = (String[][]) Array.newInstance(String.class, missionDescriptionDims);
        this.missionUnlockFlags = new int[1000];
        this.trophyIds = new int[160];
        this.trophyNames = new String[160];
        this.trophyLabels = new String[160];
        this.trophyCaptions = new String[160];
        this.trophyLevels = new int[160];
        this.trophyLimits = new int[160];
        this.trophyTitles = new String[160];
        int[] trophyDescriptionDims = {160, 2};
        this.trophyDescriptions = (String[][]) Array.newInstance(String.class, trophyDescriptionDims);
        this.messageTexts = new String[200];
        this.messageIds = new int[200];
        this.rewardIds = new int[1000];
        this.rewardKinds = new int[1000];
        this.rewardNames = new String[1000];
        this.rewardLabels = new String[1000];
        this.rewardCaptions = new String[1000];
        int[] rewardDescriptionDims = {1000, 2};
        this.rewardDescriptions = (String[][]) Array.newInstance(String.class, rewardDescriptionDims);
        this.rewardValues = new int[1000];
        this.rewardLimits = new int[1000];
        this.rewardUnlockFlags = new int[1000];
        this.holeStates = new byte[401];
        this.itemStock = new byte[223];
        this.itemEquipped = new byte[223];
        this.effectTypes = new int[50];
        this.effectTimers = new int[50];
        this.effectFrames = new int[50];
        int[] rotationMatrixDims = {3, 3};
        this.rotationMatrix = (float[][]) Array.newInstance(float.class, rotationMatrixDims);
        int[] lightColorDims = {2, 4};
        this.lightColors = (float[][]) Array.newInstance(float.class, lightColorDims);
        int[] shotParamDims = {10, 5};
        this.shotParams = (float[][]) Array.newInstance(float.class, shotParamDims);
        int[] menuLabelDims = {8, 5};
        this.menuLabels = (String[][]) Array.newInstance(String.class, menuLabelDims);
        int[] optionLabelDims = {4, 7};
        this.optionLabels = (String[][]) Array.newInstance(String.class, optionLabelDims);
        this.particleKinds = new int[50];
        this.particlePositions = new Vec3[50];
        this.scene = new MenuScreen(this);
        int[] cellGridDims = {10, 10};
        // cellGrid is a full 10 by 10 grid of zeros, with every row allocated.
        this.cellGrid = (int[][]) Array.newInstance(int.class, cellGridDims);
        this.loadCounter = 0;
        this.markSymbol = '\u25cb';
        // 1048576 bytes is 1024 × 1024. It is allocated once here, so it lives as long as the view
        // does.
        this.workBuffer = new byte[1048576];
        this.paletteBytes = new byte[768];
        this.saveFileNames = new String[]{"", "save.dat"};
        int[] holeRectDims = {10, 4};
        this.holeRects = (int[][]) Array.newInstance(int.class, holeRectDims);
        int[] colors = new int[5];
        colors[1] = 16777215;
        colors[2] = 16776960;
        colors[3] = 3732015;
        colors[4] = 16711680;
        // Entry 0 is left at 0. Written in hex, entries 1 to 4 are 0xFFFFFF, 0xFFFF00, 0x38F22F
        // and 0xFF0000.
        this.textColors = colors;
        int[] cameraMatrixDims = {4, 16};
        this.cameraMatrices = (float[][]) Array.newInstance(float.class, cameraMatrixDims);
        int[] boneMatrixDims = {10, 2, 16};
        this.boneMatrices = (float[][][]) Array.newInstance(float.class, boneMatrixDims);
        // Only the last of the 16 elements is 1 and the other 15 are 0, so this is not an identity
        // matrix. workMatrix starts with the same contents but is a separate array.
        this.baseMatrix = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
        this.workMatrix = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
        this.shotOrigin = new Vec3(this);
        this.shotTarget = new Vec3(this);
        this.cameraRotation = new Quaternion(this);
        this.animationMode = 0;
        // Keywords recognised when parsing animation, model and bone data
        this.animKeywords = new Keyword[]{new Keyword(this, "totalFrame", 0), new Keyword(this, "bone", 1), new Keyword(this, "Bones", 2),
                new Keyword(this, "name", 3), new Keyword(this, "translate.x", 4), new Keyword(this, "translate.y", 5),
                new Keyword(this, "translate.z", 6), new Keyword(this, "scale.x", 7), new Keyword(this, "scale.y", 8),
                new Keyword(this, "scale.z", 9), new Keyword(this, "rotate.x", 10), new Keyword(this, "rotate.y", 11),
                new Keyword(this, "rotate.z", 12), new Keyword(this, "roll", 13), new Keyword(this, null, -1)};
        // A keyword is identified by its id, not its position: "Materials" is listed first but has
        // id 3. "Bones" is id 2 in animKeywords and id 6 here, so an id only has meaning within
        // its own table.
        this.modelKeywords = new Keyword[]{new Keyword(this, "Materials", 3), new Keyword(this, "material", 2), new Keyword(this, "Polygons", 1),
                new Keyword(this, "TextureCoords", 0), new Keyword(this, "Bones", 6), new Keyword(this, "Colors", 4),
                new Keyword(this, "Vertices", 5), new Keyword(this, null, -1)};
        // Like the two tables above, this one ends with an entry whose name is null and whose id
        // is -1. New keywords go before that entry so it stays last.
        this.boneKeywords = new Keyword[]{new Keyword(this, "bone", 0), new Keyword(this, "name", 1), new Keyword(this, "hasChild", 2),
                new Keyword(this, "hasBrother", 3), new Keyword(this, "translate", 4), new Keyword(this, "rotate", 5),
                new Keyword(this, "handle", 6), new Keyword(this, "vertexIndices", 7), new Keyword(this, null, -1)};
        this.tempMatrix = new Matrix(this);
        this.quatX = new Quaternion(this);
        this.quatY = new Quaternion(this);
        this.quatZ = new Quaternion(this);
        this.lightDirection = new Vec3(this);
        // 60000 floats take 240000 bytes, allocated up front.
        this.vertexData = new float[60000];
        this.sampleX = new float[20];
        this.sampleY = new float[20];
        this.sampleZ = new float[20];
        this.cameraEye = new Vec3(this);
        this.cameraTarget = new Vec3(this);
        this.cameraUp = new Vec3(this);
        this.cameraOffset = new Vec3(this);
        this.cameraQuat = new Quaternion(this);
        this.boneQuats = new Quaternion[20];
        this.edgeA = new Vec3(this);
        this.edgeB = new Vec3(this);
        this.normal = new Vec3(this);
        this.rayStart = new Vec3(this);
        this.rayEnd = new Vec3(this);
        this.hitPoint = new Vec3(this);
        this.trailPoints = new Vec3[20];
        this.trailNormals = new Vec3[20];
        this.boundsMin = new Vec3(this);
        this.boundsMax = new Vec3(this);
        this.boundsCenter = new Vec3(this);
        this.boundsSize = new Vec3(this);
        // origin is given explicit zero coordinates, unlike the other Vec3 fields, which use the
        // one-argument constructor.
        this.origin = new Vec3(this, 0.0F, 0.0F, 0.0F);
        this.slerpFrom = new Quaternion(this);
        this.slerpTo = new Quaternion(this);
        this.slerpResult = new Quaternion(this);
        this.slerpTemp = new Quaternion(this);
        this.cameraMatrix = new Matrix(this);
        this.cameraYaw = 0.0F;
        this.cameraPitch = 0.0F;
        // The camera starts with distance 4 and zoom 1, with every angle and offset at 0.
        this.cameraDistance = 4.0F;
        this.cameraOffsetX = 0.0F;
        this.cameraOffsetY = 0.0F;
        this.cameraOffsetZ = 0.0F;
        this.cameraRoll = 0.0F;
        this.cameraZoom = 1.0F;
        this.touchStartX = 0;
        this.touchStartY = 0;
        this.touchX = 0;
        this.touchY = 0;
        this.touchThreshold = 10;
        this.touchFrames = 0;
        this.touchState = 0;
        this.dragX = 0;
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
        this.clubTable = clubRows;
        // surfaceResources and surfaceNames are parallel, with 10 entries each. Row i of one goes
        // with name i of the other, from "NULL" at 0 to "OB" at 9. Rows 3 and 4 hold identical
        // values.
        this.surfaceResources = new int[][]{{-1, -1, -1}, {288, 369, 379}, {285, 370, 381}, {286, 371, 377}, {286, 371, 377},
                {283, 374, 380}, {290, 375, 381}, {-1, -1, 381}, {289, 373, 381}, {332, -1, 381}};
        this.surfaceNames = new String[]{"NULL", "FAIRWAY", "ROUGH", "GREEN", "GREEN_CUP", "BUNKER", "WATER", "DROP_POS",
                "OBSTRUCTION", "OB"};
        this.headerImageIds = new int[]{293, 297, 292, 295, 296, 294};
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
        this.tutorialSteps = tutorialRows;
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
        this.gaugeLayout = gaugeValues;
        // buttonRects holds four rows of four ints each.
        this.buttonRects = new int[][]{{75, 78, 86, 87}, {135, 138, 146, 147}, {78, 81, 85, 87}, {138, 141, 145, 147}};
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
        this.unlockConditions = unlockRows;
        // Nineteen entries, indexed 0 to 18. The last nine are two characters long.
        this.fullWidthNumbers = new String[]{"\uff10", "\uff11", "\uff12", "\uff13", "\uff14", "\uff15", "\uff16", "\uff17", "\uff18",
                "\uff19", "\uff11\uff10", "\uff11\uff11", "\uff11\uff12", "\uff11\uff13", "\uff11\uff14",
                "\uff11\uff15", "\uff11\uff16", "\uff11\uff17", "\uff11\uff18"};
        this.holeCounts = new int[]{3, 6, 9, 18};
        this.speedLevels = new int[]{40, 60, 80};
        this.purchaseUrls = new String[]{"http://shop.example/ez/cgi-bin/valuecheck.php?",
                "http://shop.example/ez/cgi-bin/tranid.php?",
                "http://shop.example/ez/cgi-bin/success.php?", "http://shop.example/ez/kiyaku.html?"};
        this.shopImageIds = new int[]{44, 45, 59};
        this.coinPackOffsets = new int[]{100, 114, 128, 142, 156, 170, 296};
        this.coinPackDescriptions = new String[][]{{"\u30b2\u30fc\u30e0\u30b3\u30a4\u30f3\u3067",
                "\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3(CC)\u3092\u8cfc\u5165"},
                {"\u30b2\u30fc\u30e0\u30b3\u30a4\u30f3\u3067\u3001\u3061\u3087\u3063\u3068\u304a\u5f97\u306a",
                "\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3(CC)\u3092\u8cfc\u5165"},
                {"\u30b2\u30fc\u30e0\u30b3\u30a4\u30f3\u3067\u3001\u5c11\u3057\u304a\u5f97\u306a",
                "\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3(CC)\u3092\u8cfc\u5165"},
                {"\u30b2\u30fc\u30e0\u30b3\u30a4\u30f3\u3067\u3001\u304a\u5f97\u306a",
                "\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3(CC)\u3092\u8cfc\u5165"},
                {"\u30b2\u30fc\u30e0\u30b3\u30a4\u30f3\u3067\u3001\u304b\u306a\u308a\u304a\u5f97\u306a",
                "\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3(CC)\u3092\u8cfc\u5165"},
                {"\u30b2\u30fc\u30e0\u30b3\u30a4\u30f3\u3067\u3001\u3068\u3066\u3082\u304a\u5f97\u306a",
                "\u30ab\u30c3\u30d7\u30b3\u30a4\u30f3(CC)\u3092\u8cfc\u5165"}};
        int[] helpPageDims = {9, 100};
        this.helpPages = (String[][]) Array.newInstance(String.class, helpPageDims);
        int[] newsLineDims = {10, 15};
        this.newsLines = (String[][]) Array.newInstance(String.class, newsLineDims);
        this.emptyNameText = "----------";
        // Each English text array here has a Jp counterpart of the same length, and index i in one
        // matches index i in the other.
        this.lockedMessage = new String[]{"Still not able to go", "Possible after progress made."};
        this.lockedMessageJp = new String[]{"\u307e\u3060\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\uff61",
                "\u4f55\u304b\u3092\u9054\u6210\u3059\u308b\u3068\u4f7f\u7528\u53ef\u80fd\u306b\u306a\u308a\u307e\u3059\uff61"};
        this.trialMessage = new String[]{"Not possible with trial version", " "};
        this.trialMessageJp = new String[]{"\u4f53\u9a13\u7248\u3067\u306f\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093", ""};
        // These arrays have zero length rather than being null, so a loop over them runs no times
        // and reading length is always valid.
        this.emptyIds = new int[0];
        this.extraTexts = new String[0][];
        this.extraTextsJp = new String[0][];
        this.creditLines = new String[]{"@c2Credits", "", "@Cup\u2605CupGolfCute", "", "", "@c3Director", "@Alex Carter", "", "",
                "@c3Programmer", "@Ben Morgan", "@Chris Palmer", "", "", "@c3Graphic Designer",
                "@Dana Reed", "@Erin Walsh", "", "", "@c33DGraphic Designer", "@Frank Hollis",
                "@Grace Lin", "", "", "@c3Sound", "@Example Sound Inc.", "@Hana Brooks", "", "",
                "@c3Special Thanks", "@Ivan Stone", "@Julia Fenn", "", "", "", "@c3Producer",
                "@Chris Palmer", "", "", "", "", "", "", "", "", "", "", "@c3Developer/Publisher", "",
                "@Example Games Inc.", "", "", "", "", "", ""};
        this.titleMenuLabels = new String[]{"Play Game", "Continue", "Lesson", "Shop", "Options", "Exit"};
        this.titleMenuLabelsJp = new String[]{"\u30d7\u30ec\u30a4\u30b2\u30fc\u30e0", "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc",
                "\u30ec\u30c3\u30b9\u30f3", "\u30b7\u30e7\u30c3\u30d7", "\u30aa\u30d7\u30b7\u30e7\u30f3",
                "\u7d42\u4e86"};
        this.tutorialLabels = new String[]{"Tutorial OFF", "Tutorial ON"};
        this.tutorialLabelsJp = new String[]{"\u30c1\u30e5\u30fc\u30c8\u30ea\u30a2\u30eb OFF",
                "\u30c1\u30e5\u30fc\u30c8\u30ea\u30a2\u30eb ON"};
        this.communityLabelsJp = new String[]{"\u30b3\u30df\u30e5\u30cb\u30c6\u30a3\u30b5\u30a4\u30c8",
                "\u53cb\u9054\u3092\u62db\u5f85\u3057\u3088\u3046\uff01"};
        // battleModeNames and battleModeDescriptions hold one entry each, and their Jp versions
        // match that count.
        this.battleModeNames = new String[]{"Alternating battle"};
        this.battleModeNamesJp = new String[]{"\u4ea4\u4e92\u5bfe\u6226"};
        this.battleModeDescriptions = new String[][]{{"Battle possible through", "alternating play"}};
        this.battleModeDescriptionsJp = new String[][]{{"\u4ea4\u4e92\u306b\u64cd\u4f5c\u3057\u3066",
                "\u5bfe\u6226\u3059\u308b\u3053\u3068\u304c\u3067\u304d\u307e\u3059"}};
        this.pauseMenuLabels = new String[]{"Setup", "Score", "Help", "Go to title screen"};
        this.pauseMenuLabelsJp = new String[]{"\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7", "\u30b9\u30b3\u30a2", "\u30d8\u30eb\u30d7",
                "\u30bf\u30a4\u30c8\u30eb\u3078"};
        this.optionMenuLabelsJp = new String[]{"\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7", "\u30d9\u30b9\u30c8\u30b9\u30b3\u30a2",
                "\u30d8\u30eb\u30d7", "\u30b9\u30bf\u30c3\u30d5"};
        this.optionMenuLabels = new String[]{"Setup", "Best Score", "Help", "Staff"};
        this.settingLabels = new String[]{"Sound", "Volume", "Rotate Screen", "Vibration"};
        this.settingLabelsJp = new String[]{"\u30b5\u30a6\u30f3\u30c9", "\u30dc\u30ea\u30e5\u30fc\u30e0", "\u753b\u9762\u56de\u8ee2",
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
        this.volumeLevels = volumes;
        this.prizeRankLabels = new String[]{"\u512a\u52dd\u8005", "2\u4f4d", "3\u4f4d", "4\u4f4d", "5\u4f4d", "6\u4f4d", "7\u4f4d",
                "8\u4f4d", "9\u4f4d", "10\u4f4d", "\u53c2\u52a0\u8cde"};
        // prizeAmounts pairs with prizeRankLabels by index. Both hold 11 entries, so a rank index
        // runs from 0 to 10, and amounts fall from 5000 at 0 to 250 at 10.
        this.prizeAmounts = new int[]{5000, 3000, 2000, 1500, 1250, 1000, 800, 700, 600, 500, 250};
        this.prizeRank = 0;
        this.shakeAmount = 0.0F;
        this.selectedPrize = -1;
        this.scoreResultNames = new String[]{"HOLE_IN_ONE", "ALBATROSS", "EAGLE", "BIRDIE", "OVER_HOLE_OUT"};
        // scoreResultSoundIds pairs with scoreResultNames by index, five entries each. The ids
        // rise by 2, from 9496 to 9504.
        this.scoreResultSoundIds = new int[]{9496, 9498, 9500, 9502, 9504};
        // instance has to be assigned before the Thread below is built from it. A Thread given a
        // null Runnable starts and then does nothing.
        this.instance = this;
        this.context = context;
        // activeBuffer starts as the very same array as workBuffer, not a copy. Writes through
        // either field show up through the other until activeBuffer is pointed somewhere else.
        this.activeBuffer = this.workBuffer;
        // Lets the view take focus while the device is in touch mode, so key events can still
        // reach it after touch input.
        setFocusableInTouchMode(true);
        // init() runs before the loop thread exists, so anything it builds is already in place for
        // the loop's first pass. Moving this below the thread start would let the loop run against
        // state init() has not yet built.
        init();
        // Start the game loop thread only once
        if (this.gameThread == null) {
            // Thread.start() happens-before every action of the new thread, so all fields assigned
            // above, including whatever init() sets, are visible to the loop when it starts
            // running this view through instance.
            this.gameThread = new Thread(this.instance);
            this.gameThread.start();
        }
    }
}
