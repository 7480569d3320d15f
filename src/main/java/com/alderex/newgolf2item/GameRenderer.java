/*
 * Drives frames on the GL thread for the view it holds. onSurfaceChanged records the surface size
 * and a centred 480x320 area that keeps the aspect ratio. onDrawFrame does work only while the
 * view's finished flag is set. It then runs one or more passes that set up the view and game over
 * two frames. After that, each pass clears the surface and either pauses on lost focus or ticks,
 * draws and flushes the game.
 */
package com.alderex.newgolf2item;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/** OpenGL renderer that drives per-frame game loop. */
public final class GameRenderer implements GLSurfaceView.Renderer {
	private GameView gameView;

	public GameRenderer(GameView gameView) {
		this.gameView = gameView;
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		if (this.gameView.finished) {
			this.gameView.frameSkipped = true;
			// The loop runs max(currentScreen, 1) passes. For example, currentScreen 3 is
			// decremented to 2, 1 and 0, giving three passes, while 0 gives one pass.
			do {
				if (this.gameView.currentScreen > 0) {
					this.gameView.currentScreen--;
				}
				try {
					GL11 gl11 = (GL11) gl;
					this.gameView.parentView.gl = gl11;
					this.gameView.paused = false;
					// ballIndex goes from 0 to 1 on the first pass, which only calls initView. It
					// goes from 1 to 2 on the next pass, which also initialises and loads the game
					// before drawing.
					if (this.gameView.ballIndex == 0) {
						this.gameView.initView();
						this.gameView.ballIndex = 1;
						GameView.sleep(50);
					} else {
						if (this.gameView.ballIndex == 1) {
							this.gameView.ballIndex = 2;
							this.gameView.initGame();
							this.gameView.clearGrid();
							this.gameView.menu.state = 0;
							this.gameView.resetAndLoad(1);
						}
						// Uses the full surface size before clearing to opaque black.
						this.gameView.renderer2.setViewport(0, 0, this.gameView.shotCount,
								this.gameView.strokeCount,
								this.gameView.shotCount,
								this.gameView.strokeCount,
								this.gameView.shotCount,
								this.gameView.strokeCount);
						gl11.glDisable(3089);
						gl11.glClearColor(0.0F,
								0.0F, 0.0F,
								1.0F);
						gl11.glClear(16384);
						gl11.glEnable(3089);
						if ((this.gameView.active)
								|| (this.gameView.finished3)) {
							GameView.sleep(50);
						} else {
							if ((!this.gameView.game.hasWindowFocus())
									&& (!this.gameView.active)
									&& (!this.gameView.finished3)) {
								GameView.sleep(50);
								this.gameView.stopMusic();
								// Losing focus stops the music and sets a 20-pass countdown, so
								// resumeGame runs on the 20th pass after focus returns.
								this.gameView.screenWidth = 20;
								this.gameView.activeHole = 3;
							} else {
								// countdown before resuming after focus returns
								if (this.gameView.screenWidth > 0) {
									this.gameView.screenWidth--;
									if (this.gameView.screenWidth == 0) {
										this.gameView.resumeGame();
									}
								}
								this.gameView.renderer2.setViewport(this.gameView.offsetX2, this.gameView.courseIndex, 480, 320,
										this.gameView.shotCount, this.gameView.strokeCount,
										this.gameView.frameCount2, this.gameView.cameraPitch);
								this.gameView.setClipRect(0, 0, 480, 320);
								this.gameView.setFontSize(1);
								this.gameView.tick();
 								// By operator precedence this reads (fadeActive && animStep == 0)
 								// || loaded || state2 == 32 || state2 == 33.
 								if ((this.gameView.fadeActive) && (this.gameView.animStep == 0)
 										|| (this.gameView.loaded)
 										|| (this.gameView.state2 == 32)
 										|| (this.gameView.state2 == 33)) {
 									this.gameView.drawSoftKey(1, null);
 									this.gameView.drawSoftKey(2, null);
 								}
								this.gameView.setFontSize(0);
								this.gameView.drawSoftKeys();
								if ((this.gameView.fadeActive)
										&& (this.gameView.animStep == 1)
										&& (!this.gameView.loaded)) {
									this.gameView.updateFade();
								}
								this.gameView.separateOverlappingObjects();
								this.gameView.renderer2.flush();
							}
						}
					}
				} catch (Exception ignored) {
				}
			} while (this.gameView.currentScreen > 0);
			// Clearing finished makes later frames draw nothing until the flag is set again.
			this.gameView.dirty = true;
			this.gameView.finished = false;
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		this.gameView.shotCount = width;
		this.gameView.strokeCount = height;
		// fit a 480x320 area into the surface, keeping the aspect ratio
		if (width > 480.0F * height / 320.0F) {
			// Example: 1280x720 is wider than 1080 (480*720/320), so the area is 1080x720, with
			// offsetX2 100 and courseIndex 0.
			this.gameView.frameCount2 = (int) (480.0F * height / 320.0F);
			this.gameView.cameraPitch = height;
		} else {
			// Example: 800x600 is not wider than 900, so the area is 800x533 (truncated), with
			// offsetX2 0 and courseIndex 33.
			this.gameView.frameCount2 = width;
			this.gameView.cameraPitch = (int) (320.0F * width / 480.0F);
		}
		this.gameView.offsetX2 = ((this.gameView.shotCount - this.gameView.frameCount2) / 2);
		this.gameView.courseIndex = ((this.gameView.strokeCount - this.gameView.cameraPitch) / 2);
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		this.gameView.initDone = true;
	}
}
