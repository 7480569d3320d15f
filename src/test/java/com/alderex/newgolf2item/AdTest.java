/*
 * Robolectric tests of the ad on the title menu: a locked game shows the served ad's text, the
 * play screen hides it, and no ad shows for a save.dat with the unlock byte set or for a server
 * answer that is not XML. Each test boots its own GameHost and reaches the title through
 * startToTitle.
 */
package com.alderex.newgolf2item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	/**
	 * Captured once when the class loads, before any test changes it, so setUp and tearDown can
	 * put the served body back after answerWithoutXmlLeavesNoAd.
	 */
	static final String AD = AdServerStub.body;
	GameHost host = new GameHost();

	@Before
	public void setUp() {
		newgolf.dialogShowing = 0;
		AdServerStub.body = AD;
	}

	@After
	public void tearDown() {
		host.view.finished3 = true;
		AdServerStub.body = AD;
	}

	/**
	 * A view that was never created counts as no ad.
	 */
	boolean adShown() {
		return host.activity.adView != null && host.activity.adView.getVisibility() == View.VISIBLE;
	}

	@Test
	public void titleMenuOfTheLockedGameShowsTheServedAd() throws Exception {
		assertTrue(host.startToTitle());
		host.frames(5);
		assertTrue(adShown());
		assertEquals("Golf shop sale - balls half price", host.activity.adView.getText().toString());
	}

	@Test
	public void playScreenHidesTheAd() throws Exception {
		assertTrue(host.startToTitle());
		RoundTest round = new RoundTest();
		round.host = host;
		round.toTee();
		assertTrue(host.activity.adView != null);
		// while the player is busy the ad goes away (the game lets it back now and then)
		for (int i = 0; i < 250 && adShown(); i++)
			host.frames(1);
		assertTrue(!adShown());
		assertEquals(36, host.view.state2);
	}

	@Test
	public void unlockedGameShowsNoAd() throws Exception {
		// Bytes 0 and 11 set to 1. Byte 11 is the one BillingTest.unlockFlag reads, and the file
		// is written before the game starts so it is loaded at boot.
		byte[] save = new byte[10634];
		save[0] = 1;
		save[11] = 1;
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("save.dat", 0);
		out.write(save);
		out.close();
		assertTrue(host.startToTitle());
		host.frames(30);
		assertTrue(!adShown());
	}

	@Test
	public void answerWithoutXmlLeavesNoAd() throws Exception {
		AdServerStub.body = "Service unavailable";
		assertTrue(host.startToTitle());
		host.frames(30);
		assertTrue(!adShown());
		assertEquals(8, host.view.state2);
	}
}
