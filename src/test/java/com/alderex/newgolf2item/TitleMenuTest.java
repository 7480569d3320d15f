package com.alderex.newgolf2item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {
	GameHost host = new GameHost();

	@Before
	public void setUp() {
		newgolf.dialogShowing = 0;
		MarketStub.paid = false;
	}

	@After
	public void tearDown() {
		host.view.finished3 = true;
	}

	byte[] saveData() throws Exception {
		return (byte[]) host.field("saveData");
	}

	static byte[] saveFile() throws Exception {
		return Files.readAllBytes(DownloadTest.file("save.dat").toPath());
	}

	/** The cup coins: a little-endian int at 92. */
	static int coins(byte[] data) {
		return (data[92] & 0xff) | (data[93] & 0xff) << 8 | (data[94] & 0xff) << 16 | data[95] << 24;
	}

	/** Shop, Golfshop, the genre at (x, y): its list. */
	void shopList(int x, int y) throws Exception {
		host.tap(312, 240);
		assertTrue(host.until(25, 30));
		host.frames(20);
		host.tap(330, 170);
		assertTrue(host.until(26, 30));
		host.frames(20);
		host.tap(x, y);
		assertTrue(host.until(24, 30));
		host.frames(20);
	}

	/** Two taps on a list's cell: the first picks it, the second asks to buy it (or chooses it). */
	void pick(int x, int y) throws Exception {
		host.tap(x, y);
		host.frames(20);
		host.tap(x, y);
		host.frames(20);
	}

	@Test
	public void shopSellsItemsForCupCoinsIntoTheStock() throws Exception {
		assertTrue(host.startToTitle());
		host.frames(8);
		int coins = coins(saveData());
		shopList(313, 277);
		// LAZER, 60 CC: picked, asked, two of them, Buy
		pick(240, 82);
		host.tap(366, 178);
		host.frames(20);
		host.tap(239, 235);
		host.frames(20);
		assertEquals(coins - 120, coins(saveData()));
		assertEquals(2, saveData()[10513]);
		assertEquals(coins - 120, coins(saveFile()));
		assertEquals(2, saveFile()[10513]);
		// "You bought it!!"
		host.tap(239, 235);
		host.frames(20);
		// RAINBOW, 100 CC, with 10 CC left: not enough, and nothing is taken
		saveData()[92] = 10;
		saveData()[93] = 0;
		pick(290, 185);
		assertTrue((Boolean) host.field("isWaiting"));
		host.tap(239, 235);
		host.frames(20);
		assertEquals(10, coins(saveData()));
		assertEquals(0, saveData()[10517]);
		// the trial's locked entry: Golf Clubs' Long set is not sold
		saveData()[93] = 10;
		host.tap(30, 15);
		assertTrue(host.until(26, 30));
		host.frames(20);
		host.tap(193, 277);
		assertTrue(host.until(24, 30));
		host.frames(20);
		pick(240, 82);
		assertFalse((Boolean) host.field("armed"));
		assertEquals(10 + 2560, coins(saveData()));
	}

	@Test
	public void optionsSetupIsSavedAndAppliedAndItsPagesOpen() throws Exception {
		assertTrue(host.startToTitle());
		host.frames(8);
		host.tap(167, 296);
		assertTrue(host.until(14, 30));
		host.frames(20);
		// Setup: Sound OFF, then Back
		host.tap(167, 240);
		assertTrue(host.until(53, 30));
		host.frames(10);
		host.tap(280, 88);
		host.frames(10);
		assertFalse((Boolean) host.field("soundOn"));
		host.tap(30, 15);
		assertTrue(host.until(14, 30));
		assertEquals(0, saveFile()[1]);
		// Best Score, Help, Staff, each Back to Options
		int[][] pages = {{312, 240, 56}, {167, 296, 54}, {312, 296, 55}};
		for (int[] page : pages) {
			host.frames(20);
			host.tap(page[0], page[1]);
			assertTrue(host.until(page[2], 30));
			host.frames(20);
			host.tap(30, 15);
			assertTrue(host.until(14, 30));
		}
	}

	@Test
	public void dailyBonusComesOnceADay() throws Exception {
		host.start();
		assertTrue(host.until(9, 120));
		int bonus = (Integer) host.field("dailyBonus");
		assertTrue(bonus >= 100 && bonus <= 250);
		int coins = coins(saveData());
		host.frames(8);
		host.tap(240, 160);
		assertTrue(host.until(8, 30));

		// the same day again: save.dat is read back, and no bonus comes
		host.view.finished3 = true;
		host.frames(3);
		host = new GameHost();
		host.start();
		assertTrue(host.until(8, 120));
		host.frames(20);
		assertEquals(8, host.view.state2);
		assertEquals(coins, coins(saveData()));
	}

	@Test
	public void updateInfoOpensThePageOnYesOnly() throws Exception {
		assertTrue(host.startToTitle());
		host.frames(8);
		host.tap(60, 20);
		host.frames(10);
		assertEquals("Update Info", shadowOf(GameHost.dialog()).getTitle());
		host.dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertNull(GameHost.dialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		host.frames(10);
		host.tap(60, 20);
		host.frames(10);
		host.dialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
	}

	@Test
	public void exitAsksAndEndsTheGame() throws Exception {
		assertTrue(host.startToTitle());
		host.frames(8);
		host.tap(312, 296);
		host.frames(10);
		assertEquals("Confirmation", shadowOf(GameHost.dialog()).getTitle());
		host.dialogButton(AlertDialog.BUTTON_POSITIVE);
		host.frames(10);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void entryAskingForAMedalIsSoldOnlyOnceItIsEarned() throws Exception {
		assertTrue(host.startToTitle());
		host.frames(8);
		// Golfshop's balls: the Distance ball asks for medal 1, "Make a birdie"
		shopList(330, 170);
		pick(240, 82);
		assertFalse((Boolean) host.field("armed"));
		assertTrue(drawn("Conditions for buying："));
		assertTrue(drawn("Make a birdie"));
		// the medal earned: the ball can be bought
		saveData()[422] |= 2;
		pick(240, 82);
		host.tap(239, 235);
		host.frames(20);
		assertEquals(1, saveData()[10412]);
	}

	/** Whether the text was drawn: it is in the renderer's cache of text textures. */
	boolean drawn(String text) throws Exception {
		Field cache = SpriteRenderer.class.getDeclaredField("textCache");
		cache.setAccessible(true);
		for (Object key : ((Map<?, ?>) cache.get(host.view.renderer2)).keySet())
			if (((String) key).startsWith(text + '\0'))
				return true;
		return false;
	}

	@Test
	public void setUpsChoiceIsSavedAndPlayed() throws Exception {
		BillingTest.unlock(host);
		host.frames(20);
		// the Long set bought in the shop: Golf Clubs, Long set, Buy
		shopList(193, 277);
		pick(240, 82);
		host.tap(239, 235);
		host.frames(20);
		host.tap(239, 235);
		host.frames(20);
		for (int screen : new int[] {26, 25, 8}) {
			host.tap(30, 15);
			assertTrue(host.until(screen, 30));
			host.frames(20);
		}
		// Play Game, Tutorial OFF, the first course, Set Up's Clubs: the Long set, then Next
		host.tap(110, 240);
		assertTrue(host.until(12, 30));
		host.frames(20);
		host.tap(150, 260);
		assertTrue(host.until(24, 30));
		host.frames(20);
		pick(140, 90);
		assertTrue(host.until(23, 60));
		host.frames(20);
		host.tap(212, 160);
		assertTrue(host.until(24, 30));
		host.frames(20);
		pick(240, 82);
		assertTrue(host.until(23, 30));
		assertEquals(1, saveFile()[21]);
		host.frames(20);
		host.tap(400, 220);
		assertTrue(host.until(36, 400));
		// the round plays the Long set: its club figures
		assertEquals(1, host.field("ballState"));
		Method curve = GameView.class.getDeclaredMethod("computeShotCurve", int.class, int.class, int.class, int.class);
		curve.setAccessible(true);
		assertEquals(curve.invoke(host.view, 0, 0, 1, 0), host.field("clubLoft"));
		assertNotEquals(curve.invoke(host.view, 0, 0, 0, 0), host.field("clubLoft"));
	}

	@Test
	public void continueResumesTheSavedRound() throws Exception {
		BillingTest.unlock(host);
		RoundTest round = new RoundTest();
		round.host = host;
		round.toTee();
		round.goToTitle();
		// the title fades in
		host.frames(30);
		// Continue, second of six buttons
		host.tap(250, 260);
		assertTrue(host.until(32, 30));
		assertTrue(host.until(36, 600));
	}
}
