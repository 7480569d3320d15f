package com.alderex.newgolf2item;
import android.content.Context;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL11;

public final class GameView extends GLSurfaceView implements Runnable {

   static boolean japanese;

   static boolean finished2;

   private static int highlightState;

   private static int selectedItem2;

   private static int frameCount4;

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

   private ItemCache renderer;

   private HashMap resourceCache;

   private int[] itemsB;

   private int[] ids;

   private int effectCount;

   private int animTick;

   private int menuState;

   public Thread gameThread;

   private boolean running;

   public boolean active;

   public boolean finished3;

   private int[] frameIndices;

   public boolean needsRedraw;

   boolean dirty;

   private float scrollX;

   private int lastScroll;

   private int clubIndex;

   private int activeSound;

   Renderer renderer2;

   private int ballMode;

   private boolean ballInFlight;

   private int buttonLockCount;

   private ViewHolder camera;

   public newgolf activity;

   public Paint paint;

   private void playSound(int soundId, int slot) {
      // Slot 0 ignores a request for the id it already holds. Other slots always restart.
      if (slot != 0 || this.renderer.playing[slot] != soundId) {
         this.stopSoundSlot(slot);
         if (slot == 0) {
            // Slot 0 is only recorded and queued in itemsB and ids; it is not played here.
            this.renderer.playing[slot] = soundId;
            this.itemsB[this.effectCount] = slot;
            this.ids[this.effectCount++] = soundId;
         } else if (this.clubIndex <= 0) {
            // A nonzero lastScroll mutes the sound. Otherwise scrollX is a percentage, so 50 gives
            // level 0.5.
            float volume = this.lastScroll != 0 ? 0.0F : this.scrollX;
            this.renderer.playing[slot] = soundId;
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
               this.holeFlags[slot] = this.soundPool
                  .play((Integer)this.resourceCache.get(key), level, level, 1, 0, 1.0F);
            } catch (Exception e) {
               ;
            }
         }
      }

   }

   private int currentTurn;

   private int activePlayer;

   private boolean boardLocked;

   private int courseFlag;

   private ScreenPoint menu;

   private SceneObject[] objects;

   private int cursorRow2;

   private int cursorCol2;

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
                                  if (this.renderer.loadState[this.activeSound] != -1) {
                                      if (this.renderer.loadState[this.activeSound] != -1) {
                                          while (recursion < 8) {
                                              try {
                                                  if (this.holeFlags[recursion] != -1) {
                                                      this.soundPool.stop(this.holeFlags[recursion]);
                                                      this.holeFlags[recursion] = -1;
                                                  }
                                                  recursion++;
                                              } catch (Exception e) {
                                                  break;
                                              }
                                          }
                                      }
                                      this.renderer.loadState[this.activeSound] = -1;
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
                              this.renderer.loadState[start] = -2;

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
            (float)y - (float)this.flagsB[spriteId] * height / 100.0F,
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

   int courseIndex;

   int animStep;

   int frameCount2;

   int frameIndex;

   private int fontSize;

   private boolean tableBusy;

   boolean autoAim;

   private int[] holeFlags;

   private boolean textMode;

   private int textColor;

   private short[] quadV0;

   private short[] quadV1;

   private short[] quadV2;

   private short[] quadV3;

   private short[] flagsA;

   private short[] flagsB;

   int activeHole;

   private int[][] actorTable;

   private short[] groupIds;

   private Mesh[] sprites2;

   int animFrame4;

   GL11 gl;

   int strokeCount;

   int offsetX2;

   private int[][] grid;

   private SoundPool soundPool;

   private MediaPlayer mediaPlayer;

   CourseData course;

   private Vec3 tmpVector;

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

      GameView view = this.camera.view;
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
      this.drawIcon(243, 0, 272);
      this.drawIcon(243, 0, 296);

      // Six stats sit in a 3 by 2 grid, 159 pixels apart across and 24 down.
      for (int stat = 0; stat < 6; ++stat) {
         int column = stat % 3 * 159;
         int row = stat / 3 * 24;
         this.drawTile(icons[stat], column + 32, row + 275);
         int firstSum;
         int secondSum;
         if (firstA == -1) {
            firstSum = 0;
            secondSum = 0;
         } else {
            secondSum = this.sumStrokeTable(stat, secondA, secondB, secondC);
            firstSum = this.sumStrokeTable(stat, firstA, firstB, firstC);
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
         this.drawDoubleBox(barX, barY, baseWidth, colors[2][0], colors[2][1]);
         int colorIndex;
         if (diff > 0) {
            colorIndex = 0;
         } else {
            colorIndex = 1;
         }

         if (diffWidth > 0) {
            this.drawDoubleBox(barX + baseWidth, barY, diffWidth, colors[colorIndex][0], colors[colorIndex][1]);
         }
      }

   }

   private void addScene(int id, int x, int y, int w, int h, int param6, int param7) {
      // Entries are recorded only while ballInFlight is set and no button lock is held.
      if (this.buttonLockCount > 0 || !this.ballInFlight) {
         return;
      }

      // Waits, yielding, until the table is free. boardLocked marks this writer while it works.
      while (this.tableBusy) {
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

            this.drawIcon(spriteId + digit, x + 0, y);
            hasWritten = true;
         }

         x += spacing;
      }

      // With signMode 1, sprite 321 (positive) or 322 (negative) goes 6 pixels left of the first
      // drawn digit. 0 gets no sign.
      if (signMode == 1) {
         if (value > 0) {
            xStart -= 6;
            this.drawIcon(321, xStart, y);
         } else if (value < 0) {
            xStart -= 6;
            this.drawIcon(322, xStart, y);
         }
      }

   }

   private void drawLabel(int imageId, int x, int y, int width, String text, int colorIndex, int style, int mode) {
      this.drawLabel(imageId, x, y, width, text, colorIndex, style, mode, 100);
   }

   private void drawLabel(int flag, int x, int y, int style, String text, int tag, int type, int widthPercent, int heightPercent) {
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
      drawLabel(16416, x, y, 0, text, color, style, 18000 / this.getImageWidth(258), height * 100 / this.getImageHeight(258));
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
   private static int findFrameIndex(float[][] frames, short value) {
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

   private Context context;

   private int cursorCol;

   private void drawDistance(int x, int y, float yard, int measure, boolean suffix) {
      int cells;
      if (measure == 0) {
         cells = toCells(yard);
         this.drawIcon(211, x + 33 + 1, y);
      } else {
         // 0.9144 converts yards to metres, and the metre icon is drawn 4 pixels lower.
         cells = toCells(0.9144F * yard);
         this.drawIcon(253, x + 33 + 1, y + 4);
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
      float angle = wrapAngle(radians);

      float rotX = cosDegrees(angle) * dx - sinDegrees(angle) * dy;
      float rotY = dx * sinDegrees(angle) + dy * cosDegrees(angle);

      out[0] = targetX + rotX;
      out[1] = rotY * -1.0F + targetY;
   }

   private Vec3 buildPose(float time, FloatBuffers segment) {
	    Vec3 res = new Vec3(this);

	    // Only x and y are interpolated, so posZ keeps the Vec3 default.
	    res.posX = lerp(time, segment.t0, segment.t1, segment.x0, segment.x1);
	    res.posY = lerp(time, segment.t0, segment.t1, segment.y0, segment.y1);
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

	    // posX holds the scalar part and w holds the last vector component.
	    quat.posX = cosHalf;
	    quat.posY = -tmpVector.posX * sinHalf;
	    quat.posZ = -tmpVector.posY * sinHalf;
	    quat.w = sinHalf * -tmpVector.posZ;

	    return quat;
	}

   private Matrix transposeMatrix(Matrix source) {
	    Matrix m2 = new Matrix(this);
	    m2.copyFrom(source);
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
	    m2.load(m2.temp);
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

}
