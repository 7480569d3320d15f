/*
 * Robolectric tests of course archive downloads: a course chosen from the list is fetched and
 * played, a newer version listed at start replaces the copy on the device, and an archive whose
 * digest does not match is refused. archive builds files in the layout the game reads, and file
 * maps a name into the app's private files folder, where the game keeps its courses.
 */
package com.alderex.newgolf2item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	GameHost host = new GameHost();

	@Before
	public void setUp() {
		newgolf.dialogShowing = 0;
		// Static flag; reset so a corrupted answer requested by one test does not hit the next.
		GameServerStub.corruptNext = false;
	}

	@After
	public void tearDown() {
		host.view.finished3 = true;
	}

	static File file(String name) {
		return RuntimeEnvironment.getApplication().getFileStreamPath(name);
	}

	/** An older course01.zip on the device: version 1. */
	static byte[] oldCourse() throws Exception {
		return archive("course01/ver.txt", "1\r\n");
	}

	/** An archive as the game's are made, of the given entries (name, text, name, text, ...). */
	static byte[] archive(String... entries) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 112 zero bytes go ahead of the zip data and are part of what the digest covers.
		out.write(new byte[112]);
		ZipOutputStream zip = new ZipOutputStream(out);
		// Takes the arguments in name-and-text pairs, so the array must have an even length; an
		// odd count throws ArrayIndexOutOfBoundsException when it reads the last text.
		for (int i = 0; i < entries.length; i += 2) {
			byte[] text = entries[i + 1].getBytes("US-ASCII");
			ZipEntry entry = new ZipEntry(entries[i]);
			// STORED entries need their size and CRC set before putNextEntry, or ZipOutputStream
			// throws a ZipException.
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(text.length);
			CRC32 crc = new CRC32();
			crc.update(text);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(text);
		}
		zip.close();
		byte[] body = out.toByteArray();
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		// The result is the 16-byte MD5 of the body followed by the body itself. For oldCourse,
		// that is 16 + 112 + the zip's length bytes.
		archive.write(MessageDigest.getInstance("MD5").digest(body));
		archive.write(body);
		return archive.toByteArray();
	}

	@Test
	public void courseNotOnTheDeviceIsDownloadedWhenChosenAndPlayed() throws Exception {
		assertTrue(host.startToTitle());
		host.frames(8);
		host.tap(170, 247);
		host.frames(20);
		host.tap(150, 260);
		assertTrue(host.until(24, 30));
		// the list fades in
		host.frames(20);
		// As in RoundTest, the first tap picks the course and the second one chooses it.
		host.tap(240, 90);
		host.frames(15);
		host.tap(240, 90);
		// once downloaded, the course is taken: Set Up follows
		assertTrue(host.until(23, 150));
		assertArrayEquals(Files.readAllBytes(GameServerStub.FOLDER.resolve("course01.zip")),
				Files.readAllBytes(file("course01.zip").toPath()));
		host.frames(8);
		host.tap(400, 220);
		assertTrue(host.until(34, 100));
		assertEquals(1, StartTest.field(host.view, "courseId"));
	}

	@Test
	public void archiveWithAWrongDigestIsRefusedAndTheOldFileKept() throws Exception {
		byte[] old = oldCourse();
		Files.write(file("course01.zip").toPath(), old);
		GameServerStub.corruptNext = true;
		host.start();
		// host.start rather than startToTitle, because this run stops short of the title; the loop
		// allows up to 150 frames for errorCode to become 98.
		for (int i = 0; i < 150 && (Integer) StartTest.field(host.view, "errorCode") != 98; i++)
			host.frames(1);
		assertEquals(98, StartTest.field(host.view, "errorCode"));
		assertEquals(7, host.view.state2);
		// A refused download must leave the earlier file byte for byte.
		assertArrayEquals(old, Files.readAllBytes(file("course01.zip").toPath()));
	}

	@Test
	public void newerVersionInTheVersionListIsDownloadedAtStart() throws Exception {
		Files.write(file("course01.zip").toPath(), oldCourse());
		assertTrue(host.startToTitle());
		assertArrayEquals(Files.readAllBytes(GameServerStub.FOLDER.resolve("course01.zip")),
				Files.readAllBytes(file("course01.zip").toPath()));
	}
}
