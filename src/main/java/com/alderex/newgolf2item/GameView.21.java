package com.alderex.newgolf2item;
import android.opengl.GLSurfaceView;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * Game view that also holds the item, course and hole tables. Each table is a set of parallel
 * arrays filled by loadTable.
 */
public final class GameView extends GLSurfaceView implements Runnable {
	private int loadState;
	private int currentHole;
	int screenMode;
	public boolean active;
	private int goodsTagType;
	private int goodsTagParam1;
	private int goodsTagParam2;
	private int goodsCount;
	private int clubCount;
	private int ballCount;
	private int charaCount;
	private int wearCount;
	private int companionCount;
	private int bonusCount;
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
	private int[] clubIds;
	private int[] clubTypes;
	private int[] clubParam1;
	private int[] clubParam2;
	private int[] clubParam3;
	private int[] clubParam4;
	private int[] clubParam5;
	private int[] clubParam6;
	private int[] clubParam7;
	private String[] clubNames;
	private String[] clubLabels;
	private int[] clubParam8;
	private int[] clubParam9;
	private String[] clubComments;
	private String[][] clubDescriptions;
	private int[] clubList;
	private int[] wearIds;
	private int[] wearTypes;
	private int[] wearParam1;
	private int[] wearParam2;
	private int[] wearParam3;
	private int[] wearParam4;
	private int[] wearParam5;
	private int[] wearParam6;
	private int[] wearParam7;
	private String[] wearNames;
	private String[] wearLabels;
	private String[] wearSubLabels;
	private int[] wearParam8;
	private int[] wearParam9;
	private String[] wearComments;
	private String[][] wearDescriptions;
	private int[] wearList;
	private int[] ballIds;
	private int[] ballTypes;
	private int[] ballParam1;
	private int[] ballParam2;
	private int[] ballParam3;
	private int[] ballParam4;
	private int[] ballParam5;
	private int[] ballParam6;
	private int[] ballParam7;
	private String[] ballNames;
	private String[] ballLabels;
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
	private String[][] ballDescriptions;
	private int[] ballList;
	private int[] charaIds;
	private int[] charaTypes;
	private String[][] charaNames;
	private String[] charaLabels;
	private String[] charaSubLabels;
	private int[] charaParam1;
	private int[] charaParam2;
	private String[] charaComments;
	private String[][] charaDescriptions;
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
	private HoleObject[] holeObjects;
	private byte[] dataBuffer;
	public Thread gameThread;

