package com.alderex.newgolf2item;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host's part under Robolectric (the example that the README's start command runs):
 * starts newgolf with the Market stand-in as the billing service, the ad server and the game's
 * download server stand-ins,
 * gives it window focus, and plays the GL thread with the GL11 stand-in (a thread of its own),
 * drawing a frame whenever the game asks for one on an 800x480 surface. It presses the keys
 * and taps of -Dkeys (comma separated: a number waits that many frames, a key name such as
 * DPAD_DOWN, ENTER or BACK presses that key, tap:X:Y touches the 480x320 screen, yes / no
 * press a dialog's buttons, putt putts out on the green), prints a line when the screen state
 * changes and the title of each dialog shown, and stops when the activity finishes or -Dframes
 * frames have been drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	static final int WIDTH = 800;
	static final int HEIGHT = 480;

	ActivityController<newgolf> controller;
	newgolf activity;
	GameView view;
	GLSurfaceView.Renderer renderer;
	GL11 gl = Gl11Stub.create();
	int frames;
	// frames drawn by the GL thread, which runs apart from the user's (test) thread as on a device
	volatile int drawn;
	int lastState = -1;
	Dialog lastDialog;
	boolean adShown;

	/** Starts the activity and the GL surface, with the Market's billing service, the ad server and the game's server at hand. */
	void start() throws Exception {
		AdServerStub.start();
		GameServerStub.start();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "MarketBillingService"),
				new MarketStub(RuntimeEnvironment.getApplication()));
		controller = Robolectric.buildActivity(newgolf.class).setup();
		controller.windowFocusChanged(true);
		activity = controller.get();
		view = activity.view;
		Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
		field.setAccessible(true);
		long end = System.currentTimeMillis() + 10000;
		while ((renderer = (GLSurfaceView.Renderer) field.get(view)) == null && System.currentTimeMillis() < end)
			Thread.sleep(5);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		Thread glThread = new Thread("GL") {
			public void run() {
				while (!activity.isFinishing() && !view.finished3) {
					if (view.finished) {
						renderer.onDrawFrame(gl);
						drawn++;
					} else {
						SystemClock.sleep(1);
					}
				}
			}
		};
		glThread.setDaemon(true);
		glThread.start();
	}

	/** Waits for the next frame the game asks for, running what is posted to the UI thread meanwhile. */
	boolean frame() throws Exception {
		int target = drawn + 1;
		long end = System.currentTimeMillis() + 2000;
		while (drawn < target && !activity.isFinishing() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(1);
		}
		shadowOf(Looper.getMainLooper()).idle();
		frames++;
		report();
		return !activity.isFinishing();
	}

	boolean frames(int n) throws Exception {
		for (int i = 0; i < n; i++)
			if (!frame())
				return false;
		return true;
	}

	/** Draws frames until the screen state is the given one; false when it is not reached in max frames. */
	boolean until(int state, int max) throws Exception {
		for (int i = 0; i < max && view.state2 != state; i++)
			if (!frame())
				return false;
		return view.state2 == state;
	}

	/** From boot to the title menu, taking the daily bonus on the way if it comes. */
	boolean startToTitle() throws Exception {
		start();
		for (int i = 0; i < 200; i++) {
			frame();
			if (view.state2 == 9) {
				frames(8);
				tap(240, 160);
			} else if (view.state2 == 8 && frames(3) && view.state2 == 8) {
				return true;
			}
		}
		return false;
	}

	/** The dialog on screen, or null. */
	static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Prints screen changes, dialogs and ads, as a user would see them. */
	void report() {
		boolean adShown = activity.adView != null && activity.adView.getVisibility() == android.view.View.VISIBLE;
		if (adShown != this.adShown) {
			this.adShown = adShown;
			System.out.println("frame " + frames + ": " + (adShown ? "ad \"" + activity.adView.getText() + "\"" : "ad hidden"));
		}
		if (view.state2 != lastState) {
			lastState = view.state2;
			System.out.println("frame " + frames + ": screen " + lastState);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
			lastDialog = dialog;
			CharSequence title = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() : "";
			System.out.println("frame " + frames + ": dialog \"" + title + "\"");
		}
	}

	void key(int keyCode) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Touches the 480x320 screen at (x, y), which the surface shows fitted and centred. */
	void tap(int x, int y) throws Exception {
		float scale = Math.min(WIDTH / 480.0F, HEIGHT / 320.0F);
		float sx = (WIDTH - 480.0F * scale) / 2 + x * scale;
		float sy = (HEIGHT - 320.0F * scale) / 2 + y * scale;
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		frames(2);
		view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	Object field(String name) throws Exception {
		Field field = GameView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(view);
	}

	/**
	 * Putts out, as a player does who reads the distance to the cup: each putt is the standby tap
	 * and the power tap when the gauge has come down to the strength for that distance (a putt
	 * rolls about 0.42 a power unit, and the gauge gives the putter's power over 57 marks below
	 * 237), until the ball stops.
	 */
	void putt() throws Exception {
		Method delta = GameView.class.getDeclaredMethod("getStrokeDelta", int.class);
		delta.setAccessible(true);
		for (int putt = 0; putt < 6 && view.state2 == 36 && (Integer) field("clubIndex2") >= 9; putt++) {
			frames(10);
			Vec3 ball = (Vec3) field("aimPoint");
			Vec3 cup = (Vec3) field("ballPos4");
			float power = (float) Math.hypot(ball.posX - cup.posX, ball.posZ - cup.posZ) / 0.42F + 1;
			tap(400, 280);
			until(38, 30);
			frames(6);
			tap(400, 280);
			until(39, 30);
			float mark = 237 - power * 57 / (Integer) delta.invoke(view, field("clubIndex2"));
			for (int i = 0; i < 200 && (Float) field("aimAngle") > mark; i++)
				frame();
			tap(400, 280);
			ballStops();
		}
	}

	/**
	 * Waits for the ball to stop: in the cup (46), at the pin's message (45), which a tap closes
	 * for the cup, or at the lie message (43), which a tap closes for the next shot.
	 */
	void ballStops() throws Exception {
		for (int i = 0; i < 900 && view.state2 != 43 && view.state2 != 45 && view.state2 != 46; i++)
			frame();
		if (view.state2 == 43 || view.state2 == 45) {
			int next = view.state2 == 43 ? 36 : 46;
			frames(30);
			tap(240, 160);
			until(next, 200);
		}
	}

	void dialogButton(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing())
			((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Does one step of a -Dkeys list. */
	void step(String step) throws Exception {
		if (step.matches("\\d+"))
			frames(Integer.parseInt(step));
		else if (step.startsWith("tap:")) {
			String[] xy = step.split(":");
			tap(Integer.parseInt(xy[1]), Integer.parseInt(xy[2]));
		} else if (step.equals("putt"))
			putt();
		else if (step.equals("yes"))
			dialogButton(AlertDialog.BUTTON_POSITIVE);
		else if (step.equals("no"))
			dialogButton(AlertDialog.BUTTON_NEGATIVE);
		else
			key(KeyEvent.keyCodeFromString("KEYCODE_" + step));
		frames(3);
	}

	@Test
	public void play() throws Exception {
		int limit = Integer.parseInt(System.getProperty("frames", "300"));
		start();
		for (String step : System.getProperty("keys", "").split(",")) {
			if (!step.isEmpty() && !activity.isFinishing())
				step(step.trim());
		}
		while (frames < limit && frame())
			;
		System.out.println("frame " + frames + ": " + (activity.isFinishing() ? "the game ended" : "time is up"));
	}
}
