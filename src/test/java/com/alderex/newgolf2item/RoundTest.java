package com.alderex.newgolf2item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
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

	Object field(String name) throws Exception {
		return host.field(name);
	}

	void set(String name, Object value) throws Exception {
		Field field = GameView.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(host.view, value);
	}

	Object call(String name, Object... args) throws Exception {
		for (Method method : GameView.class.getDeclaredMethods())
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				return method.invoke(host.view, args);
			}
		throw new NoSuchMethodException(name);
	}

	byte[] saveData() throws Exception {
		return (byte[]) field("saveData");
	}

	void toTee() throws Exception {
		toTee(150);
	}

	/** Title menu, Play Game, Tutorial OFF (x 150) or ON (x 330), the first course (the list starts on the tournament: a tap picks, the next chooses), Set Up's Next: the first tee. */
	void toTee(int tutorialX) throws Exception {
		toCourseList(tutorialX);
		host.tap(140, 90);
		host.frames(15);
		host.tap(140, 90);
		nextToTee();
	}

	/** Set Up, then its Next: the first tee. */
	void nextToTee() throws Exception {
		assertTrue(host.until(23, 150));
		host.frames(8);
		host.tap(400, 220);
		assertTrue(host.until(36, 400));
		host.frames(10);
	}

	void toCourseList(int tutorialX) throws Exception {
		host.frames(8);
		host.tap(170, 247);
		host.frames(20);
		host.tap(tutorialX, 260);
		assertTrue(host.until(24, 30));
		host.frames(20);
	}

	/** The pause menu (the Menu soft key), Go to title screen, Yes: the title menu. */
	void goToTitle() throws Exception {
		host.tap(30, 15);
		assertTrue(host.until(52, 30));
		host.frames(10);
		host.tap(240, 254);
		assertTrue(host.until(57, 30));
		host.frames(10);
		host.tap(240, 140);
		assertTrue(host.until(8, 60));
	}

	/** Plays the hole from the tee, full shots and putts, to the score card; returns the strokes. */
	int playHole() throws Exception {
		holeOut();
		int strokes = (Integer) field("strokeCount3");
		for (int i = 0; i < 20 && host.view.state2 != 56; i++) {
			host.frames(30);
			host.tap(240, 160);
		}
		assertEquals(56, host.view.state2);
		return strokes;
	}

	/** From the tee into the cup: full shots (power near the bottom, straight at the top), then putts. */
	void holeOut() throws Exception {
		for (int shot = 0; shot < 6 && host.view.state2 == 36 && (Integer) field("clubIndex2") < 9; shot++) {
			host.frames(10);
			// standby, the impact point, the gauge
			host.tap(400, 280);
			assertTrue(host.until(37, 30));
			host.frames(6);
			host.tap(400, 280);
			assertTrue(host.until(38, 30));
			host.frames(6);
			host.tap(400, 280);
			assertTrue(host.until(39, 30));
			for (int i = 0; i < 200 && (Float) field("aimAngle") > 125; i++)
				host.frames(1);
			host.tap(400, 280);
			for (int i = 0; i < 200 && (Float) field("aimAngle") < 268; i++)
				host.frames(1);
			host.tap(400, 280);
			host.ballStops();
		}
		host.putt();
	}

	@Test
	public void lastHoleIntoTheCupGoesOnTheScoreCardAndAsBestScoreIntoSaveDat() throws Exception {
		BillingTest.unlock(host);
		toTee();
		// the 18th hole of the round
		set("holeNumber", 17);
		int coins = TitleMenuTest.coins(saveData());
		int strokes = playHole();
		assertTrue(strokes >= 2 && strokes < 9);
		assertEquals(strokes, ((byte[][]) field("cardValues"))[17][0]);
		assertEquals(18, field("holeNumber"));
		byte[] file = TitleMenuTest.saveFile();
		// course 0's record: best strokes at 4498, best score at 4499
		assertEquals(strokes, file[4498]);
		assertEquals(field("totalScore"), (file[4499] & 0xff) | (file[4500] & 0xff) << 8 | (file[4501] & 0xff) << 16);
		assertTrue((Integer) field("totalScore") > 0);
		// the round is over: no round in progress, and a round under 72 earns its cup coins, at most 850
		assertEquals(0, file[41]);
		assertTrue(TitleMenuTest.coins(file) >= coins + 850);
	}

	@Test
	public void trialStopsAfterTheThirdHoleWithTheUnlockDialog() throws Exception {
		assertTrue(host.startToTitle());
		toTee();
		set("holeNumber", 2);
		int strokes = playHole();
		assertEquals(strokes, saveData()[55]);
		// the score card's confirms: two messages, then the next hole would come
		for (int i = 0; i < 6 && host.view.state2 == 56; i++) {
			host.frames(30);
			host.tap(240, 160);
		}
		assertTrue(host.until(67, 60));
		assertEquals("This Lite version is finished.", shadowOf(GameHost.dialog()).getTitle());
	}

	@Test
	public void ballStoppingOnEachTerrainGivesItsLieAndWaterOrOutOfBoundsAStroke() throws Exception {
		assertTrue(host.startToTitle());
		toTee();
		// the test hole: fairway down the middle, rough beside it, water, bunker, the green at the cup, out of bounds past x 30
		float[][] lies = {{0, 100, 1}, {20, 100, 2}, {0, -100, 3}, {20, -50, 5}, {-20, 50, 6}, {40, 0, 9}};
		Vec3 ball = (Vec3) field("aimPoint");
		for (float[] lie : lies) {
			ball.posX = lie[0];
			ball.posZ = lie[1];
			call("placeBallOnTee");
			assertEquals((int) lie[2], field("club"));
		}
		// in the water: a stroke, and the ball goes back toward where it was hit from, out of the water
		int strokes = (Integer) field("strokeCount3");
		ball.posX = -20;
		ball.posZ = 50;
		call("placeBallOnTee");
		Vec3 from = (Vec3) field("ballB");
		from.posX = 0;
		from.posZ = 100;
		call("updateBallTarget");
		assertEquals(strokes + 1, field("strokeCount3"));
		ball = (Vec3) field("aimPoint");
		assertTrue(ball.posZ > 70 || ball.posX > -10);
		// out of bounds: a stroke, and the ball is played again from where it was hit
		ball.posX = 40;
		ball.posZ = 0;
		call("placeBallOnTee");
		from.posX = 5;
		from.posZ = 90;
		call("updateBallTarget");
		assertEquals(strokes + 2, field("strokeCount3"));
		assertEquals(5, ball.posX, 0);
		assertEquals(90, ball.posZ, 0);
	}

	@Test
	public void itemUsedInARoundTakesOneFromStockAndHasItsEffect() throws Exception {
		assertTrue(host.startToTitle());
		toTee();
		// two LAZER in stock, as bought in the shop
		saveData()[10513] = 2;
		// Ball & Item, Item, LAZER, Yes
		host.tap(140, 270);
		assertTrue(host.until(27, 30));
		host.frames(20);
		host.tap(329, 170);
		assertTrue(host.until(24, 30));
		host.frames(20);
		// the first tap picks it, the second asks to use it
		host.tap(240, 82);
		host.frames(20);
		host.tap(240, 82);
		host.frames(20);
		assertEquals(0, field("bounceTimer"));
		host.tap(240, 140);
		host.frames(20);
		assertEquals(1, saveData()[10513]);
		assertEquals(1, field("bounceTimer"));
		// the message, then back to the shot
		host.tap(240, 160);
		host.frames(20);
		host.key(4);
		host.frames(30);
		host.key(4);
		assertTrue(host.until(36, 60));
	}

	@Test
	public void tutorialHintsHoldTheShotScreenUntilTappedThenTheShotStarts() throws Exception {
		assertTrue(host.startToTitle());
		toTee(330);
		// hint 0 is up: STANDBY OK only closes it, and the next hint opens
		assertEquals(0, call("findMenuIndex"));
		for (int hint = 1; hint < 6; hint++) {
			host.tap(400, 280);
			host.frames(20);
			assertEquals(36, host.view.state2);
			assertEquals(hint, call("findMenuIndex"));
			if (hint == 4)
				assertEquals("setumei00e.png", field("lastPng"));
		}
		host.tap(240, 160);
		host.frames(20);
		assertEquals(-1, call("findMenuIndex"));
		// after the hints the shot starts: the impact point, with its own hint
		host.tap(400, 280);
		assertTrue(host.until(37, 30));
		host.frames(5);
		assertEquals(6, call("findMenuIndex"));
	}

	@Test
	public void tournamentInItsPeriodIsDownloadedAndPlayedWithItsRulesAndPoints() throws Exception {
		assertTrue(host.startToTitle());
		// course.txt's tag: tournament 1, its period holding today; the title shows it over Play Game
		assertEquals(99, ((int[]) field("frameIndices"))[99]);
		// the list starts on it: a tap chooses it
		toCourseList(150);
		host.tap(340, 90);
		nextToTee();
		assertArrayEquals(Files.readAllBytes(GameServerStub.FOLDER.resolve("course99.zip")),
				Files.readAllBytes(DownloadTest.file("course99.zip").toPath()));
		assertEquals(99, field("courseId"));
		// the rule lines of the tag, a page a tap: up to NEXT, then up to END
		String[] rules = (String[]) field("scriptLines");
		assertEquals(0, field("scriptIndex"));
		host.tap(240, 160);
		host.frames(10);
		assertEquals("The best total is kept.", rules[(Integer) field("scriptIndex")]);
		host.tap(240, 160);
		host.frames(10);
		assertEquals(999, field("scriptIndex"));
		// the hole played into the cup scores its points for the round
		playHole();
		assertTrue((Integer) field("totalScore") > 0);
		assertEquals(field("totalScore"), (saveData()[49] & 0xff) | (saveData()[50] & 0xff) << 8);
	}

	@Test
	public void tournamentWhoseNumberDiffersFromTheTagsIsClosed() throws Exception {
		// an earlier tournament's course99.zip on the device: number 2, where course.txt's tag is 1
		Files.write(DownloadTest.file("course99.zip").toPath(),
				DownloadTest.archive("course99/ver.txt", "1\r\n", "course99/taikai_num.txt", "2\r\n"));
		assertTrue(host.startToTitle());
		toCourseList(150);
		host.tap(340, 90);
		host.frames(15);
		host.tap(340, 90);
		host.frames(30);
		assertEquals(true, field("courseClosed"));
		assertEquals(24, host.view.state2);
		// a tap closes the message; the course list stays
		host.tap(240, 160);
		host.frames(10);
		assertEquals(false, field("courseClosed"));
		assertEquals(24, host.view.state2);
	}

	@Test
	public void medalEarnedInARoundShowsItsConditionsAndIsKept() throws Exception {
		assertTrue(host.startToTitle());
		toTee();
		holeOut();
		assertEquals(46, host.view.state2);
		// holed one under par: a birdie, medal 1's condition (BIRDIE 1 in medal.txt)
		set("strokeCount3", (Integer) field("parScore") - 1);
		for (int i = 0; i < 5 && host.view.state2 != 48; i++) {
			host.frames(30);
			host.tap(240, 160);
		}
		for (int i = 0; i < 80 && (Integer) field("conditionIndex") == -1; i++)
			host.frames(1);
		assertEquals(48, host.view.state2);
		assertEquals(1, field("conditionIndex"));
		assertEquals(2, saveData()[422] & 2);
		// a tap closes its conditions
		host.frames(10);
		host.tap(240, 160);
		host.frames(5);
		assertEquals(-1, field("conditionIndex"));
		// kept in save.dat across a restart
		host.view.finished3 = true;
		host.frames(3);
		host = new GameHost();
		assertTrue(host.startToTitle());
		assertEquals(2, saveData()[422] & 2);
	}

	@Test
	public void goToTitleFromThePauseMenuKeepsTheRound() throws Exception {
		assertTrue(host.startToTitle());
		toTee();
		goToTitle();
		assertEquals(1, saveData()[41]);
	}

	@Test
	public void aimMarkerKeepsItsPlaceFromFrameToFrame() throws Exception {
		assertTrue(host.startToTitle());
		toTee();
		// the marker at the shot's landing point, kept from the 3D pass for the menu overlay
		Matrix marker = ((Matrix[]) field("markerMatrices"))[0];
		float[] first = marker.values.clone();
		assertTrue(first[14] != 0);
		host.frames(5);
		assertArrayEquals(first, marker.values, 0);
	}

	@Test
	public void holeWithoutTreesPlacesNoCoinInATree() throws Exception {
		assertTrue(host.startToTitle());
		toTee();
		// the hole's items placed again with its trees (type 59) gone: kind 4 hides in a tree
		PlayerState[] objects = (PlayerState[]) field("objects");
		for (int i = 72; i < 192; i++)
			if (objects[i].type == 59)
				objects[i].active = false;
		call("initLevel", 0);
		int[] kinds = (int[]) field("heroStatsA");
		assertTrue(kinds[0] != 0);
		for (int kind : kinds)
			assertTrue(kind != 4);
	}
}