	// Parses one Shift_JIS CSV table into the arrays selected by tableType
	private boolean loadTable(String path, String fileName, int tableType) {
		// Returns false only when nothing was read for a table other than holes. A parse error
		// still returns true, keeping whatever was stored before it.
		int length = readFile(path, fileName, dataBuffer);
		// A record, with its extra columns, must fit in 1000 columns.
		String[] columns = new String[1000];
		extraColumnCount = 0;
		// Item and hole tables are cleared first so a reload never keeps old rows. Types 9 to 12
		// are not cleared and keep earlier values when the file has no matching row.
		switch (tableType) {
			case 0:
				goodsCount = 0;
				for (int i = 0; i < goodsIds.length; i++) {
					goodsIds[i] = -1;
					goodsTypes[i] = -1;
				}
				goodsTagType = 0;
				break;
			case 1:
				clubCount = 0;
				for (int i = 0; i < clubIds.length; i++) {
					clubIds[i] = -1;
					clubTypes[i] = -1;
				}
				break;
			case 2:
				wearCount = 0;
				for (int i = 0; i < wearIds.length; i++) {
					wearIds[i] = -1;
					wearTypes[i] = -1;
				}
				break;
			case 3:
				ballCount = 0;
				for (int i = 0; i < ballIds.length; i++) {
					ballIds[i] = -1;
					ballTypes[i] = -1;
				}
				break;
			case 4:
				charaCount = 0;
				for (int i = 0; i < charaIds.length; i++) {
					charaIds[i] = -1;
					charaTypes[i] = -1;
				}
				break;
			case 5:
				vehicleCount = 0;
				for (int i = 0; i < vehicleIds.length; i++) {
					vehicleIds[i] = -1;
					vehicleTypes[i] = -1;
				}
				break;
			case 6:
				companionCount = 0;
				for (int i = 0; i < companionIds.length; i++) {
					companionIds[i] = -1;
					companionTypes[i] = -1;
				}
				break;
			case 8:
				bonusCount = 0;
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
				reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(dataBuffer, 0, length), "Shift_JIS"));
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
					columnCount = splitColumns(line, columns, columnCount);
					switch (tableType) {
						case 0:
							if (columnCount == extraColumnCount + 11) {
								index = Integer.parseInt(columns[0]);
								// The id is also the array slot. A repeated id overwrites that
								// slot but is appended to goodsList again and counted twice.
								goodsIds[index] = index;
								goodsTypes[index] = Integer.parseInt(columns[1]);
								goodsNames[index] = columns[2];
								goodsLabels[index] = columns[3];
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
										goodsTagType = Integer.parseInt(columns[col].substring(columns[col].indexOf("=") + 1));
										goodsTagParam1 = Integer.parseInt(columns[col + 1]);
										goodsTagParam2 = Integer.parseInt(columns[col + 2]);
										col += 3;
										extraColumnCount -= 3;
										// tag lines run up to and including an "END" column
										for (int tagLine = 0; tagLine < 100; tagLine++) {
											extraColumnCount--;
											if (columns[col].equals("END")) {
												goodsTagLines[tagLine] = columns[col];
												col++;
												break;
											}
											goodsTagLines[tagLine] = columns[col];
											col++;
										}
									}
								}
								goodsComments[index] = columns[col];
								for (int k = 0; k < 2; k++) {
									goodsDescriptions[index][k] = columns[col + 1 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								goodsList[goodsCount++] = index;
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
								clubNames[index] = columns[9];
								clubLabels[index] = columns[10];
								clubParam8[index] = Integer.parseInt(columns[11]);
								clubParam9[index] = Integer.parseInt(columns[12]);
								clubComments[index] = columns[13];
								for (int k = 0; k < 2; k++) {
									clubDescriptions[index][k] = columns[14 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								clubList[clubCount++] = index;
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
								wearSubLabels[index] = columns[11];
								wearParam8[index] = Integer.parseInt(columns[12]);
								wearParam9[index] = Integer.parseInt(columns[13]);
								wearComments[index] = columns[14];
								for (int k = 0; k < 2; k++) {
									wearDescriptions[index][k] = columns[15 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								wearList[wearCount++] = index;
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
								ballNames[index] = columns[9];
								ballLabels[index] = columns[10];
								ballSubLabels[index] = columns[11];
								ballModels[index] = columns[12];
								ballTextures[index] = columns[13];
								ballParam8[index] = Integer.parseInt(columns[14]);
								ballParam9[index] = Integer.parseInt(columns[15]);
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
								ballComments[index] = columns[col];
								for (int k = 0; k < 2; k++) {
									ballDescriptions[index][k] = columns[col + 1 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								ballList[ballCount++] = index;
							}
							break;
						case 4:
							if (columnCount == extraColumnCount + 11) {
								index = Integer.parseInt(columns[0]);
								charaIds[index] = index;
								charaTypes[index] = Integer.parseInt(columns[1]);
								for (int k = 0; k < 2; k++) {
									charaNames[index][k] = columns[2 + k];
								}
								charaLabels[index] = columns[4];
								charaSubLabels[index] = columns[5];
								charaParam1[index] = Integer.parseInt(columns[6]);
								charaParam2[index] = Integer.parseInt(columns[7]);
								charaComments[index] = columns[8];
								for (int k = 0; k < 2; k++) {
									charaDescriptions[index][k] = columns[9 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								charaList[charaCount++] = index;
							}
							break;
						case 5:
							if (columnCount == extraColumnCount + 14) {
								index = Integer.parseInt(columns[0]);
								vehicleIds[index] = index;
								vehicleTypes[index] = Integer.parseInt(columns[1]);
								vehicleParam1[index] = Integer.parseInt(columns[2]);
								vehicleNames[index] = columns[3];
								vehicleLabels[index] = columns[4];
								vehicleSubLabels[index] = columns[5];
								vehicleModels[index] = columns[6];
								vehicleTextures[index] = columns[7];
								vehicleMotions[index] = columns[8];
								vehicleParam2[index] = Integer.parseInt(columns[9]);
								vehicleParam3[index] = Integer.parseInt(columns[10]);
								vehicleComments[index] = columns[11];
								for (int k = 0; k < 2; k++) {
									vehicleDescriptions[index][k] = columns[12 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								vehicleList[vehicleCount++] = index;
							}
							break;
						case 6:
							if (columnCount == extraColumnCount + 14) {
								index = Integer.parseInt(columns[0]);
								companionIds[index] = index;
								companionTypes[index] = Integer.parseInt(columns[1]);
								companionParam1[index] = Integer.parseInt(columns[2]);
								companionNames[index] = columns[3];
								companionLabels[index] = columns[4];
								companionSubLabels[index] = columns[5];
								companionModels[index] = columns[6];
								companionTextures[index] = columns[7];
								companionMotions[index] = columns[8];
								companionParam2[index] = Integer.parseInt(columns[9]);
								companionParam3[index] = Integer.parseInt(columns[10]);
								companionComments[index] = columns[11];
								for (int k = 0; k < 2; k++) {
									companionDescriptions[index][k] = columns[12 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								companionList[companionCount++] = index;
							}
							break;
						case 8:
							if (columnCount == extraColumnCount + 9) {
								index = Integer.parseInt(columns[0]);
								bonusIds[index] = index;
								bonusNames[index] = columns[1];
								bonusLabels[index] = columns[2];
								bonusSubLabels[index] = columns[3];
								bonusParam1[index] = Integer.parseInt(columns[4]);
								bonusParam2[index] = Integer.parseInt(columns[5]);
								bonusComments[index] = columns[6];
								for (int k = 0; k < 2; k++) {
									bonusDescriptions[index][k] = columns[7 + k];
								}
								columnCount = 0;
								extraColumnCount = 0;
								// bonusCount is one past the highest id, not the row count. Ids 0
								// and 5 alone give 6, with slots 1 to 4 still -1.
								if (index + 1 > bonusCount) {
									bonusCount = index + 1;
								}
							}
							break;
						case 9:
							if (columnCount == extraColumnCount + 2) {
								// Ranking rows have no id column. index starts at 0 for this
								// table, and rankingCount ends as the number of rows stored.
								rankingNames[index] = columns[0];
								rankingScores[index] = Integer.parseInt(columns[1]);
								columnCount = 0;
								extraColumnCount = 0;
								index++;
								rankingCount = index;
							}
							break;
						case 10:
							if (columnCount == extraColumnCount + 1) {
								globalSetting = Integer.parseInt(columns[0]);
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
										lightVectors[row][k] = Float.parseFloat(columns[col++]);
									}
								}
								for (int row = 0; row < 2; row++) {
									for (int k = 0; k < 4; k++) {
										lightColors[row][k] = Float.parseFloat(columns[col++]);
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
											weatherLayers[layer][k] = presetLayers[row][k];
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
											bgEffects[bgEffectCount][k] = presetEffects[row][k];
										}
										bgEffectCount++;
									}
									for (int row = 0; row < presetLayers.length; row++) {
										for (int k = 0; k < 7; k++) {
											weatherLayers[row][k] = presetLayers[row][k];
										}
									}
								} else if (weatherPreset == 2) {
									String[][] presetEffects = {{"bg_ef02.bac", "bg_ef02.tra", "BG", "1", "0"},
											{"bg_ef03.bac", "bg_ef03.tra", "BG_A", "1", "0"}};
									String[][] presetLayers = {{"BG", "255", "255", "255", "255", "0", "-1"},
											{"BG_A", "229", "255", "255", "255", "1", "-1"}};
									for (int row = 0; row < presetEffects.length; row++) {
										for (int k = 0; k < 5; k++) {
											bgEffects[bgEffectCount][k] = presetEffects[row][k];
										}
										bgEffectCount++;
									}
									for (int row = 0; row < presetLayers.length; row++) {
										for (int k = 0; k < 7; k++) {
											weatherLayers[row][k] = presetLayers[row][k];
										}
									}
								} else {
									// tagged sections until an unknown tag is met
									while (true) {
										if (columns[col].equals("EF")) {
											col++;
											for (int k = 0; k < 5; k++) {
												bgEffects[bgEffectCount][k] = columns[col++];
											}
											bgEffectCount++;
											continue;
										}
										if (columns[col].equals("TENKI")) {
											col++;
											for (int k = 0; k < 7; k++) {
												weatherLayers[layer][k] = columns[col++];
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
										bgParams[row][k] = Float.parseFloat(columns[col++]);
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
									holeParam1 = Integer.parseInt(columns[0]);
									holeParam2 = Integer.parseInt(columns[1]);
									holeParam3 = Integer.parseInt(columns[2]);
									holeParam4 = Integer.parseInt(columns[3]);
									holeParam5 = Integer.parseInt(columns[4]);
									int col = 6;
									holeParam6 = Integer.parseInt(columns[5]);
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
												holeObjects[holeObjectCount] = new HoleObject(this);
											}
											holeObjects[holeObjectCount].x = Integer.parseInt(columns[col + 1]);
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
											holeObjects[holeObjectCount] = new HoleObject(this);
										}
										holeObjects[holeObjectCount].x = Float.parseFloat(columns[col]);
										holeObjects[holeObjectCount].y = Float.parseFloat(columns[col + 1]);
										// z is negated on load, so a file value of 12.5 becomes
										// -12.5.
										holeObjects[holeObjectCount].z = -Float.parseFloat(columns[col + 2]);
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
}
