/*
 * Robolectric tests of unlocking through the Market. buy drives the title menu's Buy through its
 * two dialogs and returns the title of whichever dialog ends the purchase, and the MarketStub
 * flags set beforehand choose that ending. unlockFlag reads byte 11 of the game's saveData. The
 * static unlock helper lets other tests start from an unlocked game.
 */
package com.alderex.newgolf2item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	GameHost host = new GameHost();

	@Before
	public void setUp() {
		newgolf.dialogShowing = 0;
		MarketStub.paid = false;
		MarketStub.unsupported = false;
		MarketStub.failNext = false;
		// These are static, so they would otherwise carry one test's settings and bound service
		// into the next test in the same JVM.
		BillingService.marketService = null;
	}

	@After
	public void tearDown() {
		host.view.finished3 = true;
	}

	/**
	 * StartTest.field reads the private saveData array by reflection; byte 11 is 1 once unlocked
	 * and 0 otherwise.
	 */
	static byte unlockFlag(GameView view) throws Exception {
		return ((byte[]) StartTest.field(view, "saveData"))[11];
	}

	/** Title menu, Buy, OK to unlock, OK to the payment notice; returns the dialog that ends it. */
	String buy() throws Exception {
		assertTrue(host.startToTitle());
		host.frames(8);
		host.tap(420, 300);
		host.frames(10);
		assertEquals("Please Unlock this game", shadowOf(GameHost.dialog()).getTitle());
		host.dialogButton(AlertDialog.BUTTON_POSITIVE);
		host.frames(5);
		assertEquals("Important payment notice", shadowOf(GameHost.dialog()).getTitle());
		host.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Waits at most 100 frames for either state2 to reach 8 or a dialog to open; if neither
		// happens, buy returns null.
		for (int i = 0; i < 100 && host.view.state2 != 8 && GameHost.dialog() == null; i++)
			host.frames(1);
		AlertDialog dialog = GameHost.dialog();
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	/** From the start, the game unlocked by the Market's paid answer: back on the title menu. */
	static void unlock(GameHost host) throws Exception {
		MarketStub.paid = true;
		// A throwaway instance so buy can run against the caller's host instead of its own.
		BillingTest billing = new BillingTest();
		billing.host = host;
		billing.buy();
		assertTrue(host.until(8, 20));
	}

	@Test
	public void unpaidPurchaseKeepsTheGameLocked() throws Exception {
		assertEquals("Warning!", buy());
		host.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(host.until(8, 20));
		assertEquals(0, unlockFlag(host.view));
	}

	@Test
	public void paidPurchaseUnlocksTheGameAcrossARestart() throws Exception {
		MarketStub.paid = true;
		buy();
		assertTrue(host.until(8, 20));
		assertEquals(1, unlockFlag(host.view));

		host.view.finished3 = true;
		host.frames(3);
		GameHost again = new GameHost();
		assertTrue(again.startToTitle());
		assertEquals(1, unlockFlag(again.view));
		// Lesson is on the title menu of the unlocked game
		again.frames(8);
		again.tap(300, 247);
		assertTrue(again.until(12, 30));
		assertTrue((Boolean) StartTest.field(again.view, "ballOnGreen"));
		// The first host already had finished3 set; swapping in the second one means tearDown sets
		// it on the host that is still running.
		host = again;
	}

	@Test
	public void unsupportedBillingGivesItsDialog() throws Exception {
		MarketStub.unsupported = true;
		assertEquals("Billing process interrupted!", buy());
		assertEquals(0, unlockFlag(host.view));
	}

	@Test
	public void deadBillingServiceIsBoundAgain() throws Exception {
		assertTrue(host.startToTitle());
		// Counted before the failure so the assertion below needs a new bind, not the one made at
		// start.
		int binds = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
		MarketStub.failNext = true;
		host.activity.billingService.checkBillingSupported();
		host.frames(2);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size() > binds);
		assertTrue(BillingService.marketService != null);
		assertEquals(1, newgolf.stopCode);
	}
}
