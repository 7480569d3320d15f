/*
 * Robolectric tests of start-up and of the game's file parsers. They check boot to the title menu
 * in English and Japanese and the exit confirmation on Back. They also call the private loaders
 * loadRecords, loadModel and loadFigureCurves by reflection on hand-built input, then read the
 * parsed results from GameView's fields. The static field helper is shared with the other test
 * classes.
 */
package com.alderex.newgolf2item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	GameHost host = new GameHost();

	@Before
	public void setUp() {
		newgolf.dialogShowing = 0;
	}

	@After
	public void tearDown() {
		host.view.finished3 = true;
		// Locale.setDefault changes the whole JVM, so the Japanese test's locale would otherwise
		// carry over into later tests.
		Locale.setDefault(Locale.US);
	}

	static Object field(Object object, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so a field inherited from a
		// superclass throws NoSuchFieldException here.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** Boot, logo, loading and data screens, then the daily bonus over the title menu. */
	void startToTitle() throws Exception {
		host.start();
		// The states must come in this order, 4, then 5, then 9, each within its own frame limit,
		// before the tap that dismisses the bonus leads to state 8.
		assertTrue(host.until(4, 20));
		assertTrue(host.until(5, 60));
		assertTrue(host.until(9, 60));
		// a new screen takes no input for its first ticks
		host.frames(8);
		host.tap(240, 160);
		assertTrue(host.until(8, 30));
	}

	@Test
	public void englishStartReachesTheTitleMenu() throws Exception {
		startToTitle();
		assertEquals("list_eng.zip", field(host.view, "dataPath"));
		assertEquals("Green Hills", ((String[]) field(host.view, "courseNames"))[0]);
	}

	@Test
	public void japaneseStartReadsTheJapaneseTables() throws Exception {
		Locale.setDefault(Locale.JAPAN);
		startToTitle();
		assertEquals("list.zip", field(host.view, "dataPath"));
		// The first course name is read from list.zip, the Japanese table, instead of
		// list_eng.zip.
		assertEquals("\u30b0\u30ea\u30fc\u30f3\u30d2\u30eb\u30ba", ((String[]) field(host.view, "courseNames"))[0]);
	}

	@Test
	public void backOnTheTitleMenuAsksToExit() throws Exception {
		startToTitle();
		host.frames(8);
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Confirmation", shadowOf(dialog).getTitle());
		host.dialogButton(AlertDialog.BUTTON_NEGATIVE);
		host.frames(5);
		assertFalse(dialog.isShowing());
		assertFalse(host.activity.isFinishing());
		assertEquals(8, host.view.state2);

		// The second Back must open the dialog again; this time the positive button is pressed,
		// and the loop waits up to 50 frames for the activity to finish.
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(2);
		host.dialogButton(AlertDialog.BUTTON_POSITIVE);
		for (int i = 0; i < 50 && !host.activity.isFinishing(); i++)
			host.frames(1);
		assertTrue(host.activity.isFinishing());
	}

	/** A table in an archive of the app's files, read by the game's table loader. */
	@Test
	public void tablesAreReadAsTheGameParsesThem() throws Exception {
		host.start();
		// Encoded as Shift_JIS, the same encoding the game's table files use; the first record
		// breaks after i_i0.png, and the third row's count 4x is not a number.
		byte[] table = ("0,0,HEART,1,i_i0.png,\r\nNULL,50,0,\"Heart\",\"\",\"\"\r\n"
				+ "1,0,LINE,2,i_i4.png,NULL,40,0,\"Line\",\"\",\"\"\r\n"
				+ "2,0,WATER,1,i_i3.png,NULL,4x,0,\"Water\",\"\",\"\"\r\n"
				+ "3,0,LUCKY,1,i_i2.png,NULL,80,0,\"Lucky\",\"\",\"\"\r\n").getBytes("Shift_JIS");
		byte[] balls = ("0,0,6,6,6,2,4,2,2,i_b0.png,NULL,ball.bac,ball.png,NULL,0,0,\r\nEX r=0.08,teikou=2.5\r\n"
				+ "\"Ball\",\"\",\"\"\r\n").getBytes("Shift_JIS");
		FileOutputStream out = host.activity.openFileOutput("test.zip", 0);
		// 128 zero bytes ahead of the zip data and no digest in front, unlike the course archives
		// in DownloadTest.
		out.write(new byte[128]);
		ZipOutputStream zip = new ZipOutputStream(out);
		for (String name : new String[] {"item.txt", "ball.txt"}) {
			byte[] data = name.equals("item.txt") ? table : balls;
			ZipEntry entry = new ZipEntry("test/" + name);
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(data.length);
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			crc.update(data);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(data);
			zip.closeEntry();
		}
		zip.close();
		Method load = GameView.class.getDeclaredMethod("loadRecords", String.class, String.class, int.class);
		load.setAccessible(true);

		// a record spread over two lines; a bad number ends the table, keeping the rows before it
		assertTrue((Boolean) load.invoke(host.view, "test.zip", "item.txt", 4));
		String[][] info = (String[][]) field(host.view, "itemInfo");
		int[] ids = (int[]) field(host.view, "charaIds");
		// Each loaded row keeps its third and fourth columns here: HEART with 1 and LINE with 2.
		assertArrayEquals(new String[] {"HEART", "1"}, info[0]);
		assertArrayEquals(new String[] {"LINE", "2"}, info[1]);
		assertEquals(1, ids[1]);
		// The fourth row, LUCKY, comes after the bad row and is never read, so its entry is -1.
		assertEquals(-1, ids[3]);

		// an EX line gives extra columns between the fixed ones and the texts
		assertTrue((Boolean) load.invoke(host.view, "test.zip", "ball.txt", 3));
		// The EX line's r and teikou values land in ballRadius and ballResistance, and the first
		// quoted text after it lands in itemDescs3.
		assertEquals(0.08F, ((float[]) field(host.view, "ballRadius"))[0], 0.0001F);
		assertEquals(2.5F, ((float[]) field(host.view, "ballResistance"))[0], 0.0001F);
		assertEquals("Ball", ((String[]) field(host.view, "itemDescs3"))[0]);
	}

	/** Models (.bac) and animations (.tra) as the game parses them, through its loaders. */
	@Test
	public void modelsAndAnimationsAreReadAsTheGameParsesThem() throws Exception {
		host.start();
		Method model = GameView.class.getDeclaredMethod("loadModel", byte[].class, int.class);
		Method animation = GameView.class.getDeclaredMethod("loadFigureCurves", byte[].class, int.class);
		model.setAccessible(true);
		animation.setAccessible(true);

		// a quad as two triangles sharing two corners, no bones: each shared corner gets a copy
		ByteBuffer data = ByteBuffer.allocate(400).order(ByteOrder.LITTLE_ENDIAN);
		data.put("X\r\nFigure (\r\nMaterials (\r\nmaterial (\r\ntextureIndex 0\r\ncolorIndex -1\r\n)\r\n)\r\nTextureCoords (\r\n".getBytes());
		// Four texture coordinates as u,v pairs: (0,0), (1,0), (1,1), (0,1).
		data.put((byte) 1).putInt(4).putFloat(0).putFloat(0).putFloat(1).putFloat(0).putFloat(1).putFloat(1).putFloat(0).putFloat(1);
		data.put((byte) 1).put(")\r\nVertices (\r\ncoords (\r\n".getBytes());
		data.put((byte) 1).putInt(4);
		// Gives corner 0 at (0,0,0), 1 at (50,0,0), 2 at (50,0,50) and 3 at (0,0,50), since corner
		// % 3 is 0 only for corners 0 and 3.
		for (int corner = 0; corner < 4; corner++)
			data.putFloat(corner % 3 == 0 ? 0 : 50).putFloat(0).putFloat(corner < 2 ? 0 : 50);
		data.put((byte) 1).put(")\r\n)\r\nPolygons (\r\n".getBytes());
		data.put((byte) 1).putInt(2);
		for (short[] face : new short[][] {{0, 1, 2}, {2, 3, 0}}) {
			data.put((byte) 0).put((byte) 3);
			// Each face is written as a 0 byte, a 3, then six shorts; i % 3 repeats the face's
			// three indices, so {0,1,2} is written as 0,1,2,0,1,2.
			for (int i = 0; i < 6; i++)
				data.putShort(face[i % 3]);
		}
		data.put((byte) 1).put(")\r\n)\r\n".getBytes());
		// Copying up to the buffer position drops the unused tail of the 400 bytes; 130 is the
		// model slot the results are stored under.
		assertEquals(1, model.invoke(host.view, Arrays.copyOf(data.array(), data.position()), 130));
		assertEquals(6, ((int[][]) field(host.view, "modelCounts"))[130][3]);
		// The first face keeps 0,1,2. In the second face {2,3,0}, the shared corners 2 and 0
		// become copies 4 and 5, giving 4,3,5 and six vertices in all.
		assertArrayEquals(new short[] {0, 1, 2, 4, 3, 5}, ((short[][]) field(host.view, "faceIndices"))[130]);

		// a field of one line in a bone entry closes on its line: the entry's ')' ends one entry
		byte[] tra = "X\r\nFigure (\r\ntotalFrame ( 30 )\r\nbone (\r\nname ( A )\r\nbone ( B )\r\n)\r\n)\r\n".getBytes();
		// totalFrame's 30 ends up in colorData[130], and the inner bone ( B ) line does not open a
		// second entry, so only one curve set is made.
		assertEquals(1, animation.invoke(host.view, tra, 130));
		assertEquals(1, ((float[][][][]) field(host.view, "curveA"))[130].length);
		assertEquals(30, ((short[]) field(host.view, "colorData"))[130]);
	}
}
