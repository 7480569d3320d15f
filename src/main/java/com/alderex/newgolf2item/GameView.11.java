package com.alderex.newgolf2item;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable{

	public newgolf game;
	public Thread gameThread;
	public boolean active;
	public Paint paint;
	GL11 gl;

	private int menuState;
	private byte[] saveData;

	private static final int STATE_TITLE = 24;

	private static final int LOADING_IDLE = 0;
	private static final int LOADING_LOAD = 1;

	private boolean exitRequested2;

	private int ballIndex3;

	private int coursePar;
	private int activeEffectA;
	private int activeEffectB;
	private int activeEffectC;

	private boolean gateB;

	private boolean exitRequested;
	
	private int[] cellReqs;
	private String[] itemNames;
	
	private int[] blinkColors;
	
	private String[] dialogStrings;

	private boolean isWaiting;

	private boolean armed;

	private int category;

	private int cupY; 

	private int bounceTimer;

	private int activeEffectE;
	private int activeEffectD;

	private int iconCountC;
	private int iconCountD;

	private int colorMode;

	private int[] cellPrices; 
	private int[] cellIds2;
	private String[][] conditionDetails;

	private int[] categoryFlags;
	
	private int ballIndex2;
	private int clubSel;
	private int charIndex2;
	
	private String[] iconKeys;

	private String[] iconUrls;

	private String[][] itemDescriptions;

	private int[] backgroundX;
	private int[] tileData;
	private int[] slotFlags;
	private int activeHole;

	private String[][] itemInfo;

	private Mesh[] sprites2;

	int currentSlot;

	private int itemTotal;
	private int firstVisibleItem;
	private int selectedItem;
	private int animTick;
	private int animTick2;

	private boolean confirmUse;
	private boolean courseClosed;

	private boolean confirmPending;

	private boolean effectAlreadyActive;

	private int messageState;

	private int itemEnd;

	private boolean autoMode;

	private int bonusCount;

	private int selectedSlot;

	private boolean textMode;

	private int fontSize;

	private int textColor;

	private int charRank;

	private final String[] jpLabels;

	private final String[] enLabels;

	ScreenPoint menu;
	int errorCode;
	
	String dataPath2;

	int frameCount2;
	int frameIndex;
	private ItemCache renderer;
	int state2;
	int animStep;
	
	int cursorIndex3;
	
	private boolean hasTitle;
	int screenWidth;
	public boolean needsRedraw;
	public boolean ready;
	
	SpriteRenderer renderer2;
	
	boolean loaded;

	private int courseId;
	private int charaId;
	private int ballState;
	private int ballSet;
	private int charaSel;

	private int courseLength;
	float[] coords;
	float[] matrix2;

	private short[][] colorTable;
	private int buttonFlags;
	
	static boolean debugEnabled;

	private float[][][][] curveA;
	private float[][][][] curveX;
	private float[][][][] curveZ;
	private float[][][][] curveD;

	private MeshBuffers[][] spriteGrid;

	private int effectCount;
	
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
		if (debugEnabled)
		drawText(jpTitles[this.category], 101, 10);
		else
		drawText(enTitles[this.category], 101, 10);
		this.textMode = false;																
		writeSaveFlags();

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
		v = this.itemEnd - this.firstVisibleItem;
		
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
				itemId = this.cellIds2[p];
				sceneMode = 1;

				// with flag bit 1 on the selected outfit only the first cap can be chosen
				if (this.category == 6 && (this.slotFlags[this.selectedSlot] & 1) != 0 && p > 0) n = 0; else n = 1;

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
					if (readBit(this.saveData,this.categoryFlags[this.category],itemId) == 1)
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
				if (readBit(this.saveData,this.categoryFlags[this.category],itemId) == 0 && this.cellPrices[p] == 0 && !((this.category == 5 || this.category == 6) && p == 0)) {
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
					addLabel(iconSlot, "icon.zip",this.iconUrls[p],this.iconKeys[p]);
				}
				
				if (this.selectedItem == p && k != 0) {
					// The highlight alpha cycles through blinkColors, and the modulo keeps
					// animTick in range.
					if(bgSprite == 354)	drawScaledSprite(355, m, baseKey, 60, 60, this.blinkColors[this.animTick % this.blinkColors.length], 100);															
					else	drawScaledSprite(356, m, baseKey, 60, 60, this.blinkColors[this.animTick % this.blinkColors.length], 100);
				}

				// In auto mode the "Selected" mark is hidden for characters, clubs and balls.
				if (this.category != 0 && this.category != 4 && p == selectedIndexFor(this.category) && (!this.autoMode || (this.category != 1 && this.category != 3 && this.category != 2))) {
					this.textMode = true;
					this.fontSize = 1;
					this.textColor = 0xffffff;	
					setColor(0xff0000);																			
					if (debugEnabled)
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
						drawPlainText("" + this.cellPrices[p], m + 44, baseKey + 5);
						drawText("CC", m + 49, baseKey + 5);
					}
					if (n == 0) {
						renderer2.reset();																
						setColor(0);																					
						drawShade(m, baseKey, getImageWidth(354) * 60 / 100, 23, 128);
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
						if (debugEnabled)
						drawStyledText("使用中", m + 37, baseKey + 36 + 8, 1, 1);
						else
						drawStyledText("In use", m + 37, baseKey + 36 + 8, 1, 1);
					} else {
						if (debugEnabled)
						drawStyledText("同一効果", m + 37, baseKey + 36, 1, 1);
						else
						drawStyledText("The same effect", m + 37, baseKey + 36, 1, 1);
						if (debugEnabled)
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
				n = this.cellIds2[i];
				if (this.category != 5) {
					p = n;
					n = slot;
				}
			} else {
				n = slot;
			}
			drawLoadingScreen(n, p);
		}
		
		if(this.category != 0 && this.category != 4 && h != 1) {
			// h is reused here as the selected item's id, or -1 when none is selected.
			h = (i != -1) ? this.cellIds2[i] : -1;
			
			// Japanese text uses a 40 px panel. English uses 50 px to fit two description lines.
			if (debugEnabled) {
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
					drawCenteredText(this.itemNames[i], 240, 5 + j);
				} else {
					drawCenteredText("----------", 240, 5 + j);
				}
				setColor(0xffffff);
				if (!unlocked) {
					if (debugEnabled)
					drawCenteredText(this.jpLabels[0], 240, j + 5 + 15);
					else
					drawCenteredText(this.enLabels[0], 240, j + 5 + 15);
				} else if (locked != 0) {
					if (this.cellPrices[i] == 0) {
						if (debugEnabled)
						drawString("@c2入手条件：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						else
						drawString("@c2Conditions for acquisition：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
					} else {
						if (debugEnabled)
						drawString("@c2購入条件：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						else
						drawString("@c2Conditions for buying：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						
					}
				} else {
					if (debugEnabled) {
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
					drawLabel(j, n, m, j, n, m);
				} else {
					drawLabel(j, n, m, this.charIndex2, this.clubSel, this.ballIndex2);
				}
			} else {
				drawLabel(-1, -1, -1, -1, -1, -1);
			}
		}
		else {
			if(h == 0)
			{
				j = 232;
				if (this.category == 4) {
					drawBox(0, 288, 480, 32);
					setColor(0xffff00);																			
					if (debugEnabled)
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
					drawCenteredText(this.itemNames[i], 240, 5 + j); 
				} else {
					drawCenteredText("----------", 240, 5 + j);
				}
				setColor(0xffffff);																			
				if (!unlocked) {
					if (debugEnabled)
					drawCenteredText(this.jpLabels[0], 240, j + 5 + 15);
					else
					drawCenteredText(this.enLabels[0], 240, j + 5 + 15);
				} else if (locked != 0) {
					if (this.cellPrices[i] == 0) {
						if (debugEnabled)
						drawString("@c2入手条件：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
						else
						drawString("@c2Conditions for acquisition：c1" + this.conditionDetails[this.cellReqs[i]][0], 240, j + 5 + 15);
					} else {
						if (debugEnabled)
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
				drawPurchaseDialog(this.itemNames[i], this.cellPrices[i]);
			} else if (this.exitRequested2) {
				showPurchaseDialog(this.itemNames[i]);
			} else if (this.confirmUse) {
				String text = (debugEnabled) ? itemNames[i] + "\nを使用しますか？" : itemNames[i] + "\nAre you going to use ？";
				n = this.cellIds2[i];
				if (this.itemInfo[n][0].equals("HEART")) {
					// The warning appears when the heart total would pass 3. For example,
					// bonusCount 2 plus a heart value of 2 gives 4, so the excess is wasted.
					m = this.bonusCount + Integer.parseInt(this.itemInfo[n][1]);
					if(m > 3) {
						text += (debugEnabled) ? "\nc2MAXを越える分は無駄になります" : "\nc2Heart over MAX will be wasted";
					}
				}
				showMessageDialog(text, 2);
			} else if (this.effectAlreadyActive) {
				n = this.cellIds2[i];
				String text = null;
				if (this.itemInfo[n][0].equals("HEART")) {
					text = (debugEnabled) ? "ハートがMAXなので使用できません" : "Your heart is max.";
				} else {
					text = (debugEnabled) ? "同一効果が発動中なので使用できません" : "Effect is already activated.";
				}		
				showMessageDialog(text, 1);
			} else if (this.gateB) {
				showMessageDialog((debugEnabled) ? itemNames[i] + "\nを使用しました"
						: itemNames[i] + "\nYou used", 1);
			} else if (this.confirmPending) {
					drawWearChoice();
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
			applyChoice(choices[sel]);
			changeState(STATE_TITLE, true);
		} else if ((this.buttonFlags & 1) != 0) {
			onCancel();
			playEffect(17);
				resetSelection();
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
				applyChoice(1);
				changeState(24, true);
				break;
			}

		}
	}




	private boolean bossNext;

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
		if (debugEnabled)
		drawText("ショップを選択して下さい", 101, 10);
		else
		drawText("Please select a shop", 101, 10);
		this.textMode = false;
		writeSaveFlags();
		for (i = 0; i < 2; i++) {
			int n = i * 180 + 88;
			drawSprite(357, n, 100);
			addScene(0x4020, n, 100, getImageWidth(354), getImageHeight(354), i, 2);
			drawBox(n, 100, getImageWidth(354), 32);
			setColor(0xffffff);																			
			if (debugEnabled)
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
			applyChoice(slotMap[sel]);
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
			applyChoice(slotMap[sel]);
			changeState(STATE_TITLE, true);
		}
	}

}
